/*
 * Shows a bottom-anchored dialog that lists strings in a vertical RecyclerView and lets the user
 * pick one. The init block builds and wires everything once, and show() must be called to display
 * it. When a scroll comes to rest, the row under the list's centre becomes selectedPosition.
 * Confirm passes data[selectedPosition] and its index to onConfirm and then dismisses. Cancel only
 * dismisses.
 */
package com.chat.wkcircle.util

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chat.circle.R

@SuppressLint("MissingInflatedId")
class WheelPickerDialog(
    context: Context,
    private val data: List<String>,
    private val initialPosition: Int = 0,
    private val onConfirm: (selectedItem: String, selectedPosition: Int) -> Unit
) {

    private val dialog: Dialog = Dialog(context)

    /**
     * This changes only when a scroll settles, so a user who never scrolls confirms
     * initialPosition. It must therefore be a valid index into data, or confirming throws.
     */
    private var selectedPosition: Int = initialPosition

    init {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.dialog_wheel_picker, null)

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(view)
        // The transparent window background lets the layout's own background show, stretched full
        // width and pinned to the bottom.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog.window?.setGravity(Gravity.BOTTOM)

        // The !! calls make construction throw if the layout lacks any of these ids.
        val recyclerView: RecyclerView = view.findViewById<CustomWheelPickerRecyclerView>(R.id.recyclerView)!!
        val btnConfirm: View = view.findViewById<View>(R.id.btnConfirm)!!
        val btnCancel: View = view.findViewById<View>(R.id.btncancel)!!

        recyclerView.layoutManager = LinearLayoutManager(context)
        val adapter = WheelPickerAdapter(data)
        recyclerView.adapter = adapter

        recyclerView.scrollToPosition(initialPosition)

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // When scrolling stops, take the child at the list's centre point (for example
                // 540,300 in a 1080x600 list). If a gap lies there, the selection stays as it was.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val centerX = recyclerView.width / 2f
                    val centerY = recyclerView.height / 2f
                    val view = recyclerView.findChildViewUnder(centerX, centerY)
                    view?.let {
                        val position = recyclerView.getChildAdapterPosition(it)
                        selectedPosition = position
                        // This asks the layout manager to bring the chosen row into view. Any
                        // resulting scroll ends in another idle state, which re-runs this check.
                        recyclerView.smoothScrollToPosition(position)
                    }
                }
            }
        })

        btnConfirm.setOnClickListener { confirmSelection(it) }
        btnCancel.setOnClickListener { dismissDialog(it) }
    }

    private fun confirmSelection(view: View) {
        val selectedItem = data[selectedPosition]
        onConfirm(selectedItem, selectedPosition)
        dialog.dismiss()
    }

    private fun dismissDialog(view: View) {
        dialog.dismiss()
    }

    fun show() {
        dialog.show()
    }
}
