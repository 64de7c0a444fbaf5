// Stand-in for ExoPlayer 2.9 (not served by any registry), written from this project's calls.
package com.google.android.exoplayer2.util;

import android.net.Uri;

import com.google.android.exoplayer2.l.af;

public final class Util extends af {
    private Util() {}

    public static int inferContentType(Uri uri) { return b(uri); }
}
