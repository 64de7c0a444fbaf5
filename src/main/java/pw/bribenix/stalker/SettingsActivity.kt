/*
 * Binds the settings screen's two switches to stored boolean preferences and handles the parent
 * code form and the database reload. onCreate sets the layout id before super.onCreate, so it is
 * in place when the base class runs. It then loads the switch states, styles the focusable views
 * and attaches click and change listeners. The parent code is checked against the in-memory
 * AppSettings.parentalPin, and a new one is written both to preferences and to memory.
 */
package pw.bribenix.stalker

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.google.android.material.snackbar.Snackbar

import kotlinx.android.synthetic.main.activity_settings.*

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.sdk27.coroutines.onCheckedChange
import org.jetbrains.anko.sdk27.coroutines.onClick

import pw.bribenix.hensofttv.R

/**
 * Settings screen: autoplay and autoload switches, parent code change and database update.
 */

class SettingsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setLayoutId(R.layout.activity_settings)
        super.onCreate(savedInstanceState)
        switch1.backgroundResource = R.drawable.selected_stroke
        with(switch1) {
            // Autoplay falls back to BuildConfig.AUTOPLAY_DEFAULT when nothing is stored, while
            // autoload uses getBoolPref with no default given.
            isChecked = StalkerSettings.getBoolPrefOr(this@SettingsActivity.context, StalkerSettings.autoPlayKey, BuildConfig.AUTOPLAY_DEFAULT)
        }
        switch2.backgroundResource = R.drawable.selected_stroke
        with(switch2) {
            isChecked = StalkerSettings.getBoolPref(this@SettingsActivity.context, StalkerSettings.autoLoadKey)
        }
        parentCodeText.backgroundResource = R.drawable.selected_stroke
        oldPass.backgroundResource = R.drawable.selected_stroke
        newPass1.backgroundResource = R.drawable.selected_stroke
        btnPass.backgroundResource = R.drawable.selected_stroke
        changeParentCodeLayout.backgroundResource = R.drawable.selected_stroke
        updateDatabaseText.backgroundResource = R.drawable.selected_stroke
        updateDatabaseText.onClick {
            // Marking the database as not loaded and then clearing the task with finishAffinity
            // sends the user back through login, which starts from the unloaded state.
            StalkerSettings.savePrefBoolean(context, StalkerSettings.databaseLoadedKey, false)
            val intent = Intent(context, LoginActivity::class.java)
            startActivity(intent)
            finishAffinity()
        }

        parentCodeText.onClick {
            // The parent code row toggles the change form, and opening it moves focus to the old
            // code field.
            if (changeParentCodeLayout.visibility == View.GONE) {
                changeParentCodeLayout.visibility = View.VISIBLE
                oldPass.requestFocus()
            } else changeParentCodeLayout.visibility = View.GONE
        }
        btnPass.onClick {
            val oldPasswordText = oldPass.text.toString()
            val newPasswordText = newPass1.text.toString()
            // The new code is not checked, so an empty entry is stored as it is.
            if (oldPasswordText == AppSettings.parentalPin) {
                StalkerSettings.savePrefString(context, StalkerSettings.parentCodeKey, newPasswordText);
                AppSettings.parentalPin = newPasswordText
                Snackbar.make(settingsMainLayout, R.string.parentCodeChanged, Snackbar.LENGTH_SHORT).apply { show() }.show()
                changeParentCodeLayout.visibility = View.GONE
                // After a successful change, both fields are cleared and focus returns to the
                // parent code row. A wrong old code leaves the form open with its entries.
                oldPass.text = null
                newPass1.text = null
                parentCodeText.requestFocus()
            } else  Snackbar.make(settingsMainLayout, R.string.oldParentCodeWrong, Snackbar.LENGTH_SHORT).apply { show() }.show()
        }
        // The listeners are attached after isChecked is set above, so loading the initial states
        // writes nothing back.
        switch1.onCheckedChange { button, isChecked ->
            button?.apply {
                StalkerSettings.savePrefBoolean(this@SettingsActivity.context, StalkerSettings.autoPlayKey, isChecked)
                // The autoplay switch also sets AppSettings.autoPlay to the same checked state.
                AppSettings.autoPlay = isChecked
            }
        }
        switch2.onCheckedChange { button, isChecked ->
            button?.apply {
                // Autoload is only saved to preferences, with no in-memory copy.
                StalkerSettings.savePrefBoolean(this@SettingsActivity.context, StalkerSettings.autoLoadKey, isChecked)
            }
        }

    }
}
