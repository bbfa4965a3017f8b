/*
 * Shows one article's HTML in a WebView. newInstance stores the HTML in the fragment arguments,
 * onCreate reads it back, and onViewCreated passes it to setWebDetail, which widens every image
 * and video to the page width before loading. The WebView is paused and resumed with the fragment
 * and destroyed when its view goes away.
 */
package com.cyrorel.tea.ui.Friend

import android.os.Build
import android.os.Bundle
import android.view.View

import com.cyrorel.tea.BaseFragment
import com.cyrorel.tea.R

import kotlinx.android.synthetic.main.friend_fragment_web.*

import org.jsoup.Jsoup

class FriendWebFragment: BaseFragment(){
    var content = ""

    companion object {
        fun newInstance(content:String): FriendWebFragment {
            val fragment =
                FriendWebFragment()
            val bundle = Bundle()
            // The key must match the one read in onCreate; arguments survive fragment recreation,
            // so the content is kept.
            bundle.putString("content", content)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to an empty string.
        content = arguments?.getString("content") ?: ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The web view exists only after the layout is inflated, so loading waits until here.
        setWebDetail(content)
    }

    /**
     * 加载富文本数据
     */
    fun setWebDetail(details: String) {

        //Jsoup 解析文本
        val document = Jsoup.parse(details)
        //获取所有 img标签
        val elements = document.getElementsByTag("img")
        if (elements.size != 0) { //有 img标签
            for (element in elements) {
                //遍历所有 img标签并修改宽高和css样式
                element.attr("width", "100%")
                element.attr("height", "auto")
                // The attributes and the inline style are both set so each element scales to the
                // WebView width and keeps its aspect ratio.
                element.attr("style", "width:100%;height:auto")
            }
        }
        //获取所有 video标签
        val videoElements = document.getElementsByTag("video")
        if (videoElements.size != 0) { //有 video标签
            for (element in videoElements) {
                //遍历所有 video标签并修改宽高和css样式
                element.attr("width", "100%")
                element.attr("height", "auto")
                element.attr("style", "width:100%;height:auto")
            }
        }
        val s = document.toString()
        // Jsoup adds html, head and body around the fragment; with a null base URL, relative media
        // paths have no base to resolve against.
        web.loadDataWithBaseURL(null, s, "text/html", "utf-8", null)
    }

    override fun onPause() {
        super.onPause()
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (web != null) {
                web?.onPause()
            }
        }
    }
    override fun onResume() {
        super.onResume()
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (web != null) {
                web?.onResume()
            }
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        if (web != null) {
            web?.clearView()
            web?.setVisibility(View.GONE)
            web?.clearCache(true)
            web?.destroy()
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.friend_fragment_web
    }

}
