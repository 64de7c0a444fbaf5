// Stand-in for ExoPlayer 2.9 (not served by any registry), written from this project's calls.
package com.google.android.exoplayer2;

import android.content.Context;

/** ExoPlayerFactory (obfuscated name). */
public class k_2 {
    /** newSimpleInstance: the renderers factory and track selector are accepted; nothing is rendered. */
    public static SimpleExoPlayer a(Context context, ae renderers, com.google.android.exoplayer2.j.k trackSelector) {
        return new SimpleExoPlayer();
    }
}
