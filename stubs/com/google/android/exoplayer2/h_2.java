// Stand-in for ExoPlayer 2.9 (not served by any registry), written from this project's calls.
package com.google.android.exoplayer2;

import android.content.Context;

/** DefaultRenderersFactory (obfuscated name). The stand-in builds no renderers. */
public class h_2 implements ae {
    public h_2(Context context) {}

    public h_2 a(int extensionRendererMode) { return this; } // setExtensionRendererMode: ignored, nothing to extend
}
