/*
 * Shows one StalkerVideoItem as an expandable list, with its series entries as groups and each
 * season's episode numbers as children. Rows come from groupRes or childRes, inflated once, and
 * each keeps its TextView in a holder in the view's tag. Group and child ids come from season and
 * episode numbers and are packed into combined ids, so the list can treat them as stable.
 */
package pw.bribenix.stalker.adapter

import android.content.Context
import android.database.DataSetObserver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListAdapter
import android.widget.TextView
import pw.bribenix.hensofttv.R
import pw.bribenix.stalker.models.StalkerSeason
import pw.bribenix.stalker.models.StalkerVideoItem

class EpisodesListAdapter(private val context: Context, private val groupRes: Int, private val childRes: Int, val data: StalkerVideoItem?): ExpandableListAdapter
{

    class SeasonViewHolder {
        var name: TextView? = null
    }

    class EpisodeViewHolder {
        var name: TextView? = null
    }

    // Throws when data is null or groupPosition is out of range.
    fun getSeason(groupPosition: Int): StalkerSeason {
        return data!!.series[groupPosition]
    }

    // Children are plain Int episode numbers, not objects, so getChild boxes this value.
    fun getEpisode(groupPosition: Int, childPosition: Int): Int {
        return data!!.series[groupPosition].episodes[childPosition]
    }


    override fun areAllItemsEnabled(): Boolean {
        return true
    }

    override fun getChild(p0: Int, p1: Int): Any {
        return getEpisode(p0, p1)
    }

    // The id is the episode number itself; the 0 fallback applies only when data, series or the
    // episodes list is null.
    override fun getChildId(p0: Int, p1: Int): Long {
        return data?.series?.get(p0)?.episodes?.get(p1)?.toLong() ?: 0L
    }

    override fun getChildView(gPos: Int, cPos: Int, lastChild: Boolean, convView: View?, parent: ViewGroup?): View {
        val newView: View
        val episodeViewHolder: EpisodeViewHolder
        if (convView == null) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            newView = inflater.inflate(childRes, null)
            episodeViewHolder = EpisodeViewHolder()
            episodeViewHolder.name = newView.findViewById(R.id.episodeName) as TextView
            newView.tag = episodeViewHolder
        } else {
            newView = convView
            episodeViewHolder = newView.tag as EpisodeViewHolder
        }
        episodeViewHolder.name?.text = getEpisode(gPos, cPos).toString()
        return newView
    }

    override fun getChildrenCount(p0: Int): Int {
        return data?.series?.get(p0)?.episodes?.size ?: 0
    }

    // Combined ids pack the group id in the upper half and the child id in the lower half, with
    // the top bit marking a child, so stable ids tell every row apart.
    override fun getCombinedChildId(p0: Long, p1: Long): Long {
        // For group id 2 and child id 5 this gives 0x8000000200000005; only the low 31 bits of the
        // group id and the low 32 bits of the child id are kept.
        return Long.MIN_VALUE or ((p0 and 0x7FFFFFFFL) shl 32) or (p1 and 0xFFFFFFFFL)
    }

    override fun getCombinedGroupId(p0: Long): Long {
        // Group ids keep the top bit clear, so group 2 becomes 0x0000000200000000 and can never
        // equal a child's combined id.
        return (p0 and 0x7FFFFFFFL) shl 32
    }

    override fun getGroup(p0: Int): Any {
        return getSeason(p0)
    }

    override fun getGroupCount(): Int {
        return data?.series?.size ?: 0
    }

    override fun getGroupId(p0: Int): Long {
        // The season number serves as the group id, so stable ids assume each season number
        // appears only once in series.
        return getSeason(p0).season_number.toLong()
    }

    override fun getGroupView(gPos: Int, expand: Boolean, convView: View?, parent: ViewGroup?): View {
        val newView: View
        val seasonViewHolder: SeasonViewHolder
        if (convView == null) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            newView = inflater.inflate(groupRes, null)
            seasonViewHolder = SeasonViewHolder()
            seasonViewHolder.name = newView.findViewById(R.id.seasonName) as TextView
            newView.tag = seasonViewHolder
        } else {
            newView = convView
            seasonViewHolder = newView.tag as SeasonViewHolder
        }

        val sName = getSeason(gPos).season_name
        // A null or empty season_name falls back to the number, so season_number 3 shows "Season
        // 3".
        seasonViewHolder.name?.text = if (sName != null && sName.isNotEmpty()) sName else "Season ${getSeason(gPos).season_number}"
        return newView
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun isChildSelectable(p0: Int, p1: Int): Boolean {
        return true
    }

    override fun isEmpty(): Boolean {
        // A null data or series has no groups, so it reports empty.
        return data?.series?.isEmpty() ?: true
    }

    override fun onGroupCollapsed(p0: Int) {}

    override fun onGroupExpanded(p0: Int) {}

    // Observers are dropped, so this adapter never tells the list that the data changed.
    override fun registerDataSetObserver(p0: DataSetObserver?) {}
    override fun unregisterDataSetObserver(p0: DataSetObserver?) {}
}
