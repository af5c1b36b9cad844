package com.calmemex.android.Database;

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

}
