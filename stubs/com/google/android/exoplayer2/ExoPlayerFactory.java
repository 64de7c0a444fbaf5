// Stand-in for ExoPlayer 2.9 (not served by any registry), written from this project's calls.
package com.google.android.exoplayer2;

import android.content.Context;

public final class ExoPlayerFactory extends k_2 {
    private ExoPlayerFactory() {}

    public static SimpleExoPlayer newSimpleInstance(Context context, ae renderers,
            com.google.android.exoplayer2.j.k trackSelector) {
        return a(context, renderers, trackSelector);
    }
}
