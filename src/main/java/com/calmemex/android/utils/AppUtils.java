package com.calmemex.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.calmemex.android.API.Models.Login;
import com.calmemex.android.API.Models.User;
import com.calmemex.android.API.RequestModels.Agent;
import com.calmemex.android.Items.PairItem;
import com.calmemex.android.common.AppConfig;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * g3's shared helpers: the stored login (user, token, agent) of the active account, typefaces,
 * messages, number and Persian date formatting, and the upload request parts.
 *
 * The login is kept in PairStore per account slot: the keys of slot 0 have no prefix, those of the
 * second and third accounts start with "second_" and "third_" ("current_user_index" names the
 * active slot: "", "second" or "third"). Each slot holds user_object (the user, JSON), agent_data
 * (the agent, JSON), token, user_id, is_agent and userType.
 */
public class AppUtils {

    private static final Gson GSON = new Gson();
    private static final Typeface[] TYPEFACES = new Typeface[3];
    private static final String[] FONTS = {
            "fonts/iran_yekan_regular.ttf", "fonts/iran_yekan_farsi_numbers.ttf", "fonts/iran_yekan_bold.ttf"};

    private static Context appContext;
    /** The active account's login, read from the store once and shared until clearCache. */
    private static Login.Data login;
    /** The picture that prepareImage wrote for the running upload. */
    private static File uploadFile;

    // ---------------------------------------------------------------- stored login

    /** Reads the active account's login and sets AppConfig.isAgent from it. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        getLoginInfo(context);
    }

    /** "" for slot 0, "second" and "third" for the next two accounts. */
    public static String userPrefix(int index) {
        switch (index) {
            case 1:
                return "second";
            case 2:
                return "third";
        }
        return "";
    }

    /** The key prefix of the active slot: "", "second_" or "third_". */
    private static String activePrefix(Context context) {
        PairItem index = PairStore.get("current_user_index", context);
        return index == null || index.getValue() == null || index.getValue().length() == 0 ? "" : index.getValue() + "_";
    }

    private static String read(Context context, String key) {
        PairItem item = PairStore.get(key, context);
        return item == null ? null : item.getValue();
    }

    private static void write(Context context, String key, String value) {
        if (value == null) PairStore.remove(key, context);
        else PairStore.put(PairItem.getInstance().setKey(key).setValue(value), context);
    }

    /**
     * The active account's login: token, user id, user and agent. Never null: with nothing stored
     * its fields are null.
     */
    public static Login.Data getLoginInfo(Context context) {
        if (appContext == null) appContext = context.getApplicationContext();
        if (login == null) {
            String p = activePrefix(context);
            String user = read(context, p + "user_object");
            String agent = read(context, p + "agent_data");
            login = new Login.Data()
                    .setToken(read(context, p + "token"))
                    .setUserId(read(context, p + "user_id"))
                    .setUser(user == null ? null : GSON.fromJson(user, User.Data.class))
                    .setAgent(agent == null ? null : GSON.fromJson(agent, Agent.class));
            AppConfig.isAgent = "true".equals(read(context, p + "is_agent"));
        }
        return login;
    }

    /** The active account's user (the object the screens change in place), or null. */
    public static User.Data getUser(Context context) {
        return getLoginInfo(context).getUser();
    }

    /** True once a login has been stored and not signed out. */
    public static boolean isLoggedIn(Context context) {
        return "true".equals(read(context, "is_login")) && getLoginInfo(context).getToken() != null;
    }

    /**
     * Stores a login reply into the active slot and makes it the shared login. An agent login
     * (one that carries an agent) marks the slot as an agent's.
     */
    public static void saveLogin(Context context, Login.Data data) {
        String p = activePrefix(context);
        write(context, p + "token", data.getToken());
        write(context, p + "user_id", data.getUserId());
        write(context, p + "user_object", data.getUser() == null ? null : GSON.toJson(data.getUser()));
        write(context, p + "agent_data", data.getAgent() == null ? null : GSON.toJson(data.getAgent()));
        write(context, p + "is_agent", data.getAgent() != null ? "true" : "false");
        write(context, p + "userType", data.getUser() != null ? data.getUser().getType() + ""
                : data.getAgent() != null ? data.getAgent().getUserType() + "" : null);
        write(context, "is_login", "true");
        if (PairStore.get("user_count", context) == null) write(context, "user_count", "1");
        login = null;
        getLoginInfo(context);
    }

    /** Stores a fresh copy of the active account's user (the user-info reply). */
    public static void saveUser(Context context, User.Data user) {
        write(context, activePrefix(context) + "user_object", GSON.toJson(user));
        getLoginInfo(context).setUser(user);
    }

