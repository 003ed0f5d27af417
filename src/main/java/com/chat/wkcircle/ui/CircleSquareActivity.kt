package com.chat.wkcircle.ui

import android.content.Intent
import android.graphics.PorterDuff
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.chat.api.entity.circle.CircleCityModel
import com.chat.api.entity.circle.CircleGetFilterModel
import com.chat.base.ext.ApiResponse
import com.chat.base.ext.toApiResponse
import com.chat.base.kotlin.base.BaseActivity
import com.chat.base.kotlin.base.BaseViewModel
import com.chat.base.util.TimeUtil
import com.chat.circle.R
import com.chat.circle.databinding.ActivityCircleSquareBinding
import com.chat.wkcircle.notify.CircleNoticeActivity
import com.chat.wkcircle.service.CircleServiceProvider
import com.chat.wkcircle.ui.fragment.CircleMomentsNewsFragment
import com.google.android.material.tabs.TabLayoutMediator
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.launch

/**
 * 圈子广场: the circle moments of the chosen circles and cities (News) and the user's own circle
 * moments (My), with the unread notice count, the send/view restriction tips, filter and publish.
 */
class CircleSquareActivity : BaseActivity<ActivityCircleSquareBinding, BaseViewModel>() {

    /** Cities chosen in the filter; handed to CircleFilterActivity as its remote selection. */
    var citys: List<CircleCityModel.ProvinceModel.CityModel> = arrayListOf()

    /** Whether a filter is in force; tints the filter button. */
    var filterImage: Boolean = false
        set(value) {
            field = value
            tintFilterButton()
        }

    /** Set after a News refresh; the unread count is fetched again on the next resume. */
    var needGetUnreadCount: Boolean = false

    private val newsFragment by lazy { CircleMomentsNewsFragment.newInstance(CircleMomentsNewsFragment.News) }
    private val myFragment by lazy { CircleMomentsNewsFragment.newInstance(CircleMomentsNewsFragment.My) }

    override fun supportSlideBack(): Boolean = false

    override fun initView() {
        titleBar.title.setText(R.string.circle_square_title)
        val fragments = listOf<Fragment>(newsFragment, myFragment)
        val viewPager = findViewById<ViewPager2>(R.id.viewPager)!!
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment = fragments[position]
            override fun getItemCount(): Int = fragments.size
        }
        viewPager.offscreenPageLimit = fragments.size
        TabLayoutMediator(binding.tabLayout, viewPager) { tab, position ->
            tab.setText(if (position == 0) R.string.circle_square_news else R.string.circle_square_my)
        }.attach()
        getMomentFilter()
        getForbiddenList()
    }

    override fun initClick() {
        titleBar.rightBtn1.setOnClickListener { CircleFilterActivity.start(this, ArrayList(citys)) }
        binding.fabPublish.setOnClickListener { CirclePublishActivity.start(this) }
        binding.llMyCircle.setOnClickListener {
            startActivity(Intent(this, CircleCircleMyActivity::class.java))
        }
        binding.llCircleNotify.setOnClickListener {
            binding.clCircleNotify.visibility = View.GONE
            startActivity(Intent(this, CircleNoticeActivity::class.java))
        }
        binding.llCloseNotify.setOnClickListener { binding.llFavoriteTips.visibility = View.GONE }
    }

    override fun initObserver() {
        LiveEventBus.get<Boolean>(CircleMomentsNewsFragment.EVENT_FORBIDDEN_UPDATE).observe(this) {
            getForbiddenList()
        }
    }

    override fun onResume() {
        super.onResume()
        if (needGetUnreadCount) getUnreadCount()
    }

    /**
     * The filter saved on the server: the News page waits for it before its first page.
     */
    private fun getMomentFilter() {
        lifecycleScope.launch {
            val filter: CircleGetFilterModel? = try {
                when (val result = CircleServiceProvider.getService().getMomentFilter().toApiResponse()) {
                    is ApiResponse.Success -> result.data
                    else -> null
                }
            } catch (e: Exception) {
                null
            }
            val cities = filter?.citys.orEmpty()
            val circles = filter?.circles.orEmpty()
            citys = ArrayList(cities)
            filterImage = cities.isNotEmpty() || circles.isNotEmpty()
            newsFragment.updateFilters(cities, circles)
        }
    }

    fun getUnreadCount() {
        lifecycleScope.launch {
            val count = try {
                when (val result = CircleServiceProvider.getService().getunreadcount().toApiResponse()) {
                    is ApiResponse.Success -> result.data.count ?: 0
                    else -> 0
                }
            } catch (e: Exception) {
                0
            }
            binding.clCircleNotify.visibility = if (count > 0) View.VISIBLE else View.GONE
        }
    }

    /**
     * Shows how long the user may not publish / view in any circle.
     */
    private fun getForbiddenList() {
        lifecycleScope.launch {
            val list = try {
                when (val result = CircleServiceProvider.getService().getForbiddenList().toApiResponse()) {
                    is ApiResponse.Success -> result.data.list
                    else -> null
                }
            } catch (e: Exception) {
                null
            } ?: return@launch
            val sendTime = list.maxOfOrNull { it.getSendTime() } ?: 0L
            val viewTime = list.maxOfOrNull { it.getViewTime() } ?: 0L
            binding.tvNoPublish.visibility = if (sendTime > 0) View.VISIBLE else View.GONE
            binding.tvNoView.visibility = if (viewTime > 0) View.VISIBLE else View.GONE
            if (sendTime > 0) {
                binding.tvNoPublish.text = String.format(getString(R.string.circle_no_publish), TimeUtil.INSTANCE.formatTimeSecond(this@CircleSquareActivity, sendTime))
            }
            if (viewTime > 0) {
                binding.tvNoView.text = String.format(getString(R.string.circle_no_view), TimeUtil.INSTANCE.formatTimeSecond(this@CircleSquareActivity, viewTime))
            }
        }
    }

    /**
     * A refresh of one page refreshes the other, whose list shares moments with it.
     */
    fun onMomentFragmentRefreshed(pageType: String) {
        peerOf(pageType).refreshFromPeer()
    }

    fun onMomentDeleted(pageType: String, momentNo: String) {
        peerOf(pageType).removeMomentFromPeer(momentNo)
    }

    private fun peerOf(pageType: String): CircleMomentsNewsFragment =
        if (pageType == CircleMomentsNewsFragment.News) myFragment else newsFragment

    private fun tintFilterButton() {
        val color = if (filterImage) R.color.colorAccent else R.color.icon_black
        titleBar.rightBtn1.setColorFilter(ContextCompat.getColor(this, color), PorterDuff.Mode.SRC_ATOP)
    }
}
