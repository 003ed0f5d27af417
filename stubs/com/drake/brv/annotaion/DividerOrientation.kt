// Stand-in for BRV (com.github.liangjingkanji:BRV), which no registry serves: the directions a divider is drawn in.
package com.drake.brv.annotaion

enum class DividerOrientation {
    HORIZONTAL, VERTICAL, GRID
}
