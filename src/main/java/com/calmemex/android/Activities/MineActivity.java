/*
 * Hosts one shelf's screen: it reads the shelf id, name, colour and type from the launching
 * intent, themes the banner and status bar, and shows a MainFragment that receives those values. A
 * radial menu, and matching voice commands heard after pressing volume-down, open the applicant
 * and property forms, code search or the map. When unsent offline files exist and the device is
 * online, a sync button uploads them one at a time through App, saving each server id before
 * starting the next. Form results with code 4 and a finished sync both call
 * mainFragment.refresh().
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
import com.calmemex.android.Fragments.Home.MainFragment;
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

/**
 * Serves as the click listener for the sync button and for every menu button, so both onClick and
 * onBoomButtonClick route by view id or button index.
 */
public class MineActivity extends BaseActivity implements View.OnClickListener , OnBMClickListener {
    /**
     * The shelf values come from the launching intent and are handed to MainFragment as arguments
     * in createFragment.
     */
    private long    shelfId;
    private String  shelfName;
    private int     colorIndex;
    private int     shelfType;

    private RelativeLayout          banner;
    private AppCompatImageView      backButton;
    private IranSanFarsiNumText     titleView;
    private MainFragment            mainFragment;
    private BoomMenuButton          boomMenuButton;
    private SpeechRecognizer        speechRecognizer;
    private Intent                  recognizerIntent;
    /**
     * True from the start of detected speech until a result or an error arrives;
     * startVoiceRecognition reads it to avoid restarting the recognizer mid-utterance.
     */
    private boolean                 isListening;
    private Snackbar                snackbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);

        // Missing extras fall back to id 0, colour 1 and type 1; a missing name yields null, which
        // string concatenation then shows as the text "null" in the title.
        shelfId         = getIntent().getLongExtra("id" , 0L);
        shelfName       = getIntent().getStringExtra("name");
        colorIndex      = getIntent().getIntExtra("color" , 1);
        shelfType       = getIntent().getIntExtra("type" , 1);
        titleView       = findViewById(R.id.shelfTitle);
        titleView.setText("کمد " + shelfName);
        banner          = findViewById(R.id.banner);
        // The same colour index drives the banner background and, below, the status bar, so both
        // always match.
        banner.setBackgroundResource(AppUtils.getColorResource(colorIndex));

        Window window = getWindow();
        // Setting the status bar colour needs API 21 or higher; the translucent flag is cleared
        // first, otherwise the colour would not show through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this , AppUtils.getColorResource(colorIndex)));
        }

        backButton      = findViewById(R.id.backToShelves);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // AppUtils is initialised with this activity before any of its other helpers are used
        // here.
        AppUtils.init(this);
        mainFragment    = new MainFragment();


        boomMenuButton = (BoomMenuButton) findViewById(R.id.bmb);
        // One icon view is reused for all four buttons: its icon is changed before each builder
        // reads child.getDrawable(). The order of the addBuilder calls fixes the indexes 0 to 3
        // that onBoomButtonClick and the voice commands rely on.
        MaterialIconView child = new MaterialIconView(this);
        child.setIcon(MaterialDrawableBuilder.IconValue.ACCOUNT_PLUS);
        child.setColorResource(R.color.material_white);
        child.setSizeDp(15);
        boomMenuButton.addBuilder(new TextOutsideCircleButton.Builder()
                .normalImageDrawable(child.getDrawable())
                .normalColorRes(R.color.colorPrimary)
                .highlightedColorRes(R.color.material_white)
                .normalText("متقاضی")
                .typeface(Typeface.createFromAsset(getAssets() , "IRANYekanMobileRegularFANUM.ttf"))
                .imagePadding(new Rect((int) AppUtils.dpToPx(15 , this),
                        (int) AppUtils.dpToPx(15 , this) ,
                        (int) AppUtils.dpToPx(15 , this) ,
                        (int) AppUtils.dpToPx(15 , this) ))
                .listener(this)
        );
        child.setIcon(MaterialDrawableBuilder.IconValue.NOTE_PLUS);
        boomMenuButton.addBuilder(new TextOutsideCircleButton.Builder()
                .normalImageDrawable(child.getDrawable())
                .normalColorRes(R.color.colorPrimary)
                .highlightedColorRes(R.color.material_white)
                .normalText("ملک")
                .typeface(Typeface.createFromAsset(getAssets() , "IRANYekanMobileRegularFANUM.ttf"))
                .imagePadding(new Rect((int) AppUtils.dpToPx(15 , this) ,
                        (int) AppUtils.dpToPx(15 , this) ,
                        (int) AppUtils.dpToPx(15 , this) ,
                        (int) AppUtils.dpToPx(15 , this) ))
                .listener(this)
        );
        child.setIcon(MaterialDrawableBuilder.IconValue.MAGNIFY);
        boomMenuButton.addBuilder(new TextOutsideCircleButton.Builder()
                .normalImageDrawable(child.getDrawable())
                .normalColorRes(R.color.colorPrimary)
                .highlightedColorRes(R.color.material_white)
                .normalText("جستجو")
                .typeface(Typeface.createFromAsset(getAssets() , "IRANYekanMobileRegularFANUM.ttf"))
                .imagePadding(new Rect((int) AppUtils.dpToPx(15 , this) ,
                        (int) AppUtils.dpToPx(15 , this) ,
                        (int) AppUtils.dpToPx(15 , this) ,
                        (int) AppUtils.dpToPx(15 , this) ))
                .listener(this)
        );
        child.setIcon(MaterialDrawableBuilder.IconValue.MAP);
        boomMenuButton.addBuilder(new TextOutsideCircleButton.Builder()
                .normalImageDrawable(child.getDrawable())
                .normalColorRes(R.color.colorPrimary)
                .highlightedColorRes(R.color.material_white)
                .normalText("نقشه")
                .typeface(Typeface.createFromAsset(getAssets() , "IRANYekanMobileRegularFANUM.ttf"))
                .imagePadding(new Rect((int) AppUtils.dpToPx(15 , this) ,
                        (int) AppUtils.dpToPx(15 , this) ,
                        (int) AppUtils.dpToPx(15 , this) ,
                        (int) AppUtils.dpToPx(15 , this) ))
                .listener(this)
        );

        // shown only while there are unsent offline files and the device is online
        FloatingActionButton button = findViewById(R.id.sync);
        button.setImageDrawable(
                MaterialDrawableBuilder.with(this)
                        .setIcon(MaterialDrawableBuilder.IconValue.EXCLAMATION)
                        .setColorResource(R.color.md_black)
                        .setSizeDp(20)
                        .build()
        );
        button.setOnClickListener(this);
        // Visibility is decided once, at creation; a later change in connectivity or in unsent
        // files does not show or hide the button until uploadFiles hides it after a full sync.
        if(FileDatabase.countUnsent(this) > 0  && AppUtils.isOnline(this)) {
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }

        // The fragment is placed only after createFragment has set its arguments, so it sees the
        // shelf values from its first use.
        AppUtils.replaceFragment(getSupportFragmentManager() , createFragment(0) , R.id.main_frame);

        // The recognizer and its intent are built once and reused for every volume-down press; the
        // listener set below updates isListening and the shared snackbar.
        speechRecognizer    = SpeechRecognizer.createSpeechRecognizer(this);
        recognizerIntent    = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "fa");
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, this.getPackageName());
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_MINIMUM_LENGTH_MILLIS, 50000000);

        // This single snackbar is shared by the speech listener, handleRecognizedSpeech and
        // searchFileByCode, which show messages on it and dismiss it.
        snackbar                = AppUtils.createSnackbar(this);
        SpeechResultListener resultListener   = new SpeechResultListener();
        speechRecognizer.setRecognitionListener(resultListener);

    }

    @Override
    public void onBoomButtonClick(int index) {
        // Indexes follow the addBuilder order in onCreate; handleRecognizedSpeech also calls this
        // method with the same indexes.
        Intent intent;
        int requestCode;
        switch (index) {
            case 0 :
                // Adding is blocked only when the device is offline and FileDatabase refuses
                // another offline file; when online, the form always opens.
                if(! AppUtils.isOnline(this) && ! FileDatabase.canAddOffline(this)) {
                    AppUtils.showMessage("در حال حاضر فقط قادر به افزودن یا ویرایش 20 فایل به صورت آفلاین هستید" , this);
                    return;
                }
                intent          = new Intent(this , AddRequestFile.class);
                // Request codes 1001 and 1002 come back to onActivityResult, which refreshes the
                // list only when the form returns result code 4.
                requestCode     = 1001;
                startActivityForResult(intent , requestCode);
                break;
            case 1 :
                if(! AppUtils.isOnline(this) && ! FileDatabase.canAddOffline(this)) {
                    AppUtils.showMessage("در حال حاضر فقط قادر به افزودن یا ویرایش 20 فایل به صورت آفلاین هستید" , this);
                    return;
                }
                intent          = new Intent(this , AddFile.class);
                requestCode     = 1002;
                startActivityForResult(intent , requestCode);
                break;
            case 2 :
                startActivity(new Intent(this , CodeSearch.class));
                break;
            case 3 :
                openMap();
                break;
        }
    }

    /**
     * Location permissions are asked one at a time. Each request returns at once, and
     * onRequestPermissionsResult calls openMap again on a grant. With both permissions missing:
     * request 1006, grant, openMap, request 1007, grant, openMap, and SearchMap starts.
     */
    private void openMap() {
        if(! AppUtils.hasPermission(this , Manifest.permission.ACCESS_FINE_LOCATION)) {
            AppUtils.requestPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    1006
            );
            return;
        }

        if(! AppUtils.hasPermission(this , Manifest.permission.ACCESS_COARSE_LOCATION)) {
            AppUtils.requestPermission(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    1007
            );
            return;
        }

        startActivity(new Intent(this , SearchMap.class));
    }

    private void syncLocalFiles() {
        List<FileDatabase> files = FileDatabase.getUnsent(this);
        // A null or empty list ends the sync silently: no message is shown and no upload starts.
        if(files == null || files.size() <= 0) return;

        uploadFiles(files , 0);
    }

    // sends the files one after another, each upload starts the next one
    private void uploadFiles(final List<FileDatabase> files , final int index) {
        // The end of the chain is reached only after every file has succeeded, because the next
        // call is made from onSuccess. It shows the success message, hides the sync button and
        // reloads the fragment's list.
        if(index >= files.size()) {
            AppUtils.showMessage("فایل ها با موفقیت ارسال شدند" , this);
            findViewById(R.id.sync).setVisibility(View.GONE);
            mainFragment.refresh();
            return;
        }

        // Maps each property type, as a string, to the endpoint name passed to addFile. For
        // example, a file with property type 52 is looked up as "52" and is sent with
        // "File_House_Add".
        List<PairItem> propertyUrls = new ArrayList<>();
        propertyUrls.add(PairItem.getInstance()
                .setKey("50")
                .setValue("File_Apartment_Add")
        );
        propertyUrls.add(PairItem.getInstance()
                .setKey("51")
                .setValue("File_Villa_Add")
        );
        propertyUrls.add(PairItem.getInstance()
                .setKey("52")
                .setValue("File_House_Add")
        );
        propertyUrls.add(PairItem.getInstance()
                .setKey("53")
                .setValue("File_Land_Add")
        );
        propertyUrls.add(PairItem.getInstance()
                .setKey("54")
                .setValue("File_Office_Add")
        );
        propertyUrls.add(PairItem.getInstance()
                .setKey("55")
                .setValue("File_Comspace_Add")
        );
        propertyUrls.add(PairItem.getInstance()
                .setKey("56")
                .setValue("File_Estate_Add")
        );
        propertyUrls.add(PairItem.getInstance()
                .setKey("57")
                .setValue("File_Old_House_Add")
        );
        propertyUrls.add(PairItem.getInstance()
                .setKey("58")
                .setValue("File_Store_Add")
        );

        // Loading callbacks are empty, so no progress is shown. onFail starts no further upload,
        // so a failure ends the chain at that file: files before it are already saved as synced,
        // and it and later ones are not marked.
        App.getInstance(this)
                .setOnStartLoading(new OnStartLoading() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onDone() {

                    }
                })
                .setOnConnectDone(new OnConnectDone() {
                    @Override
                    public void onSuccess(Response response) {
                        // The synced flag and the server's id are both set before save, so the
                        // stored record holds both. The next upload starts only after that save.
                        files.get(index).setSynced(true);
                        files.get(index).setFileId(((InsertModel)response).getResult());

                        files.get(index).save(MineActivity.this);

                        uploadFiles(files , index + 1);
                    }

                    @Override
                    public void onFail(Response response) {

                    }
                }).addFile(
                        PairItem.find(files.get(index).getPropertyType() + "" , propertyUrls).getValue(),
                files.get(index).toRequest(this)
        );
    }

    /**
     * Always fills in and returns the single mainFragment field. Keeping that one instance lets
     * refresh() from onActivityResult and uploadFiles reach the fragment that is actually shown.
     */
    private Fragment createFragment(int position) {
        Bundle bundle = new Bundle();
        bundle.putLong("id", shelfId);
        bundle.putString("name", shelfName);
        bundle.putInt("type", shelfType);

        mainFragment.setArguments(bundle);

        return mainFragment;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Codes 20001, 1001, 1002 and 1004 all refresh only when the result code is 4; any other
        // request code or result leaves the list unchanged.
        switch (requestCode) {
            case 20001 :
                if(resultCode != 4) break;
                mainFragment.refresh();
                break;
            case 1001 :
            case 1002 : {
                if(resultCode != 4) break;
                mainFragment.refresh();
                break;
            }
            case 1004 :
                if(resultCode != 4) break;
                mainFragment.refresh();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // The upload runs only after the user confirms in the dialog; cancelling just closes the
        // dialog and leaves the files unsent.
        if(view.getId() == R.id.sync) {
            final ConfirmDialog dialog = ConfirmDialog.create(this);
            dialog.setTitle("\u0627\u0631\u0633\u0627\u0644 \u0641\u0627\u06cc\u0640\u0640\u0640\u0644 \u0647\u0627");
            dialog.setMessage("تعدادی از فایل های شما هنوز به سرور ارسال نشده اند. در صورت تمایل برای ارسال آنها کلیک کنید");
            dialog.setCallback(new ConfirmDialog.Callback() {
                @Override
                public void onConfirm(ConfirmDialog dialog) {
                    dialog.dismiss();
                    syncLocalFiles();
                }

                @Override
                public void onCancel(ConfirmDialog dialog) {
                    dialog.dismiss();
                }
            });
            dialog.build();
            dialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The recognizer is released before the activity is torn down, so it holds no listener
        // tied to a destroyed activity.
        speechRecognizer.destroy();
        super.onDestroy();
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty grantResults array, as when the request is interrupted, counts as a denial and
        // shows the explanation message. 1006 and 1007 retry openMap, and 1008 starts listening.
        switch (requestCode) {
            case 1006 :
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openMap();
                } else {
                    AppUtils.showMessage("برنامه برای گرفتن موقعیت شما نیاز به این اجازه از طرف شما دارد" , this);
                }
                break;
            case 1007 :
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openMap();
                } else {
                    AppUtils.showMessage("برنامه برای برای گرفتن موقعیت شما نیاز به این اجازه از طرف شما دارد" , this);
                }
                break;
            case 1008 :
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startVoiceRecognition();
                } else {
                    AppUtils.showMessage("برنامه برای تشخیص صدا نیاز به این اجازه از طرف شما دارد" , this);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for volume-down consumes the key, so the system volume does not change;
        // the press starts listening, or asks for microphone permission with code 1008 first.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN :
                if(AppUtils.hasPermission(this , Manifest.permission.RECORD_AUDIO)) {
                    startVoiceRecognition();
                } else {
                    AppUtils.requestPermission(this, Manifest.permission.RECORD_AUDIO , 1008);
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    private void startVoiceRecognition() {
        // isListening becomes true only in onBeginningOfSpeech, so a second press made before
        // speech is detected still calls startListening again.
        if (! isListening) speechRecognizer.startListening(recognizerIntent);
    }

    protected class SpeechResultListener implements RecognitionListener {

        @Override
        public void onReadyForSpeech(Bundle bundle) {
            Log.d("calmemex" , "onReadyForSpeech");

        }

        @Override
        public void onBeginningOfSpeech() {
            Log.d("calmemex" , "onBeginingOfSpeech");
            // The flag and the snackbar change only once speech is detected, not when the
            // recognizer merely becomes ready.
            isListening = true;
            AppUtils.showSnackbar(snackbar);
        }

        @Override
        public void onRmsChanged(float v) {
        }

        @Override
        public void onBufferReceived(byte[] bytes) {

        }

        @Override
        public void onEndOfSpeech() {
            Log.d("calmemex" , "onEndOfSpeech");
        }

        @Override
        public void onError(int i) {
            // Clearing the flag lets the next volume-down press start listening again. The failure
            // message is dismissed after 3000 ms.
            isListening = false;
            AppUtils.showSnackbarMessage(snackbar , "متوجه نشدم! لطفا دوباره بگین...");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideSnackbar();
                }
            } , 3000);

            Log.d("calmemex" , "error = " + i);
        }

        @Override
        public void onResults(Bundle bundle) {
            Log.d("calmemex" , "onResults");
            // The joined text is used only for logging; handleRecognizedSpeech receives the raw
            // candidate list. For example, candidates ["a", "b"] log as "a b".
            List<String> results = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            isListening = false;
            String resultText = "";
            for(String result : results) {
                if(resultText.length() > 0) resultText += " ";
                resultText                  += result;
            }
            Log.d("result" , resultText);
            handleRecognizedSpeech(results);
        }

        @Override
        public void onPartialResults(Bundle bundle) {

        }

        @Override
        public void onEvent(int i, Bundle bundle) {

        }
    }

    // voice commands: "کد <number>" searches a file, other words open the matching menu item
    private void handleRecognizedSpeech(List<String> recognized) {
        // Candidates are tried in the recognizer's order, and the first that matches wins through
        // a return. For "کد 125" the prefix is removed and 125 goes to searchFileByCode. If the
        // rest is not a number, the parse exception is caught and the switch then tests the
        // stripped word.
        for (String word : recognized) {
            if(word.contains("کد ")) {
                try {
                    word = word.replace("کد ", "");
                    searchFileByCode(Long.valueOf(word.trim()));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Only exact whole-candidate matches count. The phone word opens Contacts, and the
            // other four words equal the menu labels and call onBoomButtonClick with that button's
            // index: 3, 2, 1 and 0.
            switch (word) {
                case "تلفن" :
                    // An agent whose login info lacks phonebook access gets a restriction notice
                    // instead, dismissed after 3000 ms.
                    if(AppConfig.isAgent && ! AppUtils.getLoginInfo(this).getAgent().getPhonebook()) {
                        AppUtils.showSnackbarMessage(snackbar , "دسترسی شما توسط مدیر محدود شده است.");
                        (new Handler()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissSnackbar();
                            }
                        } , 3000);
                    } else {
                        startActivity(new Intent(this , Contacts.class));
                        snackbar.dismiss();
                    }
                    return;
                case "نقشه":  onBoomButtonClick(3);
                    snackbar.dismiss();
                    return;
                case "جستجو":
                    onBoomButtonClick(2);
                    snackbar.dismiss();
                    return;
                case "ملک":
                    onBoomButtonClick(1);
                    snackbar.dismiss();
                    return;
                case "متقاضی":
                    onBoomButtonClick(0);
                    snackbar.dismiss();
                    return;
            }
        }

        // Reached only when no candidate matched a command or a valid code; the retry message is
        // dismissed after 3000 ms.
        AppUtils.showSnackbarMessage(snackbar , "متوجه نشدم! لطفا دوباره بگین...");
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSnackbar();
            }
        } , 3000);

    }

    /**
     * dismissSnackbar and hideSnackbar both dismiss the shared snackbar; the delayed runnables and
     * onFail call one or the other.
     */
    private void dismissSnackbar() {
        snackbar.dismiss();
    }

    private void hideSnackbar() {
        snackbar.dismiss();
    }

    private void searchFileByCode(long code) {
        App.getInstance(this)
                .setOnStartLoading(new OnStartLoading() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onDone() {

                    }
                } , true)
                .setOnConnectDone(new OnConnectDone() {
                    @Override
                    public void onSuccess(Response response) {
                        SearchCodeResponse.Data data  = ((SearchCodeResponse) response).getResult();
                        // A file id of 0 means no file has this code, so only a message is shown
                        // and no preview opens.
                        if(data.getFileID() == 0L) {
                            AppUtils.showMessage("فایلی با این کد در سیستم ثبت نشده است!" , MineActivity.this);
                            return;
                        }
                        // The preview receives a one-element id list with current item 0. The
                        // property name is looked up through FormField by the returned property
                        // type.
                        Intent              intent  = new Intent(MineActivity.this , FilePreview.class );
                        intent.putExtra("id-list" , new long[] {
                                data.getFileID()
                        });
                        intent.putExtra("current-item" , 0);
                        intent.putExtra("property-type" , data.getPropertyType());
                        intent.putExtra("property-name" , FormField.findById(MineActivity.this , data.getPropertyType()).getTitle());
                        intent.putExtra("deal-type" , data.getTradeType());
                        MineActivity.this.startActivity(intent);

                    }

                    @Override
                    public void onFail(Response response) {
                        // On failure only the voice snackbar is dismissed; no message or preview
                        // is shown.
                        hideSnackbar();
                    }
                }).fileSearchCode(code);
    }
}
