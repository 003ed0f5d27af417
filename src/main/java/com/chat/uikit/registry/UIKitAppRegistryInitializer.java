/*
 * Registers, once per process, the UIKit entries that app-wide screens pull from shared
 * registries: message display configs by type number, the text-copy popup, personal-center,
 * contacts and tab-menu items, chat function and toolbar menus, the two choose capabilities, a
 * scan-result handler and two LiveEventBus observers. registerAppProviders is the single entry
 * point; an AtomicBoolean makes every later call return at once, and nothing here is ever
 * unregistered. Most provider lambdas build a fresh list each time the registry invokes them, so
 * conditions such as channel type, seat mode or brand features are read at that moment, while
 * restriction checks inside click actions run only on tap. Activities are started from the
 * application context, which is why each Intent adds FLAG_ACTIVITY_NEW_TASK.
 */
package com.chat.uikit.registry;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.chat.api.entity.chanel.WKChannelType;
import com.chat.api.entity.message.WKMessageContent;
import com.chat.api.entity.message.content.WKTextContent;
import com.chat.base.act.WKWebViewActivity;
import com.chat.base.base.BaseApp;
import com.chat.base.brand.BrandRuntime;
import com.chat.base.capability.CapabilityRegistry;
import com.chat.base.capability.choosechat.ChooseChatCapability;
import com.chat.base.capability.choosecontacts.ChooseContactsCapability;
import com.chat.base.entity.PopupMenuItem;
import com.chat.base.global.WKMsgContentType;
import com.chat.base.model.MsgConfig;
import com.chat.base.msg.IConversationContext;
import com.chat.base.msgitem.MsgConfigRegistry;
import com.chat.base.provider.ChatFunctionMenu;
import com.chat.base.provider.ChatFunctionProvider;
import com.chat.base.provider.ChatItemPopupMenu;
import com.chat.base.provider.ChatPopupProvider;
import com.chat.base.provider.ChatToolBarMenu;
import com.chat.base.provider.ChatToolBarProvider;
import com.chat.base.provider.ContactsMenu;
import com.chat.base.provider.MailListProvider;
import com.chat.base.provider.PersonalCenterProvider;
import com.chat.base.provider.PersonalInfoMenu;
import com.chat.base.provider.ProviderRegistry;
import com.chat.base.provider.ScanResultProvider;
import com.chat.base.provider.TabMenuProvider;
import com.chat.base.router.RouterManager;
import com.chat.base.session.ChatSessionState;
import com.chat.base.util.SPUtils;
import com.chat.base.util.WKToastUtils;
import com.chat.base.utils.ActManagerUtils;
import com.chat.uikit.R;
import com.chat.uikit.capability.UIKitChooseChatCapability;
import com.chat.uikit.capability.UIKitChooseContactsCapability;
import com.chat.uikit.chat.ChatActivity;
import com.chat.uikit.chat.manager.ChatFunctionActionGuard;
import com.chat.uikit.chat.manager.FaceManger;
import com.chat.uikit.contacts.NewFriendsActivity;
import com.chat.uikit.contacts.choosecontacts.ChooseContacts2Activity;
import com.chat.uikit.group.JoinedGroupsActivity;
import com.chat.uikit.group.SavedGroupsActivity;
import com.chat.uikit.media.ChatMediaPickerAction;
import com.chat.uikit.search.AddFriendsActivity;
import com.chat.uikit.seat.ChatSeatListActivity;
import com.chat.uikit.security.UChatFeatureRestrictionInterceptor;
import com.chat.uikit.setting.SettingActivity;
import com.chat.uikit.state.UIKitChooseChatSessionStore;
import com.chat.uikit.user.ShareAppActivity;
import com.chat.uikit.user.UserDetailActivity;
import com.chat.wkvip.dialog.VipOpenDialog;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.collections.CollectionsKt;

import org.json.JSONObject;

/**
 * App-surface UIKit provider registrations.
 * <p>
 * This initializer never clears the global ProviderRegistry.
 */
public final class UIKitAppRegistryInitializer {

