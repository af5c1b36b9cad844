/*
 * Shows one record at a time out of a list of ids passed in the intent, using a preview form, an
 * image grid, an optional map and a set of action buttons. onCreate wires the views and listeners,
 * reads "id-list" and "current-item", then calls loadFile, which loads the entity at
 * currentPosition and rebuilds the form. Button clicks open dialogs or other screens, or send
 * actions through fileController. Server replies come back to onSuccessResponse by key; they
 * update the local entity and then either refresh the buttons or leave through onBackPressed with
 * a result code. writeDocument renders a right-to-left PDF made of a record table and an office
 * table, and animateButtons slides the paging arrows in and out, guarded by isAnimating.
 */
package com.calmemex.android.activity.file;

import preview.ActionCallback;
import preview.AnimationDelayRunnable;
import preview.ArchiveDialogListener;
import preview.ContentTouchListener;
import preview.DeleteDialogListener;
import preview.DeleteForeverDialogListener;
import preview.ErrorRunnable;
import preview.FileLongClickListener;
import preview.MapOverlayCallback;
import preview.PrintPermissionCallback;
import preview.RestoreDialogListener;
import preview.FileClickListener;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import be.ApiRequest;
import be.AppState;
import be.UiUtils;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.calmemex.android.R;
import com.calmemex.android.activity.InstagramImageTemplates;
import com.calmemex.android.activity.user.FriendList;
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
import com.calmemex.android.database.File;
import com.calmemex.android.database.FileItemTemplate;
import com.calmemex.android.database.HashTag;
import com.calmemex.android.database.User;
import com.calmemex.android.enums.ActivityType;
import com.calmemex.android.enums.FormType;
import com.calmemex.android.lib.materialIcons.MaterialIconView;
import com.calmemex.android.lib.osm.GoogleTileProvider;
import com.calmemex.android.view.control.ZTextView;
import com.calmemex.android.view.form.FormView;

import adapters.FileImageAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import handlers.ClickHandler;
import handlers.PageClickHandler;
import handlers.ReturnToListRunnable;

import md.BaseEntity;

import dialogs.AlertDialogBuilder;
import dialogs.HashTagDialog;
import dialogs.OptionsMenuDialog;

import org.osmdroid.views.MapView;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;

import tasks.HashTagCreateCallback;

import listeners.EditResultCallback;
import errors.ErrorResponseHandler;
import listeners.NotificationHandler;

import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.MapEventsOverlay;

import org.osmdroid.config.Configuration;

import org.osmdroid.util.GeoPoint;

import callbacks.BadgeUpdateCallback;
import callbacks.ContactPermissionCallback;
import callbacks.FormChangeListener;
import callbacks.HashTagSelectCallback;
import callbacks.ShareOptionCallback;

import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import base.BaseActivity;
import base.FileListLoadCallback;
import base.RecycleBinMenuListener;
import base.ShareTextCallback;

import actions.CopyTextCallback;

import transition.ExitTransitionCallback;

import results.FriendSelectCallback;

public class FilePreview extends BaseActivity implements OnConnectDoneListener, View.OnClickListener {

  public final static int DEFAULT_VALUE = 0;
  /** The print's text and accent colours. */
  public static final java.awt.Color PDF_TEXT_COLOR = new java.awt.Color(0x21, 0x21, 0x21);
  public static final java.awt.Color PDF_ACCENT_COLOR = new java.awt.Color(0x15, 0x65, 0xC0);
  public LinearLayout contentLayout;
  /**
   * Starts as RESULT_OK. onSuccessResponse sets it to -2000 before leaving, and onBackPressed
   * passes it to setResult unless the record belongs to a colleague.
   */
  public int resultCode = RESULT_OK;
  public BottomSheetBehavior bottomSheet;
  public FileController fileController;
  /**
   * Index into fileIds. loadFile reads fileIds[currentPosition], so it must stay inside the
   * array's bounds.
   */
  public int currentPosition = 0;
  public long[] fileIds;
  public File file;
  public MapView mapView;
  public Marker mapMarker;
  public User currentUser;
  public FileImageAdapter imageAdapter;
  /**
   * The same list instance is handed to imageAdapter, so it must be cleared and refilled in place,
   * never replaced.
   */
  public ArrayList itemList;
  public FormView formView;
  public View rootView;
  public FileItemTemplate fileTemplate;
  public MaterialIconView editButton, matchButton, agentNoteButton, shareTextButton,
        printButton, contactButton, instagramButton, pinButton, deleteButton,
        deleteForeverButton, restoreButton, archiveButton,
        hashtagButton, moreMenuButton, sendFileButton;
  public View ownerInfoLayout, tenantGuardLayout, tenantLayout, guardLayout, forbiddenText, menuBox;
  public ZTextView dateText, codeText, pageTitleText, recycleBinText;
  public ApplicationTheme appTheme;
  /**
   * shouldDie goes back to the caller as the "die" extra and is set true only by the "die" action.
   * isEditable is reset to false on every load, and writeDocument passes its negation to
   * canShareFile.
   */
  public boolean shouldDie, isEditable, isColleagueFile;
  public View nextPageButton, previousPageButton;
  /**
   * isAnimating is raised while the next-page arrow animates, so animateButtons defers new runs.
   * isButtonsShown records whether the arrows were last slid in or out.
   */
  public boolean isAnimating, isButtonsShown;

