// Stand-in for ExoPlayer 2.9 (not served by any registry), written from this project's calls.
package com.google.android.exoplayer2.j;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import java.util.Set;
import java.util.TreeSet;

/** DefaultTrackSelector (obfuscated name): holds the parameters; there are no tracks to apply them to. */
public class c extends e {
    private DefaultTrackSelector.Parameters parameters = DefaultTrackSelector.Parameters.DEFAULT;

    public DefaultTrackSelector.Parameters a() { return parameters; } // getParameters
    public void a(d builder) { setParameters(builder.a()); } // setParameters(builder): stores what it builds
    /**
     * Null is stored as given; ExoPlayer's setParameters rejects null.
     */
    public void setParameters(DefaultTrackSelector.Parameters parameters) { this.parameters = parameters; }

    /** ParametersBuilder (obfuscated name). */
    public static class d {
        private String audioLanguage;
        private String textLanguage;
        private final Set<Integer> disabledRenderers;

        protected d(DefaultTrackSelector.Parameters from) {
            audioLanguage = from.preferredAudioLanguage;
            textLanguage = from.preferredTextLanguage;
            disabledRenderers = new TreeSet<>(from.disabledRenderers);
        }

        public d a(String language) { audioLanguage = language; return this; } // setPreferredAudioLanguage
        public d b(String language) { textLanguage = language; return this; } // setPreferredTextLanguage

        /** setRendererDisabled(rendererIndex, disabled). */
        public d a(int rendererIndex, boolean disabled) {
            if (disabled) {
                disabledRenderers.add(rendererIndex);
            } else {
                disabledRenderers.remove(rendererIndex);
            }
            return this;
        }

        /** build. */
        public DefaultTrackSelector.Parameters a() {
            return new DefaultTrackSelector.Parameters(audioLanguage, textLanguage, disabledRenderers);
        }

        public DefaultTrackSelector.Parameters b() { return a(); } // build (the name StalkerPlayer calls)
    }
}
