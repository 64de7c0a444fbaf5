/*
 * Binds nullable StalkerVideoGenre entries to rows of layoutRes, showing each genre's title in the
 * view with id categoryName. A ViewHolder cached in the view's tag holds that TextView, so
 * recycled rows skip the lookup. If binding throws, the stack trace is printed and ArrayAdapter's
 * default getView builds the row instead.
 */
package pw.bribenix.stalker.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import pw.bribenix.hensofttv.R
import pw.bribenix.stalker.models.StalkerVideoGenre

class VideoGenresAdapter(mContext: Context, private val layoutRes: Int): ArrayAdapter<StalkerVideoGenre?>(mContext, layoutRes) {

    private val cContext = mContext

    class ViewHolder {
        var titleView: TextView? = null
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        try {
            val item: StalkerVideoGenre? = getItem(position)
            var newView: View?
            val holder: ViewHolder

            if (convertView == null ){
                val inflater: LayoutInflater = cContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                newView = inflater.inflate(layoutRes, parent, false)

                // Construct the data viewHolder object
                holder = ViewHolder()
                holder.titleView = newView.findViewById(R.id.categoryName) as TextView?
                newView.tag = holder

                // Cache the populated viewHolder object into view's tag (cache)
            } else {
                newView = convertView
                // The cast to ViewHolder holds only for views that this adapter inflated and
                // tagged.
                holder = newView.tag as ViewHolder
            }

            // A missing categoryName view leaves titleView null and the text is skipped quietly,
            // while a null genre throws at !! and goes to the catch.
            holder.titleView?.text = item!!.title
            return newView
        } catch (ex: Exception) {
            ex.printStackTrace()
            return super.getView(position, convertView, parent)
        }
    }
}
