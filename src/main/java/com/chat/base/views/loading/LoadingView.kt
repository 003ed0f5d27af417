/*
 * A vertical, centered inline loading indicator built in code, with a small SVGA image above a
 * grey message. Construction reads lv_message and lv_svgaResId from XML attributes, falls back to
 * the default string and raw resource, and starts play() at once. play() creates a parser and
 * decodes the resource. Each completion is posted to the view's queue, and the animation starts
 * only if the view is attached when that runnable runs. On detach, the animation is stopped and
 * cleared, and the parser is dropped 100 ms later.
 */
package com.chat.base.views.loading

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.chat.base.R
import com.chat.base.ext.getDp
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import timber.log.Timber

class LoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val svgaImageView: SVGAImageView
    private val textView: TextView
    private var parser: SVGAParser? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // Padding is 24 dp on every side, and the image is 28 dp wide by 10 dp high.
        setPadding(24.getDp(), 24.getDp(), 24.getDp(), 24.getDp())

        svgaImageView = SVGAImageView(context).apply {
            layoutParams = LayoutParams(28.getDp(), 10.getDp())
        }
        addView(svgaImageView)

        textView = TextView(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = 12.getDp()
            }
            textSize = 13f
            setTextColor(context.getColor(R.color.c888A95))
        }
        addView(textView)

        // For views made in code, attrs is null, so neither attribute is found and both defaults
        // apply.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingView)
        val message = typedArray.getString(R.styleable.LoadingView_lv_message)
            ?: context.getString(R.string.loading_message)
        val svgaResId = typedArray.getResourceId(R.styleable.LoadingView_lv_svgaResId, R.raw.loading)
        typedArray.recycle()

        textView.text = message
        // Runs during construction, usually before attachment. View.post holds the completion
        // runnable until the view is attached, and the attach check is made only then.
        play(svgaResId)
    }

    /**
     * Halts playback only; the loaded item stays set, and only a new play() call starts an
     * animation again.
     */
    fun stop() {
        svgaImageView.stopAnimation()
    }

    fun setMessage(message: String) {
        textView.text = message
    }

    /**
     * Each call replaces the parser, but an earlier decode still in flight keeps its own callback.
     * Whichever decode completes last sets the shown item.
     */
    fun play(svgaResId: Int) {
        parser = SVGAParser(context)
        Timber.d("LoadingView: 开始加载 SVGA (resId=$svgaResId, isAttached=${isAttachedToWindow})")
        try {
            context.resources.openRawResource(svgaResId).also { inputstream ->
                parser?.decodeFromInputStream(inputstream, "loading", object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        // 切换到主线程执行
                        post {
                            if (isAttachedToWindow) {
                                try {
                                    svgaImageView.setVideoItem(videoItem)
                                    svgaImageView.loops = 0
                                    svgaImageView.startAnimation()
                                    Timber.d("LoadingView: SVGA 动画播放成功")
                                } catch (e: Exception) {
                                    Timber.e(e, "LoadingView: 设置 SVGA 失败")
                                }
                            } else {
                                Timber.w("LoadingView: SVGA 加载完成但 View 已 detached")
                            }
                        }
                    }

                    // Failures are only logged, so the image stays empty while the text remains.
                    override fun onError() {
                        Timber.d("LoadingView: SVGA 加载失败 (resId=$svgaResId)")
                        post { /* 错误已记录，静默失败 */ }
                    }
                }, true)
            }
        } catch (e: Exception) {
            Timber.e(e, "LoadingView: 打开 SVGA 资源失败 (resId=$svgaResId)")
        }
    }

    override fun onDetachedFromWindow() {
        Timber.d("LoadingView: onDetachedFromWindow - 清理资源")
        try {
            // 停止并清理 SVGA 动画
            svgaImageView.stopAnimation()
            svgaImageView.clear()
        } catch (e: Exception) {
            Timber.e(e, "LoadingView: 清理 SVGA 动画失败")
        }
        // 延迟 100ms 清理 parser
        postDelayed({ parser = null }, 100)
        super.onDetachedFromWindow()
    }
}
