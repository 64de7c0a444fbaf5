/*
 * Runs playback through an ExoPlayer instance behind the Player interface and reports progress to
 * the caller's Handler as empty messages numbered 0 to 4. initPlayer builds the player and track
 * selector, applies default languages and registers a listener that turns player events and track
 * changes into those messages; the other methods use the player it creates. play turns a URI into
 * a media source with buildMediaSource and hands it to the player, and a failure there sends
 * message 3, the same code the listener sends on a player error. Track changes rebuild
 * mediaTracks, which getTracks returns and selectLanguages updates.
 */
package pw.bribenix.stalker;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.View;

import com.google.android.exoplayer2.ae;
import com.google.android.exoplayer2.ag;
import com.google.android.exoplayer2.ah;
import com.google.android.exoplayer2.h_2;
import com.google.android.exoplayer2.i_2;
import com.google.android.exoplayer2.j.c;
import com.google.android.exoplayer2.k_2;
import com.google.android.exoplayer2.l.af;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.t;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.x;
import com.google.android.exoplayer2.z;

import java.util.ArrayList;
import java.util.Locale;

import pw.bribenix.stalker.player.Player;

public final class ExoMediaPlayer implements pw.bribenix.stalker.player.Player {
    private ag player;
    public c trackSelector;
    public com.google.android.exoplayer2.k.d bandwidthMeter;
    public android.content.Context context;
    public Handler handler;
    public SurfaceHolder surfaceHolder;
    private SubtitleView subtitleView;
    private String audioLang;
    private String subtitleLang;
    /**
     * Last value read from trackSelector by the track listener; when it is null the listener stops
     * before rebuilding mediaTracks.
     */
    private com.google.android.exoplayer2.j.e.a_2 trackInfo;

    private final String TAG = "CUSTOM_EXO_PLAYER";
    /**
     * Replaced with a fresh TrackList on each track change that yields track info; null until
     * then.
     */
    public Player.TrackList mediaTracks;

    /**
     * Leaves context, handler and player unset, so initPlayer must be called after context and
     * handler are assigned, or every method that touches player throws.
     */
    public ExoMediaPlayer() {
        super();
    }

    public ExoMediaPlayer(Context context, Handler handler, SurfaceHolder surfaceHolder) {
        super();
        this.context = context;
        this.handler = handler;
        this.surfaceHolder = surfaceHolder;
        // Runs last, so the player is built with the context and handler just stored.
        initPlayer();
    }

    /**
     * Создание медиа источника
     * @param uri
     * @return
     */
    private com.google.android.exoplayer2.source.j buildMediaSource(Uri uri) {
        com.google.android.exoplayer2.source.m mediaSource;
        HlsMediaSource hlsSource;

        // The content type picks the source: 2 gives an HLS source, 3 gives a source built by
        // extractorFactory, and any other value throws.
        int contentType = af.b(uri);
        Context sourceContext = this.context;

        // Shared by both branches, and created before the switch even when the type turns out to
        // be unsupported.
        com.google.android.exoplayer2.k.o dataSourceFactory = new com.google.android.exoplayer2.k.o(sourceContext, "mediaclient");
        switch (contentType) {
            case 2:

                Handler sourceHandler;
                HlsMediaSource.Factory hlsFactory = new HlsMediaSource.Factory(dataSourceFactory);
                hlsFactory.a(new HlsNoRetryPolicy());
                hlsSource = hlsFactory.createMediaSource(uri);

                sourceHandler = this.handler;
                // Message 0 goes out as soon as the HLS source is built, before play sends message
                // 1, so for this type the handler sees 0 and then 1 ahead of any listener message.
                sourceHandler.sendEmptyMessage(0);
                return hlsSource;

            case 3:
                com.google.android.exoplayer2.source.m.a_2 extractorFactory = new com.google.android.exoplayer2.source.m.a_2(dataSourceFactory);
                extractorFactory.a(new MediaNoRetryPolicy());
                mediaSource = extractorFactory.a(uri);
                return mediaSource;

            default:
                // play catches this and reports message 3.
                throw new IllegalStateException("Unsupported type: " + contentType);
        }
    }