  @Override
  public final boolean handleVoiceCommand(List<String> command) {

    for (String item : command) {
      View clickableView = null;
      switch (item) {
        case "اشتراک":
          clickableView = shareTextButton;
          break;
        case "کپی":
          // The copy word clicks no view. It runs a CopyTextCallback / FileListLoadCallback pair
          // through ApiRequest and returns at once.
          new ApiRequest()
                .execute(new CopyTextCallback(this, 1),
                    new FileListLoadCallback(this, 3));
          snackbar.dismiss();
          return true;
        case "ویرایش":
          clickableView = editButton;
          break;
        case "مرتبط":
          clickableView = matchButton;
          break;
        case "پرینت":
          clickableView = printButton;
          break;
        case "یادداشت":
          clickableView = agentNoteButton;
          break;
      }

      // Only the first matching word acts. The early return means later words in the same list are
      // never examined.
      if (clickableView != null) {
        clickableView.performClick();
        snackbar.dismiss();
        return true;
      }
    }
    if (!super.handleVoiceCommand(command)) {
      BaseActivity.showSnackbarMessage(snackbar, getString(R.string.recording_error));
      new Handler().postDelayed(new ErrorRunnable(this), 3000);
    }
    return false;
  }

  /**
   * Adds three blocks to the document in this order: the 4-column record table, a paragraph
   * holding two newlines as a gap, and the 2-column office table. Every table and cell uses run
   * direction 3, which is right-to-left in this PDF library, so the Persian text reads correctly.
   * The caller owns the Document and must have opened it before this call.
   */
  public final void writeDocument(Document pdfObject) throws DocumentException {
    Paragraph documentItem = new Paragraph();

    Paragraph documentSeparatorItem = new Paragraph("\n\n");

    Paragraph documentOwnerItem = new Paragraph();

    // Both fonts load the same bundled TTF with Identity-H encoding, not embedded, at 9 pt in
    // normal style. They differ only in colour: text colour for values, accent colour for labels
    // and card titles.
    Font persianFont
          = FontFactory.getFont("assets/fonts/iran_yekan_regular.ttf",
          "Identity-H", false, 9f, 0, PDF_TEXT_COLOR);

    Font smallerFont
          = FontFactory.getFont("assets/fonts/iran_yekan_regular.ttf",
          "Identity-H", false, 9f, 0, PDF_ACCENT_COLOR);

    // Rows fill by column span, which is the third addText argument. The header gives the auto
    // code all 4 columns, then manual code 2 + date 2, so each row totals exactly four.
    PdfPTable propertyTable = new PdfPTable(4);
    PdfPTable ownerTable = new PdfPTable(2);

    propertyTable.setRunDirection(3);
    ownerTable.setRunDirection(3);

    ///////////////////////////////
    //add property code
    addText("کد فایل : " + file.getAutoCode(), propertyTable, 4, persianFont);

    //add manual code
    addText("شناسه: " + file.getManualCode(), propertyTable, 2, persianFont);

    //add file date
    addText("تاریخ: " + file.getDateText(), propertyTable, 2, persianFont);

    ///////////////////////////////
    //load inputs from database
    List<BaseCard> cardList = BaseCard
          .findByTypes(file.isSecondaryTrade() ? file.tradeType - 8 : file.tradeType,
                file.propertyType);

    //get first card inputs
    for (BaseInput input : cardList.get(0).inputs) {
      //skip customer, guard, code, address and district inputs
      if (input.parentKey.equals("customer")) continue;
      if (input.parentKey.equals("guard")) continue;
      if (input.parentKey.equals("code")) continue;
      if (input.key.equals("address")) continue;
      if (input.parentKey.equals("district")) continue;

      String value = file.getInputText(input);
      String title = input.getLabel(file.tradeType);

      // A value is dropped when it is null, contains the text "null" anywhere, or is exactly "0".
      // This keeps unset fields out of the print.
      if (value == null) continue;
      if (value.contains("null")) continue;
      if (value.equals("0")) continue;

      if (input.currency) {
        value = UiUtils.formatCurrency(value);
      }

      // For inputType 2 the fraction is cut off as text, with no rounding: "120.75" becomes "120".
      // This runs after currency formatting, so it also cuts any formatted value that contains a
      // dot.
      if (input.inputType == 2) {
        if (value.contains("."))
          value = value.substring(0, value.indexOf("."));
      }

      addText(title + " " + value, propertyTable, 2, persianFont);
    }

    //check current user permission to see address and location
    boolean canSeeAddress = User.getCurrentUser().canShareFile(file, !isEditable);

    //location and address
    addText(!canSeeAddress ? "" : file.isRentTrade() ? file.getDistrictText().length() > 0 ? file.getDistrictText() + " - " + file.getAddress() :
                file.getAddress()
                :
                file.getDistrictText()
          , propertyTable, 4, persianFont);

    // The first card was printed above. Removing it from the returned list leaves only toggle and
    // stepper cards for the loop below.
    cardList.remove(0);

    //add toggles and stepper
    for (BaseCard card : cardList) {

      // add card title
      addText(card.title, propertyTable, 1, smallerFont);

      StringBuilder normalToggleString = new StringBuilder();
      boolean hasTitle = false;
      // Sale trades print requestTitle and the others print title. hasTitle decides whether a
      // comma goes first, so the joined text never starts with one: toggles A set, B empty, C set
      // gives "A,C".
      for (BaseToggle toggle : card.toggles) {

        String value = file.getToggleText(toggle);
        if (value.contains("null")) continue;

        if (value.length() > 0) {

          if (!hasTitle) {
            normalToggleString.append(file.isSaleTrade() ? toggle.requestTitle : toggle.title);
            hasTitle = true;
          } else
            normalToggleString.append(",").append(file.isSaleTrade() ? toggle.requestTitle : toggle.title);
        }

        // Attached toggles are read even when their parent toggle produced no text. Those under
        // "tenant" are skipped, and empty or "null" values are left out.
        if (toggle.attachedToggles.size() > 0) {
          for (BaseToggle attachedToggle : toggle.attachedToggles) {
            // skip tenant toggles
            if (attachedToggle.parentKey.equals("tenant")) continue;

            String attachedToggleStatus = file.getToggleText(attachedToggle);

            if (attachedToggleStatus.contains("null") || attachedToggleStatus.length() == 0)
              continue;

            // Attached toggles check hasTitle for their comma and then set it.
            normalToggleString.append(!hasTitle ? "" : ",")
                  .append(file.isSaleTrade() ? attachedToggle.requestTitle : attachedToggle.title);
            hasTitle = true;
          }
        }
      }

      // A stepper adds "label count" to the same list unless the count is "0". Its label is
      // resolved with card.tradeType, not the record's trade type.
      if (card.stepper.getTarget() != null) {
        BaseInput stepperInput = card.stepper.getTarget();
        String stepperCount = file.getInputText(stepperInput);

        if (!stepperCount.equals("0"))
          normalToggleString.append(!hasTitle ? "" : ",")
                .append(stepperInput.getLabel(card.tradeType)).append(" ").append(stepperCount);
      }

      addText(normalToggleString.toString(), propertyTable, 3, persianFont);
    }

    // The description is the last record row and spans the full width.
    addText(file.getDescription(), propertyTable, 4, persianFont);

    /////////////////////////////////////////////
    // add current user's office information

    addText("دفتر املاک: ", ownerTable, 1, smallerFont);
    addText(currentUser.getRootUser().businessName, ownerTable, 1, smallerFont);

    addText("نام کارشناس: ", ownerTable, 1, smallerFont);
    addText(currentUser.fullName, ownerTable, 1, smallerFont);

    addText("شماره همراه: ", ownerTable, 1, smallerFont);
    if (currentUser.info.getTarget() != null)
      addText(currentUser.info.getTarget().firstMobile
            + " - " + currentUser.info.getTarget().secondMobile, ownerTable, 1, smallerFont);
    else {
      addText("", ownerTable, 1, smallerFont);
    }

    addText("شماره ثابت: ", ownerTable, 1, smallerFont);
    {
      if (currentUser.info.getTarget() != null)
        addText(currentUser.info.getTarget().firstPhone
              + " - " + currentUser.info.getTarget().secondPhone, ownerTable, 1, smallerFont);
      else {
        addText("", ownerTable, 1, smallerFont);
      }
    }

    addText("آدرس دفتر املاک: ", ownerTable, 1, smallerFont);

    if (currentUser.getRootUser().info.getTarget() != null)
      addText(currentUser.getRootUser()
            .info.getTarget().address, ownerTable, 1, smallerFont);
    else {
      addText("", ownerTable, 1, smallerFont);
    }

    documentItem.add(propertyTable);
    documentOwnerItem.add(ownerTable);

    pdfObject.add(documentItem);
    pdfObject.add(documentSeparatorItem);
    pdfObject.add(documentOwnerItem);
  }

