package pw.bribenix.stalker.views;

import android.content.Context;

import java.util.ArrayList;

import pw.bribenix.stalker.models.StalkerVideoItem;

/**
 * Series screen contract; the series list holds all items, and showEpisodes lists the seasons and
 * episodes of one series.
 */
public interface VideoSeriesView {
    void showItem(Object item);
    void showSeries(ArrayList<StalkerVideoItem> items);
    void showEpisodes(StalkerVideoItem series);
    void setProgressVisible(boolean visible);
    Context getContext();
    /**
     * Focus can rest on the power button or one of three lists.
     */
    enum SeriesFocusTarget {
        POWER_BTN, SERIES_LIST, EPISODES_LIST, DESCRIPTION_LIST
    }
}
