/*
 * Makes sure an Android notification channel exists for a payload's alert settings. The shared
 * instance takes the NotificationManager from Notify's default config and returns early when the
 * channel key is already registered. Otherwise it builds a channel from the Alerts values and
 * registers it. It returns false only below API 26, and true on every other path.
 */
package com.chat.base.notify.internal;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.media.AudioAttributes;
import android.os.Build;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.notify.Notify;
import com.chat.base.notify.entities.Payload;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

import wkim.notifications.ChannelFactory;
import wkim.compat.ChannelSetup;

@StabilityInferred(
   parameters = 1
)
public final class NotificationChannelInterop {
   @JvmField
   public static final int $stable = 0;
   @NotNull
   public static final NotificationChannelInterop INSTANCE = new NotificationChannelInterop();

   private NotificationChannelInterop() {
   }

   @SuppressLint({"WrongConstant"})
   public final boolean with(@NotNull Payload.Alerts alerts) {
      // Notification channels exist only from Android O (API 26), so older devices get false and
      // nothing is created.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
         return false;
      } else {
         NotificationManager manager = Notify.Companion.getDefaultConfig().getNotificationManager();
         NotificationChannel existing = manager.getNotificationChannel(alerts.getChannelKey());
         // An existing channel is returned as is and no Alerts value is applied to it again, so
         // changed settings for a key that is already in use have no effect here.
         if (existing != null) {
            return true;
         } else {
            ChannelSetup.prepare();
            // The stored importance is shifted by 3 before use; for example, a stored 0 becomes 3
            // and a stored 1 becomes 4.
            NotificationChannel channel = ChannelFactory.createChannel(alerts.getChannelKey(), alerts.getChannelName(), alerts.getChannelImportance() + 3);
            channel.setDescription(alerts.getChannelDescription());
            channel.setLockscreenVisibility(alerts.getLockScreenVisibility());
            Number lightColor = alerts.getLightColor();
            int lightColorValue = lightColor.intValue();
            // a light color of 0 means no lights
            if (lightColorValue == 0) {
               lightColor = null;
            }

            // Any non-zero color turns lights on, including the negative ints that opaque ARGB
            // colors give; the color is then read again from the getter.
            if (lightColor != null) {
               channel.enableLights(true);
               channel.setLightColor(alerts.getLightColor());
            }

            // An empty pattern leaves the vibration settings untouched. A non-empty list is copied
            // into the long array the platform expects, for example [0, 200, 100, 200].
            List<Long> vibrationPattern = alerts.getVibrationPattern();
            List<Long> usedPattern = null;
            if (!vibrationPattern.isEmpty()) {
               usedPattern = vibrationPattern;
            }

            if (usedPattern != null) {
               channel.enableVibration(true);
               channel.setVibrationPattern(CollectionsKt.toLongArray(usedPattern));
            }

            // The sound's attributes come from a fresh Builder with nothing set, so they are the
            // platform defaults.
            channel.setSound(alerts.getSound(), (new AudioAttributes.Builder()).build());
            channel.setShowBadge(alerts.getShowBadge());
            // Registration comes last, after every field is set, because the app cannot change
            // most of a channel's settings once it has been created.
            manager.createNotificationChannel(channel);
            return true;
         }
      }
   }
}
