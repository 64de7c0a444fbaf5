// Stand-in for ExoPlayer 2.9 (not served by any registry), written from this project's calls.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * SimpleExoPlayer (obfuscated name). Nothing is decoded or rendered: prepare reads the source's
 * bytes on a background thread, and every listener event is posted, in order, to the main looper.
 * Playback states: 1 idle, 2 buffering, 3 ready; 4 (ended) is never reached and the position is not bounded
 * by the duration, which is 0 until the source has loaded, then its byte length read as ms.
 */
public class ag implements Player {
    /**
     * Events always go to the main looper; ExoPlayer uses the looper of the thread that built the
     * player.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<z.a_2> listeners = new CopyOnWriteArrayList<>();
    private int state = 1;
    private int scalingMode = 1;
    private int loadId;
    private boolean playWhenReady;
    private boolean loading;
    private long durationMs;
    private long positionMs;
    private long positionAtMs;

    ag() {}

    /** prepare(mediaSource, resetPosition, resetState): loads the source off the main thread; resetState adds nothing. */
    public synchronized void a(com.google.android.exoplayer2.source.j mediaSource, boolean resetPosition,
            boolean resetState) {
        BaseMediaSource source = (BaseMediaSource) mediaSource;
        int id = ++loadId;
        if (resetPosition) {
            a(0L);
        }
        durationMs = 0;
        setState(2);
        if (!loading) {
            loading = true;
            post(l -> l.a(true));
        }
        new Thread(() -> {
            long length = 0;
            IOException error = null;
            try {
                length = source.load();
            } catch (IOException e) {
                error = e;
            } catch (RuntimeException e) {
                error = new IOException(e);
            }
            long loadedLength = length;
            IOException loadError = error;
            mainHandler.post(() -> loaded(id, source, loadedLength, loadError));
        }, "ExoPlayer stand-in loader").start();
    }

    /** On the main thread; a load that was stopped, released or replaced meanwhile is dropped. */
    private synchronized void loaded(int id, BaseMediaSource source, long length, IOException error) {
        if (id != loadId) {
            return;
        }
        loading = false;
        if (error == null) {
            durationMs = length;
            TrackGroupArray groups = new TrackGroupArray();
            TrackSelectionArray selections = new TrackSelectionArray();
            post(l -> l.a(groups, selections));
            post(l -> l.a(false));
            setState(3);
        } else {
            source.dispatchLoadError(error);
            ExoPlaybackException playbackError = new ExoPlaybackException(0, error);
            post(l -> l.a(playbackError));
            setState(1);
        }
    }

    /** Posts an event to the listeners registered now that are still registered when it runs. */
    private void post(Consumer<z.a_2> event) {
        List<z.a_2> targets = new ArrayList<>(listeners);
        mainHandler.post(() -> {
            for (z.a_2 listener : targets) {
                if (listeners.contains(listener)) {
                    event.accept(listener);
                }
            }
        });
    }

    private void setState(int newState) {
        if (state != newState) {
            freezePosition();
            state = newState;
            boolean play = playWhenReady;
            post(l -> l.a(play, newState));
        }
    }

    private void freezePosition() {
        positionMs = v();
        positionAtMs = SystemClock.elapsedRealtime();
    }

    public void a(z.a_2 listener) { listeners.add(listener); } // addListener

    /** setPlayWhenReady: a change is reported as onPlayerStateChanged with the current state. */
    public synchronized void a(boolean play) {
        if (playWhenReady != play) {
            freezePosition();
            playWhenReady = play;
            int current = state;
            post(l -> l.a(play, current));
        }
    }

    public synchronized boolean o() { return playWhenReady; } // getPlayWhenReady
    public synchronized int l() { return state; } // getPlaybackState
    /**
     * ExoPlayer gives C.TIME_UNSET while the duration is unknown; this stub gives 0.
     */
    public synchronized long w() { return durationMs; } // getDuration in ms: 0 until the source has loaded

    /** getCurrentPosition in ms: advances with SystemClock.elapsedRealtime while ready and playWhenReady. */
    public synchronized long v() {
        boolean advancing = playWhenReady && state == 3;
        return positionMs + (advancing ? SystemClock.elapsedRealtime() - positionAtMs : 0);
    }

    /** seekTo(positionMs), clamped at 0; completes at once. */
    public synchronized void a(long position) {
        positionMs = Math.max(0, position);
        positionAtMs = SystemClock.elapsedRealtime();
    }

    /** setVideoScalingMode (1 fit, 2 fit with cropping): stored; no video is drawn. */
    public synchronized void c(int mode) { scalingMode = mode; }

    public synchronized int s() { return scalingMode; } // getVideoScalingMode

    /** stop: drops the load in progress (no loading change is reported) and goes idle. */
    public synchronized void d() {
        loadId++;
        loading = false;
        setState(1);
    }

    /** release: stops and drops every listener, so events already posted are not delivered. */
    public void t() {
        d();
        listeners.clear();
    }

    public void G() { a(0L); } // seekToDefaultPosition

    /** getRendererType(index): the stand-in has no renderers, so every index is out of range. */
    public int b(int index) { throw new IndexOutOfBoundsException("The ExoPlayer stand-in has no renderers: " + index); }

    public void a(SurfaceHolder holder) {} // setVideoSurfaceHolder: accepted; no video is drawn
    public void a(com.google.android.exoplayer2.i.k output) {} // addTextOutput: accepted; no cues are decoded
    public void b(com.google.android.exoplayer2.i.k output) {} // removeTextOutput (null allowed)
}
