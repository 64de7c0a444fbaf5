// Stand-in for ExoPlayer 2.9 (not served by any registry), written from this project's calls.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

/** Holds the player, the resize mode and the controller state; it draws nothing. */
public class PlayerView extends FrameLayout {
    private Player player;
    private int resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT;
    private boolean controllerAutoShow = true;
    private boolean controllerVisible;

    public PlayerView(Context context) { this(context, null); }
    public PlayerView(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public Player getPlayer() { return player; }
    public void setPlayer(Player player) { this.player = player; }
    public int getResizeMode() { return resizeMode; }
    public void setResizeMode(int resizeMode) { this.resizeMode = resizeMode; } // an AspectRatioFrameLayout.RESIZE_MODE_*
    public boolean getControllerAutoShow() { return controllerAutoShow; }
    public void setControllerAutoShow(boolean autoShow) { controllerAutoShow = autoShow; }

    public boolean a() { return controllerVisible; } // isControllerVisible
    /**
     * Always shows; ExoPlayer's showController does nothing while the controller is disabled.
     */
    public void b() { controllerVisible = true; } // showController
    public void c() { controllerVisible = false; } // hideController
}
