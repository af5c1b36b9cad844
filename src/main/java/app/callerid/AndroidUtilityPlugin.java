/*
 * Registers itself as the handler on a Flutter method channel when attached, and keeps the
 * application context for all later work. onMethodCall switches on the method name. Its cases
 * start an in-app review request through ReviewClient and its ServiceConnector, open or copy a
 * file through a FileProvider content URI, and copy spreadsheet, vCard and image or video files
 * into shared storage. Others insert a contact with up to four phone numbers in one batch, read an
 * image from the clipboard, or list recent documents through queryRecentDocuments. Each storage
 * case uses MediaStore on Android 10 and newer and plain file paths before that.
 */
package app.callerid;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.google.android.gms.common.api.Status;

import connection.ServiceConnector;
import errors.ReviewErrorText;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.a_2;
import io.sentry.Q_2;
import logging.PlayCoreLogger;
import review.ReviewClient;
import review.ReviewFailure;
import review.ReviewStep;
import tasks.PendingTask;
import tasks.TaskSource;
import utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Flutter plugin that answers calls on the "calmemex_android_utility" channel; method names it
 * does not know fall through to the default case and are ignored.
 */
public class AndroidUtilityPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

    /**
     * Application context set in onAttachedToEngine; every case of onMethodCall and
     * queryRecentDocuments dereferences it, so it must be set before the first call arrives.
     */
    public Context context;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        // The channel is only a local variable; the handler registration is what ties it to this
        // plugin.
        MethodChannel channel = new MethodChannel(binding.getBinaryMessenger(), "calmemex_android_utility");
        channel.setMethodCallHandler(this);
        context = binding.getApplicationContext();
    }
    /**
     * Detaching does nothing, so the context field keeps its last value.
     */
    @Override 
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {} 
    @Override 
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) { 
        switch (call.method) { 
            case "askRating": {
                // Starts the in-app review flow through the Play Store review service
                Integer errorCode = -1;
                // Prefers the application context and falls back to the stored context if
                // getApplicationContext returns null.
                Context appContext = context.getApplicationContext();
                Context reviewContext = appContext != null ? appContext : context;
                // The ReviewClient is wrapped in Q_2 and read back through its s field; the same
                // holder is later given to PluginCallback.
                Q_2 reviewHolder = new Q_2(new ReviewClient(reviewContext));
                ReviewClient client = (ReviewClient) reviewHolder.s;
                PlayCoreLogger logger = ReviewClient.LOGGER;
                logger.info("requestInAppReview (%s)", new Object[]{client.packageName});
                PendingTask task;
                // With no connection, the service is never contacted and the request goes straight
                // to an already failed task.
                if (client.connection == null) {
                    if (Log.isLoggable("PlayCore", Log.ERROR)) {
                        Log.e("PlayCore", PlayCoreLogger.format(logger.tag,
                                "Play Store app is either not installed or not the official version", new Object[0]));
                    }
                    HashMap errorMessages = ReviewErrorText.messages;
                    // Builds the text for errorCode -1. If ReviewErrorText.messages has an entry
                    // for -1, the message and the matching anchor from anchors are appended.
                    // Otherwise the detail part is empty and the text is just "Review Error(-1):
                    // ".
                    String errorText = String.format(Locale.getDefault(), "Review Error(%d): %s", errorCode,
                            !errorMessages.containsKey(errorCode) ? ""
                                    : (String) errorMessages.get(errorCode)
                                    + " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#"
                                    + (String) ReviewErrorText.anchors.get(errorCode) + ")");
                    // The failure is wrapped in a Status with code -1 and set on a fresh
                    // PendingTask, so the listener attached at the end of the case sees an
                    // exception.
                    Status status = new Status(-1, errorText, null);
                    ReviewFailure failure = new ReviewFailure(status);
                    task = new PendingTask();
                    task.setException(failure);
                } else {
                    // taskSource is passed twice to the request step, and its task becomes the one
                    // the listener waits on.
                    TaskSource taskSource = new TaskSource();
                    ServiceConnector connector = client.connection;
                    ReviewStep request = new ReviewStep(client, taskSource, taskSource, 0);
                    // Under the connector's lock, the source is added to pendingSources and a Q_2
                    // completion listener built from the connector and the source is attached to
                    // its task.
                    synchronized (connector.lock) {
                        connector.pendingSources.add(taskSource);
                        taskSource.task.addCompleteListener(new Q_2(connector, taskSource, 16));
                    }
                    synchronized (connector.lock) {
                        // getAndIncrement counts every request; a count above zero only adds a
                        // debug log, and the connect step below is posted in both cases.
                        if (connector.connectionCount.getAndIncrement() > 0) {
                            PlayCoreLogger connectorLogger = connector.logger;
                            if (Log.isLoggable("PlayCore", Log.DEBUG)) {
                                Log.d("PlayCore", PlayCoreLogger.format(connectorLogger.tag,
                                        "Already connected to the service.", new Object[0]));
                            }
                        }
                    }
                    // The connect step wraps the request step and is posted to the connector's
                    // handler rather than run on this thread.
                    ReviewStep connect = new ReviewStep(connector, taskSource, request, 1);
                    connector.handler().post(connect);
                    task = taskSource.task;
                }
                // Both branches meet here: whichever task was chosen gets a PluginCallback built
                // from this plugin and the review holder.
                task.addCompleteListener(new PluginCallback(this, reviewHolder, 0));
                // Returns from onMethodCall without calling anything on result.
                return;
            }
            case "openMedia": 
                // Only a non-empty path is tried; null or "" goes straight to the "invalid_path"
                // branch.
                String mediaPath = (String) call.argument("path"); 
                if (mediaPath != null && !mediaPath.isEmpty()) { 
                    try { 
                        Intent intent = new Intent(Intent.ACTION_VIEW);

                        File mediaFile = new File(mediaPath);
                        // FileProvider maps the file to a content URI under the authority
                        // packageName + ".provider". It throws IllegalArgumentException for a path
                        // outside its configured roots, which lands in the catch below as
                        // "open_failed".
                        Uri uri = FileProvider.getUriForFile(
                                context,
                                context.getPackageName() + ".provider",
                                mediaFile);
                        // Read permission on the content URI travels with the intent, so the app
                        // the user picks can open it.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        intent.setDataAndType(uri, FileUtils.getMimeType(context, Uri.fromFile(mediaFile)));

                        Intent chooser = Intent.createChooser( intent, "انتخاب"); 
                        // NEW_TASK is required because context is the application context, not an
                        // activity; without it startActivity throws.
                        chooser.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK); 
                        context.startActivity(chooser); 
                        ((a_2) result).c(null);

                    } catch (Exception e) { 
                        e.printStackTrace(); 
                        ((a_2) result).b("open_failed", e.getMessage(), null);
                    } 
                } else {
                    ((a_2) result).b("invalid_path", "Media path is empty", null);
                }
                break; 
            case "saveExcel": 
                String excelPath = (String) call.argument("path"); 
            // Null or empty paths stop here, before any file check.
            if (excelPath == null || excelPath.isEmpty()) { 
                ((a_2) result).b("invalid_path", "Excel path is empty", null);
                break; 
            } 
                File source = new File(excelPath); 
                if (!source.exists()) { 
                    ((a_2) result).b("file_not_found", "Excel file does not exist", excelPath);
                    break; 
                } 
                try { 
                    // Destination is the documents path plus everything after the last slash, so
                    // "/data/x/report.xlsx" gives "report.xlsx". A path with no slash has
                    // lastIndexOf -1, so the whole path is kept.
                    String excelDestination = FileUtils.getDocumentsPath() + excelPath.substring(excelPath.lastIndexOf("/") + 1); 
                    // On Q and newer the file is inserted through MediaStore into the app
                    // subfolder of Documents; older versions write excelDestination directly. Both
                    // paths call c with excelDestination.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { 
                        ContentResolver resolver = context.getContentResolver(); 
                        ContentValues values = new ContentValues(); 
                        values.put(MediaStore.MediaColumns.DISPLAY_NAME, FileUtils.getFileName(excelPath)); 
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"); 
                        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS + "/ExampleApp/");
                        Uri uri = resolver.insert(MediaStore.Files.getContentUri("external"), values); 
                        if (uri != null) {
                            OutputStream out = resolver.openOutputStream(uri); 
                            FileUtils.copy(new FileInputStream(source), out); 
                        } 
                    } else { 
                        // try-with-resources closes both streams even when the copy throws.
                        try (FileInputStream in = new FileInputStream(source);
                             FileOutputStream out = new FileOutputStream(excelDestination)) {
                            FileUtils.copy(in, out);
                        }
                    } 
                    ((a_2) result).c(excelDestination); 
                } catch (Exception e) { 
                    e.printStackTrace(); 
                    ((a_2) result).b("save_failed", e.getMessage(), null);
                } 
                break; 
            case "getRecentDocuments": 
                Integer limitValue = call.argument("limit"); 
                // A missing limit means 400. queryRecentDocuments raises anything below 1 to 1 in
                // the query URI, but its loop cap keeps the raw value.
                int maxDocuments = limitValue == null ? 400 : limitValue; 
                queryRecentDocuments((a_2) result, maxDocuments); 
                break; 
            case "saveToGallery": 
                String mediaSourcePath = call.argument("path"); 
                if (mediaSourcePath == null || mediaSourcePath.isEmpty()) { 
                    ((a_2) result).b("invalid_path", "Media path is empty", null); 
                    break; 
                } 
                File mediaSourceFile = new File(mediaSourcePath); 
                if (!mediaSourceFile.exists()) { 
                    ((a_2) result).b("file_not_found", "Media file does not exist", mediaSourcePath); 
                    break; 
                } 
                String albumValue = call.argument("album");
                // A null or blank album falls back to the fixed default folder name.
                String galleryFolder = albumValue == null || albumValue.trim().isEmpty()
                        ? "ExampleApp"
                        : albumValue;
                // Strip traversal sequences and surrounding slashes from the album name
                galleryFolder = galleryFolder.replace('\\', '/')
                        .replace("..", "");
                // Loops rather than a single substring, so repeated leading or trailing slashes
                // are all removed.
                while (galleryFolder.startsWith("/")) {
                    galleryFolder = galleryFolder.substring(1);
                }
                while (galleryFolder.endsWith("/")) {
                    galleryFolder = galleryFolder.substring(0, galleryFolder.length() - 1);
                }
                try { 
                    String fileName = mediaSourcePath.substring(mediaSourcePath.lastIndexOf("/") + 1); 
                    // Only a case-insensitive ".mp4" suffix counts as video; every other file goes
                    // to the pictures side.
                    boolean isVideo = mediaSourcePath.toLowerCase().endsWith(".mp4");
                    // Before Q the file is copied directly into the public Pictures or Movies
                    // directory under the album folder.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) { 
                        File picturesOrMovies = Environment.getExternalStoragePublicDirectory( 
                                isVideo ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES); 
                        File albumFolder = new File(picturesOrMovies, galleryFolder); 
                    // An existing folder skips mkdirs. When creation fails, the return leaves
                    // onMethodCall entirely, not just the switch.
                    if (!albumFolder.exists() && !albumFolder.mkdirs()) { 
                        ((a_2) result).b("directory_failed", "Unable to create gallery directory",
                                albumFolder.getPath());
                        return; 
                    }
                        File destinationFile = new File(albumFolder, fileName); 
                        FileUtils.copy( 
                                new FileInputStream(mediaSourceFile), 
                                new FileOutputStream(destinationFile)); 
                        // The media scan lets gallery apps index the new file; the completion
                        // listener does nothing.
                        MediaScannerConnection.scanFile(context, new String[]{destinationFile.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {} 
                        });
                        ((a_2) result).c(destinationFile.getAbsolutePath());
                    } else { 
                        Uri sourceUri = Uri.fromFile(mediaSourceFile);
                        String mimeType = FileUtils.getMimeType(context, sourceUri);
                        ContentResolver resolver = context.getContentResolver(); 
                        ContentValues values = new ContentValues(); 
                        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName); 
                        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType); 
                        // IS_PENDING 1 keeps the new row hidden from other apps until the copy
                        // finishes and it is set back to 0 below.
                        values.put(MediaStore.MediaColumns.IS_PENDING, 1); 
                        Uri collectionUri;
                        if (isVideo) { 
                            // RELATIVE_PATH places the file in Movies/<album>/ or
                            // Pictures/<album>/, and the insert goes into the matching video or
                            // image collection.
                            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/" + galleryFolder + "/"); 
                            collectionUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        } else { 
                            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + galleryFolder + "/"); 
                            collectionUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        }
                        Uri uri = resolver.insert(collectionUri, values);
                        // A null URI from insert means no row was created, so the case stops here
                        // after calling b with "insert_failed".
                        if (uri == null) {
                            ((a_2) result).b("insert_failed", "Unable to create gallery item", null);
                            return;
                        } 
                        try (InputStream input = new FileInputStream(mediaSourceFile);
                             OutputStream output = resolver.openOutputStream(uri)) {
                            // openOutputStream may return null; turning that into an exception
                            // routes it through the cleanup catch below.
                            if (output == null) {
                                throw new IllegalStateException("Unable to open gallery output stream");
                            }
                            FileUtils.copy(input, output);
                        } catch (Exception e) {
                            // A failed copy deletes the half-written row before rethrowing to the
                            // outer catch, which calls b with "save_failed".
                            resolver.delete(uri, null, null);
                            throw e;
                        } 
                        // Values are cleared so the update changes only IS_PENDING and rewrites no
                        // other column.
                        values.clear(); 
                        values.put(MediaStore.MediaColumns.IS_PENDING, 0); 
                        resolver.update(uri, values, null, null); 
                        ((a_2) result).c(uri.toString());
                    } 
                } catch (Exception e) { 
                    Log.e("AndroidUtilityPlugin", "Saving media to gallery failed", e);
                    ((a_2) result).b("save_failed", e.getMessage(), null);
                } 
                break; 
            case "saveVcf": 
                String vcfPath = (String) call.argument("path"); 
                if (vcfPath == null || vcfPath.isEmpty()) { 
                    ((a_2) result).b("invalid_path", "Vcf path is empty", null);
                    break; 
                } 
                File vcf = new File(vcfPath); 
                if (!vcf.exists()) { 
                    ((a_2) result).b("file_not_found", "Vcf file does not exist", vcfPath);
                    break; 
                } 
                try { 
                    // Same steps as saveExcel, with the vCard MIME type and the same Documents
                    // subfolder on Q and newer.
                    String vcfDestination = FileUtils.getDocumentsPath() + vcfPath.substring(vcfPath.lastIndexOf("/") + 1); 
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { 
                        ContentResolver resolver = context.getContentResolver(); 
                        ContentValues values = new ContentValues(); 
                        values.put(MediaStore.MediaColumns.DISPLAY_NAME, FileUtils.getFileName(vcfPath)); 
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "text/x-vcard"); 
                        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS + "/ExampleApp/");
                        Uri uri = resolver.insert(MediaStore.Files.getContentUri("external"), values); 
                        if (uri != null) {
                            OutputStream out = resolver.openOutputStream(uri); 
                            FileUtils.copy(new FileInputStream(vcf), out); 
                        } 
                    } else { 
                        try (FileInputStream in = new FileInputStream(vcf);
                             FileOutputStream out = new FileOutputStream(vcfDestination)) {
                            FileUtils.copy(in, out);
                        }
                    } 
                    ((a_2) result).c(vcfDestination); 
                } catch (Exception e) { 
                    e.printStackTrace(); 
                    ((a_2) result).b("save_failed", e.getMessage(), null);
                } 
                break; 
            case "saveContactInfo": 
                // Each field may be null; blank phone fields are dropped by addPhoneOperation,
                // while fullName goes in as it is.
                final String fullName = call.argument("fullName"); 
                final String mobile = call.argument("mobile"); 
                final String mobile2 = call.argument("mobile2"); 
                final String phone = call.argument("phone"); 
                final String phone2 = call.argument("phone2"); 
                try { 
                    ArrayList<ContentProviderOperation> operations = 
                            new ArrayList<>(); 
                    // Operation 0 inserts an empty raw contact. Every later row points at its id
                    // through withValueBackReference(RAW_CONTACT_ID, 0), so it must stay first.
                    operations.add( 
                            ContentProviderOperation.newInsert( 
                                            ContactsContract.RawContacts.CONTENT_URI) 
                                    .withValues(new ContentValues()) 
                                    .build()); 
                    operations.add( 
                            ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI) 
                                    .withValueBackReference( 
                                            ContactsContract.Data.RAW_CONTACT_ID, 0) 
                                    .withValue( 
                                            ContactsContract.Data.MIMETYPE, 
                                            ContactsContract.CommonDataKinds.StructuredName 
                                                    .CONTENT_ITEM_TYPE) 
                                    .withValue( 
                                            ContactsContract.CommonDataKinds.StructuredName 
                                                    .DISPLAY_NAME, fullName) 
                                    .build()); 
                // Mobile numbers are added as TYPE_MOBILE and the two phone fields as TYPE_HOME.
                // With only mobile given, the batch has three operations.
                addPhoneOperation(operations, mobile, 
                        ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE); 
                addPhoneOperation(operations, mobile2, 
                        ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE); 
                addPhoneOperation(operations, phone, 
                        ContactsContract.CommonDataKinds.Phone.TYPE_HOME); 
                addPhoneOperation(operations, phone2, 
                        ContactsContract.CommonDataKinds.Phone.TYPE_HOME); 
                // applyBatch runs all operations as one batch; its checked exceptions reach the
                // generic catch below.
                ContentProviderResult[] results = context.getContentResolver().applyBatch( 
                        ContactsContract.AUTHORITY, operations); 
                // Success requires one result per operation and a raw contact URI at index 0 whose
                // parsed id is positive.
                if (results == null || results.length != operations.size() ||
                        results[0] == null || results[0].uri == null || 
                        ContentUris.parseId(results[0].uri) <= 0) { 
                        throw new IllegalStateException("Contacts provider did not create a contact");
                    } 
                    ((a_2) result).c("saved");
            } catch (SecurityException e) { 
                Log.e("AndroidUtilityPlugin", "Contact permission denied", e);
                ((a_2) result).b("CONTACT_PERMISSION_DENIED", e.getMessage(), null);
            } catch (Exception e) { 
                Log.e("AndroidUtilityPlugin", "Contact save failed", e);
                ((a_2) result).b("CONTACT_SAVE_FAILED", e.getMessage(), null);
            } 
            break; 
        case "copyMedia":
            String sourcePath = call.argument("path");
            // isFile rejects both missing paths and directories.
            if (sourcePath == null || !new File(sourcePath).isFile()) {
                ((a_2) result).b("invalid_media", "Media file is missing", null);
                break;
            }
            try {
                Uri shareUri = FileProvider.getUriForFile(
                        context,
                        context.getPackageName() + ".provider",
                        new File(sourcePath));
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Passing the resolver lets ClipData.newUri look up the MIME type for the content
                // URI from the provider.
                clipboard.setPrimaryClip(ClipData.newUri(context.getContentResolver(), "ExampleApp media", shareUri));
                ((a_2) result).c(true);
            } catch (Exception e) {
                ((a_2) result).b("clipboard_failed", e.getMessage(), null);
            }
            break;
        // The cases that find no clip, no URI in the first item, or a type not starting with
        // "image/" all call c with null instead of b.
        case "readMedia":
            try {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = clipboard.getPrimaryClip();
                if (clip == null || clip.getItemCount() == 0) {
                    ((a_2) result).c(null);
                    return;
                }
                // Only the first clip item is examined; any further items are ignored.
                Uri uri = clip.getItemAt(0).getUri();
                if (uri == null) {
                    ((a_2) result).c(null);
                    return;
                }
                String type = context.getContentResolver().getType(uri);
                if (type == null || !type.startsWith("image/")) {
                    ((a_2) result).c(null);
                    return;
                }
                try (InputStream in = context.getContentResolver().openInputStream(uri);
                     ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
                    if (in != null) {
                        // Reads in 8 KiB chunks until read returns -1.
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            // The cap is 64 × 1024 × 1024 = 67,108,864 bytes. It is checked before
                            // each write, so the buffer never grows past it, and the IOException
                            // lands in the catch as "clipboard_read_failed".
                            if (bos.size() + read > 64 * 1024 * 1024) throw new IOException("Image too large");
                            bos.write(buffer, 0, read);
                        }
                        byte[] bytes = bos.toByteArray();
                        ((a_2) result).c(bytes);
                    } else {
                        ((a_2) result).c(null);
                    }
                }
            } catch (Exception e) {
                ((a_2) result).b("clipboard_read_failed", e.getMessage(), null);
            }
            break;
            default: 
                break; 
        } 
    } 

    /**
     * Appends one phone Data row tied to the raw contact from operation 0. A null or blank number
     * adds nothing, and the stored number is trimmed, so " 0912 " becomes "0912".
     */
    public static void addPhoneOperation( 
            ArrayList<ContentProviderOperation> operations, 
            String number, 
            int type) { 
        if (number == null || number.trim().isEmpty()) { 
            return; 
        } 
        operations.add( 
                ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI) 
                        .withValueBackReference( 
                                ContactsContract.Data.RAW_CONTACT_ID, 0) 
                        .withValue( 
                                ContactsContract.Data.MIMETYPE, 
                                ContactsContract.CommonDataKinds.Phone 
                                        .CONTENT_ITEM_TYPE) 
                        .withValue( 
                                ContactsContract.CommonDataKinds.Phone.NUMBER, 
                                number.trim()) 
                        .withValue( 
                                ContactsContract.CommonDataKinds.Phone.TYPE, 
                                type) 
                        .build()); 
    }

    /**
     * Lists files whose MIME type is in the fixed document list, newest first, as maps with path,
     * name and, when present, size and modified. The list goes to c, and permission and other
     * failures go to b.
     */
    public final void queryRecentDocuments(a_2 result, final int limit) {
        try {
            ContentResolver resolver = context.getContentResolver();
            // The limit, raised to at least 1, is attached as a "limit" query parameter. The loop
            // below also stops at limit, so the count cap holds even if the provider ignores the
            // parameter.
            Uri collection = MediaStore.Files.getContentUri("external")
                    .buildUpon()
                    .appendQueryParameter("limit", String.valueOf(Math.max(1, limit)))
                    .build();
            String[] projection = {
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.DISPLAY_NAME,
                    MediaStore.Files.FileColumns.SIZE,
                    MediaStore.Files.FileColumns.DATE_MODIFIED,
                    MediaStore.Files.FileColumns.MIME_TYPE
            };
            String[] mimeTypes = {
                    "application/pdf",
                    "application/msword",
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                    "application/rtf",
                    "text/plain",
                    "text/markdown",
                    "application/vnd.oasis.opendocument.text",
                    "application/vnd.ms-excel",
                    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                    "text/csv",
                    "application/vnd.oasis.opendocument.spreadsheet",
                    "application/vnd.ms-powerpoint",
                    "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                    "application/vnd.oasis.opendocument.presentation"
            };
            // Builds "mime_type IN (?,?,…)" with one placeholder per entry, 14 here, bound from
            // mimeTypes as selection arguments.
            StringBuilder selection = new StringBuilder(MediaStore.Files.FileColumns.MIME_TYPE)
                    .append(" IN (");
            for (int i = 0; i < mimeTypes.length; i++) {
                if (i != 0) selection.append(",");
                selection.append("?");
            }
            selection.append(")");
            Cursor cursor = resolver.query(
                    collection,
                    projection,
                    selection.toString(),
                    mimeTypes,
                    MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
            ArrayList<HashMap<String, Object>> documents = new ArrayList<>();
            if (cursor != null) {
                try {
                    // getColumnIndex returns -1 for a missing column, and every read below checks
                    // for that first.
                    int pathIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                    int nameIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME);
                    int sizeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
                    int dateIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED);
                    // Rows without a path are skipped and do not count toward the limit.
                    while (cursor.moveToNext() && documents.size() < limit) {
                        String path = pathIndex == -1 ? null : cursor.getString(pathIndex);
                        if (path == null || path.isEmpty()) continue;
                        HashMap<String, Object> document = new HashMap<>();
                        document.put("path", path);
                        // Without a display-name column, the name falls back to the last segment
                        // of the path.
                        document.put("name", nameIndex == -1 ? new File(path).getName() : cursor.getString(nameIndex));
                        if (sizeIndex != -1 && !cursor.isNull(sizeIndex)) {
                            document.put("size", cursor.getLong(sizeIndex));
                        }
                        if (dateIndex != -1 && !cursor.isNull(dateIndex)) {
                            // DATE_MODIFIED is in seconds and is converted to milliseconds, so
                            // 1,600 becomes 1,600,000.
                            document.put("modified", cursor.getLong(dateIndex) * 1000L);
                        }
                        documents.add(document);
                    }
                } finally {
                    // The finally block closes the cursor even if reading a row throws.
                    cursor.close();
                }
            }
            // A null cursor or no matching rows yields an empty list, not an error.
            result.c(documents);
        } catch (SecurityException e) {
            result.b("permission_denied", e.getMessage(), null);
        } catch (Exception e) {
            result.b("unexpected_error", e.getMessage(), null);
        }
    }
}
