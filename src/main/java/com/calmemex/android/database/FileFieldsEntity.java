/*
 * Holds one row pairing a file id and a field id with a string value, through plain getters and
 * setters; the no-argument constructor leaves id and value null and both ids at 0.
 */
package com.calmemex.android.Database;

/**
 * Entity mapped to table "FILE_FIELDS" (FileFieldsDao).
 */
public class FileFieldsEntity {

    /**
     * Boxed Long, so it can be null, unlike the primitive fileId and fieldId, which default to 0.
     */
    private Long id;
    private long fileId;
    private long fieldId;
    private String value;

    public FileFieldsEntity() {
    }

    public FileFieldsEntity(Long id, long fileId, long fieldId, String value) {
        this.id = id;
        this.fileId = fileId;
        this.fieldId = fieldId;
        this.value = value;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public long getFieldId() {
        return fieldId;
    }

    public void setFieldId(long fieldId) {
        this.fieldId = fieldId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
