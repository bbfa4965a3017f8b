/*
 * Base activity that adds a reused loading dialog, toolbar setup helpers and EventBus
 * registration. Registering in onCreate and unregistering in onDestroy scopes delivery to the
 * activity's lifetime, and String events arrive on the main thread through onEventHandle. Every
 * toolbar helper first binds the toolbar and title view ids, then calls toolbars with a back icon,
 * a title and an optional click listener.
 */
package com.cyrorel.tea.base

import android.os.Bundle
import android.view.View
import com.cyrorel.tea.R
import com.cyrorel.tea.widget.LoadingDialog
import com.cyrorel.zlibs.base.BaseNoSwipeBackActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseTeaActivity : BaseNoSwipeBackActivity() {
    /**
     * Stays null until the first showLoadDialog, which creates it; later calls reuse the same
     * dialog.
     */
    var loadDialog: LoadingDialog? = null

    fun showLoadDialog() {
        showLoadDialog("")
    }

    open fun showLoadDialog(msg: String) {
        if (loadDialog == null) {
            loadDialog = LoadingDialog(this)
        }
        loadDialog?.show(msg)
    }

    /**
     * Does nothing if the dialog was never created or is already hidden, so it can be called
     * freely.
     */
    open fun dismissDialog() {
        if (loadDialog != null) {
            if (loadDialog!!.isShowing) {
                loadDialog!!.dismiss()
            }
        }
    }


    fun initToolbar(ic_back: Int, title: String, listener: View.OnClickListener) {
        setToolbarAndTitle(R.id.toolbar, R.id.toolbar_title)
        toolbars(R.layout.include_toolbar, ic_back, title, listener)
    }

    fun initToolbar(title: String, listener: View.OnClickListener) {
        setToolbarAndTitle(R.id.toolbar, R.id.toolbar_title)
        toolbars(R.layout.include_toolbar, R.mipmap.ic_black_color, title, listener)
    }

    fun initToolbar(title: Int, listener: View.OnClickListener) {
        setToolbarAndTitle(R.id.toolbar, R.id.toolbar_title)
        toolbars(R.id.toolbar, R.mipmap.ic_black_color, resources.getString(title), listener)
    }

    fun initToolbar(title: String) {
        setToolbarAndTitle(R.id.toolbar, R.id.toolbar_title)
        toolbars(R.id.toolbar, R.mipmap.ic_black_color, title, null)
    }

    /**
     * The colour is set after toolbars has filled in the title, so it applies to the text that was
     * just set.
     */
    fun initToolbar(title: Int, color: Int) {
        setToolbarAndTitle(R.id.toolbar, R.id.toolbar_title)
        toolbars(R.id.toolbar, R.mipmap.ic_black_color, resources.getString(title), null)
        mTitle.setTextColor(color)
    }

    fun initToolbar(title: Int) {
        setToolbarAndTitle(R.id.toolbar, R.id.toolbar_title)
        toolbars(R.id.toolbar, R.mipmap.ic_black_color, resources.getString(title), null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy so no event reaches an activity that is being torn
        // down.
        EventBus.getDefault().unregister(this)
        super.onDestroy()

    }

    /**
     * Does nothing by default; subclasses override it to react to String events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventHandle(action: String?) {

    }


}
