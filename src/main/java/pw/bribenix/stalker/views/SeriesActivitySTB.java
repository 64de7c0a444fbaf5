/*
 * Runs a remote-control screen for browsing series: a series list, an expandable list of seasons
 * and episodes, an info frame with poster and text, and search and reset buttons. A
 * SeriesPresenter is attached in onResume and detached in onStop, and it calls back into the
 * VideoSeriesView methods here. showSeries fills the series list and clicks its first row, which
 * hides the info frame and asks the presenter for that series through loadMovieInfo. Key-up events
 * move focus between panels through applyFocus, which switches which panels can take focus. Every
 * view lookup goes through the id-to-view map in findCachedView.
 */
package pw.bribenix.stalker.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import pw.bribenix.hensofttv.R;
import pw.bribenix.stalker.AppResources.ViewIds;
import pw.bribenix.stalker.BaseActivity;
import pw.bribenix.stalker.StalkerSettings;
import pw.bribenix.stalker.StalkerUtils;
import pw.bribenix.stalker.VideoMoviesAdapter;
import pw.bribenix.stalker.VideoPlayerSTB;
import pw.bribenix.stalker.adapter.EpisodesListAdapter;
import pw.bribenix.stalker.models.StalkerVideoItem;
import pw.bribenix.stalker.presenter.SeriesPresenter;

public final class SeriesActivitySTB extends BaseActivity implements VideoSeriesView {
   /**
    * Set to this activity in onCreate, and used as the context for the presenter, both adapters,
    * image loading and the player intent; it is null before onCreate.
    */
   public Context ctx;
   /**
    * Created in onCreate; the listeners and lifecycle methods null-check it before use.
    */
   private SeriesPresenter presenter;
   /**
    * Replaced with a new adapter on each showEpisodes call; listeners read it through
    * getSeasonAdapter, so they always see the current one.
    */
   private EpisodesListAdapter seasonAdapter;
   /**
    * Created once in onCreate, then cleared and refilled by showSeries.
    */
   private VideoMoviesAdapter movieAdapter;
   /**
    * Row position of the last clicked series, written by the series list click listener.
    */
   private int selectedSeriesIndex;
   /**
    * The panel most recently passed to applyFocus.
    */
   private VideoSeriesView.SeriesFocusTarget focusArea;
   /**
    * Read from the intent in onCreate, and true when the extra is absent.
    */
   private boolean adultCategory;
   /**
    * Holds the intent's category extra after onCreate, which is null when the extra is absent,
    * replacing the constructor's empty string.
    */
   private String filteredCategory;
   /**
    * Read from the intent in onCreate, and true when the extra is absent.
    */
   private boolean mainCategory;
   /**
    * A no-argument Handler, bound to the looper of the thread that constructs the activity.
    */
   private Handler uiHandler;
   /**
    * Last submitted search text; the reset button sets it back to empty and reloads with an empty
    * query.
    */
   private String searchQuery;
   /**
    * Set to 0 by showSeries just before it clicks the first series row.
    */
   private int selectedMoviePosition;
   /**
    * Raw map from Integer view id to View, created on first use by findCachedView.
    */
   private HashMap viewCache;

   public SeriesActivitySTB() {
      // The default state is focus on the series list, an empty filter and search, and
      // the main category flag on. onCreate replaces these from the intent.
      this.focusArea = VideoSeriesView.SeriesFocusTarget.SERIES_LIST;
      this.filteredCategory = "";
      this.mainCategory = true;
      this.uiHandler = new Handler();
      this.searchQuery = "";
   }

   @Override
   public Context getContext() {
      // Returns the activity itself, so code that only holds the VideoSeriesView can obtain a
      // Context from it.
      return (Context)this;
   }

   /**
    * Null until onCreate has run.
    */
   public final SeriesPresenter getPresenter() {
      return this.presenter;
   }

   public EpisodesListAdapter getSeasonAdapter() {
      return this.seasonAdapter;
   }

   /**
    * Only stores the adapter; the episodes list keeps showing its old adapter until setAdapter is
    * called, as showEpisodes does.
    */
   public void setSeasonAdapter(EpisodesListAdapter adapter) {
      this.seasonAdapter = adapter;
   }

