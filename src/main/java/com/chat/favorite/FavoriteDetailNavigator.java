/*
 * Opens the detail view for the favorite stored in FavoriteDetailState, using the posted message
 * content for type-specific data. The stored favorite's type, not the content's class, chooses the
 * target. Text, image and location each start an activity through the application context, and a
 * note opens a preview built from a memo snapshot request. With no stored favorite, or any other
 * type, nothing opens.
 */
package com.chat.favorite;

import android.content.Intent;

import com.chat.api.entity.message.WKMessageContent;
import com.chat.api.request.GetMemoSnapshotReq;
import com.chat.base.global.WKMsgContentType;
import com.chat.favorite.entity.FavoriteEntity;
import com.chat.favorite.ui.DetailImgActivity;
import com.chat.favorite.ui.DetailTextActivity;
import com.chat.map.ui.MapActivity;
import com.chat.wknote2.activity.Note2PreviewActivity;
import com.lorvevan.wukongim.msgmodel.LocationContent;
import com.lorvevan.wukongim.msgmodel.WKNote2Content;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class FavoriteDetailNavigator {
    @NotNull
    public static final FavoriteDetailNavigator INSTANCE = new FavoriteDetailNavigator();

    @JvmStatic
    public static final void navigateToDetail(@NotNull WKMessageContent content) {
        // The favorite must be stored through FavoriteDetailState.setDetailFavorite before the
        // event arrives; the content alone does not decide anything here.
        FavoriteEntity detailFavorite = FavoriteDetailState.getDetailFavorite();
        if (detailFavorite == null) {
            return;
        }
        // Types other than text, image, location and note fail both checks in this method and open
        // nothing.
        if (detailFavorite.getType() == WKMsgContentType.WK_TEXT || detailFavorite.getType() == WKMsgContentType.WK_IMAGE
                || detailFavorite.getType() == WKMsgContentType.WK_LOCATION) {
            Intent intent = null;
            // Only text, image and location get here, so the default branch serves text and opens
            // DetailTextActivity.
            switch (detailFavorite.getType()) {
                default:
                    intent = new Intent(FavoriteAppState.getAppContext(),
                            DetailTextActivity.class);
                    break;
                case WKMsgContentType.WK_IMAGE:
                    intent = new Intent(FavoriteAppState.getAppContext(),
                            DetailImgActivity.class);
                    break;
                case WKMsgContentType.WK_LOCATION:
                    intent = new Intent(FavoriteAppState.getAppContext(),
                            MapActivity.class);
                    // For a location favorite the content is cast to LocationContent, so the
                    // posted content must be of that class or the cast throws ClassCastException.
                    // MapActivity receives latitude, longitude, title, the address as "name" and
                    // url as "img".
                    intent.putExtra("lat",
                            ((LocationContent) content).getLatitude());
                    intent.putExtra("lng",
                            ((LocationContent) content).getLongitude());
                    intent.putExtra("title",
                            ((LocationContent) content).getTitle());
                    intent.putExtra("name",
                            ((LocationContent) content).getAddress());
                    intent.putExtra("img",
                            ((LocationContent) content).url);
                    break;
            }
            // Needed when starting from the application context
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Both this start and the note preview below use FavoriteAppState's application
            // context, so no activity reference is needed.
            FavoriteAppState.getAppContext().startActivity(intent);
        }
        // Checked separately from the branch above. A note opens the note preview from a memo
        // snapshot instead of starting an intent here.
        if (detailFavorite.getType() == WKMsgContentType.WK_NOTE) {
            // The request carries the memo number, the uid (empty when null) and the version
            // parsed as a long, for example "12" giving 12L; the other arguments are fixed flags
            // and nulls. The content must be a WKNote2Content for these casts to hold.
            Note2PreviewActivity.Companion.startPreviewFromSnapshot(
                    FavoriteAppState.getAppContext(),
                    new GetMemoSnapshotReq(
                            null,
                            ((WKNote2Content) content).getMemo_no(),
                            ((WKNote2Content) content).getUid() != null
                                    ? ((WKNote2Content) content).getUid() : "",
                            Long.parseLong(((WKNote2Content) content).getVersion() != null
                                    ? ((WKNote2Content) content).getVersion() : ""),
                            false,
                            false,
                            true,
                            null
                    ),
                    false
            );
        }
    }
}
