// Stand-in for ExoPlayer 2.9 (not served by any registry), written from this project's calls.
package com.google.android.exoplayer2.upstream;

import com.google.android.exoplayer2.k.u;

public interface LoadErrorHandlingPolicy extends u {
    int getMinimumLoadableRetryCount(int dataType);

    @Override
    default int a(int dataType) { return getMinimumLoadableRetryCount(dataType); }
}
