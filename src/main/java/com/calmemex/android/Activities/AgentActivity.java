/*
 * Shows one shelf whose id, name, colour index and type arrive as intent extras. It titles and
 * colours a banner, embeds a ShelfFragment built from those extras, and offers a four-button boom
 * menu, a sync button and voice commands. Menu taps and recognised speech both end in
 * onBoomButtonClick, which checks connectivity, the offline quota and agent rights before starting
 * child activities for a result. A child that returns result code 4 makes the shelf fragment
 * reload its files. The sync button uploads unsent local files one at a time, each request started
 * from the previous success; permission requests loop back through onRequestPermissionsResult to
 * resume the action that asked.
 */
package com.calmemex.android.Activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.BoomButtons.OnBMClickListener;
import com.nightonke.boommenu.BoomButtons.TextOutsideCircleButton;
import com.calmemex.android.API.Connection.App;
import com.calmemex.android.API.Interfaces.OnConnectDone;
import com.calmemex.android.API.Interfaces.OnStartLoading;
import com.calmemex.android.API.Models.InsertModel;
import com.calmemex.android.API.Models.Response;
import com.calmemex.android.API.Models.SearchCodeResponse;
import com.calmemex.android.Database.FileDatabase;
import com.calmemex.android.Database.FormField;
import com.calmemex.android.Fragments.Shelf.ShelfFragment;
import com.calmemex.android.Items.PairItem;
import com.calmemex.android.R;
import com.calmemex.android.Views.ConfirmDialog;
import com.calmemex.android.Views.IranSanFarsiNumText;
import com.calmemex.android.common.AppConfig;
import com.calmemex.android.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;
import net.steamcrafted.materialiconlib.MaterialIconView;

