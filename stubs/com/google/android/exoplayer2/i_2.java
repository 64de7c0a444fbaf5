// Stand-in for ExoPlayer 2.9 (not served by any registry), written from this project's calls.
package com.google.android.exoplayer2;

/** ExoPlaybackException (obfuscated name). */
public class i_2 extends Exception {
    public final int a; // type: 0 source (the only one the stand-in raises), 1 renderer, 2 unexpected

    /**
     * Public here, unlike ExoPlayer's private constructor.
     */
    public i_2(int type, Throwable cause) {
        super(cause);
        this.a = type;
    }
}
