/*
 * Every method of this u implementation returns 0 whatever its arguments are; buildMediaSource
 * passes it to extractorFactory for content type 3.
 */
package pw.bribenix.stalker;

import com.google.android.exoplayer2.k.u;

import java.io.IOException;

/**
 * Политика ошибок загрузки: на все запросы возвращает 0.
 */
public final class MediaNoRetryPolicy implements u {
   /**
    * Package-private, so only code in this package can create it.
    */
   MediaNoRetryPolicy() {
   }

   @Override
   public int a(int dataType) {
      return 0;
   }

   @Override
   public long a(int dataType, long loadDurationMs, IOException exception, int errorCount) {
      return 0L;
   }

   @Override
   public long b(int dataType, long loadDurationMs, IOException exception, int errorCount) {
      return 0L;
   }
}
