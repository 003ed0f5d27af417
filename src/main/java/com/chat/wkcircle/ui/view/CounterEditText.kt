/*
 * Stacks an inflated layout that holds an edit field and a counter label, and shows the typed
 * length against a fixed 500 as "n/500". A text watcher refreshes the label on every change. The
 * setters return the view itself, so calls can be chained after construction.
 */
package com.chat.wkcircle.ui.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.compose.runtime.internal.StabilityInferred

import com.chat.circle.R

import kotlin.jvm.JvmOverloads

@StabilityInferred(parameters = 0)
class CounterEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private val editText: AppCompatEditText
    private val counterText: TextView
    private val maxLength = 500

    init {
        // Inflation with attachToRoot true must come before the findViewById calls, because both
        // ids live in the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.view_counter_edittext, this, true)
        editText = findViewById(R.id.edit_text)
        counterText = findViewById(R.id.counter_text)

        // 启用垂直滚动
        editText.isVerticalScrollBarEnabled = true
        editText.maxLines = Int.MAX_VALUE
        editText.movementMethod = ScrollingMovementMethod()
        // Returning false lets the edit field still handle the touch for the cursor and for
        // scrolling, after the parent has been told not to steal the gesture.
        editText.setOnTouchListener { v, _ ->
            // 禁止父容器拦截事件（比如ScrollView）
            v.parent.requestDisallowInterceptTouchEvent(true)
            false
        }

        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateCounter(s)
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        // The watcher fires only on changes, so this call sets the starting label to "0/500".
        updateCounter("")
    }

    private fun updateCounter(s: CharSequence?) {
        // Null text counts as length 0.
        val length = s?.length ?: 0
        counterText.text = "$length/$maxLength"
    }

    fun hideCounter(): CounterEditText {
        counterText.visibility = GONE
        return this
    }

    fun setEditBackground(resId: Int): CounterEditText {
        editText.setBackgroundResource(resId)
        return this
    }

    fun setEditHint(hint: String): CounterEditText {
        editText.hint = hint
        return this
    }

    fun setMaxLength(maxLength: Int): CounterEditText {
        return this
    }

}
