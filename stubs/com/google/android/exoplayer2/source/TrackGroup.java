// Stand-in for ExoPlayer 2.9 (not served by any registry), written from this project's calls.
package com.google.android.exoplayer2.source;

public final class TrackGroup extends s {
    public TrackGroup(Format... formats) { super(formats); }

    public Format getFormat(int index) { return a(index); }
}
