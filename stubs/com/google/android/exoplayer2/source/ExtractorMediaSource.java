// Stand-in for ExoPlayer 2.9 (not served by any registry), written from this project's calls.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.k.h;
import com.google.android.exoplayer2.k.u;

public final class ExtractorMediaSource extends m {
    ExtractorMediaSource(Uri uri, h.a_2 dataSourceFactory) { super(uri, dataSourceFactory); }

    public static final class Factory extends m.a_2 {
        public Factory(h.a_2 dataSourceFactory) { super(dataSourceFactory); }

        /**
         * Drops the policy, so a load is tried once; the library's factory retries as the policy
         * says.
         */
        public Factory setLoadErrorHandlingPolicy(u policy) { a(policy); return this; }
        public ExtractorMediaSource createMediaSource(Uri uri) { return (ExtractorMediaSource) a(uri); }
    }
}
