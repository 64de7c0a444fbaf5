/*
 * A single shared click listener that ignores every click.
 */
package pw.bribenix.stalker;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
  public static final NoOpClickListener instance = new NoOpClickListener();

  @Override
  public final void onClick(View view) {
    // No operation
  }
}
