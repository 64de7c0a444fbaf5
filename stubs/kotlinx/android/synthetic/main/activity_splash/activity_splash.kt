// Stand-in for the Kotlin Android Extensions' synthetic views of layout activity_splash (removed from
// Kotlin, served nowhere): each property finds its view by id in the activity.
package kotlinx.android.synthetic.main.activity_splash

import android.app.Activity
import android.widget.ImageView
import pw.bribenix.hensofttv.R

/**
 * Found anew on each read; the extensions cache it per activity.
 */
val Activity.splash_view: ImageView get() = findViewById(R.id.splash_view)
