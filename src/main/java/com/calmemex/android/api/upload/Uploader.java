/*
 * Sends a file to "file/upload" as a chain of fixed-size parts, one request at a time. start()
 * runs makeFileInfo through ApiRequest; that step loads or creates the file's UploadData record,
 * registers the online and cancel receivers and builds fileInfo, and then onStartConfirmed calls
 * upload(). Each upload() reads the part at currentIndex and posts it with a JSON request. On
 * success it advances and saves the index and calls itself again, until the last part. The
 * setters, setFile at least, must run before start(), and the flags, currentIndex and fileInfo are
 * shared between the callbacks and the receivers.
 */
package com.calmemex.android.api.upload;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import be.ApiRequest;
import be.ExportState;
import util.FileCopier;
import be.UiUtils;

import com.calmemex.android.api.model.RequestModel;
import com.calmemex.android.database.UploadData;
import com.calmemex.android.enums.UploadType;
import com.calmemex.android.enums.UrlType;
import com.calmemex.android.view.control.ZUploadingImageView;

import com.google.gson.Gson;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;

import ld.EventReceiver;
import notification.NotificationType;

import base.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uploads a file in fixed-size parts, one request per part. Progress resumes from the part index
 * and server path stored in UploadData under the file's absolute path.
 */
public class Uploader {

    private final BaseActivity activity;
    private File file;
    private UploadType uploadType;
    private FileInfoModel  fileInfo;
    /**
     * Set by the cancel broadcast; checked only before the next part is sent.
     */
    private boolean uploadCanceled;
    /**
     * True from enqueue until a callback runs, so an online event never sends a second copy of a
     * part still waiting for an answer.
     */
    private boolean requestInFlight;
    /**
     * True from onStartConfirmed until the last part succeeds; online events resend only while it
     * is set.
     */
    private boolean uploading;
    /**
     * Highest total reported so far, so progress never moves back.
     */
    private long uploadedBytes;
    private UploadData uploadData;



    private EventReceiver connectionBroadCast;
    private EventReceiver cancelBroadCast;
    /**
     * Zero-based part index; the part's byte offset is currentIndex times the part size.
     */
    private int currentIndex;
    private OnUploadingListener onUploadingListener;
    private ZUploadingImageView uploadingImageView;
    /**
     * Part size in KB; 70 gives 71680-byte parts.
     */
    private int defaultPartSizeInKb = 70 ;

    public Uploader(BaseActivity activity) {
        this.activity = activity;
    }


