package com.chat.base.views;

/**
 * The actions the media viewer (MediaViewerPopup) hands back to the screen that opened it, each
 * with the position of the media in the list it was given. Delete and edit are offered only by
 * some screens, so they do nothing unless overridden.
 */
public interface IMediaPopupMenu {

    void onFavorite(int position);

    /**
     * Forward the media; isFlameOrViewOnce marks burn-after-reading or view-once media, which
     * travels only as the local file at localPath.
     */
    void onForward(int position, boolean isFlameOrViewOnce, String localPath);

    void onShowInChat(int position);

    default void onDelete(int position) {
    }

    default void onEdit(int position) {
    }
}