   public VideoMoviesAdapter getMovieAdapter() {
      return this.movieAdapter;
   }

   public void setMovieAdapter(VideoMoviesAdapter adapter) {
      this.movieAdapter = adapter;
   }

   /**
    * Records the target without moving focus; applyFocus is what moves it.
    */
   public void setFocusArea(VideoSeriesView.SeriesFocusTarget focusArea) {
      this.focusArea = focusArea;
   }

   public void setAdultCategory(boolean adultCategory) {
      this.adultCategory = adultCategory;
   }

   public void setFilteredCategory(String filteredCategory) {
      this.filteredCategory = filteredCategory;
   }

   public void setMainCategory(boolean mainCategory) {
      this.mainCategory = mainCategory;
   }

   public String getSearchQuery() {
      return this.searchQuery;
   }

   public void setSearchQuery(String query) {
      this.searchQuery = query;
   }

   @Override
   public void setProgressVisible(boolean visible) {
      ProgressBar progressBar = (ProgressBar)this.findCachedView(ViewIds.seriesProgressBar);
      // Hiding uses GONE, so a hidden progress bar takes no layout space.
      progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
   }

   /**
    * Looks the id up in the map first and falls back to findViewById, storing the result. A null
    * result is stored too, but get then returns null again, so the next call repeats the lookup
    * and an early miss is never pinned. A view that was found stays cached, so the cache is only
    * valid while the content view is not replaced.
    */
   @Override
   public View findCachedView(int id) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(Integer.valueOf(id));
      if(view == null) {
         view = this.findViewById(id);
         this.viewCache.put(Integer.valueOf(id), view);
      }

