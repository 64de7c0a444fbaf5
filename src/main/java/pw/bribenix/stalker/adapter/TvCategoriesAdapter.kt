/*
 * Binds StalkerTVGenre entries from the ArrayAdapter to rows of layoutRes and caches the two
 * TextViews in a ViewHolder kept in each view's tag, so recycled rows reuse them. If binding
 * throws, the stack trace is printed and the row goes to ArrayAdapter's default getView instead.
 */
package pw.bribenix.stalker.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import pw.bribenix.hensofttv.R
import pw.bribenix.stalker.models.StalkerTVGenre

class TvCategoriesAdapter(mContext: Context, private val layoutRes: Int) : ArrayAdapter<StalkerTVGenre>(mContext, layoutRes) {

    private val cContext = mContext

    class ViewHolder {
        var idView: TextView? = null
        var nameView: TextView? = null
    }

    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        try {
            val data = getItem(position)
            var newView = convertView
            val holder: ViewHolder
            if (null == convertView) {
                val inflater = cContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                newView = inflater.inflate(layoutRes, parent, false)
                holder = ViewHolder()
                holder.idView = newView.findViewById(R.id.genresItemID) as TextView?
                holder.nameView = newView.findViewById(R.id.genresItemName) as TextView?
                newView.tag = holder
            } else {
                // The tag cast assumes that every recycled view was inflated by this adapter and
                // so carries a ViewHolder.
                holder = newView!!.tag as ViewHolder
            }

            // A null item or a missing view id makes a !! throw here, which lands in the catch and
            // its fallback.
            holder.idView!!.text = data!!.title
            holder.nameView!!.text = data.title
            return newView
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return super.getView(position, convertView, parent)
    }
}
