/*
 * Films screen that serves as the view of a VodPresenter. User actions go to the presenter:
 * highlighting or clicking a category or film, searching and entering the parental code. The
 * presenter answers through the MoviesView callbacks here, and categoryIndex, unlocked,
 * searchQuery and focusTarget are the state those callbacks and the listeners share. The D-pad's
 * left and right keys step focus through the MoviesFocusTarget constants in ordinal order. The
 * presenter is built in onCreate, attached in onResume and destroyed in onStop.
 */
package pw.bribenix.stalker.views

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.google.gson.GsonBuilder
import pw.bribenix.hensofttv.R
import pw.bribenix.stalker.AppResources
import pw.bribenix.stalker.BaseActivity
import pw.bribenix.stalker.KeyButton
import pw.bribenix.stalker.StalkerUtils
import pw.bribenix.stalker.VideoMoviesAdapter
import pw.bribenix.stalker.VideoPlayerSTB
import pw.bribenix.stalker.adapter.VideoCategoriesAdapter
import pw.bribenix.stalker.models.StalkerVideoCategory
import pw.bribenix.stalker.models.StalkerVideoItem
import pw.bribenix.stalker.presenter.VodPresenter

/**
 * Films screen: categories from the catalogue, the films of the highlighted category and the
 * details of the highlighted film. A censored category asks for the parental code first.
 */
class VodActivityViewSTB : BaseActivity(), MoviesView {

    private var presenter: VodPresenter? = null
    private var categoryAdapter: VideoCategoriesAdapter? = null
    private var movieAdapter: VideoMoviesAdapter? = null
    /**
     * Checked by openCategory before a censored category loads. It changes only through
     * setUnlocked, so once true it stays true until that is called with false.
     */
    private var unlocked = false
    /**
     * Position of the category last opened. setFocusTarget clicks it again when the category
     * column takes focus, and showCategories sets it back to 0 for a new list.
     */
    private var categoryIndex = 0
    private var searchQuery = ""
    private var focusTarget = MoviesView.MoviesFocusTarget.GENRES_LIST

    override fun getContext(): Context = this

    override fun getSearchQuery(): String = searchQuery

    override fun getFocusTarget(): MoviesView.MoviesFocusTarget = focusTarget

    /** True once the parental code was entered right; censored categories then open. */
    override fun setUnlocked(unlocked: Boolean) {
        this.unlocked = unlocked
    }

    override fun showProgress(enabled: Boolean) {
        findViewById<ProgressBar>(AppResources.ViewIds.vodProgressBar).visibility = if (enabled) View.VISIBLE else View.GONE
    }

    override fun showCategories(genres: ArrayList<StalkerVideoCategory>) {
        categoryAdapter?.clear()
        // clearList empties the films and also hides the details, so nothing from the old category
        // stays on screen.
        clearList()
        categoryAdapter?.addAll(genres)
        categoryAdapter?.notifyDataSetChanged()
        categoryIndex = 0
        // With at least one category this clicks position 0 through setFocusTarget, so the first
        // category's films load. An empty result leaves the film list cleared and focus where it
        // was.
        if (genres.isNotEmpty()) setFocusTarget(MoviesView.MoviesFocusTarget.GENRES_LIST)
    }

    /** The Int is a string resource id shown as a short snackbar, as on the TV screen. */
    override fun showMessage(messageId: Int) {
        Snackbar.make(findViewById<LinearLayout>(AppResources.ViewIds.vodMainLayout), messageId, Snackbar.LENGTH_SHORT).show()
    }

    override fun showMovies(items: ArrayList<StalkerVideoItem>) {
        // Adds to whatever the adapter already holds; in this class only clearList and
        // showCategories empty it.
        movieAdapter?.addAll(items)
        movieAdapter?.notifyDataSetChanged()
        if (items.isNotEmpty()) presenter?.loadMovieInfo(0)
    }

    override fun clearList() {
        movieAdapter?.clear()
        movieAdapter?.notifyDataSetChanged()
        findViewById<RelativeLayout>(AppResources.ViewIds.videoInfoFrame).visibility = View.INVISIBLE
    }

