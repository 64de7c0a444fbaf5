// Stand-in for ExoPlayer 2.9 (not served by any registry), written from this project's calls.
package com.google.android.exoplayer2.k;

import android.content.Context;

/** DefaultDataSourceFactory (obfuscated name). */
public class o implements h.a_2 {
    public final String userAgent; // sent as the User-Agent of the stand-in's HTTP requests

    public o(Context context, String userAgent) { this.userAgent = userAgent; }
}
