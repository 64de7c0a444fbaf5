/*
 * Draws an 8-bit waveform buffer as a yellow connected line across the whole view, one segment for
 * each pair of neighbouring samples. A float buffer of four line coordinates per sample is kept
 * and reused between draws when it is large enough. Nothing is drawn while the waveform field is
 * null.
 */
package pw.bribenix.stalker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public final class AudioVisualizer extends View {
   /**
    * Samples are read as unsigned 8-bit values stored in bytes, where byte -128 (unsigned 128) is
    * the centre line.
    */
   private byte[] waveform;
   /**
    * Line buffer of x0, y0, x1, y1 groups for drawLines; it may be longer than the current
    * waveform needs.
    */
   private float[] points;
   private final Rect bounds = new Rect();
   private final Paint paint = new Paint();

   public AudioVisualizer(Context context) {
      super(context);
      this.initPaint();
   }

   public AudioVisualizer(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.initPaint();
   }

   public AudioVisualizer(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.initPaint();
   }

   private void initPaint() {
      this.waveform = null;
      this.paint.setStrokeWidth(1F);
      this.paint.setAntiAlias(true);
      this.paint.setColor(Color.YELLOW);
   }

   @Override
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      if(this.waveform == null) {
         return;
      } else {
         float[] currentPoints;
         // Reuse the point buffer when it already holds four coordinates per sample
         ensureCapacity: {
            currentPoints = this.points;
            if(currentPoints != null) {
               int pointCount = currentPoints.length;
               byte[] bytes = this.waveform;

               if(pointCount >= bytes.length * 4) {
                  break ensureCapacity;
               }
            }

            this.points = new float[this.waveform.length * 4];
         }

         this.bounds.set(0, 0, this.getWidth(), this.getHeight());
         // A waveform of n samples gives n-1 segments, so with 0 or 1 samples the loop writes
         // nothing.
         int lastIndex = this.waveform.length - 1;

         for(int index = 0; index < lastIndex; ++index) {
            float[] linePoints = this.points;
            int base = index * 4;
            // Integer division spreads samples evenly over the width; for width 300 and 4 samples,
            // index 1 maps to 300 * 1 / 3 = 100.
            linePoints[base] = (float)(this.bounds.width() * index / (this.waveform.length - 1));
            linePoints = this.points;
            // Adding 128 and casting back to byte turns an unsigned sample into a signed offset
            // from the centre. With height 200, byte 0 becomes -128, so y = 100 - 100 = 0 (top);
            // byte -128 becomes 0, so y = 100 (centre).
            linePoints[base + 1] = (float)(this.bounds.height() / 2 + (byte)(this.waveform[index] + 128) * (this.bounds.height() / 2) / 128);
            linePoints = this.points;
            linePoints[base + 2] = (float)(this.bounds.width() * (index + 1) / (this.waveform.length - 1));
            linePoints = this.points;
            linePoints[base + 3] = (float)(this.bounds.height() / 2 + (byte)(this.waveform[index + 1] + 128) * (this.bounds.height() / 2) / 128);
         }

         canvas.drawLines(this.points, this.paint);
      }
   }
}
