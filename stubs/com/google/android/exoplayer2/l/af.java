// Stand-in for ExoPlayer 2.9 (not served by any registry), written from this project's calls.
package com.google.android.exoplayer2.l;

import android.net.Uri;

import java.util.Locale;

/** Util (obfuscated name). */
public class af {
    /**
     * inferContentType(uri), from the URI's path (query excluded): .mpd 0 (DASH), .ism or .isml
     * with an optional /manifest 1 (SmoothStreaming), .m3u8 2 (HLS), anything else 3 (other).
     */
    public static int b(Uri uri) {
        String path = uri.getPath() == null ? "" : uri.getPath().toLowerCase(Locale.US);
        if (path.endsWith(".mpd")) {
            return 0;
        }
        if (path.matches(".*\\.isml?(/manifest)?")) {
            return 1;
        }
        return path.endsWith(".m3u8") ? 2 : 3;
    }
}
