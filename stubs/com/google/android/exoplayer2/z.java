// Stand-in for ExoPlayer 2.9 (not served by any registry), written from this project's calls.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.j.h;
import com.google.android.exoplayer2.source.t;

/** Player (obfuscated name). */
public interface z {
    /** Player.EventListener (obfuscated names); every callback does nothing by default. */
    interface a_2 {
        default void a() {} // onSeekProcessed (never sent: seeks complete at once)
        default void a(boolean isLoading) {} // onLoadingChanged
        default void c(boolean shuffleModeEnabled) {} // onShuffleModeEnabledChanged (never sent)
        default void b(int repeatMode) {} // onRepeatModeChanged
        default void a(boolean playWhenReady, int playbackState) {} // onPlayerStateChanged
        default void a(i_2 error) {} // onPlayerError
        default void a(ah timeline, Object manifest, int reason) {} // onTimelineChanged (never sent)
        default void a(t trackGroups, h trackSelections) {} // onTracksChanged
        default void c(int reason) {} // onPositionDiscontinuity (never sent)
        default void a(x playbackParameters) {} // onPlaybackParametersChanged (never sent)
    }
}
