// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer), which no registry serves: which engine class player views create.
package com.shuyu.gsyvideoplayer.player;

public final class PlayerFactory {
    private static Class<? extends IPlayerManager> sPlayManager;

    private PlayerFactory() {}

    public static void setPlayManager(Class<? extends IPlayerManager> playManager) {
        sPlayManager = playManager;
    }

    public static IPlayerManager getPlayManager() {
        if (sPlayManager == null) {
            // Unset, this stub defaults to Exo2PlayerManager, unlike the library's
            // IjkPlayerManager default.
            sPlayManager = tv.danmaku.ijk.media.exo2.Exo2PlayerManager.class;
        }
        try {
            return sPlayManager.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + sPlayManager, e);
        }
    }
}
