package com.solsario.faychat

import android.os.Looper
import android.widget.TextView
import androidx.startup.InitializationProvider
import com.chat.base.util.UserSpUtils
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The program's start with a session stored as after an earlier login: the manifest's providers,
 * the launcher and the privacy agreement. Returns the launcher, whose next activity is home.
 */
fun startWithStoredSession(): MainActivity {
    Robolectric.setupContentProvider(InitializationProvider::class.java)
    UserSpUtils.setUid("me")
    UserSpUtils.setToken("token-me")
    UserSpUtils.setImToken("im-token-me")
    val launcher = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    tapAsUser(ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.agreeBtn))
    shadowOf(Looper.getMainLooper()).idle()
    return launcher
}
