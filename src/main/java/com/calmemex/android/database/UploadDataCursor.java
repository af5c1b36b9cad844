package com.calmemex.android.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import java.util.List;

/**
 * Writes an UploadData. It has no relations, so no related cursors are opened.
 */
public final class UploadDataCursor extends Cursor {

    public final static UploadDataProperties.IdGetter idProperty = UploadDataProperties.ID_GETTER;

    /**
     * Must match the model's property ids, which do not follow field order.
     */
    public final static int pathId;
    public final static int endPointId;
    public final static int bucketNameId;
    public final static int accessKeyId;
    public final static int secretKeyId;
    public final static int uploadIdId;
    public final static int fileKeyId;
    public final static int currentIndexId;
    public final static int dateId;
    public final static int partTagsId;

    // property ids of the database model
    static {
        te.f_2<UploadData> pathProperty = UploadDataProperties.path;
        pathId = 2;
        te.f_2<UploadData> endPointProperty = UploadDataProperties.endPoint;
        endPointId = 6;
        te.f_2<UploadData> bucketNameProperty = UploadDataProperties.bucketName;
        bucketNameId = 7;
        te.f_2<UploadData> accessKeyProperty = UploadDataProperties.accessKey;
        accessKeyId = 8;
        te.f_2<UploadData> secretKeyProperty = UploadDataProperties.secretKey;
        secretKeyId = 9;
        te.f_2<UploadData> uploadIdProperty = UploadDataProperties.uploadId;
        uploadIdId = 10;
        te.f_2<UploadData> fileKeyProperty = UploadDataProperties.fileKey;
        fileKeyId = 11;
        te.f_2<UploadData> currentIndexProperty = UploadDataProperties.currentIndex;
        currentIndexId = 4;
        te.f_2<UploadData> dateProperty = UploadDataProperties.date;
        dateId = 12;
        te.f_2<UploadData> partTagsProperty = UploadDataProperties.partTags;
        partTagsId = 5;
    }

    public UploadDataCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UploadDataProperties.ENTITY_INFO, boxStore);
    }

    @Override
    public long c(Object object) {
        UploadData entity = (UploadData) object;
        return entity.id;
    }

    @Override
    public long e(Object object) {
        UploadData entity = (UploadData) object;

        // The string list opens the put with flag 1. A null list gets property id 0 and is not
        // written.
        List<String> partTags = entity.partTags;
        int __partTags = partTags != null ? partTagsId : 0;
        collectStringList(u, 0, 1, __partTags, partTags);
        String path = entity.path;
        int __path = path != null ? pathId : 0;
        String endPoint = entity.endPoint;
        int __endPoint = endPoint != null ? endPointId : 0;
        String bucketName = entity.bucketName;
        int __bucketName = bucketName != null ? bucketNameId : 0;
        String accessKey = entity.accessKey;
        int __accessKey = accessKey != null ? accessKeyId : 0;
        // Seven strings do not fit one call. This middle call, with flags 0, takes four, and the
        // final call takes the other three. Null strings get property id 0 and are skipped.
        collect400000(u, 0, 0, __path, path, __endPoint, endPoint, __bucketName, bucketName, __accessKey, accessKey);
        String secretKey = entity.secretKey;
        int __secretKey = secretKey != null ? secretKeyId : 0;
        String uploadId = entity.uploadId;
        int __uploadId = uploadId != null ? uploadIdId : 0;
        String fileKey = entity.fileKey;
        int __fileKey = fileKey != null ? fileKeyId : 0;
        // Flag 2 completes the put with the entity's id. date goes in a long slot and currentIndex
        // in an int slot. The returned id is written back.
        long id = collect313311(u, entity.id, 2, __secretKey, secretKey, __uploadId, uploadId, __fileKey, fileKey, 0, null, dateId, entity.date, currentIndexId, entity.currentIndex, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0F, 0, 0);
        entity.id = id;
        return id;
    }

    static public final class UploadDataCursorFactory implements ve.a_2<UploadData> {
        @Override
        public Cursor<UploadData> a(Transaction tx, long cursor, BoxStore boxStore) {
            return new UploadDataCursor(tx, cursor, boxStore);
        }
    }
}