    /**
     * Guards registerAppProviders so it runs at most once; it is never reset, so the registrations
     * and forever-observers below are added a single time per process.
     */
    private static final AtomicBoolean registered = new AtomicBoolean(false);

    /**
     * Opens the web login description page through RouterManager with the application context, so
     * the caller needs no Activity.
     */
    public static void openWebLoginDesc(){
        RouterManager.openWebLoginDesc(BaseApp.getContext());
    }

    public static void registerAppProviders() {
        // compareAndSet flips false to true atomically, so repeated or concurrent callers after
        // the first return without adding duplicate registrations.
        if (!registered.compareAndSet(false, true)) {
            return;
        }
        // Types 1, 2, 7 and 11 use MsgConfig's default constructor; 4 and -4 below pass explicit
        // five-flag sets, with every flag false for -4.
        MsgConfigRegistry.register(1, MsgConfig::new);
        MsgConfigRegistry.register(2, MsgConfig::new);
        MsgConfigRegistry.register(7, MsgConfig::new);
        MsgConfigRegistry.register(11, MsgConfig::new);
        MsgConfigRegistry.register(4, () -> new MsgConfig(false, true,true, true,false));
        MsgConfigRegistry.register(-4, () -> new MsgConfig(false,false, false, false,false));


        // Each call returns a new list holding at most one entry, the Copy item.
        ProviderRegistry.register(ChatPopupProvider.class,msgModel -> {
            List<ChatItemPopupMenu> list = new ArrayList<>();
            // Copy is offered only for WK_TEXT messages, and the cast to WKTextContent below
            // depends on that check.
            if (msgModel.type != WKMsgContentType.WK_TEXT) {
                return list;
            }
            list.add(new ChatItemPopupMenu(R.mipmap.msg_copy, BaseApp.getContext().getString(R.string.copy), (menuMsgModel, context) -> {
                WKTextContent textContent = (WKTextContent) menuMsgModel.baseContentMsgModel;
                // 优先使用编辑后的内容
                String content = textContent.content;
                // The copied text starts as the original content and is replaced by the edited
                // version's display content when remoteExtra carries one, e.g. original "hi"
                // edited to "hello" copies "hello".
                WKMessageContent wkMessageContent =  menuMsgModel.remoteExtra.contentEditMsgModel;
                if(wkMessageContent!=null){
                    content = wkMessageContent.getDisplayContent();
                }

                // 将文本内容放到系统粘贴板里
                ClipboardManager cm = (ClipboardManager) context.getChatActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", content);
                cm.setPrimaryClip(mClipData);
                // The confirmation toast looks up its string through the chat activity rather than
                // the application context.
                WKToastUtils.getInstance().showToastNormal(context.getChatActivity().getString(R.string.copyed));
            }));
            return list;
        }, 90);

        // Settings entry for the personal center; the click starts SettingActivity in a new task
        // because the context is the application, not an Activity.
        ProviderRegistry.register(PersonalCenterProvider.class,()->{
            List<PersonalInfoMenu> list = new ArrayList<>();
            list.add(new PersonalInfoMenu(R.drawable.icon_setting, BaseApp.getContext().getString(R.string.setting), () -> {
                Intent intent = new Intent(BaseApp.getContext(), SettingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseApp.getContext().startActivity(intent);
            }));
            return list;
        },1);

        // Share-app entry, built the same way and registered with value 2 next to the settings
        // entry's 1.
        ProviderRegistry.register(PersonalCenterProvider.class,()->{
            List<PersonalInfoMenu> list = new ArrayList<>();
            PersonalInfoMenu appShare = new PersonalInfoMenu(R.drawable.shareapp, BaseApp.getContext().getString(R.string.shareapp), () -> {
                Intent intent = new Intent(BaseApp.getContext(), ShareAppActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseApp.getContext().startActivity(intent);
            });
            list.add(appShare);
            return list;
        },2);

        // Registers a provider that contributes no items, with value 1000.
        ProviderRegistry.register(PersonalCenterProvider.class,()-> CollectionsKt.emptyList(),1000);

        // Contacts-page entries: each of these three providers adds one ContactsMenu keyed by a
        // string id ("friend", "group", "joined_group"), ignores the activity argument and opens
        // its screen from the application context.
        ProviderRegistry.register(MailListProvider.class, activity -> {
            List<ContactsMenu> list = new ArrayList<>();
            list.add(new ContactsMenu("friend", R.mipmap.icon_new_friend, BaseApp.getContext().getString(R.string.new_friends), () -> {
                Intent intent = new Intent(BaseApp.getContext(), NewFriendsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseApp.getContext().startActivity(intent);
            }));
            return list;
        }, 100);

        ProviderRegistry.register(MailListProvider.class, activity -> {
            List<ContactsMenu> list = new ArrayList<>();
            list.add(new ContactsMenu("group", R.mipmap.icon_groups, BaseApp.getContext().getString(R.string.saved_groups), () -> {
                Intent intent = new Intent(BaseApp.getContext(), SavedGroupsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseApp.getContext().startActivity(intent);
            }));
            return list;
        }, 90);

        ProviderRegistry.register(MailListProvider.class, activity -> {
            List<ContactsMenu> list = new ArrayList<>();
            list.add(new ContactsMenu("joined_group", R.mipmap.icon_join_group, BaseApp.getContext().getString(R.string.joined_groups), () -> {
                Intent intent = new Intent(BaseApp.getContext(), JoinedGroupsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseApp.getContext().startActivity(intent);
            }));
            return list;
        }, 89);

        ProviderRegistry.register(ChatFunctionProvider.class, context -> {
            List<ChatFunctionMenu> menus = new ArrayList<>();
            // 单聊不显示@成员
            if(context.getChatChannelInfo().channelType==WKChannelType.PERSONAL)return menus;

            // Tapping calls setEditContent with "@" on the current conversation context.
            menus.add(new ChatFunctionMenu("mentionMember",
                    com.chat.base.R.drawable.ic_chat_menu_mention,
                    BaseApp.getContext().getString(R.string.mention_member),
                    ((IConversationContext context1) -> context1.setEditContent("@"))));
            return menus;
        }, 94);

        // The more-tools toolbar entry hosts the function panel view from FaceManger, built anew
        // on each call for this conversation context.
        ProviderRegistry.register(ChatToolBarProvider.class,(context)->{
            View toolsView =  FaceManger.getInstance().getFunctionView(context, item->{
                // Every panel click passes ChatFunctionActionGuard first; when canPerform is false
                // the item's handler is not called at all.
                if (ChatFunctionActionGuard.canPerform(context)) {
                    item.iChatFunctionCLick.onClick(context);
                }
            });

            List<ChatToolBarMenu> toolBarMenus = new ArrayList<>();
            // The menu's own selection callback is empty, so the panel view passed in carries the
            // interaction.
            toolBarMenus.add(new ChatToolBarMenu(
                    "wk_chat_toolbar_more",
                    R.mipmap.icon_chat_toolbar_more,
                    R.mipmap.icon_chat_toolbar_more,
                    toolsView,
                    (iSelectionCallback, iConversationContext) -> {
                    }));
            return  toolBarMenus;
        },40);

        ProviderRegistry.register(ChatFunctionProvider.class, context -> {
            List<ChatFunctionMenu> chatFunctionMenus = new ArrayList<>();
            chatFunctionMenus.add(new ChatFunctionMenu("chooseImg",
                    com.chat.base.R.drawable.ic_chat_menu_photo,
                    BaseApp.getContext().getString(R.string.image),
                    ((IConversationContext context1) -> {
                        // Image picking is delegated entirely to ChatMediaPickerAction with the
                        // clicked conversation context.
                        ChatMediaPickerAction.requestMediaPicker(context1);
            })));
            return chatFunctionMenus;
        },100);


        ProviderRegistry.register(ChatFunctionProvider.class, context -> {
            List<ChatFunctionMenu> chatFunctionMenus = new ArrayList<>();

            // The call item needs a ChatActivity host whose canShowCallMenu is true when the menu
            // is built; any other host gets an empty list.
            if(context.getChatActivity() instanceof ChatActivity){
                ChatActivity chatActivity = (ChatActivity) context.getChatActivity();
                if(chatActivity.canShowCallMenu()){
                    // The click ignores its argument and calls back into the ChatActivity captured
                    // here.
                    chatFunctionMenus.add(new ChatFunctionMenu(
                            "startCall",
                            com.chat.base.R.drawable.ic_chat_menu_call,
                            BaseApp.getContext().getString(R.string.video_call),
                            (IConversationContext ignored) -> chatActivity.onCallMenuClick()
                    ));
                }
            }
            return chatFunctionMenus;
        }, 98);

        ProviderRegistry.register(ChatFunctionProvider.class, context -> {
            List<ChatFunctionMenu> chatFunctionMenus = new ArrayList<>();
            // Card sending is handed to the conversation's own sendCardMsg through a method
            // reference.
            chatFunctionMenus.add(new ChatFunctionMenu("chooseCard",
                    com.chat.base.R.drawable.ic_chat_menu_card,
                    BaseApp.getContext().getString(R.string.card),
                    IConversationContext::sendCardMsg));
            return chatFunctionMenus;
        }, 95);

        ProviderRegistry.register(ChatFunctionProvider.class, context -> {
            List<ChatFunctionMenu> chatFunctionMenus = new ArrayList<>();

            // Rich text is hidden in seat mode and when the channel's flame field equals 1; both
            // are read each time the provider runs, e.g. flame 0 outside seat mode shows the item.
            if(!ChatSessionState.isSeatMode && context.getChatChannelInfo().flame != 1){
                chatFunctionMenus.add(new ChatFunctionMenu("richText",
                        com.chat.base.R.drawable.ic_chat_menu_rich_text,
                        BaseApp.getContext().getString(R.string.rich_text),
                        RouterManager::openRichEditor));
            }

            return chatFunctionMenus;
        }, 93);



        // Tab-bar popup items follow: start group chat, add friends, seat management and message
        // grouping.
        ProviderRegistry.register(TabMenuProvider.class,()->{
            List<PopupMenuItem> list = new ArrayList<>();
            list.add(new PopupMenuItem(BaseApp.getContext().getString(R.string.start_group_chat), R.mipmap.menu_chats, () -> {
                // 功能限制：禁用创建群聊时不响应点击。
                if (UChatFeatureRestrictionInterceptor.isFeatureRestricted(
                        BaseApp.getContext(),
                        UChatFeatureRestrictionInterceptor.Feature.CREATE_GROUP_CHAT
                )) {
                    return;
                }
                // The restriction is checked at click time, so the item still shows when creating
                // group chats is restricted and the tap simply does nothing.
                Intent intent = new Intent(BaseApp.getContext(), ChooseContacts2Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseApp.getContext().startActivity(intent);
            }));
            return list;
        },200);

        ProviderRegistry.register(TabMenuProvider.class,()->{
            List<PopupMenuItem> list = new ArrayList<>();
            list.add(new PopupMenuItem(BaseApp.getContext().getString(R.string.add_friends), R.mipmap.menu_invite, () -> {
                Intent intent = new Intent(BaseApp.getContext(), AddFriendsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseApp.getContext().startActivity(intent);
            }));
            return list;
        },99);

        ProviderRegistry.register(TabMenuProvider.class,()->{
            List<PopupMenuItem> list = new ArrayList<>();
            // The seat item exists only when the current brand enables seat management, read on
            // each provider call.
            if (!BrandRuntime.INSTANCE.current().getFeatures().getSeatManagementEnabled()) {
                return list;
            }
            list.add(new PopupMenuItem(BaseApp.getContext().getString(R.string.seat_manage), R.mipmap.ic_seat_manage, () -> {
                // Even when listed, opening seat management is still subject to the
                // OPEN_SEAT_MANAGEMENT restriction at tap time.
                if (UChatFeatureRestrictionInterceptor.isFeatureRestricted(
                        BaseApp.getContext(),
                        UChatFeatureRestrictionInterceptor.Feature.OPEN_SEAT_MANAGEMENT
                )) {
                    return;
                }
                // Starts the seat list through its companion helper with the application context.
                ChatSeatListActivity.Companion.start(BaseApp.getContext());
            }));
            return list;
        },99);

        ProviderRegistry.register(TabMenuProvider.class,()->{
            List<PopupMenuItem> list = new ArrayList<>();
            list.add(new PopupMenuItem(BaseApp.getContext().getString(R.string.message_grouping), R.mipmap.message_grouping, () -> {
                // Reads the stored flag with an empty default and posts the opposite on the bus
                // under the same key: empty or "0" posts "1", any other value such as "1" posts
                // "0".
                String isShow = SPUtils.INSTANCE.get(KEY_CHAT_GROUP_ISSHOW, "");
                if(isShow.isEmpty() || isShow.equals("0")){
                    // This only posts the new value; nothing in this method writes it back to
                    // SPUtils.
                    LiveEventBus.get(KEY_CHAT_GROUP_ISSHOW, String.class).post("1");
                }else{
                    LiveEventBus.get(KEY_CHAT_GROUP_ISSHOW, String.class).post("0");

                }
            }));
            return list;
        },99);

        // observeForever has no lifecycle owner, so this and the next observer stay attached for
        // the life of the process, and the once-only guard keeps them from being added twice;
        // shared message lists go straight to UIKitChooseChatSessionStore.
        LiveEventBus.get("share_activity_message_list", List.class).observeForever(UIKitChooseChatSessionStore::onShareMessageList);

        LiveEventBus.get("show_vip_alert").observeForever((event)->{
            // The VIP dialog is shown only when WKWebViewActivity is on top; otherwise the event
            // is dropped.
            if(ActManagerUtils.getInstance().isActivityTop(WKWebViewActivity.class.getName(), BaseApp.getContext())){
                WKWebViewActivity activity = (WKWebViewActivity) ActManagerUtils.getInstance().getActivity(WKWebViewActivity.class.getName());
                // The activity lookup can still return null, and then nothing is shown.
                if(activity==null)return;

                new VipOpenDialog().show(activity.getSupportFragmentManager(),"");
            }
        });

        // Both capability implementations are created once here with the application context and
        // registered under their interface classes.
        CapabilityRegistry.register(ChooseChatCapability.class, new UIKitChooseChatCapability(BaseApp.getContext()));
        CapabilityRegistry.register(ChooseContactsCapability.class, new UIKitChooseContactsCapability(BaseApp.getContext()));

        ProviderRegistry.register(ScanResultProvider.class, scanResult -> {
            // Only scan results whose type is "userInfo" go further; any other type returns false.
            if(!scanResult.get("type").toString().equals("userInfo")){
                return false;
            }
            JSONObject dataJson = (JSONObject) scanResult.get("data");
            if (dataJson!=null&&dataJson.has("uid")) {  // 验证数据有效性(uid)
                String uid = dataJson.optString("uid");
                // optString yields an empty string for a missing key, so vercode may be empty
                // while uid is present.
                String vercode = dataJson.optString("vercode");
                // An empty uid opens nothing, yet the handler still returns true below.
                if (!TextUtils.isEmpty(uid)) {
                    Intent intent = new Intent(BaseApp.getContext(), UserDetailActivity.class);
                    intent.putExtra("uid", uid);
                    intent.putExtra("vercode", vercode);
                    // fromMutualGroup is set to true for every scan that opens a user detail
                    // screen.
                    intent.putExtra("fromMutualGroup", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    BaseApp.getContext().startActivity(intent);
                }

            }
            return true;
        }, 0);
    }

    /**
     * Preference key and bus channel name shared by the message-grouping toggle; as a compile-time
     * constant it can be declared after its use.
     */
    private static final String KEY_CHAT_GROUP_ISSHOW = "chat_group_isshow";
}
