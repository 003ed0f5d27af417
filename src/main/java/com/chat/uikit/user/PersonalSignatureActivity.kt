/*
 * Lets the user edit their own signature and save it. initView loads the previous text from the
 * "oldStr" extra, and a TextWatcher keeps the counter, delete icon and save button in step with
 * the edit box. Saving trims trailing whitespace and closes if nothing changed. Otherwise it
 * rejects prohibited or sensitive words, then sends the "signature" field to the server. On status
 * 200 it updates the stored user info and the local PERSONAL channel if one exists, then returns
 * the text as the activity result. Focus and scroll listeners share isFocus, isFirst and
 * lastScrollY to bring the cursor line into view or drop focus near the screen bottom.
 */
package com.chat.uikit.user

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.lifecycleScope
import com.chat.api.entity.chanel.WKChannelType
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.obmeren.base.db.wkdb.manager.channel.MyChannelSyncManager
import com.chat.api.net.RetrofitUtils
import com.chat.api.service.UserService
import com.chat.base.ext.applyNavigationBarInsetToMargin
import com.chat.base.ext.click
import com.chat.base.ext.intervalControl
import com.chat.base.ext.isKeyboardVisible
import com.chat.base.kotlin.StatusConst
import com.chat.base.kotlin.base.BaseActivity
import com.chat.base.net.ResponseExceptionHandle
import com.chat.base.util.UserSpUtils
import com.chat.uikit.R
import com.chat.uikit.databinding.ActivityPersonalSignatureBinding
import com.chat.uikit.kotlin.viewmodel.PersonalSignatureViewModel
import com.chat.uikit.message.MessageProhibitWordHelper
import com.chat.uikit.message.SensitiveWordsStore
import com.google.gson.JsonObject
import com.luck.picture.lib.utils.ToastUtils
import kotlinx.coroutines.launch

class PersonalSignatureActivity : BaseActivity<ActivityPersonalSignatureBinding, PersonalSignatureViewModel>() {
    /**
     * Set true when the edit box gains focus or the scroll container is clicked.
     * clearFocusIfKeyboardVisible reads it and then always resets it to false.
     */
    var isFocus: Boolean = false
    /**
     * Read lazily from the Key_ChannelId extra, falling back to an empty string when the extra is
     * absent.
     */
    val channelId: String by lazy {
        getChannelIdFromIntent()
    }
    /**
     * Baseline that the save button and the watcher compare against. It is stored as received,
     * while the edit box shows it with trailing whitespace trimmed.
     */
    var oldStr: String = ""
    private val userService = RetrofitUtils.createService(UserService::class.java)
    /**
     * JSON property name under which the new text is sent to updateUserInfo.
     */
    val key = "signature"

    override fun applyEdgeToEdgeInsets() {
        super.applyEdgeToEdgeInsets()
        binding.clPersonalSignature.applyNavigationBarInsetToMargin()
    }

    companion object {
        const val Key_ChannelId = "Key_ChannelId"

        /**
         * 开启个性签名页
         */
        fun start(context: Context, channelId: String) {
            // Only the channel id is put in the intent. An activity opened this way finds no
            // "oldStr" extra, so it starts with empty text.
            val intent = Intent(context, PersonalSignatureActivity::class.java)
            intent.putExtra(Key_ChannelId, channelId)
            context.startActivity(intent)
        }

        private const val TAG = "PersonalSignatureActivity"
    }

    override fun isShowTopPadding(): Boolean {
        return false
    }

    private fun getChannelIdFromIntent(): String {
        return intent.getStringExtra(Key_ChannelId) ?: ""
    }

