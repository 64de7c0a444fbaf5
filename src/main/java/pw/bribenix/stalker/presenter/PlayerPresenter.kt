/*
 * Plays a program chosen on another screen. attachView reads the program JSON carried by a
 * TextItemView, and parseEpgItem turns it into a StalkerEPGItem with Gson. loadEpgProgram then
 * asks StalkerAPI for the stream URL on the IO dispatcher and passes it to the view's player on
 * Main. The parsed object stays in result, so showResult can display the program info later.
 */
package pw.bribenix.stalker.presenter

import android.content.Context
import com.google.gson.GsonBuilder
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pw.bribenix.stalker.models.StalkerAPI
import pw.bribenix.stalker.models.StalkerEPGItem
import pw.bribenix.stalker.views.TextItemView

class PlayerPresenter(context: Context) : CoroutineScope {

    var view: TextItemView? = null
    private var result : Any? = null
    private val context = context
    private var job: Job = Job()
    var api: StalkerAPI? = StalkerAPI(context)
    private var epgItem : StalkerEPGItem? = null

    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main


    fun attachView(v: TextItemView) {
        view = v
        view?.programJson?.let {
            parseEpgItem(it)
        }
    }

    fun parseEpgItem(s : String) {
        // If Gson throws, the catch block's value is the Unit returned by printStackTrace, so
        // result holds Unit and the type check below skips loading.
        result = try {
            GsonBuilder().create().fromJson(s, StalkerEPGItem::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val rslt = result
        if (rslt != null && rslt is StalkerEPGItem) {
            epgItem = rslt
            loadEpgProgram(rslt.id)
        }
    }


    fun loadEpgProgram(id : Int) {
        GlobalScope.launch(Dispatchers.Main) {
            val url = withContext(Dispatchers.IO) {
                api?.GetTVProgramURL(id.toString())
            }
            // Plays the program URL.
            view?.playUrl(url)
        }
    }

    fun showResult() {
        view?.showProgramInfo(result)
    }

    fun detach() {
        view = null
        job.cancel()
    }
}
