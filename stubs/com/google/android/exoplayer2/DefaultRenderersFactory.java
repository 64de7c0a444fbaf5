// Stand-in for ExoPlayer 2.9 (not served by any registry), written from this project's calls.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory extends h_2 {
    public DefaultRenderersFactory(Context context) { super(context); }
}
