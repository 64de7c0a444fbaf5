package pw.bribenix.stalker;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import pw.bribenix.stalker.models.StalkerEPGItem;

/**
 * Static holder for image, time and EPG helpers; all members go through the shared helpers
 * instance.
 */
public final class StalkerUtils {

  public static final Helpers helpers = new Helpers();

  public static final class Helpers {

    private Helpers() {
    }

    /**
     * With a null or empty url, shows the no-signal logo when loadPlaceholder is set, else leaves
     * the view cleared. Any exception is printed and swallowed, so the view may stay empty.
     */
    public final void loadImageOrPlaceholder(
        Context mContext,
        String url,
        ImageView iv,
        boolean loadPlaceholder) {
      try {
        // clear any previous request on this view first
        Glide.with(mContext).clear(iv);
        if (url == null || url.length() == 0) {
          if (loadPlaceholder)
            Glide.with(mContext).load(AppSettings.INSTANCE.getNoSignalLogoRes()).fitCenter().into(iv);
          else
            Glide.with(mContext).clear(iv);
          return;
        }
        // A url without an http prefix is treated as relative and prefixed with
        // AppSettings.getPortalUrl(); "/logo.png" becomes that value plus "/logo.png".
        if (!url.startsWith("http"))
          url = AppSettings.getPortalUrl() + url;
        // Only the placeholder branch sets an error drawable; otherwise a failed load leaves the
        // view blank. Both wait up to 30000 ms.
        if (loadPlaceholder)
          Glide.with(mContext).load(url).timeout(30000).fitCenter().error(AppSettings.INSTANCE.getNoSignalLogoRes())
              .transition(DrawableTransitionOptions.withCrossFade()).into(iv);
        else
          Glide.with(mContext).load(url).timeout(30000).fitCenter().transition(DrawableTransitionOptions.withCrossFade())
              .into(iv);
      } catch (Exception e) {
        e.printStackTrace();
      }

    }

    public final void loadImage(Context mContext, String url, ImageView iv) {
      loadImageOrPlaceholder(mContext, url, iv, true);
    }

    /**
     * Takes epoch seconds and widens to milliseconds before formatting; 3600 gives the local time
     * one hour after the epoch, in the default locale.
     */
    public final String formatClock(int epochtime) {
      SimpleDateFormat sdf = new SimpleDateFormat(
          "HH:mm",
          Locale.getDefault());
      return sdf.format(epochtime * 1000L);
    }

    /**
     * Zero seconds yields an empty string; 5400 gives "1:30" and 59 gives "0:00", since seconds
     * are dropped.
     */
    public final String formatDuration(int duration) {
      return duration == 0 ? "" : String.format("%d:%02d", duration / 3600, (duration % 3600) / 60);
    }

    /**
     * Keeps items starting at or after start and ending at or before v_start; an empty input, or
     * none at all after a failed load, returns an empty list.
     */
    public final ArrayList<StalkerEPGItem> filterEpg(
        ArrayList<StalkerEPGItem> epgArray,
        long start,
        long v_start) {
      if (epgArray == null) return new ArrayList<>();
      List<StalkerEPGItem> list = new ArrayList<>();
      for (StalkerEPGItem it : epgArray) {
        if ((it.getStart() >= start) && (it.getEnd() <= v_start)) {
          list.add(it);
        }
      }
      return new ArrayList<>((Collection<StalkerEPGItem>) list);
    }

  }

}
