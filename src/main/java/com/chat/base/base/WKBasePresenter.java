package com.chat.base.base;

/**
 * A presenter of the view/presenter pairs (contracts): starts the loading state of its view.
 */
public interface WKBasePresenter {

    void showLoading();
}
