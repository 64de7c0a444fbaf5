/*
 * Shows one channel's programme guide as two lists: a calendar of today and the six previous days,
 * and the programmes of the chosen day. onCreate reads the channel id and archive flag from the
 * launching intent, wires the list listeners, builds the EpgController and fills the calendar,
 * which loads today at once. Each load runs on a background thread that holds the controller's
 * lock, then hands the binding of the day list to the main looper. Clicking a recorded programme
 * sends it as JSON to the activity set through setTargetActivity.
 */
package pw.bribenix.stalker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import pw.bribenix.hensofttv.R;
import pw.bribenix.stalker.models.StalkerEPGItem;

public class EpgActivity extends BaseActivity {

    /**
     * Created lazily by findCachedView and maps view ids to the views found for them.
     */
    private HashMap<Integer, View> viewCache;
    public ImageButton tvButton;
    public ListView calendarList;
    public ListView dayList;
    public Intent intent;
    /**
     * Passed to the EpgController constructor in onCreate, so it must hold the row layout before
     * that call.
     */
    private int itemLayoutId;
    /**
     * Class of the activity that openEpgItem starts; a subclass must set it before a programme can
     * be opened.
     */
    private Class<?> targetActivity;

    private int channelId;
    /**
     * True only when the intent extra "archive" equals 1, and passed to bindList on each load.
     */
    private boolean archive;
    private EpgController epgData;
    private final String LOG_TAG;

    /**
     * Calendar position of the shown day, 0 for today up to 6 for six days back.
     */
    private int selectedDay;
    private int selectedItem;

    public final int getSelectedDay() { return this.selectedDay; }

    public final int getSelectedItem() { return this.selectedItem; }

    public final void populateCalendar() {
        // Today followed by the six previous days
        ArrayList dayLabels = new ArrayList();
        // Counts 0, -1, ... -6, so the calendar has seven rows and row p holds the label for
        // offset -p, the same mapping loadEpgForDay reverses by negating the position.
        for (int dayOffset = 0; dayOffset >= -6; dayOffset--) {
            dayLabels.add(this.epgData.getDayLabel(dayOffset));
        }
        ArrayAdapter adapter = new ArrayAdapter(getContext2(), android.R.layout.simple_list_item_1, dayLabels);
        adapter.notifyDataSetChanged();
        this.calendarList.setAdapter(adapter);
        // Focus and selection go to the first row so the remote starts on today; loadEpgForDay(0)
        // is then called directly, which also fetches the channel's guide.
        this.calendarList.requestFocus();
        this.calendarList.requestFocusFromTouch();
        this.calendarList.setSelection(0);
        loadEpgForDay(0);
    }

    public final void updateListSelector(ListView listView) {
        // Called from the focus listeners of both lists, so only the focused list shows the
        // selected highlight.
        listView.setSelector(listView.isFocused() ? R.drawable.item_selected : R.drawable.item_unselected);
    }

    public final void setTargetActivity(Class<?> targetActivity) {
        this.targetActivity = targetActivity;
    }

    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        // A null result is stored too, but get then returns null again, so a missing view is
        // looked up anew on each call.
        View cachedView = this.viewCache.get(id);
        if (cachedView == null) {
            cachedView = findViewById(id);
            this.viewCache.put(id, cachedView);
        }
        return cachedView;
    }

    public final void setItemLayoutId(int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
    }

    public final void setSelectedDay(int selectedDay) {
        this.selectedDay = selectedDay;
    }

    public final void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    /**
     * Runs the load on a background thread and binds the result on the main looper. Rapid day
     * changes can start several threads; they take turns on the controller, and each filters the
     * day selected by then, so the last to finish shows the latest selection.
     */
    public final void loadEpgForDay(final int dayIndex) {
        this.selectedDay = dayIndex;
        new Thread(new Runnable() {
            // Fills the day list on the UI thread once loading is done
            private Handler mainHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    getEpgData().bindList(getDayList(), isArchive());
                }
            };

            @Override
            public void run() {
                synchronized (getEpgData()) {
                    // Only day 0 fetches the guide from the controller; other days re-filter
                    // whatever the last day-0 load stored.
                    if (dayIndex == 0) {
                        getEpgData().loadEpg(getChannelId());
                    }
                    // The selected day is a list position (0 = today), so it is negated to give the
                    // offset that getDayStartTime expects, e.g. position 2 gives -2, two days back.
                    getEpgData().filterDayItems(getEpgData().getDayStartTime(-getSelectedDay()));
                    // This check runs after filterDayItems has already used the controller, so it
                    // cannot stop that call from failing on null.
                    if (getEpgData() != null) {
                        mainHandler.sendMessage(mainHandler.obtainMessage());
                    }
                }
            }
        }).start();
    }

    public final void openEpgItem(int item) {
        // An unknown position yields null and the click does nothing.
        StalkerEPGItem epgItem = this.epgData.getItem(item);
        if (epgItem != null) {
            String json = new Gson().toJson(epgItem);
            Intent epgIntent = new Intent(getContext2(), this.targetActivity);
            // The receiving activity gets the whole item as one JSON string under the "params"
            // extra.
            epgIntent.putExtra("params", json);
            startActivity(epgIntent);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.intent = getIntent();
        // Falls back to channel 0 when the intent has no "prg_id" extra.
        this.channelId = getIntent().getIntExtra("prg_id", 0);
        if (getIntent().getIntExtra("archive", 0) == 1) {
            this.archive = true;
        }
        this.tvButton = (ImageButton) findViewById(R.id.epgTVBtn);
        this.tvButton.setFocusable(true);
        this.tvButton.setOnFocusChangeListener(getItemFocusListener());
        this.tvButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });
        this.calendarList = (ListView) findViewById(R.id.epgCalendarList);
        this.dayList = (ListView) findViewById(R.id.epgDayList);
        this.calendarList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                loadEpgForDay(position);
            }
        });
        this.calendarList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View view, boolean hasFocus) {
                updateListSelector(getCalendarList());
            }
        });
        // Moving the selection with the keys loads that day without a click, so each step through
        // the calendar starts one load.
        this.calendarList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setSelectedDay(position);
                loadEpgForDay(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        this.calendarList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelectedDay(position);
                loadEpgForDay(position);
            }
        });
        this.dayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored even when the row is not recorded and nothing opens.
                setSelectedItem(position);
                // Only entries marked as recorded can be opened
                TextView recordMark = (TextView) view.findViewById(R.id.R_symbol);
                if (recordMark.getVisibility() == View.VISIBLE) {
                    openEpgItem(position);
                }
            }
        });
        this.dayList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View view, boolean hasFocus) {
                updateListSelector(getDayList());
            }
        });
        // Subclasses set itemLayoutId before super.onCreate. The controller must be created before
        // populateCalendar, which uses it at once.
        this.epgData = new EpgController(getContext2(), this.itemLayoutId);
        populateCalendar();
    }

    public final ImageButton getTvButton() { return this.tvButton; }

    public final ListView getCalendarList() { return this.calendarList; }

    public final ListView getDayList() { return this.dayList; }

    public final EpgController getEpgData() { return this.epgData; }

    public final int getChannelId() { return this.channelId; }

    public final boolean isArchive() { return this.archive; }

    public EpgActivity() {
        // Tag string fixed at construction; nothing else in the class uses it.
        LOG_TAG = "EPG_ACTIVITY";
    }
}
