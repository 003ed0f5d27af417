/*
 * Edits a memo's remark text and its attached list of contact channel IDs, then returns both to
 * the caller as an activity result. start() packs a NoteRemarkType and a MemoDbEntry into the
 * intent, and initView unpacks them, seeds oldChannels from the entry and shows them in the
 * adapter. The contact picker's result rewrites emoDbEntry.contacts and oldChannels. On confirm,
 * the NoteCreate type returns at once, while NoteList first calls viewModel.remarkContent and
 * returns only from its success callback.
 */
package com.chat.wknote2.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.chat.api.entity.chanel.WKChannel
import com.chat.base.db.memo.entry.MemoDbEntry
import com.chat.base.ext.click
import com.chat.base.kotlin.StatusConst
import com.chat.base.kotlin.base.BaseActivity
import com.chat.uikit.contacts.FriendUIEntity
import com.chat.uikit.contacts.RemarkContactsAdapter
import com.chat.uikit.contacts.choosecontacts.ChooseContacts2Activity
import com.chat.wknote2.activity.notelist.Note2ViewModel
import com.chat.wknote2.activity.notelist.NoteRemarkType
import com.chat.wknote2.databinding.ActivityNoteRemarkBinding
import com.chat.wkvip.dialog.VipOpenDialog
import com.hjq.gson.factory.GsonFactory
import com.chat.base.ext.CoroutineUtils

/**
 *    desc   : 备注
 */
