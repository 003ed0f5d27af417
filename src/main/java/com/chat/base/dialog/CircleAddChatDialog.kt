/*
 * Shows a bottom sheet describing a circle and lets the user accept a shared invitation to it.
 * newInstance packs the circle fields into the fragment arguments, and onCreate copies them back
 * into fields. onCreateDialog then inflates the layout and calls initView, which fills the views
 * and wires the two buttons. Tapping add builds a ReceiveShareReq from circleNo, channelID,
 * channelType and fromUID, sends it through CircleService in the hosting activity's lifecycle
 * scope, and reports the outcome with a toast.
 */
package com.chat.base.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.chat.api.entity.circle.ReceiveShareReq
import com.chat.api.ext.toFullUrl
import com.chat.api.net.RetrofitUtils
import com.chat.api.result.toApiFailure
import com.chat.api.service.CircleService
import com.chat.base.R
import com.chat.base.base.BaseApp
import com.chat.base.databinding.DialogCircleAddcircleBinding
import com.chat.base.ext.applyCommonBottomSheetEdgeToEdge
import com.chat.base.glide.GlideLoader
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.luck.picture.lib.utils.ToastUtils
import kotlinx.coroutines.launch
import java.util.Objects

class CircleAddChatDialog : BottomSheetDialogFragment() {

    private lateinit var binding: DialogCircleAddcircleBinding
    /**
     * Created once per fragment instance; onAddClick sends its request through this service.
     */
    private val circleService = RetrofitUtils.createService(CircleService::class.java)


    private var circleNo: String? = null
    private var name: String? = null
    //简介
    private var synopsis: String? = null
    private var coverPath: String? = null
    /**
     * Filled from the arguments in onCreate; getLong yields 0 when the key is absent.
     */
    private var memberCount: Long? = 0
    private var channelID: String? = null
    private var channelType: Byte = 0
    private var fromUID: String? = null

    @SuppressLint("SetTextI18n")
    private fun initView() {
        binding.circleNameTv.setText(name)
        // The circleID resource is a format pattern whose placeholder receives circleNo; with no
        // context the text is set to null.
        binding.circleDescTv.setText(context?.let {
            String.format(
                it.getString(R.string.circleID),
                circleNo
            )
        })
        // Avatar loading is skipped when no cover path was passed; the path is already a full URL
        // because newInstance applied toFullUrl.
        coverPath?.let {
            context?.let { ctx ->
                GlideLoader.round(
                    ctx,
                    it,
                    binding.circleAvatarIv
                )
            }
        }
        binding.circlePeopleTv.setText("" + memberCount)
        // A null synopsis is concatenated as the literal text null after the label.
        binding.circleDescBottm.setText(getString(R.string.introduction) + "：" + synopsis)
        binding.circleCancel.setOnClickListener {
            onCancelClick(it)
        }
        binding.circleAdds.setOnClickListener {
            onAddClick(it)
        }
    }

    private fun onAddClick(view: View) {
        // channelID, circleNo and fromUID must all be present; a missing one throws here, before
        // any request is built or sent.
        val receiveChannel = ReceiveShareReq.ReceiveChannel(Objects.requireNonNull(channelID)!!, channelType)
        val receiveShareReq = ReceiveShareReq(circleNo!!, receiveChannel, fromUID!!)
        // The request runs in the activity's scope rather than the fragment's, so it keeps running
        // after the dismiss() below; with no activity attached nothing is sent.
        activity?.lifecycleScope?.launch {
            try {
                val response = circleService.receiveShareCircle(receiveShareReq)
                // Any status other than exactly 200, including a null response, counts as failure
                // and shows the server message, or the text null when there is none.
                if (response?.status == null || response.status != 200) {
                    ToastUtils.showToast(BaseApp.context, "" + response?.msg)
                    return@launch
                }

                ToastUtils.showToast(BaseApp.context, BaseApp.context.getString(R.string.successful))
            } catch (e: Exception) {
                // Exceptions from the call are mapped to an API failure, and its message is shown.
                ToastUtils.showToast(BaseApp.context, e.toApiFailure().message)
            }
        }

        // Runs right after launch rather than after the response, so the sheet closes while the
        // request is still in flight; the toasts therefore use the application context.
        dismiss()
    }


    private fun onCancelClick(view: View) {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before onCreateDialog builds the dialog.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
        arguments?.let {
            circleNo = it.getString("circleNo")
            name = it.getString("name")
            synopsis = it.getString("synopsis")
            coverPath = it.getString("coverPath")
            memberCount = it.getLong("memberCount")
            channelID = it.getString("channelID")
            channelType = it.getByte("channelType")
            fromUID = it.getString("fromUID")

        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The binding is created here because the content view is set on the dialog directly;
        // initView below depends on it.
        binding = DialogCircleAddcircleBinding.inflate(LayoutInflater.from(context))
        dialog.setContentView(binding.root)
        (dialog as? BottomSheetDialog)?.applyCommonBottomSheetEdgeToEdge(
            binding.root,
            R.drawable.shap_bottom_sheet_bg
        )

        initView()
        return dialog
    }

    fun showBottomSheet(
        manager: FragmentManager,
        tag: String
    ) {
        // Flushes earlier pending transactions so that any previous show or dismiss has settled;
        // the show itself is posted to the main looper and runs on a later pass.
        manager.executePendingTransactions()
        manager.beginTransaction()
        Handler(Looper.getMainLooper()).post {
            show(manager, tag)
        }
    }

    interface OnSelectListener {
        fun onClick(
            channelID: String,
            fromUID: String,
            circleNo: String,
            channelType: Byte
        )
    }

    companion object {
        /**
         * Values go into the arguments bundle, which survives fragment recreation unlike plain
         * fields, so onCreate can always rebuild them.
         */
        fun newInstance(
            circleNo: String,
            reserved: String,
            name: String,
            synopsis: String,
            coverPath: String,
            memberCount: Long,
            channelID: String,
            channelType: Byte,
            fromUID: String
        ): CircleAddChatDialog {

            val dialog = CircleAddChatDialog()
            val args = Bundle()
            args.putString("circleNo", circleNo)
            args.putString("name", name)
            args.putString("synopsis", synopsis)
            // The path is stored already expanded to a full URL, and initView hands it to Glide
            // unchanged.
            args.putString("coverPath", coverPath.toFullUrl())
            args.putLong("memberCount", memberCount)
            args.putString("channelID", channelID)
            args.putByte("channelType", channelType)
            args.putString("fromUID", fromUID)
            dialog.arguments = args
            return dialog
        }
    }
}
