/*
 * Holds the view lookups for a text message row and caches the holder on the row's own tag, so
 * each later bind of the same view reuses it. Instances come only from obtain. The sender name
 * strip and the reply layout come from ViewStubs that are inflated lazily, the first time a caller
 * needs them. After inflation, the found views are kept in fields. applyStyleOnce records the last
 * style key as a tag on contentTv.
 */
package com.chat.uikit.chat.provider

import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.TextView
import com.chat.base.views.BubbleLayout
import com.chat.uikit.R

/**
 * Cached view references
 * shared across text message rendering collaborators.
 */
internal class TextMessageViewRefs private constructor(
    private val parentView: View,
    val linkView: LinearLayout,
    val contentTv: TextView,
    val msgTimeView: View,
    val contentTvLayout: BubbleLayout,
    val textContentLayout: View
) {
    /**
     * These start as null until their stub has been inflated. They are non-null from the start
     * only if the layout already holds the views.
     */
    private var receivedTextNameTv: TextView? = parentView.findViewById(R.id.receivedTextNameTv)
    private var llSvgLayout: LinearLayout? = parentView.findViewById(R.id.llSvgLayout)
    private var replyLayout: View? = parentView.findViewById(R.id.replyLayout)

    /**
     * The tag is boxed, and != uses equals, so an equal Int key matches. On a fresh view the tag
     * is null, so apply always runs once.
     */
    fun applyStyleOnce(tag: Int, apply: () -> Unit) {
        if (contentTv.getTag(com.chat.base.R.id.chat_text_style_tag) != tag) {
            apply()
            contentTv.setTag(com.chat.base.R.id.chat_text_style_tag, tag)
        }
    }

    fun inflateReceivedText(): Pair<TextView, LinearLayout>? {
        var nameTv = receivedTextNameTv
        var svgLayout = llSvgLayout
        if (nameTv == null || svgLayout == null) {
            // The lookups run again after inflate. If the stub was already inflated and removed,
            // it is null, but the lookups still find the views. The method returns null only if a
            // view is still missing.
            val stub = parentView.findViewById<ViewStub>(R.id.receivedTextNameStub)
            stub?.inflate()
            nameTv = parentView.findViewById(R.id.receivedTextNameTv)
            svgLayout = parentView.findViewById(R.id.llSvgLayout)
            receivedTextNameTv = nameTv
            llSvgLayout = svgLayout
        }
        val resolvedName = nameTv ?: return null
        val resolvedSvg = svgLayout ?: return null
        return resolvedName to resolvedSvg
    }

    fun inflateReplyLayout(hasReply: Boolean): View? {
        // Once the reply layout exists, it is returned whatever hasReply is, so the caller must
        // set its visibility. When hasReply is false and nothing is inflated yet, no inflation
        // happens.
        if (replyLayout != null) {
            return replyLayout
        }
        if (!hasReply) {
            return null
        }
        val stub = parentView.findViewById<ViewStub>(R.id.replyLayoutStub)
        replyLayout = stub?.inflate()
        return replyLayout
    }

    /**
     * This only hides views that already exist. It never inflates stubs.
     */
    fun hideOptionalViews() {
        receivedTextNameTv?.visibility = View.GONE
        llSvgLayout?.visibility = View.GONE
    }

    companion object {
        fun obtain(view: View): TextMessageViewRefs {
            // The cached holder is bound to this exact view, so a different row view gets its own
            // instance.
            val cached = view.getTag(com.chat.base.R.id.chat_text_view_refs) as? TextMessageViewRefs
            if (cached != null) {
                return cached
            }
            val refs = TextMessageViewRefs(
                parentView = view,
                linkView = view.findViewById(R.id.linkView),
                contentTv = view.findViewById(R.id.contentTv),
                msgTimeView = view.findViewById(R.id.msgTimeView),
                contentTvLayout = view.findViewById(R.id.contentTvLayout),
                textContentLayout = view.findViewById(R.id.textContentLayout)
            )
            view.setTag(com.chat.base.R.id.chat_text_view_refs, refs)
            return refs
        }
    }
}
