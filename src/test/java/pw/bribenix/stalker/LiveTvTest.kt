/*
 * Robolectric tests of the live TV screen after a saved login. setUp waits until three categories
 * and some channels are loaded, and each test starts from there. The tests cover playing a channel
 * and its guide, the parental code for a censored channel, search and reset, and full screen with
 * channel switching, the aspect key, back and the guide button.
 */
package pw.bribenix.stalker

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import pw.bribenix.hensofttv.R
import pw.bribenix.stalker.models.StalkerTVChannel
import pw.bribenix.stalker.views.EPGActivityViewSTB
import pw.bribenix.stalker.views.LiveTvView
import pw.bribenix.stalker.views.TVActivityViewSTB

@RunWith(RobolectricTestRunner::class)
class LiveTvTest {
    private lateinit var tv: TVActivityViewSTB

    @Before fun setUp() {
        Host.reset()
        Host.loggedIn()
        // The extras the main menu's TV tile sends.
        tv = Host.launch(TVActivityViewSTB::class.java, Intent().putExtra(StalkerSettings.filteredCategoryKey, "")
            .putExtra(StalkerSettings.mainCategoryKey, true).putExtra(StalkerSettings.isAdultKey, false))
        assertTrue(Host.runUntil { tv.getGenreAdapter()!!.count == 3 && channels().isNotEmpty() })
    }

    @After fun tearDown() = Host.settle()

    /**
     * Channel names in adapter order, so whole lists can be compared.
     */
    private fun channels() = (0 until tv.getChannelAdapter()!!.count).map { tv.getChannelAdapter()!!.getItem(it)!!.name }

    private fun click(list: Int, position: Int) = tv.findViewById<ListView>(list).let { it.performItemClick(it, position, 0) }

    private fun playing() = tv.getPlayer()!!.isPlaying()

    private fun text(id: Int) = tv.findViewById<TextView>(id).text.toString()

    /**
     * Only a key-up event is delivered; no key-down comes before it.
     */
    private fun key(code: Int) = tv.onKeyUp(code, KeyEvent(KeyEvent.ACTION_UP, code))

    @Test fun aCategoryListsItsChannelsWithTheirGuideAndAClickPlaysOne() {
        assertEquals(listOf("Harbour News", "Off Air Test"), channels())
        // The guide list fills to five entries after the channels load.
        assertTrue(Host.runUntil { tv.findViewById<ListView>(AppResources.ViewIds.curEPGlist).adapter.count == 5 })
        click(AppResources.ViewIds.tvChannelsList, 0)
        assertTrue(Host.runUntil { playing() })
        assertEquals("http://portal.example/stalker_portal/media/live/1.m3u8", tv.getPlayer()!!.currentUrl)
    }

    @Test fun aCensoredChannelPlaysOnlyAfterTheRightParentalCode() {
        // Category 2 holds the one censored channel.
        click(AppResources.ViewIds.tvGenreList, 2)
        assertEquals(listOf("Night Lounge"), channels())
        click(AppResources.ViewIds.tvChannelsList, 0)
        val panel = tv.findViewById<View>(AppResources.ViewIds.parentCodeLayout)
        assertTrue(Host.runUntil { panel.isShown })
        // A wrong code comes first: 99 must bring the error message. The two backspaces then
        // remove its two digits before 1234, the pin Host.reset sets, is typed.
        Host.typeCode(tv, "99")
        assertTrue(Host.showsSoon(tv, Host.app.getString(R.string.error_incorrect_password)))
        repeat(2) { tv.findViewById<View>(R.id.btnBackSpace).performClick() }
        Host.typeCode(tv, "1234")
        // The right code hides the panel and starts playback in the same step.
        assertTrue(Host.runUntil { !panel.isShown && playing() })
    }

    @Test fun searchNarrowsChannelsByNameAndResetBringsThemBack() {
        tv.setFocusArea(LiveTvView.LiveTvFocusTarget.CATEGORIES_LIST)
        // Left from the category column moves focus onto the search button.
        key(KeyEvent.KEYCODE_DPAD_LEFT)
        assertTrue(tv.findViewById<View>(AppResources.ViewIds.buttonSearch).isFocused)
        tv.findViewById<View>(AppResources.ViewIds.buttonSearch).performClick()
        Host.search(tv, "cinema")
        // The lowercase query matches the capitalised name, leaving one category and one channel.
        assertTrue(Host.runUntil { tv.getGenreAdapter()!!.count == 1 && channels() == listOf("Cinema One") })
        tv.findViewById<View>(AppResources.ViewIds.buttonResetSearch).performClick()
        // Reset brings back all three categories.
        assertTrue(Host.runUntil { tv.getGenreAdapter()!!.count == 3 })
    }

    @Test fun fullscreenShowsLiveInfoSwitchesChannelsAndBackLeavesIt() {
        click(AppResources.ViewIds.tvChannelsList, 0)
        assertTrue(Host.runUntil { playing() })
        tv.findViewById<View>(AppResources.ViewIds.tvVideoView).performClick()
        // A click on the video view switches to full screen and hides the main layout.
        assertTrue(tv.isMainLayoutHidden())
        assertTrue(Host.runUntil { text(AppResources.ViewIds.tvInfoChName) == "Harbour News" && text(AppResources.ViewIds.tvCurName).isNotEmpty() })
        // Down is the next channel, whose link leads nowhere.
        key(KeyEvent.KEYCODE_DPAD_DOWN)
        // The playback error appears as text on screen.
        assertTrue(Host.showsSoon(tv, Host.app.getString(R.string.PlayBackError)))
        assertTrue(Host.runUntil { text(AppResources.ViewIds.tvInfoChName) == "Off Air Test" })
        // OK shows the live info of the channel that plays.
        tv.findViewById<TextView>(AppResources.ViewIds.tvInfoChName).text = ""
        key(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(Host.runUntil { text(AppResources.ViewIds.tvInfoChName).isNotEmpty() })
        assertEquals("Off Air Test", text(AppResources.ViewIds.tvInfoChName))
        tv.findViewById<View>(AppResources.ViewIds.btnF1).performClick()
        // F1 reports the aspect mode in a toast: the description, a colon, three spaces, then the
        // mode name.
        assertEquals(Host.app.getString(R.string.AspectDesc) + ":   " + Host.app.getString(R.string.AspectHEIGHT), ShadowToast.getTextOfLatestToast())
        tv.onBackPressed()
        // Back leaves full screen instead of closing the screen.
        assertFalse(tv.isMainLayoutHidden())
        tv.setFocusArea(LiveTvView.LiveTvFocusTarget.EPG_LIST)
        tv.findViewById<View>(AppResources.ViewIds.tvEPGBtn).performClick()
        val guide = Host.assertStarts(EPGActivityViewSTB::class.java)
        // The guide opens for the channel with id 1, sent as JSON under object.
        assertEquals(1, Gson().fromJson(guide.getStringExtra("object"), StalkerTVChannel::class.java).id)
    }
}
