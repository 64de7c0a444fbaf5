// Stand-in for ExoPlayer 2.9 (not served by any registry), written from this project's calls.
package com.google.android.exoplayer2.source;

/** TrackGroup (obfuscated name). */
public class s {
    public final int a; // length: the number of tracks
    private final Format[] formats;

    /**
     * Empty is allowed here, unlike ExoPlayer.
     */
    public s(Format... formats) {
        this.formats = formats.clone();
        this.a = formats.length;
    }

    public Format a(int index) { return formats[index]; } // getFormat

    /** Format (its obfuscated type is never named by the callers). */
    public static final class Format {
        public final String A; // the track's language, shown as its name

        public Format(String language) { this.A = language; }
    }
}