class NoteRemarkActivity : BaseActivity<ActivityNoteRemarkBinding, Note2ViewModel>() {
    /**
     * Channel IDs currently shown. They are passed to the picker as the preselection and compared
     * with each new pick to decide whether the confirm button turns on.
     */
    private var oldChannels = ArrayList<String>()
    private lateinit var emoDbEntry: MemoDbEntry
    /**
     * The list last returned by the picker, null until a pick arrives.
     */
    private var contacts: ArrayList<String>? = null
    private lateinit var noteRemarkType: NoteRemarkType
    /**
     * Tapping an item in this adapter opens the contact picker again.
     */
    private val selectedAdapter: RemarkContactsAdapter by lazy {
        RemarkContactsAdapter { toContact() }
    }
    /**
     * Registered while the activity is being constructed, because result launchers must be
     * registered before the activity is started.
     */
    private val chooseResultLac: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK && it.data != null) {
                val selectContacts = it.data?.getStringArrayListExtra("contacts") // 返回的被选择的数组
                contacts = selectContacts
                // A null or empty selection is stored as an empty string rather than as JSON.
                if (!selectContacts.isNullOrEmpty()) {
                    emoDbEntry.contacts = GsonFactory.getSingletonGson().toJson(selectContacts)
                } else {
                    emoDbEntry.contacts = ""
                }
                // At this point oldChannels still holds the previous selection, so the comparison
                // must come before the overwrite below. For example, old [a,b] and new [a] enables
                // the button, and a null contacts list also compares unequal.
                if (oldChannels != contacts) {
                    binding.titleBar.setRightBtn3Enabled(true)
                }
                val data = contacts?.map {
                    val channel = WKChannel()
                    channel.channelID = it
                    return@map FriendUIEntity(channel)
                }
                // If the picker returned no list, oldChannels is left as it was and the adapter
                // receives null.
                if (data != null) {
                    val toList = data.map { it.channel.channelID }
                    oldChannels.clear()
                    oldChannels.addAll(toList)
                }
                selectedAdapter.setList(data)
            }
        }

    @SuppressLint("ResultFragmentFragment")
    companion object {
        private const val TAG = "NoteRemarkActivity"
        private const val NOTE_REMARK_TYPE = "noteRemarkType"
        private const val MEMO_DB_ENTRY = "memoDbEntry"

        /**
         * @param context Context
         * @param entry MemoDbEntry
         * @param type NoteRemarkType 页面类型
         * @param launcher ActivityResultLauncher<Intent>
         */
        fun start(
            context: Context,
            entry: MemoDbEntry,
            type: NoteRemarkType,
            launcher: ActivityResultLauncher<Intent>,
        ) {
            val intent = Intent(context, NoteRemarkActivity::class.java)
            intent.putExtra(NOTE_REMARK_TYPE, type)
            intent.putExtra(MEMO_DB_ENTRY, entry)
            launcher.launch(intent)
        }
    }


    override fun isShowTopPadding(): Boolean = false

    /**
     * 完成按钮 设置返回内容
     */
    private fun finishSetResult() {
        // Puts the result extras into the activity's own starting intent and returns that intent.
        // "contacts" is the JSON string or an empty string.
        intent.putExtra("updateType", 3)// 请求类型
        intent.putExtra("memo_no", emoDbEntry.memo_no) // 便签id
        intent.putExtra("result", emoDbEntry.remark)
        intent.putExtra("contacts", emoDbEntry.contacts)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }


    /**
     * 联系人列表
     */
    private fun initAdapterData() {
        // Builds the rows off the main thread, then posts the list back to the UI thread for the
        // adapter.
        CoroutineUtils.runInBackground(this, task = {
            val data = oldChannels.map {
                val channel = WKChannel()
                channel.channelID = it
                return@map FriendUIEntity(channel)
            }
            runOnUiThread {
                selectedAdapter.setList(data)
            }
        })
    }

    private fun toContact() {
        val intent = Intent(this, ChooseContacts2Activity::class.java)
        // The current selection is sent so the picker can open with these channels already chosen.
        intent.putStringArrayListExtra("channelIds", oldChannels)
        intent.putExtra("type", 3)
        intent.putExtra("limit", 3)
        chooseResultLac.launch(intent)
    }


    @SuppressLint("NotifyDataSetChanged")
    override fun initView() {
        binding.remarkContacts.adapter = selectedAdapter
        (intent.getParcelableExtra<Parcelable>(NOTE_REMARK_TYPE) as? NoteRemarkType)?.let { remarkType ->
            noteRemarkType = remarkType
            (intent.getParcelableExtra<Parcelable>(MEMO_DB_ENTRY) as? MemoDbEntry)?.let { entry ->
                emoDbEntry = entry
                oldChannels.addAll(entry.contactsToList())
                initAdapterData()
                binding.contentEt.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    }

                    override fun afterTextChanged(s: Editable?) {
                        //将回车符删除
                        s?.let {
                            // Newlines are stripped. Replacing the Editable fires afterTextChanged
                            // again, but that second pass finds no newline, so it does not loop.
                            val content = s.toString().replace("\n", "")
                            if (content != s.toString()) {
                                it.replace(0, s.length, content)
                            }
                        }
                        binding.ivDelete.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
                        // Confirm is enabled only when the text differs from the stored remark.
                        // For example, stored "hi" and typed "hi" leaves it disabled.
                        val sIsEnabled = s.toString() != emoDbEntry.remark
                        binding.titleBar.setRightBtn3Enabled(sIsEnabled)
                    }

                })
                // Set after the watcher is attached so the watcher runs for the initial text. A
                // stored remark "hi " shows as "hi", which differs from the stored value, so
                // confirm starts enabled.
                binding.contentEt.setText(emoDbEntry.remark?.trimEnd())
            }
        }
    }

    override fun initClick() {
        binding.titleBar.btnBack.click { finish() }
        binding.rlContacts.setOnClickListener {
            toContact()
        }
        binding.ivDelete.setOnClickListener {
            binding.contentEt.setText("")
        }
        binding.titleBar.rightBtn3.click {
            // The saved remark never keeps trailing whitespace.
            val remark = binding.contentEt.text.toString().trimEnd()
            emoDbEntry.remark = remark
            when (noteRemarkType) {
                is NoteRemarkType.NoteCreate -> {
                    return@click finishSetResult()
                }

                is NoteRemarkType.NoteList -> {
                    // Takes three callbacks: one on success, one that toasts an error message, and
                    // a trailing one that shows the VIP dialog.
                    viewModel.remarkContent(emoDbEntry, { finishSetResult() }, { toast(it) }) {
                        VipOpenDialog().show(supportFragmentManager, "VipOpenDialog")
                    }
                }
            }
        }
    }

    override fun initObserver() {
        // Only the Error status produces feedback; every other status is ignored.
        viewModel.status.observe(this) {
            when (it) {
                StatusConst.Status.Error -> toast("获取数据失败")
                else -> {}
            }
        }
    }
}
