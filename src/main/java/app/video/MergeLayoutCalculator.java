/*
 * Suspend lambda that works out one shared canvas size for merging several videos. For each path
 * it reads width, height and rotation with its own MediaMetadataRetriever and stores the
 * dimensions with width and height swapped for 90 or 270 degrees. It then takes the largest width
 * and the largest height separately and rounds each up to an even number. One unreadable file, or
 * an empty list, aborts the whole call with IllegalArgumentException. Every throwable is rethrown
 * unchanged through rethrowUnchecked.
 */
package app.video;

import android.media.MediaMetadataRetriever;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class MergeLayoutCalculator extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
   public final List<String> paths;

   public MergeLayoutCalculator(List<String> paths, Continuation completion) {
      super(2, completion);
      this.paths = paths;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      try {
         kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
         kotlin.ResultKt.throwOnFailure(result);
         List<String> paths = this.paths;
         // The initial capacity is the size of paths, since a List is a Collection.
         ArrayList<VideoDimensions> dimensions = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(paths, 10));

         for (String path : paths) {
            // A new retriever is opened per file, and the finally block releases it even when
            // setDataSource or the dimension check throws.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            VideoDimensions videoDimensions;
            try {
               retriever.setDataSource(path);
               // Metadata keys: 18 = video width, 19 = video height, 24 = video rotation
               String widthText = retriever.extractMetadata(18);
               int rotation = 0;
               Integer parsedWidth;
               int width;
               // A missing or non-numeric width becomes 0, which the positive check below turns
               // into an exception.
               if (widthText != null && (parsedWidth = kotlin.text.StringsKt.toIntOrNull(widthText)) != null) {
                  width = parsedWidth;
               } else {
                  width = 0;
               }
               String heightText = retriever.extractMetadata(19);
               Integer parsedHeight;
               int height;
               if (heightText != null && (parsedHeight = kotlin.text.StringsKt.toIntOrNull(heightText)) != null) {
                  height = parsedHeight;
               } else {
                  height = 0;
               }
               String rotationText = retriever.extractMetadata(24);
               // Rotation stays 0 when the key is absent or not an integer, so such videos are
               // never swapped.
               if (rotationText != null) {
                  Integer parsedRotation = kotlin.text.StringsKt.toIntOrNull(rotationText);
                  if (parsedRotation != null) {
                     rotation = parsedRotation;
                  }
               }
               // Negative values are rejected here as well as zero, so every stored dimension is
               // positive.
               if (width <= 0 || height <= 0) {
                  throw new IllegalArgumentException("Could not read video dimensions: " + path);
               }
               // Portrait rotations swap width and height
               videoDimensions = rotation != 90 && rotation != 270
                     ? new VideoDimensions(width, height)
                     : new VideoDimensions(height, width);
            } finally {
               retriever.release();
            }
            // Example: a 1920 by 1080 stream tagged 90 is stored as 1080 by 1920, and the maxima
            // below are taken over the swapped values.
            dimensions.add(videoDimensions);
         }

         // Each loop pass either adds an entry or throws, so the list is empty only when paths was
         // empty.
         if (dimensions.isEmpty()) {
            throw new IllegalArgumentException("Video dimensions list cannot be empty");
         }

         Iterator<VideoDimensions> widthIterator = dimensions.iterator();
         // The first next() cannot fail because emptiness was ruled out above.
         int maxWidth = widthIterator.next().width;
         while (widthIterator.hasNext()) {
            int width = widthIterator.next().width;
            if (maxWidth < width) {
               maxWidth = width;
            }
         }

         // Height is scanned independently, so the two maxima can come from different videos. For
         // example, 1280 by 720 and 1080 by 1920 give 1280 and 1920.
         Iterator<VideoDimensions> heightIterator = dimensions.iterator();
         int maxHeight = heightIterator.next().height;
         while (heightIterator.hasNext()) {
            int height = heightIterator.next().height;
            if (maxHeight < height) {
               maxHeight = height;
            }
         }

         if (maxWidth <= 0 || maxHeight <= 0) {
            throw new IllegalArgumentException("Video dimensions must be positive");
         }

         // Round the canvas up to even dimensions
         int canvasWidth = maxWidth % 2 != 0 ? maxWidth + 1 : maxWidth;
         int canvasHeight = maxHeight % 2 != 0 ? maxHeight + 1 : maxHeight;
         // For maxima of 1279 and 720, this returns a 1280 by 720 canvas; even values pass through
         // unchanged.
         return new MergeLayout(new VideoDimensions(canvasWidth, canvasHeight));
      } catch (Throwable thrown) {
         // The catch also covers the IllegalArgumentExceptions thrown above, which leave with
         // their original type and message.
         throw rethrowUnchecked(thrown);
      }
   }

   // Rethrows checked exceptions (such as the IOException from release()) without wrapping them
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      // Because T is erased, the cast does no runtime check. The declared RuntimeException return
      // type only lets the caller write throw.
      throw (T) thrown;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // The value argument is ignored, and only the list of paths is carried into the new
      // instance.
      return new MergeLayoutCalculator(this.paths, completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((MergeLayoutCalculator) this.create((kotlinx.coroutines.CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
   }
}
