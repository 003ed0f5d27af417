/*
 * A single process-wide instance links chat screens to map screens. It opens the location picker,
 * the map viewer and the current-location screen. It keeps the picker's result callback until
 * deliverResult hands it a result. It posts chosen locations as LocationContent on the
 * "send_message" event channel. It also adds and removes the chat and pinned items.
 * showChooseLocation must run before deliverResult, and each stored callback fires at most once.
 */
package com.chat.map

import android.content.Intent
import android.text.TextUtils
import com.chat.base.capability.map.ChooseLocationMenu
import com.chat.base.capability.map.LocationMenu
import com.chat.base.ext.PermissionRequestResult
import com.chat.base.ext.requestLocationPermission
import com.chat.base.global.ChatActivityCallBack
import com.chat.base.global.PinnedActivityCallBack
import com.chat.base.msg.IConversationContext
import com.chat.map.registry.MapChatRegistryInitializer
import com.chat.map.registry.MapPinnedRegistryInitializer
import com.chat.map.ui.ChooseLocationActivity
import com.chat.map.ui.LocationEntity
import com.chat.map.ui.MapActivity
import com.chat.map.ui.MapLocationActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lorvevan.wukongim.msgmodel.LocationContent
import java.lang.ref.WeakReference

class WKMapApplication : ChatActivityCallBack, PinnedActivityCallBack {
    /**
     * Held weakly so a pending picker callback does not keep its owner alive; null when no result
     * is awaited.
     */
    private var iBack : WeakReference<ChooseLocationMenu.IBack>? = null

     companion object {
         /**
          * The holder object creates the instance lazily on first access.
          */
         fun getInstance(): WKMapApplication = SingletonInstance.instance

         private fun openLocationOnGranted(
             context: IConversationContext,
             result: PermissionRequestResult,
         ) {
             // Any result other than Granted does nothing, so no screen opens.
             if (result == PermissionRequestResult.Granted) {
                 context.chatActivity.startActivity(
                     Intent(context.chatActivity, MapLocationActivity::class.java)
                 )
             }
         }
    }

    private object SingletonInstance {
        val instance =
            WKMapApplication()
    }

    fun showChooseLocation(menu: ChooseLocationMenu) {
        // Replaces any earlier pending callback, so only the most recently opened picker gets a
        // result.
        iBack = WeakReference(menu.iBack)
        val intent = Intent(menu.context, ChooseLocationActivity::class.java)
        // NEW_TASK lets menu.context start an activity even when it is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        menu.context.startActivity(intent)
    }

    fun requestLocationPermission(context: IConversationContext) {
        // Puts the app name into the location permission description before asking.
        val msg = String.format(
            context.chatActivity.getString(com.chat.base.R.string.location_permissions_desc),
            context.chatActivity.getString(com.chat.basekt.R.string.app_name)
        )
        context.chatActivity.requestLocationPermission(msg) { result ->
            openLocationOnGranted(context, result)
        }
    }

    fun releaseMenuCallback() {
        clearCallback()
    }

    fun clearCallback() {
        iBack = null
    }

    fun sendLocationMessage(lat: Double, lng: Double, address: String, title: String, localPath: String) {
        val locationContent = LocationContent(lat, lng, address, title)
        locationContent.localPath = localPath
        // Every listener on the "send_message" channel receives this LocationContent, including
        // its localPath.
        LiveEventBus.get<Any>("send_message").post(locationContent)
    }

    fun deliverResult(locationEntity: LocationEntity?) {
        val callbackRef: WeakReference<ChooseLocationMenu.IBack>? = iBack
        val iBackRef: ChooseLocationMenu.IBack? = callbackRef?.get()
        // Cleared before the callback is invoked, so a second deliverResult call finds nothing and
        // does nothing.
        iBack = null
        if (iBackRef != null) {
            locationEntity?.let {
                // An empty address, as TextUtils.isEmpty judges it, is passed on as "".
                val address = if (TextUtils.isEmpty(it.address)) {
                    ""
                } else {
                    it.address
                }
                iBackRef.onResult(
                    it.title,
                    address, it.latitude, it.longitude
                )
            } ?: iBackRef.onResult("", "", 0.0, 0.0)
        }
    }

    fun openMapView(locationMenu: LocationMenu) {
        val intent = Intent(locationMenu.context, MapActivity::class.java)
        // The extra keys "name", "lat" and "lng" must match whatever reads this intent.
        intent.putExtra("name", locationMenu.address)
        intent.putExtra("lat", locationMenu.latitude)
        intent.putExtra("lng", locationMenu.longitude)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        locationMenu.context.startActivity(intent)
    }

    override fun pinnedRegister() {
        MapPinnedRegistryInitializer.registerPinnedItem()
    }

    override fun pinnedUnregister() {
        MapPinnedRegistryInitializer.unregisterPinnedItem()

    }

    override fun register() {
        MapChatRegistryInitializer.registerChatItem()
    }

    override fun unregister() {
        // Drops any pending picker callback first, so a result delivered after unregistering
        // reaches no one.
        releaseMenuCallback()
        MapChatRegistryInitializer.unregisterChatItem()
    }


}
