/*
 * Declares a playback contract covering URL playback, seeking, position and duration, scaling,
 * surfaces, subtitle views, language choice and track listing, with TrackList as the plain holder
 * that StalkerPlayer fills with track names.
 */
package pw.bribenix.stalker.player;

import android.view.SurfaceHolder;

import com.google.android.exoplayer2.ui.SubtitleView;

import java.util.ArrayList;

public interface Player {
    int getVideoScalingMode();

    int getPosition();

    int getDuration();

    void attachSurface(SurfaceHolder surface);

    void play(String url);

    TrackList getTracks();

    void setVideoSize(int width, int height);

    void setVideoScalingMode(int mode);

    void seekTo(int positionMs);

    void attachSubtitleView(SubtitleView subtitleView);

    void selectLanguages(String audio, String subtitle);

    void pause();

    void resume();

    void release();

    /**
     * Public mutable fields; a null selected name means no listed track of that kind was seen as
     * selected.
     */
    class TrackList {
        public ArrayList<String> audioNames;
        public ArrayList<String> subtitleNames;
        public String selectedAudio;
        public String selectedSubtitle;
        public ArrayList<Integer> trackIndices;
    }
}
