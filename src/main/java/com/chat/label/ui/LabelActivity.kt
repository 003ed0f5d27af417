/*
 * Shows, adds and deletes contact labels through LabelService, on a screen built in code: a name
 * field with a save button above a list. The labels list and listAdapter are kept in step, so row
 * N of the list is always labels[N], and the long-press handler relies on that. Every network call
 * goes through request, which runs it on lifecycleScope and turns any failure into a toast. Adding
 * or deleting a label finishes by calling loadLabels, so the list is reloaded from the server.
 */
package com.chat.label.ui

import android.os.Bundle
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.chat.api.net.RetrofitUtils
import com.chat.api.result.toApiFailure
import com.chat.label.R
import com.chat.label.entity.Label
import com.chat.label.service.LabelService
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * The user's contact labels: each row shows a label and its number of contacts; a long press
 * deletes it. The name field adds a label holding the contacts passed in [EXTRA_MEMBER_UIDS].
 */
class LabelActivity : AppCompatActivity() {

    /**
     * Created on first use, so no service exists until loadLabels runs at the end of onCreate.
     */
    private val labelService: LabelService by lazy { RetrofitUtils.createService(LabelService::class.java) }
    /**
     * Server labels in display order; index i matches row i of listAdapter, so loadLabels rewrites
     * both together.
     */
    private val labels = ArrayList<Label>()
    private lateinit var listAdapter: ArrayAdapter<String>
    private lateinit var nameEt: EditText
    /**
     * Uids attached to the next added label; emptied after a successful add so that a second label
     * does not get the same members.
     */
    private var memberUids: List<String> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.str_label)
        // A missing extra gives an empty list, so labels are then added with no members.
        memberUids = intent.getStringArrayListExtra(EXTRA_MEMBER_UIDS) ?: emptyList()

        nameEt = EditText(this).apply { hint = getString(R.string.str_label) }
        val saveBtn = Button(this).apply { setText(R.string.str_save) }
        val addBar = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            addView(nameEt, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(saveBtn)
        }
        listAdapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, ArrayList<String>())
        val listView = ListView(this).apply { adapter = listAdapter }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(addBar)
            // A height of 0 with weight 1 gives the list all the space left below the add bar.
            addView(listView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        })

        // Trimmed, so a name of only spaces becomes empty and addLabel ignores it.
        saveBtn.setOnClickListener { addLabel(nameEt.text.toString().trim()) }
        listView.setOnItemLongClickListener { _, _, position, _ ->
            confirmDelete(labels[position])
            // Returning true consumes the long press.
            true
        }
        loadLabels()
    }

    private fun loadLabels() {
        request {
            // A null list is treated as empty and clears the screen.
            val list = labelService.getLabels().orEmpty()
            labels.clear()
            labels.addAll(list)
            listAdapter.clear()
            // Each row reads "name (count)": a label Family with 3 contacts shows "Family (3)",
            // and a null name shows " (3)".
            listAdapter.addAll(list.map { "${it.name.orEmpty()} (${it.count})" })
        }
    }

    private fun addLabel(name: String) {
        if (name.isEmpty()) return
        val body = JsonObject().apply {
            addProperty("name", name)
            add("member_uids", JsonArray().apply { memberUids.forEach { add(it) } })
        }
        request {
            val response = labelService.addLabel(body)
            // A null response, status 200 or status 0 counts as success; any other status shows
            // the server message and keeps the typed name and members so the user can try again.
            if (response != null && response.status != 200 && response.status != 0) {
                toast(response.msg)
                return@request
            }
            nameEt.setText("")
            memberUids = emptyList()
            loadLabels()
            // Screens offering the labels (the moments visible range) reload them.
            LiveEventBus.get<Any>("label_list_refresh").post(name)
        }
    }

    private fun confirmDelete(label: Label) {
        val id = label.id ?: return
        AlertDialog.Builder(this)
            .setMessage(label.name)
            .setPositiveButton(R.string.delete) { _, _ ->
                request {
                    labelService.deleteLabel(id)
                    loadLabels()
                }
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * CancellationException is rethrown so that leaving the screen ends the coroutine without a
     * toast; any other exception is shown through toApiFailure.
     */
    private fun request(block: suspend () -> Unit) {
        lifecycleScope.launch {
            try {
                block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                toast(e.toApiFailure().message)
            }
        }
    }

    private fun toast(message: String?) {
        // Null or empty messages are dropped, so a failure with no text shows nothing.
        if (!message.isNullOrEmpty()) Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    companion object {
        const val EXTRA_MEMBER_UIDS = "member_uids"
    }
}
