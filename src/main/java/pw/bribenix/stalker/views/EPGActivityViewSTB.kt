/*
 * Shows a channel's programme guide for remote-control navigation, with a list of days beside the
 * programmes of the chosen day. onCreate decodes the channel from the "object" JSON extra, builds
 * both adapters and wires the listeners. Clicking or highlighting a day asks the presenter for
 * that day's programmes by index, and the presenter's result comes back through showPrograms.
 * Clicking an archived programme opens PlayerViewSTB with that item as JSON. The presenter is
 * attached in onResume and detached in onStop, and left/right keys move focus by hand between the
 * TV button, the days and the programmes.
 */
package pw.bribenix.stalker.views

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlinx.android.synthetic.main.activity_epg_stb.*
import pw.bribenix.hensofttv.R
import pw.bribenix.stalker.BaseActivity
import pw.bribenix.stalker.adapter.EpgListAdapter
import pw.bribenix.stalker.models.StalkerEPGItem
import pw.bribenix.stalker.models.StalkerTVChannel
import pw.bribenix.stalker.presenter.EpgPresenter

class EPGActivityViewSTB : BaseActivity(), EpgView {
  /**
   * Backing list of calendarAdapter, exposed through getDays, so entries added to it show up in
   * the calendar without a new adapter.
   */
  private val days: ArrayList<String> = ArrayList()

  override fun getDays() = days
  var channel: StalkerTVChannel? = null
  var selectedItem: StalkerEPGItem? = null
  var channelId: String = ""
  var archiveEnabled: Boolean = false
  var presenter: EpgPresenter? = null

  var dayAdapter: EpgListAdapter? = null

  var calendarAdapter: ArrayAdapter<String>? = null

  private var listMode: EpgView.EpgFocusTarget = EpgView.EpgFocusTarget.DAYS_LIST

  /**
   * Rebinds the calendar adapter to refresh its rows, focuses and selects the first day, then
   * loads day index 0 so the programme list matches that row.
   */
  override fun showDays() {
    epgCalendarList.adapter = calendarAdapter
    epgCalendarList.requestFocus()
    epgCalendarList.requestFocusFromTouch()
    epgCalendarList.setSelection(0)
    presenter?.loadEpgByDay(channelId, 0)
  }

  fun clearDayAdapter() {
    dayAdapter?.clear()
    dayAdapter?.notifyDataSetChanged()
  }

  /**
   * Replaces the programme list instead of appending, so switching days never mixes programmes
   * from two days.
   */
  override fun showPrograms(list: ArrayList<StalkerEPGItem>) {
    clearDayAdapter()
    dayAdapter?.addAll(list)
    dayAdapter?.notifyDataSetChanged()
  }

  /**
   * Opens the player only when the item is non-null and in_archive equals 1; the player reads the
   * item back from the same "object" extra.
   */
  fun openPlayer(item: StalkerEPGItem?) {
    item?.let {
      if (it.in_archive == 1) {
        val intent = Intent(context2, PlayerViewSTB::class.java)
        intent.putExtra("object", Gson().toJson(it))
        startActivity(intent)
      }
    }
  }

  override fun showProgress(b: Boolean) {
    this.epgProgressBar.visibility = if (b) View.VISIBLE else View.GONE
  }

  /**
   * context, presenter and layoutId are assigned before super.onCreate, and the view references
   * are used only after it.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    context = this
    presenter = EpgPresenter(context2)
    layoutId = R.layout.activity_epg_stb
    super.onCreate(savedInstanceState)
    dayAdapter = EpgListAdapter(context2, R.layout.epg_current_layout)
    val obj = intent.getStringExtra("object")
    channel = GsonBuilder().create().fromJson(obj, StalkerTVChannel::class.java)
    // A null channel or id gives the text "null" here, because toString is called on a nullable
    // value.
    channelId = channel?.id.toString()
    if (channel?.archive?.equals(1) == true) {
      archiveEnabled = true
    }
    this.calendarAdapter =
      ArrayAdapter(context2, android.R.layout.simple_list_item_1, this.days)

    this.epgDayList.adapter = dayAdapter
    this.epgCalendarList.adapter = calendarAdapter

    this.epgTVBtn.isFocusable = true
    this.epgTVBtn.onFocusChangeListener = itemFocusListener
    this.epgTVBtn.setOnClickListener {
      finish()
    }
    // Both clicking and highlighting a day load it, so moving the D-pad over the calendar loads
    // each day it passes.
    epgCalendarList.setOnItemClickListener { _, _, i, _ ->
      presenter?.loadEpgByDay(channelId, i)
    }
    epgCalendarList.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
      override fun onItemSelected(p0: AdapterView<*>?, p1: View?, i: Int, p3: Long) {
        presenter?.loadEpgByDay(channelId, i)
      }

      override fun onNothingSelected(p0: AdapterView<*>?) {}
    }
    epgDayList.setOnItemClickListener { p0, _, i, _ ->
      selectedItem = p0?.adapter?.getItem(i) as StalkerEPGItem
      openPlayer(selectedItem)
    }
    epgDayList.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
      override fun onNothingSelected(p0: AdapterView<*>?) {}

      override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val item = if(parent != null && parent.adapter != null) {
          parent.adapter.getItem(position)
        } else {
          null
        }
        selectedItem = item as StalkerEPGItem
      }
    }
  }

  /**
   * Left and right are consumed on key-down, so default focus search never runs and focus moves
   * only in onKeyUp.
   */
  override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
    return when (keyCode) {
      KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_LEFT -> {
        true
      }
      else -> super.onKeyDown(keyCode, event)
    }
  }

  /**
   * Right goes TV button to calendar to programmes, and left goes back the same way; right on
   * programmes or left on the button changes nothing but is still consumed.
   */
  override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
    return when (keyCode) {
      KeyEvent.KEYCODE_DPAD_RIGHT -> {
        if (this.epgTVBtn.isFocused) {
          this.epgCalendarList.requestFocus()
        } else if (this.epgCalendarList.isFocused) {
          this.epgDayList.requestFocus()
        }
        true
      }
      KeyEvent.KEYCODE_DPAD_LEFT -> {
        if (this.epgDayList.isFocused) {
          this.epgCalendarList.requestFocus()
        } else if (this.epgCalendarList.isFocused) {
          this.epgTVBtn.requestFocus()
        }
        true
      }
      else -> super.onKeyUp(keyCode, event)
    }
  }

  /**
   * The view is attached before super.onResume and released again in onStop.
   */
  override fun onResume() {
    presenter?.attachView(this)
    super.onResume()
  }

  override fun onStop() {
    presenter?.detach()
    super.onStop()
  }
}
