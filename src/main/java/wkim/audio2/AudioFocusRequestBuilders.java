/*
 * Creates a new AudioFocusRequest.Builder for the given focus-gain value and leaves every other
 * setting to the caller.
 */
package wkim.audio2;

import android.media.AudioFocusRequest;

/** AudioFocusRequest builder factories. */
public final class AudioFocusRequestBuilders {

  public static AudioFocusRequest.Builder newAudioFocusRequestBuilder(int focusGain) {

    return new AudioFocusRequest.Builder(focusGain);
  }
}
