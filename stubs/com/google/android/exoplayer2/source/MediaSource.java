// Stand-in for ExoPlayer 2.9 (not served by any registry), written from this project's calls.
package com.google.android.exoplayer2.source;

import android.os.Handler;

public interface MediaSource extends j {
    /** The listener's callbacks are posted to handler. */
    void addEventListener(Handler handler, MediaSourceEventListener listener);

    /** The stand-in reports its loads as source-level ones, with a null MediaPeriodId. */
    final class MediaPeriodId {}
}
