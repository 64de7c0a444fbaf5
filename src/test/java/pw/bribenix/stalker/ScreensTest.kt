/*
 * Tests of the account screen, the settings switches, the parental code change, the catalogue
 * update and the EPG screen's layout. Only the account test logs on. The others run right after
 * Host.reset(), so the switches, the saved parental code and the loaded flag start from whatever
 * that reset leaves.
 */
package pw.bribenix.stalker

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pw.bribenix.hensofttv.R

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    @Before fun setUp() = Host.reset()

    @After fun tearDown() = Host.settle()

    @Test fun accountShowsTheCurrentUser() {
        Host.logOn()
        val account = Host.launch(AccountInfoActivity::class.java)
        val name = account.findViewById<TextView>(AppResources.ViewIds.accountUsernameText)
        // The user name arrives after launch, so the test waits for it. The MAC and phone fields
        // are then read directly.
        assertTrue(Host.runUntil { name.text == "Test Viewer" })
        assertEquals("00:1A:79:00:10:01", account.findViewById<TextView>(AppResources.ViewIds.accountMACText).text)
        assertEquals("+10000000001", account.findViewById<TextView>(AppResources.ViewIds.accountPhoneText).text)
    }

    @Test fun settingsStoreSwitchesAndChangeTheParentalCode() {
        val settings = Host.launch(SettingsActivity::class.java)
        val autoplay = settings.findViewById<CompoundButton>(R.id.switch1)
        // Autoplay starts unchecked.
        assertFalse(autoplay.isChecked)
        autoplay.performClick()
        settings.findViewById<CompoundButton>(R.id.switch2).performClick()
        // The assertions tie switch2 to autoLoadKey and switch1 to autoPlayKey.
        assertTrue(Host.runUntil { StalkerSettings.getBoolPref(Host.app, StalkerSettings.autoLoadKey) })
        assertTrue(StalkerSettings.getBoolPref(Host.app, StalkerSettings.autoPlayKey))

        settings.findViewById<View>(R.id.parentCodeText).performClick()
        // The result of runUntil is not asserted. The call only waits for the code panel to be
        // shown.
        Host.runUntil { settings.findViewById<View>(R.id.changeParentCodeLayout).isShown }
        settings.findViewById<EditText>(R.id.oldPass).setText("0000")
        settings.findViewById<EditText>(R.id.newPass1).setText("4321")
        settings.findViewById<View>(R.id.btnPass).performClick()
        // "0000" is refused as the old code here, unlike the value a sign-in sets in the login
        // tests.
        assertTrue(Host.showsSoon(settings, Host.app.getString(R.string.oldParentCodeWrong)))
        // "1234" is accepted as the old code. The new code "4321" must then reach both
        // AppSettings.parentalPin and the saved parentCodeKey preference.
        settings.findViewById<EditText>(R.id.oldPass).setText("1234")
        settings.findViewById<View>(R.id.btnPass).performClick()
        assertTrue(Host.runUntil { AppSettings.parentalPin == "4321" })
        assertEquals("4321", StalkerSettings.getStringPref(Host.app, StalkerSettings.parentCodeKey))
    }

    @Test fun updatingTheCatalogueGoesBackToLogin() {
        // The flag is set true first, so the false read after the click shows the update cleared
        // it.
        StalkerSettings.savePrefBoolean(Host.app, StalkerSettings.databaseLoadedKey, true)
        val settings = Host.launch(SettingsActivity::class.java)
        settings.findViewById<View>(R.id.updateDatabaseText).performClick()
        Host.assertStarts(LoginActivity::class.java)
        assertFalse(StalkerSettings.getBoolPref(Host.app, StalkerSettings.databaseLoadedKey))
    }

    @Test fun mainEpgShowsItsLayout() {
        val screen = Host.launch(Main_EPG::class.java)
        // Only checks that the root of the content view is a FrameLayout.
        assertTrue(screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) is FrameLayout)
    }
}
