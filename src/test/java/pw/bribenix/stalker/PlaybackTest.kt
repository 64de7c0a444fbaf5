/*
 * Tests of the archive player PlayerViewSTB and the film player VideoPlayerSTB, driven through
 * Robolectric activity controllers so that pause, stop, restart and destroy can be stepped through
 * by hand. The programme tests fetch EPG entries through StalkerAPI and pass one as JSON in the
 * "object" extra. The film test builds a StalkerVideoItem itself and follows its ExoMediaPlayer
 * through playing, pausing, seeking, track choice and rebuilding. Each test starts logged on.
 */
package pw.bribenix.stalker

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pw.bribenix.hensofttv.R
import pw.bribenix.stalker.models.StalkerAPI
import pw.bribenix.stalker.models.StalkerVideoItem
import pw.bribenix.stalker.player.Player
import pw.bribenix.stalker.views.PlayerViewSTB

@RunWith(RobolectricTestRunner::class)
class PlaybackTest {
    @Before fun setUp() {
        Host.reset()
        Host.logOn()
    }

    @After fun tearDown() = Host.settle()

    @Test fun archivePlayerAsksTheProgrammesLinkAndShowsItsNameAndLength() {
        // Takes the first programme that GetEPGByDepthInDays returns for "1" with 1.
        val programme = StalkerAPI(Host.app).GetEPGByDepthInDays("1", 1)[0]
        val controller = Robolectric.buildActivity(PlayerViewSTB::class.java,
            Intent(Host.app, PlayerViewSTB::class.java).putExtra("object", Gson().toJson(programme))).setup()
        val screen = controller.get()
        assertTrue(Host.runUntil { screen.player!!.isPlaying() })
        // The archive link is built from the channel "1" and the programme's id.
        assertEquals("http://portal.example/stalker_portal/media/archive/1/${programme.id}/mpegts", screen.player!!.currentUrl)
        // OK opens the info panel, which shows the programme's name and a duration of "1:00".
        screen.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER))
        assertEquals(programme.name, screen.findViewById<TextView>(R.id.tvCurName).text)
        assertEquals("1:00", screen.findViewById<TextView>(R.id.tvTextDuration).text)
        // Back hides the info. Leaving pauses; coming back plays again and OK still shows the programme.
        screen.onBackPressed()
        controller.pause().stop()
        // After pause and stop, o() on the inner player is false.
        assertFalse(screen.player!!.getPlayer()!!.o())
        controller.restart().start().resume()
        assertTrue(Host.runUntil { screen.player!!.isPlaying() })
        // The name is blanked first, so the next assertion proves that OK filled it again after
        // the restart and is not just old text.
        screen.findViewById<TextView>(R.id.tvCurName).text = ""
        screen.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER))
        assertEquals(programme.name, screen.findViewById<TextView>(R.id.tvCurName).text)
        controller.pause().stop().destroy()
        // After destroy, the inner player's l() reads 1.
        assertEquals(1, screen.player!!.getPlayer()!!.l())
    }

    @Test fun aProgrammeWithoutRecordingShowsThePlaybackError() {
        // The first programme for "2" has no recording, so opening it must end in the
        // PlayBackError message.
        val programme = StalkerAPI(Host.app).GetEPGByDepthInDays("2", 1)[0]
        val screen = Host.launch(PlayerViewSTB::class.java, Intent().putExtra("object", Gson().toJson(programme)))
        assertTrue(Host.showsSoon(screen, Host.app.getString(R.string.PlayBackError)))
    }

    @Test fun filmPlaysPausesSeeksAndSwitchesTracks() {
        // Only the id "101", the name and "2019" are set. Every other field is empty, zero or an
        // empty list.
        val film = StalkerVideoItem("", 0, "0", "", "", "", 0, 0, "", arrayListOf(), 0, "101", "The Quiet Harbour", 0, "", 0f, 0f,
            arrayListOf(), "", "2019")
        val controller = Robolectric.buildActivity(VideoPlayerSTB::class.java,
            Intent(Host.app, VideoPlayerSTB::class.java).putExtra("object", Gson().toJson(film))).setup()
        val screen = controller.get()
        val exo = (screen.mediaPlayer as ExoMediaPlayer).player
        // Waits until l() reports 3 and the progress bar is hidden.
        assertTrue(Host.runUntil { exo.l() == 3 && !screen.progressBar.isShown })
        // The player's own track lists, empty from the stand-in: Lang and CC stay hidden.
        assertEquals(emptyList<String>(), screen.trackInfo.audioNames)
        assertEquals(listOf(View.GONE, View.GONE), listOf(screen.audioButton.visibility, screen.subtitleButton.visibility))
        // Two clicks on pause: the first sets o() to false, the second sets it back to true.
        screen.pauseButton.performClick()
        assertFalse(exo.o())
        screen.pauseButton.performClick()
        assertTrue(exo.o())
        // One forward press shows "+05:00" as the jump label.
        screen.forwardButton.performClick()
        assertEquals("+05:00", screen.controlText.text)
        // OK shows the archive info panel.
        screen.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER))
        assertTrue(screen.archiveInfoLayout.isShown)
        // The subtitle button is gone but still takes clicks. Two clicks switch its label from
        // VISIBLE to INVISIBLE.
        screen.subtitleButton.performClick()
        assertEquals(View.VISIBLE, screen.subtitleLabel.visibility)
        screen.subtitleButton.performClick()
        assertEquals(View.INVISIBLE, screen.subtitleLabel.visibility)
        // Clicking the subtitle label while the subtitle list is empty has no assertion, so it
        // only has to complete without throwing.
        screen.trackInfo = Player.TrackList().apply { audioNames = arrayListOf("en"); subtitleNames = arrayListOf() }
        screen.subtitleLabel.performClick()
        // With "en" selected among "en" and "de", one click on audio moves the label to "de".
        screen.trackInfo = Player.TrackList().apply {
            audioNames = arrayListOf("en", "de"); subtitleNames = arrayListOf("en"); selectedAudio = "en"
        }
        screen.audioButton.performClick()
        assertEquals("de", screen.audioLabel.text)
        // Subtitles start hidden; choosing one turns their renderer back on.
        screen.subtitleLabel.performClick()
        // Renderer index 3 must not be in the disabled set of trackSelector.a() after a subtitle
        // is chosen.
        assertFalse(3 in (screen.mediaPlayer as ExoMediaPlayer).trackSelector.a().disabledRenderers)
        // Leaving releases the player; coming back builds a new one and plays again.
        controller.pause().stop().restart().start().resume()
        // mediaPlayer is read again on every poll, with a safe call on player, because the player
        // is rebuilt on return.
        assertTrue(Host.runUntil { (screen.mediaPlayer as ExoMediaPlayer).player?.l() == 3 })
    }

    @Test fun filmPlayerWithoutAFilmCloses() {
        // Only create() runs, and the intent has no "object" extra, so the activity must already
        // be finishing. destroy() then ends the controller.
        val controller = Robolectric.buildActivity(VideoPlayerSTB::class.java, Intent(Host.app, VideoPlayerSTB::class.java)).create()
        assertTrue(controller.get().isFinishing)
        controller.destroy()
    }
}