    private void upload() {
        try {

            UrlType urlType = ExportState.urlType;
            UploadService service = RetrofitClient.getClient(false).create(UploadService.class);
            byte[] data = getData();
            // Null when the offset lies past the end or reading fails; upload() then stops with no
            // listener call.
            if(data==null)
                return;
                // Progress of this part goes to notifyProgress on the main thread.
                ProgressRequestBody requestBody = new ProgressRequestBody( data,"application/octet-stream", this::notifyProgress);

            UploadRequestModel request = UploadRequestModel.getInstance().setInfo(fileInfo);

                // The Account or Agent section goes only with the last part, and other upload
                // types add none. A null uploadType throws here, which the outer catch reports as
                // onError(null).
                if (fileInfo.isLastPart()) {
                    switch (uploadType) {
                        case  PROFILE:
                            request.setAccount(UploadRequestModel.Account.getInstance());
                            break;
                        case AGENT_PROFILE:
                            request.setAgent(UploadRequestModel.Agent.getInstance());
                            break;
                    }
                }


                    String json = new Gson().toJson(RequestModel.getInstance().setContent(request));


                    // The part's file name is the file's own name.
                    String latinBasedReq = file.getName();

                    requestInFlight = true;
                    service.uploadFile(
                            MultipartBody.Part.createFormData("req", null, RequestBody.Companion.create(json, null)),
                            MultipartBody.Part.createFormData("file",latinBasedReq, requestBody)

                    ).enqueue(new Callback<ResponseBody>() {

                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            requestInFlight = false;
                            try {
                                // Retrofit gives a null body for a non-2xx answer, so that case
                                // throws here and ends in onError(null).
                                UploadResponseModel file1 = new Gson().fromJson(response.body().string(), UploadResponseModel.class);

                                // A rejection is final: both listeners get the server's message
                                // and the receivers are removed, so no online event resends the
                                // part.
                                if (!file1.isOk()) {

                                    UiUtils.showMessage(file1.getMessage(), activity);

                                    if(onUploadingListener != null)
                                        onUploadingListener.onError(file1.getMessage());

                                    if(uploadingImageView != null)
                                        uploadingImageView.getOnUploadingListener().onError(file1.getMessage());
                                    unregisterReceivers();
                                    return;
                                }
                                // The server flagged this part, so the same part is sent again at
                                // once, as currentIndex is unchanged, unless the upload was
                                // canceled.
                                if(file1.getContent().getFile().isError()){
                                    if(uploadCanceled) return;
                                    upload();
                                    return;
                                }
                                // Last part accepted: the upload ends, both listeners are told,
                                // the resume record is deleted, both receivers are unregistered
                                // and FileCopier.cleanUp runs.
                                if (fileInfo.isLastPart()) {
                                    uploading = false;
                                    if (onUploadingListener != null)
                                        onUploadingListener.onFinishedSuccessfully(file1);
                                    if (uploadingImageView != null)
                                        uploadingImageView.getOnUploadingListener().onFinishedSuccessfully(file1);

                                    uploadData.delete();
                                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(connectionBroadCast);
                                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(cancelBroadCast);
                                    FileCopier.cleanUp(activity);

                                } else {
                                    // The server's path ties the next part to the same stored
                                    // file, and its part number plus one becomes the next part's
                                    // number.
                                    fileInfo.setPath(file1.getContent().getFile().getPath());
                                    fileInfo.setPart(file1.getContent().getFile().getPart() + 1);
                                    currentIndex++;
                                    // A part is the last when at most one part size remains. With
                                    // 71680-byte parts and a 150000-byte file, index 1 leaves
                                    // 78320 (not last) and index 2 leaves 6640 (last).
                                    fileInfo.setLastPart(file.length() - currentIndex * kbToByte(defaultPartSizeInKb) <= kbToByte(defaultPartSizeInKb));
                                    // The index and the server's path are saved before the next
                                    // request, so a restart resumes at the next unsent part of the
                                    // same stored file.
                                    uploadData.currentIndex = currentIndex;
                                    uploadData.fileKey = file1.getContent().getFile().getPath();
                                    uploadData.save();
                                    if (uploadCanceled) return;
                                    upload();


                                }


                            } catch (Exception e) {
                                // Parsing or state errors reach only onUploadingListener, not the
                                // image view; requestInFlight is already false, so an online event
                                // can retry.
                                e.printStackTrace();
                                if (onUploadingListener != null)
                                    onUploadingListener.onError(null);

                            }


                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // Cleared so that the next online event resends this same part;
                            // uploading stays true for that.
                            requestInFlight = false;

                            t.printStackTrace();

                            if (onUploadingListener != null)
                                onUploadingListener.onError(t.getMessage());


                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            requestInFlight = false;
            if (onUploadingListener != null)
                onUploadingListener.onError(null);
        }

    }

    private void notifyProgress(long uploadedBytes,long fileSize){

        // Adds the bytes of earlier parts: at index 2 with 71680-byte parts, 1000 bytes of this
        // part report 144360.
        long uploading = uploadedBytes + (currentIndex * kbToByte(defaultPartSizeInKb));
        long all = file.length();


        // A resent part starts counting from its offset again, so those lower totals are dropped
        // until they pass the highest one.
        if(this.uploadedBytes>uploading)
            return;

        this.uploadedBytes = uploading;

            if (onUploadingListener != null)
                onUploadingListener.onRefresh(this.uploadedBytes, all, (int) (((double) this.uploadedBytes /(double) all) * 100));
            if (uploadingImageView != null)
                uploadingImageView.getOnUploadingListener().onRefresh(this.uploadedBytes, all, (int) (((double)this.uploadedBytes / (double)all) * 100));

    }

    private Void prepareFileInfo(){
        makeFileInfo();
        return null;
    }

    /**
     * Sets a flag and unregisters both receivers. The part in flight still completes, and the
     * chain stops at the next response check.
     */
    private void onCancelReceived(Context context, Intent intent){
        uploadCanceled = true;
        unregisterReceivers();
    }

    private void unregisterReceivers() {
        // The null checks cover a makeFileInfo that threw before creating the receivers.
        if (connectionBroadCast != null)
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(connectionBroadCast);
        if (cancelBroadCast != null)
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(cancelBroadCast);
    }



    private void onOnlineReceived(Context context, Intent intent){
        // The network-back event is the retry path after onFailure: it resends the current part
        // only for a started, uncanceled upload with no request pending.
        if (!uploading || uploadCanceled || requestInFlight)
            return;
        upload();
    }

    private void onStartConfirmed(Void v){
        if(uploadingImageView != null)
            uploadingImageView.setCompressVisibility(false);
        uploading = true;
        upload();
    }

    public void start() {
        // makeFileInfo runs first through ApiRequest; only then does onStartConfirmed send the
        // first part.
        new ApiRequest()
                .execute(this::prepareFileInfo, this::onStartConfirmed);
    }

    private byte[] getData(){
        try {
            long length = file.length();
            FileInputStream inputStream = new FileInputStream(file.getAbsoluteFile());



            // An offset beyond the file's end means no part is left.
            if(currentIndex*kbToByte(defaultPartSizeInKb) > length) {
                inputStream.close();
                return null;
            }

            if(currentIndex > 0)
                inputStream.skip(currentIndex*kbToByte(defaultPartSizeInKb));


            // The buffer holds the remaining bytes or one part, whichever is smaller: a
            // 150000-byte file at index 2 with 71680-byte parts gives 6640.
            byte[] bytes = new byte[toInt(Math.min(length - ((long) currentIndex) * kbToByte(defaultPartSizeInKb), kbToByte(defaultPartSizeInKb)))];
            int read = inputStream.read(bytes);
            if (read != -1) {
                inputStream.close();
                return bytes;
            }


            inputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void makeFileInfo(){
        try {

            // The resume record is keyed by the file's absolute path, so the same file resumes
            // across restarts.
            uploadData = UploadData.findByPath(file.getAbsolutePath());
            connectionBroadCast = EventReceiver.create(this::onOnlineReceived, NotificationType.ONLINE_EVENT);
            cancelBroadCast = EventReceiver.create(this::onCancelReceived, NotificationType.CANCEL_UPLOAD);
            LocalBroadcastManager.getInstance(activity).registerReceiver(connectionBroadCast, new IntentFilter(NotificationType.ONLINE_EVENT.getTitle()));
            LocalBroadcastManager.getInstance(activity).registerReceiver(cancelBroadCast, new IntentFilter(NotificationType.CANCEL_UPLOAD.getTitle()));
            // No record: start at part index 0 and save a record for this path.
            if(uploadData == null){
                uploadData = new UploadData();
                uploadData.currentIndex = 0;
                currentIndex = 0;
                uploadData.path = file.getAbsolutePath();
                uploadData.save();
            }else {
                currentIndex = uploadData.currentIndex;
            }

            // Image MIME types are sent with a ".jpg" extension; anything else keeps the file's
            // own extension.
            String extention = FileCopier.getMimeType(Uri.fromFile(file), activity).contains("image") ? ".jpg" : FileCopier.getExtension(file);
            // The stored fileKey is the server path from the last accepted part, so resumed parts
            // join the same file; part numbers are one-based.
            fileInfo = FileInfoModel.getInstance()
                    .setExtension(extention)
                    .setPath(uploadData.fileKey)
                    .setPart(currentIndex + 1)
                    .setLastPart(file.length() - currentIndex * kbToByte(defaultPartSizeInKb) <= kbToByte(defaultPartSizeInKb));


        } catch (Exception e) {
            // Failures are only printed; fileInfo may stay null, which makes upload() report
            // onError(null).
            e.printStackTrace();
        }
    }


    /** While the screen is in front: the online event resends the current part of an upload under way. */
    public void registerBroadcast() {
        if (connectionBroadCast == null)
            connectionBroadCast = EventReceiver.create(this::onOnlineReceived, NotificationType.ONLINE_EVENT);
        LocalBroadcastManager.getInstance(activity).registerReceiver(connectionBroadCast, new IntentFilter(NotificationType.ONLINE_EVENT.getTitle()));
    }

    public void unregisterBroadcast() {
        // Removes only the online receiver; the cancel receiver stays registered.
        if (connectionBroadCast != null)
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(connectionBroadCast);
    }

    public static Uploader getInstance(BaseActivity activity) {
        return new Uploader(activity);
    }

    /**
     * Long multiplication: 70 gives 71680 with no int overflow.
     */
    private long kbToByte(int kb){
        return kb * 1024L;
    }

    private long mbToByte(int mb){
        return kbToByte(mb)*1024;
    }

    private int toInt(long l){
        return (int) l;
    }

    /**
     * The offsets and the stored index both use this size, so set it before start() and keep it
     * the same across resumes of the same file.
     */
    public Uploader setDefaultPartSizeInKb(int defaultPartSizeInKb) {
        this.defaultPartSizeInKb = defaultPartSizeInKb;
        return this;
    }

    public Uploader setFile(File file) {
        this.file = file;
        return this;
    }

    public Uploader setUploadType(UploadType uploadType) {
        this.uploadType = uploadType;
        return this;
    }

    public Uploader setOnUploadingListener(OnUploadingListener onUploadingListener){
        this.onUploadingListener = onUploadingListener;
        return this;
    }

    public Uploader setUploadingImageView(ZUploadingImageView uploadingImageView) {
        this.uploadingImageView = uploadingImageView;
        return this;
    }




}
