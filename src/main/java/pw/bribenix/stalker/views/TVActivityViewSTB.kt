/*
 * Runs the live TV screen for a set-top box: a genre list, a channel list, a short EPG list, a
 * video preview that can grow to fullscreen, and an on-screen keyboard for a parental code.
 * onCreate builds the player, the three adapters and all listeners, then asks TVPresenter for the
 * default categories. The presenter answers through the LiveTvView callbacks (showCategories,
 * showChannels, showEpg, showLiveInfo, showMessage), and those callbacks refill the adapters.
 * Selection flows from genre to channels to EPG: clicking a genre filters the channels, and
 * highlighting a channel loads its EPG and, with autoplay on, its stream. Fullscreen is not kept
 * in a field; every check reads whether the main layout is GONE, and setFullscreen changes the
 * layout by applying one of two ConstraintSets. Remote keys are routed by onKeyDown and onKeyUp,
 * which move focus between four areas through setFocusArea.
 */
package pw.bribenix.stalker.views

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.AdapterView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.ChangeBounds
import androidx.transition.ChangeClipBounds
import androidx.transition.TransitionManager
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.snackbar.Snackbar
import com.google.gson.GsonBuilder
import pw.bribenix.hensofttv.R
import pw.bribenix.stalker.AppResources
import pw.bribenix.stalker.AppSettings
import pw.bribenix.stalker.BaseActivity
import pw.bribenix.stalker.BuildConfig
import pw.bribenix.stalker.KeyButton
import pw.bribenix.stalker.StalkerSettings
import pw.bribenix.stalker.StalkerUtils
import pw.bribenix.stalker.TVPlayerSTB
import pw.bribenix.stalker.adapter.EpgListAdapter
import pw.bribenix.stalker.adapter.TvCategoriesAdapter
import pw.bribenix.stalker.adapter.TvChannelsAdapter
import pw.bribenix.stalker.models.StalkerEPGItem
import pw.bribenix.stalker.models.StalkerLiveInfo
import pw.bribenix.stalker.models.StalkerTVChannel
import pw.bribenix.stalker.models.StalkerTVGenre
import pw.bribenix.stalker.player.StalkerPlayer
import pw.bribenix.stalker.presenter.TVPresenter

class TVActivityViewSTB : BaseActivity(), LiveTvView {

    /**
     * Starts locked, so an adult category that has just been opened keeps focus on the parental
     * code entry.
     */
    private var unlocked = false
    private var presenter: TVPresenter? = null
    private var channelAdapter: TvChannelsAdapter? = null
    private var genreAdapter: TvCategoriesAdapter? = null
    private var epgAdapter: EpgListAdapter? = null
    private var player: StalkerPlayer? = null
    private var playerClass: Class<*>? = null
    /**
     * Placeholder only. onCreate replaces it with a main-looper handler that listens for the
     * keyboard's submit message, and the KeyButton gets whichever handler is set at that point.
     */
    private var keyboardHandler = Handler()
    private var filterCategory: String = ""
    private var selectedChannel: StalkerTVChannel? = null
    /**
     * Row of the genre list that is re-selected and re-clicked whenever setFocusArea returns to
     * CATEGORIES_LIST. showCategories resets it to 0 on each new category load.
     */
    private var genreIndex = 0
    /**
     * Row of the channel list that was last highlighted. It is restored as the selection when
     * focus returns to the channels or when fullscreen is left.
     */
    private var channelIndex = 0
    private var mainCategory = true
    /**
     * Defaults to true, and onCreate also defaults the intent extra to true, so the parental code
     * is asked for unless the caller passes false.
     */
    private var adultCategory = true
    /**
     * Both sets are cloned in onCreate, from the normal layout and from the fullscreen layout.
     * setFullscreen applies one or the other to the root ConstraintLayout, so both layouts must
     * use the same view ids.
     */
    private var collapsedConstraints = ConstraintSet()
    private var expandedConstraints = ConstraintSet()
    private lateinit var keyboardView: KeyButton
    /**
     * lateinit: it is assigned only when the parental code entry is shown, and reading it before
     * then throws.
     */
    private lateinit var inputConnection: InputConnection
    /**
     * Kept so that a new aspect toast can cancel the previous one instead of waiting behind it.
     */
    private var aspectToast: Toast? = null
    private var focusArea = LiveTvView.LiveTvFocusTarget.CATEGORIES_LIST


    override fun getChannelIndex(): Int {
        return channelIndex
    }

    override fun getEpgAdapter(): EpgListAdapter? {
        return epgAdapter
    }

    override fun getPlayer(): StalkerPlayer? {
        return player
    }

    override fun isUnlocked(): Boolean {
        return unlocked
    }

    fun getGenreAdapter(): TvCategoriesAdapter? {
        return genreAdapter
    }

    fun getGenreIndex(): Int {
        return genreIndex
    }

    fun getPresenter(): TVPresenter? {
        return presenter
    }

    fun getKeyboardView(): KeyButton {
        return keyboardView
    }

    fun getInputConnection(): InputConnection {
        return inputConnection
    }

    fun getKeyboardHandler(): Handler {
        return keyboardHandler
    }

