/*
 * Shared focus listener that swaps a view's background between the selected and unselected item
 * drawables as focus arrives or leaves.
 */
package pw.bribenix.stalker;

import android.view.View;

import pw.bribenix.hensofttv.R;

/**
 * BaseActivity hands out this single instance through getItemFocusListener.
 */
final class ItemFocusListener implements View.OnFocusChangeListener {
    public static final ItemFocusListener INSTANCE = new ItemFocusListener();

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        view.setBackgroundResource(hasFocus ? R.drawable.item_selected : R.drawable.item_unselected);
    }
}
