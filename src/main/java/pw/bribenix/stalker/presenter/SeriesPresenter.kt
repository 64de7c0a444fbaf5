/*
 * Lists series from the local database and, when one is selected, loads that title's details and
 * episodes, driving a VideoSeriesView. loadSeries fills videos, and loadMovieInfo looks items up
 * by their position in that list, so loadSeries must finish first. Each selection replaces
 * movieJob and cancels the one before it.
 */
package pw.bribenix.stalker.presenter

import android.content.Context
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pw.bribenix.stalker.models.StalkerAPI
import pw.bribenix.stalker.models.StalkerDBRepository
import pw.bribenix.stalker.models.StalkerVideoItem
import pw.bribenix.stalker.views.VideoSeriesView

class SeriesPresenter(ctx: Context) : CoroutineScope {

    var view: VideoSeriesView? = null
    var videos : ArrayList<StalkerVideoItem>? = null
    private var context: Context = ctx
    private var mainJob: Job = Job()
    private var seriesJob: Job = Job()
    var movieJob: Job = Job()
    val dbRepository = StalkerDBRepository(context)
    private var api = StalkerAPI(context)

    override val coroutineContext: CoroutineContext
        get() = mainJob + Dispatchers.Main

    /**
     * The delay lets a caller wait before loading, for example while scrolling, because a newer
     * call cancels this one during the wait.
     */
    fun loadMovieInfo(i: Int, delay : Long = 0) {
        if (movieJob.isActive) {
            movieJob.cancel()
            view?.setProgressVisible(false)
        }
        movieJob = Job()
        // When videos or the item is null, toString gives the text "null" as the id.
        val id= videos?.get(i)?.id.toString()
        println("VOD: $id")
        println("VOD: ${videos?.get(i)}")
        GlobalScope.launch(movieJob + Dispatchers.Main) {
                view?.setProgressVisible(true)
                delay(delay)
                val movie = withContext(movieJob + Dispatchers.IO) {
                    // Only the first row returned for the id is shown.
                    dbRepository.getVodMovieById(id).get(0)
                }
                view?.showItem(movie)
                view?.showEpisodes(movie)
                view?.setProgressVisible(false)

        }
    }

    fun loadSeries(sstr : String = "") {
        GlobalScope.launch(Dispatchers.Main) {
            view?.setProgressVisible(true)
            videos = withContext(Dispatchers.IO) {
                dbRepository.getSeriesList(sstr)
            }
            println("Series list List: ${videos}")
            videos?.let {
                view?.showSeries(it)
            }
            view?.setProgressVisible(false)
        }
    }

    fun attachView(v: VideoSeriesView) {
        view = v
        loadSeries()
        try {
            // A null view or context throws inside the try and is only logged, so the constructor
            // context is kept; dbRepository and api were already built from that context.
            context = view?.context!!
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun detach() {
        view = null
        mainJob.cancel()
    }
}