    fun getSelectedChannel(): StalkerTVChannel? {
        return selectedChannel
    }

    fun isAdultCategory(): Boolean {
        return adultCategory
    }

    fun getChannelAdapter(): TvChannelsAdapter? {
        return channelAdapter
    }

    /**
     * Fullscreen test used across the class. Only GONE counts: the parental code screen makes the
     * main layout INVISIBLE, so during code entry this returns false.
     */
    fun isMainLayoutHidden(): Boolean {
        val layout = findViewById<LinearLayout>(AppResources.ViewIds.tvMainLayout)
        return layout.visibility == View.GONE
    }

    fun cycleResizeMode() {
        // step the player to the next resize mode
        val aspectMode: Int
        // The cycle runs FIT, FIXED_HEIGHT, FIXED_WIDTH, FILL, ZOOM, then back to FIT. ZOOM has no
        // branch of its own and falls to else. A missing view reads as 0, which is ExoPlayer's FIT
        // value, so it moves on to FIXED_HEIGHT.
        val currentMode = findViewById<PlayerView>(AppResources.ViewIds.tvVideoView)?.resizeMode ?: 0
        when (currentMode) {
            AspectRatioFrameLayout.RESIZE_MODE_FIT -> {
                aspectMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT
            }
            AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH -> {
                aspectMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
            }
            AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT -> {
                aspectMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
            }
            AspectRatioFrameLayout.RESIZE_MODE_FILL -> {
                aspectMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            }
            else -> {
                aspectMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
            }
        }
        findViewById<PlayerView>(AppResources.ViewIds.tvVideoView).setResizeMode(aspectMode)
        // Stored in app settings. The btnF1 click handler also saves the same mode into
        // preferences under the player key.
        AppSettings.INSTANCE.setVideoScalingMode(aspectMode)
        // The mode is read back from the view, so the toast shows what the view actually holds.
        showAspectToast(findViewById<PlayerView>(AppResources.ViewIds.tvVideoView).resizeMode)
    }

    /**
     * The EPG screen receives the selected channel serialized with Gson under the extra key
     * "object".
     */
    fun openEpg() {
        val opener = Intent(this.context, EPGActivityViewSTB::class.java)
        opener.putExtra("object", GsonBuilder().create().toJson(getSelectedChannel()))
        startActivity(opener)
    }

    fun setInputConnection(inputConnection: InputConnection) {
        this.inputConnection = inputConnection
    }

    /**
     * The query goes unchanged to the presenter's category load.
     */
    override fun onSearchSubmitted(query: String) {
        presenter?.loadCategories(query)
    }

    override fun showCategories(results: ArrayList<StalkerTVGenre>?) {
        // All three lists are emptied first. An empty or null result then leaves a blank screen
        // rather than the previous genre's channels and EPG.
        channelAdapter?.clear()
        channelAdapter?.notifyDataSetInvalidated()
        channelAdapter?.notifyDataSetChanged()
        genreAdapter?.clear()
        genreAdapter?.notifyDataSetInvalidated()
        epgAdapter?.clear()
        epgAdapter?.notifyDataSetChanged()
        if (results.isNullOrEmpty()) {
            return
        }

        // For an adult category, the code entry is shown before the genres are filled. It stays up
        // until setParentalCodeVisible(false) runs.
        if (isAdultCategory()) {
            setParentalCodeVisible(true)
        }

        genreAdapter?.addAll(results)
        genreAdapter?.notifyDataSetChanged()
        // This must come before setFocusArea. CATEGORIES_LIST selects and clicks the row at
        // getGenreIndex, so the first genre's channels are requested right away.
        setGenreIndex(0)
        // Locked adult content skips this step, so focus stays on the keyboard and no channels are
        // loaded.
        if (isUnlocked() || !isAdultCategory()) {
            setFocusArea(LiveTvView.LiveTvFocusTarget.CATEGORIES_LIST)
        }
    }

    fun setKeyboardView(keyboardView: KeyButton) {
        this.keyboardView = keyboardView
    }

    fun setEpgAdapter(epgAdapter: EpgListAdapter?) {
        this.epgAdapter = epgAdapter
    }

    fun setGenreAdapter(genreAdapter: TvCategoriesAdapter?) {
        this.genreAdapter = genreAdapter
    }

    fun setChannelAdapter(channelAdapter: TvChannelsAdapter?) {
        this.channelAdapter = channelAdapter
    }

    fun setPlayer(player: StalkerPlayer?) {
        this.player = player
    }

