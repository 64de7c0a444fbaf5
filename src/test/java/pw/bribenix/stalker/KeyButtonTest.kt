/*
 * Checks the on-screen keypad on its own. A digit pressed before any input connection is set
 * writes nothing, later digits go into the field and backspace removes the last one. Enter writes
 * nothing but sends one message, code 1, to the handler.
 */
package pw.bribenix.stalker

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pw.bribenix.hensofttv.R

@RunWith(RobolectricTestRunner::class)
class KeyButtonTest {
    @Test fun keysTypeDigitsDeleteAndSubmitWithoutWritingTheEnter() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val keys = KeyButton(activity)
        keys.findViewById<View>(R.id.btn07).performClick()
        val field = EditText(activity)
        keys.setInputConnection(field.onCreateInputConnection(EditorInfo()))
        val sent = mutableListOf<Int>()
        keys.setHandler(Handler(Looper.getMainLooper()) { sent += it.what; true })
        listOf(R.id.btn01, R.id.btn02, R.id.btn09, R.id.btnBackSpace, R.id.btnEnter).forEach { keys.findViewById<View>(it).performClick() }
        // The message goes through the main looper, so the looper runs until one arrives.
        Host.runUntil(1_000) { sent.isNotEmpty() }
        assertEquals("12", field.text.toString())
        assertEquals(listOf(1), sent)
    }
}
