/*
 * ObjectBox entity recording a tag on a pair of file ids, a property file and a request file, for
 * a given property type. findByFileIdsAndType looks up the tag for one such pair and type.
 * FileMatchTagCursor persists the tag enum through a converter.
 */
package com.calmemex.android.database;

import com.calmemex.android.enums.FileMatchTagType;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import md.BaseEntity;

@Entity
public class FileMatchTag extends BaseEntity {

    @Id
    public long id;

    public String propertyFileId;

    public String requestFileId;

    public int propertyType;

    public FileMatchTagType tag;

    public FileMatchTag() {

    }

    public FileMatchTag(long id, String propertyFileId, String requestFileId, int propertyType, FileMatchTagType tag) {
        this.id = id;
        this.propertyFileId = propertyFileId;
        this.requestFileId = requestFileId;
        this.propertyType = propertyType;
        this.tag = tag;
    }

    /**
     * Filters on exact type and on both ids compared case-insensitively, so "AB" matches "ab".
     * findFirst returns the first match, or null when there is none.
     */
    public static FileMatchTag findByFileIdsAndType(String propertyFileId, String requestFileId, int type) {
        QueryBuilder<FileMatchTag> builder = query(FileMatchTag.class);
        builder.equal(FileMatchTag_.propertyType, type);
        builder.equal(FileMatchTag_.propertyFileId, propertyFileId, QueryBuilder.StringOrder.CASE_INSENSITIVE);
        builder.equal(FileMatchTag_.requestFileId, requestFileId, QueryBuilder.StringOrder.CASE_INSENSITIVE);
        Query<FileMatchTag> built = builder.build();
        try {
            return built.findFirst();
        } finally {
            // Closed in finally so the native query is released even when findFirst throws.
            built.close();
        }
    }

}