    override fun showLiveInfo(liveInfo: StalkerLiveInfo?) {
        // Ignored unless in fullscreen. A null info still runs the player view call and the focus
        // steps below, leaving the previous texts on screen.
        if (!isMainLayoutHidden()) {
            return
        }
        if (liveInfo != null) {
            StalkerUtils.helpers.loadImage(context, liveInfo.channel.logo, findViewById<ImageView>(AppResources.ViewIds.tvInfoChLogo))
            findViewById<TextView>(AppResources.ViewIds.tvInfoChName).text = liveInfo.channel.name
            findViewById<TextView>(AppResources.ViewIds.tvCurName).text = liveInfo.program.name
            // The duration is end minus start; for example, start 1000 and end 4600 pass 3600 to
            // formatDuration, in whatever unit the program fields use.
            findViewById<TextView>(AppResources.ViewIds.tvTextDuration).text = StalkerUtils.helpers.formatDuration(liveInfo.program.end - liveInfo.program.start)
        }
        findViewById<PlayerView>(AppResources.ViewIds.tvVideoView).b()
        // Focus is parked on the aspect button so that a hidden list does not keep it.
        findViewById<ImageButton>(AppResources.ViewIds.btnF1).requestFocus()
        findViewById<ImageButton>(AppResources.ViewIds.btnF1).requestFocusFromTouch()
    }

    fun setSelectedChannel(selectedChannel: StalkerTVChannel?) {
        this.selectedChannel = selectedChannel
    }

    /**
     * Makes one region focusable and gives it focus, so D-pad moves stay inside that region;
     * moving between regions is done in onKeyUp. Each branch sets isFocusable to true before
     * calling requestFocus, because a view that is not focusable refuses focus.
     */
    fun setFocusArea(which: LiveTvView.LiveTvFocusTarget) {
        when (which) {
            LiveTvView.LiveTvFocusTarget.CATEGORIES_LIST -> {
                findViewById<ImageButton>(AppResources.ViewIds.buttonSearch).isFocusable = false
                findViewById<ImageButton>(AppResources.ViewIds.buttonResetSearch).isFocusable = false
                findViewById<ListView>(AppResources.ViewIds.tvGenreList).isFocusable = true
                findViewById<ListView>(AppResources.ViewIds.tvChannelsList).isFocusable = false
                findViewById<ListView>(AppResources.ViewIds.curEPGlist).isFocusable = false
                findViewById<ImageButton>(AppResources.ViewIds.tvEPGBtn).isFocusable = false
                findViewById<ListView>(AppResources.ViewIds.tvGenreList).requestFocus()
                findViewById<ListView>(AppResources.ViewIds.tvGenreList).requestFocusFromTouch()
                findViewById<ListView>(AppResources.ViewIds.tvGenreList).setSelection(getGenreIndex())
                // Clicking the restored row runs the genre click listener again, so returning to
                // the genres reloads that genre's channels.
                findViewById<ListView>(AppResources.ViewIds.tvGenreList).performItemClick(findViewById<ListView>(AppResources.ViewIds.tvGenreList), getGenreIndex(), findViewById<ListView>(AppResources.ViewIds.tvGenreList).getItemIdAtPosition(getGenreIndex()));
                // Outside EPG_LIST, the current EPG list is shown and the EPG button is hidden;
                // EPG_LIST swaps the two.
                findViewById<ListView>(AppResources.ViewIds.curEPGlist).visibility = View.VISIBLE
                findViewById<ImageButton>(AppResources.ViewIds.tvEPGBtn).visibility = View.GONE
            }
            LiveTvView.LiveTvFocusTarget.CHANNELS_LIST -> {
                findViewById<ImageButton>(AppResources.ViewIds.buttonSearch).isFocusable = false
                findViewById<ImageButton>(AppResources.ViewIds.buttonResetSearch).isFocusable = false
                findViewById<ListView>(AppResources.ViewIds.tvGenreList).isFocusable = false
                findViewById<ListView>(AppResources.ViewIds.tvChannelsList).isFocusable = true
                findViewById<ListView>(AppResources.ViewIds.tvChannelsList).requestFocus()
                findViewById<ListView>(AppResources.ViewIds.tvChannelsList).requestFocusFromTouch()
                // This only selects the row. The channel is not clicked, so the click handler's
                // load and fullscreen logic does not run here.
                findViewById<ListView>(AppResources.ViewIds.tvChannelsList).setSelection(getChannelIndex())
                findViewById<ListView>(AppResources.ViewIds.curEPGlist).isFocusable = false
                findViewById<ImageButton>(AppResources.ViewIds.tvEPGBtn).isFocusable = false
                findViewById<ListView>(AppResources.ViewIds.curEPGlist).visibility = View.VISIBLE
                findViewById<ImageButton>(AppResources.ViewIds.tvEPGBtn).visibility = View.GONE
            }
            LiveTvView.LiveTvFocusTarget.BTN_COLUMN -> {
                findViewById<ImageButton>(AppResources.ViewIds.buttonSearch).isFocusable = true
                findViewById<ImageButton>(AppResources.ViewIds.buttonResetSearch).isFocusable = true
                findViewById<ImageButton>(AppResources.ViewIds.buttonSearch).requestFocus()
                findViewById<ImageButton>(AppResources.ViewIds.buttonSearch).requestFocusFromTouch()
                findViewById<ListView>(AppResources.ViewIds.tvGenreList).isFocusable = false
                findViewById<ListView>(AppResources.ViewIds.tvChannelsList).isFocusable = false
                findViewById<ListView>(AppResources.ViewIds.curEPGlist).isFocusable = false
                findViewById<ImageButton>(AppResources.ViewIds.tvEPGBtn).isFocusable = false
                findViewById<ListView>(AppResources.ViewIds.curEPGlist).visibility = View.VISIBLE
                findViewById<ImageButton>(AppResources.ViewIds.tvEPGBtn).visibility = View.GONE
            }
            LiveTvView.LiveTvFocusTarget.EPG_LIST -> {
                findViewById<ImageButton>(AppResources.ViewIds.buttonSearch).isFocusable = false
                findViewById<ImageButton>(AppResources.ViewIds.buttonResetSearch).isFocusable = false
                findViewById<ListView>(AppResources.ViewIds.tvGenreList).isFocusable = false
                findViewById<ListView>(AppResources.ViewIds.tvChannelsList).isFocusable = false
                // The inline EPG list is hidden and replaced by the button that opens the full EPG
                // screen.
                findViewById<ListView>(AppResources.ViewIds.curEPGlist).visibility = View.GONE
                findViewById<ImageButton>(AppResources.ViewIds.tvEPGBtn).visibility = View.VISIBLE
                findViewById<ListView>(AppResources.ViewIds.curEPGlist).isFocusable = false
                findViewById<ImageButton>(AppResources.ViewIds.tvEPGBtn).isFocusable = true
                findViewById<ImageButton>(AppResources.ViewIds.tvEPGBtn).requestFocus()
                findViewById<ImageButton>(AppResources.ViewIds.tvEPGBtn).requestFocusFromTouch()
            }
            else -> {}
        }
    }

