// Stand-in for ExoPlayer 2.9 (not served by any registry), written from this project's calls.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.j.g;

public interface TrackSelection extends g {
}
