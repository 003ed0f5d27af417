/*
 * Collects progressState from the view model it shares with the activity. While the view is at
 * least started, it mirrors each value into the bar and the percent text. Cancel closes the whole
 * activity, not just this step.
 */
package com.chat.base.log.uploadlog.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.chat.base.databinding.FragmentLogUploadingBinding
import com.chat.base.log.uploadlog.ui.LogUploadViewModel
import kotlinx.coroutines.launch

/**
 * The upload step: shows the upload progress; cancel closes the screen.
 */
class LogUploadingFragment : Fragment() {

    /**
     * Shared with the activity and the other steps, so the progress shown here comes from an
     * upload started elsewhere.
     */
    private val viewModel: LogUploadViewModel by activityViewModels()
    private var binding: FragmentLogUploadingBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentLogUploadingBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val b = binding ?: return
        b.btnCancel.setOnClickListener { requireActivity().finish() }
        // Tied to the view's lifecycle, so collection ends by onDestroyView, before binding is
        // nulled; the captured b stays valid for that whole span.
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and restarted on return,
            // so nothing is drawn while the screen is hidden.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.progressState.collect { progress ->
                    b.progressBar.progress = progress
                    // A value of 42 shows as "42%".
                    b.tvProgress.text = "$progress%"
                }
            }
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): LogUploadingFragment = LogUploadingFragment()
    }
}
