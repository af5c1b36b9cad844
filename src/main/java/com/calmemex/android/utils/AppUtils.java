package com.calmemex.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.calmemex.android.API.Models.Login;
import com.calmemex.android.API.Models.User;
import com.calmemex.android.API.RequestModels.Agent;
import com.calmemex.android.Database.FormField;
import com.calmemex.android.Items.PairItem;
import com.calmemex.android.R;
import com.calmemex.android.common.AppConfig;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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

    /** Reads the active account's login and sets AppConfig's role flags (isAgent and the rest) from it. */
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
            setRoles(login);
        }
        return login;
    }

    /**
     * The account's role flags from its login: a user's own login is the owner (and manager of
     * its agents); an agent's userType 2 is an admin (who assigns agents), 1 a secretary; its
     * file switches make it read-only (no add, edit or delete) or restricted (no delete), and all
     * three let it manage files; the user's business name makes a business. Nothing in the login
     * tells a supervisor, so isSupervisor stays false.
     */
    private static void setRoles(Login.Data data) {
        User.Data user = data.getUser();
        Agent agent = AppConfig.isAgent ? data.getAgent() : null;
        boolean add = agent != null && Boolean.TRUE.equals(agent.getFileAdd());
        boolean edit = agent != null && Boolean.TRUE.equals(agent.getFileEdit());
        boolean delete = agent != null && Boolean.TRUE.equals(agent.getFileDelete());
        AppConfig.isOwner = !AppConfig.isAgent && user != null;
        AppConfig.isManager = AppConfig.isOwner;
        AppConfig.isAdmin = agent != null && agent.getUserType() == 2;
        AppConfig.isSecretary = agent != null && agent.getUserType() == 1;
        AppConfig.hasBusiness = user != null && user.getBusinessName() != null && user.getBusinessName().length() > 0;
        AppConfig.isBusiness = AppConfig.hasBusiness;
        AppConfig.isBusinessOwner = AppConfig.isOwner && AppConfig.hasBusiness;
        AppConfig.isBusinessAgent = AppConfig.isAgent && AppConfig.hasBusiness;
        AppConfig.canAssignAgents = AppConfig.isAdmin;
        AppConfig.canManageFiles = add && edit && delete;
        AppConfig.isReadOnly = agent != null && !add && !edit && !delete;
        AppConfig.isRestricted = agent != null && !delete;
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

    /** The full name stored in a slot ("" or "second_"/"third_"): an agent slot's agent, else its user. */
    public static String getUserName(Context context, String prefix) {
        String agent = "true".equals(read(context, prefix + "is_agent")) ? read(context, prefix + "agent_data") : null;
        if (agent != null) return GSON.fromJson(agent, Agent.class).getFullName();
        String user = read(context, prefix + "user_object");
        return user == null ? null : GSON.fromJson(user, User.Data.class).getFullName();
    }

    /** The picture name stored in a slot: an agent slot's agent, else its user. */
    public static String getUserAvatar(Context context, String prefix) {
        String agent = "true".equals(read(context, prefix + "is_agent")) ? read(context, prefix + "agent_data") : null;
        if (agent != null) return GSON.fromJson(agent, Agent.class).getImage();
        String user = read(context, prefix + "user_object");
        return user == null ? null : GSON.fromJson(user, User.Data.class).getImage();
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

    /** The Persian date, and with withTime its time as " HH:mm" (a reminder's date). */
    public static String formatDate(long millis, boolean withTime) {
        if (!withTime) return formatPersianDate(millis);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return formatPersianDate(millis) + String.format(java.util.Locale.US, " %02d:%02d",
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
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
        JsonObject fields = identity(context);
        fields.addProperty("table_name", tableName);
        fields.addProperty("entity_id", entityId);
        fields.addProperty("parent_id", parentId);
        fields.addProperty("orgin_x", orginX);
        fields.addProperty("orgin_y", orginY);
        Map<String, RequestBody> params = new HashMap<>();
        params.put("json", RequestBody.create(fields.toString(), MediaType.parse("text/plain")));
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
    // ---------------------------------------------------------------- request bodies

    /** The account's part of every request: token and user id, and the agent id for an agent. */
    public static JsonObject identity(Context context) {
        Login.Data data = getLoginInfo(context);
        JsonObject json = new JsonObject();
        json.addProperty("token", data.getToken());
        json.addProperty("platform", 1);
        if (AppConfig.isAgent && data.getAgent() != null) {
            json.addProperty("user_id", data.getAgent().getUserId());
            json.addProperty("agent_id", data.getAgent().getId());
        } else
            json.addProperty("user_id", data.getUserId());
        return json;
    }

    /** A form value: whole numbers without a leading zero go as numbers, other text (phones) as text. */
    private static void put(JsonObject json, String key, String value) {
        if (value != null && value.matches("0|-?[1-9][0-9]{0,15}")) json.addProperty(key, Long.parseLong(value));
        else json.addProperty(key, value);
    }

    /**
     * A file's body for the add/edit endpoints: the account, each checked item (true, or its
     * count), each typed value, the deal type (trade_id), the file's id when it is edited and its
     * hashtags.
     */
    public static String buildFileData(Context context, List<PairItem> selectedItems, List<PairItem> formValues,
                                       int dealType, Long fileId, List<Long> hashtagIds) {
        JsonObject json = identity(context);
        for (PairItem item : selectedItems) {
            if (item.getValue() == null) json.addProperty(item.getKey(), true);
            else put(json, item.getKey(), item.getValue());
        }
        for (PairItem item : formValues) put(json, item.getKey(), item.getValue());
        json.addProperty("trade_id", dealType);
        if (fileId != null) json.addProperty("id", fileId);
        JsonArray tags = new JsonArray();
        if (hashtagIds != null) for (Long id : hashtagIds) tags.add(id);
        json.add("hashtag_ids", tags);
        return json.toString();
    }

    /**
     * A search's body: the account, property and deal type, the page, the filters (Filter.FilterEntry
     * as key, value, value2) and, when not 0, the shelf, group and zoonkan that it is limited to.
     */
    public static String buildSearchRequest(Context context, int propertyType, int dealType, List<?> filters, int page,
                                            int pageSize, long shelfId, long groupId, long zoonkanId) {
        JsonObject json = identity(context);
        json.addProperty("property_id", propertyType);
        json.addProperty("trade_id", dealType);
        json.addProperty("page", page);
        json.addProperty("page_size", pageSize);
        json.add("filters", GSON.toJsonTree(filters));
        if (shelfId != 0) json.addProperty("shelf_id", shelfId);
        if (groupId != 0) json.addProperty("group_id", groupId);
        if (zoonkanId != 0) json.addProperty("zoonkan_id", zoonkanId);
        return json.toString();
    }

    /** A zoonkan's page of files: sorted by the saved order, from the recycle bin when deleted is 1. */
    public static String buildListRequest(Context context, long zoonkanId, int propertyType, int dealType, int page,
                                          int pageSize, int sortOrder, int deleted) {
        JsonObject json = identity(context);
        json.addProperty("zoonkan_id", zoonkanId);
        json.addProperty("property_id", propertyType);
        json.addProperty("trade_id", dealType);
        json.addProperty("page", page);
        json.addProperty("page_size", pageSize);
        json.addProperty("sort", sortOrder);
        json.addProperty("deleted", deleted);
        return json.toString();
    }

    /** The body that asks for the files matching a file (its JSON as the server sent it). */
    public static String getMatchParams(Context context, int propertyType, org.json.JSONObject file) {
        JsonObject json = identity(context);
        json.addProperty("property_id", propertyType);
        json.add("file", JsonParser.parseString(file.toString()));
        return json.toString();
    }

    /**
     * The text that a new file is shared with on the account's Telegram channel: its deal and
     * property type, then a line per checked item and per typed value, by their form titles.
     */
    public static String buildShareText(Context context, int dealType, int propertyType, List<PairItem> selectedItems,
                                        List<PairItem> formValues) {
        StringBuilder text = new StringBuilder();
        FormField deal = FormField.findById(context, dealType), property = FormField.findById(context, propertyType);
        text.append(deal == null ? "" : deal.getTitle()).append(' ').append(property == null ? "" : property.getTitle()).append('\n');
        for (PairItem item : selectedItems) {
            FormField field = FormField.find(context, item.getKey(), dealType, propertyType);
            if (field != null) text.append(field.getTitle()).append(item.getValue() == null ? "" : ": " + item.getValue()).append('\n');
        }
        for (PairItem item : formValues) {
            FormField field = FormField.find(context, item.getKey(), dealType, propertyType);
            if (field != null) text.append(field.getTitle()).append(": ").append(item.getValue()).append('\n');
        }
        return text.toString().trim();
    }

    // ---------------------------------------------------------------- list screens

    /** The file lists' saved layout: 1 grid (the default), 2 list. */
    public static int getLayoutType(Context context) {
        String value = read(context, "layout_type");
        return value == null ? 1 : Integer.parseInt(value);
    }

    public static void setLayoutType(Context context, int type) {
        write(context, "layout_type", type + "");
    }

    /** A zoonkan's saved sort order (0 when none was chosen). */
    public static int getSortOrder(Context context, long zoonkanId) {
        String value = read(context, "sort_order_" + zoonkanId);
        return value == null ? 0 : Integer.parseInt(value);
    }

    public static void saveSortOrder(Context context, int order, long zoonkanId) {
        write(context, "sort_order_" + zoonkanId, order + "");
    }

    /** The zoonkan colours by index (0 is the app's own). */
    private static final int[] ZOONKAN_COLORS = {R.color.colorPrimary, R.color.md_blue700, R.color.md_teal700,
            R.color.md_purple700, R.color.md_pink700, R.color.md_deeporange700, R.color.md_lightgreen700,
            R.color.md_bluegrey700, R.color.md_red700};

    /** The colour resource of a zoonkan colour index (banner, title bar and status bar). */
    public static int getColorResource(int index) {
        return index >= 0 && index < ZOONKAN_COLORS.length ? ZOONKAN_COLORS[index] : R.color.colorPrimary;
    }

    /** The cover pictures of the twelve shelf types, by type. */
    public static int getShelfImageUrl(int type) {
        int[] covers = {R.drawable.img_shelves_0, R.drawable.img_shelves_1, R.drawable.img_shelves_2, R.drawable.img_shelves_3,
                R.drawable.img_shelves_4, R.drawable.img_shelves_5, R.drawable.img_shelves_6, R.drawable.img_shelves_7,
                R.drawable.img_shelves_8, R.drawable.img_shelves_9, R.drawable.img_shelves_10, R.drawable.img_shelves_11};
        return covers[type];
    }

    /** The drawable of a zoonkan of that colour. */
    public static int getColorIcon(int index) {
        return R.drawable.img_zoonkan_color;
    }

    /** The property type's title, e.g. 50 gives its form field's title ("آپارتمان"). */
    public static String getPropertyTypeName(int propertyType) {
        FormField field = FormField.findById(appContext, propertyType);
        return field == null ? "" : field.getTitle();
    }

    /** Marks one of a row of choice buttons as chosen (filled) or not (outlined look). */
    public static void setButtonSelected(View button, boolean selected, Context context) {
        button.setSelected(selected);
        button.setBackgroundColor(ContextCompat.getColor(context, selected ? R.color.colorPrimary : R.color.white));
        if (button instanceof TextView)
            ((TextView) button).setTextColor(ContextCompat.getColor(context, selected ? R.color.white : R.color.colorPrimary));
    }

    public static void replaceFragment(FragmentManager manager, Fragment fragment, int containerId) {
        manager.beginTransaction().replace(containerId, fragment).commit();
    }

    // ---------------------------------------------------------------- other apps

    /** Opens the gallery to pick a picture; the answer comes to onActivityResult with requestCode. */
    public static void openGallery(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /** A readable file path for a picked or cropped picture: a file uri's own path, else a copy in the cache. */
    public static String getPathFromUri(Uri uri, Context context) {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) return uri.getPath();
        File out = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream stream = new FileOutputStream(out)) {
            copy(in, stream);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return out.getPath();
    }

    public static void openUrl(Activity activity, String url, int flags) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (flags != 0) intent.addFlags(flags);
        activity.startActivity(intent);
    }

    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- offline-to-online export

    /** The app's folder on the shared storage, ending in "/". */
    public static String getStoragePath() {
        File dir = appContext.getExternalFilesDir(null);
        if (dir == null) dir = appContext.getFilesDir();
        return dir.getPath() + "/";
    }

    /** The older app's exported database (Files, Customers), copied to temp/offline_db_temp.db for reading. */
    public static void prepareTempDatabase(Context context) throws IOException {
        File temp = new File(getStoragePath() + "temp/");
        temp.mkdirs();
        File source = new File(getStoragePath(), "offline_db.db");
        try (InputStream in = new java.io.FileInputStream(source);
             OutputStream out = new FileOutputStream(new File(temp, "offline_db_temp.db"))) {
            copy(in, out);
        }
    }

    /** Writes an export (files, requests) as temp/offline/&lt;name&gt;.json. */
    public static void saveTempJson(String name, String json) {
        File dir = new File(getStoragePath() + "temp/offline/");
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, name + ".json"))) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Zips the exports of temp/offline into temp/offline/backup.zip, the file that is uploaded. */
    public static void createBackupZip() throws IOException {
        File dir = new File(getStoragePath() + "temp/offline/");
        File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, "backup.zip")))) {
            if (files != null)
                for (File file : files) {
                    zip.putNextEntry(new ZipEntry(file.getName()));
                    try (InputStream in = new java.io.FileInputStream(file)) {
                        copy(in, zip);
                    }
                    zip.closeEntry();
                }
        }
    }

    /** Deletes temp/&lt;name&gt; with all it holds. */
    public static void deleteTempFolder(String name) {
        delete(new File(getStoragePath() + "temp/" + name));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
    }
}
