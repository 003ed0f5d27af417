/*
 * A title bar with a back button, a title and three right-side buttons, inflated into itself and
 * configured from XML attributes when it is built. The view fields are public, so callers can
 * reach the views directly. The setters cover the back click, the third button's text and enabled
 * look, and the first button's visibility.
 */
package com.chat.base.kotlin.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.chat.base.R

class CustomTitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val btnBack: ImageView
    val title: TextView
    val rightBtn1: ImageView
    val rightBtn2: ImageView
    val rightBtn3: TextView

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.custom_title_bar, this, true)

        // The !! makes construction throw if the layout lacks any of these ids.
        btnBack = findViewById<ImageView>(R.id.ivBack)!!
        title = findViewById<TextView>(R.id.title)!!
        rightBtn1 = findViewById<ImageView>(R.id.right_btn1)!!
        rightBtn2 = findViewById<ImageView>(R.id.right_btn2)!!
        rightBtn3 = findViewById<TextView>(R.id.right_btn3)!!

        // Reads the attributes set on this tag only, with no default style or theme style.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomTitleBar, 0, 0)

        val titleText = typedArray.getString(R.styleable.CustomTitleBar_titleText)
        // A missing titleText attribute shows a placeholder title.
        title.text = titleText ?: "标题"

        // A missing icon attribute yields resource 0, which leaves the button without an image.
        rightBtn1.setImageResource(typedArray.getResourceId(R.styleable.CustomTitleBar_rightBtn1Icon, 0))
        rightBtn2.setImageResource(typedArray.getResourceId(R.styleable.CustomTitleBar_rightBtn2Icon, 0))

        val rightBtn3Text = typedArray.getString(R.styleable.CustomTitleBar_rightBtn3Text)
        setRightBtn3Text(rightBtn3Text ?: "按钮3")

        // The third button defaults to disabled, so it shows the disabled background unless the
        // attribute enables it.
        val rightBtn3Enabled = typedArray.getBoolean(R.styleable.CustomTitleBar_rightBtn3Enabled, false)
        setRightBtn3Enabled(rightBtn3Enabled)

        val rightBtn1Visible = typedArray.getBoolean(R.styleable.CustomTitleBar_rightBtn1Visible, true)
        val rightBtn2Visible = typedArray.getBoolean(R.styleable.CustomTitleBar_rightBtn2Visible, true)
        val rightBtn3Visible = typedArray.getBoolean(R.styleable.CustomTitleBar_rightBtn3Visible, true)

        rightBtn1.visibility = if (rightBtn1Visible) View.VISIBLE else View.GONE
        rightBtn2.visibility = if (rightBtn2Visible) View.VISIBLE else View.GONE
        rightBtn3.visibility = if (rightBtn3Visible) View.VISIBLE else View.GONE

        // The third button's text falls back to the white_abs color.
        val textColor = typedArray.getColor(R.styleable.CustomTitleBar_rightBtn3TextColor, ContextCompat.getColor(context, R.color.white_abs))
        rightBtn3.setTextColor(textColor)

        // Everything has already been copied out of the array, so recycling it here is safe.
        typedArray.recycle()
    }

    fun setBackButtonClickListener(listener: OnClickListener) {
        btnBack.setOnClickListener(listener)
    }

    fun setRightBtn3Enabled(enabled: Boolean) {
        // The enabled flag and the background switch together, so the button's look always matches
        // whether it can be clicked.
        rightBtn3.isEnabled = enabled
        rightBtn3.setBackgroundResource(
            if (enabled) R.drawable.bg_blue_round_4 else R.drawable.bg_blue_disable_round_4
        )
    }

    fun setRightBtn3Text(text: String) {
        rightBtn3.text = text
    }

    fun setRightBtn1Visible(visible: Boolean) {
        rightBtn1.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