    public final ag getPlayer() {
        return this.player;
    }

    @Override
    public void seekTo(int positionMs) {
        // Failures are only printed here; unlike play, no message reaches the handler.
        try {
            this.player.a((long)positionMs);
            this.player.a(true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void setVideoSize(int width, int height) {
    }

    /**
     * Установить дисплей плеера
     * @param sh
     */
    public void setSurfaceHolder(SurfaceHolder sh) {
        this.surfaceHolder = sh;
    }

    public final void setTrackInfo(com.google.android.exoplayer2.j.e.a_2 info) {
        this.trackInfo = info;
    }

    @Override
    public void attachSubtitleView(SubtitleView view) {
        SubtitleView shownView;
        // A null view is replaced by a new SubtitleView on the stored context, so subtitleView is
        // non-null after this call and selectLanguages can show or hide it.
        if (view != null) {
            shownView = view;
        } else {
            shownView = new SubtitleView(this.context);
        }

        this.subtitleView = shownView;
        this.player.a((com.google.android.exoplayer2.i.k) this.subtitleView);
    }
    /**
     * Начало воспроизведения
     * @param media Uri String
     */

    @Override
    public void play(String media) {
        try {
            Uri source = Uri.parse(media);
            com.google.android.exoplayer2.source.j mediaSource = this.buildMediaSource(source);
            Handler playHandler = this.handler;

            // Sent before the source is handed over, so the handler gets 1 even if a player call
            // below throws, and in that case it then gets 3 as well.
            playHandler.sendEmptyMessage(1);
            this.player.a(mediaSource, true, false);
            // This is the same call setVideoScalingMode makes, so each play resets that mode to 2
            // whatever was set before.
            this.player.c(2);
            this.player.a(true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Covers a malformed URI, an unsupported content type and any failure in the player
            // calls above.
            this.handler.sendEmptyMessage(3);
        }

    }

    /**
     * Установка языков
     * @param alang Lang audio
     * @param slang Lang subs
     */

    @Override
    public void selectLanguages(String alang, String slang) {
        c.d builder = this.trackSelector.a().a();

        // The showing branch runs only for a non-null slang that differs from the stored subtitle
        // state; a null slang, or one equal to that state, takes the hiding branch. initPlayer
        // passes the stored state itself, so its call always hides.
        if (slang != null && !slang.equals(StalkerSettings.INSTANCE.getSubtitleState())) {
            try {
                SubtitleView shownView = this.subtitleView;
                if (shownView != null) {
                    shownView.setVisibility(View.VISIBLE);
                    // Hiding removed the view as a text output, so it is added back.
                    this.player.a((com.google.android.exoplayer2.i.k)shownView);
                }
            }
            catch (NullPointerException e) {
                e.printStackTrace();
            }
            finally {
                // In a finally block, so the languages are set even if showing the view throws.
                // Renderer 3, disabled when subtitles were hidden, is enabled again.
                builder.a(3, false);
                builder.a(alang);
                builder.b(slang);
            }

            // mediaTracks is null until the track listener has set it, and these writes need it to
            // be set.
            this.mediaTracks.selectedSubtitle = slang;
            this.mediaTracks.selectedAudio = alang;
            audioLang = alang;
            this.subtitleLang = slang;
        }
        else {
            // Hiding mirrors the showing branch: the view is removed from the player, the renderer
            // 3 flag is set to true instead of false, and only the audio language is passed on, so
            // slang is dropped.
            this.player.b((com.google.android.exoplayer2.i.k)this.subtitleView);
            builder.a(3, true);
            builder.a();

            try {
                SubtitleView hiddenView = this.subtitleView;
                if (hiddenView != null) {
                    hiddenView.setVisibility(View.INVISIBLE);
                }
            }
            catch (NullPointerException e) {
                e.printStackTrace();
            }
            finally {
                builder.a(alang);
            }
        }

        // Both branches only change the builder read from trackSelector at the top; this one call
        // passes all of those changes back.
        this.trackSelector.a(builder);
    }

    public final void setMediaTracks(Player.TrackList tracks) {
        this.mediaTracks = tracks;
    }

    public final Handler getHandler() {
        return this.handler;
    }
    /**
     * Присоединение дисплея
     * @param surfaceHolder
     */

    @Override
    public void attachSurface(SurfaceHolder surfaceHolder) {

        this.setSurfaceHolder(surfaceHolder);

        try {
            this.player.a(surfaceHolder);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setVideoScalingMode(int mode) {
        this.player.c(mode);
    }

    public final c getTrackSelector() {
        return this.trackSelector;
    }

    public final TrackList getMediaTracksState() {
        return this.mediaTracks;
    }

    public final com.google.android.exoplayer2.j.e.a_2 getTrackInfo() {
        return this.trackInfo;
    }
    /**
     * Инициализация ExoPlayer
     */

    public final void initPlayer() {

        com.google.android.exoplayer2.k.m meter = new com.google.android.exoplayer2.k.m.a_2(this.context).a();
        this.bandwidthMeter = (com.google.android.exoplayer2.k.d) meter;

        h_2 renderersFactory = new h_2(this.context);
        renderersFactory.a(2);
        this.trackSelector = new c();

        // trackSelector is created first because the player is built with it and the listener
        // later reads track info from it.
        this.player = k_2.a(this.context, (ae)renderersFactory, (com.google.android.exoplayer2.j.k)this.trackSelector);
        String defAlang;
        Locale defaultLocale = Locale.getDefault();
        defAlang = defaultLocale.getLanguage();
        // The default audio language is the device locale's language. This runs before the
        // listener is attached, while mediaTracks and subtitleView are still null; the hiding
        // branch it takes never writes mediaTracks and checks subtitleView for null before hiding
        // it.
        this.selectLanguages(defAlang, StalkerSettings.INSTANCE.getSubtitleState());

        this.player.a((z.a_2)(new z.a_2() {
            @Override
            public void a() {
            }

            @Override
            public void a(boolean isLoading)
            {
                // Message 0 is sent each time loading stops, so the handler may receive it
                // repeatedly.
                if (!isLoading) {
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void c(boolean shuffleModeEnabled)
            {}

            @Override
            public void b(int repeatMode)
            {}

            @Override
            public void a(boolean playWhenReady, int playbackState) {
                // Trace: playWhenReady true with state 3 sends 0; state 4 sends 2 and state 2
                // sends 1 whatever playWhenReady is; state 3 with playWhenReady false, and any
                // other state, send nothing.
                if (playWhenReady && playbackState == 3) {

                    handler.sendEmptyMessage(0);
                }
                else if (playbackState == 4) {

                    handler.sendEmptyMessage(2);
                }
                else if (playbackState == 2) {

                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void a(i_2 error) {
                // Uses code 3, the same code play sends when it fails.
                handler.sendEmptyMessage(3);
            }

            @Override
            public void a(ah timeline, Object manifest, int reason) {
            }

            @Override
            public void a(t trackGroups, com.google.android.exoplayer2.j.h trackSelections) {
                ExoMediaPlayer.this.setTrackInfo(ExoMediaPlayer.this.getTrackSelector().b());
                // With no track info, the previous mediaTracks stays as it was and message 4 is
                // not sent.
                if (ExoMediaPlayer.this.getTrackInfo() == null) {
                    return;
                }

                // A new TrackList is made each time, so names from an earlier source never linger,
                // and selections written by selectLanguages into the old list are lost.
                ExoMediaPlayer.this.setMediaTracks(new Player.TrackList());
                ExoMediaPlayer.this.getMediaTracksState().trackIndices = new ArrayList<>();
                ExoMediaPlayer.this.getMediaTracksState().audioNames = new ArrayList<>();
                ExoMediaPlayer.this.getMediaTracksState().subtitleNames = new ArrayList<>();
                com.google.android.exoplayer2.j.e.a_2 trackInfo = ExoMediaPlayer.this.getTrackInfo();

                int rendererCount = trackInfo.a();
                for (int rendererIndex = 0; rendererIndex < rendererCount; rendererIndex++) {
                    t rendererTrackGroups = trackInfo.b(rendererIndex);
                    // Renderers with no track groups are skipped entirely.
                    if (rendererTrackGroups.b != 0) {
                        com.google.android.exoplayer2.j.g trackSelection = trackSelections.a(rendererIndex);
                        // the selected name is kept across all groups of one renderer
                        String selectedName = null;
                        int groupCount = rendererTrackGroups.b;
                        for (int groupIndex = 0; groupIndex < groupCount; groupIndex++) {
                            com.google.android.exoplayer2.source.s trackGroup = rendererTrackGroups.a(groupIndex);
                            if (trackGroup.a != 0) {
                                int trackCount = trackGroup.a;

                                for (int trackIndex = 0; trackIndex < trackCount; trackIndex++) {
                                    int trackSupport = trackInfo.a(rendererIndex, groupIndex, trackIndex);
                                    // Only tracks whose support value is 4 are listed; others are
                                    // ignored even when they are selected.
                                    if (trackSupport == 4) {
                                        String trackName = trackGroup.a(trackIndex).A;
                                        // A track counts as selected when the renderer's selection
                                        // is on this very group and contains this track index.
                                        if (trackSelection != null && trackSelection.f() == trackGroup && trackSelection.c(trackIndex) != -1) {
                                            selectedName = trackName;
                                        }

                                        ag exoPlayer = ExoMediaPlayer.this.getPlayer();
                                        switch (exoPlayer.b(rendererIndex)) {
                                            case 1:
                                                // Overwritten for every listed track, so it ends as
                                                // the last name found selected in this renderer, or
                                                // null if none was; a later renderer of the same
                                                // type overwrites it again.
                                                ExoMediaPlayer.this.getMediaTracksState().selectedAudio = selectedName;
                                                // The contains check keeps one entry per name, so
                                                // two tracks with the same name appear once.
                                                if (!ExoMediaPlayer.this.getMediaTracksState().audioNames.contains(trackName)) {
                                                    ExoMediaPlayer.this.getMediaTracksState().audioNames.add(trackName);
                                                }
                                                break;
                                            case 3:
                                                ExoMediaPlayer.this.getMediaTracksState().selectedSubtitle = selectedName;
                                                if (!ExoMediaPlayer.this.getMediaTracksState().subtitleNames.contains(trackName)) {
                                                   ExoMediaPlayer.this.getMediaTracksState().subtitleNames.add(trackName);
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Sent after the scan even when no track was listed.
                handler.sendEmptyMessage(4);
            }

            @Override
            public void c(int index) {
            }

            @Override
            public void a(x playbackParameters) {
            }
        }));
    }

    @Override
    public void resume() {
        try {
            this.player.a(true);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getPosition() {
        // Cast from long, so a value above Integer.MAX_VALUE milliseconds, about 24.8 days, wraps.
        return (int) this.player.v();
    }

    @Override
    public void pause() {
        this.player.a(false);
    }

    @Override
    public int getDuration() {
        // Uses the same long-to-int cast as getPosition.
        return (int) this.player.w();
    }
    /** Освобождение ресурсов */
    @Override
    public void release() {
        try {
            if (this.player != null) {
                // Both calls run under one try, and the field is cleared afterwards even if they
                // throw, so a second release finds null and does nothing.
                this.player.t();
                this.player.G();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        this.player = null;

    }

    @Override
    public int getVideoScalingMode() {
        return this.player.s();
    }

    @Override
    public TrackList getTracks() {
        // The lists filled by the track listener; null until it has run.
        return this.mediaTracks;
    }
}
