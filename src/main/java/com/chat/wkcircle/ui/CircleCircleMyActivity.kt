/*
 * Presents the user's circles as two swipeable tabs, joined and managed, backed by pre-built
 * fragment instances in a ViewPager2. A TabLayoutMediator links the tabs to the pager, and
 * `setupTab` labels each tab by position. The two title bar buttons open the circle search and
 * circle create screens.
 */
package com.chat.wkcircle.ui

import android.content.Intent
import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.chat.base.ext.click
import com.chat.base.kotlin.base.BaseActivity
import com.chat.circle.R
import com.chat.circle.databinding.ActivityCircleMyCircleBinding
import com.chat.wkcircle.ui.fragment.CircleMyJoinFragment
import com.chat.wkcircle.ui.fragment.CircleMyManageFragment
import com.chat.wkcircle.viewmodel.CircleMyViewModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class CircleCircleMyActivity : BaseActivity<ActivityCircleMyCircleBinding, CircleMyViewModel>() {

    private val fragments = arrayListOf<Fragment>()


    /**
     * Returning false opts this screen out of the slide-back gesture support offered by
     * `BaseActivity`.
     */
    override fun supportSlideBack(): Boolean {
        return false
    }

    override fun initObserver() {

    }


    override fun initClick() {
        titleBar.findViewById<View>(R.id.right_btn1).click {
            go2SearchCircle()
        }
        titleBar.findViewById<View>(R.id.right_btn2).click {
            go2CreateCircle()
        }
    }

    /**
     * 前往创建圈子
     */
    private fun go2CreateCircle() {
        val intent = Intent(this, CircleCreateActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    /**
     * 前往搜索圈子
     */
    private fun go2SearchCircle() {
        val intent = Intent(this, CircleSearchActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    override fun initView() {
        // 填充集合fragments
        fragments.add(CircleMyJoinFragment.newInstance())
        // The list order sets the tab order: index 0 is joined circles and index 1 is managed
        // circles, matching the titles in `setupTab`.
        fragments.add(CircleMyManageFragment.newInstance())

        // 设置viewPage的Adapter
        val adapter = MyCircleAdapter(this, fragments)
        binding.viewPager.adapter = adapter
        // 设置Viewpage缓存窗口的数量
        binding.viewPager.offscreenPageLimit = 2
        // viewPage的回调监听
        val mediator = TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager,
        ) { tab, position -> setupTab(tab, position) }
        // 别忘了执行Mediator的方法
        mediator.attach()
        // Tints both title bar icons with `icon_black` using `SRC_ATOP`. The `!!` throws if either
        // view is missing from the title bar layout.
        titleBar.findViewById<ImageView>(R.id.right_btn1)!!.setColorFilter(ContextCompat.getColor(titleBar.context, R.color.icon_black),PorterDuff.Mode.SRC_ATOP)
        titleBar.findViewById<ImageView>(R.id.right_btn2)!!.setColorFilter(ContextCompat.getColor(titleBar.context, R.color.icon_black),PorterDuff.Mode.SRC_ATOP)
    }

    private fun setupTab(
        tab: TabLayout.Tab,
        position: Int
    ) {
        // Only positions 0 and 1 get titles. Any other position gets a null title, which leaves
        // the tab without text.
        val title: String? = when (position) {
            0 -> {
                this.getString(R.string.circle_my_join)
            }
            1 -> {
                this.getString(R.string.circle_my_manage)
            }
            else -> {
                null
            }
        }
        tab.setText(title)
        // Consuming the long press stops the tab's default long-click behaviour.
        tab.view.setOnLongClickListener { true }
        tab.setIcon(null)
    }

    // viewPage的适配器
    class MyCircleAdapter : FragmentStateAdapter {
        private val fragments: List<Fragment>

        constructor(
            fragmentActivity: FragmentActivity, fragments: List<Fragment>
        ) : super(fragmentActivity) {
            this.fragments = fragments
        }

        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }

        override fun getItemCount(): Int {
            return fragments.size
        }
    }
}
