/*
 * Callbacks from the publish-options UI for picking an image or video, cancelling, or choosing
 * location, reminder or visible range.
 */
package com.chat.moments.activities;

public interface PublishMomentsOptionsCallbacks {
    void onSelectImage();

    void onSelectVideo();

    void onCancel();

    void onChooseLocation();

    void onChooseReminder();

    void onChooseVisibleRange();
}
