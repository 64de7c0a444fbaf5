/*
 * Plays a programme whose JSON arrives in the "object" extra, with PlayerPresenter calling back
 * into playUrl and showProgramInfo. onCreate creates a StalkerPlayer that reports buffering and
 * errors through a main-looper Handler, binds it to playerVideoView and attaches the presenter. On
 * stop the player is rewound and paused and the presenter detached. On restart the presenter is
 * attached again, and the player is released only in onDestroy.
 */
package pw.bribenix.stalker.views

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.KeyEvent
import android.view.View
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar
import kotlinx.android.synthetic.main.player_layout.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import pw.bribenix.hensofttv.R
import pw.bribenix.stalker.BaseActivity
import pw.bribenix.stalker.StalkerUtils
import pw.bribenix.stalker.models.StalkerEPGItem
import pw.bribenix.stalker.models.StalkerLiveInfo
import pw.bribenix.stalker.player.StalkerPlayer
import pw.bribenix.stalker.presenter.PlayerPresenter

class PlayerViewSTB : BaseActivity(), TextItemView {
  /**
   * getProgramJson returns the raw JSON extra. playUrl starts playback of the given value, which
   * is a URL and not JSON.
   */
  override fun getProgramJson(): String? = intent.getStringExtra("object")

  /**
   * A null URL plays nothing; the value is still printed to standard output.
   */
  override fun playUrl(value: String?) {
      println("INFO_URL: $value")

      value?.let {
        player?.play(it)
      }
    }

  /**
   * For an EPG item, duration is end minus start: start 1000 and end 4600 give 3600 as the seek
   * bar's maximum. The position is shown only when it is at most that, so 4000 leaves the bar and
   * text unchanged. A StalkerLiveInfo sets no text, and any non-null object moves focus to btnF1.
   */
  override fun showProgramInfo(o: Any?) {
    println("INFO_OBJECT: $o")

    o?.let {
      if (it is StalkerEPGItem) {
        this.tvCurName.text = it.name
        val duration = it.end - it.start
        this.tvTextDuration.text = StalkerUtils.helpers.formatDuration(duration)
        this.tvCurDuration.max = duration
        // With no player the position falls back to 0.
        val currentDuration = player?.positionSeconds ?: 0
        if (currentDuration <= duration) {
          this.tvTextCurDuration.text = StalkerUtils.helpers.formatDuration(currentDuration)
          this.tvCurDuration.progress = currentDuration
        }
      } else if (it is StalkerLiveInfo) {

      }
      playerVideoView.b()
      btnF1.requestFocus()
      btnF1.requestFocusFromTouch()
    }
  }

  var player: StalkerPlayer? = null

  var controller: PlayerPresenter? = null

  fun showProgress(show: Boolean) {
    this.playerProgressBar.visibility = if(show) View.VISIBLE else View.GONE
  }

  fun showSnackbar(@StringRes idString: Int) {
    val snackbar = Snackbar
      .make(this.activity_player, idString, Snackbar.LENGTH_SHORT)
    snackbar.show()
    snackbar.show()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    layoutId = R.layout.player_layout
    super.onCreate(savedInstanceState)
    // Messages from the player: 0 hides the progress bar, 1 shows it, 3 reports a playback error
    playbackHandler = object : Handler(Looper.getMainLooper()) {
      override fun handleMessage(msg: Message) {
        // Message codes other than 0, 1 and 3 are ignored.
        when (msg.what) {
          0 -> showProgress(false)
          1 -> showProgress(true)
          3 -> {
            showProgress(false)
            showSnackbar(R.string.PlayBackError)
          }
        }
      }
    }
    // The player gets the main-looper handler, so its messages update views on the main thread.
    player = StalkerPlayer(context2, playbackHandler)
    playerVideoView.player = player?.ensurePlayer()
    playerVideoView.controllerAutoShow = false
    playerVideoView.c()
    playerVideoView.onClick {
      if (playerVideoView.a()) {
        controller?.showResult()
      } else {
        playerVideoView.c()
      }
    }
    btnF5.visibility = View.VISIBLE
    controller = PlayerPresenter(context2)
    // Attached only after the player exists, so playUrl calls reach a live player.
    controller?.attachView(this)
  }

  override fun onBackPressed() {
    if (playerVideoView.a()) {
      playerVideoView.c()
    } else {
      super.onBackPressed()
    }
  }

  override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
    return when (keyCode) {
      // Center and Enter are consumed only when playerVideoView.a() is false.
      KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
        if (!playerVideoView.a()) {
          controller?.showResult()
          true
        } else {
          super.onKeyUp(keyCode, event)
        }
      }
      else -> super.onKeyUp(keyCode, event)
    }
  }

  /**
   * The player goes back to its default position and pauses, and the presenter is detached before
   * the screen stops.
   */
  override fun onStop() {
    // The player is kept rather than released, so onRestart can reuse it.
    player?.seekToDefaultPosition()
    player?.pause()
    controller?.detach()
    super.onStop()
  }

  /**
   * Coming back attaches the presenter again, which asks for the programme's link and plays it.
   */
  override fun onRestart() {
    super.onRestart()
    controller?.attachView(this)
  }

  /**
   * Release happens only here, as onStop only pauses.
   */
  override fun onDestroy() {
    player?.release()
    super.onDestroy()
  }
}
