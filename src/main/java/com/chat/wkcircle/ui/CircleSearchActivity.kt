/*
 * Searches for a circle by text and shows the single result, with an action button whose label,
 * style and click action follow the user's apply status. The search view's callback and the
 * keyboard search key both pass the text to viewModel.search. The result arrives through the
 * circleManageItem LiveData, and updateContent redraws the screen. The button either asks the view
 * model to apply, opens the circle detail or opens the invite detail.
 */
package com.chat.wkcircle.ui

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import androidx.core.view.isVisible
import com.chat.api.CircleConst
import com.chat.api.entity.circle.CircleMyCircleListModel
import com.chat.api.ext.buildResizeUrl
import com.chat.api.ext.toFullUrl
import com.chat.base.ext.click
import com.chat.base.glide.GlideLoader
import com.chat.base.kotlin.base.BaseActivity
import com.chat.base.kotlin.view.CustomSearchView
import com.chat.circle.R
import com.chat.circle.databinding.ActivityCircleSearchBinding
import com.chat.wkcircle.viewmodel.SearchViewModel

class CircleSearchActivity : BaseActivity<ActivityCircleSearchBinding, SearchViewModel>() {

    override fun initView() {
        binding.customSearchView.apply {
            // The back view is wired only when the search view contains it.
            findViewById<ImageView>(R.id.ivBack)?.let {
                initBack(it)
            }
        }
    }

    override fun initClick() {
        binding.customSearchView.apply {
            setOnSearchListener(object : CustomSearchView.OnSearchListener {
                override fun onSearch(str: String) {
                    viewModel.search(str)
                }
            })

            // etSearch is asserted non-null, so the search view's layout must contain it. Only the
            // IME search action is consumed; other actions return false and keep their default
            // handling.
            findViewById<EditText>(R.id.etSearch)!!.setOnEditorActionListener { editText, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    viewModel.search(editText.text.toString())
                    return@setOnEditorActionListener true
                }
                return@setOnEditorActionListener false
            }
        }
    }

    override fun initObserver() {
        viewModel.circleManageItem.observe(this) {
            updateContent(it)
        }
    }

    private fun updateContent(item: CircleMyCircleListModel.CircleManageItem?) {
        // An id of 0 is treated the same as no result, showing the empty layout instead of the
        // result card.
        if (item == null || item.id == 0L) {
            binding.emptyLayout.emptyView.isVisible = true
            binding.clSearchResult.isVisible = false
        } else {
            binding.emptyLayout.emptyView.isVisible = false
            binding.clSearchResult.isVisible = true

            // update content
            val width = binding.circleAvatar.layoutParams.height
            item.cover_path.toFullUrl().buildResizeUrl(width).let {
                GlideLoader.round(this, it, binding.circleAvatar, 5)
            }
            binding.circleName.text = item.name
            binding.circleDesc.text = item.synopsis


            // The four status checks are separate ifs. A status that matches none of them leaves
            // the button's text, style and click action from the previous result.
            CircleConst.ApplyStatus.UnJoin.type.let {
                if (item.apply_status == it) {
                    // 未加入
                    binding.joinButton.text = getString(R.string.circle_apply)
                    binding.joinButton.setBackgroundResource(R.drawable.bg_blue_round_4_boder)
                    binding.joinButton.setTextColor(getColor(R.color.color_main))
                    binding.joinButton.click {
                        applyJoinCircle(item)
                    }

                    binding.joinButton.alpha = 1.0F
                }
            }

            CircleConst.ApplyStatus.Reviewing.type.let {
                if (item.apply_status == it) {
                    // 审核中
                    binding.joinButton.text = getString(R.string.circle_reviewing)
                    binding.joinButton.setTextColor(getColor(R.color.white))
                    binding.joinButton.setBackgroundResource(R.drawable.bg_blue_round_4)

                    // 点击事件
                    binding.joinButton.click { }

                    // 透明度
                    binding.joinButton.alpha = 0.5F
                }
            }

            CircleConst.ApplyStatus.Success.type.let {
                if (item.apply_status == it) {
                    // 成功
                    binding.joinButton.text = getString(R.string.circle_enter)
                    binding.joinButton.setTextColor(getColor(R.color.white))
                    binding.joinButton.setBackgroundResource(R.drawable.bg_blue_round_4)

                    // 点击事件
                    binding.joinButton.click {
                        // The circle number is passed with -1 as the third argument to the detail
                        // screen.
                        enterCircle(item)
                    }

                    // 透明度
                    binding.joinButton.alpha = 1.0F
                }
            }

            CircleConst.ApplyStatus.Invite.type.let {
                if (item.apply_status == it) {
                    // 验证链接
                    binding.joinButton.text = getString(R.string.circle_invite)
                    binding.joinButton.setTextColor(getColor(R.color.white))
                    binding.joinButton.setBackgroundResource(R.drawable.bg_blue_round_4)

                    // 点击事件
                    binding.joinButton.click {
                        enterInvite(item)
                    }

                    // 透明度
                    binding.joinButton.alpha = 1.0F
                }
            }
        }
    }

    private fun enterInvite(item: CircleMyCircleListModel.CircleManageItem) {
        // The invite detail is opened using only the circle number.
        CircleInviteDetailActivity.start(this, item.circle_no)
    }

    // 申请加入
    private fun applyJoinCircle(item: CircleMyCircleListModel.CircleManageItem) {
        // The application request itself is left to the view model; this screen does not change
        // the button here.
        viewModel.applyJoinCircle(item)
    }

    // 进入圈子
    private fun enterCircle(item: CircleMyCircleListModel.CircleManageItem) {
        CircleDetailActivity.start(this, item.circle_no, -1)
    }
}
