/*
 * Shows a web page whose address and heading come from the intent extras url and title. onCreate
 * styles the status bar, sets the heading, reveals the back button and calls initWeb. initWeb
 * configures the WebView, installs a link-routing client and a loading-dialog client, then loads
 * the address. The other overrides forward pause and resume to the WebView, let the back key walk
 * its history and tear it down on destroy.
 */
package com.cyrorel.tea

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_common_web.*

class CommonWebActivity : BaseActivity() {

    // Both extras are read lazily on first use: title in onCreate and url in initWeb. A missing
    // extra yields null.
    val url by lazy { intent.getStringExtra("url") }
    val title by lazy { intent.getStringExtra("title") }

    override fun getLayout(): Int {
        return R.layout.activity_common_web
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.2f)
            .init()

        findViewById<TextView>(R.id.text_title).text = title
        findViewById<ImageButton>(R.id.btn_back).visibility = View.VISIBLE

        initWeb()
    }

    fun initWeb() {
        // 获取设置
        webview.settings.javaScriptEnabled = true                                   // 让WebView支持JS
        webview.settings.builtInZoomControls = false                             // 是否显示内置缩放控件
        webview.settings.setSupportZoom(true)                                       // WebView是否支持缩放
        webview.settings.pluginState = WebSettings.PluginState.ON                   // 设置自定义插件是否开启
        // Cached pages are used even when expired, and the network is used only when no cached
        // copy exists.
        webview.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK            // 设置缓存模式
        webview.requestFocus()
        webview.setBackgroundColor(Color.TRANSPARENT)
        webview.webViewClient = object : WebViewClient() {
            // Any scheme other than http or https, such as tel:, goes to the system as an
            // ACTION_VIEW intent. If no app can handle it, startActivity throws and the catch
            // returns true, so the WebView never tries to load it.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                try {
                    // 电话、邮件等协议调用
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                        return true
                    }
                } catch (e: Exception) {
                    return true
                }
                // http、https协议由自己处理
                view.loadUrl(url)
                // Returning true skips the WebView's default handling, since loadUrl above already
                // loads the page in this same view.
                return true
            }
        }

        webview.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // 加载进度
                if (progressDialog == null) {
                    progressDialog = ProgressDialog.show(
                        context,
                        null,
                        "正在加载数据",
                        true
                    )
                    progressDialog.setCancelable(true)
                }
                if (newProgress == 100) {
                    progressDialog.dismiss()
                }
                super.onProgressChanged(view, newProgress)
            }

            override fun onShowCustomView(view: View, callback: CustomViewCallback) {
                super.onShowCustomView(view, callback)
            }
        }

        webview.loadUrl(url)
    }

    override fun onPause() {
        super.onPause()
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (webview != null) {
                webview.onPause()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (webview != null) {
                webview.onResume()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back first steps through the page history, and only when there is none does the activity
        // handle it normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view is hidden and its cache cleared, including disk files, then destroyed, after
        // which it must not be used.
        if (webview != null) {
            webview.clearView()
            webview.visibility = View.GONE
            webview.clearCache(true)// 清除缓存
            webview.destroy()
        }
    }
}
