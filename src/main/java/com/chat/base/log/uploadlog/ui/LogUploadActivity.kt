/*
 * Runs the log upload screen: it reads the file paths and description given to startActivity,
 * passes them to the view model, and shows the uploading fragment on first creation. While the
 * activity is started, it collects navigation events from the view model. Those events swap in the
 * failure or success fragment, or show the title bar share button once a zip file exists. That
 * button shares the zip through a content Uri. Back pops the fragment back stack when it has
 * entries and otherwise finishes.
 */
package com.chat.base.log.uploadlog.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.chat.base.R
import com.chat.base.databinding.ActivityLogUploadBinding
import com.chat.base.ext.click
import com.chat.base.kotlin.base.BaseActivity
import com.chat.base.log.uploadlog.ui.fragment.LogFailedFragment
import com.chat.base.log.uploadlog.ui.fragment.LogSuccessFragment
import com.chat.base.log.uploadlog.ui.fragment.LogUploadingFragment
import com.chat.base.storage.AppFileUriResolver
import com.chat.base.util.ShareUtil
import java.io.File
import kotlinx.coroutines.launch

/**
 * 日志上传主Activity
 * 
 * 主要功能：
 * 1. 管理上传流程
 * 2. 显示上传进度
 * 3. 显示上传结果
 * 4. 处理分享操作
 */
class LogUploadActivity : BaseActivity<ActivityLogUploadBinding, LogUploadViewModel>() {

    companion object {
        /**
         * These keys must match between startActivity and onCreate, which reads them back.
         */
        const val EXTRA_PATH = "path"
        const val EXTRA_DESC = "desc"
        
        fun startActivity(context: Context, paths: ArrayList<String>, desc: String?) {
            val i = Intent(context, LogUploadActivity::class.java)
            i.putStringArrayListExtra(EXTRA_PATH, paths)
            // A null desc is not stored, so onCreate falls back to an empty string.
            desc?.let { i.putExtra(EXTRA_DESC, it) }
            context.startActivity(i)
        }
    }



    override fun initView() {
    }

    override fun initBack(ivBack: ImageView) {
        ivBack.click {
            if (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStack()
            } else {
                finish()
            }
        }
    }

    override fun initClick() {
        titleBar.rightBtn1.setOnClickListener {
            onShareClick()
        }
    }

    override fun initObserver() {
        lifecycleScope.launch {
            // Collection is cancelled when the activity drops below STARTED and restarts on
            // return, so no fragment transaction runs while stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.navigateFlow.collect { event ->
                        when (event) {
                            is NavigateEvent.GoFailure -> switchFragment(LogFailedFragment.newInstance())
                            is NavigateEvent.GoSuccess -> {
                                // The success screen needs a zip name; when it is null, no switch
                                // happens and the current fragment stays.
                                viewModel.zipFileName?.let { switchFragment(LogSuccessFragment.newInstance(it)) }
                            }

                            NavigateEvent.ShowShare -> {
                                // The button is visible only when the view model holds a zip file,
                                // and hidden otherwise.
                                titleBar.rightBtn1.visibility = if(viewModel.zipFile == null)View.GONE else View.VISIBLE
                            }

                        }
                    }
                }
            }
        }
    }

    private fun onShareClick() {
        // Clicks do nothing until a zip file is available.
        val zipFile = viewModel.zipFile ?: return
        shareZipFile(zipFile)
    }

    /**
     * 分享zip文件
     * 
     * @param zipFile zip文件
     */
    private fun shareZipFile(zipFile: File) {
        // The file is turned into a Uri so the share target receives a Uri instead of a raw path,
        // tagged with the zip MIME type.
        val zipUri = AppFileUriResolver.uriForFile(this, zipFile)
        ShareUtil.share(this, zipUri, "application/zip")
    }

    override fun isShowTopPadding(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no path extra, the view model is not told about any files, but the uploading
        // fragment is still shown.
        val paths = intent?.getStringArrayListExtra(EXTRA_PATH)
        val desc = intent?.getStringExtra(EXTRA_DESC) ?: ""
        paths?.let {
            viewModel.handleIntentExtras(it, desc)
        }
        // On recreation the fragment manager restores the shown fragment, so this avoids covering
        // a success or failure screen with the uploading one.
        if (savedInstanceState == null) {
            switchFragment(LogUploadingFragment.newInstance())
        }
    }

    /**
     * 切换Fragment
     *
     * @param fragment 要显示的Fragment
     */
    private fun switchFragment(fragment: Fragment) {
        // replace is not added to the back stack, so each switch discards the previous fragment
        // rather than keeping it for back.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, fragment)
            .commit()
    }
}
