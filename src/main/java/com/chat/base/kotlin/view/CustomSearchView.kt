/*
 * A search bar that inflates its layout into itself and takes its settings from XML attributes:
 * hint, minimum length, whether any text enables the button, visibility of the back and search
 * buttons, and input type. Each text change updates the search button's look and clickability. A
 * click on the search button checks the minimum length again, hides the keyboard and passes the
 * text to the listener given to setOnSearchListener. The back button only hides the keyboard.
 */
package com.chat.base.kotlin.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chat.base.R

class CustomSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val etSearch: EditText
    private val llSearch: LinearLayout
    private val tvSearch: TextView

    private val ivBack: ImageView
    private var minInputLength: Int = 2 // 默认最小输入长度
    private var emptySearch: Boolean = false

    interface OnSearchListener {
        fun onSearch(keyword: String)
    }

    /**
     * Characters accepted when the phone input type is requested.
     */
    val digits = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"

    private var onSearchListener: OnSearchListener? = null

    init {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.custom_search_view, this, true)

        // The !! makes construction throw if the layout lacks any of these ids.
        etSearch = view.findViewById<EditText>(R.id.etSearch)!!
        llSearch = view.findViewById<LinearLayout>(R.id.llSearch)!!
        tvSearch = view.findViewById<TextView>(R.id.tvSearch)!!
        ivBack = view.findViewById<ImageView>(R.id.ivBack)!!

        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.CustomSearchView, 0, 0)
        try {
            minInputLength = typedArray.getInteger(R.styleable.CustomSearchView_minInputLength, 2)
            etSearch.hint = typedArray.getString(R.styleable.CustomSearchView_hintText)
            emptySearch = typedArray.getBoolean(R.styleable.CustomSearchView_emptySearch, false)
            val showBackButton = typedArray.getBoolean(R.styleable.CustomSearchView_showBackButton, true)
            ivBack.visibility = if (showBackButton) VISIBLE else GONE
            val showSearchButton = typedArray.getBoolean(R.styleable.CustomSearchView_showSearchButton, true)
            tvSearch.visibility = if (showSearchButton) VISIBLE else GONE
            // This hard 10-character cap replaces any filters already on the field.
            etSearch.filters = arrayOf(InputFilter.LengthFilter(10)) // 默认最大输入长度
            val inputType = typedArray.getInt(R.styleable.CustomSearchView_inputType, InputType.TYPE_CLASS_TEXT)
            // A phone type becomes a text field that takes only the letters and digits above.
            if (inputType == InputType.TYPE_CLASS_PHONE) {
                etSearch.inputType = InputType.TYPE_CLASS_TEXT
                etSearch.keyListener = DigitsKeyListener.getInstance(digits)
            } else {
                etSearch.inputType = inputType
            }
        } finally {
            // Recycling sits in finally, so it still runs if reading an attribute throws.
            typedArray.recycle()
        }

        setupListeners()
    }

    private fun setupListeners() {
        etSearch.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // With emptySearch set, the button looks enabled after any change, but the click
                // handler still enforces minInputLength.
                if (!emptySearch) {
                    updateSearchButton(s.toString())
                } else {
                    tvSearch.alpha = 1f
                    tvSearch.isClickable = true
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        tvSearch.setOnClickListener {
            val text = etSearch.text.toString()
            // With the default minimum of 2, "ab" is searched, while "a" is ignored without any
            // feedback.
            if (text.length >= minInputLength) {
                hideKeyboard()
                onSearchListener?.onSearch(text)
            }
        }

        ivBack.setOnClickListener {
            hideKeyboard()
        }
    }

    private fun updateSearchButton(text: String) {
        // The range is inclusive: with a minimum of 2, lengths 2 to 15 enable the button, and a
        // single character dims it to half alpha.
        val isEnabled = text.length in minInputLength..15
        tvSearch.alpha = if (isEnabled) 1f else 0.5f
        tvSearch.isClickable = isEnabled
    }

    fun setOnSearchListener(listener: OnSearchListener) {
        this.onSearchListener = listener
    }

    fun setSearchBgColor(colorResId: Int) {
        llSearch.setBackgroundResource(colorResId)
    }

    private fun hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses this view's window token, so it has an effect only while the view is attached.
        imm.hideSoftInputFromWindow(windowToken, 0)
    }
}
