// Stand-in for ExoPlayer 2.9 (not served by any registry), written from this project's calls.
package com.google.android.exoplayer2.j;

import com.google.android.exoplayer2.source.s;

/** TrackSelection (obfuscated name). */
public interface g {
    s f(); // getTrackGroup
    int c(int indexInTrackGroup); // indexOf: the selection's index of that track of the group, or -1
}
