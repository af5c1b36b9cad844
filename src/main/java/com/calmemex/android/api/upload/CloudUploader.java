/*
 * Uploads one local file to an S3-compatible bucket with public-read access: a single PUT for
 * files up to 5,242,880 bytes, and a resumable multipart upload in parts of that size for larger
 * ones. start leads to startProcess, which runs makeFileInfo and then handleProcessStarted through
 * ApiRequest; handleProcessStarted calls upload, and upload's result handlers either send the next
 * part or finish. Multipart progress (part index, upload id, part ETags) lives in an UploadData
 * record looked up by absolute path, so a later instance for the same file carries on from the
 * last stored part. After success, .mp4 uploads also get a JPEG thumbnail under a matching key,
 * and then the listeners get the final path. The flags uploading, uploadCanceled and
 * requestInFlight decide whether an online broadcast resends the current request.
 */
package com.calmemex.android.api.upload;

import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.CancellationSignal;
import android.provider.MediaStore;
import android.util.Size;

import be.ApiRequest;
import be.ExportState;
import util.FileCopier;
import be.UiUtils;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.event.ProgressEvent;
import com.amazonaws.regions.RegionUtils;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.CompleteMultipartUploadRequest;
import com.amazonaws.services.s3.model.InitiateMultipartUploadRequest;
import com.amazonaws.services.s3.model.InitiateMultipartUploadResult;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.amazonaws.services.s3.model.PutObjectResult;
import com.amazonaws.services.s3.model.UploadPartRequest;
import com.amazonaws.services.s3.model.UploadPartResult;
import com.amazonaws.util.ValidationUtils;
import com.calmemex.android.api.aws.AwsController;
import com.calmemex.android.api.aws.AwsKeysResponseModel;
import com.calmemex.android.database.UploadData;
import com.calmemex.android.enums.UploadType;
import com.calmemex.android.enums.UrlType;
import com.calmemex.android.view.control.ZUploadingImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.UUID;

import ld.EventReceiver;
import notification.NotificationType;

import base.BaseActivity;

public class CloudUploader
{
    /**
     * Settings shared by every instance; start() treats a null bucketName as keys not yet fetched,
     * and makeFileInfo copies these values into each new UploadData.
     */
    public static String bucketName;
    public static boolean forcePathStyle;
    public static String endPoint;
    public static String accessKey, secretKey;
    private final BaseActivity activity;
    private OnUploadingListener onUploadingListener;
    private UploadData uploadData;
    private File file;
    private EventReceiver connectionBroadCast, cancelBroadCast;
    private ZUploadingImageView uploadingImageView;
    private FileInfoModel fileInfo;
    /**
     * Set once the multipart upload has an id, either freshly initiated or rebuilt from a saved
     * record; stays null for single-PUT uploads.
     */
    private InitiateMultipartUploadResult uploadResult;
    /**
     * Counts bytes reported for the current request only, so part progress can be added to the
     * bytes of the parts already finished.
     */
    private long byteTransferred;
    /**
     * Read only between requests, so a part already being sent still finishes and the next one is
     * not started.
     */
    private boolean uploadCanceled;
    private boolean uploading;
    /**
     * True from the moment a request is posted until its result handler runs; the online receiver
     * checks it so a reconnect does not post a second copy of a request still out.
     */
    private boolean requestInFlight;
    /**
     * 5120 KB is 5,242,880 bytes, which is both the multipart threshold and the size of every part
     * except the last.
     */
    private final long defaultPartSizeInKb = 5120;
    /**
     * Zero-based index of the part being sent; its part number is currentIndex + 1 and its file
     * offset is currentIndex times the part size.
     */
    private int currentIndex;
    /**
     * Built once and then reused by later instances, with the credentials and endpoint of the
     * first upload that reached handleProcessStarted.
     */
    private static AmazonS3Client s3Client;

