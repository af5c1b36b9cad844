package com.amazonaws.services.s3.model;

/**
 * Stands in for the AWS SDK's PartETag (the AWS SDK for Android is not served): the number and
 * ETag of one uploaded part. Only the members that the code calls.
 */
public class PartETag {
    private final int partNumber;
    private final String eTag;

    public PartETag(int partNumber, String eTag) {
        this.partNumber = partNumber;
        this.eTag = eTag;
    }
}
