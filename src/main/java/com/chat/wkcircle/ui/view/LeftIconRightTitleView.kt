/*
 * Builds a row view from a view binding: left icon, left title, right title, right icon and arrow.
 * XML attributes are read once in init and passed through the same public setters that code can
 * call later. The icon setters ignore resource id 0, so a missing attribute keeps whatever the
 * layout already shows. The arrow is the exception: id 0 hides it. The visibility setters switch
 * between VISIBLE and GONE, so hidden parts give up their space.
 */
package com.chat.wkcircle.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.annotation.DrawableRes
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat

import com.chat.base.utils.AndroidUtilities
import com.chat.circle.R
import com.chat.circle.databinding.ViewLeftIconRightTitleBinding

import kotlin.jvm.JvmOverloads

@StabilityInferred(parameters = 0)
class LeftIconRightTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Kotlin runs property initializers and init blocks in declaration order, so the binding
     * exists before init calls the setters.
     */
    private val binding = ViewLeftIconRightTitleBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // A view created from code with no attrs applies nothing here and keeps the layout
        // defaults.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.LeftIconRightTitleView)

            // 设置左侧图标
            setLeftIcon(typedArray.getResourceId(R.styleable.LeftIconRightTitleView_leftIcon, 0))

            // 设置左侧文本颜色
            setLeftTitleColor(
                typedArray.getColor(
                    R.styleable.LeftIconRightTitleView_leftTitleColor,
                    ContextCompat.getColor(context, R.color.textuser)
                )
            )

            // 设置右侧标题
            setRightTitle(typedArray.getString(R.styleable.LeftIconRightTitleView_rightTitle) ?: "")

            // 设置左侧文本
            setLeftTitle(typedArray.getString(R.styleable.LeftIconRightTitleView_leftTitle) ?: "")

            // 设置右侧图标
            setRightIcon(typedArray.getResourceId(R.styleable.LeftIconRightTitleView_rightIcon, 0))

            // 设置箭头图标
            setArrowIcon(typedArray.getResourceId(R.styleable.LeftIconRightTitleView_arrowIcon, 0))

            // 设置左侧图标显示隐藏
            setLeftIconVisible(
                typedArray.getBoolean(
                    R.styleable.LeftIconRightTitleView_leftIconVisible,
                    true
                )
            )

            // 设置右侧标题显示隐藏
            setRightTitleVisible(
                typedArray.getBoolean(
                    R.styleable.LeftIconRightTitleView_rightTitleVisible,
                    true
                )
            )

            // 设置右侧图标显示隐藏
            setRightIconVisible(
                typedArray.getBoolean(
                    R.styleable.LeftIconRightTitleView_rightIconVisible,
                    true
                )
            )

            // 设置箭头图标显示隐藏
            setArrowIconVisible(
                typedArray.getBoolean(
                    R.styleable.LeftIconRightTitleView_arrowIconVisible,
                    true
                )
            )

            // Recycling returns the TypedArray to the pool, so it must come after every read
            // above. The visibility flags are applied after the icons, so they decide the final
            // state. For example, with no arrowIcon, setArrowIcon(0) hides the arrow, and then the
            // default arrowIconVisible of true shows it again.
            typedArray.recycle()
        }
    }

    // 设置右侧标题
    fun setRightTitle(title: String) {
        binding.tvRightTitle.text = title
    }

    // 设置右侧标题背景
    fun setRightTitleBg(@DrawableRes bgRes: Int) {
        binding.tvRightTitle.setBackgroundResource(bgRes)
    }

    // 设置右侧标题颜色
    fun setRightTitleColor(color: Int) {
        binding.tvRightTitle.setTextColor(color)
    }

    // 设置右侧标题显示隐藏
    fun setRightTitleVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so the row lays itself out again without the title.
        binding.tvRightTitle.visibility = if (visible) View.VISIBLE else View.GONE
    }

    // 设置左侧文本
    fun setLeftTitle(title: String) {
        binding.tvLeftTitle.text = title
    }

    // 设置左侧文本颜色
    fun setLeftTitleColor(color: Int) {
        binding.tvLeftTitle.setTextColor(color)
    }

    // 设置左侧图标
    fun setLeftIcon(@DrawableRes iconRes: Int) {
        // Id 0 means no drawable was given, and the current image stays.
        if (iconRes != 0) {
            binding.ivLeftIcon.setImageResource(iconRes)
        }
    }

    // 设置左侧图标显示隐藏
    fun setLeftIconVisible(visible: Boolean) {
        binding.ivLeftIcon.visibility = if (visible) View.VISIBLE else View.GONE
    }

    // 设置箭头图标
    fun setArrowIcon(@DrawableRes iconRes: Int) {
        // Unlike the other icons, the arrow's visibility follows whether a drawable was supplied.
        if (iconRes != 0) {
            binding.ivArrow.setImageResource(iconRes)
            binding.ivArrow.visibility = View.VISIBLE
        } else {
            binding.ivArrow.visibility = View.GONE
        }
    }

    // 设置右侧标题图标
    fun setRightTitleDrawableIcon(@DrawableRes iconRes: Int) {
        // 设置左侧图标（左、上、右、下）
        binding.tvRightTitle.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
        // 设置 Drawable 和文本之间的间距
        binding.tvRightTitle.compoundDrawablePadding = AndroidUtilities.dp(4F)
    }

    // 设置箭头图标显示隐藏
    fun setArrowIconVisible(visible: Boolean) {
        binding.ivArrow.visibility = if (visible) View.VISIBLE else View.GONE
    }

    // 设置右侧图标
    fun setRightIcon(@DrawableRes iconRes: Int) {
        if (iconRes != 0) {
            // The right icon is set as the background, not the image source, so it fills the
            // view's bounds.
            binding.ivRightIcon.setBackgroundResource(iconRes)
        }
    }

    // 设置右侧图标显示隐藏
    fun setRightIconVisible(visible: Boolean) {
        binding.ivRightIcon.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
