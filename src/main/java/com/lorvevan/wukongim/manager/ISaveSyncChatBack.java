/*
 * No-argument callback with a single onBack method and no result.
 */
package com.lorvevan.wukongim.manager;

public interface ISaveSyncChatBack {
    void onBack();
}
