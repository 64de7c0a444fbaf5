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
            view?.setPowerEnabled(true)
            // Genres and categories load one after the other. Only categories reach the view;
            // genres are kept on the presenter.
            genres = withContext(IO) { repository.getVodGenres(sstr) }
            categories = withContext(IO) { repository.getVodCategories(sstr) }
            println("Genres List: $genres")
            categories?.let { view?.showGenres(it) }
            view?.setPowerEnabled(false)
        }
    }

    fun loadMovieInfo(position: Int, delay: Long = 0) {
        // A cancelled coroutine never reaches its own setPowerEnabled(false), so the indicator is
        // switched off here before the next load starts.
        if (movieInfoJob.isActive) {
            movieInfoJob.cancel()
            view?.setPowerEnabled(false)
        }
        // A fresh Job is needed because a cancelled Job cannot host new coroutines.
        movieInfoJob = Job()
        // The id is read before launching, so the load uses the list as it is at call time, even
        // if movies is replaced during the delay.
        val movieId = movies?.get(position)?.id.toString()
        // The delay runs inside the job, so a newer call made during the wait cancels this one
        // before any query runs. Rapid selection changes therefore only load the last movie.
        GlobalScope.launch(Dispatchers.Main + movieInfoJob) {
            view?.setPowerEnabled(true)
            delay(delay)
            val movie = withContext(IO + movieInfoJob) {
                repository.getVodMovieById(movieId)[0]
            }
            view?.setItem(movie)
            view?.setPowerEnabled(false)
        }
    }

    fun loadMoviesByCategory(categoryIndex: Int, delay: Long) {
        // This follows the same cancel-and-replace pattern as loadMovieInfo, with categoryJob.
        if(categoryJob.isActive) {
            categoryJob.cancel()
            view?.setPowerEnabled(false)
        }
        categoryJob = Job()
        GlobalScope.launch(Dispatchers.Main + categoryJob) {
            view?.setPowerEnabled(true)
            // The list is cleared only after the wait, so a request superseded during the delay
            // leaves the current list on screen.
            delay(delay)
            view?.clearList()
            movies = withContext(IO + categoryJob) {
                println("VOD: ${categories?.get(categoryIndex)}")
                val category = categories!![categoryIndex].category_id
                val title = view?.getSearchQuery() ?: ""
                repository.getVodMoviesByCategory(category, title)
            }
            movies?.let { view?.showMovies(it) }
            view?.setPowerEnabled(false)
        }
    }

    fun openMovie(position: Int) {
        try {
            this.view?.setSelection2(movies!![position])
        } catch(e: Exception) {
            e.printStackTrace()
        }
    }

    fun attachView(v: MoviesView) {
        this.view = v
        // Categories load only when focus is on the genre list. Otherwise focus is moved to the
        // movie list.
        if(this.view!!.getFocusTarget() == MoviesView.MoviesFocusTarget.GENRES_LIST)
            loadCategories()
        else this.view!!.setFocusTarget(MoviesView.MoviesFocusTarget.MOVIES_LIST)
        try {
            ctx = this.view!!.getContext()!!
        } catch(e: Exception) {
            e.printStackTrace()
        }
    }

    fun onPasswordChecked(es: String) {
        this.view?.setLoading(es == StalkerSettings.parentPassword)
        this.view?.setLoading(es == AppSettings.parentalPin)
        if (es == AppSettings.parentalPin) {
            this.view?.setProgressVisible(false)
        } else this.view?.setGenreIndex(R.string.error_incorrect_password)
    }

    fun destroy() {
        this.view = null
        // This cancels coroutines started in this scope. The GlobalScope launches are tied to
        // categoryJob and movieInfoJob instead.
        job.cancel()
    }

}
