// Stand-in for ExoPlayer 2.9 (not served by any registry), written from this project's calls.
package com.google.android.exoplayer2.j;

/** TrackSelectionArray (obfuscated name). */
public class h {
    private final g[] selections;

    public h(g... selections) { this.selections = selections.clone(); }

    public g a(int rendererIndex) { return selections[rendererIndex]; } // get; null where nothing is selected
}
