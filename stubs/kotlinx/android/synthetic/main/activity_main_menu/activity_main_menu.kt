// Stand-in for the Kotlin Android Extensions' synthetic views of layout activity_main_menu (removed from
// Kotlin, served nowhere): each property finds its view by id in the activity.
package kotlinx.android.synthetic.main.activity_main_menu

import android.app.Activity
import android.view.View
import pw.bribenix.hensofttv.R

/**
 * Found anew on each read; the extensions cache it per activity.
 */
val Activity.myviewpager: View get() = findViewById(R.id.myviewpager)
