package base;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.calmemex.android.R;
import com.google.android.material.snackbar.Snackbar;

import be.AppState;
import be.UiUtils;
import event.EventRegistry;
import notification.NotificationHandler;
import notification.NotificationType;
import qd.ActivityLauncher;
import voice.VoiceAssistant;

import java.util.List;

/** The base of every g2 screen. */
public class BaseActivity extends AppCompatActivity {

    /** Told whether a permission asked with {@link #requestPermission} was granted. */
    public interface PermissionCallback {
        void onPermissionResult(boolean granted);
    }

    /** Starts screens and hands their results back. */
    public final ActivityLauncher launcher = new ActivityLauncher(this);
    public PermissionCallback permissionCallback;
    public final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), granted -> {
                PermissionCallback pending = permissionCallback;
                permissionCallback = null;
                if (pending != null)
                    pending.onPermissionResult(granted);
            });

    /** The screen's listeners for pushed events; paused while the screen is. */
    public EventRegistry events;

    // paged lists
    public boolean isLoading;
    public boolean hasMore = true;
    public int page = 1;

    /** The voice assistant's message bar while it shows; screens dismiss it once a command ran. */
    public Snackbar snackbar;
    /** Set by screens that are entered through a shared-element transition. */
    public boolean useSharedTransition;

    /** Cleared by screens whose state is not kept across a restart (CalmemexChoose); nothing reads it yet. */
    public boolean keepState = true;

    /** Window flags that a screen sets before super.onCreate (ShelvesList); nothing reads them yet. */
    public boolean showToolbar = true;
    public boolean showBackButton = true;
    public boolean drawBehindStatusBar;
    public boolean hasNavigationDrawer;

    /** The voice search's state view (ShelvesList's search words); screens without one leave it null. */
    public VoiceView voiceView;

    /** Shows a voice search's state: 3 heard and done, -1 an error. */
    public interface VoiceView {
        void setState(int state);
    }

    /** Search words (typed or spoken) that the screen did not take itself; none are taken here. */
    public boolean onSearchTerms(java.util.List<String> terms) {
        return false;
    }

    /** Tells that the voice search failed: the view shows the error state and the message. */
    public static void showVoiceError(VoiceView view, String message) {
        if (view == null)
            return;
        view.setState(-1);
        if (view instanceof View)
            showSnackbar((View) view, message);
    }

    /** Cleared by screens that edit nothing (Filter); nothing reads it yet. */
    public boolean isEditing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtils.initialize(this);
        AppState.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (events != null)
            events.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (events != null)
            events.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (events != null)
            events.cancel();
    }

    /** Shows a message in a snackbar at the bottom of {@code view}'s screen. */
    public static void showSnackbar(View view, String message) {
        if (view != null)
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    /** Shows a voice-assistant message in its bar, when the bar is there. */
    public static void showSnackbarMessage(Snackbar snackbar, String message) {
        if (snackbar != null) {
            snackbar.setText(message);
            snackbar.show();
        }
    }

    /** Runs a recognised voice command; true when this screen knew it. The base knows none. */
    public boolean handleVoiceCommand(java.util.List<String> command) {
        return false;
    }

    /** Sets the g2 theme; runs before super.onCreate. */
    public void applyTheme() {
        setTheme(R.style.AppTheme);
    }

    /** Lets the screen take part in shared-element transitions; runs before super.onCreate. */
    public void prepareWindow() {
        getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        getWindow().setAllowEnterTransitionOverlap(true);
    }

    /** Sizes a screen shown as a dialog: full width, as tall as its content. */
    public void setupWindow() {
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Sets the layout and lets its back button, if any, go back. */
    public void setContentLayout(int layoutRes) {
        setContentView(layoutRes);
        View back = findViewById(R.id.back);
        if (back != null)
            back.setOnClickListener(v -> onBackPressed());
    }

    public Resources getGlossary() {
        return getResources();
    }

    /** Starts over from the first page when {@code fromScratch}; screens load their data after this. */
    public void refresh(boolean fromScratch) {
        if (fromScratch) {
            page = 1;
            hasMore = true;
        }
    }

    public void navigateBack() {
        supportFinishAfterTransition();
    }

    public void startWithTransition(Intent intent, View shared) {
        launcher.launchWithTransition(intent, this, shared);
    }

    /** The value that fits this screen: tablet or phone, landscape or portrait. */
    public int valueForScreen(int tabletLandscape, int tabletPortrait, int phoneLandscape, int phonePortrait) {
        boolean landscape = UiUtils.isLandscape(this);
        if (UiUtils.isTablet(this))
            return landscape ? tabletLandscape : tabletPortrait;
        return landscape ? phoneLandscape : phonePortrait;
    }

    /** The status bar height in pixels, from the system's dimension; 0 when it has none. */
    public int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    /** Asks for a permission unless it is granted already; the callback hears the answer. */
    public void requestPermission(String permission, PermissionCallback callback) {
        if (UiUtils.hasPermission(this, permission)) {
            callback.onPermissionResult(true);
            return;
        }
        permissionCallback = callback;
        permissionLauncher.launch(permission);
    }

    /** Voice choice of a screen's options: unset until a screen starts listening. */
    public SpeechRecognizer speechRecognizer;
    public Intent recognizerIntent;
    public VoiceAssistant voiceAssistant;

    /** Picks the screen's option whose title was spoken; false when none matches. */
    public boolean selectMatchingOption(List<String> options) {
        return false;
    }

    /** Says a message through the screen's voice assistant, if it has one. */
    public static void announce(VoiceAssistant assistant, String message) {
        if (assistant != null)
            assistant.speak(message);
    }

    /** Listens for a pushed event while this screen is in front. */
    public void addNotificationListener(NotificationType type, NotificationHandler handler) {
        if (events == null)
            events = new EventRegistry(this);
        events.register(type, handler);
    }
}