      return view;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      this.ctx = (Context)this;
      this.presenter = new SeriesPresenter(this.ctx);
      // setLayoutId is called before super.onCreate, and every view lookup below depends on that
      // layout. If it is not in place, the casts and calls on the found views fail.
      this.setLayoutId(R.layout.activity_series_stb);
      super.onCreate(savedInstanceState);
      this.setMovieAdapter(new VideoMoviesAdapter(this.ctx, R.layout.video_movie_item));
      // Starts with no series item; showEpisodes later swaps in an adapter built from a real item.
      this.setSeasonAdapter(new EpisodesListAdapter(this.ctx, R.layout.series_season_layout, R.layout.series_episode_layout, (StalkerVideoItem)null));
      String category = this.getIntent().getStringExtra(StalkerSettings.INSTANCE.getFilteredCategoryKey());
      this.setFilteredCategory(category);
      // getBooleanExtra falls back to true here and on the next line when the intent lacks the
      // key.
      this.setMainCategory(this.getIntent().getBooleanExtra(StalkerSettings.INSTANCE.getMainCategoryKey(), true));
      this.setAdultCategory(this.getIntent().getBooleanExtra(StalkerSettings.INSTANCE.getIsAdultKey(), true));
      ListView moviesList = (ListView)this.findCachedView(ViewIds.seriesMoviesList);
      moviesList.setAdapter((ListAdapter)this.getMovieAdapter());
      ((ListView)this.findCachedView(ViewIds.seriesMoviesList)).setOnFocusChangeListener(new View.OnFocusChangeListener() {
         @Override
         public final void onFocusChange(View view, boolean hasFocus) {
            ListView list = (ListView)SeriesActivitySTB.this.findCachedView(ViewIds.seriesMoviesList);
            // selector drawable follows the list focus
            list.setSelector(hasFocus ? R.drawable.item_selected : R.drawable.item_unselected);
         }
      });
      ((TextView)this.findCachedView(ViewIds.videoShortDesc)).setOnFocusChangeListener(new View.OnFocusChangeListener() {
         @Override
         public final void onFocusChange(View view, boolean hasFocus) {
            TextView description = (TextView)SeriesActivitySTB.this.findCachedView(ViewIds.videoShortDesc);
            description.setTextColor(description.getResources().getColor(hasFocus ? R.color.text_selected : R.color.text_light));
         }
      });
      moviesList = (ListView)this.findCachedView(ViewIds.seriesMoviesList);
      // Each click records the row, hides the info frame and asks the presenter to load that row's
      // series info.
      moviesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SeriesActivitySTB.this.setSelectedSeriesIndex(position);
            RelativeLayout infoFrame = (RelativeLayout)SeriesActivitySTB.this.findCachedView(ViewIds.videoInfoFrame);
            // The info frame keeps its space but is hidden until showItem
            // fills it for the new selection.
            infoFrame.setVisibility(View.INVISIBLE);
            SeriesPresenter seriesPresenter = SeriesActivitySTB.this.getPresenter();
            if(seriesPresenter != null) {
               // The delay takes its declared default, 0.
               seriesPresenter.loadMovieInfo(position, 0L);
            }
         }
      });
      moviesList = (ListView)this.findCachedView(ViewIds.seriesMoviesList);
      // Turning a selection into performItemClick makes moving through the list with the D-pad
      // load each highlighted series, just as a click would. performItemClick calls the click
      // listener directly.
      moviesList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
         @Override
         public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            ((ListView)SeriesActivitySTB.this.findCachedView(ViewIds.seriesMoviesList)).performItemClick((ListView)SeriesActivitySTB.this.findCachedView(ViewIds.seriesMoviesList), position, id);
         }

         @Override
         public void onNothingSelected(AdapterView<?> parent) {
         }
      });
      ExpandableListView episodesList = (ExpandableListView)this.findCachedView(ViewIds.seriesEpisodesList);
      // Turns off the edge glow and bounce at the ends of the episodes list.
      episodesList.setOverScrollMode(View.OVER_SCROLL_NEVER);
      ((ExpandableListView)this.findCachedView(ViewIds.seriesEpisodesList)).setOnFocusChangeListener(new View.OnFocusChangeListener() {
         @Override
         public final void onFocusChange(View view, boolean hasFocus) {
            ExpandableListView list;
            int selector;
            if(hasFocus) {
               list = (ExpandableListView)SeriesActivitySTB.this.findCachedView(ViewIds.seriesEpisodesList);
               selector = R.drawable.item_selected;
            } else {
               list = (ExpandableListView)SeriesActivitySTB.this.findCachedView(ViewIds.seriesEpisodesList);
               selector = R.drawable.item_unselected;
            }

            list.setSelector(selector);
         }
      });
      ((ExpandableListView)this.findCachedView(ViewIds.seriesEpisodesList)).setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
         @Override
         public final boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
            // The series item is the adapter's getData() object; season and episode are written
            // onto it before it is handed to playVideo.
            EpisodesListAdapter adapter = SeriesActivitySTB.this.getSeasonAdapter();
            StalkerVideoItem item;
            if(adapter != null) {
               item = adapter.getData();
            } else {
               item = null;
            }

            // The season and episode come from the adapter's ids through String.valueOf of a boxed
            // Long. For example, group id 2 and child id 5 give season "2" and episode "5".
            if(item != null) {
               EpisodesListAdapter seasons = SeriesActivitySTB.this.getSeasonAdapter();
               item.setSeason(String.valueOf(seasons != null ? Long.valueOf(seasons.getGroupId(groupPosition)) : null));
            }

            if(item != null) {
               EpisodesListAdapter seasons = SeriesActivitySTB.this.getSeasonAdapter();
               item.setEpisode(String.valueOf(seasons != null ? Long.valueOf(seasons.getChildId(groupPosition, childPosition)) : null));
            }

            System.out.println("VOD: " + item);
            if(item != null) {
               SeriesActivitySTB.this.playVideo(item);
            }

            // Returning false means the child click is not reported as consumed.
            return false;
         }
      });
      ((ExpandableListView)this.findCachedView(ViewIds.seriesEpisodesList)).setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
         @Override
         public final boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
            // The series' info is shown only when a collapsed group is clicked, not when an
            // expanded one is collapsed. Returning false lets the list expand or collapse as usual.
            if(!parent.isGroupExpanded(groupPosition)) {
               EpisodesListAdapter adapter = SeriesActivitySTB.this.getSeasonAdapter();
               if(adapter != null) {
                  SeriesActivitySTB.this.showItem(adapter.getData());
               }
            }

            return false;
         }
      });
      episodesList = (ExpandableListView)this.findCachedView(ViewIds.seriesEpisodesList);
      // showItem acts only when the selected row's object is a StalkerVideoItem. For any other
      // object, or null when parent or adapter is missing, the info frame is left unchanged.
      episodesList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
         @Override
         public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            SeriesActivitySTB activity = SeriesActivitySTB.this;
            Adapter adapter;
            Object item;
            if(parent != null && (adapter = parent.getAdapter()) != null) {
               item = adapter.getItem(position);
            } else {
               item = null;
            }

            activity.showItem(item);
         }

         @Override
         public void onNothingSelected(AdapterView<?> parent) {
         }
      });
      episodesList = (ExpandableListView)this.findCachedView(ViewIds.seriesEpisodesList);
      // Runs the same item lookup as selection, so a click also refreshes the info frame when the
      // row holds a StalkerVideoItem.
      episodesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SeriesActivitySTB activity = SeriesActivitySTB.this;
            Adapter adapter;
            Object item;
            if(parent != null && (adapter = parent.getAdapter()) != null) {
               item = adapter.getItem(position);
            } else {
               item = null;
            }

            activity.showItem(item);
         }
      });
      ((TextView)this.findCachedView(ViewIds.videoShortDesc)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            SeriesActivitySTB.this.applyFocus(VideoSeriesView.SeriesFocusTarget.EPISODES_LIST);
         }
      });
      ((ImageButton)this.findCachedView(ViewIds.buttonResetSearch)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            SeriesActivitySTB.this.setSearchQuery("");
            SeriesPresenter seriesPresenter = SeriesActivitySTB.this.getPresenter();
            if(seriesPresenter != null) {
               seriesPresenter.loadSeries("");
            }
         }
      });
      ((ImageButton)this.findCachedView(ViewIds.buttonSearch)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            SeriesActivitySTB activity = SeriesActivitySTB.this;
            activity.setDialog(activity.createSearchDialog(R.string.search));
            AlertDialog dialog = SeriesActivitySTB.this.getDialog();
            if(dialog != null) {
               dialog.show();
            }
         }
      });
      ((ExpandableListView)this.findCachedView(ViewIds.seriesEpisodesList)).setAdapter((ExpandableListAdapter)this.getSeasonAdapter());
   }

   // D-pad and Enter are consumed here; navigation happens in onKeyUp
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      boolean handled = true;
      // This covers Enter and the D-pad up, down, left, right and center keys. All
      // of them are reported as handled on key down so the framework does no focus moves of its
      // own, and onKeyUp can route focus between the panels.
      if(keyCode != KeyEvent.KEYCODE_ENTER) {
         switch(keyCode) {
         case KeyEvent.KEYCODE_DPAD_UP:
         case KeyEvent.KEYCODE_DPAD_DOWN:
         case KeyEvent.KEYCODE_DPAD_LEFT:
         case KeyEvent.KEYCODE_DPAD_RIGHT:
         case KeyEvent.KEYCODE_DPAD_CENTER:
            break;
         // Keys other than the six above, such as Back, get the base activity's handling.
         default:
            handled = super.onKeyDown(keyCode, event);
            break;
         }
      }

      return handled;
   }

   /**
    * Up and Down switch between the search and reset buttons. Left and Right step along the row:
    * buttons, series list, episodes list, description. For example, Right from the series list
    * focuses the episodes list, and Left from there returns to the series list.
    */
   @Override
   public boolean onKeyUp(int keyCode, KeyEvent event) {
      switch(keyCode) {
      case KeyEvent.KEYCODE_DPAD_UP: {
         ImageButton resetButton = (ImageButton)this.findCachedView(ViewIds.buttonResetSearch);
         if(resetButton.isFocused()) {
            ((ImageButton)this.findCachedView(ViewIds.buttonSearch)).requestFocus();
            return ((ImageButton)this.findCachedView(ViewIds.buttonSearch)).requestFocusFromTouch();
         }
         break;
      }
      case KeyEvent.KEYCODE_DPAD_DOWN: {
         ImageButton searchButton = (ImageButton)this.findCachedView(ViewIds.buttonSearch);
         if(searchButton.isFocused()) {
            ((ImageButton)this.findCachedView(ViewIds.buttonResetSearch)).requestFocus();
            return ((ImageButton)this.findCachedView(ViewIds.buttonResetSearch)).requestFocusFromTouch();
         }
         break;
      }
      case KeyEvent.KEYCODE_DPAD_LEFT: {
         TextView description = (TextView)this.findCachedView(ViewIds.videoShortDesc);
         if(description.isFocused()) {
            this.applyFocus(VideoSeriesView.SeriesFocusTarget.EPISODES_LIST);
            return true;
         }

         ExpandableListView episodesList = (ExpandableListView)this.findCachedView(ViewIds.seriesEpisodesList);
         if(episodesList.isFocused()) {
            this.applyFocus(VideoSeriesView.SeriesFocusTarget.SERIES_LIST);
            return true;
         }

         ListView moviesList = (ListView)this.findCachedView(ViewIds.seriesMoviesList);
         if(moviesList.isFocused()) {
            this.applyFocus(VideoSeriesView.SeriesFocusTarget.POWER_BTN);
            return true;
         }

         // Left is consumed even when none of the three views above has focus.
         return true;
      }
      case KeyEvent.KEYCODE_DPAD_RIGHT: {
         ImageButton searchButton = (ImageButton)this.findCachedView(ViewIds.buttonSearch);
         ImageButton resetButton = (ImageButton)this.findCachedView(ViewIds.buttonResetSearch);
         if(searchButton.isFocused() || resetButton.isFocused()) {
            this.applyFocus(VideoSeriesView.SeriesFocusTarget.SERIES_LIST);
            return true;
         }

         ListView moviesList = (ListView)this.findCachedView(ViewIds.seriesMoviesList);
         if(moviesList.isFocused()) {
            this.applyFocus(VideoSeriesView.SeriesFocusTarget.EPISODES_LIST);
            return true;
         }

         ExpandableListView episodesList = (ExpandableListView)this.findCachedView(ViewIds.seriesEpisodesList);
         if(episodesList.isFocused()) {
            TextView description = (TextView)this.findCachedView(ViewIds.videoShortDesc);
            CharSequence text = description.getText();
            // An empty description, such as before any showItem call, keeps focus on the episodes
            // list.
            if(text.length() > 0) {
               this.applyFocus(VideoSeriesView.SeriesFocusTarget.DESCRIPTION_LIST);
               return true;
            }
         }

         // Right is always consumed, whether or not focus moved.
         return true;
      }
      default:
         break;
      }

      // Up or Down with no matching button focused, and all other keys, go to the base class.
      return super.onKeyUp(keyCode, event);
   }

   @Override
   protected void onResume() {
      // Attaching runs on every resume and detaching on every stop. So returning from the player,
      // which stops this activity, attaches the view again.
      SeriesPresenter seriesPresenter = this.presenter;
      if(seriesPresenter != null) {
         seriesPresenter.attachView((VideoSeriesView)this);
      }

      super.onResume();
   }

   @Override
   protected void onStop() {
      SeriesPresenter seriesPresenter = this.presenter;
      if(seriesPresenter != null) {
         seriesPresenter.detach();
      }

      super.onStop();
   }

   @Override
   public void showEpisodes(StalkerVideoItem item) {
      // Builds a new adapter for the item instead of updating the old one; clearLists passes null
      // here to reset the list.
      this.setSeasonAdapter(new EpisodesListAdapter(this.ctx, R.layout.series_season_layout, R.layout.series_episode_layout, item));
      ((ExpandableListView)this.findCachedView(ViewIds.seriesEpisodesList)).setAdapter((ExpandableListAdapter)this.getSeasonAdapter());
      ((ExpandableListView)this.findCachedView(ViewIds.seriesEpisodesList)).setSelectedGroup(0);
   }

   @Override
   public void showItem(Object item) {
      // Non-StalkerVideoItem arguments, including null, are ignored.
      if(item instanceof StalkerVideoItem) {
         RelativeLayout infoFrame = (RelativeLayout)this.findCachedView(ViewIds.videoInfoFrame);
         // Shows the frame again after the series click listener and showSeries hid it.
         infoFrame.setVisibility(View.VISIBLE);

         // Fields are set one at a time. If any step throws, the exception is printed and the
         // later fields keep their old values. For example, a failure in loadImage leaves the
         // description, name, actors, director and year unchanged.
         try {
            StalkerUtils.Helpers helpers = StalkerUtils.helpers;
            String cover = ((StalkerVideoItem)item).getCover();
            ImageView poster = (ImageView)this.findCachedView(ViewIds.videoSmallPoster);
            helpers.loadImage(this.ctx, cover, poster);
            TextView textView = (TextView)this.findCachedView(ViewIds.videoShortDesc);
            // This text is what onKeyUp checks before letting Right move focus to the description.
            textView.setText((CharSequence)((StalkerVideoItem)item).getDescription());
            textView = (TextView)this.findCachedView(ViewIds.videoName);
            textView.setText((CharSequence)((StalkerVideoItem)item).getName());
            textView = (TextView)this.findCachedView(ViewIds.videoStars);
            textView.setText((CharSequence)((StalkerVideoItem)item).getActors());
            textView = (TextView)this.findCachedView(ViewIds.videoDirector);
            textView.setText((CharSequence)((StalkerVideoItem)item).getDirector());
            textView = (TextView)this.findCachedView(ViewIds.videoYear);
            textView.setText((CharSequence)((StalkerVideoItem)item).getYear());
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   public void playVideo(StalkerVideoItem video) {
      // The item is sent to VideoPlayerSTB as a Gson JSON string under the "object" extra.
      Intent intent = new Intent(this.ctx, VideoPlayerSTB.class);
      intent.putExtra("object", new GsonBuilder().create().toJson(video));
      this.startActivity(intent);
   }

   /**
    * Records the target, makes the target focusable and requests focus on it, and turns
    * focusability off on the other lists. For the three panel targets, the code after the switch
    * also makes both buttons unfocusable. Example: Right from the series list leads here with
    * EPISODES_LIST; the episodes list becomes focusable and focused, and the series list and both
    * buttons stop being focusable.
    */
   public void applyFocus(VideoSeriesView.SeriesFocusTarget target) {
      this.setFocusArea(target);
      switch(target) {
      case SERIES_LIST: {
         RelativeLayout infoFrame = (RelativeLayout)this.findCachedView(ViewIds.videoInfoFrame);
         infoFrame.setFocusable(false);
         ListView moviesList = (ListView)this.findCachedView(ViewIds.seriesMoviesList);
         moviesList.setFocusable(true);
         ((ListView)this.findCachedView(ViewIds.seriesMoviesList)).requestFocus();
         ((ListView)this.findCachedView(ViewIds.seriesMoviesList)).requestFocusFromTouch();
         ExpandableListView episodesList = (ExpandableListView)this.findCachedView(ViewIds.seriesEpisodesList);
         episodesList.setFocusable(false);
         break;
      }
      case EPISODES_LIST: {
         RelativeLayout infoFrame = (RelativeLayout)this.findCachedView(ViewIds.videoInfoFrame);
         infoFrame.setFocusable(false);
         ExpandableListView episodesList = (ExpandableListView)this.findCachedView(ViewIds.seriesEpisodesList);
         episodesList.setFocusable(true);
         ((ExpandableListView)this.findCachedView(ViewIds.seriesEpisodesList)).requestFocus();
         ((ExpandableListView)this.findCachedView(ViewIds.seriesEpisodesList)).requestFocusFromTouch();
         ListView moviesList = (ListView)this.findCachedView(ViewIds.seriesMoviesList);
         moviesList.setFocusable(false);
         break;
      }
      // Makes the info frame and description focusable so the description can receive focus, and
      // turns both lists off.
      case DESCRIPTION_LIST: {
         RelativeLayout infoFrame = (RelativeLayout)this.findCachedView(ViewIds.videoInfoFrame);
         infoFrame.setFocusable(true);
         TextView description = (TextView)this.findCachedView(ViewIds.videoShortDesc);
         description.setFocusable(true);
         ((TextView)this.findCachedView(ViewIds.videoShortDesc)).requestFocus();
         ((TextView)this.findCachedView(ViewIds.videoShortDesc)).requestFocusFromTouch();
         ListView moviesList = (ListView)this.findCachedView(ViewIds.seriesMoviesList);
         moviesList.setFocusable(false);
         ExpandableListView episodesList = (ExpandableListView)this.findCachedView(ViewIds.seriesEpisodesList);
         episodesList.setFocusable(false);
         break;
      }
      // Turns off the info frame, description and both lists, and makes both buttons focusable,
      // focusing search. It returns early so the trailing code does not make the buttons
      // unfocusable again.
      case POWER_BTN: {
         RelativeLayout infoFrame = (RelativeLayout)this.findCachedView(ViewIds.videoInfoFrame);
         infoFrame.setFocusable(false);
         TextView description = (TextView)this.findCachedView(ViewIds.videoShortDesc);
         description.setFocusable(false);
         ListView moviesList = (ListView)this.findCachedView(ViewIds.seriesMoviesList);
         moviesList.setFocusable(false);
         ExpandableListView episodesList = (ExpandableListView)this.findCachedView(ViewIds.seriesEpisodesList);
         episodesList.setFocusable(false);
         ImageButton resetButton = (ImageButton)this.findCachedView(ViewIds.buttonResetSearch);
         resetButton.setFocusable(true);
         ImageButton searchButton = (ImageButton)this.findCachedView(ViewIds.buttonSearch);
         searchButton.setFocusable(true);
         ((ImageButton)this.findCachedView(ViewIds.buttonSearch)).requestFocus();
         ((ImageButton)this.findCachedView(ViewIds.buttonSearch)).requestFocusFromTouch();
         return;
      }
      // Any other target only updates focusArea.
      default:
         return;
      }

      // Reached only from the series, episodes and description cases.
      ImageButton resetButton = (ImageButton)this.findCachedView(ViewIds.buttonResetSearch);
      resetButton.setFocusable(false);
      ImageButton searchButton = (ImageButton)this.findCachedView(ViewIds.buttonSearch);
      searchButton.setFocusable(false);
   }

   /**
    * Runs at the start of showSeries, so a new result set never mixes with the previous one.
    */
   public void clearLists() {
      VideoMoviesAdapter adapter = this.getMovieAdapter();
      if(adapter != null) {
         adapter.clear();
      }

      // The episodes list is reset through showEpisodes(null) between clearing the series adapter
      // and notifying it.
      this.showEpisodes((StalkerVideoItem)null);
      adapter = this.getMovieAdapter();
      if(adapter != null) {
         adapter.notifyDataSetChanged();
      }
   }

   /**
    * The list must be non-null, since isEmpty is called on it. An empty list returns after
    * clearing, leaving both lists empty, the frame hidden and focus where it was.
    */
   @Override
   public void showSeries(ArrayList<StalkerVideoItem> list) {
      this.clearLists();
      RelativeLayout infoFrame = (RelativeLayout)this.findCachedView(ViewIds.videoInfoFrame);
      infoFrame.setVisibility(View.INVISIBLE);
      Collection<StalkerVideoItem> items = (Collection<StalkerVideoItem>)list;
      if(items.isEmpty()) {
         return;
      }

      VideoMoviesAdapter adapter = this.getMovieAdapter();
      if(adapter != null) {
         adapter.addAll(items);
      }

      this.selectedMoviePosition = 0;
      ((ListView)this.findCachedView(ViewIds.seriesMoviesList)).performItemClick((ListView)this.findCachedView(ViewIds.seriesMoviesList), this.selectedMoviePosition, ((ListView)this.findCachedView(ViewIds.seriesMoviesList)).getItemIdAtPosition(this.selectedMoviePosition));
      this.applyFocus(VideoSeriesView.SeriesFocusTarget.SERIES_LIST);
   }

   /**
    * Called from the series list click listener with the clicked position.
    */
   public final void setSelectedSeriesIndex(int index) {
      this.selectedSeriesIndex = index;
   }

   @Override
   public void onSearchSubmitted(String query) {
      // The query is stored even when the presenter is null, in which case nothing loads.
      this.setSearchQuery(query);
      SeriesPresenter seriesPresenter = this.presenter;
      if(seriesPresenter != null) {
         seriesPresenter.loadSeries(this.getSearchQuery());
      }
   }
}
