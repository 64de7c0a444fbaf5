/*
 * Loads VOD genres, categories, movie lists and single-movie details from StalkerDBRepository on
 * the IO dispatcher and hands the results to the attached MoviesView on the main thread. Until
 * attachView runs, the view is null and every view call is skipped. Category loads and movie-info
 * loads each keep their own replaceable Job, so a new request cancels the one still running.
 * loadMoviesByCategory fills movies, and the positions given to loadMovieInfo and openMovie index
 * into that list.
 */
package pw.bribenix.stalker.presenter

import android.content.Context
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pw.bribenix.hensofttv.R
import pw.bribenix.stalker.AppSettings
import pw.bribenix.stalker.StalkerSettings
import pw.bribenix.stalker.models.StalkerAPI
import pw.bribenix.stalker.models.StalkerDBRepository
import pw.bribenix.stalker.models.StalkerVideoCategory
import pw.bribenix.stalker.models.StalkerVideoGenre
import pw.bribenix.stalker.models.StalkerVideoItem
import pw.bribenix.stalker.views.MoviesView

class VodPresenter(private var ctx: Context) : CoroutineScope {

    /**
     * Scope job combined with the main dispatcher below; destroy cancels it.
     */
    private val job = Job()
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    var view: MoviesView? = null
        private set
    var categoryJob = Job()
        private set
    var movieInfoJob = Job()
        private set

    val repository = StalkerDBRepository(ctx)
    var genres: ArrayList<StalkerVideoGenre>? = null
    var categories: ArrayList<StalkerVideoCategory>? = null
    var movies: ArrayList<StalkerVideoItem>? = null

    private val api = StalkerAPI(ctx)

    fun loadCategories(sstr: String = "") {
        GlobalScope.launch(Dispatchers.Main) {
            view?.showProgress(true)
            // Genres are fetched first, then categories, one after the other; only categories
            // reach the view.
            genres = withContext(IO) { repository.getVodGenres(sstr) }
            categories = withContext(IO) { repository.getVodCategories(sstr) }
            println("Genres List: $genres")
            categories?.let { view?.showCategories(it) }
            view?.showProgress(false)
        }
    }

    fun loadMovieInfo(position: Int, delay: Long = 0) {
        // A cancelled coroutine never reaches its own showProgress(false), so the indicator is
        // switched off here before the next load starts.
        if (movieInfoJob.isActive) {
            movieInfoJob.cancel()
            view?.showProgress(false)
        }
        movieInfoJob = Job()
        // The id is read before launching, so a later reload of movies cannot change which movie
        // this request fetches.
        val movieId = movies?.get(position)?.id.toString()
        GlobalScope.launch(Dispatchers.Main + movieInfoJob) {
            view?.showProgress(true)
            delay(delay)
            val movie = withContext(IO + movieInfoJob) {
                // An empty result list throws here instead of showing a movie.
                repository.getVodMovieById(movieId)[0]
            }
            view?.showMovieInfo(movie)
            view?.showProgress(false)
        }
    }

    /**
     * The delay acts as a debounce: with delay 300, two calls 100 ms apart cancel the first while
     * it waits, so only the second queries the repository.
     */
    fun loadMoviesByCategory(categoryIndex: Int, delay: Long) {
        if(categoryJob.isActive) {
            categoryJob.cancel()
            view?.showProgress(false)
        }
        categoryJob = Job()
        GlobalScope.launch(Dispatchers.Main + categoryJob) {
            view?.showProgress(true)
            delay(delay)
            // The list is cleared only after the delay, so a request cancelled while waiting
            // leaves the current list on screen.
            view?.clearList()
            movies = withContext(IO + categoryJob) {
                println("VOD: ${categories?.get(categoryIndex)}")
                val category = categories!![categoryIndex].category_id
                // The view's search text filters titles; with no view attached it is empty.
                val title = view?.getSearchQuery() ?: ""
                repository.getVodMoviesByCategory(category, title)
            }
            movies?.let { view?.showMovies(it) }
            view?.showProgress(false)
        }
    }

    fun openMovie(position: Int) {
        try {
            this.view?.playMovie(movies!![position])
        } catch(e: Exception) {
            e.printStackTrace()
        }
    }

    fun attachView(v: MoviesView) {
        this.view = v
        // Categories are reloaded only when focus is on the genres list; otherwise focus moves to
        // the movies list.
        if(this.view!!.getFocusTarget() == MoviesView.MoviesFocusTarget.GENRES_LIST)
            loadCategories()
        else this.view!!.setFocusTarget(MoviesView.MoviesFocusTarget.MOVIES_LIST)
        try {
            // If the view has no context, the previous ctx is kept.
            ctx = this.view!!.getContext()!!
        } catch(e: Exception) {
            e.printStackTrace()
        }
    }

    fun checkParentalCode(code: String) {
        this.view?.setUnlocked(code == StalkerSettings.parentPassword)
        this.view?.setUnlocked(code == AppSettings.parentalPin)
        // Only a match with the app PIN hides the code prompt; any other code shows the error
        // message.
        if (code == AppSettings.parentalPin) {
            this.view?.setParentalCodeVisible(false)
        } else this.view?.showMessage(R.string.error_incorrect_password)
    }

    fun destroy() {
        this.view = null
        job.cancel()
    }

}
