package com.chat.base.base;

/**
 * The view side of the view/presenter pairs (contracts): ends the loading state once its
 * presenter's work is done.
 */
public interface WKBaseView {

    void hideLoading();
}
