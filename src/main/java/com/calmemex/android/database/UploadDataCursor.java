/*
 * Writes an UploadData object into ObjectBox in three collect calls. The partTags list opens the
 * write with flag 1, and four strings follow with flag 0. The last call, with flag 2, adds the
 * remaining strings, date and currentIndex and returns the stored id. A property id of 0 makes a
 * call skip that value, which is how null fields stay unset. The entity has no links, so no
 * targets are written and no store is attached.
 */
package com.calmemex.android.database;

import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import java.util.List;

public final class UploadDataCursor extends Cursor {

    public final static UploadData_.UploadDataIdGetter idProperty = UploadData_.__ID_GETTER;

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
        // These ids must match the stored model, not the field order: partTagsId is 5 while dateId
        // is 12.
        Property<UploadData> pathProperty = UploadData_.path;
        pathId = 2;
        Property<UploadData> endPointProperty = UploadData_.endPoint;
        endPointId = 6;
        Property<UploadData> bucketNameProperty = UploadData_.bucketName;
        bucketNameId = 7;
        Property<UploadData> accessKeyProperty = UploadData_.accessKey;
        accessKeyId = 8;
        Property<UploadData> secretKeyProperty = UploadData_.secretKey;
        secretKeyId = 9;
        Property<UploadData> uploadIdProperty = UploadData_.uploadId;
        uploadIdId = 10;
        Property<UploadData> fileKeyProperty = UploadData_.fileKey;
        fileKeyId = 11;
        Property<UploadData> currentIndexProperty = UploadData_.currentIndex;
        currentIndexId = 4;
        Property<UploadData> dateProperty = UploadData_.date;
        dateId = 12;
        Property<UploadData> partTagsProperty = UploadData_.partTags;
        partTagsId = 5;
    }

    public UploadDataCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UploadData_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(Object object) {
        UploadData entity = (UploadData) object;
        return entity.id;
    }

    @Override
    public long put(Object object) {
        UploadData entity = (UploadData) object;

        List<String> partTags = entity.partTags;
        int __partTags = partTags != null ? partTagsId : 0;
        // Flag 1 starts the write with id 0, and a null list is skipped because its property id is
        // 0.
        collectStringList(cursor, 0, 1, __partTags, partTags);
        String path = entity.path;
        int __path = path != null ? pathId : 0;
        String endPoint = entity.endPoint;
        int __endPoint = endPoint != null ? endPointId : 0;
        String bucketName = entity.bucketName;
        int __bucketName = bucketName != null ? bucketNameId : 0;
        String accessKey = entity.accessKey;
        int __accessKey = accessKey != null ? accessKeyId : 0;
        // Middle call: path, endPoint, bucketName and accessKey fill the four string slots.
        collect400000(cursor, 0, 0, __path, path, __endPoint, endPoint, __bucketName, bucketName, __accessKey, accessKey);
        String secretKey = entity.secretKey;
        int __secretKey = secretKey != null ? secretKeyId : 0;
        String uploadId = entity.uploadId;
        int __uploadId = uploadId != null ? uploadIdId : 0;
        String fileKey = entity.fileKey;
        int __fileKey = fileKey != null ? fileKeyId : 0;
        // Completes the write with flag 2: secretKey, uploadId and fileKey take the string slots,
        // date takes the first long slot and currentIndex the first int slot. The returned id is
        // assigned back, so a new entity gets its id here.
        long id = collect313311(cursor, entity.id, 2, __secretKey, secretKey, __uploadId, uploadId, __fileKey, fileKey, 0, null, dateId, entity.date, currentIndexId, entity.currentIndex, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0F, 0, 0);
        entity.id = id;
        return id;
    }

    /**
     * The store uses this factory to create an UploadDataCursor for each transaction.
     */
    static public final class UploadDataCursorFactory implements CursorFactory<UploadData> {
        @Override
        public Cursor<UploadData> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new UploadDataCursor(tx, cursor, boxStore);
        }
    }
}
