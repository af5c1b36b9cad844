/*
 * Shows one stored property file, picked from an id list sent in the launching intent, as a
 * read-only form with a media grid, an optional map marker and a row of action buttons. onCreate
 * wires the views and the FileController, then calls loadFile, so every view and list must exist
 * before that call. Buttons open other screens or confirm dialogs, or send server actions whose
 * replies come back through onSuccessResponse, keyed by a classifier string; these update the
 * local record and then either redraw the buttons or leave the screen. Printing, copying and
 * sharing run a worker on a BackgroundTask executor, with a separate callback for the result. The
 * fields resultCode, fileDied and position carry the outcome to onBackPressed, which returns them
 * to the caller.
 */
package com.calmemex.android.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.carto.styles.AnimationStyleBuilder;
import com.carto.styles.AnimationType;
import com.carto.styles.MarkerStyleBuilder;
import com.carto.utils.BitmapUtils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.calmemex.android.R;
import com.calmemex.android.api.OnConnectDoneListener;
import com.calmemex.android.api.file.FileActionModel;
import com.calmemex.android.api.file.FileActionResponseModel;
import com.calmemex.android.api.file.FileController;
import com.calmemex.android.api.file.FileHashTagResponseModel;
import com.calmemex.android.api.file.FileSeenResponseModel;
import com.calmemex.android.api.file.FileSendResponseModel;
import com.calmemex.android.database.ApplicationTheme;
import com.calmemex.android.database.BaseCard;
import com.calmemex.android.database.BaseInput;
import com.calmemex.android.database.BaseToggle;
import com.calmemex.android.database.FileItemTemplate;
import com.calmemex.android.database.HashTag;
import com.calmemex.android.database.User;
import com.calmemex.android.enums.ActivityType;
import com.calmemex.android.enums.FormType;
import com.calmemex.android.lib.materialIcons.MaterialIconView;
import com.calmemex.android.model.MediaModel;
import com.calmemex.android.view.control.ZTextView;
import com.calmemex.android.view.form.FormView;

import md.BaseEntity;

import db.v1_2;
import db.z1_2;

import ed.ConfirmDialog;
import ed.DateFormatter;
import ed.HashTagDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.neshan.common.model.LatLng;
import org.neshan.mapsdk.MapView;
import org.neshan.mapsdk.model.Marker;

import qd.ActivityLauncher;
import qd.AppState;
import qd.AppUtils;
import qd.BackgroundTask;

import uc.ActionListener;
import uc.ActivityCallback;
import uc.ArchiveConfirmListener;
import uc.BaseActivity;
import uc.ChangeListener;
import uc.ClickListener;
import uc.DeleteConfirmListener;
import uc.DeleteForeverConfirmListener;
import uc.ErrorCallback;
import uc.OptionCallback;
import uc.PropertyListTask;
import uc.PrintWorker;
import uc.RecognitionRetry;
import uc.RestoreConfirmListener;
import uc.ShareTask;
import uc.TextLongClickListener;
import uc.TouchListener;

import vc.MediaAdapter;

import xa.d0_2;
import xa.e0_2;
import xa.e_2;
import xa.j_2;
import xa.k_2;
import xa.n_2;
import xa.o;

import xc.TaskRunnable;

public class FilePreview extends BaseActivity implements View.OnClickListener, OnConnectDoneListener {

    /**
     * Ids come from the "id-list" extra, and position indexes into them. loadFile reads
     * fileIds[position], so the caller must send the array and a valid index.
     */
    public long[]                  fileIds;
    /**
     * Filled from the "current-item" extra in onCreate, or DEFAULT_POSITION when that extra is
     * absent. It is returned as "position" in the result intent.
     */
    public int                     position = 0;

    public static final int            DEFAULT_POSITION = 0;

    /**
     * Replaced on every loadFile call. It keeps the previous value only when the lookup itself
     * returns null, in which case it is set to null and loadFile returns early.
     */
    public com.calmemex.android.database.File file;
    public FormView                    formView;
    /**
     * Taken from User.getCurrentUser() once in onCreate. refreshButtons and parts of
     * fillPdfDocument query the current user again instead of using this field.
     */
    public User                        user;

    public View mainView;
    public LinearLayout                contentLayout;

    public BottomSheetBehavior         bottomSheetBehavior;
    public FileItemTemplate            fileItemTemplate;
    public ApplicationTheme            applicationTheme;
    public FileController             fileController;



    public MaterialIconView            editButton, matchButton, agentNoteButton, shareTextButton, printButton, contactButton, instagramButton, pinButton, deleteButton, archiveButton, hashTagButton, sendFileButton, menuMoreButton, restoreButton, deleteForeverButton;
    public View                        ownerInfoLayout, tenantGuardLayout, tenantLayout, guardLayout, forbiddenText, menuBox;
    public ZTextView dateText, codeText, pageTitle, recycleBinText;
    public MapView                     mapView;
    public Marker marker;
    /**
     * loadFile resets ownerInfoShown to false for each record, and fillPdfDocument passes its
     * negation to canView. fileDied is returned as the "die" extra and is true only after a "die"
     * action.
     */
    public boolean                     ownerInfoShown, colleagueFile, fileDied;
    public List<MediaModel> mediaList;
    public MediaAdapter                mediaAdapter;
    /**
     * The default -1 equals Activity.RESULT_OK. The "die", "status.delete" and "trade_ref" actions
     * change it to -2000 before the screen closes.
     */
    public int                         resultCode = -1;

