/*
 * Label module's MailListProvider. It keeps the Context it was built with and offers a static
 * helper that starts LabelActivity from any Context.
 */
package com.chat.label.registry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.chat.base.provider.ContactsMenu;
import com.chat.base.provider.MailListProvider;
import com.chat.label.R;
import com.chat.label.ui.LabelActivity;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class LabelMailListProvider implements MailListProvider {
 /**
  * Comes from LabelAppRegistryInitializer, which passes the registration context's application. It
  * is used for menu strings and for launching.
  */
 final Context context;

 public LabelMailListProvider(Context context) {
 this.context = context;
 }

 /**
  * NEW_TASK is needed because ctx may be a non-Activity Context, such as the application Context
  * this provider holds.
  */
 public static void openLabelActivity(Context ctx) {
  Intent intent = new Intent(ctx, LabelActivity.class);
  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
  ctx.startActivity(intent);
 }

 @Override
 public List<ContactsMenu> provide(Activity activity) {
  // 菜单项构建后不返回，通讯录菜单当前不包含标签入口
  new ContactsMenu("label", R.mipmap.icon_label, context.getString(R.string.str_label), () -> openLabelActivity(context));
  return CollectionsKt.emptyList();
 }
}
