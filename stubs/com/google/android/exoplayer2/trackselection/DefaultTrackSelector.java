// Stand-in for ExoPlayer 2.9 (not served by any registry), written from this project's calls.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.j.c;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

public class DefaultTrackSelector extends c {
    /**
     * Holds only the two preferred languages and the disabled renderers; the library's Parameters
     * carry many more selection constraints.
     */
    public static final class Parameters {
        public static final Parameters DEFAULT = new Parameters(null, null, Collections.emptySet());

        public final String preferredAudioLanguage;
        public final String preferredTextLanguage;
        public final Set<Integer> disabledRenderers;

        public Parameters(String preferredAudioLanguage, String preferredTextLanguage, Set<Integer> disabledRenderers) {
            this.preferredAudioLanguage = preferredAudioLanguage;
            this.preferredTextLanguage = preferredTextLanguage;
            this.disabledRenderers = Collections.unmodifiableSet(new TreeSet<>(disabledRenderers));
        }

        public ParametersBuilder a() { return new ParametersBuilder(this); } // buildUpon
    }

    public static final class ParametersBuilder extends c.d {
        ParametersBuilder(Parameters from) { super(from); }
    }
}
