/*
 * Tests of the films and series screens and of the StalkerDBRepository queries behind them:
 * listing, search, the parental code gate and starting VideoPlayerSTB with the chosen item as
 * JSON. Each test starts from Host.loggedIn(), so the catalogue is already in the database. The
 * screens fill their lists after launch, so most checks poll with Host.runUntil. Film titles and
 * counts come from that loaded catalogue.
 */
package pw.bribenix.stalker

import android.view.View
import android.widget.ExpandableListView
import android.widget.ListView
import android.widget.TextView
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pw.bribenix.hensofttv.R
import pw.bribenix.stalker.models.StalkerDBRepository
import pw.bribenix.stalker.models.StalkerVideoCategory
import pw.bribenix.stalker.models.StalkerVideoItem
import pw.bribenix.stalker.views.SeriesActivitySTB
import pw.bribenix.stalker.views.VodActivityViewSTB

@RunWith(RobolectricTestRunner::class)
class VideoTest {
    @Before fun setUp() {
        Host.reset()
        Host.loggedIn()
    }

    @After fun tearDown() = Host.settle()

    /**
     * Reads every adapter item, taking categories by title and everything else as a
     * StalkerVideoItem by name. Any other item type would fail the cast.
     */
    private fun titles(list: ListView) = (0 until list.adapter.count).map {
        when (val item = list.adapter.getItem(it)) { is StalkerVideoCategory -> item.title; else -> (item as StalkerVideoItem).name }
    }

    private fun films(vod: VodActivityViewSTB) = titles(vod.findViewById(AppResources.ViewIds.videoMoviesFrame))

    private fun categories(vod: VodActivityViewSTB) = titles(vod.findViewById(AppResources.ViewIds.vodCategoriesList))

    @Test fun filmsScreenListsCategoriesFilmsAndDetailsAndPlaysAFilm() {
        val vod = Host.launch(VodActivityViewSTB::class.java)
        // Two categories are listed, and the first category's two films are shown.
        assertTrue(Host.runUntil { categories(vod) == listOf("Films", "Late Films") && films(vod) == listOf("The Quiet Harbour", "Paper Moon Street") })
        // The first film's details fill the detail panel.
        assertTrue(Host.runUntil { vod.findViewById<TextView>(AppResources.ViewIds.videoName).text == "The Quiet Harbour" })
        assertEquals("A. Director", vod.findViewById<TextView>(AppResources.ViewIds.videoDirector).text)
        // Position 1 is the second film, "Paper Moon Street", so the player receives id "102".
        vod.findViewById<ListView>(AppResources.ViewIds.videoMoviesFrame).let { it.performItemClick(it, 1, 0) }
        val player = Host.assertStarts(VideoPlayerSTB::class.java)
        assertEquals("102", Gson().fromJson(player.getStringExtra("object"), StalkerVideoItem::class.java).id)
    }

    @Test fun filmSearchNarrowsCategoriesAndFilms() {
        val vod = Host.launch(VodActivityViewSTB::class.java)
        assertTrue(Host.runUntil { categories(vod).size == 2 })
        // "moon" leaves one category and one film on screen. In the repository it also narrows the
        // genres to "Comedy".
        Host.search(vod, "moon")
        assertTrue(Host.runUntil { categories(vod) == listOf("Films") && films(vod) == listOf("Paper Moon Street") })
        assertEquals(listOf("Comedy"), StalkerDBRepository(Host.app).getVodGenres("moon").map { it.title })
    }

