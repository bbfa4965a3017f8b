/*
 * Displays a server-supplied rich-text page of a given type in a WebView, with an optional
 * purchase or renewal button below it. initView reads the type and title extras and picks the
 * button text and sType from the type. It then configures the WebView, requests the page content
 * through a signed loadPages call and hands the result to Utils.openWebView. initData then enables
 * and styles the button from the current user's classification and sType. The click listener opens
 * PayOrderActivity with the matching order kind, and a pay-refresh event closes the page.
 */
package com.cyrorel.tea.module.web

import android.content.Context
import android.content.Intent
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.cyrorel.tea.R
import com.cyrorel.tea.TeaApplication
import com.cyrorel.tea.base.BaseTeaActivity
import com.cyrorel.tea.module.pay.PayOrderActivity
import com.cyrorel.tea.utils.Utils
import com.cyrorel.tea.utils.log
import com.cyrorel.tea.utils.net.BaseHandleSubscriber
import com.cyrorel.tea.utils.net.NetworkScheduler
import com.cyrorel.tea.utils.net.RetrofitUtils
import kotlinx.android.synthetic.main.activity_rich_text_webview.*

class RichTextWebViewActivity : BaseTeaActivity() {

    /** 页面类型 */
    lateinit var sUrl : String
    /** title */
    lateinit var sTitle : String
    /** 1.购买学员课程 2.我要续约学习*/
    var sType : Int = 0

    override fun handlerMessage(msg: Message?) {
    }

    override fun initView() {
        // open always supplies both extras, since these lateinit properties are read without any
        // null handling.
        sUrl = intent.getStringExtra("type")
        sTitle = intent.getStringExtra("title")
        initToolbar(sTitle)
        log.d(sUrl)
        // Only become and renewal show the button and set sType. aboutus and register hide it, and
        // any other type leaves the layout's own visibility and sType at 0.
        if (TextUtils.equals("aboutus", sUrl)){
            tv_show_txt.visibility = View.GONE
        }else{
            if (TextUtils.equals("register", sUrl)) {
                tv_show_txt.visibility = View.GONE
            } else {
                if (TextUtils.equals("become", sUrl)) {
                    tv_show_txt.text = "购买学员课程"
                    sType = 1
                    tv_show_txt.visibility = View.VISIBLE
                } else {
                    if (TextUtils.equals("renewal", sUrl)) {
                        tv_show_txt.text = "我要续约学习"
                        sType = 2
                        tv_show_txt.visibility = View.VISIBLE
                    }
                }
            }

        }
        val webView = findViewById<WebView>(R.id.webView)
        val settings = webView.settings
        settings.setAppCacheEnabled(true)
        settings.javaScriptEnabled = true
        settings.allowFileAccess = true
        settings.databaseEnabled = true
        // An empty WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to another app.
        webView.webViewClient = object : WebViewClient() {

        }
        webView.webChromeClient = object: WebChromeClient(){
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // The bar is hidden once loading reaches 100. The progress value is still written
                // on every call, including that final one.
                if (newProgress == 100){
                    progressbar.visibility = View.GONE
                }
                progressbar.progress = newProgress
            }

        }
        val map = HashMap<String, String>()
        map["Type"] = sUrl
        map["TimeStamp"] = System.currentTimeMillis().toString()
        // Sign is put last, so the map passed to sign holds only Type and TimeStamp.
        map["Sign"] = RetrofitUtils.sign(map)
        RetrofitUtils
                .getInstance()
                .service
                .loadPages(map)
                .compose(NetworkScheduler.compose())
                .subscribe(object : BaseHandleSubscriber<String>() {
                    override fun onSuccess(model: String) {
                        // The returned string is the page content, not a URL. It is loaded into
                        // the same WebView looked up again by id.
                        Utils.openWebView(findViewById(R.id.webView), model)
                    }

                    override fun onFailed(code: String, fail: String) {
                        showMessage(fail)
                    }
                })
    }

    override fun onClick(v: View?) {
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_rich_text_webview
    }

    override fun initData() {
        // Classification "1" always gets an enabled button. Otherwise only sType 1 (become) is
        // disabled and greyed, so classification "2" with renewal stays enabled. This relies on
        // initView having set sType.
        if (TextUtils.equals("1", TeaApplication.mCurrentUser.classification)) {
            tv_show_txt.setEnabled(true)
            tv_show_txt.setBackgroundResource(R.drawable.shape_course_appoint)


        }else{
            if (sType == 1) {
                tv_show_txt.setBackgroundResource(R.drawable.shape_disable_button)
                tv_show_txt.setEnabled(false)
            }else{
                tv_show_txt.setEnabled(true)
                tv_show_txt.setBackgroundResource(R.drawable.shape_course_appoint)
            }
        }
    }

    override fun initSetListener() {
        tv_show_txt.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // sType 1 orders kind "1". Renewal (2) and any page that left sType at 0 both
                // order kind "2".
                if (sType == 1){
                    PayOrderActivity.open(mContext,"1")
                }else {
                    PayOrderActivity.open(mContext, "2")
                }
            }

        })
    }
    private fun appointCourse(){
    }
    // Sends a signed doOrderCourse request for the current user. On either outcome it dismisses
    // the dialog, then shows the success text or the server's failure message.
    private fun buyCourse(){
        val map = HashMap<String, String>(8)
        map["UserId"] = TeaApplication.mCurrentUser.usersId.toString()
        map["UserKey"] = TeaApplication.mCurrentUser.usersId.toString()
        map["TimeStamp"] = System.currentTimeMillis().toString()
        map["Sign"] = RetrofitUtils.sign(map)
        RetrofitUtils
                .getInstance()
                .service
                .doOrderCourse(map)
                .compose(NetworkScheduler.compose())
                .subscribe(object : BaseHandleSubscriber<String>() {
                    override fun onSuccess(model: String) {
                        dismissDialog()
                        showMessage("预约课程成功")
                    }

                    override fun onFailed(code: String, fail: String) {
                        dismissDialog()
                        showMessage(fail)
                    }
                })
    }

    /**
     * 事件处理
     */
    override fun onEventHandle(action: String?) {
        // A "com.cyrorel.refresh.pay" event closes this page so it is not left behind the finished
        // payment flow.
        if (TextUtils.equals(action, "com.cyrorel.refresh.pay")) {
            finish()
        }
    }
    companion object {
        /**
         * Both extras are always put here because initView reads type and title unconditionally.
         */
        fun open(ctx: Context,type: String,title: String) {
            val intent = Intent(ctx, RichTextWebViewActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("title", title)
            ctx.startActivity(intent)
        }
    }
}
