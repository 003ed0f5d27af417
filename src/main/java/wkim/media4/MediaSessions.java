/*
 * Creates a new MediaSession on each call and passes the context, tag and session-info Bundle
 * unchanged to the platform constructor.
 */
package wkim.media4;

import android.content.Context;
import android.media.session.MediaSession;
import android.os.Bundle;

/**
 * Constructs {@link MediaSession} instances.
 */
public final class MediaSessions {

  public static MediaSession createMediaSession(Context context, String tag,
      Bundle sessionInfo) {
    return new MediaSession(context, tag, sessionInfo);
  }
}
