/*
 * Holds the activity and, through chainable setters, the file, progress listener and uploading
 * view for an upload. The connection constants, receiver fields and progress fields are only
 * declared here. makeFileInfo has an empty body, and apart from the setters no member reads these
 * fields.
 */
package com.calmemex.android.api.upload;

import com.calmemex.android.database.UploadData;
import com.calmemex.android.enums.UploadType;
import com.calmemex.android.view.control.ZUploadingImageView;

import java.io.File;

import ld.EventReceiver;

import base.BaseActivity;

public class FtpUploader {

    private static final String endPoint = "203.0.113.10";
    private static final String username = "YOUR_FTP_USERNAME";
    private static final String password = "YOUR_FTP_PASSWORD";
    private static final String dir = "tmp";

    private final BaseActivity activity;
    private File file;
    private FileInfoModel fileInfo;
    private String fileKey;
    private boolean uploadCanceled;
    private long byteTransferred;
    private UploadData uploadData;

    private EventReceiver connectionBroadCast;
    private EventReceiver cancelBroadCast;
    private int currentIndex;
    private OnUploadingListener onUploadingListener;
    private ZUploadingImageView uploadingImageView;

    public FtpUploader(BaseActivity activity) {
        this.activity = activity;
    }

    private void makeFileInfo(){
    }

    public static FtpUploader getInstance(BaseActivity activity) {
        return new FtpUploader(activity);
    }

    /**
     * Multiplies in long arithmetic, so 70 KB gives 71680 bytes without int overflow.
     */
    private long kbToByte(long kb){
        return kb * 1024;
    }

    /**
     * Narrowing cast: a value beyond the int range keeps only its low 32 bits.
     */
    private int toInt(long l){
        return (int) l;
    }

    public FtpUploader setFile(File file) {
        this.file = file;
        return this;
    }

    /**
     * Returns the instance without storing the type, so it only keeps a call chain going.
     */
    public FtpUploader setUploadType(UploadType uploadType) {
        return this;
    }

    public FtpUploader setOnUploadingListener(OnUploadingListener onUploadingListener){
        this.onUploadingListener = onUploadingListener;
        return this;
    }

    public FtpUploader setUploadingImageView(ZUploadingImageView uploadingImageView) {
        this.uploadingImageView = uploadingImageView;
        return this;
    }
}