    /**
     * This flag is what isUnlocked returns. showCategories uses it to decide whether the genre list
     * takes focus.
     */
    override fun setUnlocked(unlocked: Boolean) {
        this.unlocked = unlocked
    }

    fun setKeyboardHandler(keyboardHandler: Handler) {
        this.keyboardHandler = keyboardHandler
    }

    fun setFilterCategory(filterCategory: String) {
        this.filterCategory = filterCategory
    }

    override fun showChannels(channels: ArrayList<StalkerTVChannel>) {
        channelAdapter?.clear()
        epgAdapter?.clear()
        channelAdapter?.addAll(channels)
        channelAdapter?.notifyDataSetChanged()
        try {
            findViewById<ListView>(AppResources.ViewIds.tvChannelsList).setSelection(0)
            // An empty list requests no EPG, so the EPG list stays as cleared above. Otherwise the
            // first channel's short EPG is loaded to match the row selected at position 0.
            if (channels.size > 0) {
                presenter?.loadShortEpg(channels[0].id)
            }
        } catch (ex: Exception ) {
            // Any failure while selecting the row or requesting the EPG is printed and dropped, so
            // the channel list stays filled.
            ex.printStackTrace()
        }
    }

    fun setMainCategory(mainCategory: Boolean) {
        this.mainCategory = mainCategory
    }

    fun setAdultCategory(adultCategory: Boolean) {
        this.adultCategory = adultCategory
    }

    override fun showEpg(epg: ArrayList<StalkerEPGItem>) {
        // Replaces the EPG rows rather than appending to them.
        this.epgAdapter?.clear()
        epgAdapter?.addAll(epg)
        epgAdapter?.notifyDataSetChanged()
    }

    override fun showProgress(enabled: Boolean) {
        // GONE is used so the bar takes up no space while hidden.
        findViewById<ProgressBar>(AppResources.ViewIds.tvProgressBar).visibility = if (enabled) ProgressBar.VISIBLE else ProgressBar.GONE
    }

    fun setFullscreen(flag: Boolean) {
        // Both directions animate the constraint change over 200 ms. beginDelayedTransition must
        // be called before applyTo so that the change is captured.
        val transition = ChangeBounds()
        val orientation = ChangeClipBounds()
        if (flag) {
            TransitionManager.beginDelayedTransition(
                findViewById<ConstraintLayout>(AppResources.ViewIds.activity_tv) as ViewGroup,
                transition.setDuration(200)
            )
            expandedConstraints.applyTo(findViewById<ConstraintLayout>(AppResources.ViewIds.activity_tv))
            // Refreshes the channel and program info. showLiveInfo draws only while the main
            // layout is hidden.
            presenter?.reloadLiveInfo()
            findViewById<PlayerView>(AppResources.ViewIds.tvVideoView).b()
            findViewById<ImageButton>(AppResources.ViewIds.btnF1).requestFocus()

            // In fullscreen, the on-screen logo appears only when an update is flagged, and it is
            // hidden again on leaving fullscreen.
            if (AppSettings.isUpdateAvailable()) {
                findViewById<ImageView>(AppResources.ViewIds.onScreenLogo).visibility = View.VISIBLE
            }

        } else {
            findViewById<ImageView>(AppResources.ViewIds.onScreenLogo).visibility = View.GONE
            TransitionManager.beginDelayedTransition(
                findViewById<ConstraintLayout>(AppResources.ViewIds.activity_tv) as ViewGroup,
                transition.setDuration(200)
            )
            // Restores the channel row before the lists come back into view.
            findViewById<ListView>(AppResources.ViewIds.tvChannelsList).setSelection(getChannelIndex())
            findViewById<PlayerView>(AppResources.ViewIds.tvVideoView).c()
            collapsedConstraints.applyTo(findViewById<ConstraintLayout>(AppResources.ViewIds.activity_tv))
        }
    }

