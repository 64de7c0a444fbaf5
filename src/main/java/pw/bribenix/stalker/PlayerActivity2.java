/*
 * Plays one stalker video item full screen and gives a TV remote its controls. onCreate decodes
 * the item from the intent, wires the buttons and the surface, builds an ArchivePlayer and calls
 * loadAndPlay. loadAndPlay resolves the stream url on a background thread and prepares the player
 * back on the main thread. Playback status arrives through onMessage, and status 0 fills
 * trackInfo, which the audio, subtitle and focus-chain methods then read. Controls and the seek
 * text hide themselves on timers. onStop releases the player and onRestart builds a fresh one.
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
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

import pw.bribenix.hensofttv.R;
import pw.bribenix.stalker.models.StalkerAPI;
import pw.bribenix.stalker.models.StalkerVideoItem;
import pw.bribenix.stalker.player.Player;

public class PlayerActivity2 extends BaseActivity {

    /**
     * accumulatedSeekMillis, seekWindowMillis and lastTickMillis let rapid seek presses add up
     * into one displayed offset; presses more than 1000 ms apart start a new total.
     */
    long accumulatedSeekMillis = 0;
    long seekWindowMillis = 1000;
    final int shortSeekMillis = 30000;
    final int longSeekMillis = 300000;
    /**
     * Set false in onPause.
     */
    boolean resumed = true;
    /**
     * Tracks which state the play/pause button shows, so each click flips both the icon and the
     * player.
     */
    boolean paused = false;
    final String logTag = "PLAYER_ACTIVITY";
    long lastTickMillis;
    StalkerVideoItem videoItem;
    String itemName;
    Intent intent;
    String itemJson;
    SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    StalkerAPI api;
    Timer hideTimer;
    TextView controlText;
    LinearLayout archiveInfoLayout;
    ProgressBar progressBar;
    String minutesLabel;
    ArchivePlayer player;
    Player mediaPlayer;
    String currentUrl;
    ImageButton pauseButton;
    TextView pauseText;
    /**
     * Swaps the icon before changing the player: paused shows the pause icon and resumes, playing
     * shows the play icon and pauses.
     */
    private View.OnClickListener playPauseClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (paused) {
                pauseButton.setImageDrawable(getDrawable(R.drawable.ic_pause));
                mediaPlayer.resume();
                paused = false;
            } else {
                pauseButton.setImageDrawable(getDrawable(R.drawable.ic_play));
                mediaPlayer.pause();
                paused = true;
            }
        }
    };
    ImageButton rewindButton;
    ImageButton forwardButton;
    ImageButton subtitleButton;
    /**
     * Used by the round control buttons: focus swaps between the selected and unselected item
     * drawables.
     */
    View.OnFocusChangeListener focusHighlightListener = new View.OnFocusChangeListener() {
        public void onFocusChange(View view, boolean isFocused) {
            if (isFocused) {
                view.setBackground(getDrawable(R.drawable.item_selected));
            } else {
                view.setBackground(getDrawable(R.drawable.item_unselected));
            }
        }
    };
    ImageButton aspectButton;
    ImageButton audioButton;
    TextView audioLabel;
    TextView subtitleLabel;
    TextView aspectText;
    FrameLayout subtitleContainer;
    SubtitleView subtitleView;
    /**
     * Null until onMessage(0) reads it from the player, so the track methods return early before
     * then.
     */
    Player.TrackList trackInfo;
    int counter;
    /**
     * Used only by the subtitle language label: focus gives the unselected item background and
     * losing focus returns it to black.
     */
    private View.OnFocusChangeListener focusBackgroundListener = new View.OnFocusChangeListener() {
        public void onFocusChange(View view, boolean isFocused) {
            if (isFocused) {
                view.setBackgroundResource(R.drawable.item_unselected);
            } else {
                view.setBackgroundResource(R.color.black);
            }
        }
    };

    /**
     * Reads the video scaling mode: 1 moves it to 2, 2 moves it to 1, and any other value does nothing.
     */
    private void cycleAspectRatio() {
        int scalingMode = mediaPlayer.getVideoScalingMode();
        if (scalingMode == 1) {
            mediaPlayer.setVideoScalingMode(2);
        } else if (scalingMode == 2) {
            mediaPlayer.setVideoScalingMode(1);
        }
    }

    /**
     * The text is replaced on every call, but the 5 s hide is scheduled only when the view was
     * GONE, so repeated calls while it shows do not extend the time.
     */
    private void showControlText(String text) {
        controlText.setText(text);
        if (controlText.getVisibility() == View.GONE) {
            controlText.setVisibility(View.VISIBLE);
            final Handler hideHandler = new Handler();
            hideHandler.postDelayed(new Runnable() {
                public void run() {
                    controlText.setVisibility(View.GONE);
                }
            }, 5000);
        }
    }

    /**
     * Shows the progress bar through onMessage(1) first, then resolves the url off the main
     * thread, because the api link calls are done inline in run().
     */
    protected void loadAndPlay(final StalkerVideoItem item) {
        onMessage(1);
        api = new StalkerAPI(getContext2());
        new Thread(new Runnable() {

            // Bound to the main looper so prepare and finish run on the UI thread even though the
            // message is sent from the worker thread.
            Handler handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message mesg) {
                    // Without a url the screen closes and nothing is prepared.
                    if (currentUrl == null || currentUrl.isEmpty()) {
                        finish();
                    } else {
                        player.prepare(currentUrl);
                    }
                }
            };

            @Override
            public void run() {
                // An item with its own url plays it directly; otherwise an empty season means a
                // film link by id, and a season means an episode link by id, season and episode.
                if (item.getUrl().length() ==0) {
                    if (item.getSeason().isEmpty()) {
                        currentUrl = api.GetVideoLink(item.getId());
                    } else
                        currentUrl = api.GetEpisodeLink(item.getId(), item.getSeason(), item.getEpisode());
                } else
                    currentUrl = item.getUrl();
                // The message carries no data; the handler reads currentUrl, which was written
                // just before on this thread.
                handler.sendMessage(handler.obtainMessage());
            }
        }).start();
    }

    @Override
    public void onMessage(int status) {
        super.onMessage(status);
        // Status 0 takes the track list and hides the progress bar; 1 shows the bar; any other
        // status goes only to the base class.
        switch (status) {
            case 0:
                trackInfo = mediaPlayer.getTracks();
                updateTrackButtons();
                progressBar.setVisibility(View.GONE);
                break;
            case 1:
                // cerca link
                progressBar.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Updates only the on-screen offset text; the click handlers call player.seekBy separately
     * with the same amount. Example: two forward presses within a second add 300000 twice to
     * 600000, shown as "+10:00", while a single rewind shows "-05:00".
     */
    protected void seekBy(final int millis) {
        long now = System.currentTimeMillis();
        if ((now - lastTickMillis) < seekWindowMillis) {
            accumulatedSeekMillis += millis;
        } else {
            accumulatedSeekMillis = millis;
        }
        lastTickMillis = now;
        // The sign is split off because formatElapsedTime is given a positive second count.
        long accumulated = accumulatedSeekMillis;
        String sign = "+";
        if (accumulated < 0) {
            sign = "-";
            accumulated = -accumulated;
        }
        String timeString = sign + DateUtils.formatElapsedTime(accumulated / 1000);
        showControlText(timeString);
    }

    @Override
    public void onBackPressed() {
        // The first back press hides the control overlay and only a later press leaves the screen.
        if (archiveInfoLayout.getVisibility() == View.VISIBLE)
            archiveInfoLayout.setVisibility(View.GONE);
        else
            super.onBackPressed();
    }

    /**
     * A null item calls finish() and ends setup there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        // The item arrives as JSON under the "object" extra and is decoded with Gson.
        itemJson = intent.getStringExtra("object");
        final Gson gson = new Gson();
        videoItem = gson.fromJson(itemJson, StalkerVideoItem.class);
        if (videoItem == null) {
            finish();
            return;
        }
        // Stores the settings' no-selection value under the player key.
        StalkerSettings.INSTANCE.savePrefInt(getContext2(), StalkerSettings.INSTANCE.getPlayerKey(), StalkerSettings.INSTANCE.getNoSelection());
        progressBar = findViewById(R.id.tvProgress);
        api = new StalkerAPI(getContext2());
        itemName = videoItem.getName();
        controlText = findViewById(R.id.tvPlayerControl);
        surfaceView = findViewById(R.id.tvPlayerView);
        minutesLabel = getResources().getString(R.string.minutes);
        archiveInfoLayout = findViewById(R.id.archiveInfoProgramLayout);
        pauseText = findViewById(R.id.tvPause);
        pauseButton = findViewById(R.id.btnPause);
        pauseButton.setOnFocusChangeListener(focusHighlightListener);
        pauseButton.setOnClickListener(playPauseClickListener);
        rewindButton = findViewById(R.id.btnREW);
        rewindButton.setOnFocusChangeListener(focusHighlightListener);
        audioLabel = findViewById(R.id.textAudioLanguage);
        subtitleLabel = findViewById(R.id.textSubtitleLanguage);
        // Starts invisible; toggleSubtitles shows it and links it into the focus chain.
        subtitleLabel.setVisibility(View.INVISIBLE);
        subtitleLabel.setOnFocusChangeListener(focusBackgroundListener);
        subtitleLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchSubtitleTrack();
            }
        });
        subtitleContainer = findViewById(R.id.subtitleViewLayout);
        // The SubtitleView is built in code and added to the layout container, then attached to
        // each new player.
        subtitleView = new SubtitleView(getContext2(), null);
        subtitleView.setEnabled(true);
        subtitleView.setFractionalTextSize(0.3f);
        subtitleContainer.addView(subtitleView);
        // Rewind and forward both use the long 300000 ms step, in opposite directions.
        rewindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seekBy(-longSeekMillis);
                player.seekBy(-longSeekMillis);
            }
        });
        forwardButton = findViewById(R.id.btnFWD);
        forwardButton.setOnFocusChangeListener(focusHighlightListener);
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seekBy(longSeekMillis);
                player.seekBy(longSeekMillis);
            }
        });
        subtitleButton = findViewById(R.id.btnCC);
        subtitleButton.setOnFocusChangeListener(focusHighlightListener);
        subtitleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSubtitles();
            }
        });
        audioButton = findViewById(R.id.btnLang);
        audioButton.setOnFocusChangeListener(focusHighlightListener);
        audioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchAudioTrack();
            }
        });
        aspectButton = findViewById(R.id.btnAspect);
        aspectButton.setOnFocusChangeListener(focusHighlightListener);
        aspectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cycleAspectRatio();
            }
        });
        aspectText = findViewById(R.id.textImageAspect);
        // Seeds the seek window so the first press counts as a new total.
        lastTickMillis = System.currentTimeMillis();
        surfaceHolder = surfaceView.getHolder();
        controlText.setVisibility(View.GONE);
        archiveInfoLayout.setVisibility(View.GONE);
        // The player is built before the surface exists; the callback below passes the holder and
        // size once the surface is created.
        player = new ArchivePlayer(getContext2(), archiveInfoLayout, surfaceHolder, getPlaybackHandler());
        mediaPlayer = player.player;
        mediaPlayer.attachSubtitleView(subtitleView);
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                player.setSurfaceHolder(surfaceHolder);
                player.setVideoSize(surfaceView.getWidth(), surfaceView.getHeight());
            }
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                player.setVideoSize(width, height);

            }
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Releases the player when the surface goes away, alongside the release in onStop.
                mediaPlayer.release();
            }
        });
        loadAndPlay(videoItem);
    }

    @Override
    protected void onDestroy() {
        // No player exists when onCreate finished early for a missing item.
        if (mediaPlayer != null)
            mediaPlayer.release();
        super.onDestroy();
    }

    /**
     * Pausing keeps the player; releasing happens in onStop.
     */
    @Override
    protected void onPause() {
        mediaPlayer.pause();
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * onStop released the player, so coming back builds a new one and plays the item again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        player = new ArchivePlayer(getContext2(), archiveInfoLayout, surfaceHolder, getPlaybackHandler());
        mediaPlayer = player.player;
        mediaPlayer.attachSubtitleView(subtitleView);
        loadAndPlay(videoItem);
    }

    /**
     * Pairs with onRestart, which builds a replacement player because this one is released here.
     */
    @Override
    protected void onStop() {
        mediaPlayer.release();
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Pushes the spinner down toward the middle: a 1080 px surface gives 1080 / 2 - 50 = 490,
        // and a top padding of 245.
        int y = surfaceView.getHeight();
        y = y / 2 - 50;
        progressBar.setPadding(0, y / 2, 0, 0);
    }

    /**
     * Refreshes the progress on every call, but shows the overlay, moves focus to pause and starts
     * the hide timer only when the overlay was hidden.
     */
    protected void showControls() {
        player.refreshProgress();
        if (archiveInfoLayout.getVisibility() == View.GONE) {
            archiveInfoLayout.setVisibility(View.VISIBLE);
            pauseButton.requestFocus();
            pauseButton.requestFocusFromTouch();
            scheduleControlsHide();
            return;
        }
        return;
    }

    /**
     * Cancels any earlier timer so the overlay hides 10 s after the latest call; the TimerTask
     * runs on the timer thread and hands off to the main looper to touch the view.
     */
    protected void scheduleControlsHide() {
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        hideTimer = new Timer();
        hideTimer.schedule(new TimerTask() {
            Handler uiHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message mesg) {
                    archiveInfoLayout.setVisibility(View.GONE);
                }
            };

            @Override
            public void run() {
                uiHandler.sendMessage(uiHandler.obtainMessage());
            }
        }, 10000);
    }

    /**
     * Moves to the next audio name and wraps to the first: with three names and the third
     * selected, the index goes to 0. A selection missing from the list gives indexOf -1, which
     * also moves to the first name.
     */
    protected void switchAudioTrack() {
        if (trackInfo == null)
            return;
        int trackCount = trackInfo.audioNames.size();
        int idx = trackInfo.audioNames.indexOf(trackInfo.selectedAudio);
        if (idx < trackCount - 1) idx++;
        else idx = 0;
        String nextTrack = trackInfo.audioNames.get(idx);
        Log.d(logTag, "loopSwitchAudioTrack: " + nextTrack);
        trackInfo.selectedAudio = nextTrack;
        // Both languages are passed on every change, so the current subtitle choice is kept.
        mediaPlayer.selectLanguages(trackInfo.selectedAudio, trackInfo.selectedSubtitle);
        audioLabel.setText(trackInfo.selectedAudio);
    }

    /**
     * Same cycling as audio; with no subtitle names there is nothing to switch to.
     */
    protected void switchSubtitleTrack() {
        if (trackInfo == null || trackInfo.subtitleNames.isEmpty())
            return;
        int trackCount = trackInfo.subtitleNames.size();
        int idx = trackInfo.subtitleNames.indexOf(trackInfo.selectedSubtitle);
        if (idx < trackCount - 1) idx++;
        else idx = 0;
        String nextTrack = trackInfo.subtitleNames.get(idx);
        trackInfo.selectedSubtitle = nextTrack;
        mediaPlayer.selectLanguages(trackInfo.selectedAudio, trackInfo.selectedSubtitle);
        subtitleLabel.setText(trackInfo.selectedSubtitle);
    }

    /**
     * The audio button appears only with two or more audio tracks and is linked into D-pad focus.
     * The subtitle button appears when there is at least one subtitle track.
     */
    protected void updateTrackButtons() {
        if (trackInfo == null)
            return;
        // A failure reading the count is treated as no audio tracks, leaving the button as it was.
        int audioTracks = 0;
        try {
            audioTracks = trackInfo.audioNames.size();
        } catch (Exception e) {
            e.printStackTrace();
            audioTracks = 0;
        }
        if (audioTracks > 1) {
            audioButton.setVisibility(View.VISIBLE);
            audioLabel.setText(trackInfo.selectedAudio);
            // With the audio button shown, the left-right order becomes aspect, audio, pause.
            aspectButton.setNextFocusRightId(R.id.btnLang);
            audioButton.setNextFocusLeftId(R.id.btnAspect);
            audioButton.setNextFocusRightId(R.id.btnPause);
            pauseButton.setNextFocusLeftId(R.id.btnLang);
        }
        if (trackInfo.subtitleNames.size() > 0) {
            subtitleButton.setVisibility(View.VISIBLE);
            forwardButton.setNextFocusRightId(R.id.btnCC);
            subtitleButton.setNextFocusLeftId(R.id.btnFWD);
            subtitleLabel.setText(trackInfo.selectedSubtitle);
            // The subtitle label joins the chain between the CC and aspect buttons only while it
            // is visible, matching toggleSubtitles.
            if (subtitleLabel.getVisibility() == View.VISIBLE) {
                subtitleButton.setNextFocusRightId(R.id.textSubtitleLanguage);
                subtitleLabel.setNextFocusRightId(R.id.btnAspect);
                subtitleLabel.setNextFocusLeftId(R.id.btnCC);
                aspectButton.setNextFocusLeftId(R.id.textSubtitleLanguage);
            } else {
                subtitleButton.setNextFocusRightId(R.id.btnAspect);
                aspectButton.setNextFocusLeftId(R.id.btnCC);
            }
        }
    }

    /**
     * Hiding makes the label unfocusable, links CC straight to aspect and hides the SubtitleView;
     * showing reverses all three steps and puts the label back between CC and aspect.
     */
    public void toggleSubtitles() {
        if (subtitleLabel.getVisibility() == View.VISIBLE) {
            subtitleLabel.setFocusable(false);
            subtitleLabel.setVisibility(View.INVISIBLE);
            subtitleButton.setNextFocusRightId(R.id.btnAspect);
            aspectButton.setNextFocusLeftId(R.id.btnCC);
            subtitleView.setVisibility(View.INVISIBLE);
            return;
        }
        subtitleLabel.setFocusable(true);
        subtitleLabel.setVisibility(View.VISIBLE);
        subtitleView.setVisibility(View.VISIBLE);
        subtitleButton.setNextFocusRightId(R.id.textSubtitleLanguage);
        subtitleLabel.setNextFocusRightId(R.id.btnAspect);
        subtitleLabel.setNextFocusLeftId(R.id.btnCC);
        aspectButton.setNextFocusLeftId(R.id.textSubtitleLanguage);
        return;
    }
}
