/*
 * Binds nullable StalkerVideoCategory entries to rows of layoutRes that show only the title. Each
 * new row caches its categoryName TextView in a ViewHolder in the view's tag, and recycled rows
 * read it back. If binding throws, the stack trace is printed and ArrayAdapter's default getView
 * builds the row.
 */
package pw.bribenix.stalker.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import pw.bribenix.hensofttv.R
import pw.bribenix.stalker.models.StalkerVideoCategory

class VideoCategoriesAdapter(mContext: Context, private val layoutRes: Int): ArrayAdapter<StalkerVideoCategory?>(mContext, layoutRes) {

    private val cContext = mContext

    class ViewHolder {
        var titleView: TextView? = null
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        try {
            val item: StalkerVideoCategory? = getItem(position)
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
                // Recycled views must come from this adapter so that the tag is a ViewHolder.
                holder = newView.tag as ViewHolder
            }

            // If the layout has no categoryName view, titleView stays null and the text is skipped
            // without error, while a null item throws at !! and is handled by the catch.
            holder.titleView?.text = item!!.title
            return newView
        } catch (ex: Exception) {
            ex.printStackTrace()
            return super.getView(position, convertView, parent)
        }
    }
}
