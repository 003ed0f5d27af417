package com.chat.base.act

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import com.chat.base.R
import com.chat.base.views.swipeback.SwipeBackActivity

/**
 * In-app browser for agreements, help, notices, reports and pay pages. Extras: "url" (required);
 * "interceptDownload" blocks downloads; "interceptLinkJump" keeps navigation on the page's own
 * host; "channelID", "channelType", "momentNo", "source" and "notice_no" are handed to the page as
 * query parameters (a report page reads what is reported from them).
 */
class WKWebViewActivity : SwipeBackActivity() {

    lateinit var webView: WebView
        private set
    private lateinit var titleTv: TextView
    private lateinit var progressBar: ProgressBar
    private var interceptDownload = false
    private var interceptLinkJump = false
    private var startHost: String? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = buildUrl(intent)
        interceptDownload = intent.getBooleanExtra("interceptDownload", false)
        interceptLinkJump = intent.getBooleanExtra("interceptLinkJump", false)
        startHost = Uri.parse(url).host
        val fullScreen = intent.getBooleanExtra(EXTRA_FULL_SCREEN, false)

        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(ContextCompat.getColor(this, R.color.homeColor))
        val bar = LinearLayout(this)
        bar.orientation = LinearLayout.HORIZONTAL
        bar.gravity = Gravity.CENTER_VERTICAL
        bar.setBackgroundColor(ContextCompat.getColor(this, R.color.layoutColor))
        val textColor = ContextCompat.getColor(this, R.color.colorDark)
        val back = ImageView(this)
        back.setImageResource(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        back.setColorFilter(textColor)
        back.scaleType = ImageView.ScaleType.CENTER
        back.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        bar.addView(back, LinearLayout.LayoutParams(dp(48), ViewGroup.LayoutParams.MATCH_PARENT))
        titleTv = TextView(this)
        titleTv.setTextColor(textColor)
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        titleTv.isSingleLine = true
        titleTv.ellipsize = TextUtils.TruncateAt.END
        bar.addView(titleTv, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        bar.visibility = if (fullScreen) View.GONE else View.VISIBLE
        root.addView(bar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)))
        progressBar = ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal)
        progressBar.max = 100
        root.addView(progressBar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(2)))
        webView = WebView(this)
        root.addView(webView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        setContentView(root)

        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                !allowNavigation(request.url)
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progressBar.progress = newProgress
                progressBar.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
            }

            override fun onReceivedTitle(view: WebView, title: String?) {
                titleTv.text = title.orEmpty()
            }
        }
        webView.setDownloadListener { downloadUrl, _, _, _, _ ->
            if (!interceptDownload) {
                openOutside(Uri.parse(downloadUrl))
            }
        }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (webView.canGoBack()) {
                    webView.goBack()
                } else {
                    finish()
                }
            }
        })
        if (url.isNotEmpty()) {
            webView.loadUrl(url)
        }
    }

    /**
     * Web links load in this view; with interceptLinkJump only links on the first page's host do.
     * Other schemes (tel:, mailto:, app links) go to the system unless link jumps are intercepted.
     */
    private fun allowNavigation(uri: Uri): Boolean {
        val scheme = uri.scheme?.lowercase()
        val isWeb = scheme == "http" || scheme == "https"
        if (interceptLinkJump) {
            return isWeb && uri.host == startHost
        }
        if (!isWeb) {
            openOutside(uri)
            return false
        }
        return true
    }

    private fun openOutside(uri: Uri) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: Exception) {
            // No app handles the link: it stays unopened.
        }
    }

    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

    override fun onDestroy() {
        if (::webView.isInitialized) {
            webView.stopLoading()
            webView.destroy()
        }
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_FULL_SCREEN = "fullScreen"
        private val PAGE_PARAMS = listOf("channelID", "channelType", "momentNo", "source", "notice_no")

        /** Opens url; fullScreen hides the title bar so the page uses the whole screen. */
        @JvmStatic
        fun start(context: Context, url: String?, fullScreen: Boolean) {
            val intent = Intent(context, WKWebViewActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra(EXTRA_FULL_SCREEN, fullScreen)
            context.startActivity(intent)
        }

        /** The page URL with the context extras appended as query parameters. */
        internal fun buildUrl(intent: Intent): String {
            val url = intent.getStringExtra("url").orEmpty()
            if (url.isEmpty()) return url
            val builder = Uri.parse(url).buildUpon()
            var changed = false
            val extras = intent.extras ?: return url
            for (key in PAGE_PARAMS) {
                @Suppress("DEPRECATION")
                val value = extras.get(key) ?: continue
                builder.appendQueryParameter(key, value.toString())
                changed = true
            }
            return if (changed) builder.build().toString() else url
        }
    }
}