    /** Only the target column is focusable, so the D-pad moves between columns through onKeyUp. */
    override fun setFocusTarget(target: MoviesView.MoviesFocusTarget) {
        focusTarget = target
        val columns = mapOf(
            MoviesView.MoviesFocusTarget.POWER_BTN to findViewById<View>(AppResources.ViewIds.buttonSearch),
            MoviesView.MoviesFocusTarget.GENRES_LIST to findViewById<View>(AppResources.ViewIds.vodCategoriesList),
            MoviesView.MoviesFocusTarget.MOVIES_LIST to findViewById<View>(AppResources.ViewIds.videoMoviesFrame),
            MoviesView.MoviesFocusTarget.DESCRIPTION_LIST to findViewById<View>(AppResources.ViewIds.videoShortDesc)
        )
        columns.forEach { (key, column) -> column.isFocusable = key == target }
        // The reset button has no column of its own: it is focusable together with the search
        // button under POWER_BTN.
        findViewById<ImageButton>(AppResources.ViewIds.buttonResetSearch).isFocusable = target == MoviesView.MoviesFocusTarget.POWER_BTN
        columns[target]?.requestFocus()
        // requestFocus can fail while the device is in touch mode, and requestFocusFromTouch
        // leaves touch mode and focuses anyway, so both are called.
        columns[target]?.requestFocusFromTouch()
        // Entering the category column reopens the highlighted category, as the TV screen does.
        if (target == MoviesView.MoviesFocusTarget.GENRES_LIST) {
            val list = findViewById<ListView>(AppResources.ViewIds.vodCategoriesList)
            list.setSelection(categoryIndex)
            // Goes through the category list's click listener, so openCategory runs with delay 0.
            // A censored category that is still locked shows the code panel again; any other
            // category reloads its films.
            list.performItemClick(list, categoryIndex, list.getItemIdAtPosition(categoryIndex))
        }
    }

    override fun playMovie(composed: Any?) {
        if (composed is StalkerVideoItem) {
            val intent = Intent(this, VideoPlayerSTB::class.java)
            // The film reaches the player as Gson JSON under the key object; any other argument
            // starts nothing.
            intent.putExtra("object", GsonBuilder().create().toJson(composed))
            startActivity(intent)
        }
    }

    override fun showMovieInfo(composed: Any?) {
        // Null or any other type is ignored, and the details stay as they were.
        if (composed !is StalkerVideoItem) return
        findViewById<RelativeLayout>(AppResources.ViewIds.videoInfoFrame).visibility = View.VISIBLE
        StalkerUtils.helpers.loadImage(this, composed.cover, findViewById<ImageView>(AppResources.ViewIds.videoSmallPoster))
        findViewById<TextView>(AppResources.ViewIds.videoName).text = composed.name
        findViewById<TextView>(AppResources.ViewIds.videoDirector).text = composed.director
        findViewById<TextView>(AppResources.ViewIds.videoStars).text = composed.actors
        findViewById<TextView>(AppResources.ViewIds.videoYear).text = composed.year
        findViewById<TextView>(AppResources.ViewIds.videoShortDesc).text = composed.description
    }

    /** Shows the parental code entry; hiding it returns to the categories, which reopens the locked one. */
    override fun setParentalCodeVisible(visible: Boolean) {
        val input = findViewById<EditText>(AppResources.ViewIds.inputParentCode)
        findViewById<RelativeLayout>(AppResources.ViewIds.parentCodeLayout).visibility = if (visible) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(AppResources.ViewIds.vodMainLayout).visibility = if (visible) View.INVISIBLE else View.VISIBLE
        val keyboard = findViewById<KeyButton>(R.id.tvKeyBoardView)
        if (visible) {
            // The keypad writes into the code field through an input connection the field itself
            // creates, then takes focus on its first key.
            keyboard.setInputConnection(input.onCreateInputConnection(EditorInfo()))
            keyboard.requestFirstFocus()
        } else {
            input.setText("")
            setFocusTarget(MoviesView.MoviesFocusTarget.GENRES_LIST)
        }
    }

