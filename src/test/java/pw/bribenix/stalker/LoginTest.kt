/*
 * Robolectric tests of the login screen: a good sign-in saves the login, fills the catalogue in
 * StalkerDBRepository and only then opens MainMenuActivity, while a wrong password, a failed
 * download or no network each stop with a message. Every test starts from Host.reset() followed by
 * a fetch of the portal settings, and ends with Host.settle(). The catalogue contents asserted
 * here are the ones the portal behind Host.SETTINGS_URL returns.
 */
package pw.bribenix.stalker

import android.net.ConnectivityManager
import android.widget.Button
import android.widget.EditText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pw.bribenix.hensofttv.R
import pw.bribenix.stalker.models.StalkerAPI
import pw.bribenix.stalker.models.StalkerDBRepository

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Before fun setUp() {
        Host.reset()
        // Fetches the portal settings before any activity is launched, so each sign-in below runs
        // against the portal described at Host.SETTINGS_URL.
        StalkerAPI(Host.app).getSettings(Host.SETTINGS_URL)
    }

    @After fun tearDown() = Host.settle()

    /**
     * Fills both fields and clicks the sign-in button. It returns the activity so a test can look
     * for messages shown on it.
     */
    private fun signIn(login: String, password: String): LoginActivity {
        val activity = Host.launch(LoginActivity::class.java)
        activity.findViewById<EditText>(R.id.login).setText(login)
        activity.findViewById<EditText>(R.id.password).setText(password)
        activity.findViewById<Button>(R.id.login_sign_in_button).performClick()
        return activity
    }

    @Test fun loginIsSavedAndTheCatalogueDownloadedBeforeTheMainMenu() {
        signIn(Host.USER, Host.PASSWORD)
        Host.assertStarts(MainMenuActivity::class.java)
        assertEquals(Host.USER, StalkerSettings.getStringPref(Host.app, StalkerSettings.loginKey))
        // The sign-in also sets the parental password, here to "0000".
        assertEquals("0000", StalkerSettings.parentPassword)
        val repository = StalkerDBRepository(Host.app)
        // The catalogue holds three TV categories in this order, six channels, two films in
        // category "1" and one series.
        assertEquals(listOf("News", "Entertainment", "Adult"), repository.getTvCategories().map { it.title })
        assertEquals(6, repository.getTvChannels().size)
        assertEquals(listOf("The Quiet Harbour", "Paper Moon Street"), repository.getVodMoviesByCategory("1").map { it.name })
        assertEquals(listOf("Case Files"), repository.getSeriesList().map { it.name })
        // The loaded flag is checked last, because it is only asserted once the download has
        // finished.
        assertTrue(StalkerSettings.getBoolPref(Host.app, StalkerSettings.databaseLoadedKey))
    }

    @Test fun wrongLoginShowsThePortalsTextAndClearsTheSavedLogin() {
        // The login is saved first, so the empty string asserted below proves that the rejected
        // sign-in cleared it.
        StalkerSettings.savePrefString(Host.app, StalkerSettings.loginKey, Host.USER)
        val activity = signIn(Host.USER, "wrong")
        Host.assertStarts(LoginActivity::class.java)
        // The expected text is the portal's own reply, not a string resource.
        assertTrue(Host.showsSoon(activity, "Wrong login or password"))
        assertEquals("", StalkerSettings.getStringPref(Host.app, StalkerSettings.loginKey))
    }

    @Test fun aDownloadThatFailsIsNotMarkedLoaded() {
        val activity = Host.launch(LoginActivity::class.java)
        // The activity is launched without signing in, then Host.logOn() is called so that
        // loadContents() can be invoked directly inside portalOutOfReach.
        Host.logOn()
        Host.portalOutOfReach {
            activity.loadContents()
            // The main menu still starts even though the download fails. The failure only shows in
            // the toast and in the flag checked after the block.
            Host.assertStarts(MainMenuActivity::class.java)
        }
        assertEquals(Host.app.getString(R.string.communicationError), ShadowToast.getTextOfLatestToast())
        assertFalse(StalkerSettings.getBoolPref(Host.app, StalkerSettings.databaseLoadedKey))
    }

    @Test fun noNetworkGivesAToast() {
        // Setting the active network to null makes the sign-in stop with the InternetProblem
        // toast.
        shadowOf(Host.app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        signIn(Host.USER, Host.PASSWORD)
        assertEquals(Host.app.getString(R.string.InternetProblem), ShadowToast.getTextOfLatestToast())
    }
}
