// Stand-in for ExoPlayer 2.9 (not served by any registry), written from this project's calls.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray extends t {
    public TrackGroupArray(TrackGroup... groups) { super(groups); }

    public TrackGroup get(int index) { return (TrackGroup) a(index); }
}
