/*
 * Adds a WKBaseFragment subclass to an activity and checks three things. The four setup hooks run
 * in the order presenter, view, listener, data. initView already sees a binding whose root is the
 * fragment's view. After removal, the fragment no longer holds the binding.
 */
package com.chat.base.base

import android.app.Application
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WKBaseFragmentTest {

    class Page : WKBaseFragment<ViewBinding>() {
        val steps = mutableListOf<String>()
        var rootSeenByInitView: Any? = null

        /**
         * ViewBinding has a single method, so the lambda simply returns the new FrameLayout as
         * root.
         */
        override fun getViewBinding(): ViewBinding {
            val root = FrameLayout(requireContext())
            return ViewBinding { root }
        }

        override fun initPresenter() { steps += "presenter" }
        override fun initView() {
            steps += "view"
            rootSeenByInitView = wkVBinding.root
        }
        override fun initListener() { steps += "listener" }
        override fun initData() { steps += "data" }

        fun heldBinding(): ViewBinding? = wkVBinding
    }

    @Test
    fun pageIsSetUpInOrderOnItsBindingAndLetsGoOfItWithTheView() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = Page()
        // commitNow runs the lifecycle at once, so the steps are recorded before the next line
        // reads them.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        assertEquals(listOf("presenter", "view", "listener", "data"), page.steps)
        // The view the fragment shows is the binding's root, and initView saw that same root.
        assertEquals(page.view, page.rootSeenByInitView)
        activity.supportFragmentManager.beginTransaction().remove(page).commitNow()
        // Removing the fragment destroys its view, and the base class clears wkVBinding with it.
        assertNull(page.heldBinding())
    }
}