    public CloudUploader(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns a fresh instance on each call; instances share only the static settings and client.
     */
    public static CloudUploader getInstance(BaseActivity activity) {
        return new CloudUploader(activity);
    }

    /**
     * Strictly greater, so a file of exactly 5,242,880 bytes still goes as a single PUT.
     */
    private boolean canSendMultiPart() {
        return file.length() > kbToByte(defaultPartSizeInKb);
    }

    /**
     * Any exception is printed and swallowed, which leaves set whatever fields were filled before
     * it.
     */
    private void makeFileInfo() {
        try {
            if (this.canSendMultiPart()) {
                // A record for the same absolute path means a multipart upload of this file was
                // already started, so its index, key and upload id are reused instead of starting
                // over.
                this.uploadData = UploadData.findByPath(this.file.getAbsolutePath());
                if (this.uploadData == null) {
                    this.uploadData = new UploadData();
                    this.uploadData.currentIndex = currentIndex = 0;
                    this.uploadData.path = this.file.getAbsolutePath();
                    Calendar c = Calendar.getInstance();
                    // Calendar months are zero-based, hence the +1, and formatNumber pads them, so
                    // March gives "03"; a random UUID keeps keys from the same day apart.
                    this.uploadData.fileKey = "temp/" + c.get(Calendar.YEAR) + "/"
                            + formatNumber(c.get(Calendar.MONTH) + 1) + "/" + formatNumber(c.get(Calendar.DAY_OF_MONTH))
                            + "/" + UUID.randomUUID().toString() +
                            FileCopier.getExtension(this.file);
                    this.uploadData.bucketName = bucketName;
                    this.uploadData.accessKey = accessKey;
                    this.uploadData.endPoint = endPoint;
                    this.uploadData.secretKey = secretKey;
                    this.uploadData.date = System.currentTimeMillis();
                    // Saved at once so a restart finds this record by path even before the first
                    // part completes.
                    this.uploadData.save();
                } else {
                    currentIndex = this.uploadData.currentIndex;
                    // A record without an upload id leaves uploadResult null, so
                    // handleProcessStarted initiates a new multipart upload for the saved key.
                    if (this.uploadData.uploadId != null) {
                        uploadResult = new InitiateMultipartUploadResult();
                        uploadResult.setUploadId(this.uploadData.uploadId);
                        uploadResult.setBucketName(this.uploadData.bucketName);
                        uploadResult.setKey(this.uploadData.fileKey);
                    }
                }
            } else {
                // Single-PUT uploads get a record that is never saved, so there is nothing to
                // resume and fileInfo is never built.
                this.uploadData = new UploadData();
                Calendar c = Calendar.getInstance();
                this.uploadData.fileKey = "temp/" + c.get(Calendar.YEAR) + "/"
                        + formatNumber(c.get(Calendar.MONTH) + 1) + "/" + formatNumber(c.get(Calendar.DAY_OF_MONTH))
                        + "/" + UUID.randomUUID().toString() +
                        FileCopier.getExtension(this.file);
                this.uploadData.bucketName = bucketName;
                this.uploadData.accessKey = accessKey;
                this.uploadData.endPoint = endPoint;
                this.uploadData.secretKey = secretKey;
                return;
            }
            String extension;
            String mime = FileCopier.getMimeType(Uri.fromFile(this.file), activity);
            // Image files are labelled ".jpg" in the part info whatever their real extension; the
            // object key keeps the file's own extension.
            if (mime.contains("image"))
                extension = ".jpg";
            else
                extension = FileCopier.getExtension(this.file);
            // A part is last when the bytes left fit in one part: for a 12,582,912-byte file at
            // index 2, 12,582,912 - 10,485,760 = 2,097,152 ≤ 5,242,880, so part 3 is last.
            fileInfo = FileInfoModel.getInstance().setExtension(extension).setPart(currentIndex + 1)
                    .setLastPart(file.length() - currentIndex * kbToByte(defaultPartSizeInKb) <= kbToByte(defaultPartSizeInKb));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void registerBroadcast() {
        // The receiver is created only once, so registering again reuses the same instance. An
        // online event resends the current part only while the upload is under way, not
        // canceled, and has no request out.
        if (connectionBroadCast == null)
            connectionBroadCast = EventReceiver.create(
                    (context, intent) -> {
                        if (uploading && !uploadCanceled && !requestInFlight)
                            upload();
                    }, NotificationType.ONLINE_EVENT);
        IntentFilter intentFilter = new IntentFilter(NotificationType.ONLINE_EVENT.getTitle());
        LocalBroadcastManager.getInstance(activity).registerReceiver(connectionBroadCast, intentFilter);
    }

    private void startProcess() {
        // Builds the upload state first, then hands control to handleProcessStarted.
        new ApiRequest().execute(this::prepareFileInfo, this::handleProcessStarted);
    }

    private Void prepareFileInfo() {
        makeFileInfo();
        return null;
    }

    /**
     * Pads one-digit values with a leading zero before UiUtils.formatDigits, so 7 becomes "07" and
     * 12 stays "12".
     */
    private static String formatNumber(int number) {
        if (number < 10)
            return UiUtils.formatDigits("0" + number);
        else return UiUtils.formatDigits(String.valueOf(number));
    }

    private void handleProcessStarted(Void o) {
        if (uploadingImageView != null) {
            uploadingImageView.setCompressVisibility(false);
        }

        // Client settings come from uploadData, so they are the values copied in makeFileInfo or
        // those stored in a resumed record.
        if (s3Client == null) {
            BasicAWSCredentials credentials = new BasicAWSCredentials(uploadData.accessKey, uploadData.secretKey);
            s3Client = new AmazonS3Client(credentials,
                    RegionUtils.getRegion(Regions.DEFAULT_REGION.getName()));
            S3ClientOptions options = new S3ClientOptions();
            // Path-style access puts the bucket in the URL path rather than the host name.
            options.setPathStyleAccess(forcePathStyle);
            s3Client.setS3ClientOptions(options);
            s3Client.setEndpoint(uploadData.endPoint);
        }
        if (canSendMultiPart()) {
            // Skipped when makeFileInfo rebuilt uploadResult from a saved id, so a resumed upload
            // keeps the parts it already sent.
            if (uploadResult == null) {
                // Initiates the multipart upload and remembers its id for resuming
                InitiateMultipartUploadRequest initRequest = new InitiateMultipartUploadRequest(uploadData.bucketName,
                        uploadData.fileKey);
                initRequest.setCannedACL(CannedAccessControlList.PublicRead);
                ValidationUtils.assertParameterNotNull(initRequest.getBucketName(),
                        "The bucket name parameter must be specified when initiating a multipart upload");
                ValidationUtils.assertParameterNotNull(initRequest.getKey(), "The key parameter must be specified when initiating a multipart upload");
                // The client sends the "uploads" query parameter with the ACL header and an empty,
                // zero-length body. The returned id is saved at once so a resume can keep using it.
                uploadResult = s3Client.initiateMultipartUpload(initRequest);
                uploadData.uploadId = uploadResult.getUploadId();
                uploadData.save();
            }
        }
        // The flags are set before the first send, so the online receiver may resend from here on.
        uploading = true;
        uploadCanceled = false;
        upload();
    }

    /**
     * Sends the current part or the whole file; handlePartResult calls it again for each next
     * part, and the online receiver calls it to resend.
     */
    private void upload() {
        if (file == null)
            return;
        // Reset for each request, so the progress of a resent part does not add to bytes counted
        // on a failed try.
        byteTransferred = 0L;
        requestInFlight = true;
        if (canSendMultiPart()) {
            new ApiRequest().execute(this::doUploadPart, this::handlePartResult);
        } else {
            PutObjectRequest por = new PutObjectRequest(uploadData.bucketName, uploadData.fileKey,
                    file);
            por.setCannedAcl(CannedAccessControlList.PublicRead);
            por.setGeneralProgressListener(this::postProgress);
            new ApiRequest().execute(() -> putUploadObject(por), this::checkUploadResult);
        }
    }

    private static void logProgressEvent(ProgressEvent event) {
        switch (event.getEventCode()) {
            case 4:
                return;// ignore
        }
        UrlType urlType = ExportState.urlType;
    }

    private static PutObjectResult putUploadObject(PutObjectRequest por) {
        return s3Client.putObject(por);
    }

    /**
     * Reads currentIndex and fileInfo as they stand when it runs, so they must stay unchanged
     * until handlePartResult advances them.
     */
    private UploadPartResult doUploadPart() {
        UploadPartRequest uploadPartRequest = new UploadPartRequest();
        uploadPartRequest.setKey(uploadResult.getKey());
        uploadPartRequest.setUploadId(uploadResult.getUploadId());
        // The part size is one full part or the remainder, whichever is smaller: a 6,000,000-byte
        // file at index 1 gives min(757,120, 5,242,880) = 757,120. The int cast is exact because
        // the size never exceeds 5,242,880.
        uploadPartRequest.setPartSize(toInt(Math.min(file.length() - currentIndex * kbToByte(defaultPartSizeInKb), kbToByte(defaultPartSizeInKb))));
        uploadPartRequest.setFile(file);
        fileInfo.isLastPart();
        // Index 1 starts at 5,242,880, so each part begins where the previous one ended.
        uploadPartRequest.setFileOffset(currentIndex * kbToByte(defaultPartSizeInKb));
        // handlePartResult keeps fileInfo's part number equal to currentIndex + 1.
        uploadPartRequest.setPartNumber(fileInfo.getPart());
        uploadPartRequest.setBucketName(uploadResult.getBucketName());
        uploadPartRequest.setGeneralProgressListener(this::dispatchProgress);
        String bucket = uploadPartRequest.getBucketName();
        String key = uploadPartRequest.getKey();
        String uploadId = uploadPartRequest.getUploadId();
        int partNumber = uploadPartRequest.getPartNumber();
        long partSize = uploadPartRequest.getPartSize();
        ValidationUtils.assertParameterNotNull(bucket, "The bucket name parameter must be specified when uploading a part");
        ValidationUtils.assertParameterNotNull(key, "The key parameter must be specified when uploading a part");
        ValidationUtils.assertParameterNotNull(uploadId, "The upload ID parameter must be specified when uploading a part");
        ValidationUtils.assertParameterNotNull(partNumber, "The part number parameter must be specified when uploading a part");
        ValidationUtils.assertParameterNotNull(partSize, "The part size parameter must be specified when uploading a part");
        if (uploadPartRequest.getFile() == null) {
            throw new IllegalArgumentException("A File or InputStream must be specified when uploading part");
        }
        // The client sends the part (uploadId and partNumber parameters) from its file offset,
        // with its MD5 unless the client options skip it, and reports progress to the listener
        // (part started, completed or failed). It closes the part's stream, even when the request
        // throws.
        return s3Client.uploadPart(uploadPartRequest);
    }

    /**
     * Runs after each part. Cancellation is checked here and by the online receiver, so a part
     * already in flight always finishes before the upload stops.
     */
    private void handlePartResult(UploadPartResult result) {
        // Cleared first, so the online receiver may resend if this handler leaves the upload
        // waiting.
        requestInFlight = false;
        try {
            UrlType urlType = ExportState.urlType;
            if (result.getETag() == null) {
                // no ETag: the same part is sent again unless canceled
                if (uploadCanceled)
                    cancelUpload();
                else
                    upload();
                return;
            }
            // Each finished part is stored as its number and ETag joined by
            // UploadData.tagSeparator; toPartETags turns these into the list that the completion
            // request needs.
            uploadData.partTags.add(result.getPartNumber() + UploadData.tagSeparator + result.getETag());
            // The last part completes the upload with every recorded tag; finishUpload runs only
            // if the response names a bucket.
            if (fileInfo.isLastPart()) {
                CompleteMultipartUploadRequest request = new CompleteMultipartUploadRequest();
                request.setUploadId(uploadResult.getUploadId());
                request.setBucketName(uploadResult.getBucketName());
                request.setKey(uploadResult.getKey());
                request.setPartETags(uploadData.toPartETags());
                if (s3Client.completeMultipartUpload(request).getBucketName() != null)
                    finishUpload();
                return;
            }
            // The part number, index and last-part flag advance together and are then saved, so a
            // restart resumes at the next part.
            fileInfo.setPart(result.getPartNumber() + 1);
            currentIndex++;
            fileInfo.setLastPart(file.length() - currentIndex * kbToByte(defaultPartSizeInKb) <= kbToByte(defaultPartSizeInKb));
            uploadData.currentIndex = currentIndex;
            uploadData.date = System.currentTimeMillis();
            uploadData.save();
            if (uploadCanceled)
                cancelUpload();
            else
                upload();
        } catch (Exception e) {
            // Errors are only printed; the upload then waits with no request out, and an online
            // event can post the current part again.
            e.printStackTrace();
        }
    }

    private long kbToByte(long kb) {
        return kb * 1024;
    }

    private static PutObjectResult putFinishObject(PutObjectRequest request) {
        return s3Client.putObject(request);
    }

    /**
     * A narrowing cast; doUploadPart passes part sizes no larger than 5,242,880, which fit in an
     * int.
     */
    private int toInt(long value) {
        return (int) value;
    }

    /**
     * Detaches the receiver from the activity's LocalBroadcastManager, after which online events
     * no longer trigger resends.
     */
    public void unregisterBroadcast() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(connectionBroadCast);
    }

    public CloudUploader setUploadingImageView(ZUploadingImageView uploadingImageView) {
        this.uploadingImageView = uploadingImageView;
        return this;
    }

    public CloudUploader setUploadType(UploadType uploadType) {
        return this;
    }

    public CloudUploader setFile(File file) {
        this.file = file;
        return this;
    }


    private void signalComplete() {
        uploading = false;
        UploadResponseModel responseModel = new UploadResponseModel();
        // The path joins the endpoint and the key with "/" and does not include the bucket name.
        responseModel.setPath(uploadData.endPoint + "/" + uploadData.fileKey);
        // Only saved multipart records have an id above zero; deleting the record stops a later
        // upload of the same path from resuming a finished upload.
        if (uploadData.id > 0)
            uploadData.delete();
        if (onUploadingListener != null)
            onUploadingListener.onFinishedSuccessfully(responseModel);
        if (uploadingImageView != null)
            uploadingImageView.getOnUploadingListener().onFinishedSuccessfully(responseModel);
        FileCopier.cleanUp(activity);
    }

    public CloudUploader setOnUploadingListener(OnUploadingListener onUploadingListener) {
        this.onUploadingListener = onUploadingListener;
        return this;
    }

    /**
     * When bucketName is null, keys are fetched first, and startProcess runs only after a response
     * for "aws_target" arrives.
     */
    public void start() {
        // must ask for keys
        if (bucketName == null) {
            final AwsController getKeysController = new AwsController(activity);
            getKeysController.setOnConnectDoneListener((connectionResponseModel, target) -> {
                if (target.equals("aws_target")) {
                    AwsKeysResponseModel awsKeysResponseModel = (AwsKeysResponseModel) connectionResponseModel;
                    // init() runs on the response before startProcess, whose makeFileInfo reads
                    // the static settings.
                    awsKeysResponseModel.init();
                    startProcess();
                }
            });
            getKeysController.getKeys(UiUtils.getDeviceId(activity));
        } else
            startProcess();
    }

    /**
     * Only sets a flag and does not abort the current request; handlePartResult stops the upload
     * between parts.
     */
    public void cancelUpload() {
        uploadCanceled = true;
    }

    /**
     * A null result leaves the upload unfinished, and because requestInFlight is already false, an
     * online event can resend the PUT.
     */
    private void checkUploadResult(PutObjectResult result) {
        requestInFlight = false;
        try {
            UrlType urlType = ExportState.urlType;
            if (result != null)
                finishUpload();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void finishUpload() {
        try {
            // For .mp4 uploads, a JPEG thumbnail goes to the same key with the extension swapped,
            // so ".../id.mp4" becomes ".../id.jpg". Success is signalled after that second
            // PUT returns, or at once if the thumbnail cannot be made.
            if (uploadData.fileKey.endsWith(".mp4")) {
                Bitmap bmp;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    bmp = ThumbnailUtils.createVideoThumbnail(file, new Size(500, 500),
                            new CancellationSignal());
                } else {
                    bmp = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(),
                            MediaStore.Video.Thumbnails.MICRO_KIND);
                }
                // The thumbnail file is named after the current time in milliseconds and stored in
                // the media directory.
                String filePath = FileCopier.getMediaDirectory(activity) +
                        System.currentTimeMillis() + ".jpg";
                File tumbFile = new File(filePath);
                FileOutputStream tumbOs = new FileOutputStream(tumbFile);
                try {
                    bmp.compress(Bitmap.CompressFormat.JPEG, 90, tumbOs);
                    tumbOs.flush();
                } finally {
                    tumbOs.close();
                }
                String jpgKey = uploadData.fileKey.substring(0, uploadData.fileKey.lastIndexOf("."))
                        + ".jpg";
                PutObjectRequest por = new PutObjectRequest(uploadData.bucketName, jpgKey,
                        tumbFile);
                por.setCannedAcl(CannedAccessControlList.PublicRead);
                por.setGeneralProgressListener(this::postThumbnailProgress);
                // Marked in flight so that an online event during the thumbnail PUT does not
                // resend the main upload.
                requestInFlight = true;
                new ApiRequest().execute(() -> putFinishObject(por), this::checkFinishResult);
            } else {
                signalComplete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // signalComplete clears uploading, so this guard keeps completion from being signalled
            // a second time.
            if (uploading)
                signalComplete();
        }
    }

    /**
     * Thumbnail progress goes only to logProgressEvent on the UI thread, so listeners see no
     * progress for the thumbnail.
     */
    private void postThumbnailProgress(ProgressEvent event) {
        activity.runOnUiThread(() -> logProgressEvent(event));
    }

    private void checkFinishResult(PutObjectResult result) {
        requestInFlight = false;
        try {
            UrlType urlType = ExportState.urlType;
            if (result != null)
                signalComplete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dispatchProgress(ProgressEvent event) {
        // Progress is moved to the UI thread, so byteTransferred is updated there and the
        // listeners are called there.
        activity.runOnUiThread(() -> dispatchProgressOnUi(event));
    }

    private void dispatchProgressOnUi(ProgressEvent event) {
        // Events with code 4 are dropped before any bytes are counted.
        switch (event.getEventCode()) {
            case 4:
                return;// ignore
        }
        byteTransferred += event.getBytesTransferred();
        // The percentage covers the whole file: at index 1 with 1,048,576 bytes of the part sent,
        // the total is 5,242,880 + 1,048,576 = 6,291,456, which is 50 of a 12,582,912-byte file.
        long total = currentIndex * kbToByte(defaultPartSizeInKb) + byteTransferred;
        long fileLength = file.length();
        UrlType urlType = ExportState.urlType;
        if (onUploadingListener != null)
            onUploadingListener.onRefresh(total, fileLength, (int)
                    (((double) total / (double) fileLength) * 100));
        if (uploadingImageView != null)
            uploadingImageView.getOnUploadingListener().onRefresh(total, fileLength,
                    (int) (((double) total / (double) fileLength) * 100));
    }

    private void postProgress(ProgressEvent event) {
        activity.runOnUiThread(() -> postProgressOnUi(event));
    }

    private void postProgressOnUi(final ProgressEvent event) {
        switch (event.getEventCode()) {
            case 4:
                return;// ignore
        }
        // Progress that arrives after signalComplete cleared uploading is ignored.
        if (!uploading)
            return;
        // For a single PUT the percentage is bytes sent over the file length, so 1,000,000 of
        // 4,000,000 gives 25.
        byteTransferred += event.getBytesTransferred();
        long fileLength = file.length();
        UrlType urlType = ExportState.urlType;
        if (onUploadingListener != null)
            onUploadingListener.onRefresh(byteTransferred, fileLength, (int)
                    (((double) byteTransferred / (double) fileLength) * 100));
        if (uploadingImageView != null)
            uploadingImageView.getOnUploadingListener().onRefresh(byteTransferred, fileLength,
                    (int) (((double) byteTransferred / (double) fileLength) * 100));
    }
}
