/*
 * Builds a MediaSessionManager.RemoteUserInfo that identifies a remote caller by its package name,
 * pid and uid.
 */
package wkim.session;

import android.media.session.MediaSessionManager;

public final class RemoteUserInfos {

    public static MediaSessionManager.RemoteUserInfo createRemoteUserInfo(String packageName, int pid, int uid) {
        return new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
    }
}
