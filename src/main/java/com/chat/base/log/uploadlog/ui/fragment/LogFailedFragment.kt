/*
 * Shows the zip name held by the view model it shares with the activity. On reload, it puts the
 * uploading step in its own place and then starts the upload again.
 */
package com.chat.base.log.uploadlog.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.chat.base.databinding.FragmentLogFailedBinding
import com.chat.base.log.uploadlog.ui.LogUploadViewModel

/**
 * The upload failed: reload starts the upload again, cancel closes the screen.
 */
class LogFailedFragment : Fragment() {

    /**
     * activityViewModels gives the instance the activity and the other steps use, so zipFileName
     * and the upload survive the fragment swap.
     */
    private val viewModel: LogUploadViewModel by activityViewModels()
    /**
     * Set only between onCreateView and onDestroyView, and nulled after that so the fragment holds
     * no dead view.
     */
    private var binding: FragmentLogFailedBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentLogFailedBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val b = binding ?: return
        b.tvId.text = viewModel.zipFileName.orEmpty()
        b.btnCancel.setOnClickListener { requireActivity().finish() }
        b.btnReload.setOnClickListener {
            // id is the container this fragment was added to, so the uploading step takes exactly
            // its place before the upload restarts.
            parentFragmentManager.beginTransaction()
                .replace(id, LogUploadingFragment.newInstance())
                .commit()
            viewModel.uploadLogs()
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): LogFailedFragment = LogFailedFragment()
    }
}