  /**
   * Wraps the text in a right-to-left cell with an accent border and 7 pt padding. The alignment
   * argument is used only as the column span, not as text alignment.
   */
  public final void addText(String text, PdfPTable table, int alignment,
                       Font font) {
    Phrase textProperties = new Phrase(text, font);
    PdfPCell textObject = new PdfPCell(textProperties);
    textObject.setRunDirection(3);
    textObject.setBorderColor(PDF_ACCENT_COLOR);
    textObject.setColspan(alignment);
    textObject.setPadding(7f);

    table.addCell(textObject);
  }

  /**
   * Loads the entity for fileIds[currentPosition] from local storage. If it is missing, the method
   * returns and leaves the previous screen state untouched. Otherwise it empties the image grid,
   * hides the map, resets isEditable, reloads the form from index 0, fills the header texts and
   * reports the record as seen.
   */
  public final void loadFile() {

    file = BaseEntity.findEntity(fileIds[currentPosition], File.class);
    if (file == null) return;

    // The size is read before clear() so the adapter is told exactly how many rows were removed.
    int size = itemList.size();
    itemList.clear();
    imageAdapter.notifyItemRangeRemoved(0, size);

    mapView.setVisibility(View.GONE);
    isEditable = false;

    formView.setFile(file);
    formView.removeViewsFrom(0);
    formView.loadForm(0);

    // file is already non-null after the early return. The view checks only matter for layouts
    // that lack these header views.
    if (pageTitleText != null && dateText != null && codeText != null && file != null) {
      pageTitleText.setText(file.getAutoCode());
      dateText.setText(file.getDateText());
      codeText.setText(file.getManualCode());
    }

    // mark file as seen
    if (!file.seen)
      fileController.setSeen(file);
  }

