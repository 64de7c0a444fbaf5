// Stand-in for ExoPlayer 2.9 (not served by any registry), written from this project's calls.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.k.h;
import com.google.android.exoplayer2.k.u;
import com.google.android.exoplayer2.source.BaseMediaSource;

/** An HLS stream; the stand-in reads its playlist only (BaseMediaSource.load). */
public final class HlsMediaSource extends BaseMediaSource {
    private HlsMediaSource(Uri uri, h.a_2 dataSourceFactory) { super(uri, dataSourceFactory); }

    public static final class Factory {
        private final h.a_2 dataSourceFactory;

        public Factory(h.a_2 dataSourceFactory) { this.dataSourceFactory = dataSourceFactory; }

        /**
         * Never checked; ExoPlayer throws once createMediaSource has been called.
         */
        public Factory a(u policy) { return this; } // setLoadErrorHandlingPolicy: accepted; one attempt, never a retry
        public Factory setLoadErrorHandlingPolicy(u policy) { return a(policy); }
        public HlsMediaSource createMediaSource(Uri uri) { return new HlsMediaSource(uri, dataSourceFactory); }
    }
}
