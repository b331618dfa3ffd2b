/*
 * Shows an ad link in a WebView under a title bar, started through the companion startActivity,
 * which packs the URL, post data and a header flag into intent extras. onCreate reads those extras
 * in initData, binds the views in initView and then configures and loads the WebView in
 * initWebContent. The load can carry headers parsed from the post data. Navigation to a scheme
 * other than http or https is handed to another app when one resolves it, and downloads are sent
 * to the system as a view intent. initData must run first, because the other two read the fields
 * it fills.
 */
package com.oblatix.adsdk.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.webkit.DownloadListener
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import com.oblatix.adsdk.R
import com.oblatix.adsdk.app.OblatixAdDataInstance
import com.oblatix.adsdk.util.LogUtil

import java.util.HashMap

class AdWebActivity : Activity() {

    val TAG = "AdWebActivity"

    /**
     * These four fields are filled only by initData from the intent extras. The companion never
     * puts EXTRA_TITLE, so title stays null on that path and the page title from
     * AdChromeWebViewClient is shown instead.
     */
    var url: String? = null
    var title: String? = null
    var postData: String? = null
    var useHeader = false

    var title_bar: TitleBar? = null

    var web_content: WebView? = null


    // Builds request headers from postData given as "key=value&key=value"
    private fun getHeaders(): Map<String, String> {
        // Pairs that do not split into exactly two parts are dropped, and a later duplicate key
        // overwrites an earlier one. For example, "a=1&b=2=3&c&a=4" yields only {a=4}. An empty
        // postData gives one empty piece, which is skipped, so the map is empty.
        val headers = HashMap<String, String>()
        if (postData != null) {
            val heads = postData!!.split("&")
            if (!heads.isNullOrEmpty()) {
                heads.forEach {
                    val item = it.split("=")
                    if (item.size == 2) {
                        headers[item[0]] = item[1]
                    }
                }
            }
        }
        return headers
    }

