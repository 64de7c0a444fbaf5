/*
 * Robolectric tests of the programme guide, each run after Host.reset and a log-on. They cover the
 * guide screen for one channel and the older week guide with archive playback in TVPlayerSTB. They
 * also cover the week guide when the portal cannot be reached, and the day windows that
 * EpgController, EpgPresenter and StalkerUtils.helpers.filterEpg use.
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
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pw.bribenix.hensofttv.R
import pw.bribenix.stalker.models.StalkerEPGItem
import pw.bribenix.stalker.models.StalkerTVChannel
import pw.bribenix.stalker.presenter.EpgPresenter
import pw.bribenix.stalker.views.EPGActivityViewSTB
import pw.bribenix.stalker.views.PlayerViewSTB

@RunWith(RobolectricTestRunner::class)
class GuideTest {
    @Before fun setUp() {
        Host.reset()
        Host.logOn()
    }

    @After fun tearDown() = Host.settle()

    /**
     * Reads the adapter's items in order. A list with no adapter yet gives an empty list, since
     * the count falls back to 0.
     */
    private fun items(list: ListView) = (0 until (list.adapter?.count ?: 0)).map { list.adapter.getItem(it) as StalkerEPGItem }

    @Test fun guideShowsTodayAndSixDaysBackAndOpensAnArchivedProgramme() {
        val channel = StalkerTVChannel(archive = 1, id = 1, name = "Harbour News")
        val screen = Robolectric.buildActivity(EPGActivityViewSTB::class.java,
            Intent(Host.app, EPGActivityViewSTB::class.java).putExtra("object", Gson().toJson(channel))).setup()
        val guide = screen.get()
        val days = guide.findViewById<ListView>(R.id.epgCalendarList)
        val programmes = guide.findViewById<ListView>(R.id.epgDayList)
        assertEquals(7, days.adapter.count)
        days.performItemClick(days, 1, 0)
        // Midnight UTC of yesterday in seconds: whole days since the epoch, minus one, times
        // 86400. At 1,000,000,000 s that is day 11574, so 11573 × 86400 = 999,907,200.
        val yesterday = (System.currentTimeMillis() / 1000 / 86400 - 1) * 86400
        // Waited for, since programmes arrive after the click; the first one must start exactly at
        // that midnight.
        assertTrue(Host.runUntil { items(programmes).firstOrNull()?.start?.toLong() == yesterday })
        programmes.performItemClick(programmes, 0, 0)
        val player = Host.assertStarts(PlayerViewSTB::class.java)
        // The player gets the clicked programme as JSON under object, and comparing ids checks
        // that it is the first row's programme.
        assertEquals(items(programmes)[0].id, Gson().fromJson(player.getStringExtra("object"), StalkerEPGItem::class.java).id)
        screen.pause().stop().restart().start().resume()
        assertEquals(7, days.adapter.count)
    }

    @Test fun weekGuidePlaysARecordedProgrammeWithSeekKeysPauseAndInfo() {
        val guide = Host.launch(EPGActivitySTB::class.java, Intent().putExtra("prg_id", 1).putExtra("archive", 1))
        assertEquals(7, guide.calendarList.adapter.count)
        // Today, then two days back at once: the list ends on the day chosen last.
        guide.calendarList.performItemClick(guide.calendarList, 0, 0)
        guide.calendarList.performItemClick(guide.calendarList, 2, 0)
        // settle runs both loads to the end, so a late answer for today would show up in the check
        // below.
        Host.settle()
        val twoDaysBack = guide.epgData.getDayStartTime(-2)
        // The first programme must fall within the first hour of that day: from twoDaysBack up to,
        // but not including, twoDaysBack + 3600.
        assertTrue(items(guide.dayList).first().start.toLong() in twoDaysBack until twoDaysBack + 3600)
        guide.calendarList.performItemClick(guide.calendarList, 1, 0)
        val yesterday = guide.epgData.getDayStartTime(-1)
        // Also waits for childCount, since getChildAt below needs rows that have been laid out.
        assertTrue(Host.runUntil { items(guide.dayList).firstOrNull()?.start?.toLong() in yesterday until yesterday + 3600 && guide.dayList.childCount > 0 })
        val row = guide.dayList.getChildAt(0)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.R_symbol).visibility)
        guide.dayList.performItemClick(row, 0, 0)
        val intent = Host.assertStarts(TVPlayerSTB::class.java)

        // Robolectric only records the start, so the player is launched by hand with the intent
        // the guide built.
        val player = Host.launch(TVPlayerSTB::class.java, intent)
        val exo = (player.customMediaPlayer as ExoMediaPlayer).player
        assertTrue(Host.runUntil { exo.l() == 3 })
        // The link must name the 1 given as prg_id and the id of the first programme in the list.
        assertTrue(player.mediaUri.endsWith("/archive/1/${items(guide.dayList)[0].id}/mpegts"))
        player.onKeyUp(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT))
        assertEquals("+00:30", player.findViewById<TextView>(R.id.tvPlayerControl).text)
        player.onKeyUp(KeyEvent.KEYCODE_MEDIA_PAUSE, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PAUSE))
        assertTrue(Host.runUntil { !exo.o() })
        player.onKeyUp(KeyEvent.KEYCODE_ENTER, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
        assertTrue(player.archiveInfoProgramLayout.isShown)
    }

    @Test fun weekGuideWithThePortalOutOfReachShowsAnEmptyDay() {
        Host.portalOutOfReach {
            val guide = Host.launch(EPGActivitySTB::class.java, Intent().putExtra("prg_id", 1).putExtra("archive", 1))
            assertTrue(Host.runUntil { guide.dayList.adapter != null })
            // With no answer from the portal, the day list still gets an adapter, and it holds
            // nothing.
            assertEquals(0, guide.dayList.adapter.count)
        }
    }

    @Test fun dayWindowsStartAtMidnightAndKeepOnlyTheProgrammesInside() {
        val controller = EpgController(Host.app, R.layout.epg_current_layout)
        val today = controller.getDayStartTime(0)
        assertEquals(today, EpgPresenter(Host.app).getDayStartTime(0))
        assertTrue(today <= System.currentTimeMillis() / 1000 && System.currentTimeMillis() / 1000 - today < 86400)
        val items = arrayListOf(StalkerEPGItem(1, (today - 3600).toInt(), today.toInt()), StalkerEPGItem(2, today.toInt(), (today + 3600).toInt()),
            StalkerEPGItem(3, (today + 86000).toInt(), (today + 90000).toInt()), StalkerEPGItem(4, (today + 82800).toInt(), (today + 86400).toInt()))
        // Items 1 (ends at today) and 3 (ends at today + 90000, past today + 86400) are dropped.
        // Items 2 and 4 lie wholly inside and are kept, with 4 ending exactly at the window's end.
        assertEquals(listOf(2, 4), StalkerUtils.helpers.filterEpg(items, today, today + 86400).map { it.id })
    }
}
