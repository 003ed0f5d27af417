/*
 * Shows a bottom sheet with a QR code for a caller-supplied string and lets the user save it to
 * the gallery. Callers set the string through showBottomSheet, which then shows the dialog. The
 * fragment keeps the string across recreation through the saved-instance bundle. onCreateDialog
 * inflates the binding and then calls initView, which builds the bitmap on a background dispatcher
 * and switches to the main thread for view work. The save action renders the QR container, writes
 * it off the main thread, reports success or failure with a toast and then closes the sheet.
 */
package com.chat.base.dialog

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.chat.base.R
import com.chat.base.databinding.DialogFragmentSeatShowQrCodeBinding
import com.chat.base.ext.applyCommonBottomSheetEdgeToEdge
import com.chat.base.ext.toBitmap
import com.chat.base.utils.BitmapUtil
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.king.zxing.util.CodeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SeatShowQrCodeDialog : BottomSheetDialogFragment() {
    private lateinit var binding: DialogFragmentSeatShowQrCodeBinding
    /**
     * 生成二维码的内容
     */
    private var qrString = ""
    /**
     * Stays null if QR generation returns null; then no image is set and the save button gets no
     * listener.
     */
    private var qrBitmap: Bitmap? = null

    private fun initView() {
        lifecycleScope.launch(Dispatchers.Default) {
            // 生成二维码图片
            val width = resources.displayMetrics.widthPixels
            // The QR side is 53% of the screen width, truncated to an int: a 1080 px wide screen
            // gives 572.4, so 572 px.
            val multiplier = 0.53
            val widthMultiplied = width * multiplier
            qrBitmap = CodeUtils.createQRCode(qrString, widthMultiplied.toInt(), null)

            qrBitmap?.run {
                lifecycleScope.launch(Dispatchers.Main) {
                    binding.ivQrcode.setImageBitmap(this@run)

                    binding.tvSavePic.setOnClickListener {
                        // 将二维码截图保存到相册中
                        val mBitmap: Bitmap = binding.clQrCode.toBitmap(Color.WHITE)
                        // Writing to the gallery runs off the main thread; the toasts and dismiss
                        // go back to Main.
                        lifecycleScope.launch(Dispatchers.Default) {
                            val scheme =
                                BitmapUtil.saveBitmapToGallery(
                                    requireContext(),
                                    mBitmap,
                                    "qr_code_image_${System.currentTimeMillis()}.jpg",
                                )

                            withContext(Dispatchers.Main) {
                                // A non-null result counts as success and a null result shows the
                                // failure toast; the sheet is dismissed in both cases.
                                scheme?.apply {
                                    Toast.makeText(
                                        requireContext(),
                                        getString(R.string.seat_save_pic_success),
                                        Toast.LENGTH_SHORT,
                                    ).show()
                                } ?: Toast.makeText(
                                    requireContext(),
                                    getString(R.string.seat_save_pic_failed),
                                    Toast.LENGTH_SHORT,
                                ).show()

                                dismiss()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only showBottomSheet sets the string, so after recreation this restore is the only way
        // it returns; otherwise the code is built from an empty string.
        savedInstanceState?.getString("qr_string")?.let { qrString = it }
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("qr_string", qrString)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        binding = DialogFragmentSeatShowQrCodeBinding.inflate(LayoutInflater.from(context))

        dialog.setContentView(binding.root)
        if (dialog is BottomSheetDialog) {
            dialog.applyCommonBottomSheetEdgeToEdge(binding.root, R.drawable.shap_bottom_sheet_bg)
        }

        // Must run after binding is assigned, because initView's coroutines read it.
        initView()
        return dialog
    }

    companion object {
        fun newInstance(): SeatShowQrCodeDialog {
            return SeatShowQrCodeDialog()
        }
    }

    fun showBottomSheet(
        qrString: String,
        manager: FragmentManager,
        tag: String,
    ) {
        // Set before show so that initView, reached through onCreateDialog, encodes this string.
        this.qrString = qrString
        show(manager, tag)
    }
}
