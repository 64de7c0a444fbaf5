/*
 * Plays one archived TV program passed in as JSON and shows an overlay of controls and program
 * info over the video. onCreate parses the program, fetches its stream URL on a worker thread and
 * waits for it, and wires the buttons and three main-thread handlers. It then builds an
 * ArchivePlayer on the surface view's holder and calls prepareArchive. The player is shared as
 * customMediaPlayer: surface callbacks attach and resize it, onPause pauses it, and onStop,
 * onDestroy and surfaceDestroyed release it. Rewind and forward both seek the player and show a
 * running total of recent seeks in a short-lived label.
 */
package pw.bribenix.stalker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;

import pw.bribenix.hensofttv.R;
import pw.bribenix.stalker.models.StalkerAPI;
import pw.bribenix.stalker.models.StalkerEPGItem;
import pw.bribenix.stalker.player.Player;

public class PlayerActivity extends BaseActivity {

    public String mediaUri;
    public Intent myIntent;
    public String prg_id, prg_name, prg_start;

    public SurfaceView tvPlayerView;
    public TextView tvPlayerControl;

    /**
     * Time of the previous seek and the sum of seeks made within seekIntervalMs of each other;
     * seekBy updates both.
     */
    private long lastSeekTime;
    private long accumulatedSeekTime;
    /**
     * Window in which repeated seeks add up.
     */
    private long seekIntervalMs = 1_000;

    private boolean mResumed = true;
    public Player customMediaPlayer;
    public SurfaceHolder sh;

    public ProgressBar tvProgress;

    public LinearLayout archiveInfoProgramLayout;
    public TextView tvPause;

    public ImageButton btnPause;
    public ImageButton btnRew;
    public ImageButton btnFwd;
    public ImageButton btnCC;
    public ImageButton btnAspect;
    public ImageButton btnLanguage;

    public TextView textImageAspect;
    public TextView textSoundLanguage;

    public Handler tvProgressH;
    public Handler tvDescH;
    public Handler tvPlayerControlH;
    public ArchivePlayer archivePlayer;

    public String minutesMsg;

    private int position;

