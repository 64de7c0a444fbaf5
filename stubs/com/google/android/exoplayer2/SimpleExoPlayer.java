// Stand-in for ExoPlayer 2.9 (not served by any registry), written from this project's calls.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public class SimpleExoPlayer extends ag {
    SimpleExoPlayer() {}

    public void prepare(MediaSource source, boolean resetPosition, boolean resetState) { a(source, resetPosition, resetState); }

    public void addListener(Player.EventListener listener) { a(listener); }
}
