/*
 * Hover listener that returns false, so hover events are never consumed and the view handles them
 * as usual.
 */
package pw.bribenix.stalker;

import android.view.MotionEvent;
import android.view.View;

final class NoHoverListener implements View.OnHoverListener {
    public static final NoHoverListener INSTANCE = new NoHoverListener();

    @Override
    public final boolean onHover(View view, MotionEvent event) {
        return false;
    }
}
