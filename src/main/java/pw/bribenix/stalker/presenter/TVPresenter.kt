/*
 * Drives a live TV screen: it loads categories and channels from the local repository, filters
 * channels by category, gets stream links and programme data from the API, and passes results to
 * the attached view. Each load runs on the main dispatcher and moves blocking calls to IO with
 * withContext, so view updates happen on the main thread. loadCategories fills channels and
 * genres, which filterByCategory and the lock check in loadChannel then read.
 * selectAdjacentChannel steps through filteredChannels, which filterByCategory sets. Every view
 * call uses a safe call, so nothing is shown until attachView has run.
 */
package pw.bribenix.stalker.presenter

import android.content.Context
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pw.bribenix.hensofttv.R
import pw.bribenix.stalker.AppSettings
import pw.bribenix.stalker.StalkerSettings
import pw.bribenix.stalker.models.StalkerAPI
import pw.bribenix.stalker.models.StalkerDBRepository
import pw.bribenix.stalker.models.StalkerEPGItem
import pw.bribenix.stalker.models.StalkerLiveInfo
import pw.bribenix.stalker.models.StalkerTVChannel
import pw.bribenix.stalker.models.StalkerTVGenre
import pw.bribenix.stalker.views.LiveTvView

class TVPresenter(ctx: Context) : CoroutineScope{

    var view : LiveTvView? = null

    var channels : ArrayList<StalkerTVChannel>? = null
    /**
     * Holds the channels for the chosen category. It stays null until filterByCategory runs, and
     * until then selectAdjacentChannel returns at once.
     */
    private var filteredChannels : ArrayList<StalkerTVChannel>? = null
    var genres : ArrayList<StalkerTVGenre>? = null
    var epgItems : ArrayList<StalkerEPGItem>? = null

    var selectedChannelId = 0
    var currentChannel : StalkerTVChannel? = null
    private var context = ctx
    private var job: Job = Job()
    /**
     * Each request replaces epgJob or channelJob. Cancelling the old job stops its coroutine
     * before it can update the view.
     */
    private var epgJob: Job = Job()
    private var channelJob: Job = Job()
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    val repository = StalkerDBRepository(context)
    var api: StalkerAPI? = StalkerAPI(context)

    fun attachView(v: LiveTvView) {
        view = v
    }

    /**
     * Releases the player, then fetches genres and channels one after the other. Only the
     * categories are shown here; channels are kept for later filtering.
     */
    fun loadCategories(s: String) {
        GlobalScope.launch(Dispatchers.Main) {
            view?.player?.release()
            view?.showProgress(true)

            genres = withContext(Dispatchers.IO){
                repository.getTvCategories(s)
            }

            channels = withContext(Dispatchers.IO){
                repository.getTvChannels(s)
            }

            genres?.let { view?.showCategories(it) }
            view?.showProgress(false)
        }
    }

    fun loadChannel(channelId: Int) {
        // As with the EPG, a newer channel request cancels the one before, so a slower earlier
        // link cannot start playing after it.
        if (channelJob.isActive) channelJob.cancel()
        channelJob = Job()
        GlobalScope.launch(channelJob + Dispatchers.Main) {
            val url = withContext(Dispatchers.IO) { api?.GetTVURL(channelId) }
            val channel = channels?.firstOrNull { it.id == channelId }

            if(url != null){

                // The category name comes from the genre whose id equals the channel's genre_id,
                // or an empty string if there is none. "Adult Movies" lowercases to "adult
                // movies", matches the pattern and locks the channel.
                val categoryName = genres?.let { genres ->
                    genres.firstOrNull { it.id == channel?.genre_id }?.title ?: "" } ?: ""

                // Without a view the code counts as not entered, so locked channels stay locked.
                val unlocked = view?.isUnlocked ?: false

                // Censored or adult channels stay locked until unlocked
                if ((channel?.censored?.equals(1) == true) || categoryName.lowercase().matches(".*adult.*".toRegex())){
                    // A locked channel plays only once the right code was entered; otherwise the
                    // parental code panel is shown so the PIN can be entered, and nothing plays.
                    if (!unlocked) {
                        view?.setParentalCodeVisible(true)
                        return@launch
                    }
                }

                view?.showProgress(true)
                // The channel id is stored on the player before playback starts.
                view?.player?.setChannelId(channelId)
                view?.player?.play(url)

                // This runs in its own launch, outside channelJob, so a newer channel request does
                // not cancel it.
                loadChannelInfo(channel)
            }
        }
    }

    /**
     * Keeps only channels whose genre_id equals the category string exactly.
     */
    fun filterByCategory(category: String){
        view?.showProgress(true)
        channels?.let { channels ->
           filteredChannels = ArrayList(channels.filter { it.genre_id == category })
        }
        view?.showChannels(filteredChannels!!)
        view?.showProgress(false)
    }

    fun loadChannelInfo(channel: StalkerTVChannel?) {
        GlobalScope.launch(Dispatchers.Main) {
            val prgInfo = withContext(Dispatchers.IO) { api?.GetLiveProgram(channel?.id.toString()) }
            // A missing channel or programme becomes an empty default object, so the view still
            // gets a live info value.
            view?.showLiveInfo( StalkerLiveInfo(channel ?: StalkerTVChannel(), prgInfo ?: StalkerEPGItem()) )
        }
    }

    fun loadShortEpg(channelId: Int) {
        if (epgJob.isActive) epgJob.cancel()
        epgJob = Job()
        // Clears the old channel's programmes before the new request finishes.
        view?.epgAdapter?.clear()
        view?.epgAdapter?.notifyDataSetChanged()
        GlobalScope.launch(epgJob + Dispatchers.Main) {
            epgItems = withContext(Dispatchers.IO) { api?.GetShortEPG(channelId.toString()) }
            epgItems?.let { view?.showEpg(it) }
        }
    }

    /**
     * The second setUnlocked call runs last, so the view's unlocked state follows the
     * AppSettings.parentalPin match. That is the same test that hides the panel.
     */
    fun checkParentalCode(code: String) {
        view?.setUnlocked(code == StalkerSettings.parentPassword)
        view?.setUnlocked(code == AppSettings.parentalPin)
        if (code == AppSettings.parentalPin){
            view?.setParentalCodeVisible(false)
            // After the PIN is accepted, the channel stored in selectedChannelId is requested
            // again, now that the code panel is hidden.
            loadChannel(selectedChannelId)
        }else{
            view?.showMessage(R.string.error_incorrect_password)
        }
    }

    /**
     * Wraps around: with 5 channels, delta 1 at index 4 gives 0, and delta -1 at index 0 gives 4.
     * Any other delta keeps the index and reloads that channel.
     */
    fun selectAdjacentChannel(delta: Int) {
        val channels = filteredChannels?.size ?: 0
        if (channels == 0) return
        var nextChannel = view?.channelIndex ?: 0

        when(delta){
            1 -> if (nextChannel < channels - 1) nextChannel++ else nextChannel = 0
            -1 -> if (nextChannel > 0) nextChannel-- else nextChannel = channels - 1
        }
        view?.setChannelIndex(nextChannel)

        try{
            currentChannel = filteredChannels!![nextChannel]
            loadChannel(filteredChannels!![nextChannel].id)
        }catch(exception: Exception){ exception.printStackTrace() }
    }

    fun cancelJob() = job.cancel()
    fun loadDefaultCategories() = loadCategories("")
    /**
     * Uses currentChannel, which selectAdjacentChannel sets.
     */
    fun reloadLiveInfo() = loadChannelInfo(currentChannel)
}
