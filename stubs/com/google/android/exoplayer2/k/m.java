// Stand-in for ExoPlayer 2.9 (not served by any registry), written from this project's calls.
package com.google.android.exoplayer2.k;

import android.content.Context;

/** DefaultBandwidthMeter (obfuscated name); the stand-in measures nothing. */
public class m implements d {
    /** DefaultBandwidthMeter.Builder (obfuscated name). */
    public static class a_2 {
        public a_2(Context context) {}

        public m a() { return new m(); } // build
    }
}
