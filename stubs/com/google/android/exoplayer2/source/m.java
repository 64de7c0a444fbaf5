// Stand-in for ExoPlayer 2.9 (not served by any registry), written from this project's calls.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.k.h;
import com.google.android.exoplayer2.k.u;

/** ExtractorMediaSource (obfuscated name): a progressive stream, loaded by BaseMediaSource.load. */
public class m extends BaseMediaSource {
    m(Uri uri, h.a_2 dataSourceFactory) { super(uri, dataSourceFactory); }

    /** ExtractorMediaSource.Factory (obfuscated name). */
    public static class a_2 {
        private final h.a_2 dataSourceFactory;

        public a_2(h.a_2 dataSourceFactory) { this.dataSourceFactory = dataSourceFactory; }

        /**
         * ExoPlayer throws here after createMediaSource; this does not.
         */
        public a_2 a(u policy) { return this; } // setLoadErrorHandlingPolicy: accepted; one attempt, never a retry
        public m a(Uri uri) { return new ExtractorMediaSource(uri, dataSourceFactory); } // createMediaSource
    }
}