    override fun onMessage(message: Int) {
        // player state: buffering (2) shows the progress bar, ready (3) hides it
        when (message) {
            2 -> showProgress(true)
            3 -> showProgress(false)
        }
    }

    override fun setParentalCodeVisible(enabled: Boolean) {
        // true shows the parental code entry, false returns to the channel lists
        if (enabled) {
            // Fullscreen is left first, so the normal constraints are in place before parts of
            // that layout are hidden.
            if (isMainLayoutHidden()) {
                setFullscreen(false)
            }
            // INVISIBLE, not GONE, so isMainLayoutHidden stays false while the code is asked for;
            // Back then goes to the base class.
            findViewById<LinearLayout>(AppResources.ViewIds.tvMainLayout).visibility = View.INVISIBLE
            findViewById<FrameLayout>(AppResources.ViewIds.tvFramePreview).visibility = View.INVISIBLE
            findViewById<RelativeLayout>(AppResources.ViewIds.parentCodeLayout).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(AppResources.ViewIds.buttonsColumn).visibility = View.GONE
            findViewById<LinearLayout>(AppResources.ViewIds.tvLinearPreview).visibility = View.GONE
            findViewById<TextView>(AppResources.ViewIds.tvTextPreview).visibility = View.GONE
            // A new InputConnection on the code field is handed to the KeyButton, so its keys type
            // into that field. This call is what sets the lateinit inputConnection.
            setInputConnection(findViewById<EditText>(AppResources.ViewIds.inputParentCode).onCreateInputConnection(EditorInfo()))
            getKeyboardView().setInputConnection(getInputConnection())
            getKeyboardView().requestFocus()
            getKeyboardView().requestFocusFromTouch()
            getKeyboardView().requestFirstFocus()
        } else {
            // Clearing the field means a wrong or partial code is not kept for the next prompt.
            findViewById<EditText>(AppResources.ViewIds.inputParentCode).setText("")
            findViewById<RelativeLayout>(AppResources.ViewIds.parentCodeLayout).visibility = View.GONE
            findViewById<ConstraintLayout>(AppResources.ViewIds.buttonsColumn).visibility = View.VISIBLE
            findViewById<LinearLayout>(AppResources.ViewIds.tvMainLayout).visibility = View.VISIBLE
            findViewById<FrameLayout>(AppResources.ViewIds.tvFramePreview).visibility = View.VISIBLE
            findViewById<LinearLayout>(AppResources.ViewIds.tvLinearPreview).visibility = View.VISIBLE
            findViewById<TextView>(AppResources.ViewIds.tvTextPreview).visibility = View.VISIBLE
            findViewById<ListView>(AppResources.ViewIds.tvChannelsList).requestFocus()
            findViewById<ListView>(AppResources.ViewIds.tvChannelsList).requestFocusFromTouch()
        }
    }

    fun setGenreIndex(genreIndex: Int) {
        this.genreIndex = genreIndex
    }

    /**
     * The Int is a string resource id shown as a short snackbar.
     */
    override fun showMessage(messageText: Int) {
        val snackbar = Snackbar.make(
            findViewById<ConstraintLayout>(AppResources.ViewIds.activity_tv),
            messageText,
            Snackbar.LENGTH_SHORT
        )
        snackbar.show()
        snackbar.show()
    }

    override fun setChannelIndex(channelIndex: Int) {
        this.channelIndex = channelIndex
    }

    fun showAspectToast(mode: Int) {
        // Defaults to the FILL label for any mode not matched below.
        var AspectText = R.string.AspectFILL
        when (mode) {
            AspectRatioFrameLayout.RESIZE_MODE_FIT -> // fit to the frame
                AspectText = R.string.AspectFIT
            AspectRatioFrameLayout.RESIZE_MODE_FILL ->   // fill the frame
                AspectText = R.string.AspectFILL
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM ->
                AspectText = R.string.AspectZOOM
            AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH ->
                AspectText =  R.string.AspectWIDTH
            AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT ->
                AspectText =  R.string.AspectHEIGHT
            else -> {}
        }
        // The text is the AspectDesc label, a colon and three spaces, then the label for the mode.
        val msg = resources.getString(R.string.AspectDesc) + ":   " + resources.getString(AspectText)
        try {
            // Cancels the toast still showing from an earlier press, so rapid presses replace it
            // instead of stacking. Both paths then create and show a fresh toast.
            aspectToast?.cancel()
        } catch (e: Exception) {
            aspectToast = Toast.makeText(this.context, msg, Toast.LENGTH_SHORT)
            aspectToast?.show()
            return
        }
        aspectToast = Toast.makeText(this.context, msg, Toast.LENGTH_SHORT)
        aspectToast?.show()
    }

