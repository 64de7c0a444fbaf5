/*
 * Wraps a Player for archive playback and binds it to the info panel views found inside the given
 * layout. The constructor looks up the text, logo and progress views, then builds the player
 * through a PlayerProxy given the same context, handler and surface holder. Callers start playback
 * with prepare and swap the render surface with setSurfaceHolder. refreshProgress copies the
 * player's position and duration into the panel, and seekBy moves within the stream while keeping
 * the target inside it.
 */
package pw.bribenix.stalker;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import pw.bribenix.hensofttv.R;
import pw.bribenix.stalker.player.Player;

public class ArchivePlayer {
    String currentTitle;
    public Player player;
    Context context;
    SurfaceHolder surfaceHolder;
    Handler handler;
    
    TextView chname;
    TextView currentText;
    TextView positionText;
    TextView tvCurDescr;
    ProgressBar progressBar;
    TextView durationText;
    ImageView logo;

    ArchivePlayer(Context ctx, LinearLayout rootView, SurfaceHolder surfaceHolder, Handler handler) {
        this.context = ctx;
        this.surfaceHolder = surfaceHolder;
        this.handler = handler;
        chname = rootView.findViewById(R.id.tvInfoChName);
        currentText = rootView.findViewById(R.id.tvCurName);
        tvCurDescr = rootView.findViewById(R.id.tvCurDescr);
        logo = rootView.findViewById(R.id.tvInfoChLogo);
        final PlayerProxy playerProxy = new PlayerProxy(context, handler, this.surfaceHolder);
        player = playerProxy.createPlayer();
        progressBar = rootView.findViewById(R.id.tvCurDuration);
        positionText = rootView.findViewById(R.id.tvTextCurDuration);
        durationText = rootView.findViewById(R.id.tvTextDuration);
    }
    /**
     * Prints hours and minutes, not minutes and seconds: 5,400,000 ms is 90 minutes, giving 90/60
     * = 1 and 90%60 = 30, so "01:30".
     */
    public String formatTime(long millis) {
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis)/60,
                TimeUnit.MILLISECONDS.toMinutes(millis)%60);
    }

    public void refreshProgress() {
        Long currentPosition = (long) player.getPosition();
        Long duration = (long) player.getDuration();
        showProgress(currentPosition, duration);
    }

    public void seekBy(int millis) {
        int duration = player.getDuration();
        int seekPos = player.getPosition() + millis;
        // Clamps the target to 0..duration: at position 100,000 a seek of -300,000 gives 0, and at
        // 900,000 of a 1,000,000 stream a seek of +300,000 gives 1,000,000.
        int seek = seekPos <= 0 ? 0 : (seekPos <= duration ? seekPos : duration);
        player.seekTo(seek);
    }

    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
        player.attachSurface(surfaceHolder);
    }

    public void setVideoSize(int width, int height) {
        player.setVideoSize(width, height);
    }

    public void showProgress(Long currentPosition, Long duration) {
        positionText.setText(formatTime(currentPosition));
        durationText.setText(formatTime(duration));
        // The bar's scale is milliseconds, so max and progress both take the raw values truncated
        // to int.
        progressBar.setMax(duration.intValue());
        progressBar.setProgress(currentPosition.intValue());
    }

    public void setTitle(String title) {
        this.currentTitle = title;
        tvCurDescr.setText(this.currentTitle);
    }

    public void prepare(String uri) {
        Log.d("PLAYER", "prepare: "+uri);
        player.play(uri);
    }
}
