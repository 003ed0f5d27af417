// Stand-in for BRV (com.github.liangjingkanji:BRV), which no registry serves: a model that may be dragged, and in
// which ItemTouchHelper directions (0: not at all).
package com.drake.brv.item

interface ItemDrag {
    var itemOrientationDrag: Int
}
