// Stand-in for ExoPlayer 2.9 (not served by any registry), written from this project's calls.
package com.google.android.exoplayer2.k;

import java.io.IOException;

/** LoadErrorHandlingPolicy (obfuscated name). Not consulted: the stand-in never retries, as every policy here asks. */
public interface u {
    int a(int dataType); // getMinimumLoadableRetryCount
    long a(int dataType, long loadDurationMs, IOException exception, int errorCount); // getBlacklistDurationMsFor
    long b(int dataType, long loadDurationMs, IOException exception, int errorCount); // getRetryDelayMsFor
}
