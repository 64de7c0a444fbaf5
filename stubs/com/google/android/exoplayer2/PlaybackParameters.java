// Stand-in for ExoPlayer 2.9 (not served by any registry), written from this project's calls.
package com.google.android.exoplayer2;

public final class PlaybackParameters extends x {
}