    // Builds the file summary table and the agency contact table of the printed PDF.
    public final void fillPdfDocument(j_2 pdf) throws k_2 {
        d0_2 mainDocument = new d0_2();
        // Holds only two newlines. It is placed between the two parts of the PDF so they are
        // visually apart.
        d0_2 separator = new d0_2("\n\n");
        d0_2 contactDocument = new d0_2();

        // Both fonts use the same asset, encoding and size of 9 and differ only in the last
        // argument. regularFont16 is used for header and value rows, and regularFont15 for card
        // titles and the whole contact table.
        n_2 regularFont16 = o.a("assets/iran_yekan_regular.ttf", "Identity-H", false, 9.0F, 0, e_2.d);
        n_2 regularFont15 = o.a("assets/iran_yekan_regular.ttf", "Identity-H", false, 9.0F, 0, e_2.c);

        z1_2 mainTable = new z1_2(4);
        z1_2 contactTable = new z1_2(2);

        mainTable.I(3);
        contactTable.I(3);

        // The title row gets a col value of 4, and the code and date rows get 2 each. The Persian
        // labels read "file code", "ID" and "date".
        addPdfLine("کد فایل : " + file.getTitle(), mainTable, 4, regularFont16);
        addPdfLine("شناسه: " + file.getCode(), mainTable, 2, regularFont16);
        addPdfLine("تاریخ: " + file.getDate(), mainTable, 2, regularFont16);


        // For archived files the code subtracts 8 from tradeType before choosing cards. For
        // example, a stored 10 selects the cards of type 2.
        List<BaseCard> cards = BaseCard.forTrade(file.isArchived() ? file.tradeType - 8 : file.tradeType, file.propertyType);
        // The first card is handled as the deal card, and the remaining cards become sections
        // after remove(0). forTrade must return at least one card, or get(0) throws.
        BaseCard dealCard = cards.get(0);

        for (BaseInput obj : dealCard.inputs) {
            // Customer and guard inputs are never printed. Code, address and district are skipped
            // as well: the code has its own row above, and the location line below comes from
            // getSecondaryText.
            if (obj.parentKey.equals("customer") || obj.parentKey.equals("guard"))
                continue;

            if (obj.parentKey.equals("code") || obj.key.equals("address") || obj.parentKey.equals("district"))
                continue;

            String value = file.getInputValue(obj);
            String label = obj.getLabel(file.tradeType);

            // A value is dropped when it is null, when it contains the text "null" anywhere, or
            // when it is exactly "0". A value such as "0.0" passes this test and is printed.
            if (value == null || value.contains("null") || value.equals("0"))
                continue;

            if(obj.currency)
                value = AppUtils.formatNumber(value);

            // For inputs of type 2, everything from the first dot onward is cut off, so "120.75"
            // becomes "120". This truncates rather than rounds.
            if(obj.inputType == 2 && value.contains("."))
                value = value.substring(0, value.indexOf("."));


            // Each remaining input becomes one row of the form "label value" with a col value of
            // 2.
            String fullText = label + " " + value;
            addPdfLine(fullText, mainTable, 2, regularFont16);
        }

        String addressText = "";
        // The location text is filled only when the current user may view it. Otherwise an empty
        // row is still added below, so the table keeps the same number of rows.
        if (User.getCurrentUser().canView(file, !ownerInfoShown)) {
            String text = file.getSecondaryText();

            if (file.isPrivate()) {
                // Private files add the owner name: "Main St" with owner "A" gives "Main St - A".
                // When the secondary text is empty, the owner name stands alone.
                if (text.length() > 0)
                    text = text + " - " + file.getOwnerName();
                else
                    text = file.getOwnerName();
            }

            addressText = text;
        }

        addPdfLine(addressText, mainTable, 4, regularFont16);
        // The deal card is removed from the list, so the following loop prints only the section
        // cards.
        cards.remove(0);

        for (BaseCard card : cards) {
            // Each section adds a title row with col 1 in regularFont15, then one description row
            // with col 3.
            addPdfLine(card.title, mainTable, 1, regularFont15);
            StringBuilder descriptionBuilder = new StringBuilder();

            // pIndex turns to 1 after the first title is appended. After that, every later title
            // gets a leading comma, so the list never starts with one.
            int pIndex = 0;
            for (BaseToggle toggle : card.toggles) {
                String propertyValue = file.getToggleValue(toggle);
                // A toggle whose value contains "null" is skipped together with its attached
                // toggles. An empty value only skips this toggle's own title.
                if (propertyValue.contains("null"))
                    continue;

                if (propertyValue.length() > 0) {
                    if (pIndex == 0) {
                        // Request files use requestTitle, and all other files use title. Attached
                        // toggles follow the same rule below.
                        descriptionBuilder.append(file.isRequest() ? toggle.requestTitle : toggle.title);
                        pIndex = 1;
                    } else {
                        descriptionBuilder.append(",");
                        descriptionBuilder.append(file.isRequest() ? toggle.requestTitle : toggle.title);
                    }

                }

                // Attached toggles are checked even when their parent toggle is empty. With A set,
                // B empty and B's attached C set, the text is "A,C". Attached toggles keyed to
                // "tenant" are left out.
                if (toggle.attachedToggles.size() > 0) {
                    for (BaseToggle attached : toggle.attachedToggles) {
                        if (attached.parentKey.equals("tenant"))
                            continue;

                        String value = file.getToggleValue(attached);
                        if (value.contains("null") || value.length() == 0)
                            continue;

                        if (pIndex != 0)
                            descriptionBuilder.append(",");

                        descriptionBuilder.append(file.isRequest() ? attached.requestTitle : attached.title);
                        pIndex = 1;
                    }
                }
            }

            // The stepper's target input is appended as "label value" unless its value is null or
            // "0". A comma is added only if something came before it.
            if(card.stepper.getTarget() != null) {
                BaseInput baseInput = card.stepper.getTarget();
                String value = file.getInputValue(baseInput);
                if(value != null && !value.equals("0")) {
                    descriptionBuilder.append(pIndex != 0 ? "," : "");
                    descriptionBuilder.append(baseInput.getLabel(card.tradeType));
                    descriptionBuilder.append(" ");
                    descriptionBuilder.append(value);
                }
            }


            // An empty description still produces a row, so every section keeps its title row and
            // its description row.
            addPdfLine(descriptionBuilder.toString(), mainTable, 3, regularFont16);
        }


        // The file description gets its own row with col 4, like the title row.
        addPdfLine(file.getDescription(), mainTable, 4, regularFont16);

        // The contact table is built from label and value pairs, each with col 1. The labels read
        // "real estate agency", "agent name", "mobile", "landline" and "agency address".
        addPdfLine("دفتر املاک: ", contactTable, 1, regularFont15);
        addPdfLine(user.getAgency().businessName, contactTable, 1, regularFont15);
        addPdfLine("نام کارشناس: ", contactTable, 1, regularFont15);
        addPdfLine(user.fullName, contactTable, 1, regularFont15);
        addPdfLine("شماره همراه: ", contactTable, 1, regularFont15);

        // When the user's info record is missing, an empty cell is added instead, so labels and
        // values stay paired.
        if (user.info.getTarget() != null)
            addPdfLine(user.info.getTarget().firstMobile + " - " + user.info.getTarget().secondMobile, contactTable, 1, regularFont15);
        else addPdfLine("", contactTable, 1, regularFont15);

        addPdfLine("شماره ثابت: ", contactTable, 1, regularFont15);

        if (user.info.getTarget() != null)
            addPdfLine(user.info.getTarget().firstPhone + " - " + user.info.getTarget().secondPhone, contactTable, 1, regularFont15);
        else addPdfLine("", contactTable, 1, regularFont15);

        addPdfLine("آدرس دفتر املاک: ", contactTable, 1, regularFont15);

        // The agency address follows the same rule: an empty cell keeps the pair in place when the
        // agency info record is missing.
        if (user.getAgency().info.getTarget() != null)
            addPdfLine(user.getAgency().info.getTarget().address, contactTable, 1, regularFont15);
        else addPdfLine("", contactTable, 1, regularFont15);

        mainDocument.add(mainTable);
        contactDocument.add(contactTable);

        // The main part, the separator and the contact part are handed to pdf in this order, which
        // is the order they appear.
        pdf.e(mainDocument);
        pdf.e(separator);
        pdf.e(contactDocument);
    }

