// Stand-in for ExoPlayer 2.9 (not served by any registry), written from this project's calls.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

import com.google.android.exoplayer2.k.o;

public final class DefaultDataSourceFactory extends o {
    public DefaultDataSourceFactory(Context context, String userAgent) { super(context, userAgent); }
}
