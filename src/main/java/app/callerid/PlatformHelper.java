/*
 * Static wrappers that each make one Android platform call and return its result. They keep no
 * state and need no instance.
 */
package app.callerid;

import app.service.ServiceConnectionAdapter;

import android.content.Context;
import android.content.Intent;
import android.hardware.HardwareBuffer;

import java.util.concurrent.Executor;

// Thin wrappers around platform APIs.

public abstract class PlatformHelper {
  public static android.content.Intent createScreeningRoleIntent(
      android.app.role.RoleManager roleManager) {
    return roleManager.createRequestRoleIntent(
        android.app.role.RoleManager.ROLE_CALL_SCREENING);
  }

  /**
   * Only the bottom is set, to keyboardBottom; the other three sides are zero.
   */
  public static android.graphics.Insets bottomInsets(int keyboardBottom) {
    return android.graphics.Insets.of(0, 0, 0, keyboardBottom);
  }

  /**
   * Allows up to three RGBA_8888 images, whose buffers the GPU can both sample and render into.
   */
  public static android.media.ImageReader createImageReader(int width, int height) {
    return android.media.ImageReader.newInstance(
        width,
        height,
        android.graphics.PixelFormat.RGBA_8888,
        3,
        HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE | HardwareBuffer.USAGE_GPU_COLOR_OUTPUT);
  }

  public static void noop() {}

  public static void setCapturePolicy(android.media.AudioAttributes.Builder builder, int policy) {
    builder.setAllowedCapturePolicy(policy);
  }

  public static void hideSurface(
      android.view.SurfaceControl.Transaction transaction,
      android.view.SurfaceControl surfaceControl) {
    transaction.setVisibility(surfaceControl, false);
  }

  public static void disableStatusBarContrast(android.view.Window window) {
    // This setter exists from API 29 on.
    window.setStatusBarContrastEnforced(false);
  }

  public static boolean bindServiceCompat(
      Context context,
      Intent service,
      Executor executor,
      ServiceConnectionAdapter connection) {
    return context.bindService(
        service,
        4225,
        executor,
        connection);
  }

  /**
   * ImageFormat.PRIVATE with up to seven images, flagged for GPU sampling only. The CPU cannot
   * read the planes of PRIVATE images.
   */
  public static android.media.ImageReader createYuvImageReader(int width, int height) {
    return android.media.ImageReader.newInstance(
        width,
        height,
        android.graphics.ImageFormat.PRIVATE,
        7,
        HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE);
  }
}
