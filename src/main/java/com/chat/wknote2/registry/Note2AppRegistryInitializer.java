/*
 * Performs the note module's one-time app setup: it initializes the note application with the app
 * context, binds the note router, adds a "chooseNote" entry to the chat function menu, and
 * registers a message config factory for message type 19. A static AtomicBoolean makes all of this
 * run once per process, however often and from however many threads register is called.
 */
package com.chat.wknote2.registry;

import android.content.Context;

import com.chat.base.R;
import com.chat.base.model.MsgConfig;
import com.chat.base.msg.IConversationContext;
import com.chat.base.msgitem.MsgConfigRegistry;
import com.chat.base.provider.ChatFunctionMenu;
import com.chat.base.provider.ChatFunctionProvider;
import com.chat.base.provider.ProviderRegistry;
import com.chat.base.session.ChatSessionState;
import com.chat.base.views.keyboard.KeyboardStateStore;
import com.chat.uikit.security.UChatFeatureRestrictionInterceptor;
import com.chat.wknote2.NoteApplication;
import com.chat.wknote2.activity.notelist.Note2Activity;
import com.chat.wknote2.activity.notelist.NoteTitleState;
import com.chat.wknote2.router.NoteRouterInitializer;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.JvmStatic;

public final class Note2AppRegistryInitializer {
    public static final Note2AppRegistryInitializer INSTANCE = new Note2AppRegistryInitializer();
    private  static  final AtomicBoolean registered=new AtomicBoolean(false);
    @JvmStatic
    public static void register(final Context appContext){

         // compareAndSet succeeds for exactly one caller, and the flag is never reset, so every
         // later call returns here without registering anything twice.
         if(!registered.compareAndSet(false,true)){
             return;
         }
         NoteApplication.Companion.getInstance().initialize(appContext);
         NoteRouterInitializer.register();
         ProviderRegistry.register(ChatFunctionProvider.class,  new ChatFunctionProvider() {

             @Override
             public List<ChatFunctionMenu> provide(IConversationContext context) {
                 // The menu entry is built anew on each provide call; appContext is captured, so
                 // the label and the launched activity use the application context rather than the
                 // chat screen.
                 return CollectionsKt.listOf(new ChatFunctionMenu("chooseNote", R.drawable.ic_chat_menu_note, appContext.getString(com.chat.wknote2.R.string.note_my_note), targetContext -> {
                     openNoteChat( context, appContext,  targetContext);
                 }));
             }
             private  void openNoteChat( IConversationContext context, Context appContext, IConversationContext conversationContext) {
                 // The restriction is checked against the activity of the conversation that
                 // supplied the menu; when OPEN_NOTE is restricted the click does nothing.
                 if (UChatFeatureRestrictionInterceptor.isActivityFeatureRestricted(context.getChatActivity(), UChatFeatureRestrictionInterceptor.Feature.OPEN_NOTE)) {
                     return;
                 }
                 // The channel ID and type are read from ChatSessionState at click time, not when
                 // the menu was built, and the list opens in its share state.
                 Note2Activity.Companion.startActivity(appContext,ChatSessionState.channelID,ChatSessionState.channelType,NoteTitleState.ShareState.INSTANCE);
                 // Records the keyboard as closed once the note list has been launched.
                 KeyboardStateStore.setOpen(false);
             }
         }, 97);

         MsgConfigRegistry.register(19, Note2AppRegistryInitializer::createMsgConfig);

     }
     /**
      * Returns a new default MsgConfig on every call, so each lookup for type 19 gets its own
      * instance.
      */
     public static  MsgConfig createMsgConfig(){
        return new MsgConfig();
     }
}
