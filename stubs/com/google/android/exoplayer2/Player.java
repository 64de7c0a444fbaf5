// Stand-in for ExoPlayer 2.9 (not served by any registry), written from this project's calls.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.j.h;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.t;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public interface Player extends z {
    /** Forwards the obfuscated callbacks the player sends; the casts hold as it sends only the real-named types. */
    interface EventListener extends z.a_2 {
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {}
        default void onPlayerError(ExoPlaybackException error) {}
        default void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {}

        @Override
        default void a(boolean playWhenReady, int playbackState) { onPlayerStateChanged(playWhenReady, playbackState); }

        @Override
        default void a(i_2 error) { onPlayerError((ExoPlaybackException) error); }

        @Override
        default void a(t trackGroups, h trackSelections) {
            onTracksChanged((TrackGroupArray) trackGroups, (TrackSelectionArray) trackSelections);
        }
    }
}
