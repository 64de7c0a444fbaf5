// Stand-in for the Kotlin Android Extensions' synthetic views of layout player_layout (removed from
// Kotlin, served nowhere): each property finds its view by id in the activity.
package kotlinx.android.synthetic.main.player_layout

import android.app.Activity
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.exoplayer2.ui.PlayerView
import pw.bribenix.hensofttv.R

/**
 * Each read calls findViewById again, whereas Kotlin Android Extensions cache each view in the
 * activity after the first lookup.
 */
val Activity.tvCurName: TextView get() = findViewById(R.id.tvCurName)
val Activity.tvTextDuration: TextView get() = findViewById(R.id.tvTextDuration)
val Activity.tvCurDuration: ProgressBar get() = findViewById(R.id.tvCurDuration)
val Activity.tvTextCurDuration: TextView get() = findViewById(R.id.tvTextCurDuration)
val Activity.playerVideoView: PlayerView get() = findViewById(R.id.playerVideoView)
val Activity.btnF1: View get() = findViewById(R.id.btnF1)
val Activity.playerProgressBar: View get() = findViewById(R.id.playerProgressBar)
val Activity.activity_player: View get() = findViewById(R.id.activity_player)
val Activity.btnF5: View get() = findViewById(R.id.btnF5)
