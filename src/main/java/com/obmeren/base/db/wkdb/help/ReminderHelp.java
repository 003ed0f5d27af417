/*
 * Converts a synced reminder record into a local reminder entity by copying its fields one by one.
 */
package com.obmeren.base.db.wkdb.help;

import com.chat.api.entity.message.WKSyncReminder;
import com.chat.api.entity.reminder.WKReminder;

import org.jetbrains.annotations.NotNull;

/**
 * 提醒help
 */
public final class ReminderHelp {
    public static final ReminderHelp INSTANCE = new ReminderHelp();
    private ReminderHelp() {
    }

    @NotNull
    public final WKReminder toWKReminder(@NotNull WKSyncReminder remindersDTO) {
        // Always a fresh object; the input record is only read here.
        WKReminder reminder = new WKReminder();
        // Field names differ between the two types: id maps to reminderID and reminder_type to
        // type.
        reminder.reminderID = remindersDTO.id;
        reminder.channelID = remindersDTO.channel_id;
        reminder.channelType = remindersDTO.channel_type;
        reminder.messageSeq = remindersDTO.message_seq;
        reminder.type = remindersDTO.reminder_type;
        reminder.isLocate = remindersDTO.is_locate;
        reminder.text = remindersDTO.text;
        reminder.version = remindersDTO.version;
        reminder.messageID = remindersDTO.message_id;
        reminder.uid = remindersDTO.uid;
        reminder.done = remindersDTO.done;
        reminder.data = remindersDTO.data;
        reminder.publisher = remindersDTO.publisher;
        // Any field added to either type needs a matching line above, or it keeps its default
        // value.
        return reminder;
    }
}
