package pw.bribenix.stalker

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import java.net.ServerSocket
import java.time.Duration
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import portal.PortalStandIn
import pw.bribenix.hensofttv.R
import pw.bribenix.stalker.models.StalkerAPI
import pw.bribenix.stalker.models.StalkerDBHelper

/** The host's part for the tests and the start: the portal stand-in, the main looper, started activities. */
object Host {
    /**
     * logOn expects the portal to answer "OK" to USER with PASSWORD.
     */
    const val SETTINGS_URL = "http://tvapp.example/app/stalker/j/stalker.json"
    const val USER = "viewer"
    const val PASSWORD = "tv-pass-42"

    /** Started once; the JVM's proxy settings send the app's plain-http traffic to it. */
    val portal: PortalStandIn by lazy {
        PortalStandIn.start(0).also {
            System.setProperty("http.proxyHost", "127.0.0.1")
            System.setProperty("http.proxyPort", it.port().toString())
        }
    }

    val app get() = RuntimeEnvironment.getApplication()

    /** Each test has a new application: the database helper and parental code of the last one go. */
    fun reset() {
        // Reading the property starts the portal and sets the proxy before any app traffic.
        portal
        // Clears the cached helper, so the next getInstance builds one on the new application.
        StalkerDBHelper::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // The tests type this code on the keypad.
        AppSettings.parentalPin = "1234"
    }

    /**
     * Runs the main looper until the app's work in flight (portal calls and the screen updates they post) has
     * ended, so that none of it lands in the next test's set-up, where Robolectric has no application yet.
     */
    fun settle() {
        var quiet = 0
        // Needs 15 idle checks in a row, 20 ms apart, so about 300 ms of quiet. Any pending work
        // resets the count.
        while (quiet < 15) {
            Thread.sleep(20)
            val looper = shadowOf(Looper.getMainLooper())
            if (looper.isIdle) quiet++ else { looper.idle(); quiet = 0 }
        }
    }

    /** Runs the main looper, its clock in step with real time, until done() holds or time runs out. */
    fun runUntil(timeoutMs: Long = 15_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // Moves the looper's clock on 50 ms each round, so work posted with a delay, such as
            // the 300 pause, comes due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return true
            // done() is checked before the deadline, so success in the last round still counts. A
            // timeout returns false and does not throw.
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(20)
        }
    }

    /** Runs block with the portal out of reach: the proxy points at a port where nothing listens. */
    fun portalOutOfReach(block: () -> Unit) {
        val proxyPort = System.getProperty("http.proxyPort")
        // The port from ServerSocket(0) is free, and it is closed at once, so nothing listens
        // there.
        System.setProperty("http.proxyPort", ServerSocket(0).use { it.localPort }.toString())
        try {
            block()
        } finally {
            // Restored even when block throws, so later tests reach the portal again.
            System.setProperty("http.proxyPort", proxyPort)
        }
    }

    /**
     * Copies the intent before setting the class, so the caller's intent is not changed.
     */
    fun <T : Activity> launch(cls: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(cls, Intent(intent).setClass(app, cls)).setup().get()

    /** The next activity the app asks Android to start, waited for. */
    fun nextStarted(timeoutMs: Long = 15_000): Intent? {
        var next: Intent? = null
        // nextStartedActivity takes the intent off Robolectric's queue, so each call returns a
        // different start.
        runUntil(timeoutMs) { next = shadowOf(app).nextStartedActivity; next != null }
        return next
    }

    /**
     * Fails if nothing starts before the timeout or if a different activity starts.
     */
    fun assertStarts(cls: Class<*>): Intent = nextStarted()!!.also { assertEquals(cls.name, it.component?.className) }

    /** What Splash and Login do, through the app's StalkerAPI: the portal settings, then LogOn. */
    fun logOn() {
        val api = StalkerAPI(app)
        api.getSettings(SETTINGS_URL)
        assertEquals("OK", api.LogOn(USER, PASSWORD))
    }

    /** A saved login: LoginActivity logs in by itself, downloads the catalogue and opens the main menu. */
    fun loggedIn() {
        StalkerAPI(app).getSettings(SETTINGS_URL)
        StalkerSettings.savePrefBoolean(app, StalkerSettings.saveSettingsKey, true)
        StalkerSettings.savePrefString(app, StalkerSettings.loginKey, USER)
        StalkerSettings.savePrefString(app, StalkerSettings.passwordKey, PASSWORD)
        launch(LoginActivity::class.java)
        assertStarts(MainMenuActivity::class.java)
    }

    /** Types a code on the on-screen keypad of the activity, then its OK key. */
    fun typeCode(activity: Activity, code: String) {
        val digits = listOf(R.id.btn00, R.id.btn01, R.id.btn02, R.id.btn03, R.id.btn04, R.id.btn05, R.id.btn06, R.id.btn07, R.id.btn08, R.id.btn09)
        // The digit minus '0' gives the button index, so '7' presses btn07. Any other character
        // has no button.
        code.forEach { activity.findViewById<View>(digits[it - '0']).performClick() }
        activity.findViewById<View>(R.id.btnEnter).performClick()
    }

    /** Types a query into the search dialog of a screen and submits it. */
    fun search(activity: BaseActivity, query: String) {
        activity.findViewById<View>(AppResources.ViewIds.buttonSearch).performClick()
        val dialog = activity.dialog!!
        // single() fails unless the dialog holds exactly one EditText.
        views(dialog.window!!.decorView).filterIsInstance<EditText>().single().setText(query)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /**
     * Depth-first, with the root ahead of its children.
     */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** Whether a view under root shows this text, e.g. a snackbar's. */
    fun shows(root: View, text: String): Boolean = views(root).any { it is TextView && it.isShown && it.text.toString() == text }

    fun showsSoon(activity: Activity, text: String) = runUntil(5_000) { shows(activity.window.decorView, text) }
}
