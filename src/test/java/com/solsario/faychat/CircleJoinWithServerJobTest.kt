package com.solsario.faychat

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.chat.base.act.WKCropImageActivity
import com.chat.base.dialog.CircleSelectTypeDialog
import com.chat.circle.R
import com.chat.uikit.fragment.chat.ConversationsFragment
import com.chat.wkcircle.adapter.CircleMemberRemoveAdapter
import com.chat.wkcircle.adapter.CircleMemberReviewAdapter
import com.chat.wkcircle.adapter.CircleMyManageAdapter
import com.chat.wkcircle.ui.CircleCircleMyActivity
import com.chat.wkcircle.ui.CircleCreateActivity
import com.chat.wkcircle.ui.CircleCreateStatusActivity
import com.chat.wkcircle.ui.CircleEditActivity
import com.chat.wkcircle.ui.CircleMemberRemoveActivity
import com.chat.wkcircle.ui.CircleReviewActivity
import com.chat.wkcircle.ui.CircleSettingActivity
import com.chat.wkcircle.ui.CircleSquareActivity
import com.chat.wkcircle.ui.fragment.CircleMyManageFragment
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Circles against the running server stand-in: the app's user opens the circle square from the
 * chats tab, "my circles", and creates a circle on the create screen (an empty name keeps the
 * button off, a blank one is refused with the message shown); turns on application review in the
 * circle's settings; a second account, Bob (over the API), finds the circle by its number and
 * applies; the app's user agrees on the review screen, and the circle's member list (managing its
 * members) shows Bob. An agree that fails (the application already handled, the circle disbanded)
 * is told once and reloads the review list once, with no loop of requests and toasts.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(qualifiers = PHONE)
class CircleJoinWithServerJobTest {

