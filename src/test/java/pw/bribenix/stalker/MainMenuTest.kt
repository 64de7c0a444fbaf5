/*
 * Tests of the main menu: its pager shows five tiles, each with the portal's logo colour and each
 * opening its own screen, and back opens a menu whose logout returns to login. The tiles appear
 * after launch, so the tests poll with Host.runUntil before reading them. Each test starts logged
 * on through Host.logOn().
 */
package pw.bribenix.stalker

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import pw.bribenix.hensofttv.R
import pw.bribenix.stalker.views.SeriesActivitySTB
import pw.bribenix.stalker.views.TVActivityViewSTB
import pw.bribenix.stalker.views.VodActivityViewSTB

/**
 * Native graphics mode gives the tile bitmaps real pixels, which the logo colour check reads.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainMenuTest {
    @Before fun setUp() {
        Host.reset()
        Host.logOn()
    }

    @After fun tearDown() = Host.settle()

    /**
     * Looks only at the pager's current child views and matches a tile by its caption against the
     * string resource. It returns null while that tile is not yet attached.
     */
    private fun tile(pager: ViewPager, name: Int): View? = (0 until pager.childCount).map { pager.getChildAt(it) }
        .firstOrNull { it.findViewById<TextView>(R.id.text).text == Host.app.getString(name) }

    /**
     * Reads the centre pixel of the tile's image, for example pixel (50, 50) of a 100 by 100
     * bitmap. It gives null when the drawable is not a BitmapDrawable.
     */
    private fun colour(tile: View) = (tile.findViewById<ImageView>(R.id.pagerImg).drawable as? BitmapDrawable)?.bitmap
        ?.let { it.getPixel(it.width / 2, it.height / 2) }

    @Test fun fiveTilesOpenTheirScreens() {
        val menu = Host.launch(MainMenuActivity::class.java)
        val pager = menu.findViewById<ViewPager>(AppResources.ViewIds.myviewpager)
        val screens = mapOf(
            R.string.MainMenuAccInfo to AccountInfoActivity::class.java, R.string.MainMenuTV to TVActivityViewSTB::class.java,
            R.string.MainMenuVOD to VodActivityViewSTB::class.java, R.string.SeriesTitle to SeriesActivitySTB::class.java,
            R.string.MainMenuSettings to SettingsActivity::class.java)
        // Waits until all five captions are present among the pager's children.
        assertTrue(Host.runUntil { screens.keys.all { tile(pager, it) != null } })
        // Each tile shows its logo from the portal's skin.
        val logos = listOf(0xffd81b60, 0xff43a047, 0xffffb300, 0xff00acc1, 0xff6d4c41).map { it.toInt() }
        // Colours are compared in the order of the map's keys, because mapOf keeps insertion
        // order. The 0xff… literals are Long in Kotlin, so toInt() turns them into the signed ARGB
        // Int that getPixel returns.
        assertTrue(Host.runUntil { screens.keys.map { colour(tile(pager, it)!!) } == logos })
        // The tiles are clicked one after another, and each click must start its own screen before
        // the next tile is clicked.
        screens.forEach { (name, screen) ->
            tile(pager, name)!!.findViewById<View>(R.id.pagerImg).performClick()
            Host.assertStarts(screen)
        }
    }

    @Test fun backOpensTheLogoMenuWhoseLogoutClearsTheSavedLogin() {
        StalkerSettings.savePrefString(Host.app, StalkerSettings.loginKey, Host.USER)
        val menu = Host.launch(MainMenuActivity::class.java)
        // Back does not leave the menu. It shows a dialog.
        menu.onBackPressed()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // The logout item is passed straight to onContextItemSelected, so the dialog's own views
        // are not clicked. The test then checks that login starts, the saved login is cleared and
        // the menu finishes.
        menu.onContextItemSelected(RoboMenuItem(R.id.app_logout))
        Host.assertStarts(LoginActivity::class.java)
        assertEquals("", StalkerSettings.getStringPref(Host.app, StalkerSettings.loginKey))
        assertTrue(menu.isFinishing)
    }
}
