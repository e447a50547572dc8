/*
 * Opens a URL either in this full-screen web view activity or, when its backgroundStyle query is
 * transparency, in a WebDialog over the top activity. onCreate reads the URL from the "url" extra
 * and builds a WebBridgeController whose close callback finishes the activity. It then styles the
 * status bar and title bar from the navigationStyle query. A RELOAD_PAGE event reloads the page,
 * and onDestroy releases the web view only if the controller was built.
 */
package com.obvavex.base.view.activity.webact

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.binding.WebViewActivityBinding
import app.common.AppUtils
import com.obvavex.base.event.EventCenter
import app.webbridge.WebBridgeController
import com.obvavex.base.R
import com.obvavex.base.base.BaseActivity
import com.obvavex.base.util.MiscUtils
import com.obvavex.base.util.StringFormatter

class WebViewActivity: BaseActivity() {

    companion object {
        fun open(context: Context, url: String) {
            // Calls made before MiscUtils.isIntervalElapsed allows them are ignored, which drops
            // rapid repeated open requests.
            if (!MiscUtils.isIntervalElapsed()) {
                return
            }
            val uri = Uri.parse(url)
            // Transparent pages are shown as a dialog over the top activity
            if (uri.getQueryParameter("backgroundStyle") == "transparency") {
                // With no top activity nothing is shown and open returns silently.
                AppUtils.getTopActivity()?.supportFragmentManager?.let {
                    val webDialog = WebDialog()
                    webDialog.showWithUrl(AppUtils.getTopActivity()!!.supportFragmentManager, url)
                }
            } else {
                val intent = Intent(context, WebViewActivity::class.java)
                intent.putExtra("url", url)
                // The application context has no task of its own, so starting an activity from it
                // needs FLAG_ACTIVITY_NEW_TASK.
                if (context == AppUtils.getApp()) {
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                context.startActivity(intent)
            }
        }
    }

    private lateinit var webPresent: WebBridgeController
    private lateinit var binding: WebViewActivityBinding
    private var url = ""
    private var needsReload = false

    override fun onBackPressed() {
        // Back walks the page history first and closes the activity only once the web view cannot
        // go back.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WebViewActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        url = intent.getStringExtra("url") ?: ""
        // An invalid URL returns before webPresent is assigned, which is why onDestroy checks
        // isInitialized.
        if (!StringFormatter.isValid(url)) {
            showToastIfAlive("数据加载失败")
            return
        }
        webPresent = WebBridgeController(this, url, binding.webView) {
            finish()
        }
        // Example: "...?navigationStyle=hide" gives a translucent status bar and no title bar,
        // while a missing or unknown value shows the native title bar, whose text is set to the
        // page title each time a page finishes loading.
        when (Uri.parse(url).getQueryParameter("navigationStyle")) {
            "hide" -> {
                this.setTranslucentStatusBar(binding.vEmpty, true)
            }
            "show" -> {
                this.setStatusBarColor(AppUtils.getColor(R.color.black), 255)
            }
            else -> {
                this.setStatusBarColor(AppUtils.getColor(R.color.black), 255)
                binding.rlTitle.visibility = View.VISIBLE
                binding.btnBack.setOnClickListener {
                    onBackPressed()
                }
                webPresent.setOnPageFinishedCallback{
                    binding.tvTitle.text = binding.webView.title
                }
            }
        }
        // Lets other parts of the app trigger a reload of this page through EventCenter.
        registerDelegate(EventCenter.RELOAD_PAGE) { _, _ ->
            binding.webView.reload()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::webPresent.isInitialized) {
            webPresent.destroyWebView()
        }
    }

    override fun onRestart() {
        super.onRestart()
        // The page is reloaded when the activity comes back to the foreground only if needsReload
        // is true.
        if (!needsReload) {
            return
        }
        binding.webView.reload()
    }
}