    override fun onBackPressed() {
        // In fullscreen, Back returns to the lists and also closes any code entry; otherwise it
        // goes to the base class.
        if (isMainLayoutHidden()) {
            setParentalCodeVisible(false)
            setFullscreen(false)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // These three are set before super.onCreate runs, and every findViewById below comes after
        // that call.
        playerClass = TVPlayerSTB::class.java
        layoutId = R.layout.activity_tv_constraint
        this.extraLayout = R.layout.activity_tv_constraint_fs
        super.onCreate(savedInstanceState)

        // 1 shows the progress bar, 0 hides it, 3 reports a playback error
        setPlaybackHandler(object : Handler(Looper.getMainLooper()) {
            // Bound to the main looper, so progress and message calls run on the UI thread
            // whichever thread posts to it. Message 2 and any other codes are ignored.
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    0 -> this@TVActivityViewSTB.showProgress(false)
                    1 -> this@TVActivityViewSTB.showProgress(true)
                    3 -> {
                        this@TVActivityViewSTB.showProgress(false)
                        this@TVActivityViewSTB.showMessage(R.string.PlayBackError)
                    }
                }
            }
        })

        // The player is built with that handler, so its state messages arrive in the block above.
        setPlayer(StalkerPlayer(context, getPlaybackHandler()))
        findViewById<PlayerView>(AppResources.ViewIds.tvVideoView).player = getPlayer()?.ensurePlayer()
        findViewById<PlayerView>(AppResources.ViewIds.tvVideoView).setControllerAutoShow(false)
        findViewById<PlayerView>(AppResources.ViewIds.tvVideoView).c()
        // A tap on the video goes fullscreen; in fullscreen, a tap refreshes the info overlay
        // instead.
        findViewById<PlayerView>(AppResources.ViewIds.tvVideoView).setOnClickListener {
            if (isMainLayoutHidden()) {
                presenter?.reloadLiveInfo()
            } else {
                setFullscreen(true)
            }
        }

        // The presenter is created here but is attached to this view only in onResume.
        presenter = TVPresenter(context)
        setChannelAdapter(TvChannelsAdapter(context, R.layout.tv_channel_item_layout))
        setGenreAdapter(TvCategoriesAdapter(context, R.layout.genres_list_layout))
        setEpgAdapter(EpgListAdapter(context, R.layout.epg_current_layout))
        // Single choice mode keeps one genre marked as the current one.
        findViewById<ListView>(AppResources.ViewIds.tvGenreList).choiceMode = ListView.CHOICE_MODE_SINGLE
        findViewById<ListView>(AppResources.ViewIds.tvGenreList).adapter = getGenreAdapter() as ListAdapter?
        findViewById<ListView>(AppResources.ViewIds.tvChannelsList).adapter = getChannelAdapter()
        // The normal constraints come from the main layout id and the fullscreen ones from
        // extraLayout.
        collapsedConstraints.clone(context, getLayoutId())
        expandedConstraints.clone(context, extraLayout)
        findViewById<ImageButton>(AppResources.ViewIds.btnF1).setOnClickListener {
            cycleResizeMode()
            // The new mode is saved here and also in AppSettings by cycleResizeMode.
            StalkerSettings.savePrefInt(context, StalkerSettings.getPlayerKey(), findViewById<PlayerView>(
                AppResources.ViewIds.tvVideoView).resizeMode)
        }

