/*
 * Shows a swipeable full-screen gallery of the image paths passed in the "imgList" string-list
 * extra. Each page is a zoomable PhotoView loaded through GlideUtils. SamplePagerAdapter is an
 * inner class that reads the activity's imgList, so the list must be filled before the adapter is
 * assigned.
 */
package com.cyrorel.tea.ui.mine

import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import com.gyf.immersionbar.ImmersionBar
import com.cyrorel.tea.BaseActivity
import com.cyrorel.tea.R
import com.cyrorel.tea.utils.GlideUtils
import kotlinx.android.synthetic.main.activity_showbigimg.*
import uk.co.senab.photoview.PhotoView

/**
 *展示大图
 */
class ShowBigImgActivity:BaseActivity() {

    var path = ""
    var imgList  = ArrayList<String>()
    override fun setListener() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init()
        // This replaces the empty default list, and it must happen before the adapter is created
        // below, since getCount reads it.
        imgList = intent.getStringArrayListExtra("imgList")

        pager.adapter = SamplePagerAdapter()
    }

    override fun getLayout(): Int {
        return R.layout.activity_showbigimg
    }

    inner class SamplePagerAdapter : PagerAdapter() {

        override fun getCount(): Int {
            return imgList.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // A new PhotoView is created for each page; destroyItem removes it again when
            // ViewPager drops the page.
            val photoView = PhotoView(container.context)
            // context here is the enclosing activity, and the mipmap drawable is passed to
            // GlideUtils with the image path.
            GlideUtils.normalLoad(context, imgList[position],  R.mipmap.plugin_camera_no_pictures,photoView)
            // Each image fills the page.
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return photoView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // An identity check is enough because instantiateItem returns the view itself as the
            // page key.
            return view === `object`
        }
    }
}
