package be;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.calmemex.android.R;
import com.calmemex.android.enums.Font;
import com.google.android.material.snackbar.Snackbar;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;

import calendar.PersianCalendar;
import dialog.DatePickerDialog;
import fileform.AlertStyle;
import com.calmemex.android.lib.materialIcons.MaterialIconView;

/** Static helpers that the screens, views and data classes share. */
public final class UiUtils {

    private static Context context;
    private static final EnumMap<Font, Typeface> TYPEFACES = new EnumMap<>(Font.class);

    private UiUtils() {
    }

    /** Keeps the application context for the helpers that take none. */
    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    private static Context context() {
        if (context == null)
            throw new IllegalStateException("UiUtils.initialize was not called");
        return context;
    }

    // ---- sizes and screens ----

    public static int dpToPx(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context().getResources().getDisplayMetrics()));
    }

    public static boolean isTablet(Context ctx) {
        return (ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isLandscape(Context ctx) {
        return ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Hides (or shows again) the status and navigation bars. */
    public static void setFullScreen(Activity activity, boolean fullScreen) {
        WindowInsetsControllerCompat controller =
                WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView());
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            controller.hide(WindowInsetsCompat.Type.systemBars());
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            controller.show(WindowInsetsCompat.Type.systemBars());
        }
    }

    /** Lets the screen draw under a transparent status bar (or gives the bar back its own colour). */
    public static void visibleTransparentStatusBar(Activity activity, boolean transparent) {
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), !transparent);
        if (transparent)
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    // ---- resources ----

    public static int getColor(int colorRes, Context ctx) {
        return ContextCompat.getColor(ctx, colorRes);
    }

    /** The typeface of a font kept in assets/fonts, loaded once. */
    public static Typeface getTypeface(Font font) {
        Typeface typeface = TYPEFACES.get(font);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context().getAssets(), fontFile(font));
            TYPEFACES.put(font, typeface);
        }
        return typeface;
    }

    private static String fontFile(Font font) {
        switch (font) {
            case IRAN_YEKAN_BOLD:
                return "fonts/iran_yekan_bold.ttf";
            case IRAN_YEKAN_FARSI_NUMBERS:
                return "fonts/iran_yekan_farsi_numbers.ttf";
            case MATERIAL:
                return "fonts/materialdesignicons.ttf";
            default:
                return "fonts/iran_yekan_regular.ttf";
        }
    }

    /** A Material Design Icons glyph (code point such as "F0132") drawn in a colour, sizeDp square. */
    public static Drawable iconDrawable(Context ctx, String code, int color, int sizeDp) {
        int resolved = color;
        try {
            resolved = ContextCompat.getColor(ctx, color);
        } catch (Exception ignored) {
            // already a colour value
        }
        return new BitmapDrawable(ctx.getResources(),
                MaterialIconView.render(ctx, code, resolved, dpToPx(sizeDp)));
    }

    /** A map pin (the map-marker glyph) in a colour resource, sizeDp square. */
    public static android.graphics.Bitmap createMarkerBitmap(Context ctx, int colorRes, int sizeDp) {
        return MaterialIconView.render(ctx, "F034E", ContextCompat.getColor(ctx, colorRes), dpToPx(sizeDp));
    }

    // ---- messages ----

    public static void showToast(int messageRes, Context ctx) {
        Toast.makeText(ctx, messageRes, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(int messageRes, Activity activity) {
        showMessage(activity.getString(messageRes), activity, false, null);
    }

    public static void showMessage(String message, Activity activity) {
        showMessage(message, activity, false, null);
    }

    /** Shows a message at the bottom of the screen; {@code longer} keeps it up longer. */
    public static void showMessage(String message, Activity activity, boolean longer, AlertStyle style) {
        if (activity == null || message == null)
            return;
        activity.runOnUiThread(() -> {
            View root = activity.findViewById(android.R.id.content);
            if (root == null) {
                Toast.makeText(activity, message, longer ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
                return;
            }
            Snackbar snackbar = Snackbar.make(root, message, longer ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT);
            if (style == AlertStyle.SUCCESS)
                snackbar.getView().setBackgroundColor(Color.parseColor("#2E7D32"));
            else if (style == AlertStyle.ERROR)
                snackbar.getView().setBackgroundColor(Color.parseColor("#C62828"));
            snackbar.show();
        });
    }

    /** The unique work that checks the reminders (ReminderWorkerService). */
    public static final String REMINDER_WORK = "reminder_check";

    /** Runs ReminderWorkerService again in a minute, in place of a run already waiting. */
    public static void scheduleReminders(Context context) {
        androidx.work.OneTimeWorkRequest request = new androidx.work.OneTimeWorkRequest.Builder(
                com.calmemex.android.service.ReminderWorkerService.class)
                .setInitialDelay(1, java.util.concurrent.TimeUnit.MINUTES)
                .build();
        androidx.work.WorkManager.getInstance(context).enqueueUniqueWork(REMINDER_WORK,
                androidx.work.ExistingWorkPolicy.REPLACE, request);
    }

    /** Cancels the reminder check that waits to run. */
    public static void stopReminders(Context context) {
        androidx.work.WorkManager.getInstance(context).cancelUniqueWork(REMINDER_WORK);
    }

    /** Reloads the state that the screens read (account, settings) after a sync wrote rows. */
    public static void refresh(Context context) {
        AppState.refreshCurrentUser();
        AppState.notifyChanged();
    }

    /** A server's error message, shown in the error style. */
    public static void showError(String message, Activity activity) {
        showMessage(message, activity, true, AlertStyle.ERROR);
    }

    /** Opens the Jalali date picker at {@code time}; {@code title} replaces the picker's own when given. */
    public static void ShowDatePicker(Activity activity, long time, String title, DatePickerDialog.Listener listener) {
        PersianCalendar initial = new PersianCalendar();
        initial.setTimeInMillis(time);
        DatePickerDialog picker = DatePickerDialog.newInstance(activity);
        picker.initialDate = initial;
        picker.minYear = 1350;
        picker.maxYear = new PersianCalendar().year + 10;
        picker.listener = listener;
        picker.build();
        if (title != null)
            picker.dialog.setTitle(title);
        picker.show();
    }

    /** The touch feedback of a tapped control. */
    public static void handleClick(View view) {
        view.performHapticFeedback(android.view.HapticFeedbackConstants.VIRTUAL_KEY);
    }

    public static void hideKeyboard(View view) {
        if (view == null)
            return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Ends a long task's busy state: the screen may turn off again. */
    public static void endBusyState(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    // ---- system ----

    public static boolean hasPermission(Context ctx, String permission) {
        return ContextCompat.checkSelfPermission(ctx, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isAppInBackground(Context ctx) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null)
            return true;
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null)
            return true;
        for (ActivityManager.RunningAppProcessInfo process : processes)
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName.equals(ctx.getPackageName()))
                return false;
        return true;
    }

    // ---- text and numbers ----

    /** A mobile number as the login screen takes it: 09 and nine more digits. */
    public static boolean isValidMobile(String mobile) {
        return mobile != null && mobile.matches("^09\\d{9}$");
    }

    public static boolean isNonEmpty(String value) {
        return value != null && !value.trim().isEmpty();
    }

    public static boolean isNumber(String value) {
        if (!isNonEmpty(value))
            return false;
        try {
            Double.parseDouble(removeCommas(normalize(value)));
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static String removeCommas(String value) {
        return value == null ? null : value.replace(",", "").replace("٬", "");
    }

    /** Persian and Arabic digits become Latin ones; Arabic yeh and kaf become their Persian forms. */
    public static String normalize(String value) {
        if (value == null)
            return null;
        StringBuilder builder = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            if (c >= '۰' && c <= '۹')
                c = (char) ('0' + (c - '۰'));
            else if (c >= '٠' && c <= '٩')
                c = (char) ('0' + (c - '٠'));
            else if (c == 'ي')
                c = 'ی';
            else if (c == 'ك')
                c = 'ک';
            builder.append(c);
        }
        return builder.toString();
    }

    /** A request's JSON text as sent: digits and letters normalized (see {@link #normalize}). */
    public static String normalizeJson(String json) {
        return normalize(json);
    }

    /** A hand-built request's JSON text, normalized like {@link #normalizeJson} before it is parsed and sent. */
    public static String prepareJson(String json) {
        return normalizeJson(json);
    }

    /** Digits grouped by thousands: "1250000" -> "1,250,000". Text that is no number is returned as it is. */
    /** An amount of money with its unit, e.g. "1,500,000 Rials". */
    public static String formatAmount(long amount) {
        return formatNumber(String.valueOf(amount)) + " " + context().getString(com.calmemex.android.R.string.rial);
    }

    /** A sum given as digits, formatted as {@link #formatAmount}. */
    public static String formatSumAmount(String sum) {
        return formatAmount(Long.parseLong(sum));
    }

    public static String formatNumber(String value) {
        if (!isNumber(value))
            return value;
        return new DecimalFormat("#,###.##", DecimalFormatSymbols.getInstance(Locale.US))
                .format(Double.parseDouble(removeCommas(normalize(value))));
    }

    /**
     * Plain digits without a zero fraction: 1200.0 -> "1200", 2.5 -> "2.5"; null -> "". Callers parse
     * the result back (File's filters, Long.parseLong), so it has no grouping.
     */
    public static String formatNumber(Number value) {
        if (value == null)
            return "";
        if (value instanceof Long || value instanceof Integer)
            return value.toString();
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(value.doubleValue());
    }

    public static String formatDigits(String value) {
        return formatNumber(value);
    }

    public static String formatCurrency(String value) {
        return formatNumber(value);
    }

    /** The icon of a calmemex list of the given colour. */
    public static int getColorIconRes(int color) {
        return R.drawable.img_zoonkan_color;
    }

    private static final int[] SHELVES_COLORS = {R.color.shelves_color_0, R.color.shelves_color_1,
            R.color.shelves_color_2, R.color.shelves_color_3, R.color.shelves_color_4, R.color.shelves_color_5,
            R.color.shelves_color_6, R.color.shelves_color_7};

    /** A shelf's banner colour by its number (1-7; 0 is none), as the shelf editor's circles give it. */
    public static int getShelvesColor(int bannerColor) {
        int index = bannerColor >= 0 && bannerColor < SHELVES_COLORS.length ? bannerColor : 0;
        return ContextCompat.getColor(context(), SHELVES_COLORS[index]);
    }

    /** The colour of a calmemex list's number (0-7), for its title bar. */
    public static int colorBackground(int color) {
        return SHELVES_COLORS[color >= 0 && color < SHELVES_COLORS.length ? color : 0];
    }

    private static final int[] SHELVES_IMAGES = {R.drawable.img_shelves_0, R.drawable.img_shelves_1,
            R.drawable.img_shelves_2, R.drawable.img_shelves_3, R.drawable.img_shelves_4, R.drawable.img_shelves_5,
            R.drawable.img_shelves_6, R.drawable.img_shelves_7, R.drawable.img_shelves_8, R.drawable.img_shelves_9,
            R.drawable.img_shelves_10};

    /** The cover image of a shelf type (0-10, the shelf editor's slider pages). */
    public static int getShelvesImageUrl(int type) {
        return SHELVES_IMAGES[type >= 0 && type < SHELVES_IMAGES.length ? type : 0];
    }

    private static final int[] WALLPAPERS = {R.drawable.img_wallpaper_0, R.drawable.img_wallpaper_1,
            R.drawable.img_wallpaper_2, R.drawable.img_wallpaper_3, R.drawable.img_wallpaper_4, R.drawable.img_wallpaper_5,
            R.drawable.img_wallpaper_6, R.drawable.img_wallpaper_7, R.drawable.img_wallpaper_8, R.drawable.img_wallpaper_9,
            R.drawable.img_wallpaper_10, R.drawable.img_wallpaper_11, R.drawable.img_wallpaper_12, R.drawable.img_wallpaper_13,
            R.drawable.img_wallpaper_14, R.drawable.img_wallpaper_15, R.drawable.img_wallpaper_16, R.drawable.img_wallpaper_17};

    /** ShelvesList's wall by its number (0-17, the settings' wallpaper). */
    public static int wallpaperDrawable(int wallpaper) {
        return WALLPAPERS[wallpaper >= 0 && wallpaper < WALLPAPERS.length ? wallpaper : 0];
    }

    /** A moment as a filter value: its date in digits. */
    public static String formatTime(long millis) {
        DateFormatter formatter = new DateFormatter();
        formatter.setTime(millis);
        return formatter.format(com.calmemex.android.enums.DateType.DIGIT_WITHOUT_HOUR);
    }

    /** This device's id (Android's ANDROID_ID). */
    public static String getDeviceId(Context ctx) {
        return android.provider.Settings.Secure.getString(ctx.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }

    public static String roundToString(double value) {
        return String.valueOf(Math.round(value));
    }

    /** The value less {@code percent} per cent, rounded, as text. */
    public static String lowerBound(int percent, String value) {
        double v = isNumber(value) ? Double.parseDouble(removeCommas(normalize(value))) : 0;
        return String.format(Locale.US, "%d", Math.round(v * (100 - percent) / 100.0));
    }

    /** The value plus {@code percent} per cent, rounded, as text. */
    public static String upperBound(int percent, String value) {
        double v = isNumber(value) ? Double.parseDouble(removeCommas(normalize(value))) : 0;
        return String.format(Locale.US, "%d", Math.round(v * (100 + percent) / 100.0));
    }

    /** Copies a media file into the public gallery folder (MediaViewer's download button). */
    public static void saveToPublicStorage(Context context, String path) throws java.io.IOException {
        java.io.File source = new java.io.File(util.FileCopier.isAbsolute(path) ? path : util.FileCopier.toAbsolute(path));
        try (java.io.FileInputStream in = new java.io.FileInputStream(source);
             java.io.FileOutputStream out = new java.io.FileOutputStream(
                     new java.io.File(util.FileCopier.getGalleryDirectory(), source.getName()))) {
            util.FileCopier.copy(in, out);
        }
    }
}