        val filteredCategory = intent.getStringExtra(StalkerSettings.filteredCategoryKey)
        setFilterCategory(filteredCategory)
        // Missing extras default to true, so an unmarked category is treated as both main and
        // adult.
        setMainCategory(intent.getBooleanExtra(StalkerSettings.getMainCategoryKey(), true))
        setAdultCategory(intent.getBooleanExtra(StalkerSettings.getIsAdultKey(), true))
        // Replaces the placeholder handler before it is handed to the KeyButton below; setHandler
        // receives whichever handler is current at that moment.
        setKeyboardHandler(object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    // message 1 from the keyboard submits the entered parental code
                    1 -> getPresenter()?.checkParentalCode(findViewById<EditText>(AppResources.ViewIds.inputParentCode).getText().toString())
                }
            }
        })
        setKeyboardView(findViewById<KeyButton>(R.id.tvKeyBoardView))
        getKeyboardView().setFocusable(true)
        getKeyboardView().setHandler(getKeyboardHandler())
        //
        //GENRES
        //
        findViewById<ListView>(AppResources.ViewIds.tvGenreList).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                findViewById<ListView>(AppResources.ViewIds.tvGenreList).performItemClick(findViewById<ListView>(AppResources.ViewIds.tvGenreList), i, l);
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {

            }
        }
        findViewById<ListView>(AppResources.ViewIds.tvGenreList).onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                // The index is stored first so that setFocusArea can later restore this genre and
                // click it again.
                setGenreIndex(i)
                val genre = adapterView?.adapter?.getItem(i) as StalkerTVGenre
                val tvPresenter = getPresenter()
                tvPresenter?.filterByCategory(genre.id)
            }
        }
        //
        //CHANNELS
        //
        findViewById<ListView>(AppResources.ViewIds.tvChannelsList).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Highlighting a channel records it as selected and loads its EPG. Playback starts on
            // highlight only when autoplay is on; otherwise a click is
            // needed.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                setChannelIndex(position)
                val channel = parent?.adapter?.getItem(position) as StalkerTVChannel
                setSelectedChannel(channel)
                val tvPresenter = getPresenter()
                // The presenter's selected id is set on highlight as well as on click.
                tvPresenter?.selectedChannelId = channel.id
                if (AppSettings.isAutoPlay()) {
                    getPresenter()?.loadChannel(channel.id)
                }
                getPresenter()?.loadShortEpg(channel.id)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
        findViewById<ListView>(AppResources.ViewIds.tvChannelsList).onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val channel = parent!!.adapter.getItem(position) as StalkerTVChannel
                setSelectedChannel(channel)
                // Clicking the channel that is already loaded goes fullscreen if it is playing and
                // does nothing if it is not; any other channel is loaded.
                if (getPlayer() != null && getPlayer()?.getChannelId() == channel.id) {
                    if (getPlayer()?.isPlaying()!!) {
                        setFullscreen(true)
                    }
                } else {
                    val tvPresenter = getPresenter()
                    tvPresenter?.loadChannel(channel.id)
                }
                getPresenter()?.selectedChannelId = channel.id
                getPresenter()?.currentChannel = channel
                // This is checked after the possible switch above. When that switch hid the main
                // layout, the same click asks for channel info instead of the short EPG.
                if (isMainLayoutHidden()) {
                    getPresenter()?.loadChannelInfo(channel)
                } else {
                    getPresenter()?.loadShortEpg(channel.id)
                }
            }
        }
        // Long presses are consumed, so they do not also act as a click.
        findViewById<ListView>(AppResources.ViewIds.tvChannelsList).onItemLongClickListener = LongClickConsumer
        findViewById<ImageButton>(AppResources.ViewIds.buttonResetSearch).setOnClickListener {
            // Reset reloads the default category set, the same call that ends onCreate.
            getPresenter()?.loadDefaultCategories()
        }
        findViewById<ImageButton>(AppResources.ViewIds.buttonSearch).setOnClickListener {
            setDialog(createSearchDialog(R.string.search))
            dialog?.show()
        }
        findViewById<ListView>(AppResources.ViewIds.curEPGlist).adapter = getEpgAdapter()
        // Starts focusable; setFocusArea changes this as focus moves.
        findViewById<ImageButton>(AppResources.ViewIds.tvEPGBtn).isFocusable = true
        findViewById<ImageButton>(AppResources.ViewIds.tvEPGBtn).setOnClickListener {
            openEpg()
        }

        if (BuildConfig.HIDE_TV_SEARCH) {
            // INVISIBLE keeps the buttons' space in the layout while they can be neither seen nor
            // focused. Under this flag, the Left move in onKeyUp also skips the button column.
            findViewById<ImageButton>(AppResources.ViewIds.buttonSearch).visibility = View.INVISIBLE
            findViewById<ImageButton>(AppResources.ViewIds.buttonSearch).isFocusable = false
            findViewById<ImageButton>(AppResources.ViewIds.buttonResetSearch).visibility = View.INVISIBLE
            findViewById<ImageButton>(AppResources.ViewIds.buttonResetSearch).isFocusable = false
        }

        // Get all categories
        presenter?.loadDefaultCategories()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // While the code entry is showing, all keys go to the base class so the on-screen keyboard
        // works.
        if (findViewById<RelativeLayout>(AppResources.ViewIds.parentCodeLayout).visibility == View.VISIBLE) {
            // keyboard is in use, let it handle the input
            return super.onKeyDown(keyCode, event)
        }
        dialog?.let { if (it.isShowing) return super.onKeyDown(keyCode, event) }  // dialog controls are active so bail
        // ret starts true, so the key-down for the arrows is swallowed here without calling super,
        // and the actual moves are made in onKeyUp. Up and Down reach super only while a search
        // button has focus; Left and Right never do.
        var ret = true
        when (keyCode) {
            // In fullscreen, Enter or the center key refreshes the info overlay instead of acting
            // on the focused view.
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> if (isMainLayoutHidden()) {
                getPresenter()?.reloadLiveInfo()
            } else {
                ret = super.onKeyDown(keyCode, event)
            }
            KeyEvent.KEYCODE_DPAD_UP ->
                if (!findViewById<ImageButton>(AppResources.ViewIds.buttonSearch).isFocused && !findViewById<ImageButton>(AppResources.ViewIds.buttonResetSearch).isFocused) {
                    // consumed unless a search button has focus
                } else {
                    ret = super.onKeyDown(keyCode, event)
                }
            KeyEvent.KEYCODE_DPAD_DOWN ->
                if (!findViewById<ImageButton>(AppResources.ViewIds.buttonSearch).isFocused && !findViewById<ImageButton>(AppResources.ViewIds.buttonResetSearch).isFocused) {
                    // consumed unless a search button has focus
                } else {
                    ret = super.onKeyDown(keyCode, event)
                }
            KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_LEFT -> {
            }
            else -> ret = super.onKeyDown(keyCode, event)
        }
        return ret
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (findViewById<RelativeLayout>(AppResources.ViewIds.parentCodeLayout).visibility == View.VISIBLE) {
            // keyboard is in use, let it handle the input
            return super.onKeyUp(keyCode, event)
        } else {
            dialog?.let { if (it.isShowing) return super.onKeyUp(keyCode, event) }  // dialog controls are active so bail
        }
        // ret starts true, so branches that do nothing, such as Right with an empty target list,
        // still report the key as handled.
        var ret = true
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> if (isMainLayoutHidden()) {
                getPresenter()?.reloadLiveInfo()
            } else {
                ret = super.onKeyUp(keyCode, event)
            }
            // In fullscreen, Up and Down switch to the previous (-1) or next (+1) channel.
            KeyEvent.KEYCODE_DPAD_UP ->
                if (isMainLayoutHidden()) {
                    getPresenter()?.selectAdjacentChannel(-1)
                } else {
                    // In the button column, Up from reset moves to search; Up from search falls
                    // through to super.
                    if (findViewById<ImageButton>(AppResources.ViewIds.buttonResetSearch).isFocused) {
                        findViewById<ImageButton>(AppResources.ViewIds.buttonSearch).requestFocus()
                        ret = findViewById<ImageButton>(AppResources.ViewIds.buttonSearch).requestFocusFromTouch()
                    } else ret = super.onKeyUp(keyCode, event)
                }
            KeyEvent.KEYCODE_DPAD_DOWN ->
                if (isMainLayoutHidden()) {
                    getPresenter()?.selectAdjacentChannel(1)
                } else {
                    if (findViewById<ImageButton>(AppResources.ViewIds.buttonSearch).isFocused) {
                        findViewById<ImageButton>(AppResources.ViewIds.buttonResetSearch).requestFocus()
                        ret = findViewById<ImageButton>(AppResources.ViewIds.buttonResetSearch).requestFocusFromTouch()
                    } else ret = super.onKeyUp(keyCode, event)
                }
            // Right steps from buttons to genres to channels to EPG, and each move happens only
            // when the target adapter has rows. For example, with no EPG loaded, Right on the
            // channel list stays put.
            KeyEvent.KEYCODE_DPAD_RIGHT ->
                if (findViewById<ImageButton>(AppResources.ViewIds.buttonSearch).isFocused || findViewById<ImageButton>(AppResources.ViewIds.buttonResetSearch).isFocused) {
                    val adapter = findViewById<ListView>(AppResources.ViewIds.tvGenreList).adapter
                    if (!adapter.isEmpty) setFocusArea(LiveTvView.LiveTvFocusTarget.CATEGORIES_LIST)
                } else if (findViewById<ListView>(AppResources.ViewIds.tvGenreList).isFocused) {
                    val adapter = findViewById<ListView>(AppResources.ViewIds.tvChannelsList).adapter
                    if (!adapter.isEmpty) setFocusArea(LiveTvView.LiveTvFocusTarget.CHANNELS_LIST)
                } else if (findViewById<ListView>(AppResources.ViewIds.tvChannelsList).isFocused) {
                    val adapter = findViewById<ListView>(AppResources.ViewIds.curEPGlist).adapter
                    if (!adapter.isEmpty) setFocusArea(LiveTvView.LiveTvFocusTarget.EPG_LIST)
                }
            // Left acts as Back in fullscreen; otherwise it steps from EPG to channels to genres
            // to buttons.
            KeyEvent.KEYCODE_DPAD_LEFT ->
                if (isMainLayoutHidden()) {
                    onBackPressed()
                } else {
                    val activeFocusView = findViewById<ImageButton>(AppResources.ViewIds.tvEPGBtn)
                    if (activeFocusView.isFocused || findViewById<ListView>(AppResources.ViewIds.curEPGlist).isFocused) {
                        setFocusArea(LiveTvView.LiveTvFocusTarget.CHANNELS_LIST)
                    } else if (findViewById<ListView>(AppResources.ViewIds.tvChannelsList).isFocused) {
                        setFocusArea(LiveTvView.LiveTvFocusTarget.CATEGORIES_LIST)
                    } else if (findViewById<ListView>(AppResources.ViewIds.tvGenreList).isFocused) {
                        // Hiding search by build flag leaves the button column out, so left
                        // stops at the genre list.
                        if (!BuildConfig.HIDE_TV_SEARCH) {
                            setFocusArea(LiveTvView.LiveTvFocusTarget.BTN_COLUMN)
                        }
                    }
                }
            else -> ret = super.onKeyUp(keyCode, event)
        }
        return ret
    }

    override fun onPause() {
        // Playback is paused and the presenter's job is cancelled here; onStop repeats the same
        // two steps.
        getPlayer()?.pause()
        presenter?.cancelJob()
        super.onPause()
    }

    override fun onResume() {
        // The view is attached before playback resumes, each time the activity comes back to the
        // front.
        presenter?.attachView(this)
        getPlayer()?.resume()
        super.onResume()
    }

    override fun onStop() {
        getPlayer()?.pause()
        presenter?.cancelJob()
        super.onStop()
    }

    /**
     * A stateless listener shared as a single object; it ignores the position and id.
     */
    private object LongClickConsumer : AdapterView.OnItemLongClickListener {
        override fun onItemLongClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long): Boolean {
            return true
        }
    }
}
