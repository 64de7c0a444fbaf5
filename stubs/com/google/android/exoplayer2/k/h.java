// Stand-in for ExoPlayer 2.9 (not served by any registry), written from this project's calls.
package com.google.android.exoplayer2.k;

/** DataSource (obfuscated name). */
public interface h {
    /** DataSource.Factory (obfuscated name); the stand-in's media sources open their URIs themselves. */
    interface a_2 {
    }
}