    inner class AdDownloadListener : DownloadListener {
        /**
         * The start goes through the application context, so FLAG_ACTIVITY_NEW_TASK is needed.
         * Clearing component and selector leaves the choice of handler to URI resolution alone.
         * Failures, such as no matching activity, are printed and then dropped.
         */
        override fun onDownloadStart(url: String, userAgent: String, contentDisposition: String, mimetype: String, contentLength: Long) {
            try {
                val uri = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.component = null
                intent.selector = null
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                OblatixAdDataInstance.application?.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    inner class AdChromeWebViewClient : WebChromeClient() {

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)

            // The page's own title is used only when no title came through the extras.
            if (TextUtils.isEmpty(this@AdWebActivity.title) && !TextUtils.isEmpty(title)) {
                title_bar?.setTitle(title)
            }
        }
    }

    inner class AdWebViewClient : WebViewClient() {

        /**
         * Returning true means the WebView does not load the URL itself. A URL such as "tel:123"
         * has scheme "tel" and takes the first branch. A URL without a scheme (scheme null) falls
         * through to the http branch.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

            LogUtil.d(TAG,"shouldOverrideUrlLoading:$url")

            val uri = Uri.parse(url)
            val scheme = uri.scheme
            //判断是否是其他应用的scheme协议
            if (scheme != null && !scheme.equals("http", ignoreCase = true) && !scheme.equals("https", ignoreCase = true)) {
                try {
                    val openintent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    openintent.addCategory(Intent.CATEGORY_BROWSABLE)
                    openintent.component = null
                    openintent.selector = null
                    //判断系统是否有第三方应用能够处理这个协议
                    if (deviceCanHandleIntent(this@AdWebActivity, openintent)) {
                        // The activity closes before the other app is opened in a new task, so the
                        // user does not return to this page.
                        this@AdWebActivity.finish()
                        //有第三方应用能够处理这个协议 打开第三方的应用
                        openintent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        this@AdWebActivity.startActivity(openintent)
                    } else {
                        Toast.makeText(this@AdWebActivity, getString(R.string.third_app_tip), Toast.LENGTH_LONG).show()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(this@AdWebActivity, getString(R.string.third_app_tip), Toast.LENGTH_LONG).show()
                }

            } else {
                // Below Android O the URL is loaded by hand and true is returned. On O and later,
                // returning false lets the WebView load it.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    view.loadUrl(url)
                    return true
                }

                return false
            }
            return true
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)

        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
        }
    }

    /**
     * 判断当前系统是否有应用能够处理这个意图
     */
    private fun deviceCanHandleIntent(context: Context, intent: Intent?): Boolean {
        try {
            val pm: PackageManager = context.packageManager
            // A null intent throws at the !!, which is caught, so the method returns false for it.
            // Any other failure also gives false.
            val act: List<ResolveInfo> = pm.queryIntentActivities(intent!!, 0)
            return act.isNotEmpty()
        } catch (e: Exception) {
        }

        return false
    }

    fun initData() {
        // A missing extra leaves the string fields null and useHeader false.
        intent.let {
            url = it.getStringExtra("com.oblatix.adsdk.EXTRA_URL")
            postData = it.getStringExtra("com.oblatix.adsdk.EXTRA_POST_DATA")
            title = it.getStringExtra("com.oblatix.adsdk.EXTRA_TITLE")

            useHeader = it.getBooleanExtra("com.oblatix.adsdk.EXTRA_WEBVIEW_HEADER",false)
        }
    }

    fun initTitleBar() {

        if (!TextUtils.isEmpty(title)) {
            title_bar?.setTitle(title)
        }

        // The back button ends the activity through onBackPressed and does not step back in the
        // web history.
        title_bar?.addBackButton {
            onBackPressed()
        }
    }

    fun initView() {
        title_bar = findViewById(R.id.title_bar)
        web_content = findViewById(R.id.web_content)

        initTitleBar()
    }

    fun initWebContent() {
        web_content?.settings?.let { wvSet ->
            wvSet.setSupportZoom(true)
            wvSet.savePassword = false
            wvSet.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
            wvSet.builtInZoomControls = true
            wvSet.setSupportMultipleWindows(false)

            try {
                wvSet.javaScriptEnabled = true
            } catch (e: Exception) {
                e.printStackTrace()
            }

            wvSet.setCacheMode(WebSettings.LOAD_NO_CACHE)
            wvSet.allowFileAccess = true
            wvSet.setGeolocationEnabled(true)
            wvSet.useWideViewPort = true
            // getDir creates the private directory if it is absent, and its path is used for the
            // geolocation database.
            wvSet.setGeolocationDatabasePath(getDir("geolocation_database", MODE_PRIVATE).path)
            wvSet.pluginState = WebSettings.PluginState.ON_DEMAND

            wvSet.setDomStorageEnabled(true)
            wvSet.javaScriptCanOpenWindowsAutomatically = true
            wvSet.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }

        // A null url is loaded as an empty string. Headers are sent only when the flag was set.
        if (useHeader) {
            web_content?.loadUrl(url ?: "", getHeaders())
        } else {
            web_content?.loadUrl(url ?: "")
        }

        web_content?.webViewClient = AdWebViewClient()
        web_content?.webChromeClient = AdChromeWebViewClient()
        web_content?.setDownloadListener(AdDownloadListener())
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Overridden to finish directly, whatever history the WebView holds.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must contain title_bar and web_content. If a view is missing, every later ?.
        // call on it is skipped.
        setContentView(R.layout.activity_ad_web)

        initData()
        initView()
        initWebContent()
    }

    override fun onResume() {
        super.onResume()
    }

    companion object {
        /**
         * The intent is built on the application context, hence FLAG_ACTIVITY_NEW_TASK. If the
         * application is null, nothing starts.
         */
        fun startActivity(url: String?, postData: String?,useHeader: Boolean) {
            val intent = Intent(OblatixAdDataInstance.application, AdWebActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("com.oblatix.adsdk.EXTRA_URL", url)
            intent.putExtra("com.oblatix.adsdk.EXTRA_POST_DATA", postData)
            intent.putExtra("com.oblatix.adsdk.EXTRA_POST_DATA", postData)

            intent.putExtra("com.oblatix.adsdk.EXTRA_WEBVIEW_HEADER",useHeader)
            OblatixAdDataInstance.application?.startActivity(intent)
        }

    }
}