public class AgentActivity
        extends BaseActivity
        implements View.OnClickListener, OnBMClickListener {

    /**
     * Receives callbacks from the SpeechRecognizer created in onCreate and keeps the outer
     * listening flag in step, so startVoiceListening ignores key presses while a session that has
     * reached speech is still open.
     */
    protected class SpeechListener implements RecognitionListener {
        public void onBeginningOfSpeech() {
            Log.d("calmemex", "onBeginingOfSpeech");
            // The flag is raised here, when speech begins, and lowered again only in onError or
            // onResults.
            AgentActivity.this.listening = true;

            AppUtils.showListeningSnackbar(AgentActivity.this.snackbar);
        }

        public void onBufferReceived(byte[] paramArrayOfByte) {}

        public void onEndOfSpeech() {
            Log.d("calmemex", "onEndOfSpeech");
        }

        public void onError(int errorCode) {
            // Lowering the flag lets the next volume-down press start a new session.
            AgentActivity.this.listening = false;

            AppUtils.showSnackbarMessage(AgentActivity.this.snackbar,"متوجه نشدم! لطفا دوباره بگین...");

            // The error message stays up for three seconds, then dismissSnackbar hides the shared
            // snackbar.
            new Handler().postDelayed(() -> dismissSnackbar() , 3000);

            Log.d("calmemex", "error = " + errorCode);
        }

        public void onEvent(int paramInt, Bundle paramBundle) {}

        public void onPartialResults(Bundle paramBundle) {}

        public void onReadyForSpeech(Bundle paramBundle) {
            Log.d("calmemex", "onReadyForSpeech");
        }

        public void onResults(Bundle results) {
            Log.d("calmemex", "onResults");
            // "results_recognition" is the value of SpeechRecognizer.RESULTS_RECOGNITION; each
            // entry is one candidate transcription of the same utterance.
            List<String> textList = results.getStringArrayList("results_recognition");

            AgentActivity.this.listening = false;

            StringBuilder text = new StringBuilder();
            // Joins the candidates with single spaces for the log only, adding the separator once
            // the builder is non-empty; for example ["a", "b"] becomes "a b".
            for (String result : textList) text.append(text.toString().length() > 0 ? " " : "").append(result);

            Log.d("result", text.toString());
            // The command matching works on the separate candidates, not on the joined text.
            AgentActivity.this.handleSpeechResults(textList);
        }

        public void onRmsChanged(float rmsdB) {}

        private void dismissSnackbar() {
            AgentActivity.this.snackbar.dismiss();
        }

    }

    /**
     * Filled in onCreate with four buttons, and the order they are added in fixes the indices 0 to
     * 3 that onBoomButtonClick switches on.
     */
    private BoomMenuButton boomMenu;

    /**
     * Created once in onCreate and used by createShelfFragment, onActivityResult and uploadFiles,
     * so all of them act on the same fragment instance.
     */
    private ShelfFragment shelfFragment;

    /**
     * Read from the "id" extra with a default of 0 and passed on to the fragment's arguments.
     */
    private long id;

    /**
     * A fixed prefix followed by the "name" extra; when the extra is absent, string concatenation
     * appends the text "null".
     */
    private String name;
    /**
     * Colour index from the intent, default 1, turned into a resource by AppUtils.getColorResource
     * for both the banner and the status bar.
     */
    private int color;
    private int type;

    private RelativeLayout banner;

    private AppCompatImageView backButton;

    private IranSanFarsiNumText titleView;

    private SpeechRecognizer speechRecognizer;

    private Intent recognizerIntent;

    /**
     * True from onBeginningOfSpeech until onError or onResults.
     */
    private boolean listening;
    /**
     * One snackbar created in onCreate and shared by the listening notice and every voice-command
     * message.
     */
    private Snackbar snackbar;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each request code refreshes the shelf only when the child returned result code 4, and
        // any other result leaves the list as it is. Code 1001 comes from the applicant menu
        // button and 1002 from the property button.
        switch (requestCode) {

            case 1001: {
                if (resultCode == 4) shelfFragment.reloadFiles();
                break;
            }

            case 1002: {
                if (resultCode == 4) shelfFragment.reloadFiles();
                break;
            }

            case 1004: {
                if (resultCode == 4) shelfFragment.reloadFiles();
                break;
            }

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

        // Only the sync button is routed here, because the boom buttons report through
        // onBoomButtonClick.
        switch (v.getId()) {

            case R.id.sync: {

                ConfirmDialog dialog = ConfirmDialog.create(this);
                dialog.setTitle("ارسال فایـــل ها");
                dialog.setMessage("تعدادی از فایل های شما هنوز به سرور ارسال نشده اند. در صورت تمایل برای ارسال آنها کلیک کنید");
                // The upload runs only after the user confirms, and the dialog is dismissed first.
                // Cancelling just closes it.
                dialog.setCallback(new ConfirmDialog.Callback() {
                    @Override
                    public void onConfirm(ConfirmDialog dialog) {
                        dialog.dismiss();

                        syncFiles();
                    }

                    @Override
                    public void onCancel(ConfirmDialog dialog) {
                        dialog.dismiss();
                    }
                });
                dialog.create();
                dialog.show();

                break;
            }

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_agent_mine);

        // The defaults (0 for id, 1 for colour and type) apply when the launching intent leaves an
        // extra out.
        id = getIntent().getLongExtra("id", 0);
        name = "کمد " + getIntent().getStringExtra("name");
        color = getIntent().getIntExtra("color",1);
        type = getIntent().getIntExtra("type",1);

        titleView = findViewById(R.id.shelfTitle);
        titleView.setText(name);

        banner = findViewById(R.id.banner);
        banner.setBackgroundResource(AppUtils.getColorResource(color));

        Window window = getWindow();

        // setStatusBarColor exists from Lollipop on. The translucent-status flag is cleared and
        // the system-bar-background flag set so the chosen colour is actually drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(ContextCompat.getColor(this,AppUtils.getColorResource(color)));

        }

        backButton = findViewById(R.id.backToShelves);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        AppUtils.init(this);

        shelfFragment = new ShelfFragment();

        boomMenu = findViewById(R.id.bmb);
        // 15 dp converted to pixels, used as the same padding on all four sides of each button
        // image.
        int sideMargin = (int) AppUtils.dpToPx(15, this);

        // One icon view is reused for all four buttons; its icon is changed before each builder
        // reads getDrawable, in the order account-plus, note-plus, magnify, map.
        MaterialIconView new1 = new MaterialIconView(this);
        new1.setIcon(MaterialDrawableBuilder.IconValue.ACCOUNT_PLUS);
        new1.setColorResource(R.color.material_white);
        new1.setSizeDp(15);

        // The first builder added becomes index 0; the activity is the click listener for every
        // button.
        boomMenu.addBuilder(new TextOutsideCircleButton.Builder()
                .normalImageDrawable(new1.getDrawable())
                .normalColorRes(R.color.colorPrimary)
                .highlightedColorRes(R.color.material_white)
                .normalText("متقاضی")
                .typeface(Typeface.createFromAsset(getAssets(),"IRANYekanMobileRegularFANUM.ttf"))
                .imagePadding(new Rect(sideMargin,sideMargin,sideMargin,sideMargin))
                .listener(this));

        new1.setIcon(MaterialDrawableBuilder.IconValue.NOTE_PLUS);
        boomMenu.addBuilder(new TextOutsideCircleButton.Builder()
                .normalImageDrawable(new1.getDrawable())
                .normalColorRes(R.color.colorPrimary)
                .highlightedColorRes(R.color.material_white)
                .normalText("ملک")
                .typeface(Typeface.createFromAsset(getAssets(),"IRANYekanMobileRegularFANUM.ttf"))
                .imagePadding(new Rect(sideMargin,sideMargin,sideMargin,sideMargin))
                .listener(this));

        new1.setIcon(MaterialDrawableBuilder.IconValue.MAGNIFY);
        boomMenu.addBuilder(new TextOutsideCircleButton.Builder()
                .normalImageDrawable(new1.getDrawable())
                .normalColorRes(R.color.colorPrimary)
                .highlightedColorRes(R.color.material_white)
                .normalText("جستجو")
                .typeface(Typeface.createFromAsset(getAssets(),"IRANYekanMobileRegularFANUM.ttf"))
                .imagePadding(new Rect(sideMargin,sideMargin,sideMargin,sideMargin))
                .listener(this));

        new1.setIcon(MaterialDrawableBuilder.IconValue.MAP);
        boomMenu.addBuilder(new TextOutsideCircleButton.Builder()
                .normalImageDrawable(new1.getDrawable())
                .normalColorRes(R.color.colorPrimary)
                .highlightedColorRes(R.color.material_white)
                .normalText("نقشه")
                .typeface(Typeface.createFromAsset(getAssets(),"IRANYekanMobileRegularFANUM.ttf"))
                .imagePadding(new Rect(sideMargin,sideMargin,sideMargin,sideMargin))
                .listener(this));

        final FloatingActionButton sync = findViewById(R.id.sync);
        sync.setImageDrawable(MaterialDrawableBuilder.with(this)
                .setIcon(MaterialDrawableBuilder.IconValue.EXCLAMATION)
                .setColorResource(R.color.md_black)
                .setSizeDp(20)
                .build());
        sync.setOnClickListener(this);

        // The button is shown only when at least one file is unsent and the device is online. This
        // check runs once at creation, and uploadFiles hides the button again after a full upload.
        if (FileDatabase.countUnsent(this) <= 0 || !AppUtils.isOnline(this)) sync.setVisibility(View.GONE);
        else sync.setVisibility(View.VISIBLE);

        // createShelfFragment sets the shared fragment's arguments before the fragment is placed
        // in the main frame.
        AppUtils.replaceFragment(getSupportFragmentManager(), createShelfFragment(0), R.id.main_frame);

        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);

        // The intent asks for free-form recognition in Persian ("fa") and is reused for every
        // session started by startVoiceListening.
        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, "free_form");
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "fa");
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, this.getPackageName());
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_MINIMUM_LENGTH_MILLIS, 50000000);

        snackbar = AppUtils.createSnackbar(this);

        RecognitionListener  listener = new SpeechListener();
        // Every recognition callback goes to a SpeechListener, which ends in handleSpeechResults.
        speechRecognizer.setRecognitionListener((RecognitionListener) listener);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes volume-down so the volume itself is not changed; every other key
        // gets the default handling.
        switch (keyCode) {
            // Volume-down starts voice command recognition
            case KeyEvent.KEYCODE_VOLUME_DOWN: {

                // Without RECORD_AUDIO the permission is requested with code 1008, and the result
                // handler starts listening once it is granted.
                if (AppUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)) startVoiceListening();
                else AppUtils.requestPermission(this, Manifest.permission.RECORD_AUDIO, 1008);

                return true;
            }

            default:
                return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each code resumes the action that asked. 1006 and 1007 re-enter
        // openMapOrRequestLocation, which then checks the next permission or opens the map, and
        // 1008 starts listening. An empty grantResults, as when the request is cancelled, counts
        // as a denial.
        switch (requestCode) {

            case 1006: {

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) openMapOrRequestLocation();
                else AppUtils.showMessage("برنامه برای گرفتن موقعیت شما نیاز به این اجازه از طرف شما دارد", this);

                break;
            }

            case 1007: {

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) openMapOrRequestLocation();
                else AppUtils.showMessage("برنامه برای برای گرفتن موقعیت شما نیاز به این اجازه از طرف شما دارد", this);

                break;
            }

            case 1008: {

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) startVoiceListening();
                else AppUtils.showMessage("برنامه برای تشخیص صدا نیاز به این اجازه از طرف شما دارد", this);

                break;

            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The recognizer is released before the activity is torn down, so it delivers no further
        // callbacks.
        speechRecognizer.destroy();
        super.onDestroy();
    }



    @Override
    public void onBoomButtonClick(int index) {

        // The indices follow the builder order in onCreate; handleSpeechResults also calls this
        // with the same numbers for spoken commands.
        switch (index) {

            case 0: {
                // Adding while offline is allowed only while FileDatabase.canAddOffline says the
                // quota is not used up. The agent-rights check applies only when AppConfig.isAgent
                // is set, and either failure shows a message and starts nothing.
                if (!AppUtils.isOnline(this) && !FileDatabase.canAddOffline(this)) {
                    AppUtils.showMessage("در حال حاضر فقط قادر به افزودن یا ویرایش 20 فایل به صورت آفلاین هستید", this);
                    return;
                } else if (AppConfig.isAgent && !AppUtils.getLoginInfo(this).getAgent().getFileAdd()) {
                    AppUtils.showMessage("دسترسی شما توسط مدیریت محدود شده است", this);
                    return;
                }

                // Started for a result so that a return with code 4 reloads the shelf through
                // onActivityResult.
                startActivityForResult(new Intent(this, AddRequestFile.class), 1001);
                break;
            }

            case 1: {
                if (!AppUtils.isOnline(this) && !FileDatabase.canAddOffline(this)) {
                    AppUtils.showMessage("در حال حاضر فقط قادر به افزودن یا ویرایش 20 فایل به صورت آفلاین هستید", this);
                    return;
                } else if (AppConfig.isAgent && !AppUtils.getLoginInfo(this).getAgent().getFileAdd()) {
                    AppUtils.showMessage("دسترسی شما توسط مدیریت محدود شده است", this);
                    return;
                }

                startActivityForResult(new Intent(this, AddFile.class), 1002);
                break;
            }

            case 2: {
                startActivity(new Intent(this, CodeSearch.class));
                break;
            }

            case 3: {
                openMapOrRequestLocation();
                break;
            }

        }

    }

    /**
     * The map opens only when both location permissions are held. Each missing one is requested on
     * its own code, fine first and then coarse. For example, with neither granted: request 1006,
     * grant, re-enter, request 1007, grant, re-enter, then SearchMap starts.
     */
    private void openMapOrRequestLocation() {

        if (AppUtils.hasPermission(this, "android.permission.ACCESS_FINE_LOCATION")) {

            if (AppUtils.hasPermission(this, "android.permission.ACCESS_COARSE_LOCATION")) startActivity(new Intent(this, SearchMap.class));
            else AppUtils.requestPermission(this, "android.permission.ACCESS_COARSE_LOCATION", 1007);

        } else AppUtils.requestPermission(this, "android.permission.ACCESS_FINE_LOCATION", 1006);

    }

    private void startVoiceListening() {
        // A call made while a session is already in speech is ignored.
        if (!listening) speechRecognizer.startListening(recognizerIntent);
    }

    private void syncFiles() {
        // A null or empty list does nothing; otherwise the chain in uploadFiles starts at index 0.
        List<FileDatabase> newFiles = FileDatabase.getUnsent(this);
        if (newFiles != null && newFiles.size() > 0) uploadFiles(newFiles, 0);
    }


    private void handleSpeechResults(List<String> textList) {

        // Candidates are tried in order, and the first one that matches a command is acted on.
        for (String text : textList) {

            // A candidate containing the code word and a space counts as a code search. That text
            // is removed and the rest is parsed as a long, so the code word followed by " 1234"
            // searches for 1234.
            if (text.contains("کد ")) {
                try {
                    text = text.replace("کد ", "");
                    searchFileByCode(Long.valueOf(text.trim()));
                    return;
                } catch (Exception e) {e.printStackTrace();}
            }

            // A match needs exact equality with one of the command labels.
            switch (text) {

                case "متقاضی":
                    onBoomButtonClick(0);
                    break;
                case "ملک":
                    onBoomButtonClick(1);
                    break;
                case "جستجو":
                    onBoomButtonClick(2);
                    break;
                case "نقشه":
                    onBoomButtonClick(3);
                    break;
                case "تلفن": {
                    // The phone-book command is refused for agents without phonebook rights, with
                    // a snackbar message hidden after three seconds.
                    if (AppConfig.isAgent && !AppUtils.getLoginInfo(this).getAgent().getPhonebook()) {
                        AppUtils.showSnackbarMessage(snackbar,"دسترسی شما توسط مدیر محدود شده است.");

                        new Handler().postDelayed(() -> hideSnackbar() , 3000);
                    } else {
                        startActivity(new Intent(this, Contacts.class));
                        snackbar.dismiss();
                    }
                    break;
                }
                default:
                    // An unmatched candidate moves on to the next one instead of reaching the
                    // return below.
                    continue;

            }

            // A matched command ends the method, so later candidates are ignored.
            return;

        }

        // Reached only when no candidate matched a command or parsed as a code.
        AppUtils.showSnackbarMessage(snackbar,"متوجه نشدم! لطفا دوباره بگین...");
        new Handler().postDelayed(() -> hideSnackbarAfterDelay() , 3000);

    }

    /**
     * Writes id, name and type into the shared fragment's arguments and returns that same
     * instance, so it must run before the fragment is attached.
     */
    private Fragment createShelfFragment(int index) {
        Bundle bundle = new Bundle();
        bundle.putLong("id",id);
        bundle.putString("name",name);
        bundle.putInt("type",type);
        shelfFragment.setArguments(bundle);
        return shelfFragment;
    }

    private void hideSnackbar() {
        snackbar.dismiss();
    }

    private void hideSnackbarAfterDelay() {
        snackbar.dismiss();
    }

    /**
     * Asks the server for the file with this code, and the success callback decides what to show.
     */
    private void searchFileByCode(long code) {

        App.getInstance(this).setOnStartLoading(new OnStartLoading() {
            @Override
            public void onStart() {

            }

            @Override
            public void onDone() {

            }
        }, true).setOnConnectDone(new OnConnectDone() {
            @Override
            public void onSuccess(Response response) {

                SearchCodeResponse codeResponse = (SearchCodeResponse) response;

                SearchCodeResponse.Data result = codeResponse.getResult();

                // A file id of 0 in the result means no file has that code, and only a message is
                // shown.
                if (result.getFileID() == 0) AppUtils.showMessage("فایلی با این کد در سیستم ثبت نشده است!", AgentActivity.this);
                else {

                    Intent intent = new Intent(AgentActivity.this, FilePreview.class);

                    // The preview gets a one-element id list with the current item at position 0.
                    long[] ids = {result.getFileID()};

                    intent.putExtra("id-list", ids);
                    intent.putExtra("current-item", 0);
                    intent.putExtra("property-type", result.getPropertyType());

                    // The property title is looked up locally from the property-type id returned
                    // by the server.
                    String propertyName = FormField.findById(AgentActivity.this,result.getPropertyType()).getTitle();

                    intent.putExtra("property-name", propertyName);
                    intent.putExtra("deal-type", result.getTradeType());

                    startActivity(intent);

                }

            }

            @Override
            public void onFail(Response response) {

            }
        }).fileSearchCode(code);

    }

    // Uploads the pending offline files one after another
    private void uploadFiles(final List<FileDatabase> files, final int index) {

        // Stop case of the upload chain, reached once every file is sent: it shows a success
        // message, hides the sync button and reloads the shelf.
        if (index >= files.size()) {
            AppUtils.showMessage("فایل ها با موفقیت ارسال شدند", this);

            FloatingActionButton sync = findViewById(R.id.sync);
            sync.setVisibility(View.GONE);

            shelfFragment.reloadFiles();
        } else {

            // Pairs each property-type key with an API action name; the file's property type,
            // turned into a string, is looked up here to choose the action for addFile.
            List<PairItem> typeValues = new ArrayList<>();
            typeValues.add(PairItem.getInstance().setKey("50").setValue("File_Apartment_Add"));
            typeValues.add(PairItem.getInstance().setKey("51").setValue("File_Villa_Add"));
            typeValues.add(PairItem.getInstance().setKey("52").setValue("File_House_Add"));
            typeValues.add(PairItem.getInstance().setKey("53").setValue("File_Land_Add"));
            typeValues.add(PairItem.getInstance().setKey("54").setValue("File_Office_Add"));
            typeValues.add(PairItem.getInstance().setKey("55").setValue("File_Comspace_Add"));
            typeValues.add(PairItem.getInstance().setKey("56").setValue("File_Estate_Add"));
            typeValues.add(PairItem.getInstance().setKey("57").setValue("File_Old_House_Add"));
            typeValues.add(PairItem.getInstance().setKey("58").setValue("File_Store_Add"));

            // Exactly one upload request is made per call, and the next one starts only from this
            // request's success callback, so files go up strictly one after another.
            App.getInstance(this).setOnStartLoading(new OnStartLoading() {
                @Override
                public void onStart() {

                }

                @Override
                public void onDone() {

                }
            }).setOnConnectDone(new OnConnectDone() {
                @Override
                public void onSuccess(Response response) {

                    InsertModel model = (InsertModel) response;

                    FileDatabase file = files.get(index);
                    // The file is marked synced and given the server-assigned id from the result,
                    // then saved locally so it no longer counts as unsent.
                    file.setSynced(true);
                    file.setFileId(model.getResult());
                    file.save(AgentActivity.this);

                    // Moves to the next file; with three files the calls run at index 0, 1, 2 and
                    // then 3, which takes the stop case.
                    uploadFiles(files, index + 1);

                }

                @Override
                public void onFail(Response response) {

                }
            }).addFile(PairItem.find(files.get(index).getPropertyType() + "", typeValues).getValue(), files.get(index).toRequest(this));

        }

    }

}
