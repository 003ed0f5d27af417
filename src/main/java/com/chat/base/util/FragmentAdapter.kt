/*
 * Builds pager adapters over a fixed list of fragments. They are hosted by either an activity's
 * support fragment manager or a fragment's child fragment manager. The FragmentStateAdapter
 * variants return the given instances rather than creating new ones, and key each page by its
 * fragment's hash code.
 */
package com.chat.base.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

fun fragmentPagerAdapter(activity: FragmentActivity, fragments: List<Fragment>, titles: List<String>? = null): BaseFragmentPagerAdapter {
    val fragmentManager = activity.supportFragmentManager
    return BaseFragmentPagerAdapter(fragmentManager, fragments, titles)
}

/**
 * getItemId and containsItem both derive ids from hashCode, so an id reported for a position is
 * matched again by containsItem while that fragment remains in the list.
 */
fun fragmentAdapter(activity: FragmentActivity, fragments: List<Fragment>): FragmentStateAdapter {

    return object : FragmentStateAdapter(activity) {

        override fun getItemCount() = fragments.size

        override fun createFragment(position: Int) = fragments[position]

        override fun getItemId(position: Int) = fragments[position].hashCode().toLong()

        override fun containsItem(itemId: Long) =
            fragments.any { it.hashCode().toLong() == itemId }
    }
}

/**
 * Uses childFragmentManager so the pages are nested under the given fragment.
 */
fun fragmentPagerAdapter(fragment: Fragment, fragments: List<Fragment>, titles: List<String>? = null): BaseFragmentPagerAdapter {
    return BaseFragmentPagerAdapter(fragment.childFragmentManager, fragments, titles)
}

fun fragmentAdapter(fragment: Fragment, fragments: List<Fragment>): FragmentStateAdapter {

    return object : FragmentStateAdapter(fragment) {

        override fun getItemCount() = fragments.size

        override fun createFragment(position: Int) = fragments[position]

        override fun getItemId(position: Int) = fragments[position].hashCode().toLong()

        override fun containsItem(itemId: Long) =
            fragments.any { it.hashCode().toLong() == itemId }
    }
}
