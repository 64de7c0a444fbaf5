/*
 * Shows each video item's name in a list row. The row layout is inflated once, and its title view
 * is kept in a holder attached to the row's tag for reuse.
 */
package pw.bribenix.stalker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import pw.bribenix.hensofttv.R
import pw.bribenix.stalker.models.StalkerVideoItem

class VideoMoviesAdapter(private val mContext: Context, private val mLayoutResourceId: Int) :
    ArrayAdapter<StalkerVideoItem>(mContext, mLayoutResourceId) {

    class ViewHolder {
        var titleView: TextView? = null
    }

    override fun getView(position: Int, i_convertView: View?, parent: ViewGroup): View {
        var convertView = i_convertView
        var holder: ViewHolder? = null

        return try {
            val row = getItem(position)
            if (convertView == null) {
                val inflater = mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                convertView = inflater.inflate(mLayoutResourceId, parent, false)
                holder = ViewHolder()
                holder.titleView = convertView!!.findViewById(R.id.videoMovieName)
                convertView!!.tag = holder
            } else {
                // A recycled row already carries the holder that was set when it was inflated.
                holder = convertView.tag as ViewHolder
            }

            holder!!.titleView!!.text = row!!.name

            convertView

        } catch (e: Exception) {
            // On any failure the exception is logged and ArrayAdapter's own getView builds the row
            // instead, so a View is still returned.
            e.printStackTrace()
            super.getView(position, convertView, parent)
        }

    }
}
