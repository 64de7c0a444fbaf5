package pw.bribenix.stalker.views;

import android.content.Context;

import java.util.ArrayList;

import pw.bribenix.stalker.models.StalkerVideoCategory;
import pw.bribenix.stalker.models.StalkerVideoItem;

/**
 * Movies screen contract; getFocusTarget reports the target last set, letting callers restore
 * focus after reloads.
 */
public interface MoviesView {
    void setLoading(boolean loading);
    void setPowerEnabled(boolean enabled);
    void showGenres(ArrayList<StalkerVideoCategory> genres);
    void setGenreIndex(int position);
    void showMovies(ArrayList<StalkerVideoItem> items);
    void setFocusTarget(MoviesFocusTarget target);
    /**
     * Takes an untyped item, so the view must accept whatever the caller composes.
     */
    void setSelection2(Object composed);
    void setItem(Object composed);
    void setProgressVisible(boolean visible);
    String getSearchQuery();
    /**
     * Empties the movie list before new items are shown.
     */
    void clearList();
    Context getContext();
    MoviesFocusTarget getFocusTarget();

    enum MoviesFocusTarget {
        POWER_BTN, GENRES_LIST, MOVIES_LIST, DESCRIPTION_LIST
    }
}
