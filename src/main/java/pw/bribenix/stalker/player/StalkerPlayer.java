/*
 * Wraps an ExoPlayer SimpleExoPlayer and reports progress to the caller's Handler as empty
 * messages: 1 when play starts or the player buffers, 0 when ready to play or when the loading
 * callback reports false, 2 at the end of media, 3 on build, load or player errors, and 4 after
 * the track list is rebuilt. createPlayer, or ensurePlayer, must run before play, because every
 * player call in play is skipped while the player is null. play builds an HLS or extractor source
 * from the URL's inferred content type and prepares it. The listener attached in createPlayer then
 * refreshes the shared trackList, which getTrackList exposes and selectLanguages also writes.
 */
package pw.bribenix.stalker.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.k.m;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import pw.bribenix.stalker.StalkerSettings;

public final class StalkerPlayer {
    /**
     * Null until createPlayer runs; the methods that call into it check for null first, except
     * getPositionSeconds, which catches the resulting exception instead.
     */
    private SimpleExoPlayer player;
    /**
     * Set at the start of play, before the source is built, so it holds the last requested URL
     * even when that play fails.
     */
    public String currentUrl;
    
    private final Context context;
    private final Handler handler;
    
    private m.a_2 bandwidthMeterBuilder;
    /**
     * Replaced by a new object on each track change; the constructor's instance has null name
     * lists until the first such change.
     */
    private Player.TrackList trackList;
    private String audioLanguage;
    private String subtitleLanguage;
    /**
     * Never null: set in the constructor and replaced in createPlayer, and the track listener
     * reads mapped track info from it.
     */
    private DefaultTrackSelector trackSelector;
    private int channelId;
    private long lastPosition;
    private int streamType;
    
    /**
     * Only builds helper objects; no player exists until createPlayer or ensurePlayer is called.
     */
    public StalkerPlayer(Context context, Handler handler) {
        super();
        this.context = context;
        this.handler = handler;
        this.bandwidthMeterBuilder = new m.a_2(this.context);
        this.trackSelector = new DefaultTrackSelector();
        this.trackList = new Player.TrackList();
        this.lastPosition = -1;
        // 2 is the HLS content type. buildMediaSource overwrites it from each URL.
        this.streamType = 2;
    }
    
    public final void setChannelId(int channelId) {
        this.channelId = channelId;
    }
    
    /**
     * Sends 1 before any work. If building or preparing throws, the stack trace is printed, 3 is
     * sent and release runs; an unsupported content type therefore sends 3 twice, once from
     * buildMediaSource and once here.
     */
    public final void play(String url) {
        this.currentUrl = url;
        SimpleExoPlayer player = this.player;
        if (player != null) {
            player.d();
        }
        
        this.handler.sendEmptyMessage(1);

        try {
            Uri uri = Uri.parse(url);

            MediaSource mediaSource = this.buildMediaSource(uri, this.streamType);
            
            // Events arrive on the caller's handler and only onLoadError acts, releasing the
            // player and sending 3, so with the zero-retry policy the first failed load ends
            // playback.
            mediaSource.addEventListener(this.handler, new MediaSourceEventListener() {
                public void b(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData) {
                }
                
                public void a(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData) {
                }
                
                public void c(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData) {
                }
                
                public void onLoadError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
                    StalkerPlayer.this.release();
                    StalkerPlayer.this.getHandler().sendEmptyMessage(3);
                }
                
                public void a(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaSourceEventListener.MediaLoadData mediaLoadData) {
                }
                
                public void a(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
                }
                
                public void b(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
                }
                
                public void c(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
                }
            });
            player = this.player;
            if (player != null) {
                // Starts the new source from its default position (resetPosition true) without a
                // full state reset (resetState false).
                player.prepare(mediaSource, true, false);
            }
            
            player = this.player;
            if (player != null) {
                player.c(1);
            }
            
            player = this.player;
            if (player != null) {
                player.a(true);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            this.handler.sendEmptyMessage(3);
            release();
        }
    }
    