  /**
   * The map stays hidden unless the record has a location with coordinates and its owner is
   * top-level. The owner is only checked after the location checks pass. A single marker is
   * created on the first call and reused afterwards: it is removed from the overlays and re-added
   * at the new point, so the overlays never hold two copies. The view then animates to zoom 16
   * over 100 ms.
   */
  public final void updateMap() {
    if (file.location.getTarget() == null
          || !file.location.getTarget().hasCoordinates()
          || !file.user.getTarget().isTopLevel()) {
      findViewById(R.id.map).setVisibility(View.GONE);
      return;
    }

    findViewById(R.id.map).setVisibility(View.VISIBLE);

    GeoPoint centerGeoPoint
          = new GeoPoint(file.location.getTarget().lat, file.location.getTarget().lng);

    if (mapMarker != null) {
      mapView.getOverlays().remove(mapMarker);
    } else {
      mapMarker = new Marker(mapView);

      mapMarker.setIcon(new BitmapDrawable(getResources(), UiUtils.createMarkerBitmap(this, R.color.md_red500, 50)));
      mapMarker.setPosition(centerGeoPoint);
    }

    mapMarker.setPosition(centerGeoPoint);
    mapView.getOverlays().add(mapMarker);
    mapView.getController().animateTo(centerGeoPoint, 16.0, 100L);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // The theme is applied before super.onCreate and setContentView, so the views are inflated
    // with it.
    applyTheme();
    super.onCreate(savedInstanceState);

    Context ctx = this.getApplicationContext();
    // osmdroid's Configuration is loaded from the default shared preferences before the layout
    // containing the MapView is inflated.
    Configuration.getInstance().load(ctx, PreferenceManager.getDefaultSharedPreferences(ctx));
    setContentView(R.layout.activity_file_preview);
    useSharedTransition = true;

    //get file item template
    fileTemplate = AppState.fileItemTemplate;

    //get app theme
    appTheme = AppState.theme;

    // A colleague's record is shown in colleague mode in the form, and onBackPressed then skips
    // setResult.
    isColleagueFile = getIntent().getBooleanExtra("is-colleague-file", false);

    //init form view
    rootView = findViewById(R.id.main_view);

    formView = rootView.findViewById(R.id.form_view);
    formView.setFormType(FormType.PREVIEW);
    formView.setActivity(this);
    formView.setColleagueFile(isColleagueFile);

    // listen for trade or property type changes
    formView.setOnTradeOrPropertyChanged(new FormChangeListener(this, 2));
    mapView = findViewById(R.id.map);

    //init recycler view
    itemList = new ArrayList<>();
    // The adapter keeps this list, which is why loadFile mutates itemList rather than assigning a
    // new one.
    imageAdapter = new FileImageAdapter(itemList);
    imageAdapter.activity = this;
    imageAdapter.editable = false;

    //init buttons
    editButton = rootView.findViewById(R.id.btn_edit);
    matchButton = rootView.findViewById(R.id.btn_match);
    agentNoteButton = rootView.findViewById(R.id.btn_agent_note);
    shareTextButton = rootView.findViewById(R.id.btn_share_txt);
    printButton = rootView.findViewById(R.id.btn_print);
    contactButton = rootView.findViewById(R.id.btn_contact);
    instagramButton = rootView.findViewById(R.id.btn_instagram);
    pinButton = rootView.findViewById(R.id.btn_pin);
    deleteButton = rootView.findViewById(R.id.btn_delete);
    archiveButton = rootView.findViewById(R.id.btn_archive);
    hashtagButton = rootView.findViewById(R.id.btn_hashtag);
    sendFileButton = rootView.findViewById(R.id.btn_send_file);
    moreMenuButton = rootView.findViewById(R.id.menu_more);
    restoreButton = rootView.findViewById(R.id.btn_restore);
    deleteForeverButton = rootView.findViewById(R.id.btn_delete_forever);

    ownerInfoLayout = rootView.findViewById(R.id.owner_info_lt);
    tenantGuardLayout = rootView.findViewById(R.id.tenant_guard_lt);
    tenantLayout = rootView.findViewById(R.id.tenant_lt);
    guardLayout = rootView.findViewById(R.id.guard_lt);
    forbiddenText = rootView.findViewById(R.id.forbidden_text);
    dateText = rootView.findViewById(R.id.date);
    codeText = rootView.findViewById(R.id.code);
    pageTitleText = rootView.findViewById(R.id.page_title);
    menuBox = rootView.findViewById(R.id.menu_box);
    recycleBinText = rootView.findViewById(R.id.file_in_recycle_bin);

    nextPageButton = findViewById(R.id.next_page);
    previousPageButton = findViewById(R.id.previous_page);

    //init osm map
    mapView.setTileSource(new GoogleTileProvider());
    // Starts at zoom 16, the same level updateMap animates to.
    mapView.getController().setZoom(16.0);

    MapOverlayCallback callback = new MapOverlayCallback(this);
    mapView.getOverlays().add(new MapEventsOverlay(callback));

    nextPageButton.setOnClickListener(new PageClickHandler(this, 2));

    previousPageButton.setOnClickListener(new ClickHandler(this, 2));

    //buttons on click listeners
    editButton.setOnClickListener(this);
    matchButton.setOnClickListener(this);
    agentNoteButton.setOnClickListener(this);
    shareTextButton.setOnClickListener(this);
    printButton.setOnClickListener(this);
    moreMenuButton.setOnClickListener(this);
    instagramButton.setOnClickListener(this);
    pinButton.setOnClickListener(this);
    archiveButton.setOnClickListener(this);
    deleteButton.setOnClickListener(this);
    hashtagButton.setOnClickListener(this);
    sendFileButton.setOnClickListener(this);
    restoreButton.setOnClickListener(this);
    deleteForeverButton.setOnClickListener(this);

    //init file images recycler view
    RecyclerView fileImagesView = rootView.findViewById(R.id.images);
    fileImagesView.setLayoutManager(new GridLayoutManager(this, 3));
    fileImagesView.setAdapter(imageAdapter);

    findViewById(R.id.content).setOnTouchListener(new ContentTouchListener(this));

    // The controller reports every reply to this activity's onSuccessResponse, where the request
    // keys are handled.
    fileController = new FileController(this);
    fileController.setOnConnectDoneListener(this);

    // fileIds and currentPosition must be set before loadFile runs. Without an "id-list" extra,
    // getLongArrayExtra returns null and loadFile throws.
    fileIds = getIntent().getLongArrayExtra("id-list");
    currentPosition = getIntent().getIntExtra("current-item", 0);
    currentUser = User.getCurrentUser();

    loadFile();
  }

