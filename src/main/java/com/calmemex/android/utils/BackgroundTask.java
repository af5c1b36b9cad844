package com.calmemex.android.utils;

import android.content.Context;

import com.calmemex.android.App;
import com.calmemex.android.Database.FileDao;
import com.calmemex.android.Database.FileDatabase;
import com.calmemex.android.Database.FormField;
import com.calmemex.android.Items.FileItem;
import com.calmemex.android.Items.PairItem;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The file lists' work on the device's store, off the main thread. The task type says which:
 * <ul>
 * <li>1: keeps a guest's form (context, deal type, property type, checked items, typed values) as an
 * unsent file; the result is the message to show;</li>
 * <li>4: keeps a page of files that the server sent (context, List&lt;FileItem&gt;, zoonkan id,
 * property type) for reading offline; no result;</li>
 * <li>7: a zoonkan's kept files (context, zoonkan id, property type, sort order, page, page size,
 * Boolean.TRUE for pinned only or null, keyword); the result is a List&lt;FileItem&gt;;</li>
 * <li>8: the kept files of a deal and property type that pass the filters (context, deal type,
 * property type, page, page size, List of Filter.FilterEntry); the result is a List&lt;FileItem&gt;.</li>
 * </ul>
 * The callback hears onStart when the work begins and onResult with its result, on the task's thread.
 */
public class BackgroundTask {

    public interface TaskCallback {
        void onStart();

        void onResult(Object result);
    }

    private static final Gson GSON = new Gson();

    private int taskType;
    private TaskCallback callback;

    public BackgroundTask setTaskType(int taskType) {
        this.taskType = taskType;
        return this;
    }

    public BackgroundTask setCallback(TaskCallback callback) {
        this.callback = callback;
        return this;
    }

    public void execute(Object... params) {
        new Thread(() -> {
            if (callback != null) callback.onStart();
            Object result = run(params);
            if (callback != null) callback.onResult(result);
        }).start();
    }

    @SuppressWarnings("unchecked")
    Object run(Object[] p) {
        Context context = (Context) p[0];
        switch (taskType) {
            case 1:
                return keepGuestFile(context, (Integer) p[1], (Integer) p[2], (List<PairItem>) p[3], (List<PairItem>) p[4]);
            case 4:
                keepPage(context, (List<FileItem>) p[1], ((Number) p[2]).longValue(), ((Number) p[3]).intValue());
                return null;
            case 7:
                return list(context, ((Number) p[1]).longValue(), ((Number) p[2]).intValue(), ((Number) p[3]).intValue(),
                        (Integer) p[4], (Integer) p[5], (Boolean) p[6], (String) p[7]);
            case 8:
                return search(context, ((Number) p[1]).intValue(), ((Number) p[2]).intValue(), (Integer) p[3], (Integer) p[4], (List<?>) p[5]);
        }
        return null;
    }

    private static FileDao files(Context context) {
        return ((App) context.getApplicationContext()).getDatabase().getFileDao();
    }

    private static String keepGuestFile(Context context, int dealType, int propertyType, List<PairItem> checked, List<PairItem> values) {
        FileDatabase file = new FileDatabase();
        file.setDealType(dealType);
        file.setPropertyType(propertyType);
        file.setDate(AppUtils.formatPersianDate(System.currentTimeMillis()));
        for (PairItem value : values) {
            if ("disc".equals(value.getKey())) file.setDescription(value.getValue());
            if ("date_persian".equals(value.getKey())) file.setDate(value.getValue());
        }
        file.save(context);
        List<PairItem> all = new ArrayList<>(checked);
        all.addAll(values);
        for (PairItem item : all) {
            FormField field = FormField.find(context, item.getKey(), dealType, propertyType);
            if (field != null) file.addField(context, field.getId(), item.getValue());
        }
        return "فایل در گوشی ذخیره شد و پس از اتصال به اینترنت ارسال می شود.";
    }

