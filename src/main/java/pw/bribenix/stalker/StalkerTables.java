/*
 * Holds the table names used for stored TV, VOD and series data as private constants and returns
 * the shared database helper. Only the TV and VOD names have getters.
 */
package pw.bribenix.stalker;

import android.content.Context;

import pw.bribenix.stalker.models.StalkerDBHelper;

public final class StalkerTables {

  private static final String seriesListTable = "series_list";

  private static final String seriesGenresTable = "series_genres";

  /**
   * Passes the application context to the helper's getInstance, whatever context the caller gives.
   */
  public static final StalkerDBHelper getDatabase(Context context) {
    return StalkerDBHelper.Companion.getInstance(context.getApplicationContext());
  }

  private static final String seriesMoviesTable = "series_movies";
  private static final String tvCategoriesTable = "tv_categories";
  private static final String tvChannelsTable = "tv_channels";
  private static final String vodCategoriesTable = "vod_categories";
  private static final String vodGenresTable = "vod_genres";
  private static final String vodMoviesTable = "vod_movies";

  /**
   * Each getter returns its fixed table-name constant.
   */
  public static final String getTvCategoriesTable() {
    return tvCategoriesTable;
  }

  public static final String getTvChannelsTable() {
    return tvChannelsTable;
  }

  public static final String getVodCategoriesTable() {
    return vodCategoriesTable;
  }

  public static final String getVodGenresTable() {
    return vodGenresTable;
  }

  public static final String getVodMoviesTable() {
    return vodMoviesTable;
  }
}