  @Override
  public final void onBackPressed() {

    if (bottomSheet != null && bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
      bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
      return;
    }

    if (!isColleagueFile) {
      Intent intent = new Intent();
      intent.putExtra("position", currentPosition);
      intent.putExtra("die", shouldDie);
      setResult(resultCode, intent);
    }
    super.onBackPressed();
  }

  @Override
  public void onClick(View view) {
    // The keyboard is hidden before dispatch. Restore and delete-forever are checked in a second
    // if-chain, but since the ids differ, at most one branch runs per click.
    int viewId = view.getId();
    UiUtils.hideKeyboard(view);

    if (viewId == R.id.menu_more) {

      // The more-menu toggles on its current visibility: GONE slides it in, anything else slides
      // it out, both over 400 ms.
      if (menuBox.getVisibility() == View.GONE)
        YoYo.with(Techniques.SlideInDown).duration(400).interpolate(new AccelerateDecelerateInterpolator())
              .onStart(new RecycleBinMenuListener(this, 3))
              .playOn(menuBox);
      else
        YoYo.with(Techniques.SlideOutUp).duration(400).interpolate(new AccelerateDecelerateInterpolator())
              .onEnd(new NotificationHandler(this, 4))
              .playOn(menuBox);

    } else if (viewId == R.id.btn_instagram) {

      Intent intent = new Intent(this, InstagramImageTemplates.class);
      intent.putExtra("id", file.id);

      setExitSharedElementCallback(new ExitTransitionCallback());
      getWindow().setSharedElementsUseOverlay(false);

      startWithTransition(intent, view);
    } else if (viewId == R.id.btn_edit) {

      // getEditFileError returns a message when editing is not allowed. null means the edit screen
      // may open.
      String err = currentUser.getEditFileError(file, this);

      if (err != null) {
        UiUtils.showMessage(err, this, false
              , null);
        return;
      }

      // By name, because File in this class refers to the database entity (and the form screen is
      // not in the build yet).
      Intent intent = new Intent(this, com.calmemex.android.activity.file.File.class);

      intent.putExtra("id", file.id);
      // Sale trades open the edit screen as a REQUEST form and every other trade as a FILE form.
      intent.putExtra("type",
            file.isSaleTrade() ?
                  FormType.REQUEST.getValue() :
                  FormType.FILE.getValue());

      intent.putExtra("activity-type", ActivityType.EDIT.getValue());

      // The edit screen's result comes back through EditResultCallback instead of
      // onActivityResult.
      launcher.launch
            (
                  intent, this, view, new EditResultCallback(this, 2)
            );
    } else if (viewId == R.id.btn_match) {
      Intent intent = new Intent(this, FileMatchList.class);
      intent.putExtra("id", file.id);

      setExitSharedElementCallback(new ExitTransitionCallback());
      getWindow().setSharedElementsUseOverlay(false);

      startWithTransition(intent, view);

    } else if (viewId == R.id.btn_agent_note) {
      Intent intent = new Intent(this, FileActivity.class);
      intent.putExtra("id", file.id);

      setExitSharedElementCallback(new ExitTransitionCallback());
      getWindow().setSharedElementsUseOverlay(false);

      startWithTransition(intent, view);
    } else if (viewId == R.id.btn_share_txt) {

      // When documents are attached, a dialog offers text or image sharing, and the choice goes to
      // ShareOptionCallback. With no documents, the text is shared at once.
      if (file.documents.size() > 0) {
        OptionsMenuDialog dialog = new OptionsMenuDialog(this);
        dialog.addItem("اشتراک متن","F018F", "share_text");
        dialog.addItem("اشتراک تصاویر","F02EA", "share_media");

        dialog.listener = new ShareOptionCallback(this, 5);

        dialog.build();
        dialog.show();

      } else
        shareText();

    } else if (viewId == R.id.btn_print) {

      // On API 29 and above, printing runs without asking for storage permission. Below that, it
      // runs only once WRITE_EXTERNAL_STORAGE is granted; otherwise the permission is requested.
      if (Build.VERSION.SDK_INT >= 29 || UiUtils
            .hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
        print();
      } else
        requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", new ErrorResponseHandler(this, 5));

    } else if (viewId == R.id.btn_pin) {
      // Sends a single action by server id carrying the opposite of the current pin state. The
      // local pin and its icon change only when the "status.pin" reply arrives.
      List actions = Collections.singletonList(FileActionModel.getInstance().setFileId(file.serverId).setPosition(0).setValue(!file.isPinnedByMe()));
      fileController.action("status.pin", actions, file.propertyType);

    } else if (viewId == R.id.btn_delete) {
      AlertDialogBuilder dialog = new AlertDialogBuilder(this);
      dialog.title = getString(R.string.warning_dialog_title);
      dialog.message = getString(R.string.warning_add_to_recycler_bin);
      dialog.cancelText = getString(R.string.btn_cancel);
      dialog.cancelIcon = "F0159";

      dialog.confirmText = getString(R.string.btn_ok);
      dialog.animation = R.raw.anim_delete;
      dialog.confirmIcon = "F05E0";

      dialog.listener = new DeleteDialogListener(this);
      dialog.build();
      dialog.show();

      // delete file
    } else if (viewId == R.id.btn_archive) {
      // A tradeType above 8 is treated as archived. The dialog then offers removal from the
      // archive, names the normal state in its message and plays the unarchive animation.
      // ArchiveDialogListener handles the confirm.
      int tradeType = file.tradeType;

      AlertDialogBuilder dialog = new AlertDialogBuilder(this);
      dialog.title = getString(tradeType > 8 ? R.string.remove_from_archive : R.string.warning_dialog_title);
      dialog.message = getString(R.string.warning_archive,
            getString(tradeType > 8 ? R.string.normal :
                  R.string.file_archive));
      dialog.cancelText = getString(R.string.btn_cancel);
      dialog.cancelIcon = "F0159";
      dialog.confirmText = getString(R.string.btn_ok);
      dialog.animation = tradeType > 8 ? com.calmemex.android.R.raw.anim_unarchive : com.calmemex.android.R.raw.anim_archive;
      dialog.confirmIcon = "F05E0";

      dialog.listener = new ArchiveDialogListener(this);
      dialog.build();
      dialog.show();

      // archive file
    } else if (viewId == R.id.btn_hashtag) {
      // Single-select tag picker for this record. create() must run before loadTags() and show().
      HashTagDialog dialog = new HashTagDialog(this);
      dialog.multiSelect = false;
      dialog.setFile(file);
      dialog.listener = new HashTagSelectCallback(this, 7);
      dialog.create();
      dialog.loadTags();
      dialog.show();

      // send file
    } else if (viewId == R.id.btn_send_file) {
      // The selected friend comes back through FriendSelectCallback.
      launcher.launch
            (
                  new Intent(this, FriendList.class), this, view, new FriendSelectCallback(this, 6)
            );

    }

    if (viewId == R.id.btn_restore) {

      AlertDialogBuilder dialog = new AlertDialogBuilder(this);
      dialog.title = getString(R.string.warning_dialog_title);
      dialog.message = getString(R.string.warning_restore_file);
      dialog.cancelText = getString(R.string.btn_cancel);
      dialog.cancelIcon = "F0159";
      dialog.confirmText = getString(R.string.btn_ok);
      dialog.animation = R.raw.anim_delete;
      dialog.confirmIcon = "F05E0";

      dialog.listener = new RestoreDialogListener(this);
      dialog.build();
      dialog.show();

    } else if (viewId == R.id.btn_delete_forever) {

      AlertDialogBuilder dialog = new AlertDialogBuilder(this);
      dialog.title = getString(R.string.warning_dialog_title);
      dialog.message = getString(R.string.warning_delete_file);
      dialog.cancelText = getString(R.string.btn_cancel);
      dialog.cancelIcon = "F0159";

      dialog.confirmText = getString(R.string.btn_ok);
      dialog.animation = R.raw.anim_delete_forever;
      dialog.confirmIcon = "F05E0";
      dialog.listener = new DeleteForeverDialogListener(this);
      dialog.build();
      dialog.show();
    }
  }

