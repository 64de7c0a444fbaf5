/*
 * Player screen for video on demand, built on PlayerActivity2 with the same layouts as the TV
 * player. On key release it logs the key name. Enter, info, left, right and center either show the
 * controls or, when the info panel is already visible, restart its hide timer. Other keys go to
 * the superclass, and key presses of the pause keys are consumed.
 */
package pw.bribenix.stalker;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import java.util.HashMap;

/**
 * Implementacja PlayerActivity2 dla obsługi materiałów
 * wideo
 *
 */
public final class VideoPlayerSTB extends PlayerActivity2 {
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
        // Presses of the pause keys are consumed here, while their releases still reach the
        // superclass through onKeyUp's default branch.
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
        // Every key release is logged by name under the superclass's log tag before it is handled.
        Log.d(logTag, "onKeyUp: " + KeyEvent.keyCodeToString(keyCode));
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_INFO:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // When the info panel is already shown, a press only restarts
                // its hide timer; otherwise it shows the controls.
                if (this.archiveInfoLayout.getVisibility() == View.VISIBLE) {
                    this.scheduleControlsHide();
                }
                else {
                    this.showControls();
                }
                return true;
            default:
                // Keys not listed, including the play/pause keys, go to the PlayerActivity2
                // handling.
                return super.onKeyUp(keyCode, event);
        }
    }
}
