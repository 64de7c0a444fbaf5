// Stand-in for ExoPlayer 2.9 (not served by any registry), written from this project's calls.
package com.google.android.exoplayer2.source;

/** TrackGroupArray (obfuscated name). */
public class t {
    public final int b; // length: the number of groups
    private final s[] groups;

    public t(s... groups) {
        this.groups = groups.clone();
        this.b = groups.length;
    }

    public s a(int index) { return groups[index]; } // get
}
