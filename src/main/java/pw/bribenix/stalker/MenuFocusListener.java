/*
 * Shared focus listener for menu entries: a focused entry gets item_selected, and an unfocused one
 * gets menu_unselected.
 */
package pw.bribenix.stalker;

import android.view.View;

import pw.bribenix.hensofttv.R;

/**
 * BaseActivity holds this single instance as its focus listener.
 */
final class MenuFocusListener implements View.OnFocusChangeListener {
    public static final MenuFocusListener INSTANCE = new MenuFocusListener();

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        view.setBackgroundResource(hasFocus ? R.drawable.item_selected : R.drawable.menu_unselected);
    }
}
