// Stand-in for ExoPlayer 2.9 (not served by any registry), written from this project's calls.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.exoplayer2.i.k;

/** A plain view; no cues reach it, since the stand-in decodes none. */
public class SubtitleView extends View implements k {
    private float fractionalTextSize;

    public SubtitleView(Context context) { this(context, null); }
    public SubtitleView(Context context, AttributeSet attrs) { super(context, attrs); }

    /** Text size as a fraction of the view height. */
    public void setFractionalTextSize(float fraction) {
        // The fraction is stored but nothing draws with it here; ExoPlayer's SubtitleView draws
        // its cues at that fraction of the view height.
        fractionalTextSize = fraction;
        invalidate();
    }
}
