/*
 * Combines image picker file helpers with two factory roles: it supplies the ConnectivityManager
 * service and builds the model loader that pickerType selects. resizeImage reads the image bounds,
 * computes an aspect-preserving target size and a power-of-two sample size, and decodes the image.
 * It then calls saveScaledBitmap to write a scaled copy into the cache directory and copies the
 * Exif data onto that copy. savePendingResult and clearSavedData write to and wipe the same
 * private shared-preferences file. resolveStoragePath and copyUriToCacheDirectory map paths onto
 * device storage, and the only state they share is the context and the pickerType fixed at
 * construction.
 */
package app.imagepicker;

import loader.AssetLoader;
import loader.ModelLoader;
import loader.ModelLoaderProvider;
import loader.ModelLoaderRegistry;
import loader.UriLoader;
import androidx.exifinterface.media.ExifInterface;
import app.bridge.ExifHelper;
import debug.DebugLog;
import kotlin.text.StringsKt;
import supplier.ServiceSupplier;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class ImagePickerDelegate implements ModelLoaderProvider, ServiceSupplier {
  public final int pickerType;
  public final Context context;

  /**
   * pickerType is read only by createModelLoader; values 1 to 7 have their own cases, and any
   * other value falls to the default AssetLoader.
   */
  public ImagePickerDelegate(Context context, int pickerType) {
    this.pickerType = pickerType;
    this.context = context;
  }

  /**
   * Fixes pickerType at 13, so createModelLoader takes its default branch.
   */
  public ImagePickerDelegate(Activity activity, ExifHelper exifHelper) {
    this.pickerType = 13;
    this.context = activity;
  }

  /**
   * Type 14 also reaches the default branch; storing the application context instead of the given
   * one keeps the delegate from holding a shorter-lived context.
   */
  public ImagePickerDelegate(Context context) {
    this.pickerType = 14;
    this.context = context.getApplicationContext();
  }

  /**
   * Removes every key in the picker preference file, including the ones savePendingResult writes;
   * apply commits asynchronously.
   */
  public void clearSavedData() {
    context
        .getSharedPreferences("flutter_image_picker_shared_preference", Context.MODE_PRIVATE)
        .edit()
        .clear()
        .apply();
  }

  /**
   * Expects list[0] as a storage type and list[1] as a suffix appended with no separator added.
   * Candidates are tried in order: for "primary", the part of the external files dir before
   * "Android" (for example /storage/emulated/0/Android/data/x/files gives /storage/emulated/0/);
   * then SECONDARY_STORAGE; then EXTERNAL_STORAGE.
   */
  public String resolveStoragePath(List list) {
    String storageType = (String) list.get(0);
    String relativePath = (String) list.get(1);
    if ("primary".equalsIgnoreCase(storageType)) {
      File filesDir = context.getExternalFilesDir(null);
      kotlin.jvm.internal.Intrinsics.checkNotNull(filesDir);
      String filesDirPath = filesDir.getPath();
      kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(filesDirPath, "getPath(...)");
      String primaryPath =
          (String) StringsKt.split(filesDirPath, new String[] {"Android"}, false, 0).get(0)
              + relativePath;
      if (new File(primaryPath).exists()) {
        return primaryPath;
      }
    }
    String secondaryStorage = System.getenv("SECONDARY_STORAGE");
    if (secondaryStorage != null) {
      String secondaryPath = secondaryStorage + relativePath;
      if (new File(secondaryPath).exists()) {
        return secondaryPath;
      }
    }
    String externalStorage = System.getenv("EXTERNAL_STORAGE");
    // This is the last fallback, so an unset EXTERNAL_STORAGE throws NullPointerException instead
    // of returning null.
    kotlin.jvm.internal.Intrinsics.checkNotNull(externalStorage);
    String externalPath = externalStorage + relativePath;
    new File(externalPath).exists();
    // The EXTERNAL_STORAGE path is returned whether or not a file exists there.
    return externalPath;
  }

  /**
   * Returns path unchanged when the bounds cannot be read (-1) or when no maximum is given and
   * quality is 100 or more. It also returns path when the full decode fails; otherwise it returns
   * the path of a new scaled file.
   */
  public String resizeImage(String path, Double maxWidth, Double maxHeight, int imageQuality) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    // Bounds-only decode: fills outWidth and outHeight without allocating pixels.
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, options);
    float imageWidth = options.outWidth;
    float imageHeight = options.outHeight;

    DebugLog.log("width", imageWidth);
    DebugLog.log("height", imageHeight);
    if (imageWidth != -1.0f
        && imageHeight != -1.0f
        && (maxWidth != null || maxHeight != null || imageQuality < 100)) {
      try {
        String[] segments = path.split("/");
        String imageName = segments[segments.length - 1];
        double originalWidth = imageWidth;
        double originalHeight = imageHeight;

        double ratioOriginal = originalWidth / originalHeight;
        boolean hasWidth = maxWidth != null;
        boolean hasHeight = maxHeight != null;
        double width = originalWidth;
        // Each bound is rounded and never raises a side above its original, so a bound larger than
        // the image leaves that side as it is.
        if (hasWidth) {
          width = Math.min(width, Math.round(maxWidth.doubleValue()));
        }
        double height = originalHeight;
        if (hasHeight) {
          height = Math.min(height, Math.round(maxHeight.doubleValue()));
        }
        boolean resizeWidth = hasWidth && maxWidth.doubleValue() < originalWidth;
        boolean resizeHeight = hasHeight && maxHeight.doubleValue() < originalHeight;
        if (resizeWidth || resizeHeight) {
          // Keep the original aspect ratio within the requested bounds
          double widthForHeight = height * ratioOriginal;
          double heightForWidth = width / ratioOriginal;
          // Example, 4000x3000 with both maxima 1000: ratio 1.333 and heightForWidth 750, which is
          // not above 1000, so the result is 1000x750. With only maxHeight 500, heightForWidth
          // 3000 is above 500, so width becomes round(500*1.333) = 667.
          if (heightForWidth > height) {
            width = Math.round(widthForHeight);
          } else {
            height = Math.round(heightForWidth);
          }
        }

        imageWidth = (float) width;
        imageHeight = (float) height;
        DebugLog.log("width", imageWidth);
        DebugLog.log("height", imageHeight);

        BitmapFactory.Options opts = new BitmapFactory.Options();
        int requestedHeight = (int) imageHeight;
        int requestedWidth = (int) imageWidth;
        int height2 = options.outHeight;
        int width2 = options.outWidth;
        int inSampleSize = 1;

        // Double the sample size while the halved dimensions still cover the request
        if (height2 > requestedHeight || width2 > requestedWidth) {
          int halfHeight = height2 / 2;
          int halfWidth = width2 / 2;
          // Example, 4000x3000 to 1000x750: the halves are 2000x1500; size 1 passes and doubles to
          // 2, size 2 (1000x750) passes and doubles to 4, and size 4 (500) fails, so inSampleSize
          // is 4. This keeps the decoded size at or above the target.
          while (halfHeight / inSampleSize >= requestedHeight
              && halfWidth / inSampleSize >= requestedWidth) {
            inSampleSize *= 2;
          }
        }

        opts.inSampleSize = inSampleSize;
        Bitmap original = BitmapFactory.decodeFile(path, opts);
        // A failed decode falls back to the untouched source path instead of throwing.
        if (original == null) {
          return path;
        }

        // Both target sides hold whole numbers here, so the int conversion in saveScaledBitmap
        // drops nothing.
        File scaledFile =
            saveScaledBitmap(
                original, (double) imageWidth, (double) imageHeight, imageQuality, imageName);

        String toPath = scaledFile.getPath();
        // An Exif copy failure is only logged; the scaled file is still returned.
        try {
          ExifInterface exifSource = new ExifInterface(path);
          ExifInterface exifTarget = new ExifInterface(toPath);
          ExifHelper.copyExif(exifSource, exifTarget);
        } catch (Exception e) {
          android.util.Log.e("ImageResizer",
              "Error preserving Exif data on selected image: " + e);
        }
        return scaledFile.getPath();
      } catch (IOException ioException) {
        throw new RuntimeException(ioException);
      }
    }
    return path;
  }

  /**
   * The output name depends only on imageName, so a later call with the same name replaces the
   * earlier file. Bitmaps with alpha are written as PNG, where Android ignores the quality value,
   * and all others as JPEG at imageQuality. The whole compressed image is buffered in memory
   * before it is written.
   */
  public File saveScaledBitmap(
      Bitmap bitmap, Double width, Double height, int imageQuality, String imageName)
      throws IOException {
    Bitmap scaledBitmap =
        Bitmap.createScaledBitmap(bitmap, width.intValue(), height.intValue(), false);
    String scaledName = "/scaled_" + imageName;
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    boolean hasAlpha = scaledBitmap.hasAlpha();
    if (hasAlpha) {
      Log.d(
          "ImageResizer",
          "image_picker: compressing is not supported for type PNG. Returning the image with original quality");
    }
    scaledBitmap.compress(
        hasAlpha ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
        imageQuality,
        byteArrayOutputStream);
    File cacheDir = this.context.getCacheDir();
    // scaledName starts with a slash, but File(parent, child) still resolves it inside cacheDir.
    File outputFile = new File(cacheDir, scaledName);
    if (!outputFile.getParentFile().exists()) {
      outputFile.getParentFile().mkdirs();
    }
    FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
    // The finally block closes the stream even when the write fails; the exception then propagates
    // to the caller.
    try {
      fileOutputStream.write(byteArrayOutputStream.toByteArray());
    } finally {
      fileOutputStream.close();
    }
    return outputFile;
  }

  /**
   * A null argument leaves its existing key untouched, so earlier values survive. Paths are stored
   * as a set, which drops duplicates and order.
   */
  public void savePendingResult(ArrayList imagePaths, String errorCode, String errorMessage) {
    SharedPreferences.Editor edit =
        context
            .getSharedPreferences("flutter_image_picker_shared_preference", Context.MODE_PRIVATE)
            .edit();
    if (imagePaths != null) {
      edit.putStringSet("flutter_image_picker_image_path", new HashSet<String>(imagePaths));
    }
    if (errorCode != null) {
      edit.putString("flutter_image_picker_error_code", errorCode);
    }
    if (errorMessage != null) {
      edit.putString("flutter_image_picker_error_message", errorMessage);
    }
    edit.apply();
  }

  /**
   * Copies the content behind uri to external-files/cacheDirectoryName/fileName and returns that
   * path. It returns null for an empty directory name or any copy failure, and a null directory
   * name throws before any work.
   */
  public String copyUriToCacheDirectory(Uri uri, String cacheDirectoryName, String fileName) {
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cacheDirectoryName, "cacheDirectoryName");
    if (!cacheDirectoryName.equals("")) {
      Context applicationContext = this.context;
      File directory =
          new File(
              applicationContext.getExternalFilesDir(null)
                  + "/"
                  + cacheDirectoryName);
      if (!directory.exists()) {
        // mkdir creates only the final directory level.
        directory.mkdir();
      }
      File targetFile =
          new File(
              applicationContext.getExternalFilesDir(null)
                  + "/"
                  + cacheDirectoryName
                  + "/"
                  + fileName);
      // A file already at the target is returned as it is, without reading uri, even if the
      // content there has changed.
      if (targetFile.exists()) {
        Log.i("SYNC:", "Already exists: ".concat(fileName));
        return targetFile.getPath();
      }
      try {
        InputStream openInputStream = applicationContext.getContentResolver().openInputStream(uri);
        // A null stream from the resolver becomes an exception here, which the catch below
        // handles.
        kotlin.jvm.internal.Intrinsics.checkNotNull(openInputStream);
        try {
          FileOutputStream fileOutputStream = new FileOutputStream(targetFile);
          try {
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[1024];
            for (int read = openInputStream.read(buffer);
                read != -1;
                read = openInputStream.read(buffer)) {
              fileOutputStream.write(buffer, 0, read);
            }
          } finally {
            fileOutputStream.close();
          }
        } finally {
          openInputStream.close();
        }
      } catch (Exception e) {
        String message = String.valueOf(e.getMessage());
        kotlin.jvm.internal.Intrinsics.checkNotNull(message);
        Log.e("SYNC_COPY_EXCEPTION", message);
        // Deletes the partial file so that the exists check above does not later treat it as a
        // finished copy.
        targetFile.delete();
        return null;
      }
      return targetFile.getPath();
    }
    return null;
  }

  /**
   * Supplies the ConnectivityManager system service, which getSystemService can return as null.
   */
  @Override
  public Object get() {
    return (ConnectivityManager)
        context.getSystemService(Context.CONNECTIVITY_SERVICE);
  }

  /**
   * Types 1 to 3 pass this delegate to a UriLoader. Types 5 and 6 build a registry loader from
   * Integer to AssetFileDescriptor or InputStream and wrap that loader. Types 4 and 7 give an
   * AssetLoader with 0 or 1, and any other value, including 13 and 14 from the other constructors,
   * gives an AssetLoader with 2.
   */
  @Override
  public ModelLoader createModelLoader(ModelLoaderRegistry modelLoaderRegistry) {
    switch (this.pickerType) {
      case 1:
        return new UriLoader(context, this);
      case 2:
        return new UriLoader(context, this);
      case 3:
        return new UriLoader(context, this);
      case 4:
        return new AssetLoader(context, 0);
      case 5:
        ModelLoader descriptorLoader =
            modelLoaderRegistry.build(
                Integer.class, AssetFileDescriptor.class);
        return new UriLoader(context, descriptorLoader);
      case 6:
        ModelLoader streamLoader =
            modelLoaderRegistry.build(
                Integer.class, InputStream.class);
        return new UriLoader(context, streamLoader);
      case 7:
        return new AssetLoader(context, 1);
      default:
        return new AssetLoader(context, 2);
    }
  }
}
