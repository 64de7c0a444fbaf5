/*
 * Picks a player type from a stored integer preference, builds a Player for it, and forwards every
 * Player call to that object unchanged. The constructor reads the preference, maps it to a
 * PlayerType and only then calls createPlayer, so the chosen type is in place when the player is
 * built. Only play adds behaviour of its own, a debug log of the media string.
 */
package pw.bribenix.stalker;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.ui.SubtitleView;

import pw.bribenix.stalker.player.Player;

public final class PlayerProxy implements Player {
    /**
     * Public, so callers can reach or replace the wrapped player directly; every forwarding method
     * uses whatever it holds at the time.
     */
    public Player player;
    private final String TAG;
    private android.content.Context context;
    private Handler handler;
    private SurfaceHolder surfaceHolder;

    /**
     * Starts as EMP and is overwritten by every branch of the preference check in the constructor.
     */
    private PlayerProxy.PlayerType playerType;

    /**
     * Only EMP has its own case in createPlayer; the other four constants reach its default
     * branch.
     */
    public enum PlayerType {
        MP,
        FMP,
        EMP,
        FFMP,
        VLC
    }

    public PlayerProxy(Context context, Handler handler, SurfaceHolder surfaceHolder) {
        this.context = context;
        this.handler = handler;
        this.surfaceHolder = surfaceHolder;
        this.playerType = PlayerType.EMP;
        this.TAG = "EasyBox PLAYER";
        // Trace: a stored value equal to getRadioType() gives VLC, yet createPlayer still builds
        // an ExoMediaPlayer for it.
        int type_id = StalkerSettings.INSTANCE.getIntPref(this.context, StalkerSettings.INSTANCE.getPlayerKey());
        if (type_id == StalkerSettings.INSTANCE.getLiveType() ){
            this.playerType = PlayerProxy.PlayerType.MP;
        } else if (type_id == StalkerSettings.INSTANCE.getNoSelection() ) {
            this.playerType = PlayerType.EMP;
        } else if (type_id == StalkerSettings.INSTANCE.getRadioType() ) {
            this.playerType = PlayerType.VLC;
        } else if( type_id ==StalkerSettings.INSTANCE.getSeriesType() ) {
            this.playerType = PlayerType.FFMP;
        } else {
            // the VOD type and every other value select FMP
            this.playerType = PlayerType.FMP;
        }

        // Must run after playerType is set.
        this.createPlayer();
    }

    public final Player getPlayer() {
        return this.player;
    }

    @Override
    public void play(String media) {
        // Logs under TAG before forwarding; this is the only forwarding method that adds anything.
        Log.d(this.TAG, "prepare: " + media);
        this.player.play(media);
    }

    @Override
    public void selectLanguages(String alang, String slang) {
        this.player.selectLanguages(alang, slang);
    }

    @Override
    public void attachSubtitleView(SubtitleView subtitleView) {
        this.player.attachSubtitleView(subtitleView);
    }

    @Override
    public void seekTo(int positionMs) {
        this.player.seekTo(positionMs);
    }

    @Override
    public void setVideoSize(int width, int height) {
        this.player.setVideoSize(width, height);
    }

    @Override
    public void attachSurface(SurfaceHolder surfaceHolder) {
        this.player.attachSurface(surfaceHolder);
    }

    @Override
    public void setVideoScalingMode(int mode) {
        this.player.setVideoScalingMode(mode);
    }

    @Override
    public void resume() {
        this.player.resume();
    }

    @Override
    public int getPosition() {
        return this.player.getPosition();
    }

    @Override
    public void pause() {
        this.player.pause();
    }

    @Override
    public int getDuration() {
        return this.player.getDuration();
    }

    @Override
    public void release() {
        // The wrapped player stays referenced here after release; ExoMediaPlayer clears only its
        // own inner player.
        this.player.release();
    }

    @Override
    public int getVideoScalingMode() {
        return this.player.getVideoScalingMode();
    }

    @Override
    public TrackList getTracks() {
        return this.player.getTracks();
    }

    /**
     * Each call builds a new ExoMediaPlayer, whose constructor already runs initPlayer, stores it
     * in player and also returns it.
     */
    public final Player createPlayer() {
        // ExoMediaPlayer is the only Player, so every type plays through it.
        switch (this.playerType) {

            case EMP:
            default:
                this.player = new ExoMediaPlayer(this.context, this.handler, this.surfaceHolder);
                break;
        }

        return this.player;
    }
}