    private fun openCategory(position: Int, delay: Long) {
        // Stored before the check, so the category reopened after the code panel hides is this
        // one.
        categoryIndex = position
        // A null adapter or a null item counts as not censored and goes straight to the presenter.
        if (categoryAdapter?.getItem(position)?.censored == true && !unlocked) {
            setParentalCodeVisible(true)
        } else {
            presenter?.loadMoviesByCategory(position, delay)
        }
    }

    override fun onSearchSubmitted(query: String) {
        // Stored first, so getSearchQuery already returns the new query while loadCategories runs.
        searchQuery = query
        presenter?.loadCategories(query)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        layoutId = R.layout.activity_vod_stb
        super.onCreate(savedInstanceState)
        presenter = VodPresenter(this)
        categoryAdapter = VideoCategoriesAdapter(this, R.layout.video_category_item)
        movieAdapter = VideoMoviesAdapter(this, R.layout.video_movie_item)
        val categories = findViewById<ListView>(AppResources.ViewIds.vodCategoriesList)
        val movies = findViewById<ListView>(AppResources.ViewIds.videoMoviesFrame)
        categories.adapter = categoryAdapter
        movies.adapter = movieAdapter
        // Highlighting loads after a short pause, so scrolling quickly only loads where it stops.
        categories.onItemClickListener = AdapterView.OnItemClickListener { _, _, i, _ -> openCategory(i, 0) }
        categories.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Example: a click on row 4 opens it with delay 0, while moving the highlight onto row
            // 4 passes 300.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, i: Int, l: Long) = openCategory(i, 300)
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        movies.onItemClickListener = AdapterView.OnItemClickListener { _, _, i, _ -> presenter?.openMovie(i) }
        movies.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, i: Int, l: Long) {
                // Highlighting a film reloads its details with the same 300 delay used for
                // categories. Clicking a film asks the presenter to open it.
                presenter?.loadMovieInfo(i, 300)
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        findViewById<ImageButton>(AppResources.ViewIds.buttonSearch).setOnClickListener {
            setDialog(createSearchDialog(R.string.search))
            dialog?.show()
        }
        findViewById<ImageButton>(AppResources.ViewIds.buttonResetSearch).setOnClickListener {
            searchQuery = ""
            // Reloads through the no-argument form of loadCategories after the stored query is
            // emptied.
            presenter?.loadCategories()
        }
        // Message 1 from the on-screen keypad submits the typed parental code.
        findViewById<KeyButton>(R.id.tvKeyBoardView).setHandler(object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                // Other message codes are ignored, and the code is read from the field at the
                // moment message 1 arrives.
                if (msg.what == 1) presenter?.checkParentalCode(findViewById<EditText>(AppResources.ViewIds.inputParentCode).text.toString())
            }
        })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // While the code panel shows, every key keeps its default handling, so the keypad can be
        // worked with the D-pad.
        if (findViewById<RelativeLayout>(AppResources.ViewIds.parentCodeLayout).visibility == View.VISIBLE) {
            return super.onKeyDown(keyCode, event)
        }
        return when (keyCode) {
            // Left and right are consumed on key down, so the default focus search moves nothing;
            // the column change happens in onKeyUp.
            KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT -> true
            else -> super.onKeyDown(keyCode, event)
        }
    }

    /** Left and right step through the columns: buttons, categories, films, description. */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (findViewById<RelativeLayout>(AppResources.ViewIds.parentCodeLayout).visibility == View.VISIBLE) {
            return super.onKeyUp(keyCode, event)
        }
        val step = when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> -1
            KeyEvent.KEYCODE_DPAD_RIGHT -> 1
            else -> return super.onKeyUp(keyCode, event)
        }
        // Example: with focusTarget at ordinal 0, LEFT gives -1, which is outside the enum's
        // indices, so focus stays but the key is still reported as handled.
        val next = focusTarget.ordinal + step
        if (next in MoviesView.MoviesFocusTarget.values().indices) {
            setFocusTarget(MoviesView.MoviesFocusTarget.values()[next])
        }
        return true
    }

    /** The presenter is attached while the screen is shown, as on the series screen. */
    override fun onResume() {
        // Attached on every resume. The presenter from onCreate is reused, since onCreate does not
        // run again for a restarted activity.
        presenter?.attachView(this)
        super.onResume()
    }

    override fun onStop() {
        presenter?.destroy()
        super.onStop()
    }
}