    /** Stores a fresh copy of the active account's agent (the agent-info reply). */
    public static void saveAgent(Context context, Agent agent) {
        write(context, activePrefix(context) + "agent_data", GSON.toJson(agent));
        getLoginInfo(context).setAgent(agent);
    }

    /** Drops the shared login, so the next read takes the (possibly switched) active slot. */
    public static void clearCache(Context context) {
        login = null;
    }

    /** The full name stored in a slot ("" or "second_"/"third_"): the user's, else the agent's. */
    public static String getUserName(Context context, String prefix) {
        String user = read(context, prefix + "user_object");
        if (user != null) return GSON.fromJson(user, User.Data.class).getFullName();
        String agent = read(context, prefix + "agent_data");
        return agent == null ? null : GSON.fromJson(agent, Agent.class).getFullName();
    }

    /** The picture name stored in a slot: the user's, else the agent's. */
    public static String getUserAvatar(Context context, String prefix) {
        String user = read(context, prefix + "user_object");
        if (user != null) return GSON.fromJson(user, User.Data.class).getImage();
        String agent = read(context, prefix + "agent_data");
        return agent == null ? null : GSON.fromJson(agent, Agent.class).getImage();
    }

    /** The user id stored in a slot. */
    public static String getUserId(Context context, String prefix) {
        return read(context, prefix + "user_id");
    }

    // ---------------------------------------------------------------- look

    /** 0 regular, 1 Persian digits, 2 bold; read once from the assets. */
    public static Typeface getTypeface(int index, Context context) {
        if (TYPEFACES[index] == null)
            TYPEFACES[index] = Typeface.createFromAsset(context.getAssets(), FONTS[index]);
        return TYPEFACES[index];
    }

    public static float dpToPx(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int getColor(int colorRes, Context context) {
        return ContextCompat.getColor(context, colorRes);
    }

    // ---------------------------------------------------------------- messages

    public static void showMessage(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /** An empty snackbar on the activity's content, shown by the show* calls below. */
    public static Snackbar createSnackbar(Activity activity) {
        return Snackbar.make(activity.findViewById(android.R.id.content), "", Snackbar.LENGTH_INDEFINITE);
    }

    public static void showSnackbar(Snackbar snackbar) {
        snackbar.show();
    }

    public static void showSnackbarMessage(Snackbar snackbar, String message) {
        snackbar.setText(message);
        snackbar.show();
    }

    /** The voice search's prompt while the recognizer hears speech. */
    public static void showListeningSnackbar(Snackbar snackbar) {
        showSnackbarMessage(snackbar, "در حال گوش دادن...");
    }

    // ---------------------------------------------------------------- device

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity, String permission, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // ---------------------------------------------------------------- numbers

    /** Digits grouped by threes with commas: "1250000" gives "1,250,000"; other text is returned as is. */
    public static String formatPrice(String value) {
        if (value == null) return null;
        String digits = value.trim().replace(",", "");
        boolean negative = digits.startsWith("-");
        if (negative) digits = digits.substring(1);
        if (digits.isEmpty() || !digits.matches("[0-9]+")) return value;
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && (digits.length() - i) % 3 == 0) out.append(',');
            out.append(digits.charAt(i));
        }
        return (negative ? "-" : "") + out;
    }

    /** formatPrice followed by the currency, for the upper end of a price range. */
    public static String formatAmountWithSuffix(String value) {
        return formatPrice(value) + " تومان";
    }

    // ---------------------------------------------------------------- Persian dates

    /** A day of the Persian (solar hijri) calendar. */
    public static class PersianDate {
        private final int year;
        private final int month;
        private final int day;

        public PersianDate(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        public int getYear() {
            return year;
        }

        public int getMonth() {
            return month;
        }

        public int getDay() {
            return day;
        }

        /** yyyy/MM/dd, e.g. 1403/01/05. */
        public String format() {
            return String.format(java.util.Locale.US, "%04d/%02d/%02d", year, month, day);
        }

        @Override
        public String toString() {
            return format();
        }
    }

