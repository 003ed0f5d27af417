package com.chat.base.views.swipeback

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** An activity the user can close by swiping from the screen edge. */
open class SwipeBackActivity : AppCompatActivity() {

    val swipeBackLayout: SwipeBackLayout by lazy { SwipeBackLayout(this) }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        swipeBackLayout.attachToActivity(this)
    }

}
