// Stand-in for ExoPlayer 2.9 (not served by any registry), written from this project's calls.
package com.google.android.exoplayer2.j;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

/** MappingTrackSelector (obfuscated name). */
public abstract class e extends k {
    /** getCurrentMappedTrackInfo: the stand-in maps no renderers, so always an empty mapping. */
    public MappingTrackSelector.MappedTrackInfo b() { return new MappingTrackSelector.MappedTrackInfo(); }

    /** MappedTrackInfo (obfuscated name): zero renderers, so every renderer index is out of range. */
    public static class a_2 {
        public int a() { return 0; } // getRendererCount

        /** getTrackGroups(rendererIndex). */
        public TrackGroupArray b(int renderer) { throw new IndexOutOfBoundsException("No renderer " + renderer); }

        /** getTrackSupport(rendererIndex, groupIndex, trackIndex); 4 would mean handled. */
        public int a(int renderer, int group, int track) { throw new IndexOutOfBoundsException("No renderer " + renderer); }
    }
}
