package pw.bribenix.stalker;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import pw.bribenix.hensofttv.R;
import pw.bribenix.stalker.player.Player;

/**
 * Binds a Player made by PlayerProxy to the info panel's views and handles seeks clamped to the
 * media length.
 */
public class ArchivePlayer {
    String currentTitle;
    public Player player;
    Context context;
    SurfaceHolder sh;
    Handler mh;
    
    TextView chname;
    TextView currentText;
    TextView currentDur;
    TextView tvCurDescr;
    ProgressBar progressBar;
    TextView textCurDuration;
    ImageView logo;

    ArchivePlayer(Context ctx, LinearLayout rootView, SurfaceHolder sh, Handler mh) {
        this.context = ctx;
        this.sh = sh;
        this.mh = mh;
        chname = rootView.findViewById(R.id.tvInfoChName);
        currentText = rootView.findViewById(R.id.tvCurName);
        tvCurDescr = rootView.findViewById(R.id.tvCurDescr);
        logo = rootView.findViewById(R.id.tvInfoChLogo);
        final PlayerProxy playerProxy = new PlayerProxy(context, mh, this.sh);
        player = playerProxy.createPlayer();
        progressBar = rootView.findViewById(R.id.tvCurDuration);
        currentDur = rootView.findViewById(R.id.tvTextCurDuration);
        textCurDuration = rootView.findViewById(R.id.tvTextDuration);
    }
    /**
     * Shows hours:minutes, not minutes:seconds: 5400000 ms gives "01:30".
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
        // Clamps the target to 0..duration: 20000 ms with a -300000 step seeks to 0.
        int seek = seekPos <= 0 ? 0 : (seekPos <= duration ? seekPos : duration);
        player.seekTo(seek);
    }

    public void setSurfaceHolder(SurfaceHolder sh) {
        this.sh = sh;
        player.attachSurface(sh);
    }

    public void setVideoSize(int width, int height) {
        player.setVideoSize(width, height);
    }

    public void showProgress(Long currentPosition, Long duration) {
        final SimpleDateFormat sdf = new SimpleDateFormat("hh:mm", Locale.getDefault());
        currentDur.setText(formatTime(currentPosition));
        textCurDuration.setText(formatTime(duration));
        // Max and progress are cut to int, so both stay in milliseconds on the same scale.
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