    /**
     * The helper wraps the phrase, in the given font, in a v1_2, sets fixed fields on it, stores
     * col in its V field and appends it with a(). Despite the parameter names, callers pass either
     * table and either font.
     */
    public final void addPdfLine(String phrase, z1_2 mainTable, int col, n_2 regularFont16) {
        v1_2 p = new v1_2(new e0_2(Float.NaN, phrase, regularFont16));
        p.J.g = 1;
        p.E = e_2.c;
        p.V = col;
        p.O = 7.0F;
        mainTable.a(p);
    }

    public final void loadFile() {
        // If no stored record matches the id, the method returns at once, and the media grid, map
        // and form keep showing the previous file.
        file = BaseEntity.find(fileIds[position], com.calmemex.android.database.File.class);
        if (file == null) return;

        // The size must be read before clear(), because afterwards it is 0 and the adapter would
        // be told that nothing was removed.
        int size = mediaList.size();
        mediaList.clear();
        mediaAdapter.notifyItemRangeRemoved(0, size);

        // The map starts hidden for each record, and only updateMap shows it again.
        mapView.setVisibility(View.GONE);

        ownerInfoShown = false;
        // The form gets the new file first, is moved to section 0, and only then reloads, so it
        // redraws with the right record.
        formView.setFile(file);
        formView.setSection(0);
        formView.reload();

        if (pageTitle != null && dateText != null && codeText != null && file != null) {
            pageTitle.setText(file.getTitle());
            dateText.setText(file.getDate());
            codeText.setText(file.getCode());
        }
        // The local seen flag is set only when the "property_seen" reply arrives. Loading the same
        // unseen file again before then sends another request.
        if(!file.seen) fileController.setSeen(file);
    }

