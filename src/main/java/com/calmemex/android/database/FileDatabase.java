package com.calmemex.android.Database;

import android.content.Context;

import com.calmemex.android.App;
import com.calmemex.android.Items.FileItem;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Entity mapped to table "FILE" (FileDao).
 */
public class FileDatabase {

    private Long id;
    private long userId;
    private long agentId;
    private long fileId;
    private int dealType;
    private int propertyType;
    private String description;
    private String date;
    private String fileItem;
    private long customerId;
    private boolean synced;
    private boolean pinned;
    private boolean archived;
    private int lastAction;

    public FileDatabase() {
    }

    public FileDatabase(Long id, long userId, long agentId, long fileId, int dealType, int propertyType, String description, String date, String fileItem, long customerId, boolean synced, boolean pinned, boolean archived, int lastAction) {
        this.id = id;
        this.userId = userId;
        this.agentId = agentId;
        this.fileId = fileId;
        this.dealType = dealType;
        this.propertyType = propertyType;
        this.description = description;
        this.date = date;
        this.fileItem = fileItem;
        this.customerId = customerId;
        this.synced = synced;
        this.pinned = pinned;
        this.archived = archived;
        this.lastAction = lastAction;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getAgentId() {
        return agentId;
    }

    public void setAgentId(long agentId) {
        this.agentId = agentId;
    }

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public int getDealType() {
        return dealType;
    }

    public void setDealType(int dealType) {
        this.dealType = dealType;
    }

    public int getPropertyType() {
        return propertyType;
    }

    public void setPropertyType(int propertyType) {
        this.propertyType = propertyType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFileItem() {
        return fileItem;
    }

    public void setFileItem(String fileItem) {
        this.fileItem = fileItem;
    }

    public long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public boolean isArchived() {
        return archived;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public int getLastAction() {
        return lastAction;
    }

    public void setLastAction(int lastAction) {
        this.lastAction = lastAction;
    }

    // ---- files kept offline: a FILE row (SYNCED 0 until the server has it) with its FILE_FIELDS ----

    /** How many files may wait offline, added or edited, before the app asks to go online. */
    public static final int OFFLINE_LIMIT = 20;

    private static DaoSession session(Context context) {
        return ((App) context.getApplicationContext()).getDatabase();
    }

    /** The files not yet sent to the server, oldest first. */
    public static List<FileDatabase> getUnsent(Context context) {
        return session(context).getFileDao().queryBuilder().where(FileDao.Properties.Synced.eq(false))
                .orderAsc(FileDao.Properties.Id).list();
    }

    public static long countUnsent(Context context) {
        return session(context).getFileDao().queryBuilder().where(FileDao.Properties.Synced.eq(false)).count();
    }

    /** Whether one more file may be kept offline: fewer than OFFLINE_LIMIT are waiting. */
    public static boolean canAddOffline(Context context) {
        return countUnsent(context) < OFFLINE_LIMIT;
    }

    /** The stored item (FILE_ITEM) of the file with server id fileId and this property type; null if none is stored. */
    public static FileItem getFileItem(Context context, long fileId, int propertyType) {
        List<FileDatabase> files = session(context).getFileDao().queryBuilder()
                .where(FileDao.Properties.FileId.eq(fileId), FileDao.Properties.PropertyType.eq(propertyType))
                .orderDesc(FileDao.Properties.Id).limit(1).list();
        if (files.isEmpty() || files.get(0).getFileItem() == null) return null;
        return new Gson().fromJson(files.get(0).getFileItem(), FileItem.class);
    }

    /** Stores the row: a new one gets its local id, a stored one is replaced. */
    public void save(Context context) {
        session(context).getFileDao().insertOrReplace(this);
    }

    /** Stores one form value of this (saved) file; a toggle's value is null. */
    public void addField(Context context, long fieldId, String value) {
        session(context).getFileFieldsDao().insert(new FileFieldsEntity(null, id, fieldId, value));
    }

    /**
     * The file as the add request sends it: its deal and property type, agent, customer,
     * description and date, and each stored field under the key that the forms use (a toggle as true).
     */
    public String toRequest(Context context) {
        JsonObject request = new JsonObject();
        request.addProperty("trade_id", dealType);
        request.addProperty("property_id", propertyType);
        request.addProperty("agent_id", agentId);
        if (customerId > 0) request.addProperty("customer_id", customerId);
        if (description != null) request.addProperty("disc", description);
        if (date != null) request.addProperty("date_persian", date);
        for (FileFieldsEntity field : session(context).getFileFieldsDao().queryBuilder()
                .where(FileFieldsDao.Properties.FileId.eq(id)).orderAsc(FileFieldsDao.Properties.Id).list()) {
            FormField formField = FormField.findById(context, field.getFieldId());
            if (formField == null || formField.getKey() == null) continue;
            if (field.getValue() == null) request.addProperty(formField.getKey(), true);
            else request.addProperty(formField.getKey(), field.getValue());
        }
        return request.toString();
    }
}