    @Test fun aCensoredFilmCategoryOpensOnlyAfterTheRightParentalCode() {
        val vod = Host.launch(VodActivityViewSTB::class.java)
        assertTrue(Host.runUntil { categories(vod).size == 2 })
        // Position 1 is "Late Films", which opens the parental code panel instead of its films.
        vod.findViewById<ListView>(AppResources.ViewIds.vodCategoriesList).let { it.performItemClick(it, 1, 0) }
        val panel = vod.findViewById<View>(AppResources.ViewIds.parentCodeLayout)
        assertTrue(panel.isShown)
        Host.typeCode(vod, "4321")
        assertTrue(Host.showsSoon(vod, Host.app.getString(R.string.error_incorrect_password)))
        // Four backspaces clear the four wrong digits before the right code is typed.
        repeat(4) { vod.findViewById<View>(R.id.btnBackSpace).performClick() }
        Host.typeCode(vod, "1234")
        // After "1234" the panel hides and the category's film "Midnight Ferry" is listed.
        assertTrue(Host.runUntil { !panel.isShown && films(vod) == listOf("Midnight Ferry") })
    }

    @Test fun seriesScreenListsSeasonsAndPlaysAnEpisode() {
        val series = Host.launch(SeriesActivitySTB::class.java)
        // One series with two season groups.
        assertTrue(Host.runUntil { series.movieAdapter.count == 1 && series.seasonAdapter.groupCount == 2 })
        assertEquals("Case Files", series.movieAdapter.getItem(0)!!.name)
        assertTrue(Host.runUntil { series.findViewById<TextView>(AppResources.ViewIds.videoName).text == "Case Files" })
        // "harbour" matches a film but no series, so the series list empties. Reset brings it
        // back.
        Host.search(series, "harbour")
        assertTrue(Host.runUntil { series.movieAdapter.count == 0 })
        series.findViewById<View>(AppResources.ViewIds.buttonResetSearch).performClick()
        assertTrue(Host.runUntil { series.movieAdapter.count == 1 && series.seasonAdapter.groupCount == 2 })
        val episodes = series.findViewById<ExpandableListView>(AppResources.ViewIds.seriesEpisodesList)
        // Only group 1 is expanded, so flat position 0 is group 0's header, position 1 is group
        // 1's header and position 2 is the first episode of the second season. That episode has id
        // "201", season "2" and episode "1".
        episodes.expandGroup(1)
        episodes.performItemClick(episodes, 2, 0)
        val intent = Host.assertStarts(VideoPlayerSTB::class.java)
        val episode = Gson().fromJson(intent.getStringExtra("object"), StalkerVideoItem::class.java)
        assertEquals(listOf("201", "2", "1"), listOf(episode.id, episode.season, episode.episode))
        // The same intent is launched, and the test waits for l() to reach 3.
        val player = Host.launch(VideoPlayerSTB::class.java, intent)
        assertTrue(Host.runUntil { (player.mediaPlayer as ExoMediaPlayer).player.l() == 3 })
    }

    @Test fun repositorySearchesByNameWithinCategoriesAndKeepsSeriesApartFromFilms() {
        val repository = StalkerDBRepository(Host.app)
        // The channel name "Cinema One" matches "cinema" and "CINEMA" alike, and its category is
        // "Entertainment". Channel "5" has censored set to 1.
        assertEquals(listOf("Entertainment"), repository.getTvCategories("cinema").map { it.title })
        assertEquals(listOf("Cinema One"), repository.getTvChannels("CINEMA").map { it.name })
        assertEquals(1, repository.getTvChannelByID("5").censored)
        assertEquals(listOf("Films"), repository.getVodCategories("moon").map { it.title })
        assertEquals(listOf("Paper Moon Street"), repository.getVodMoviesByCategory("1", "moon").map { it.name })
        // Category "2" returns no films from this repository call.
        assertEquals(emptyList<String>(), repository.getVodMoviesByCategory("2").map { it.name })
        assertEquals(listOf("Case Files"), repository.getSeriesList("case").map { it.name })
        // Series search does not return films: "harbour" finds nothing. Item "201" holds two
        // entries in series.
        assertEquals(emptyList<String>(), repository.getSeriesList("harbour").map { it.name })
        assertEquals(2, repository.getVodMovieById("201")[0].series.size)
    }
}