  /**
   * Runs PrintPermissionCallback and HashTagCreateCallback as a pair through ApiRequest.
   */
  public final void print() {
    new ApiRequest()
          .execute(new PrintPermissionCallback(this),
                new HashTagCreateCallback(this, 5));
  }

  @Override
  public final void onSuccessResponse(Object response, String key) {
    switch (key) {
      case "property_seen": {
        FileSeenResponseModel responseData = (FileSeenResponseModel) response;

        // A reply without a code, or for a record not stored locally, is ignored. The seen flag is
        // saved on a freshly loaded entity.
        if (responseData.getCode() == null) return;
        File file = File.findById(responseData.getCode());

        if (file == null) return;
        file.seen = true;
        file.save();

        break;
      }
      case "property_hashtag": {
        FileHashTagResponseModel responseData = (FileHashTagResponseModel) response;

        // If the reply is for the displayed record, this.file is edited directly so the reload
        // below shows the change. Otherwise the record is found by server id and property type.
        File file = responseData.getFileId().equals(this.file.serverId) ?
              this.file
              : File.findByServerIdAndType(responseData.getFileId()
              , responseData.getPropertyType()
        );


        // Removals are applied before additions, so a tag listed in both ends up attached. Server
        // ids with no local tag are skipped, and applyChangesToDb then saves the relation once.
        for (String hashTagId : responseData.getRemoved()) {
          HashTag hashTag = HashTag.findByServerId(hashTagId);
          if (hashTag != null) {
            file.hashTags.removeById(hashTag.id);
          }
        }

        for (String hashTagId : responseData.getAdded()) {
          HashTag hashTag = HashTag.findByServerId(hashTagId);
          if (hashTag != null) {
            file.hashTags.add(hashTag);
          }
        }

        file.hashTags.applyChangesToDb();

        // The form is reloaded only when the displayed record changed. The success toast shows
        // either way.
        if (this.file.serverId.equals(file.serverId)) {
          loadFile();
        }

        UiUtils.showToast(R.string.file_hash_tag_success_message, this);
        break;
      }
      case "property_action": {

        FileActionResponseModel responseData = (FileActionResponseModel) response;
        // When the server reports the action as not done, only its message is shown and nothing
        // local changes.
        if (responseData.getContent().isDone()) {

          if (responseData.getPayload().getActions().size() == 0)
            return;

          // Only the first action in the payload is applied; any others are ignored.
          FileActionModel remoteActionItem = responseData.getPayload().getActions().get(0);

          File file = remoteActionItem.getFileId().equals(this.file.serverId) ?
                this.file
                : File.findByServerIdAndType(remoteActionItem.getFileId()
                , responseData.getPayload().getPropertyId()
          );


          if (file == null) return;

          // Pin keys update the pin state and fall through to save and a button refresh.
          // trade_ref, status.delete and die each leave the screen with resultCode -2000, and only
          // die sets shouldDie true.
          switch (responseData.getPayload().getKey()) {
            case "status.pin":
            case "pin_agent":
              file.setPinned((boolean) remoteActionItem.getValue(), User.getCurrentUser());
              break;
            case "trade_ref":
              // The value goes through Double.parseDouble, then UiUtils.formatNumber, then
              // Integer.parseInt. Integer.parseInt throws unless formatNumber's output is plain
              // integer digits, for example 9.0 becoming 9.
              file.tradeType =
                    Integer.parseInt(UiUtils.formatNumber(Double.parseDouble(remoteActionItem.getValue().toString())));

              if (remoteActionItem.getDate() != null)
                file.date = remoteActionItem.getDate();
              file.save();

              resultCode = -2000;
              shouldDie = false;
              onBackPressed();
              return;
            case "status.delete":
              file.recycleBin = (boolean) remoteActionItem.getValue();
              file.save();

              resultCode = -2000;
              shouldDie = false;
              onBackPressed();
              return;
            case "die":
              file.delete();
              resultCode = -2000;

              shouldDie = true;
              onBackPressed();
              return;
          }
          // Pin keys and unmatched keys reach this save. Buttons are refreshed only when the
          // action concerns the displayed record.
          file.save();

          if (file.serverId.equals(this.file.serverId))
            updateButtons();
        } else {
          UiUtils.showMessage(responseData.getMessage(), this, false
                , null);
        }
        break;
      }
      case "property_send":
        FileSendResponseModel responseData = (FileSendResponseModel) response;
        if (responseData.getContent().isSent())
          UiUtils.showToast(R.string.file_send_success_message, this);
        else
          UiUtils.showMessage(responseData.getMessage(), this, false
                , null);
        break;
    }
  }

