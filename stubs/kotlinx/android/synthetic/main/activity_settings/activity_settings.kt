// Stand-in for the Kotlin Android Extensions' synthetic views of layout activity_settings (removed from
// Kotlin, served nowhere): each property finds its view by id in the activity.
package kotlinx.android.synthetic.main.activity_settings

import android.app.Activity
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import pw.bribenix.hensofttv.R

/**
 * Each read calls findViewById again, whereas Kotlin Android Extensions cache each view in the
 * activity after the first lookup.
 */
val Activity.switch1: CompoundButton get() = findViewById(R.id.switch1)
val Activity.switch2: CompoundButton get() = findViewById(R.id.switch2)
val Activity.parentCodeText: TextView get() = findViewById(R.id.parentCodeText)
val Activity.oldPass: EditText get() = findViewById(R.id.oldPass)
val Activity.newPass1: EditText get() = findViewById(R.id.newPass1)
val Activity.btnPass: View get() = findViewById(R.id.btnPass)
val Activity.changeParentCodeLayout: View get() = findViewById(R.id.changeParentCodeLayout)
val Activity.updateDatabaseText: View get() = findViewById(R.id.updateDatabaseText)
val Activity.settingsMainLayout: View get() = findViewById(R.id.settingsMainLayout)