    /**
     * Shared by all six control buttons, so the focused one shows the selected background and the
     * others the unselected one.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus)
                view.setBackground(getDrawable(R.drawable.item_selected));
            else
                view.setBackground(getDrawable(R.drawable.item_unselected));
        }
    };

    /**
     * Sets the label text and, only when the label was hidden, schedules it to hide after 5
     * seconds. Updates that arrive while it is shown change the text without adding timers, so the
     * label hides 5 seconds after it first appeared.
     */
    private void showControlText(String text) {
        tvPlayerControl.setText(text);
        if (tvPlayerControl.getVisibility() == View.GONE) {
            tvPlayerControl.setVisibility(View.VISIBLE);
            new android.os.Handler().postDelayed(
                    () -> tvPlayerControl.setVisibility(View.GONE), 5000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores the VOD type under the player key before the rest of the setup runs.
        StalkerSettings.INSTANCE.savePrefInt(getContext2(), StalkerSettings.INSTANCE.getPlayerKey(), StalkerSettings
            .INSTANCE.getVodType());
        myIntent = getIntent();
        Gson gson = new Gson();
        // The program arrives as the JSON string extra "params", decoded into a StalkerEPGItem
        // whose id, name and start are kept as strings.
        StalkerEPGItem item = gson.fromJson(myIntent.getStringExtra("params"), StalkerEPGItem.class);
        prg_id = String.valueOf(item.getId());
        prg_name = item != null && item.getName() != null ? item.getName() : "";
        prg_start = String.valueOf(item.getStart());
        setStalkerApi(new StalkerAPI(getContext2()));
        Log.d(TAG, "onCreate: " + prg_id);
        Log.d(TAG, "onCreate: "+prg_name);

        // Block until the program URL has been fetched
        Thread prepThread = new Thread(() -> mediaUri = getStalkerApi().GetTVProgramURL(prg_id));
        prepThread.start();
        while (prepThread.isAlive()) {}

        // Everything from here runs with mediaUri already set, since the loop above waits for the
        // worker thread to end.
        tvPlayerControl = findViewById(R.id.tvPlayerControl);
        tvPlayerView = findViewById(R.id.tvPlayerView);
        tvProgress = findViewById(R.id.tvProgress);
        minutesMsg = getResources().getString(R.string.minutes);

        archiveInfoProgramLayout = findViewById(R.id.archiveInfoProgramLayout);
        tvPause = findViewById(R.id.tvPause);
        btnPause = findViewById(R.id.btnPause);
        btnPause.setOnFocusChangeListener(focusListener);
        // Toggles between pause and resume using the playing flag and swaps the icon to match.
        btnPause.setOnClickListener(v -> {
            if (isPlaying()){
                btnPause.setImageDrawable(getDrawable(R.drawable.ic_pause));
                customMediaPlayer.resume();
                setPlaying(false);
            }
            else{
                btnPause.setImageDrawable(getDrawable(R.drawable.ic_play));
                customMediaPlayer.pause();
                setPlaying(true);
            }        });

        btnRew = findViewById(R.id.btnREW);
        btnRew.setOnFocusChangeListener(focusListener);
        // Seeking takes two calls: the activity's seekBy only updates the on-screen total, while
        // the ArchivePlayer call moves playback by five minutes.
        btnRew.setOnClickListener((v) -> {
            seekBy(-getLongSeekMs());
            getArchivePlayer().seekBy(-getLongSeekMs());
        });

        btnFwd = findViewById(R.id.btnFWD);
        btnFwd.setOnFocusChangeListener(focusListener);
        btnFwd.setOnClickListener((v) -> {
            seekBy(getLongSeekMs());
            getArchivePlayer().seekBy(getLongSeekMs());
        });
        btnCC = findViewById(R.id.btnCC);
        btnCC.setOnFocusChangeListener(focusListener);
        btnLanguage = findViewById(R.id.btnLang);
        btnLanguage.setOnFocusChangeListener(focusListener);
        btnLanguage.setOnClickListener(NoOpClickListener.instance);
        btnAspect = findViewById(R.id.btnAspect);
        btnAspect.setOnFocusChangeListener(focusListener);
        textImageAspect = findViewById(R.id.textImageAspect);
        textSoundLanguage = findViewById(R.id.textAudioLanguage);

        // These controls start hidden; of the six buttons only pause is left visible.
        btnRew.setVisibility(View.INVISIBLE);
        btnFwd.setVisibility(View.INVISIBLE);
        btnCC.setVisibility(View.INVISIBLE);
        btnAspect.setVisibility(View.INVISIBLE);
        btnLanguage.setVisibility(View.INVISIBLE);
        textSoundLanguage.setVisibility(View.INVISIBLE);

        lastSeekTime = System.currentTimeMillis();
        sh = tvPlayerView.getHolder();

        // Message 1 shows the loading spinner and 0 hides it; this handler is also given to the
        // ArchivePlayer, and through it to its PlayerProxy.
        tvProgressH = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) tvProgress.setVisibility(View.VISIBLE);
                else if (msg.what == 0) tvProgress.setVisibility(View.GONE);
            }
        };
        // Message 0 hides and 1 shows the program info panel; onBackPressed uses it to close the
        // panel.
        tvDescH = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        archiveInfoProgramLayout.setVisibility(View.GONE);
                        break;
                    case 1:
                        archiveInfoProgramLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        };
        // Message 0 hides and 1 shows the control label; other values are ignored.
        tvPlayerControlH = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        tvPlayerControl.setVisibility(View.GONE);
                        break;
                    case 1:
                        tvPlayerControl.setVisibility(View.VISIBLE);
                        break;
                }
            }
        };
        // Both overlays start hidden; showControlText and showArchiveInfo reveal them on demand.
        tvPlayerControl.setVisibility(View.GONE);
        archiveInfoProgramLayout.setVisibility(View.GONE);

        // The info panel layout is passed so ArchivePlayer can find its title, logo and progress
        // views inside it.
        archivePlayer = new ArchivePlayer(getContext2(), archiveInfoProgramLayout, sh, tvProgressH);
        customMediaPlayer = archivePlayer.player;
        // Ties the player to the surface lifetime: attach and size on create, resize on change,
        // release on destroy.
        sh.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                archivePlayer.setVideoSize(width, height);

            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                archivePlayer.setSurfaceHolder(sh);
                archivePlayer.setVideoSize(tvPlayerView.getWidth(), tvPlayerView.getHeight());
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                customMediaPlayer.release();
            }
        });
        prepareArchive();
    }

    /**
     * Shows the spinner, then prepares playback off the main thread. The title is set through a
     * main-looper handler because views may only be touched on the main thread, and the spinner is
     * hidden last.
     */
    protected void prepareArchive() {
        tvProgressH.sendEmptyMessage(1);

        setStalkerApi(new StalkerAPI(getContext2()));
        (new Thread(new Runnable() {
            private Handler mainHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    archivePlayer.setTitle(prg_name);
                }
            };

            @Override
            public void run() {
                archivePlayer.prepare(mediaUri);
                mainHandler.sendMessage(mainHandler.obtainMessage());
                tvProgressH.sendEmptyMessage(0);
            }
        })).start();
    }
    /**
     * Prepares the stored URI again and reattaches the holder each time the activity comes to the
     * foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        archivePlayer.prepare(mediaUri);
        archivePlayer.setSurfaceHolder(sh);
    }

    @Override
    protected void onPause() {
        customMediaPlayer.pause();
        mResumed = false;
        super.onPause();
    }

    @Override
    protected void onStop() {
        customMediaPlayer.release();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        customMediaPlayer.release();
        super.onDestroy();
    }

    /**
     * Places the spinner with a top padding of half of (half the surface height minus 50); a
     * 1080-pixel view gives (540 - 50)/2 = 245.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        int surfaceHeight = tvPlayerView.getHeight() / 2;
        int topPos = (surfaceHeight - 50);
        tvProgress.setPadding(0, topPos/2, 0, 0);
    }
    /**
     * Refreshes the progress figures, then, only if the panel is hidden, shows it, focuses the
     * pause button and hides it again after 15 seconds. When the panel is already shown it returns
     * after the refresh, so no extra timer is set.
     */
    protected void showArchiveInfo() {
        archivePlayer.refreshProgress();
        if (archiveInfoProgramLayout.getVisibility() == View.GONE) {
            archiveInfoProgramLayout.setVisibility(View.VISIBLE);
            btnPause.requestFocus();
            btnPause.requestFocusFromTouch();
        }
        else {
            return;
        }
        new android.os.Handler().postDelayed(
                () -> archiveInfoProgramLayout.setVisibility(View.GONE), 15000);
    }

    /**
     * Only builds the label text; it does not move playback. Seeks closer together than
     * seekIntervalMs add to the total, otherwise the total restarts. For example, two rewinds of
     * -300,000 ms half a second apart give -600,000, which is shown as "-10:00" after the sign is
     * split off and the value is turned into seconds.
     */
    protected void seekBy(int millis) {
        long now = System.currentTimeMillis();
        // Seeks made in quick succession add up
        if (now - lastSeekTime < seekIntervalMs) accumulatedSeekTime += millis;
        else accumulatedSeekTime = millis;
        lastSeekTime = now;
        long seekTime = accumulatedSeekTime;
        String sign = "+";
        if (seekTime < 0) {
            seekTime = -seekTime;
            sign = "-";
        }
        showControlText(sign + DateUtils.formatElapsedTime(seekTime / 1000));
    }

    /**
     * Back first closes the info panel if it is shown, and only leaves the activity when the panel
     * is already hidden.
     */
    @Override
    public void onBackPressed() {
        if (archiveInfoProgramLayout.getVisibility() == View.VISIBLE)
            tvDescH.sendEmptyMessage(0);
        else super.onBackPressed();
    }

    public int getShortSeekMs() {
        return shortSeekMs;
    }

    public int getLongSeekMs() {
        return longSeekMs;
    }

    /**
     * Seek steps in milliseconds: 30,000 for the short one and 300,000 for the long one used by
     * the rewind and forward buttons.
     */
    private final int shortSeekMs = 1_000 * 30;
    private final int longSeekMs = 1_000 * 60 * 5;
    /**
     * Read and flipped by the pause button's click listener.
     */
    private boolean playing;
    private final String TAG = "PLAYER_ACTIVITY";

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public String getMediaUri() {
        return mediaUri;
    }

    public void setMediaUri(String mediaUri) {
        this.mediaUri = mediaUri;
    }

    public ImageButton getBtnPause() {
        return btnPause;
    }

    public String getPrgName() {
        return prg_name;
    }

    public String getPrgId() {
        return prg_id;
    }

    public ArchivePlayer getArchivePlayer() {
        return archivePlayer;
    }

    public Player getCustomMediaPlayer() {
        return customMediaPlayer;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public TextView getTvPlayerControl() {
        return tvPlayerControl;
    }

    public LinearLayout getArchiveInfoProgramLayout() {
        return archiveInfoProgramLayout;
    }

    public ProgressBar getTvProgress() {
        return tvProgress;
    }

    public SurfaceView getTvPlayerView() {
        return tvPlayerView;
    }

    public SurfaceHolder getSh() {
        return sh;
    }

    public Handler getTvProgressH() {
        return tvProgressH;
    }
}
