/*
 * Adds the note message provider to the chat adapter under item type 19 and removes it again; a
 * static AtomicBoolean makes register and unregister alternate, so a repeated register, or an
 * unregister without a prior register, does nothing.
 */
package com.chat.wknote2.registry;

import com.chat.base.msgitem.ChatAdapterItemTypeManager;
import com.chat.wknote2.msg.WKNote2Provider;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.JvmStatic;

public final class Note2ChatRegistryInitializer {
    public  static final Note2ChatRegistryInitializer INSTANCE = new Note2ChatRegistryInitializer();
    private  static final AtomicBoolean  registered = new AtomicBoolean(false);
    @JvmStatic
    public static void register(){
        if (!registered.compareAndSet(false,true)) return  ;
        ChatAdapterItemTypeManager.INSTANCE.addChatItem(19,new WKNote2Provider());
    }
    @JvmStatic
    public static void unregister(){
        if(!registered.compareAndSet(true,false)) return;
        ChatAdapterItemTypeManager.INSTANCE.removeChatItem(19);
    }
}
