/*
 * Binds StalkerTVChannel entries to rows of layoutRes that show a logo, the channel number and the
 * channel name. Row views are inflated once and their views are cached in a ViewHolder in the tag,
 * and recycled rows take the holder back from the tag. If binding throws, the stack trace is
 * printed and ArrayAdapter's default getView builds the row instead.
 */
package pw.bribenix.stalker.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import pw.bribenix.hensofttv.R
import pw.bribenix.stalker.StalkerUtils
import pw.bribenix.stalker.models.StalkerTVChannel

class TvChannelsAdapter(mContext: Context, private val layoutRes: Int) : ArrayAdapter<StalkerTVChannel>(mContext, layoutRes) {

    private val cContext = mContext

    class ViewHolder {
        var numberView: TextView? = null
        var nameView: TextView? = null
        var logoView: ImageView? = null
    }
    
    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, cView: View?, parent: ViewGroup): View {
        try {
            val data = getItem(position)
            var newView = cView
            val holder: ViewHolder
            if (null == cView) {
                val inflater = cContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                newView = inflater.inflate(layoutRes, parent, false)
                holder = ViewHolder()
                holder.numberView = newView.findViewById(R.id.chNumber) as TextView?
                holder.nameView = newView.findViewById(R.id.chName) as TextView?
                holder.logoView = newView.findViewById(R.id.chImage) as ImageView?
                newView.tag = holder
            } else {
                holder = newView!!.tag as ViewHolder
            }

            // The logo is requested through the helper on every bind, recycled rows included,
            // using the current item's logo value.
            StalkerUtils.helpers.loadImage(cContext, data!!.logo, holder.logoView!!)
            // The number is turned into text with toString, so 12 displays as "12".
            holder.numberView!!.text = data.number.toString()
            holder.nameView!!.text = data.name 
            return newView
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return super.getView(position, cView, parent)
    }
}