    /**
     * PrintWorker runs on the BackgroundTask's executor, and ActivityCallback receives its result.
     * TaskRunnable ties the task, the worker and the callback together.
     */
    public final void printFile() {
        BackgroundTask task = new BackgroundTask();
        PrintWorker pdfBackgroundCallable = new PrintWorker(this, 3);
        ActivityCallback printResponse = new ActivityCallback(this, 1);
        task.executor.execute(new TaskRunnable(task, pdfBackgroundCallable, printResponse, 1));
    }

    public final void updateMap() {
        // The map is hidden when there is no location, when the location is invalid, or when the
        // file's user has map display turned off. file.user must have a target for this check to
        // run.
        if (file.location.getTarget() == null || !file.location.getTarget().isValid() || !file.user.getTarget().isMapVisible()) {
            findViewById(R.id.map).setVisibility(View.GONE);
            return;
        }

        findViewById(R.id.map).setVisibility(View.VISIBLE);
        LatLng location = new LatLng(file.location.getTarget().lat, file.location.getTarget().lng);

        // Only one marker object is ever made. Later calls remove it from the map, move it and add
        // it again, while the first call builds its animated 20 dp style.
        if (marker != null)
            mapView.removeMarker(marker);
        else {
            AnimationStyleBuilder animFactory = new AnimationStyleBuilder();
            animFactory.setFadeAnimationType(AnimationType.ANIMATION_TYPE_SMOOTHSTEP);
            animFactory.setSizeAnimationType(AnimationType.ANIMATION_TYPE_SPRING);
            animFactory.setPhaseInDuration(0.5f);
            animFactory.setPhaseOutDuration(0.5f);

            MarkerStyleBuilder builder = new MarkerStyleBuilder();
            builder.setSize(AppUtils.dpToPx(20));
            builder.setAnimationStyle(animFactory.buildStyle());
            builder.setBitmap(BitmapUtils.createBitmapFromAndroidBitmap(AppUtils.createIcon(this, "F034E", R.color.md_red500, 20)));

            marker = new Marker(location, builder.buildStyle());
            marker.setInfoWindowStyle(null);
        }

        // The marker is moved to the new location and added, then the camera is moved there with a
        // 0.1 duration, keeping the zoom of 14 set in onCreate.
        marker.setLatLng(location);
        mapView.addMarker(marker);
        mapView.moveCamera(location, 0.1f);
    }

    /**
     * The same executor pattern as printFile, but with PropertyListTask as the worker and
     * ErrorCallback receiving the result.
     */
    public final void shareFileByMedia() {
        BackgroundTask task = new BackgroundTask();
        PropertyListTask fileCallable = new PropertyListTask(this, 3);
        ErrorCallback filesResponse = new ErrorCallback(this);
        task.executor.execute(new TaskRunnable(task, fileCallable, filesResponse, 1));
    }

    /**
     * Runs ShareTask in mode 1, with OptionCallback mode 2 receiving the result. Voice "copy" uses
     * ShareTask mode 0 instead.
     */
    public final void shareFileByText() {
        BackgroundTask task = new BackgroundTask();
        ShareTask shareCallable = new ShareTask(this, 1);
        OptionCallback shareResponse = new OptionCallback(this, 2);
        task.executor.execute(new TaskRunnable(task, shareCallable, shareResponse, 1));
    }

    public final void refreshButtons() {
        // The pin and archive icons switch between two codes depending on the file's current pin
        // and archive state.
        String icon = file.isPinned() ? "F0404" : "F0403";
        pinButton.setIcon(icon);

        icon = !file.isArchived() ? "F1259" : "F125B";
        archiveButton.setIcon(icon);


        User user = User.getCurrentUser();

        // A file in the recycle bin shows only the bin notice, restore and delete-forever. Outside
        // the bin those three are hidden, and delete, archive, hashtag and send also need the
        // user's permission. A null edit-block reason means editing is allowed.
        recycleBinText.setVisibility(file.recycleBin ? View.VISIBLE : View.GONE);
        pinButton.setVisibility(!file.recycleBin ? View.VISIBLE : View.GONE);
        instagramButton.setVisibility(!file.recycleBin ? View.VISIBLE : View.GONE);
        deleteButton.setVisibility(user.canDelete(file) && !file.recycleBin ? View.VISIBLE : View.GONE);
        archiveButton.setVisibility(user.canArchive(file) && !file.recycleBin ? View.VISIBLE : View.GONE);
        hashTagButton.setVisibility(user.getEditBlockReason(file, this) == null && !file.recycleBin ? View.VISIBLE : View.GONE);
        sendFileButton.setVisibility(user.canSendFile() && !file.recycleBin ? View.VISIBLE : View.GONE);
        restoreButton.setVisibility(file.recycleBin ? View.VISIBLE : View.GONE);
        deleteForeverButton.setVisibility(file.recycleBin ? View.VISIBLE : View.GONE);

    }

