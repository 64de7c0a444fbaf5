/*
 * Binds programme-guide entries to list rows. Each row shows an archive marker, the start time as
 * HH:mm and the programme name. Child views are looked up once per inflated row and reused through
 * a holder kept in the row's tag.
 */
package pw.bribenix.stalker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Locale
import pw.bribenix.hensofttv.R
import pw.bribenix.stalker.models.StalkerEPGItem

class EPGCustomAdapter(private val context: Context, private val layoutResourceId: Int) :
    ArrayAdapter<StalkerEPGItem>(context, layoutResourceId) {

    /**
     * Holds the three child views of one row, so a recycled row need not look them up again.
     */
    class ViewHolder {
        var symbolView: TextView? = null
        var timeView: TextView? = null
        var programView: TextView? = null
    }

    /**
     * Takes seconds since the epoch. Multiplying by 1000L makes the product a Long, so large
     * values cannot overflow Int; for example, 90 becomes 90000 ms, shown as 00:01 in a UTC zone.
     */
    fun formatTime(epochTime: Int): String {
        val epochMill = epochTime * 1000L
        val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
        return sdf.format(epochMill)
    }

    override fun getView(position: Int, i_convertView: View?, parent: ViewGroup): View? {
        var convertView = i_convertView
        var holder: ViewHolder? = null

        try {
            val row = getItem(position)

            if (convertView == null) {
                val inflater = context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                convertView = inflater.inflate(layoutResourceId, parent, false)
                holder = ViewHolder()

                holder.symbolView = convertView!!.findViewById(R.id.R_symbol)
                holder.timeView = convertView.findViewById(R.id.cur_epg_time)
                holder.programView = convertView.findViewById(R.id.cur_epg_program)
                convertView.tag = holder
            } else {
                holder = convertView.tag as ViewHolder
            }

            // Both branches set visibility because a recycled row keeps the previous item's state.
            // INVISIBLE keeps the marker's space in the layout.
            if (row!!.in_archive == 1) {
                holder.symbolView!!.visibility = View.VISIBLE
            } else {
                holder.symbolView!!.visibility = View.INVISIBLE
            }
            holder.timeView!!.text = formatTime(row.start)
            holder.programView!!.text = row.name

        } catch (e: Exception) {
            // Failures are only logged, and whatever convertView holds by then is returned, which
            // is null if inflation never happened.
            e.printStackTrace()
        }

        return convertView
    }
}
