/*
 * Player screen for TV streams, using the shared player layout with a program-info overlay. The
 * remote keys act on key release. The play/pause and pause keys pause playback. Left and right,
 * and rewind and fast-forward, seek a short step, while up and down seek a long step. Each seek
 * moves both this player's position and the archive player by the same amount, then shows the
 * archive info. Enter, info and center only show that info.
 */
package pw.bribenix.stalker;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import java.util.HashMap;

/**
 * Implementacja PlayerActivity dla obsługi telewizyjnych
 * strumieni wideo
 *
 */
public final class TVPlayerSTB extends PlayerActivity {
    private HashMap viewCache;

    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both layouts are set before super.onCreate, which reads them.
        this.setLayoutId(pw.bribenix.hensofttv.R.layout.player_activity);
        this.setExtraLayout(pw.bribenix.hensofttv.R.layout.program_info_layout);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The press of a pause key is consumed here, so the superclass never sees it and the pause
        // happens once, on key up.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                this.getCustomMediaPlayer().pause();
                return true;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Left and rewind move back by the short step, and right and fast-forward move
                // forward by it. The same delta goes to the activity's own position and to the
                // archive player so the two stay in step.
                this.seekBy(-this.getShortSeekMs());
                this.getArchivePlayer().seekBy(-this.getShortSeekMs());
                this.showArchiveInfo();
                return true;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                this.seekBy(this.getShortSeekMs());
                this.getArchivePlayer().seekBy(this.getShortSeekMs());
                this.showArchiveInfo();
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                // Up moves forward by the long step and down moves back by it, which is the
                // reverse of left and right's sign order.
                this.seekBy(this.getLongSeekMs());
                this.getArchivePlayer().seekBy(this.getLongSeekMs());
                this.showArchiveInfo();
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                this.seekBy(-this.getLongSeekMs());
                this.getArchivePlayer().seekBy(-this.getLongSeekMs());
                this.showArchiveInfo();
                return true;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_INFO:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                this.showArchiveInfo();
                return true;
            default:
                // Keys not listed go to the PlayerActivity handling.
                return super.onKeyUp(keyCode, event);
        }
    }
}
