package com.chat.advanced.registry;

import com.chat.advanced.WKAdvancedApplication;
import com.chat.advanced.capability.ChatBackgroundCapabilityInitializer;
import com.chat.advanced.capability.EditMsgCapabilityInitializer;
import com.chat.advanced.capability.ReactionCapabilityInitializer;
import com.chat.advanced.capability.ReactionRenderCapabilityInitializer;
import com.chat.advanced.capability.ReadReceiptCapabilityInitializer;
import com.chat.advanced.capability.ScreenshotCapabilityInitializer;
import com.chat.advanced.msg.ScreenshotProvider;
import com.chat.base.msgitem.ChatAdapterItemTypeManager;
import com.chat.base.registration.ModuleRegistrationContext;
import com.chat.base.registration.ModuleRegistrationSpec;
import com.chat.base.registration.RegistrationHandle;

import org.jetbrains.annotations.NotNull;

/**
 * Chat background, message editing, reactions, read receipts and screenshot notices; the chat
 * settings rows, chat searches and read-receipt router of AdvancedChatEntriesInitializer.
 */
public final class AdvancedModuleRegistrationSpec extends ModuleRegistrationSpec {
    @NotNull
    public static final AdvancedModuleRegistrationSpec INSTANCE = new AdvancedModuleRegistrationSpec();

    public AdvancedModuleRegistrationSpec() {
        super("wkadvanced");
    }

    /**
     * App registrations are never undone, so EMPTY is returned.
     */
    @Override
    @NotNull
    public RegistrationHandle app(@NotNull ModuleRegistrationContext context) {
        WKAdvancedApplication advancedApplication = WKAdvancedApplication.Companion.getInstance();
        ChatBackgroundCapabilityInitializer.register(advancedApplication);
        EditMsgCapabilityInitializer.register(advancedApplication);
        ReactionCapabilityInitializer.register(advancedApplication);
        ReactionRenderCapabilityInitializer.register();
        ReadReceiptCapabilityInitializer.register(advancedApplication);
        ScreenshotCapabilityInitializer.register(advancedApplication);
        AdvancedChatEntriesInitializer.register(context.getApplication());
        return RegistrationHandle.EMPTY;
    }

    /**
     * The screenshot notice (type 1014) gets its own row in place of the plain system row. The
     * chat items are cleared as a whole when the last chat screen leaves.
     */
    @Override
    @NotNull
    public RegistrationHandle chat(@NotNull ModuleRegistrationContext context) {
        ChatAdapterItemTypeManager.INSTANCE.addChatItem(1014, new ScreenshotProvider());
        return RegistrationHandle.EMPTY;
    }
}
