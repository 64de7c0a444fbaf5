/*
 * Loads a week of programme-guide items for one channel from StalkerAPI, cuts one 24-hour day out
 * of them, and shows that day in a ListView through a reused EPGCustomAdapter. Calls must come in
 * order: loadEpg fills weekItems, filterDayItems derives dayItems from it, and then bindList and
 * getItem read dayItems. Times passed between these methods are Unix seconds, and day starts are
 * local midnight in the default time zone.
 */
package pw.bribenix.stalker;

import android.content.Context;
import android.widget.ListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import pw.bribenix.stalker.models.StalkerAPI;
import pw.bribenix.stalker.models.StalkerEPGItem;

public class EpgController {
    Context context;
    int itemLayoutId;
    StalkerAPI api;
    /**
     * Subset of weekItems for the day last chosen by filterDayItems; null until that method runs.
     */
    ArrayList<StalkerEPGItem> dayItems;
    ArrayList<StalkerEPGItem> weekItems;
    EPGCustomAdapter adapter;

    EpgController(Context c, int id) {
        context = c;
        api = new StalkerAPI(context);
        itemLayoutId = id;
    }

    public void loadEpg(int channelId) {
        try {
            // On failure weekItems keeps its previous value, which stays null if no load has ever
            // succeeded.
            // The week shown: from the start of the day six days back to the end of today.
            long today = getDayStartTime(0);
            // With today at 1,700,000,000 seconds the request spans 1,699,481,600 to
            // 1,700,086,400, which is seven days.
            weekItems = api.GetEPGByTime(String.valueOf(channelId), (int) (today - 6 * 86400L), (int) (today + 86400L));
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void filterDayItems(long startTime) {
        // The window is 86400 seconds from startTime, which is one whole local day when startTime
        // comes from getDayStartTime.
        dayItems = StalkerUtils.helpers.filterEpg(weekItems, startTime, startTime+86400);
    }

    public void bindList(ListView epgList, boolean archive) {

        // Created on the first call and reused after that; later calls only replace its contents
        // with the current dayItems.
        if(adapter == null)
            adapter = new EPGCustomAdapter(context, itemLayoutId);
        adapter.clear();
        adapter.addAll(dayItems);
        adapter.notifyDataSetChanged();
        adapter.notifyDataSetInvalidated();
        epgList.setAdapter(adapter);
    }

    /**
     * Formats now plus the given number of days as a date only and parses it back, which drops the
     * time of day and yields local midnight; day 0 is today and -1 is yesterday. If parsing fails,
     * the current time in seconds is returned instead.
     */
    public long getDayStartTime(int day) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        long currentTime = System.currentTimeMillis();
        long initialDate = currentTime + day * 86400000L;
        String dateAsString = simpleDateFormat.format(initialDate);
        long millis = currentTime;
        try {
            Date dateInd = simpleDateFormat.parse(dateAsString);
            millis = dateInd.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis/1000;
    }

    public String getDayLabel(int day) {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd, EEEE", Locale.getDefault());
        return format.format(getDayStartTime(day)*1000);
    }

    /**
     * Returns null when dayItems is null or position is out of range, because both exceptions are
     * caught here.
     */
    public StalkerEPGItem getItem(int position) {
        StalkerEPGItem item = null;
        try {
            item = dayItems.get(position);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return item;
    }
}
