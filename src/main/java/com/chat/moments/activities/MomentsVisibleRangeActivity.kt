/*
 * Lets the user pick a visible range type and, for types 2 and 3, a set of contacts and labels,
 * then returns the choice as an activity result. onCreate reads the type, preselected channel keys
 * and labels from the intent into one VisibleRangeUiState. That state is held in Compose mutable
 * state and replaced, never mutated, through setState. Channels load on the IO dispatcher, and
 * labels arrive through a LabelCapabilityManager callback. UI callbacks copy the state, a
 * label-list refresh event reloads labels while a section is expanded, and complete() writes type
 * 2 or 3 selections back under the same extra keys.
 */
package com.chat.moments.activities

import com.chat.base.model.ChooseLabelEntity
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chat.api.entity.chanel.ChannelKey
import com.chat.base.capability.choosecontacts.ChooseContactsCapabilityManager
import com.chat.base.capability.choosecontacts.ChooseContactsMenu
import com.chat.base.capability.label.ChooseLabelMenu
import com.chat.base.capability.label.LabelCapabilityManager
import com.chat.base.global.ChooseContactsCallBack
import com.chat.base.global.MomentsVisibleRangeCallBack
import com.chat.base.kotlin.base.WKComposeActivity
import com.chat.base.ui.Theme
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MomentsVisibleRangeActivity : WKComposeActivity() {

    /**
     * The same keys are used to read the launching intent and to write the result, so the caller
     * reads the result back under the names it sent.
     */
    private companion object {
        const val EXTRA_TYPE = "visibleRangeType"
        const val EXTRA_CHANNEL_KEYS = "channel_keys"
        const val EXTRA_LABELS = "labels"
    }

    /**
     * Labels chosen when the screen opened; each label load preselects loaded labels whose id
     * matches one of these.
     */
    private var initialLabels: List<ChooseLabelEntity> = emptyList()
    /**
     * Every setState replaces this value, and the composition reads it through state, so each
     * replacement recomposes the screen.
     */
    private val stateHolder = mutableStateOf(VisibleRangeUiState())
    private val state get() = stateHolder.value

    override fun onCreate(savedInstanceState: Bundle?) {
        val isDark = Theme.getDarkModeStatus(this)
        enableEdgeToEdge(
            statusBarStyle = if (isDark) SystemBarStyle.dark(Color.TRANSPARENT) else SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT),
            navigationBarStyle = if (isDark) SystemBarStyle.dark(Color.TRANSPARENT) else SystemBarStyle.light(Color.WHITE, Color.argb(0x80, 0x1b, 0x1b, 0x1b))
        )
        super.onCreate(savedInstanceState)
        (application as MomentsVisibleRangeCallBack).momentsVisibleRegister()

        // Defaults to 0 when the extra is absent; opening with type 2 or 3 starts with that
        // section expanded.
        val type = intent.getIntExtra(EXTRA_TYPE, 0)
        initialLabels = intent.getParcelableArrayListExtra(EXTRA_LABELS) ?: emptyList()
        setState(
            state.copy(
                type = type,
                partialExpanded = type == 2,
                invisibleExpanded = type == 3
            )
        )
        loadSelectedChannels(type, intent.getParcelableArrayListExtra(EXTRA_CHANNEL_KEYS) ?: emptyList())
        loadLabels(type, force = false)
        // Observation is bound to this activity's lifecycle, and the event payload is ignored by
        // the handler.
        LiveEventBus.get("label_list_refresh", Any::class.java)
            .observe(this) { onLabelListRefresh(it) }
        setContent {
            MomentsComposeTheme(isDark) {
                // state is read inside composition, so the screen follows each setState.
                visibleRangeScreen(
                    state = state,
                    onBack = ::finish,
                    onSave = ::complete,
                    onRangeSelected = ::selectType,
                    onContactsRangeSelected = ::chooseContacts,
                    onToggleLabel = ::toggleLabel,
                )
            }
        }
    }

    /**
     * Tapping the current type 2 or 3 toggles its section, and tapping another type expands the
     * new section and collapses the rest. Example: type 2 already expanded, tap 2 gives type !=
     * type false and !true false, so it collapses; from type 0, tap 3 expands the invisible
     * section.
     */
    private fun selectType(type: Int) {
        setState(
            when (type) {
                2 -> state.copy(
                    type = type,
                    partialExpanded = state.type != type || !state.partialExpanded,
                    invisibleExpanded = false
                )

                3 -> state.copy(
                    type = type,
                    partialExpanded = false,
                    invisibleExpanded = state.type != type || !state.invisibleExpanded
                )

                else -> state.copy(
                    type = type,
                    partialExpanded = false,
                    invisibleExpanded = false
                )
            }
        )
    }

    /**
     * Any type other than 2 edits the invisible users; the current list for that section is passed
     * as the preselection.
     */
    private fun chooseContacts(type: Int) {
        val selected = if (type == 2) {
            state.partialUsers
        } else {
            state.invisibleUsers
         }
        ChooseContactsCapabilityManager.show(
            ChooseContactsMenu(
                -1,
                true,
                true,
                selected
            ) { checked ->
                if (type == 2) {
                    // The callback reads state when it fires, not at launch, so other changes made
                    // meanwhile survive; a null result clears the list.
                    setState(state.copy(partialUsers = checked ?: emptyList()))
                } else {
                    setState(state.copy(invisibleUsers = checked ?: emptyList()))
                }
            }
        )
    }

    /**
     * Empty keys skip the lookup; otherwise channels are read on IO and applied on the main
     * thread, and the job is cancelled with the activity's lifecycle.
     */
    private fun loadSelectedChannels(type: Int, channelKeys: List<ChannelKey>) {
        if (channelKeys.isEmpty()) {
            return
         }
        lifecycleScope.launch {
            val channels = withContext(Dispatchers.IO) {
                ChannelRepository.getChannels(channelKeys)
            }
            // State is read after loading finishes, so only the target user list is replaced;
            // types other than 2 or 3 keep state unchanged.
            setState(
                when (type) {
                    2 -> state.copy(partialUsers = channels)
                    3 -> state.copy(invisibleUsers = channels)
                    else -> state
                }
            )
        }
    }

    private fun loadLabels(type: Int, force: Boolean) {
        LabelCapabilityManager.choose(
            ChooseLabelMenu { labels ->
                onLabelsLoaded(force, type, labels)
             }
        )
    }

    /**
     * Builds two separate copies of the loaded labels so the two sections never share entity
     * objects; only the section matching type gets preselection from initialLabels. Example: type
     * 2, initial ids {"5"}, loaded "3" and "5" gives partial with "5" selected and invisible with
     * none selected.
     */
    private fun onLabelsLoaded(
        force: Boolean,
        type: Int,
        labels: List<ChooseLabelEntity>?
    ) {
        val safeLabels = labels ?: emptyList()
        // Only ids that parse as Int count; e.g. ids "3", "12", "a" give "12", which is later
        // compared as a string against each labelId.
        val maxId = safeLabels.mapNotNull { it.labelId?.toIntOrNull() }.maxOrNull()?.toString()
        val partialLabels = safeLabels.map { label ->
            applySelectionState(label, type == 2, initialLabels)
        }
        val invisibleLabels = safeLabels.map { label ->
            applySelectionState(label, type == 3, initialLabels)
        }
        // On a forced reload only the label with the highest numeric id stays selected
        if (force && maxId != null) {
            // Applied to both lists whatever the type, overriding any preselection from
            // initialLabels.
            partialLabels.forEach { it.isSelected = it.labelId == maxId }
            invisibleLabels.forEach { it.isSelected = it.labelId == maxId }
        }
        // A forced reload also clears both user lists; otherwise the users already chosen are
        // kept.
        setState(
            state.copy(
                partialLabels = partialLabels,
                invisibleLabels = invisibleLabels,
                partialUsers = if (force) emptyList() else state.partialUsers,
                invisibleUsers = if (force) emptyList() else state.invisibleUsers
            )
        )
    }

    /**
     * Any type other than 2 toggles within the invisible labels.
     */
    private fun toggleLabel(type: Int, labelId: String) {
        setState(
            if (type == 2) {
                state.copy(partialLabels = toggledLabels(labelId, state.partialLabels))
            } else {
                state.copy(invisibleLabels = toggledLabels(labelId, state.invisibleLabels))
            }
        )
    }

    /**
     * Copies every entity instead of flipping it in place, so the previous state's objects stay
     * unchanged; if no id matches, the result is an equal copy.
     */
    private fun toggledLabels(labelId: String, labels: List<ChooseLabelEntity>): List<ChooseLabelEntity> {
        return labels.map { label ->
            copyChooseLabelEntity(label).also { item ->
                if (item.labelId == labelId) item.isSelected = !item.isSelected
            }
         }
    }

    /**
     * Reloads with force only while a section is expanded, so a refresh while both are collapsed
     * leaves labels as they were.
     */
    private fun onLabelListRefresh(value: Any?) {
        if (state.partialExpanded || state.invisibleExpanded) {
            loadLabels(state.type, force = true)
        }
    }

    private fun setState(value: VisibleRangeUiState) {
        stateHolder.value = value
    }

    /**
     * Only the active type's users and selected labels are returned; the other section's choices
     * are dropped, and types other than 2 or 3 send null users and no labels.
     */
    private fun complete() {
        val selectedUserList = when (state.type) {
            2 -> state.partialUsers
            3 -> state.invisibleUsers
            else -> null
        }
        val selectedLabelList = when (state.type) {
            2 -> state.partialLabels.filter { it.isSelected }
            3 -> state.invisibleLabels.filter { it.isSelected }
            else -> emptyList()
        }

        val result = Intent()
        result.putExtra(EXTRA_TYPE, state.type)
        result.putParcelableArrayListExtra(
            EXTRA_CHANNEL_KEYS,
            ChannelKey.fromChannels(selectedUserList)
        )
        result.putParcelableArrayListExtra(EXTRA_LABELS, ArrayList(selectedLabelList))
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    /**
     * Both casts assume the application implements these callback interfaces.
     */
    override fun onDestroy() {
        (application as MomentsVisibleRangeCallBack).momentsVisibleUnregister()
        (application as ChooseContactsCallBack).chooseContactsUnregister()
        super.onDestroy()
    }
}

/**
 * members is assigned by reference, so the copy shares that object with the source.
 */
private fun copyChooseLabelEntity(source: ChooseLabelEntity): ChooseLabelEntity {
    return ChooseLabelEntity().apply {
        labelId = source.labelId
        labelName = source.labelName
        members = source.members
        isSelected = source.isSelected
    }
}

/**
 * Selected only when isChecked and the id appears in selectedItems; in every other case the copy
 * is cleared, even if the source was selected.
 */
private fun applySelectionState(
    item: ChooseLabelEntity,
    isChecked: Boolean,
    selectedItems: List<ChooseLabelEntity>,
): ChooseLabelEntity {
    return copyChooseLabelEntity(item).apply {
        isSelected = isChecked && selectedItems.any { selected -> selected.labelId == labelId }
    }
}
