/*
 * Builds the day tabs and the day-by-day program list for one channel's EPG screen, and drives an
 * attached EpgView. attachView fills seven tab labels from getDayStartTime through formatDay.
 * loadEpgByDay then fetches one day's items on the IO dispatcher and hands them to the view on
 * Main. The job field is replaced on each load, so coroutineContext and detach always refer to the
 * latest request.
 */
package pw.bribenix.stalker.presenter

import android.content.Context
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pw.bribenix.stalker.models.StalkerAPI
import pw.bribenix.stalker.models.StalkerEPGItem
import pw.bribenix.stalker.views.EpgView

class EpgPresenter(ctx: Context) : CoroutineScope {

    var view: EpgView? = null
    var epgItems : ArrayList<StalkerEPGItem>? = null
    var job: Job = Job()
    var api: StalkerAPI? = StalkerAPI(ctx)

    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    fun formatDay(i: Int) : String {
        val sdf = SimpleDateFormat("MM/dd, EEEE", Locale.getDefault())
        // getDayStartTime returns seconds, so the value is multiplied back to milliseconds for
        // SimpleDateFormat.
        return sdf.format(getDayStartTime(i) * 1000)
    }


    fun loadEpgByDay(chId : String, day : Int) {
        // The previous job is cancelled before it is replaced, so a fast tab switch drops the
        // earlier load, often while it is still in the 400 ms delay, and only the last chosen day
        // reaches the view.
        if (job.isActive) job.cancel()
        job = Job()
        view?.showProgress(true)
        GlobalScope.launch(job + Dispatchers.Main) {
            delay(400)
            epgItems = withContext(job + Dispatchers.IO) {
                api?.GetEPGByDepthInDays(chId,day)
            }
            view?.showPrograms(epgItems)
            view?.showProgress(false)
        }
    }

    // Start of the day shifted by dayOffset days, in epoch seconds
    fun getDayStartTime(dayOffset: Int): Long {
        val sdf = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
        val now = System.currentTimeMillis()
        // Formatting to a date-only string and parsing it back cuts the time to local midnight;
        // for example, an offset of -1 gives yesterday's date, which parses to 00:00 local time on
        // that day.
        val s = sdf.format(dayOffset.toLong() *86400000 + now)
        var epoch: Long
        try {
            val dateNow = sdf.parse(s)
            epoch = dateNow.time/1000
        } catch (w: ParseException) {
            w.printStackTrace()
            // If parsing fails, the current time in seconds is returned instead of the start of a
            // day.
            epoch = now/1000
        }
        return epoch
    }

    fun attachView(v: EpgView) {
        view = v
        showDayTabs()
    }

    fun showDayTabs() {
        // Replaces the tabs with seven, today first, then back to six days ago.
        view?.days?.clear()
        for (i in 0 downTo  -6) {
            view?.days?.add(formatDay(i))
        }
        view?.showDays()
    }

    fun detach() {
        view = null
        // Cancelling job stops any load still pending, and dropping the view means the presenter
        // no longer holds it.
        job.cancel()
    }
}
