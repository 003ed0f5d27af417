/*
 * Built through newInstance, which stores the uploaded file's name in the arguments. The view
 * fixes the bar at full, and the copy button puts that name on the clipboard.
 */
package com.chat.base.log.uploadlog.ui.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.chat.base.databinding.FragmentLogSuccessBinding

/**
 * The upload succeeded: shows the uploaded file's name, the id support asks for, with a copy
 * button.
 */
class LogSuccessFragment : Fragment() {

    private var binding: FragmentLogSuccessBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentLogSuccessBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val b = binding ?: return
        // The text stays empty when the fragment was made without the argument.
        val fileName = arguments?.getString(ARG_FILE_NAME).orEmpty()
        // Fixed at full, because this fragment reads no progress of its own.
        b.progressBar.progress = 100
        b.tvProgress.text = "100%"
        b.tvId.text = fileName
        b.btnCopy.setOnClickListener {
            val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The file name serves as both the clip label and the copied text.
            clipboard.setPrimaryClip(ClipData.newPlainText(fileName, fileName))
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    companion object {
        private const val ARG_FILE_NAME = "file_name"

        /**
         * The name goes into arguments rather than a field, so it is still there when the system
         * recreates the fragment.
         */
        fun newInstance(fileName: String): LogSuccessFragment = LogSuccessFragment().apply {
            arguments = Bundle().apply { putString(ARG_FILE_NAME, fileName) }
        }
    }
}