    @Test
    fun aCircleCreatedInTheAppIsFoundAppliedToAndJoinedByAnotherAccount() {
        val me = registerOnServer()
        val bob = registerOnServer()
        val (home, screen) = loginThroughScreens(me).let { it.home to it.screen }
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // The view is found when the tap comes, after what the looper holds (a list's row may be redrawn meanwhile).
        fun tap(view: () -> View) {
            Thread.sleep(600) // taps closer than 500 ms apart are dropped
            screen.idle()
            tapAsUser(view())
            screen.idle()
        }
        fun started(cls: Class<out Activity>): Intent {
            var intent: Intent? = null
            screen.waitUntil {
                intent = generateSequence { app.nextStartedActivity }.firstOrNull { it.component?.className == cls.name }
                intent != null
            }
            return intent!!
        }
        fun <T : Activity> open(cls: Class<T>): T = Robolectric.buildActivity(cls, started(cls)).setup().get()
        fun RecyclerView.row(position: Int, id: Int): View {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
            return findViewHolderForAdapterPosition(position)!!.itemView.findViewById(id)
        }

        tap { home.supportFragmentManager.fragments.filterIsInstance<ConversationsFragment>().single().fragmentBinding.llCircle }
        tap { open(CircleSquareActivity::class.java).binding.llMyCircle }
        val mine = open(CircleCircleMyActivity::class.java)
        tap { mine.titleBar.rightBtn2 }
        val create = open(CircleCreateActivity::class.java)
        create.binding.etCircleDesc.findViewById<EditText>(R.id.edit_text).setText("Walks on weekends")
        tap { create.binding.llCircleType }
        val types = create.supportFragmentManager.fragments.filterIsInstance<CircleSelectTypeDialog>().single()
        tap { types.dialog!!.findViewById(com.chat.base.R.id.tvConfirm) }
        tap { create.binding.llCircleCover }
        // The user picks a picture in the picture selector; the crop screen, whose picture check
        // needs an NSFW model this host lacks (README), hands back the cropped file.
        val picture = File(create.cacheDir, "cover.png").apply {
            outputStream().use { Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(LocalMedia().apply { path = picture.path }))
        shadowOf(create).receiveResult(started(WKCropImageActivity::class.java), Activity.RESULT_OK, Intent().putExtra("path", picture.path))
        assertFalse(create.binding.tvCircleCreate.isEnabled) // no name yet
        create.binding.etCircleName.setText("    ")
        tap { create.binding.tvCircleCreate }
        screen.waitUntil { ShadowToast.getTextOfLatestToast() == "圈子名称不能为空" }
        create.binding.etCircleName.setText("Hill walkers")
        tap { create.binding.tvCircleCreate }
        started(CircleCreateStatusActivity::class.java)

        mine.binding.tabLayout.getTabAt(1)!!.select()
        val managed = mine.supportFragmentManager.fragments.filterIsInstance<CircleMyManageFragment>().single().binding.recyclerView
        screen.waitUntil { (managed.adapter as CircleMyManageAdapter).data.any { it.name == "Hill walkers" } }
        val circleNo = (managed.adapter as CircleMyManageAdapter).data.single().circle_no
        tap { managed.row(0, R.id.tvEdit) }
        tap { open(CircleEditActivity::class.java).binding.llCircleSetting }
        val settings = open(CircleSettingActivity::class.java)
        tap { settings.binding.auditswitch }
        tap { settings.titleBar.rightBtn3 }
        screen.waitUntil { settings.isFinishing }

        val found = bob.call("GET", "circle/search?circle_no=$circleNo").asJsonObject
        assertEquals("Hill walkers", found["name"].asString)
        bob.call("POST", "circle/members/apply", """{"circle_no":"$circleNo"}""")

        tap { managed.row(0, R.id.tvReview) }
        val review = open(CircleReviewActivity::class.java)
        screen.waitUntil { (review.binding.recyclerView.adapter as CircleMemberReviewAdapter).data.any { it.uid == bob.uid } }
        tap { review.binding.recyclerView.row(0, R.id.tvAgree) }
        screen.waitUntil { (review.binding.recyclerView.adapter as CircleMemberReviewAdapter).data.isEmpty() }

        tap { managed.row(0, R.id.tvEdit) }
        tap { open(CircleEditActivity::class.java).binding.llCircleManage }
        val members = open(CircleMemberRemoveActivity::class.java)
        screen.waitUntil { (members.binding.recyclerView.adapter as CircleMemberRemoveAdapter).data.any { it.uid == bob.uid } }

        // Agree taps that fail: on an application the owner already agreed to over the API, then in
        // the circle the owner disbanded there. Each failure is told once and the list asked for once.
        val (carol, dave) = List(2) { registerOnServer().also { it.call("POST", "circle/members/apply", """{"circle_no":"$circleNo"}""") } }
        tap { managed.row(0, R.id.tvReview) }
        val again = open(CircleReviewActivity::class.java)
        val applicants = again.binding.recyclerView.adapter as CircleMemberReviewAdapter
        screen.waitUntil { applicants.data.map { it.uid } == listOf(carol.uid, dave.uid) }
        val listRequest = Regex("HTTP GET /v1/circle/members/apply\\?circle_no=$circleNo&")
        /** Agree on the first row; once [done] (given the toasts since), a second on: the toasts and list requests since the tap. */
        fun failedAgree(done: (Int) -> Boolean): Pair<Int, Int> {
            val (toasts, lists) = ShadowToast.shownToastCount() to listRequest.findAll(serverLog()).count()
            tap { again.binding.recyclerView.row(0, R.id.tvAgree) }
            screen.waitUntil { done(ShadowToast.shownToastCount() - toasts) }
            repeat(20) { Thread.sleep(50); screen.idle() }
            return ShadowToast.shownToastCount() - toasts to listRequest.findAll(serverLog()).count() - lists
        }
        me.call("POST", "circle/members/agree", """{"circle_no":"$circleNo","uid":"${carol.uid}"}""")
        assertEquals(1 to 1, failedAgree { applicants.data.map { it.uid } == listOf(dave.uid) })
        assertEquals("申请不存在", ShadowToast.getTextOfLatestToast())
        me.call("POST", "circle/disband", """{"circle_no":"$circleNo"}""")
        assertEquals(2 to 1, failedAgree { it >= 2 }) // the agree's failure and the reload's, the reload not asked again
        assertEquals("圈子不存在", ShadowToast.getTextOfLatestToast())
    }
}
