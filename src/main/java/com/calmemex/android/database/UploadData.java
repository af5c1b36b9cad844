/*
 * Stored record of an upload sent in parts, found by its local file path, with the upload target,
 * a progress index and the finished parts. Each finished part is kept as a string joined by
 * tagSeparator, and toPartETags turns those strings back into S3 PartETag objects.
 */
package com.calmemex.android.database;

import com.amazonaws.services.s3.model.PartETag;

import io.objectbox.annotation.Entity;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import md.BaseEntity;

@Entity
public class UploadData extends BaseEntity {

    public long id;
    public String path;
    public String endPoint;
    public String bucketName;
    public String accessKey;
    public String secretKey;
    public String uploadId;
    public String fileKey;
    public int currentIndex;
    public List<String> partTags;
    public long date;

    public static UploadData findByPath(String path) {
        QueryBuilder<UploadData> builder = queryBuilder(UploadData.class);
        builder.equal(UploadData_.path, path, QueryBuilder.StringOrder.CASE_INSENSITIVE);
        return builder.build().findFirst();
    }

    public UploadData() {
        super();
        partTags = new ArrayList<>();
    }

    /**
     * Leaves partTags null; toPartETags handles that by returning an empty list.
     */
    public UploadData(long id, String path, int currentIndex) {
        super();
        this.id = id;
        this.path = path;
        this.currentIndex = currentIndex;
    }

    public List<PartETag> toPartETags() {
        List<PartETag> eTags = new ArrayList<>();
        if (partTags == null) {
            return eTags;
        }

        for (String partTag : partTags) {
            // Entries without the separator are skipped, and a non-numeric part number makes
            // parseInt throw NumberFormatException. For example, "3#--#--#abc" gives PartETag(3,
            // "abc").
            String[] items = partTag.split(tagSeparator);
            if (items.length > 1) {
                eTags.add(new PartETag(Integer.parseInt(items[0]), items[1]));
            }
        }
        return eTags;
    }

    public static transient String tagSeparator = "#--#--#";

}