    /**
     * The content type comes from the URI, for example a path ending in .m3u8 gives 2 (HLS), and
     * the error message names it.
     */
    private MediaSource buildMediaSource(Uri uri, int type) {
        this.streamType = Util.inferContentType(uri);
        MediaSource mediaSource;
        switch (this.streamType) {
            case 2:
                // Both factories read through a DefaultDataSourceFactory built from the context
                // with the user agent "tvplayer".
                HlsMediaSource.Factory hlsFactory = new HlsMediaSource.Factory(new DefaultDataSourceFactory(this.context, "tvplayer"));
                // Load errors are not retried.
                hlsFactory.setLoadErrorHandlingPolicy(new LoadErrorHandlingPolicy() {
                    public int getMinimumLoadableRetryCount(int dataType) {
                        return 0;
                    }
                    
                    public long b(int dataType, long loadDurationMs, IOException exception, int errorCount) {
                        return 0L;
                    }
                    
                    public long a(int dataType, long loadDurationMs, IOException exception, int errorCount) {
                        return 0L;
                    }
                });

                HlsMediaSource hms = hlsFactory.createMediaSource(uri);
                mediaSource = hms;
                break;
            // Type 3 is ExoPlayer's type for other URLs, such as a plain .mp4 file, which the
            // extractor source reads directly.
            case 3:
                ExtractorMediaSource.Factory ems = new ExtractorMediaSource.Factory(new DefaultDataSourceFactory(this.context, "tvplayer"));
                // Load errors are not retried.
                ems.setLoadErrorHandlingPolicy(new LoadErrorHandlingPolicy() {
                    public int getMinimumLoadableRetryCount(int dataType) {
                        return 0;
                    }
                    
                    public long b(int dataType, long loadDurationMs, IOException exception, int errorCount) {
                        return 0L;
                    }
                    
                    public long a(int dataType, long loadDurationMs, IOException exception, int errorCount) {
                        return 0L;
                    }
                });

                BaseMediaSource em = ems.createMediaSource(uri);
                mediaSource = em;
                break;
            // DASH (0) and SmoothStreaming (1) land here, for example a URL ending in .mpd; 3 is
            // sent and the exception propagates to the catch block in play.
            default:
                this.handler.sendEmptyMessage(3);
                throw new IllegalStateException("Unsupported type: " + this.streamType);
        }
        return mediaSource;
    }
    
    /**
     * When slang equals the stored subtitle state, only alang is passed to the builder and the
     * trackList and language fields stay unchanged; otherwise both alang and slang are passed and
     * recorded in those fields. A null slang throws from equals. createPlayer passes
     * getSubtitleState() as slang, so with an unchanged setting that call takes the first branch
     * and only the locale language reaches the builder.
     */
    public final void selectLanguages(String alang, String slang) {
        DefaultTrackSelector.Parameters p;
        if (slang.equals(StalkerSettings.getSubtitleState())) {
            DefaultTrackSelector.ParametersBuilder pBuilder = this.trackSelector.a().a();
            pBuilder.a(alang);
            p = pBuilder.b();
        } else {
            DefaultTrackSelector.ParametersBuilder pBuilder = this.trackSelector.a().a();
            pBuilder.a(alang);
            pBuilder.b(slang);
            p = pBuilder.b();
            this.trackList.selectedSubtitle = slang;
            this.trackList.selectedAudio = alang;
            this.audioLanguage = alang;
            this.subtitleLanguage = slang;
        }

        // Applied to the selector that was handed to the player, so the same instance governs
        // track choice for whatever the player loads.
        this.trackSelector.setParameters(p);
    }
    
    /**
     * Passes false to the same a(boolean) call that resume passes true to; does nothing before
     * createPlayer.
     */
    public final void pause() {
        SimpleExoPlayer player = this.player;
        if (player != null) {
            player.a(false);
        }
    }
    
    public final void resume() {
        SimpleExoPlayer player = this.player;
        if (player != null) {
            player.a(true);
        }
    }
    
