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
    void setUnlocked(boolean unlocked);
    void showProgress(boolean show);
    void showCategories(ArrayList<StalkerVideoCategory> categories);
    void showMessage(int messageId);
    void showMovies(ArrayList<StalkerVideoItem> items);
    void setFocusTarget(MoviesFocusTarget target);
    /**
     * Opens the player for the given film; an item that is not a film is ignored.
     */
    void playMovie(Object movie);
    void showMovieInfo(Object movie);
    void setParentalCodeVisible(boolean visible);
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