    @Override
    public void onBackPressed() {
        // Back first hides an expanded bottom sheet and leaves the screen open. Only a later press
        // returns the result.
        if (bottomSheetBehavior != null && bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("position", position);
        intent.putExtra("die", fileDied);
        // setResult must come before super.onBackPressed, because that call finishes the activity
        // and a result set after it would not be delivered.
        setResult(resultCode, intent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();

        if (id == R.id.menu_more) {
            // The menu's current visibility chooses between a 400 ms slide-in and a 400 ms
            // slide-out.
            if (menuBox.getVisibility() == View.GONE)
                YoYo.with(Techniques.SlideInDown).duration(400).onStart(new ActionListener(this)).interpolate(new AccelerateDecelerateInterpolator()).playOn(menuBox);
            else YoYo.with(Techniques.SlideOutUp).duration(400).onEnd(new ChangeListener(this)).interpolate(new AccelerateDecelerateInterpolator()).playOn(menuBox);

            return;
        }

        if (id == R.id.btn_instagram) {
            Intent intent = new Intent(this, InstagramImageTemplates.class);
            intent.putExtra("id", file.id);
            ActivityLauncher launcher = activityLauncher;
            // The launcher's existing callback is written back unchanged, so this launch keeps
            // whatever callback the last launch assigned.
            ActivityLauncher.Callback callback = launcher.callback;
            if (callback != null)
                launcher.callback = callback;
            launcher.resultLauncher.launch(intent, null);
            return;
        }

        if (id == R.id.btn_edit) {
            String blockReason = user.getEditBlockReason(file, this);
            if (blockReason != null) {
                AppUtils.showMessage(blockReason, this, false, null);
                return;
            }

            // Because java.io.File is not imported, File.class here resolves to a class in this
            // activity package, not the database File, which this class always names in full.
            Intent intent = new Intent(this, File.class);
            intent.putExtra("id", file.id);
            intent.putExtra("type", file.isRequest() ? FormType.REQUEST.getValue() : FormType.FILE.getValue());
            intent.putExtra("activity-type", ActivityType.EDIT.getValue());
            ActivityLauncher launcher = activityLauncher;
            // Edit launches install ActivityCallback mode 0, which handles the edit screen's
            // result.
            launcher.callback = new ActivityCallback(this, 0);
            launcher.resultLauncher.launch(intent, null);
            return;
        }

        if (id == R.id.btn_match) {
            Intent intent = new Intent(this, FileMatchList.class);
            intent.putExtra("id", file.id);
            ActivityLauncher launcher = activityLauncher;
            ActivityLauncher.Callback callback = launcher.callback;
            if (callback != null)
                launcher.callback = callback;
            launcher.resultLauncher.launch(intent, null);
            return;
        }

        if (id == R.id.btn_agent_note) {
            Intent intent = new Intent(this, FileActivity.class);
            intent.putExtra("id", file.id);
            startActivity(intent);
            return;
        }

        if (id == R.id.btn_share_txt) {
            // When the file has documents, a picker offers "share text" and "share images", and
            // OptionCallback mode 0 receives the choice. Otherwise text is shared at once.
            if (file.documents.size() > 0) {
                DateFormatter picker = new DateFormatter(this);
                picker.addOption("اشتراک متن", "F018F", "share_text");
                picker.addOption("اشتراک تصاویر", "F02EA", "share_media");
                picker.listener = new OptionCallback(this, 0);
                picker.build();
                picker.show();
            } else shareFileByText();

            return;
        }

        if (id == R.id.btn_print) {
            // From Android 10 (API 29) on, printing starts without asking for permission. On older
            // versions the storage permission is requested first, and pendingCallback handles the
            // answer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || AppUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                printFile();
            else {
                pendingCallback = new ErrorCallback(this);
                permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE, null);
            }

            return;
        }

        if (id == R.id.btn_pin) {
            // A single action is sent with the file's server id, position 0 and the opposite of
            // its current pin state. The reply arrives in onSuccessResponse under "status.pin".
            List<FileActionModel> models = Collections.singletonList(FileActionModel.getInstance().setFileId(file.serverId).setPosition(0).setValue(!file.isPinned()));
            fileController.action("status.pin", models, file.propertyType);
            return;
        }

        if (id == R.id.btn_delete) {
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.title = getString(R.string.warning_dialog_title);
            dialog.body = getString(R.string.warning_add_to_recycler_bin);
            // In all these confirm dialogs the positive button is Cancel and the negative button
            // is OK, so the confirming listener is attached as negativeCallback.
            dialog.positiveText = getString(R.string.btn_cancel);
            dialog.positiveIcon = "F0159";
            dialog.negativeText = getString(R.string.btn_ok);
            dialog.animation = R.raw.anim_delete;
            dialog.negativeIcon = "F05E0";
            dialog.negativeCallback = new DeleteConfirmListener(this);
            dialog.build();
            dialog.show();
            return;
        }
        if (id == R.id.btn_archive) {
            int tradeType = file.tradeType;

            ConfirmDialog dialog = new ConfirmDialog(this);
            // A trade type above 8 switches the title, the body word and the animation to the
            // unarchive wording. For example, 9 gives "remove from archive", while 8 or below
            // gives the archive wording.
            dialog.title = getString(tradeType > 8 ? R.string.remove_from_archive : R.string.warning_dialog_title);
            dialog.body = getString(R.string.warning_archive, getString(tradeType > 8 ? R.string.normal : R.string.file_archive));
            dialog.positiveText = getString(R.string.btn_cancel);
            dialog.positiveIcon = "F0159";
            dialog.negativeText = getString(R.string.btn_ok);
            dialog.animation = tradeType > 8 ? R.raw.anim_unarchive : R.raw.anim_archive;
            dialog.negativeIcon = "F05E0";
            dialog.negativeCallback = new ArchiveConfirmListener(this);
            dialog.build();
            dialog.show();
            return;
        }
        if (id == R.id.btn_hashtag) {

            HashTagDialog hashDialog = new HashTagDialog(this);
            hashDialog.suggest = false;
            hashDialog.setFile(file);
            hashDialog.callback = new ErrorCallback(this);
            hashDialog.setupList();
            hashDialog.setupButtons();
            hashDialog.show();
            return;
        }

        if(id ==R.id.btn_send_file){
            ActivityLauncher launcher = activityLauncher;
            // FriendList opens with ChangeListener as the launcher callback, which receives the
            // friend chosen there.
            Intent intent = new Intent(FilePreview.this, FriendList.class);
            launcher.callback = new ChangeListener(this);
            launcher.resultLauncher.launch(intent, null);
        }
        if (id == R.id.btn_restore) {
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.title = getString(R.string.warning_dialog_title);
            dialog.body = getString(R.string.warning_restore_file);
            dialog.positiveText = getString(R.string.btn_cancel);
            dialog.positiveIcon = "F0159";
            dialog.negativeText = getString(R.string.btn_ok);
            // Restoring reuses the delete animation, while delete-forever has its own.
            dialog.animation = R.raw.anim_delete;
            dialog.negativeIcon = "F05E0";
            dialog.negativeCallback = new RestoreConfirmListener(this);
            dialog.build();
            dialog.show();
            return;
        }
        if (id == R.id.btn_delete_forever) {
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.title = getString(R.string.warning_dialog_title);
            dialog.body = getString(R.string.warning_delete_file);
            dialog.positiveText = getString(R.string.btn_cancel);
            dialog.positiveIcon = "F0159";
            dialog.negativeText = getString(R.string.btn_ok);
            dialog.animation = R.raw.anim_delete_forever;
            dialog.negativeIcon = "F05E0";
            dialog.negativeCallback = new DeleteForeverConfirmListener(this);
            dialog.build();
            dialog.show();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_preview);
        isReady = true;
        // initialize runs right after the layout is set and before any view lookups below.
        initialize();
        fileItemTemplate = AppState.fileItemTemplate;
        applicationTheme = AppState.applicationTheme;

        mainView = findViewById(R.id.main_view);
        formView = mainView.findViewById(R.id.form_view);

        formView.setFormType(FormType.PREVIEW);
        formView.setActivity(this);
        // The colleague flag is saved in the field and passed to the form in one expression. It is
        // false when the extra is missing.
        formView.setColleagueFile(colleagueFile = getIntent().getBooleanExtra("is-colleague-file", false));
        formView.setOnTradeOrPropertyChanged(new ChangeListener(this));

        mapView = (MapView) findViewById(R.id.map);
        mediaList = new ArrayList<>();

        mediaAdapter = new MediaAdapter(mediaList);
        mediaAdapter.activity = this;
        // The media grid is read-only here. It is shown in three columns further down.
        mediaAdapter.editable = false;


        editButton = mainView.findViewById(R.id.btn_edit);
        matchButton = mainView.findViewById(R.id.btn_match);
        agentNoteButton = mainView.findViewById(R.id.btn_agent_note);
        shareTextButton = mainView.findViewById(R.id.btn_share_txt);
        printButton = mainView.findViewById(R.id.btn_print);
        contactButton = mainView.findViewById(R.id.btn_contact);
        instagramButton = mainView.findViewById(R.id.btn_instagram);
        pinButton = mainView.findViewById(R.id.btn_pin);
        deleteButton = mainView.findViewById(R.id.btn_delete);
        archiveButton = mainView.findViewById(R.id.btn_archive);
        hashTagButton = mainView.findViewById(R.id.btn_hashtag);
        sendFileButton = mainView.findViewById(R.id.btn_send_file);
        menuMoreButton = mainView.findViewById(R.id.menu_more);
        restoreButton= mainView.findViewById(R.id.btn_restore);
        deleteForeverButton=mainView.findViewById(R.id.btn_delete_forever);
        ownerInfoLayout = mainView.findViewById(R.id.owner_info_lt);
        tenantGuardLayout = mainView.findViewById(R.id.tenant_guard_lt);
        tenantLayout = mainView.findViewById(R.id.tenant_lt);
        guardLayout = mainView.findViewById(R.id.guard_lt);
        forbiddenText = mainView.findViewById(R.id.forbidden_text);
        dateText = mainView.findViewById(R.id.date);
        codeText = mainView.findViewById(R.id.code);
        pageTitle = mainView.findViewById(R.id.page_title);
        menuBox = mainView.findViewById(R.id.menu_box);

        recycleBinText = mainView.findViewById(R.id.file_in_recycle_bin);
        // The map zoom is fixed here, and updateMap later moves only the camera position.
        mapView.setZoom(14, 0.1f);
        mapView.setOnMapClickListener(new ActionListener(this));

        editButton.setOnClickListener(this);
        matchButton.setOnClickListener(this);
        agentNoteButton.setOnClickListener(this);
        shareTextButton.setOnClickListener(this);
        printButton.setOnClickListener(this);
        menuMoreButton.setOnClickListener(this);
        instagramButton.setOnClickListener(this);
        pinButton.setOnClickListener(this);
        archiveButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        hashTagButton.setOnClickListener(this);
        sendFileButton.setOnClickListener(this);
        restoreButton.setOnClickListener(this);
        deleteForeverButton.setOnClickListener(this);



        RecyclerView recyclerView = mainView.findViewById(R.id.images);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(mediaAdapter);

        findViewById(R.id.content).setOnTouchListener(new TouchListener(this));
        fileController = new FileController(this);
        // Every server reply from this controller comes back to onSuccessResponse on this
        // activity.
        fileController.setOnConnectDoneListener(this);

        fileIds = getIntent().getLongArrayExtra("id-list");
        position = getIntent().getIntExtra("current-item", DEFAULT_POSITION);

        user = User.getCurrentUser();
        // loadFile must run last, because it needs fileIds, position, formView, mediaList,
        // mediaAdapter, mapView and fileController, which are all set above.
        loadFile();
    }

    @Override
    public void onSuccessResponse(Object object, String classifier) {
        switch (classifier) {
            case "property_seen":{
                FileSeenResponseModel data = (FileSeenResponseModel) object;
                if(data.getCode() != null){
                    // The record is found again by its code and saved with seen set to true. The
                    // reply does not need to concern the file currently shown.
                    com.calmemex.android.database.File file = com.calmemex.android.database.File.findByCode(data.getCode());
                    if(file != null){
                        file.seen =true;
                        file.save();

                    }
                }
            }
            break;
            case "property_send":{
                FileSendResponseModel model = (FileSendResponseModel) object;
                // On success the app's own message is shown, otherwise the server's message.
                if(model.getContent().isSent())
                    AppUtils.showMessage(getString(R.string.file_send_success_message), this, false, null);
                else AppUtils.showMessage(model.getMessage(), this, false,null);
            }
            break;
            case "property_action": {
                FileActionResponseModel data = (FileActionResponseModel) object;
                // A reply that is not done only shows the server's message. A reply with no
                // actions is ignored, and only the first action is applied.
                if (!data.getContent().isDone()) {
                    AppUtils.showMessage(data.getMessage(), this, false, null);
                    return;
                }
                if (data.getPayload().getActions().size() == 0) return;

                FileActionModel fileData = data.getPayload().getActions().get(0);
                // The current record is reused when its server id matches. Otherwise the record is
                // looked up by server id and property id, and if none exists the reply is dropped.
                com.calmemex.android.database.File file =  fileData.getFileId().equals(this.file.serverId) ? this.file : com.calmemex.android.database.File.findByServerId(fileData.getFileId(), data.getPayload().getPropertyId());
                if(file == null) return;
                String key = data.getPayload().getKey();

                switch (key) {
                    case "pin_agent":
                        // "pin_agent" and "status.pin" are handled the same way. The buttons are
                        // redrawn only when the changed record is the one on screen.
                        file.applyStatus((Boolean) fileData.getValue(), User.getCurrentUser());
                        file.save();
                        if(file.serverId.equals(this.file.serverId))
                            refreshButtons();
                        break;
                    case "die":
                        file.remove();
                        // The record is removed locally, the result is marked with -2000 and "die"
                        // set to true, and the screen then leaves. If the bottom sheet is
                        // expanded, that call only hides it.
                        resultCode = -2000;
                        fileDied = true;
                        onBackPressed();
                        break;
                    case "status.delete":
                        // The recycle-bin flag takes the server's Boolean value, and the result
                        // reports -2000 with "die" set to false.
                        file.recycleBin=(Boolean)fileData.getValue();
                        file.save();
                        resultCode = -2000;
                        fileDied = false;
                        onBackPressed();
                        break;

                    case "trade_ref":
                        // The value's text goes through Double.parseDouble and
                        // AppUtils.roundToString before Integer.parseInt. parseInt throws if
                        // roundToString returns anything but integer text. The date is replaced
                        // only when the reply carries one.
                        file.tradeType = Integer.parseInt(AppUtils.roundToString(Double.parseDouble(fileData.getValue().toString())));
                        if (fileData.getDate() != null)
                            file.date = fileData.getDate();
                        file.save();
                        resultCode = -2000;
                        fileDied = false;
                        onBackPressed();
                        break;
                    case "status.pin":
                        file.applyStatus((Boolean) fileData.getValue(), User.getCurrentUser());
                        file.save();
                        if(file.serverId.equals(this.file.serverId))
                            refreshButtons();
                        break;
                    default:
                        // Any other key only saves the record and, if it is on screen, redraws the
                        // buttons.
                        file.save();
                        if(file.serverId.equals(this.file.serverId))
                            refreshButtons();
                        break;

                }
            }
            break;
            case "property_hashtag": {
                FileHashTagResponseModel data = (FileHashTagResponseModel) object;
                com.calmemex.android.database.File file =  data.getFileId().equals(this.file.serverId) ? this.file : com.calmemex.android.database.File.findByServerId(data.getFileId(), data.getPropertyType());

                // Removed names are handled before added ones, and names with no local HashTag are
                // skipped. applyChangesToDb then stores the changed list.
                for (String item : data.getRemoved()) {
                    HashTag hashTag = HashTag.findByName(item);
                    if (hashTag != null)
                        file.hashTags.removeById(hashTag.id);
                }

                for (String item : data.getAdded()) {
                    HashTag hashTag = HashTag.findByName(item);
                    if (hashTag != null)
                        file.hashTags.add(hashTag);
                }

                file.hashTags.applyChangesToDb();

                // The form is reloaded only when the reply concerns the file on screen. The
                // success message is shown in either case.
                if(this.file.serverId.equals(file.serverId))
                    loadFile();

                AppUtils.showMessage(getString(R.string.file_hash_tag_success_message), this, false, null);
            }
            break;
        }
    }

    @Override
    public boolean onSpeechResult(List<String> statementList) {
        for (String statement : statementList) {
            BaseTransientBottomBar t;
            // The first statement matching a command runs it and returns true. Inside the switch,
            // continue moves the for loop on to the next statement.
            switch (statement) {
                case "اشتراک":
                    shareTextButton.performClick();
                    t = snackBar;
                    break;
                case "کپی": {
                    BackgroundTask task = new BackgroundTask();
                    ShareTask copyCallable = new ShareTask(this, 0);
                    OptionCallback copyResponse = new OptionCallback(this, 1);
                    task.executor.execute(new TaskRunnable(task, copyCallable, copyResponse, 1));
                    t = snackBar;
                    break;
                }
                case "ویرایش":
                    editButton.performClick();
                    t = snackBar;
                    break;
                case "مرتبط":
                    matchButton.performClick();
                    t = snackBar;
                    break;
                case "پرینت":
                    printButton.performClick();
                    t = snackBar;
                    break;
                case "یادداشت":
                    agentNoteButton.performClick();
                    t = snackBar;
                    break;
                default:
                    continue;
            }

            // b(3) is called on the snack bar after any matched command.
            t.b(3);
            return true;
        }

        // When nothing here matched, super gets the statements. If super also fails, an error is
        // shown and a retry is scheduled after 3000 ms. This method returns false in both cases.
        if(!super.onSpeechResult(statementList)) {
            BaseActivity.showSnackBar(snackBar, getString(R.string.recording_error));
            new Handler().postDelayed(new RecognitionRetry(this, 0), 3000);
        }
        return false;
    }

    /**
     * A listener is attached only when data is non-null and non-empty. Otherwise the view keeps
     * whatever listener it already had.
     */
    public final void bindClick(int id, String data) {
        if (data != null && data.length() > 0) {
            View v = mainView.findViewById(id);
            v.setOnClickListener(new ClickListener(this, data, 1));
        }
    }

    /**
     * Unlike bindClick, this attaches the listener even when value is null or empty.
     */
    public final void bindLongClick(int id, String value) {
        View v = mainView.findViewById(id);
        v.setOnLongClickListener(new TextLongClickListener(this, value));
    }

    /**
     * The view with the given id is looked up inside v, not in mainView, and must be a ZTextView,
     * or the assignment throws ClassCastException.
     */
    public final void setTextOf(View v, int id, String simpleText) {
        ZTextView textView = v.findViewById(id);
        textView.setText(simpleText);
    }

    @Override
    public void onResume() {
        // Only delegates to the base class. No screen state is refreshed on resume.
        super.onResume();
    }
}