    private static void keepPage(Context context, List<FileItem> page, long zoonkanId, int propertyType) {
        FileDao dao = files(context);
        for (FileItem item : page) {
            if (item.getFile() == null || item.getFile().getId() == null) continue;
            long fileId = item.getFile().getId();
            FileDatabase row = dao.queryBuilder().where(FileDao.Properties.FileId.eq(fileId), FileDao.Properties.Synced.eq(true)).unique();
            JsonArray zoonkans = new JsonArray();
            if (row == null) row = new FileDatabase();
            else if (row.getFileItem() != null && JsonParser.parseString(row.getFileItem()).getAsJsonObject().has("zoonkan_ids"))
                zoonkans = JsonParser.parseString(row.getFileItem()).getAsJsonObject().getAsJsonArray("zoonkan_ids");
            if (!zoonkans.contains(new com.google.gson.JsonPrimitive(zoonkanId))) zoonkans.add(zoonkanId);
            JsonObject json = GSON.toJsonTree(item).getAsJsonObject();
            json.add("zoonkan_ids", zoonkans);
            row.setFileId(fileId);
            row.setPropertyType(propertyType);
            row.setDealType(item.getFile().getDealId() == null ? 0 : item.getFile().getDealId());
            row.setDate(item.getFile().getDate());
            row.setPinned(item.getFile().isPinned());
            row.setSynced(true);
            row.setFileItem(json.toString());
            row.save(context);
        }
    }

    private static List<FileItem> list(Context context, long zoonkanId, int propertyType, int sortOrder, int page, int pageSize,
                                       Boolean pinned, String keyword) {
        List<FileDatabase> rows = files(context).queryBuilder()
                .where(FileDao.Properties.Synced.eq(true), FileDao.Properties.PropertyType.eq(propertyType)).orderDesc(FileDao.Properties.FileId).list();
        if (sortOrder == 1) Collections.reverse(rows);
        List<FileItem> found = new ArrayList<>();
        for (FileDatabase row : rows) {
            if (row.getFileItem() == null) continue;
            JsonObject json = JsonParser.parseString(row.getFileItem()).getAsJsonObject();
            if (!json.has("zoonkan_ids") || !json.getAsJsonArray("zoonkan_ids").contains(new com.google.gson.JsonPrimitive(zoonkanId))) continue;
            if (Boolean.TRUE.equals(pinned) && !row.isPinned()) continue;
            if (keyword != null && keyword.length() > 0 && !row.getFileItem().contains(keyword)) continue;
            found.add(GSON.fromJson(json, FileItem.class));
        }
        return page(found, page, pageSize);
    }

    private static List<FileItem> search(Context context, int dealType, int propertyType, int page, int pageSize, List<?> filters) {
        List<FileDatabase> rows = files(context).queryBuilder()
                .where(FileDao.Properties.Synced.eq(true), FileDao.Properties.DealType.eq(dealType),
                        FileDao.Properties.PropertyType.eq(propertyType)).orderDesc(FileDao.Properties.FileId).list();
        JsonArray criteria = GSON.toJsonTree(filters).getAsJsonArray();
        List<FileItem> found = new ArrayList<>();
        for (FileDatabase row : rows) {
            if (row.getFileItem() == null) continue;
            JsonObject json = JsonParser.parseString(row.getFileItem()).getAsJsonObject();
            if (passes(json.has("file") ? json.getAsJsonObject("file") : json, criteria))
                found.add(GSON.fromJson(json, FileItem.class));
        }
        return page(found, page, pageSize);
    }

    /**
     * Whether a file passes every filter: a filter's key is the file's key (after "fieldId#" when
     * there is one); with two values it is a range, with a number a lower bound, else equal text.
     */
    static boolean passes(JsonObject file, JsonArray filters) {
        for (JsonElement element : filters) {
            JsonObject filter = element.getAsJsonObject();
            if (!filter.has("key") || !filter.has("value")) continue;
            String key = filter.get("key").getAsString();
            key = key.substring(key.indexOf('#') + 1);
            String value = filter.get("value").getAsString();
            String value2 = filter.has("value2") ? filter.get("value2").getAsString() : null;
            JsonElement field = file.get(key);
            if (field == null || field.isJsonNull()) return false;
            String text = field.getAsString();
            Double number = number(text), low = number(value), high = value2 == null ? null : number(value2);
            if (number != null && low != null) {
                if (number < low || (high != null && number > high)) return false;
            } else if (!text.equals(value) && !(field.isJsonPrimitive() && field.getAsJsonPrimitive().isBoolean()
                    && field.getAsBoolean() && "true".equals(value))) return false;
        }
        return true;
    }

    private static Double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Page 1 is the first pageSize files. */
    private static List<FileItem> page(List<FileItem> all, int page, int pageSize) {
        int from = Math.max(0, (page - 1) * pageSize);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }
}
