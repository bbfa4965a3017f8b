/*
 * Shows a server-supplied page of a given type in a WebView, under a toolbar titled from the
 * intent. initView reads the type and title extras and enables JavaScript, file access, database
 * and app-cache storage. It also binds a progress bar that hides itself when loading reaches 100.
 * It then sends a signed loadPages request whose Type is the extra and passes the returned content
 * to Utils.openWebView. open is the entry point that supplies both extras.
 */
package com.cyrorel.tea.module.web

import android.content.Context
import android.content.Intent
import android.os.Message
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.cyrorel.tea.R
import com.cyrorel.tea.base.BaseTeaActivity
import com.cyrorel.tea.utils.Utils
import com.cyrorel.tea.utils.net.BaseHandleSubscriber
import com.cyrorel.tea.utils.net.NetworkScheduler
import com.cyrorel.tea.utils.net.RetrofitUtils
import kotlinx.android.synthetic.main.activity_webview.*

class WebViewActivity : BaseTeaActivity() {

    /** 页面类型 */
    lateinit var sUrl : String
    /** title */
    lateinit var sTitle : String

    override fun handlerMessage(msg: Message?) {
    }

    override fun initView() {
        sUrl = intent.getStringExtra("type")
        sTitle = intent.getStringExtra("title")
        initToolbar(sTitle)
        val webView = findViewById<WebView>(R.id.webView)
        val settings = webView.settings
        settings.setAppCacheEnabled(true)
        settings.javaScriptEnabled = true
        settings.allowFileAccess = true
        settings.databaseEnabled = true
        // An empty WebViewClient keeps followed links inside this WebView rather than opening
        // another app.
        webView.webViewClient = object : WebViewClient() {

        }
        webView.webChromeClient = object: WebChromeClient(){
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                if (newProgress == 100){
                    progressbar.visibility = View.GONE
                }
                progressbar.progress = newProgress
            }

        }
        val map = HashMap<String, String>()
        map["Type"] = sUrl
        map["TimeStamp"] = System.currentTimeMillis().toString()
        // Sign is computed after Type and TimeStamp are put, so the map passed to sign holds
        // exactly those two entries.
        map["Sign"] = RetrofitUtils.sign(map)
        RetrofitUtils
                .getInstance()
                .service
                .loadPages(map)
                .compose(NetworkScheduler.compose())
                .subscribe(object : BaseHandleSubscriber<String>() {
                    override fun onSuccess(model: String) {
                        // The response body is page content, loaded into the WebView found again
                        // by id.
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
        return R.layout.activity_webview
    }

    override fun initData() {
    }

    override fun initSetListener() {
    }


    companion object {
        /**
         * Both extras must be set because initView reads each one without a fallback.
         */
        fun open(ctx: Context,type: String,title: String) {
            val intent = Intent(ctx, WebViewActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("title", title)
            ctx.startActivity(intent)
        }
    }
}