  /**
   * With null or empty data, no click listener is attached.
   */
  public final void bindClick(int id, String data) {
    if (data != null && data.length() > 0)
      rootView.findViewById(id).setOnClickListener(new FileClickListener(this, data, 1));
  }

  /**
   * The long-click listener is attached even when data is null or empty.
   */
  public final void bindLongClick(int id, String data) {
    rootView.findViewById(id).setOnLongClickListener(new FileLongClickListener(this, data));
  }

  /**
   * The view found under id must be a ZTextView, or the cast throws.
   */
  public final void setTextById(View parent, int id, String text) {
    ((ZTextView) parent.findViewById(id)).setText(text);
  }

  /**
   * Icons reflect the pin and archive state. A record in the recycle bin shows the bin banner,
   * restore and delete-forever, and hides pin, Instagram, delete, archive, hashtag and send.
   * Outside the bin, delete, archive, hashtag and send also depend on the user's rights. The local
   * currentUser is re-read here and hides the field.
   */
  public final void updateButtons() {
    pinButton.setIcon(file.isPinnedByMe() ? "F0404" : "F0403");
    archiveButton.setIcon(!file.isSecondaryTrade() ? "F1259" : "F125B");

    User currentUser = User.getCurrentUser();

    recycleBinText.setVisibility(file.recycleBin ? View.VISIBLE : View.GONE);
    pinButton.setVisibility(file.recycleBin ? View.GONE : View.VISIBLE);
    instagramButton.setVisibility(file.recycleBin ? View.GONE : View.VISIBLE);
    deleteButton.setVisibility(currentUser.canEditFile(file)
          && !file.recycleBin ? View.VISIBLE : View.GONE);
    archiveButton.setVisibility(currentUser.canRemoveFile(file)
          && !file.recycleBin ? View.VISIBLE : View.GONE);
    hashtagButton.setVisibility(currentUser.getEditFileError(file, this) == null
          && !file.recycleBin ? View.VISIBLE : View.GONE);

    sendFileButton.setVisibility(currentUser.canSendFile()
          && !file.recycleBin ? View.VISIBLE : View.GONE);

    restoreButton.setVisibility(file.recycleBin ? View.VISIBLE : View.GONE);

    deleteForeverButton.setVisibility(file.recycleBin ? View.VISIBLE : View.GONE);
  }

