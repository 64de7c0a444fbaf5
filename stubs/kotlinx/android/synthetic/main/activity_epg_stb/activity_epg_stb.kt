// Stand-in for the Kotlin Android Extensions' synthetic views of layout activity_epg_stb (removed from
// Kotlin, served nowhere): each property finds its view by id in the activity.
package kotlinx.android.synthetic.main.activity_epg_stb

import android.app.Activity
import android.view.View
import android.widget.ListView
import pw.bribenix.hensofttv.R

/**
 * Each read calls findViewById again, whereas Kotlin Android Extensions cache each view in the
 * activity after the first lookup.
 */
val Activity.epgCalendarList: ListView get() = findViewById(R.id.epgCalendarList)
val Activity.epgDayList: ListView get() = findViewById(R.id.epgDayList)
val Activity.epgTVBtn: View get() = findViewById(R.id.epgTVBtn)
val Activity.epgProgressBar: View get() = findViewById(R.id.epgProgressBar)
