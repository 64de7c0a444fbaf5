/*
 * Linear layout whose drawing is scaled uniformly about its centre. The factor starts at the
 * carousel adapter's maximum scale, and setScaleBoth changes it and requests a redraw.
 */
package pw.bribenix.stalker;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public final class CarouselLinearLayout extends LinearLayout {
   private float scaleFactor = CarouselPagerAdapter.Companion.getMaxScale();

   public CarouselLinearLayout(Context context, AttributeSet set) {
      super(context, set);
   }

   @Override
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      canvas.scale(this.scaleFactor, this.scaleFactor, (float)this.getWidth() / 2F, (float)this.getHeight() / 2F);
   }

   public final void setScaleBoth(float scale) {
      this.scaleFactor = scale;
      this.invalidate();
   }
}