  public final void requestContactPermission() {
    new ApiRequest()
          .execute(new ActionCallback(this, 0),
                new ContactPermissionCallback(this, 4));

  }

  public final void shareText() {
    new ApiRequest()
          .execute(new ShareTextCallback(this, 1),
                new BadgeUpdateCallback(this, 4));

  }

  //region ANIMATIONS
  public final void animateButtons(boolean shouldAnimateBack) {

    if (isAnimating) {
      Handler handler = new Handler(Looper.getMainLooper());
      handler.postDelayed(new AnimationDelayRunnable(this, handler, shouldAnimateBack), 3000);
      return;
    }

    if (shouldAnimateBack) {
      isButtonsShown = true;
      final Handler handler = new Handler(Looper.getMainLooper());
      nextPageButton.setX(rootView.getWidth() + UiUtils.dpToPx(80));
      previousPageButton.setX(-UiUtils.dpToPx(80));

      ObjectAnimator moveRightAnimator
            = ObjectAnimator.ofFloat(nextPageButton, "translationX", UiUtils.dpToPx(45));
      moveRightAnimator.setDuration(300);
      moveRightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
      moveRightAnimator.addListener(new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
          nextPageButton.setVisibility(View.VISIBLE);
          isAnimating = true;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
          isAnimating = false;

          // The runnable receives this anonymous listener, not the activity.
          handler.postDelayed(new ReturnToListRunnable(this, 2), 3000);
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
      });
      moveRightAnimator.start();

      // The previous-page animator never touches isAnimating, so the guard follows only the
      // next-page arrow.
      moveRightAnimator
            = ObjectAnimator.ofFloat(previousPageButton, "translationX", -UiUtils.dpToPx(45));
      moveRightAnimator.setDuration(300);
      moveRightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
      moveRightAnimator.addListener(new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
          previousPageButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animator) {
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
      });
      moveRightAnimator.start();

    } else {
      ObjectAnimator moveRightAnimator
            = ObjectAnimator.ofFloat(nextPageButton, "translationX", UiUtils.dpToPx(80));
      moveRightAnimator.setDuration(300);
      moveRightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
      moveRightAnimator.addListener(new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
          isAnimating = true;
        }


        @Override
        public void onAnimationEnd(Animator animator) {
          nextPageButton.setVisibility(View.GONE);
          isAnimating = false;
          // isButtonsShown is cleared only after the next arrow finishes sliding out.
          isButtonsShown = false;
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
      });
      moveRightAnimator.start();

      moveRightAnimator
            = ObjectAnimator.ofFloat(previousPageButton, "translationX", -UiUtils.dpToPx(80));
      moveRightAnimator.setDuration(300);
      moveRightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
      moveRightAnimator.addListener(new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
          previousPageButton.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
      });
      moveRightAnimator.start();
    }
  }
  //endregion

  public static void sendAction(FilePreview self, String key, List actions, int propertyType) {
    // Static entry point for code that holds the activity; it forwards the action to the
    // controller, so the reply arrives in onSuccessResponse.
    self.fileController.action(key, actions, propertyType);
  }

  @Override
  public final void onPause() {
    super.onPause();
    // osmdroid's MapView follows the activity lifecycle, so pause and resume are forwarded to it.
    mapView.onPause();
  }

  @Override
  public final void onResume() {
    super.onResume();
    mapView.onResume();
  }
}
