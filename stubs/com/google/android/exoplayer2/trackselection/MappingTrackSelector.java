// Stand-in for ExoPlayer 2.9 (not served by any registry), written from this project's calls.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.j.e;

public abstract class MappingTrackSelector extends e {
    public static final class MappedTrackInfo extends e.a_2 {
        public int getTrackSupport(int renderer, int group, int track) { return a(renderer, group, track); }
    }
}