    /** The Persian day of a moment, in the device's time zone. */
    public static PersianDate toPersianDate(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int[] j = gregorianToPersian(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
        return new PersianDate(j[0], j[1], j[2]);
    }

    public static String formatPersianDate(long millis) {
        return toPersianDate(millis).format();
    }

    /** Day count of the Persian arithmetic below on 1970-01-01. */
    private static final long PERSIAN_EPOCH_OFFSET = 1075195L;

    /**
     * Gregorian year, month (1-12), day to Persian {year, month, day}: 33-year cycles of 12053
     * days, within them 4-year groups of 1461 days whose first year is the leap one.
     */
    public static int[] gregorianToPersian(int gy, int gm, int gd) {
        long days = daysFromCivil(gy, gm, gd) + PERSIAN_EPOCH_OFFSET;
        long jy = -1595 + 33 * Math.floorDiv(days, 12053L);
        days = Math.floorMod(days, 12053L);
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int jm = days < 186 ? (int) (1 + days / 31) : (int) (7 + (days - 186) / 30);
        int jd = days < 186 ? (int) (1 + days % 31) : (int) (1 + (days - 186) % 30);
        return new int[]{(int) jy, jm, jd};
    }

    /** Persian year, month (1-12), day to Gregorian {year, month (1-12), day}. */
    public static int[] persianToGregorian(int jy, int jm, int jd) {
        long y = jy + 1595;
        long r = Math.floorMod(y, 33L);
        long days = 12053L * Math.floorDiv(y, 33L) + 1461L * (r / 4) + (r % 4 == 0 ? 0 : 366 + 365 * (r % 4 - 1));
        days += (jm < 7 ? (jm - 1) * 31L : 186 + (jm - 7) * 30L) + jd - 1;
        return civilFromDays(days - PERSIAN_EPOCH_OFFSET);
    }

    /** Days since 1970-01-01 of a proleptic Gregorian date. */
    private static long daysFromCivil(long y, long m, long d) {
        y -= m <= 2 ? 1 : 0;
        long era = Math.floorDiv(y, 400L);
        long yoe = y - era * 400;
        long doy = (153 * (m + (m > 2 ? -3 : 9)) + 2) / 5 + d - 1;
        long doe = yoe * 365 + yoe / 4 - yoe / 100 + doy;
        return era * 146097 + doe - 719468;
    }

    private static int[] civilFromDays(long z) {
        z += 719468;
        long era = Math.floorDiv(z, 146097L);
        long doe = z - era * 146097;
        long yoe = (doe - doe / 1460 + doe / 36524 - doe / 146096) / 365;
        long y = yoe + era * 400;
        long doy = doe - (365 * yoe + yoe / 4 - yoe / 100);
        long mp = (5 * doy + 2) / 153;
        long d = doy - (153 * mp + 2) / 5 + 1;
        long m = mp + (mp < 10 ? 3 : -9);
        return new int[]{(int) (y + (m <= 2 ? 1 : 0)), (int) m, (int) d};
    }

    // ---------------------------------------------------------------- uploads

    /**
     * Writes the picture at path as a JPEG of at most 1280 px a side into the app's cache for the
     * upload, and answers that copy's path (the picture itself when it can't be read).
     */
    public static String prepareImage(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null || appContext == null) return path;
        float scale = Math.min(1f, 1280f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale < 1f)
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        File out = new File(appContext.getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        }
        uploadFile = out;
        return out.getPath();
    }

    /**
     * The upload's fields as one "json" part (as every request carries them): the account's token
     * and ids, the picture's table (Storage.TYPE_*), the row it belongs to and its crop origin.
     */
    public static Map<String, RequestBody> createUploadParams(Context context, Long entityId, Long parentId,
                                                              Integer orginX, Integer orginY, int tableName) {
        Login.Data data = getLoginInfo(context);
        Map<String, Object> fields = new HashMap<>();
        fields.put("token", data.getToken());
        fields.put("user_id", AppConfig.isAgent && data.getAgent() != null ? data.getAgent().getUserId() + "" : data.getUserId());
        if (AppConfig.isAgent && data.getAgent() != null) fields.put("agent_id", data.getAgent().getId());
        fields.put("table_name", tableName);
        fields.put("entity_id", entityId);
        fields.put("parent_id", parentId);
        fields.put("orgin_x", orginX);
        fields.put("orgin_y", orginY);
        Map<String, RequestBody> params = new HashMap<>();
        params.put("json", RequestBody.create(GSON.toJson(fields), MediaType.parse("text/plain")));
        return params;
    }

    /** The picture file at path as the multipart part named partName. */
    public static MultipartBody.Part createFilePart(String path, Context context, String partName) {
        File file = new File(path);
        return MultipartBody.Part.createFormData(partName, file.getName(),
                RequestBody.create(file, MediaType.parse("image/jpeg")));
    }

    /** Deletes the copy that prepareImage wrote, once the server has the picture. */
    public static void finishUpload() {
        if (uploadFile != null) uploadFile.delete();
        uploadFile = null;
    }
}
