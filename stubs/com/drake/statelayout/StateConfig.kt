// Stand-in for drake's StateLayout (com.github.liangjingkanji:StateLayout), which no registry
// serves: the app-wide default layouts of the loading, empty and error states.
package com.drake.statelayout

import androidx.annotation.LayoutRes
import android.view.View

object StateConfig {
    @LayoutRes
    @JvmStatic
    var emptyLayout: Int = View.NO_ID

    @LayoutRes
    @JvmStatic
    var errorLayout: Int = View.NO_ID

    @LayoutRes
    @JvmStatic
    var loadingLayout: Int = View.NO_ID
}
