// Stand-in for ExoPlayer 2.9 (not served by any registry), written from this project's calls.
package com.google.android.exoplayer2;

/** PlaybackParameters (obfuscated name); the stand-in never reports any. */
public class x {
}
