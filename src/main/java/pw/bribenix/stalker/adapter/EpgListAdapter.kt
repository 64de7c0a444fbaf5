/*
 * Binds StalkerEPGItem entries held by the ArrayAdapter to rows of layoutRes, showing a symbol,
 * the start time formatted by the helper and the programme name. Each row is inflated once, and
 * its three TextViews are cached in a ViewHolder stored in the view's tag so that recycled rows
 * skip the lookups. If binding throws, the stack trace is printed and ArrayAdapter's default
 * getView builds the row.
 */
package pw.bribenix.stalker.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import pw.bribenix.hensofttv.R
import pw.bribenix.stalker.StalkerUtils
import pw.bribenix.stalker.models.StalkerEPGItem

class EpgListAdapter(mContext: Context, private val layoutRes: Int) : ArrayAdapter<StalkerEPGItem>(mContext, layoutRes) {

    private var cContext = mContext

    class ViewHolder {
        var symbol: TextView? = null
        var time: TextView? = null
        var program: TextView? = null
    }
    
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        try {
            val data = getItem(position)
            var newView = convertView
            val holder: ViewHolder
            if (null == convertView) {
                val inflater = cContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                // Inflating against parent with attachToRoot false applies the parent's layout
                // params but leaves adding the view to the list.
                newView = inflater.inflate(layoutRes, parent, false)
                holder = ViewHolder()
                holder.symbol = newView.findViewById(R.id.R_symbol) as TextView?
                holder.time = newView.findViewById(R.id.cur_epg_time) as TextView?
                holder.program = newView.findViewById(R.id.cur_epg_program) as TextView?
                newView.tag = holder
            } else {
                holder = newView!!.tag as ViewHolder
            }

            // INVISIBLE rather than GONE keeps the symbol's space, so times line up whether or not
            // in_archive is 1.
            if (data!!.in_archive == 1)
                holder.symbol!!.visibility = View.VISIBLE
            else
                holder.symbol!!.visibility = View.INVISIBLE
            holder.time!!.text = StalkerUtils.helpers.formatClock(data.start)
            holder.program!!.text = data.name
            return newView
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return super.getView(position, convertView, parent)
    }
}
