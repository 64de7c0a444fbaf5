// Stand-in for ExoPlayer 2.9 (not served by any registry), written from this project's calls.
package com.google.android.exoplayer2.i;

/** TextOutput (obfuscated name). The stand-in decodes no cues, so nothing is ever delivered. */
public interface k {
}