    /**
     * Passes false to a(boolean), as pause does, then calls d(); both are skipped when no player
     * exists, and the player field is left set.
     */
    public final void release() {
        SimpleExoPlayer player = this.player;
        if (player != null) {
            player.a(false);
        }
        
        player = this.player;
        if (player != null) {
            player.d();
        }
    }
    
    /**
     * True only when a player exists, l() returns 3 and o() returns true; every other case,
     * including no player, gives false.
     */
    public final boolean isPlaying() {
        SimpleExoPlayer player = this.player;
        if (player != null) {
            if(player.l() == 3) {
                player = this.player;
                if (player != null) {
                    if(player.o()) {
                        return true;
                    }
                }
            }
        }
        
        return false;
    }
    
    /**
     * Divides v() by 1000 and truncates to int, so 12999 gives 12; any exception, including the
     * NullPointerException before createPlayer, yields 0.
     */
    public final int getPositionSeconds() {
        int pos;
        try {
            pos = (int)(this.player.v() / 1000);
        } catch (Exception ignored) {
            pos = 0;
        }

        return pos;
    }
    
    public final void seekToDefaultPosition() {
        SimpleExoPlayer player = this.player;
        if (player != null) {
            player.G();
        }
    }
    
    /**
     * Each call builds a fresh selector and player and overwrites the fields, applies the device
     * locale's language through selectLanguages, then attaches the listener that sends messages 0,
     * 2 and 4, 3 on player errors, and 1 while buffering.
     */
    public final void createPlayer() {
        this.bandwidthMeterBuilder = new m.a_2(this.context);
        
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this.context);
        renderersFactory.a(2);
        // Created before the player so the instance given to ExoPlayerFactory is the one
        // selectLanguages and the listener use.
        this.trackSelector = new DefaultTrackSelector();
        this.player = ExoPlayerFactory.newSimpleInstance(this.context, renderersFactory, this.trackSelector);
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        // getLanguage gives a language code such as "en", which becomes alang.
        this.selectLanguages(language, StalkerSettings.getSubtitleState());
        SimpleExoPlayer player = this.player;
        if (player != null) {
            player.addListener(new com.google.android.exoplayer2.Player.EventListener() {
                public void b(int repeatMode) {
                }
                
                public void c(boolean shuffleModeEnabled) {
                }
                
                public void onSeekProcessed() {
                }
                
                // A false argument sends 0, the same message as the ready state.
                public void a(boolean isLoading) {
                    if (!isLoading) {
                        StalkerPlayer.this.getHandler().sendEmptyMessage(0);
                    }
                }
                
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                }
                
                public void c(int repeatMode) {
                }
                
                // Rebuilds the list by walking renderers, their track groups and each track; if
                // mapped info is null nothing changes and 4 is not sent.
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                    MappingTrackSelector.MappedTrackInfo mappedTrackInfo = StalkerPlayer.this.getTrackSelector().b();
                    if (mappedTrackInfo != null) {
                        // A new object replaces the old one, so a reference taken earlier from
                        // getTrackList keeps the old lists.
                        StalkerPlayer.this.setTrackList(new Player.TrackList());
                        StalkerPlayer.this.getTrackList().trackIndices = new ArrayList<>();
                        StalkerPlayer.this.getTrackList().audioNames = new ArrayList<>();
                        StalkerPlayer.this.getTrackList().subtitleNames = new ArrayList<>();
                        int rendererCount = mappedTrackInfo.a();
                        
                        for(int rendererIndex = 0; rendererIndex < rendererCount; ++rendererIndex) {
                            TrackGroupArray rendererTrackGroups = mappedTrackInfo.b(rendererIndex);
                            // Renderers with no track groups are skipped, and selectedName starts
                            // as null again for each renderer.
                            if(rendererTrackGroups.b != 0) {
                                TrackSelection selection = trackSelections.get(rendererIndex);
                                String selectedName = null;
                                int groupCount = rendererTrackGroups.b;

                                for(int groupIndex = 0; groupIndex < groupCount; ++groupIndex) {
                                    TrackGroup group = rendererTrackGroups.get(groupIndex);
                                    if(group.a != 0) {
                                        int trackCount = group.a;
                                        
                                        for(int trackIndex = 0; trackIndex < trackCount; ++trackIndex) {
                                            // Only tracks the renderer can handle.
                                            if(mappedTrackInfo.getTrackSupport(rendererIndex, groupIndex, trackIndex) == 4) {
                                                String name = group.getFormat(trackIndex).A;
                                                // A track counts as selected when the renderer's
                                                // selection belongs to this group and c(trackIndex)
                                                // is not -1; once set, selectedName carries over to
                                                // later tracks of the same renderer.
                                                if(selection != null && selection.f() == group && selection.c(trackIndex) != -1) {
                                                    selectedName = name;
                                                }
                                                
                                                SimpleExoPlayer exoPlayer = StalkerPlayer.this.getPlayer();
                                                Integer rendererType = null;
                                                if(exoPlayer != null) {
                                                    rendererType = exoPlayer.b(rendererIndex);
                                                }
                                                // selectedAudio is overwritten at each listed audio
                                                // track with the current selectedName. Example:
                                                // tracks "en" then "de" with "de" selected give null
                                                // after "en" and "de" after "de"; with "en" selected
                                                // it stays "en".
                                                if(rendererType != null && rendererType == 1) {
                                                    StalkerPlayer.this.getTrackList().selectedAudio = selectedName;
                                                    // The contains check keeps each name once, so two
                                                    // tracks both labelled "en" give one entry.
                                                    if(!StalkerPlayer.this.getTrackList().audioNames.contains(name)) {
                                                        StalkerPlayer.this.getTrackList().audioNames.add(name);
                                                    }
                                                } else if(rendererType != null && rendererType == 3) {
                                                    StalkerPlayer.this.getTrackList().selectedSubtitle = selectedName;
                                                    if(!StalkerPlayer.this.getTrackList().subtitleNames.contains(name)) {
                                                        StalkerPlayer.this.getTrackList().subtitleNames.add(name);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        
                        // Sent whenever mapped info existed, even if no track was listed.
                        StalkerPlayer.this.getHandler().sendEmptyMessage(4);
                    }
                }
                
                // Uses ExoPlayer's playback states: 3 ready (reported only while playWhenReady is
                // set), 4 ended, 2 buffering; idle, and ready while paused, send nothing.
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    if(playWhenReady && playbackState == 3) {
                        StalkerPlayer.this.getHandler().sendEmptyMessage(0);
                    } else if(playbackState == 4) {
                        StalkerPlayer.this.getHandler().sendEmptyMessage(2);
                    } else if(playbackState == 2) {
                        StalkerPlayer.this.getHandler().sendEmptyMessage(1);
                    }

                }
                
                // Only errors whose a field is non-zero send 3, and unlike a source load error the
                // player is not released here.
                public void onPlayerError(ExoPlaybackException error) {
                    if(error.a != 0) {
                        StalkerPlayer.this.getHandler().sendEmptyMessage(3);
                    }
                }
                
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                }
            });
        }
    }
    
    /**
     * Returns the current object; after message 4 it is the freshly rebuilt one.
     */
    public final Player.TrackList getTrackList() {
        return this.trackList;
    }
    
    public final void setTrackList(Player.TrackList trackList) {
        this.trackList = trackList;
    }
    
    public final DefaultTrackSelector getTrackSelector() {
        return this.trackSelector;
    }
    
    public final Handler getHandler() {
        return this.handler;
    }
    
    public final SimpleExoPlayer getPlayer() {
        return this.player;
    }
    
    public final int getChannelId() {
        return this.channelId;
    }
    
    /**
     * Creates the player on first call; later calls return the existing instance even after
     * release, since release leaves the field set.
     */
    public final SimpleExoPlayer ensurePlayer() {
        if(this.player == null) {
            this.createPlayer();
        }

        return this.player;
    }
}
