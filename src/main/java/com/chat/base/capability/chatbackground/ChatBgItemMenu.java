/*
 * Immutable value passed to ChatBackgroundCapability.showSettingView. It bundles the host
 * activity, a parent view group and the channel, identified by its ID and type byte. All four
 * fields are final and set only by the constructor, so an instance cannot be pointed at another
 * screen or channel after creation.
 */
package com.chat.base.capability.chatbackground;

import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class ChatBgItemMenu {
    @JvmField
    public static final int $stable = 8;
    /**
     * The activity stays reachable for as long as this object is referenced.
     */
    @NotNull private final AppCompatActivity activity;
    @NotNull private final ViewGroup parentView;
    @NotNull private final String channelID;
    /**
     * Stored as given; this class does not check the byte's range.
     */
    private final byte channelType;

    public ChatBgItemMenu(@NotNull AppCompatActivity activity,
                          @NotNull ViewGroup parentView,
                          @NotNull String channelID,
                          byte channelType) {
        this.activity = activity;
        this.parentView = parentView;
        this.channelID = channelID;
        this.channelType = channelType;
    }

    @NotNull
    public final AppCompatActivity getActivity() {
        return activity;
    }

    @NotNull
    public final ViewGroup getParentView() {
        return parentView;
    }

    @NotNull
    public final String getChannelID() {
        return channelID;
    }

    public final byte getChannelType() {
        return channelType;
    }
}
