// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer), which no registry serves: the shared options of all players and the
// players now playing (releaseAllVideos stops them).
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();
    private final Set<GSYVideoView> active = Collections.newSetFromMap(new WeakHashMap<>());
    private List<VideoOptionModel> optionModelList = new ArrayList<>();

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
        this.optionModelList = optionModelList == null ? new ArrayList<>() : new ArrayList<>(optionModelList);
    }

    public List<VideoOptionModel> getOptionModelList() {
        return optionModelList;
    }

    /** Releases every player that has started; they go back to their normal (not started) state. */
    public static void releaseAllVideos() {
        List<GSYVideoView> players;
        synchronized (INSTANCE.active) {
            players = new ArrayList<>(INSTANCE.active);
            INSTANCE.active.clear();
        }
        for (GSYVideoView p : players) {
            p.release();
        }
    }

    public void register(GSYVideoView view) {
        synchronized (active) {
            active.add(view);
        }
    }

    public void unregister(GSYVideoView view) {
        synchronized (active) {
            active.remove(view);
        }
    }
}