    override fun initView() {
        oldStr = intent.getStringExtra("oldStr") ?: ""
        binding.contentEt.setText(oldStr.trimEnd())
        binding.countTv.text = oldStr.length.toString()
        binding.totalTv.text = "/100"
        // Only gaining focus is handled. Losing focus leaves isFocus as it is.
        binding.contentEt.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                isFocus = true
                editFocusSelection()
            }
        }
        binding.clPersonalSignature.viewTreeObserver.addOnScrollChangedListener {
            // 监听滚动事件
            if (binding.contentEt.isFocused) {
                // 当滚动发生且输入框有焦点时，调用精确位置检查函数。
                editFocusLocation()
            }
            // Stored after the check, so the next scroll event compares against this position and
            // can tell an upward scroll.
            lastScrollY = binding.clPersonalSignature.scrollY
        }
    }

    var lastScrollY = 0
    fun editFocusLocation() {
//        用户正在向上滚动时，不触发任何自动滚动，直接返回。
        if (binding.clPersonalSignature.scrollY < lastScrollY) {
            return
        }
        val editText = binding.contentEt

        // --- 1. 获取光标坐标，用于找到光标在屏幕上的精确位置 ---
        val location = IntArray(2)
        editText.getLocationOnScreen(location)
        // Y of the edit box's top edge on screen. The cursor line's baseline is added to it below.
        val y = location[1]
        val selection = editText.selectionStart
        if (selection < 0 || editText.layout == null) return

        val layout = editText.layout
        val line = layout.getLineForOffset(selection)
        val baseline = layout.getLineBaseline(line)
        // 计算出光标在屏幕上的最终Y坐标
        val finalY = y + baseline // 光标的底部Y坐标

        val screenHeight = resources.displayMetrics.heightPixels
        val distanceToBottom = screenHeight - finalY

        // --- 2. 设置一个阈值，判断光标是否接近被键盘遮挡 ---
        // 如果光标和屏幕底部的距离小于这个值，我们就认为它可能会被键盘遮挡。
        val density = resources.displayMetrics.density
        val thresholdInPixels = (360 * density).toInt() // 将360dp转为像素

        if (distanceToBottom < thresholdInPixels) {
            500L.intervalControl {
                clearFocusIfKeyboardVisible(editText)
            }
        }
    }


    /**
     * Focus is cleared only while the keyboard shows, and only if focus was not just gained or
     * this is the first clear. After the first clear, isFirst stays false.
     */
    private fun clearFocusIfKeyboardVisible(editText: AppCompatEditText) {
        if (!isFocus || isFirst) {
            if (isKeyboardVisible()) {
                isFirst = false
                editText.clearFocus()
            }
        }
        isFocus = false
    }

    var isFirst = true
    fun editFocusSelection() {
        // 获取EditText的Layout，以便计算文本位置
        val selectionEnd = binding.contentEt.selectionEnd
        // The layout is null before the first layout pass, so nothing is scrolled then.
        val layout = binding.contentEt.layout ?: return

        // 1. 判断光标是否在最后一行
        val currentLine = layout.getLineForOffset(selectionEnd)
        // On the last line, scrolling to the bottom of the container keeps the cursor and the text
        // below it visible.
        if (currentLine == layout.lineCount - 1) {
            // 直接将滚动视图滚动到它的底部
            binding.clPersonalSignature.fullScroll(ScrollView.FOCUS_DOWN)
            // 因为已经滚到底，无需再执行后续的滚动逻辑。
            return
        }
        // 使用锚点法计算CursorY的值
        val cursorRectTop = layout.getLineTop(layout.getLineForOffset(selectionEnd))
        // The target is the cursor line's top inside the edit box, less its top padding. Example:
        // line top 480 with padding 24 scrolls the container to y 456.
        val cursorYInScroller = cursorRectTop - binding.contentEt.paddingTop
        binding.clPersonalSignature.smoothScrollTo(0, cursorYInScroller)
    }

    override fun initClick() {
        binding.clPersonalSignature.setOnClickListener { v ->
            isFocus = true
        }
        binding.contentEt.setOnClickListener { v ->
            editFocusSelection()
        }
        val ivBack = binding.titleBar.findViewById<ImageView>(R.id.ivBack)
        ivBack?.click {
            finish()
        }
        binding.ivDelete.setOnClickListener {
            // setText("") goes through the watcher's empty branch; the save button and the counter
            // are also set by hand here.
            binding.contentEt.setText("")
            // The watcher also hides the icon and sets the counter. Its empty branch enables the
            // save button only if oldStr is non-empty, so the call below overrides that and
            // enables it in every case.
            binding.ivDelete.visibility = View.GONE
            // 清空内容后，认为是有效的修改
            binding.titleBar.setRightBtn3Enabled(true)

            binding.countTv.setText("0")
        }
        binding.titleBar.rightBtn3.click {
            // 1. 实时获取当前输入框的内容
            val currentContent = binding.contentEt.text.toString().trimEnd()

            // 2. 将最新内容与初始内容进行比较
            if (currentContent == oldStr) {
                finish()
                return@click
            } else {
                //检测是否含有违禁词
                val prohibitWord = MessageProhibitWordHelper.findProhibitWord(currentContent)
                // The prohibited-word check runs before the sensitive-word list. Either hit shows
                // its own toast and leaves the text unsaved.
                if (prohibitWord.isNotEmpty()) {
                    ToastUtils.showToast(this, getString(R.string.save_fail_contain_unbanned_word))
                    return@click
                }
                //检测敏感词
                val list = SensitiveWordsStore.getSensitiveWords()?.list
                // A missing or empty word list skips the sensitive-word check, and so does empty
                // content.
                if (list != null && list.isNotEmpty() && !TextUtils.isEmpty(currentContent)) {
                    for (sensitiveWord in list) {
                        if (currentContent.contains(sensitiveWord)) {
                            ToastUtils.showToast(this, getString(R.string.save_fail_contain_sensitive_word))
                            return@click
                        }
                    }

                }
                // 使用协程执行网络请求
                lifecycleScope.launch {
                    try {
                        // 3. 调用接口
                        val jsonObject = JsonObject()
                        jsonObject.addProperty(key, currentContent)
                        val result = userService.updateUserInfo(jsonObject)

                        // 4. 处理成功响应
                        if (result.status == 200) {
                            // The stored user info is read, changed and written back as a whole,
                            // so its other fields are kept.
                            val userInfo = UserSpUtils.userInfo
                            userInfo.signature = currentContent
                            UserSpUtils.userInfo = userInfo

                            // 同步 WKDB 中的显示签名
                            val ownUid = userInfo.uid
                            // Local prefs are updated first. If no channel of type PERSONAL exists for
                            // the own uid, only the prefs copy gets the new signature.
                            val wkChannel = ChannelRepository.getChannel(ownUid, WKChannelType.PERSONAL)
                            if (wkChannel != null) {
                                wkChannel.signature = currentContent
                                // 执行本地写库
                                val newChannel = ChannelRepository.saveChannel(wkChannel, "updatePersonalSignature")
                                // The channel returned by saveChannel, not the one read above, is
                                // what gets published.
                                MyChannelSyncManager.publishOwnChannel(newChannel, "updatePersonalSignature")
                            }

                            // 构建返回数据并更新界面
                            val intent = Intent()
                            // The caller uses the value 4 to tell that the signature, not another
                            // field, was changed. The new text travels under "result".
                            intent.putExtra("updateType", 4) // 4 代表个性签名
                            intent.putExtra("result", currentContent)
                            setResult(RESULT_OK, intent)
                            ToastUtils.showToast(this@PersonalSignatureActivity, getString(R.string.save_signature_updated))
                            finish() // 保存成功后关闭Activity
                        } else {
                            // 5. 处理接口返回的错误
                            ToastUtils.showToast(this@PersonalSignatureActivity, result.msg)
                        }
                    } catch (e: Throwable) {
                        // 6. 处理网络或其他异常
                        ResponseExceptionHandle.getInstance().handleException(e)
                        // Any failure, including a thrown network error, shows the same generic
                        // toast after the shared exception handler has run.
                        ToastUtils.showToast(this@PersonalSignatureActivity, getString(R.string.saving_failed))
                    }
                }
            }
        }
        binding.contentEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) {
                    binding.ivDelete.visibility = View.GONE
                    binding.countTv.setText("0")
                    // Clearing the text is a real change only when there was an original signature
                    // to remove.
                    binding.titleBar.setRightBtn3Enabled(oldStr.isNotEmpty())
                } else {
                    // requestFocus is called on every non-empty edit, which also runs the focus
                    // listener when focus was elsewhere.
                    binding.contentEt.requestFocus()
                    if (s[0] == ' ' || s[0] == '\n') {
                        // Deleting from the Editable fires afterTextChanged again. So several
                        // leading spaces or newlines are removed one per nested call until the
                        // text starts with another character or becomes empty.
                        s.delete(0, 1)
                        binding.countTv.setText(binding.contentEt.text?.length.toString())
                    } else {
                        // Posting defers the comparison until after the current edit pass, so it
                        // sees the final text in the box.
                        binding.clPersonalSignature.post {
                            // 比较内容是否与初始值(oldStr)一致
                            if (binding.contentEt.text.toString() == oldStr) {
                                // 如果内容和原来一样，禁用按钮
                                binding.titleBar.setRightBtn3Enabled(false)
                            } else {
                                // 如果内容有变化，启用按钮
                                binding.titleBar.setRightBtn3Enabled(true)
                            }
                        }
                        editFocusSelection()

                        // The counter shows the full length, including trailing whitespace that
                        // saving would trim.
                        binding.countTv.setText(binding.contentEt.text?.length.toString())
                        if (binding.contentEt.text?.length == 0) {
                            binding.ivDelete.visibility = View.GONE
                        } else {
                            binding.ivDelete.visibility = View.VISIBLE
                        }
                    }
                }
            }

        })
    }

    override fun initObserver() {
        // Only the Error status gives feedback. Every other status is ignored.
        viewModel.status.observe(this) {
            when (it) {
                StatusConst.Status.Error -> {
                    toast("获取数据失败")
                }

                else -> {}
            }
        }
    }

    /**
     * Works together with applyEdgeToEdgeInsets, which moves the container's margin clear of the
     * navigation bar.
     */
    override fun enableEdgeToEdge(): Boolean = true

}
