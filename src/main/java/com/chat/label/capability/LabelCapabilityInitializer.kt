/*
 * Installs a LabelCapability in CapabilityRegistry with two paths. choose fetches the user's
 * labels over the network in AppTaskScope, converts each with toChooseLabelEntity and hands the
 * list over on the main thread. save starts LabelActivity with the uids of the contacts that the
 * new label should hold. Nothing can look the capability up until register has run.
 */
package com.chat.label.capability

import android.content.Intent
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.chanel.WKChannelType
import com.chat.api.net.RetrofitUtils
import com.chat.base.capability.CapabilityRegistry
import com.chat.base.capability.label.ChooseLabelMenu
import com.chat.base.capability.label.LabelCapability
import com.chat.base.capability.label.SaveLabelMenu
import com.chat.base.model.ChooseLabelEntity
import com.chat.base.task.AppTaskScope
import com.chat.label.entity.Label
import com.chat.label.service.LabelService
import com.chat.label.ui.LabelActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Registers the label capability: choose answers with the user's labels (an empty list when they
 * cannot be fetched); save opens the label screen to name a new label holding the given contacts.
 */
object LabelCapabilityInitializer {

    @JvmStatic
    fun register() {
        CapabilityRegistry.register(LabelCapability::class.java, object : LabelCapability {
            override fun choose(menu: ChooseLabelMenu) {
                AppTaskScope.scope.launch {
                    val labels = try {
                        // A null body from getLabels counts as no labels.
                        RetrofitUtils.createService(LabelService::class.java).getLabels().orEmpty().map(::toChooseLabelEntity)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        emptyList()
                    }
                    // With no iChooseLabel set, the result is dropped.
                    withContext(Dispatchers.Main) { menu.iChooseLabel?.onResult(labels) }
                }
            }

            override fun save(menu: SaveLabelMenu) {
                val intent = Intent(menu.context, LabelActivity::class.java)
                // Each contact's channelID is passed as its uid.
                intent.putStringArrayListExtra(LabelActivity.EXTRA_MEMBER_UIDS, ArrayList(menu.list.map { it.channelID }))
                // The flag lets the start succeed when the menu's context is not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                menu.context.startActivity(intent)
            }
        })
    }

    @JvmStatic
    fun toChooseLabelEntity(label: Label): ChooseLabelEntity = ChooseLabelEntity().apply {
        labelId = label.id
        labelName = label.name
        // Null members give an empty list, and a null member name becomes an empty channel name.
        members = label.members.orEmpty().map { member ->
            WKChannel(member.uid, WKChannelType.PERSONAL).apply { channelName = member.name ?: "" }
        }
    }
}
