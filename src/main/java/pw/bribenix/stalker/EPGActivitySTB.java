/*
 * Set-top-box EPG screen that moves focus with the remote through a three-step chain: the TV
 * button, the calendar list of days and the list of items for a day. Left and right keys are
 * consumed on key down and acted on at key up. There they move focus one step back or forward and
 * restore the stored selection in the list that gains focus. Views found by id are cached in a map
 * for reuse.
 */
package pw.bribenix.stalker;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import java.util.HashMap;

import pw.bribenix.hensofttv.R;

public final class EPGActivitySTB extends EpgActivity {
   /**
    * Maps each view id to the view found for it; the map is created on the first lookup.
    */
   private HashMap viewCache;

   /**
    * Returns true when it handles the key. Focus moves from the day list to the calendar and from
    * the calendar to the TV button, and from the TV button the screen closes. Returns false when
    * none of the three has focus.
    */
   public final boolean moveFocusBack() {
      if(this.getDayList().isFocused()) {
         this.getCalendarList().requestFocus();
         // The second focus call also works while the device is in touch mode; the selection is
         // then set back to the stored day.
         this.getCalendarList().requestFocusFromTouch();
         this.getCalendarList().setSelection(this.getSelectedDay());
         return true;
      } else if(this.getCalendarList().isFocused()) {
         this.getTvButton().requestFocus();
         this.getTvButton().requestFocusFromTouch();
         return true;
      } else if(this.getTvButton().isFocused()) {
         this.onBackPressed();
         return true;
      } else {
         return false;
      }
   }

   /**
    * Moves focus from the TV button to the calendar at the stored day, or from the calendar to the
    * day list at the stored item. Returns false from the day list, or when nothing in the chain
    * has focus, so the key falls through to the default handling.
    */
   public final boolean moveFocusForward() {
      ListView list;
      int position;
      if(this.getTvButton().isFocused()) {
         this.getCalendarList().requestFocus();
         this.getCalendarList().requestFocusFromTouch();
         list = this.getCalendarList();
         position = this.getSelectedDay();
      } else {
         if(!this.getCalendarList().isFocused()) {
            return false;
         }

         this.getDayList().requestFocus();
         this.getDayList().requestFocusFromTouch();
         list = this.getDayList();
         position = this.getSelectedItem();
      }

      list.setSelection(position);
      return true;
   }

   @Override
   public View findCachedView(int id) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      // An id whose lookup returned null is stored as null, so it is looked up again on the next
      // call.
      View cached = (View)this.viewCache.get(Integer.valueOf(id));
      View view = cached;
      if(cached == null) {
         view = this.findViewById(id);
         this.viewCache.put(Integer.valueOf(id), view);
      }

      return view;
   }

   @Override
   public void onBackPressed() {
      this.finish();
      super.onBackPressed();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      // The layout, row layout and target activity must be set before super.onCreate, which is
      // expected to read them.
      this.setLayoutId(R.layout.activity_epg_stb);
      this.setItemLayoutId(R.layout.epg_current_layout);
      this.setTargetActivity(TVPlayerSTB.class);
      super.onCreate(savedInstanceState);
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Navigation keys are consumed here and handled on key up
      if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_SOFT_LEFT || keyCode == KeyEvent.KEYCODE_SOFT_RIGHT) {
         return true;
      }

      return super.onKeyDown(keyCode, event);
   }

   @Override
   public boolean onKeyUp(int keyCode, KeyEvent event) {
      // Left and soft left move focus back; right and soft right move it forward; back and escape
      // close the screen.
      if(keyCode != KeyEvent.KEYCODE_DPAD_LEFT) {
         if(keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Soft right breaks out of this block to the shared forward step below, the same place
            // the right arrow reaches by skipping the block.
            moveForward: {
               if(keyCode != KeyEvent.KEYCODE_SOFT_LEFT) {
                  if(keyCode == KeyEvent.KEYCODE_SOFT_RIGHT) {
                     break moveForward;
                  }

                  if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
                     this.onBackPressed();
                     return true;
                  }

                  return super.onKeyUp(keyCode, event);
               }

               if(this.moveFocusBack()) {
                  return true;
               }

               return super.onKeyUp(keyCode, event);
            }
         }

         if(this.moveFocusForward()) {
            return true;
         }

         return super.onKeyUp(keyCode, event);
      } else if(this.moveFocusBack()) {
         return true;
      } else {
         return super.onKeyUp(keyCode, event);
      }
   }
}
