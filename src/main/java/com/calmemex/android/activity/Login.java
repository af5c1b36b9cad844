/*
 * Drives a phone-number sign-in: the user types nine digits after a fixed "09" prefix, an SMS code
 * is requested, six code digits are verified, and an account is logged in. Every request goes
 * through LoginController, and each reply comes back to onSuccessResponse keyed by a type string.
 * That method hides progress bars, restarts the resend countdown, fills the account list and picks
 * the next panel. showPanel and slideInPanel swap the phone, code and account-list layouts with
 * animations and track the visible one in currentLayout. DigitTextWatcher moves focus between the
 * single-digit fields, while CountdownTask decrements the shared countDown field on a Timer thread
 * and posts its UI work to the main thread.
 */
package com.calmemex.android.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import be.AppState;
import be.UiUtils;

import com.daimajia.easing.Glider;
import com.daimajia.easing.Skill;
import com.calmemex.android.R;
import com.calmemex.android.api.OnConnectDoneListener;
import com.calmemex.android.api.account.AccountMineResponseModel;
import com.calmemex.android.api.account.AccountModel;
import com.calmemex.android.api.login.AccountLoginResponseModel;
import com.calmemex.android.api.login.LoginController;
import com.calmemex.android.api.login.LoginResponseModel;
import com.calmemex.android.database.User;
import com.calmemex.android.database.User_;
import com.calmemex.android.enums.AccountStatus;
import com.calmemex.android.view.control.ZButton;
import com.calmemex.android.view.control.ZTextView;
import com.calmemex.android.CalmemexWidget;

import androidx.appcompat.app.AppCompatActivity;

import dialoglistener.DialogDismissListener;

import adapter.AccountListAdapter;

import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.concurrent.Executor;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import handlers.ClickHandler;

import timer.CountdownFinishRunnable;
import timer.CountdownTickRunnable;

import navigation.NavigateRunnable;

import event.EventRegistry;

import md.BaseEntity;

import dialogs.AlertDialogBuilder;

import notification.NotificationType;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import tasklisteners.FailureListenerHolder;
import tasklisteners.SuccessListenerHolder;

import callbacks.HashTagLoadCallback;

import clicklisteners.AccountSelectListener;
import clicklisteners.CorrectNumberClickListener;
import clicklisteners.NewAccountClickListener;
import clicklisteners.ResendClickListener;
import clicklisteners.VerifyClickListener;

/**
 * The lint suppression covers the notifyDataSetChanged calls made after the whole account list is
 * replaced in onSuccessResponse.
 */
@SuppressLint("NotifyDataSetChanged")
public class Login extends AppCompatActivity implements OnConnectDoneListener {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Built in onCreate with this activity as its reply listener, so every result of
     * requestSMSCode, verifyCode, accountLogin and getMyAccounts arrives in onSuccessResponse.
     */
    public LoginController controller;

    /**
     * Routes SMS_RECEIVED notifications to a HashTagLoadCallback bound to this activity; onResume
     * and onPause resume and pause it, so it is active only while the activity is in the
     * foreground.
     */
    public EventRegistry eventRegistry;

    /**
     * phoneLoading shows while the first code request is pending; codeLoading covers resends,
     * verification, account login and the account_mine reply.
     */
    public ContentLoadingProgressBar phoneLoading;
    public ContentLoadingProgressBar codeLoading;
    public ContentLoadingProgressBar accountLoading;

    /**
     * Field N holds the Nth digit after the "09" prefix and is bound to layout id phoneNum(N+2),
     * so digit1 is phoneNum3 and digit9 is phoneNum11.
     */
    public AppCompatEditText digit1PhoneEditText;
    public AppCompatEditText digit2PhoneEditText;
    public AppCompatEditText digit3PhoneEditText;
    public AppCompatEditText digit4PhoneEditText;
    public AppCompatEditText digit5PhoneEditText;
    public AppCompatEditText digit6PhoneEditText;
    public AppCompatEditText digit7PhoneEditText;
    public AppCompatEditText digit8PhoneEditText;
    public AppCompatEditText digit9PhoneEditText;

    /**
     * Bound to layout ids num1 to num6 and joined in that order by verifySmsCode.
     */
    public AppCompatEditText digit1CodeEditText;
    public AppCompatEditText digit2CodeEditText;
    public AppCompatEditText digit3CodeEditText;
    public AppCompatEditText digit4CodeEditText;
    public AppCompatEditText digit5CodeEditText;
    public AppCompatEditText digit6CodeEditText;

    /**
     * Assigned by requestSmsCode before validation, so it holds the last typed number even when
     * that number was rejected; verifySmsCode and loginWithAccount send it with their requests.
     */
    public String phoneNumber;
    /**
     * The six code digits last sent, joined in field order.
     */
    public String smsCode;

    public ZTextView userPhoneTextView;
    public ZTextView countDownTextView;

    public ZButton requestCodeBtn;
    public ZButton verifyCodeBtn;

    /**
     * Seconds left in the resend countdown; reset to 60 on each successful code request and
     * decremented by CountdownTask on the timer thread.
     */
    public int countDown = 60;

    /**
     * Replaced with a new Timer on each successful code request and cancelled in onDestroy.
     */
    public Timer countDownTimer;

    /**
     * The panel on screen; it stays null until the first slideInPanel ends, which makes showPanel
     * skip the slide-out step.
     */
    public View currentLayout;
    /**
     * Holds AccountModel items from a verify_check or account_mine reply. The adapter is given
     * this same list object, so clear, addAll and notifyDataSetChanged are enough to refresh the
     * RecyclerView.
     */
    public ArrayList accounts;
    public AccountListAdapter accountListAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the layout is inflated under the forced English locale and
        // font scale of 1.
        applyFixedLocale();
        setContentView(R.layout.activity_login);
        UiUtils.visibleTransparentStatusBar(this, true);
        // to fix orientation
        if (!getResources().getBoolean(R.bool.is_tablet))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        controller = new LoginController(this);
        // Registered before any request is sent, so the getMyAccounts reply below already reaches
        // onSuccessResponse.
        controller.setOnConnectDoneListener(this);

        eventRegistry = new EventRegistry(this);
        eventRegistry.register(NotificationType.SMS_RECEIVED, new HashTagLoadCallback(this, 3));

        phoneLoading = findViewById(R.id.phone_progress);
        codeLoading = findViewById(R.id.code_progress);
        accountLoading = findViewById(R.id.account_progress);

        // All three bars start hidden, and each is shown only while its request is pending.
        phoneLoading.hide();
        codeLoading.hide();
        accountLoading.hide();

        digit1PhoneEditText = findViewById(R.id.phoneNum3);
        digit2PhoneEditText = findViewById(R.id.phoneNum4);
        digit3PhoneEditText = findViewById(R.id.phoneNum5);
        digit4PhoneEditText = findViewById(R.id.phoneNum6);
        digit5PhoneEditText = findViewById(R.id.phoneNum7);
        digit6PhoneEditText = findViewById(R.id.phoneNum8);
        digit7PhoneEditText = findViewById(R.id.phoneNum9);
        digit8PhoneEditText = findViewById(R.id.phoneNum10);
        digit9PhoneEditText = findViewById(R.id.phoneNum11);

        AppCompatEditText emailEditText = findViewById(R.id.email);

        digit1CodeEditText = findViewById(R.id.num1);
        digit2CodeEditText = findViewById(R.id.num2);
        digit3CodeEditText = findViewById(R.id.num3);
        digit4CodeEditText = findViewById(R.id.num4);
        digit5CodeEditText = findViewById(R.id.num5);
        digit6CodeEditText = findViewById(R.id.num6);

        // Each watcher receives its own field's layout id, which onTextChanged compares to decide
        // where focus moves next.
        digit1PhoneEditText.addTextChangedListener(new DigitTextWatcher(R.id.phoneNum3));
        digit2PhoneEditText.addTextChangedListener(new DigitTextWatcher(R.id.phoneNum4));
        digit3PhoneEditText.addTextChangedListener(new DigitTextWatcher(R.id.phoneNum5));
        digit4PhoneEditText.addTextChangedListener(new DigitTextWatcher(R.id.phoneNum6));
        digit5PhoneEditText.addTextChangedListener(new DigitTextWatcher(R.id.phoneNum7));
        digit6PhoneEditText.addTextChangedListener(new DigitTextWatcher(R.id.phoneNum8));
        digit7PhoneEditText.addTextChangedListener(new DigitTextWatcher(R.id.phoneNum9));
        digit8PhoneEditText.addTextChangedListener(new DigitTextWatcher(R.id.phoneNum10));
        digit9PhoneEditText.addTextChangedListener(new DigitTextWatcher(R.id.phoneNum11));

        digit1CodeEditText.addTextChangedListener(new DigitTextWatcher(R.id.num1));
        digit2CodeEditText.addTextChangedListener(new DigitTextWatcher(R.id.num2));
        digit3CodeEditText.addTextChangedListener(new DigitTextWatcher(R.id.num3));
        digit4CodeEditText.addTextChangedListener(new DigitTextWatcher(R.id.num4));
        digit5CodeEditText.addTextChangedListener(new DigitTextWatcher(R.id.num5));
        digit6CodeEditText.addTextChangedListener(new DigitTextWatcher(R.id.num6));

        // With select-all on focus, a keystroke in a field that already holds a digit replaces
        // that digit instead of appending a second one.
        digit1PhoneEditText.setSelectAllOnFocus(true);
        digit2PhoneEditText.setSelectAllOnFocus(true);
        digit3PhoneEditText.setSelectAllOnFocus(true);
        digit4PhoneEditText.setSelectAllOnFocus(true);
        digit5PhoneEditText.setSelectAllOnFocus(true);
        digit6PhoneEditText.setSelectAllOnFocus(true);
        digit7PhoneEditText.setSelectAllOnFocus(true);
        digit8PhoneEditText.setSelectAllOnFocus(true);
        digit9PhoneEditText.setSelectAllOnFocus(true);

        digit1CodeEditText.setSelectAllOnFocus(true);
        digit2CodeEditText.setSelectAllOnFocus(true);
        digit3CodeEditText.setSelectAllOnFocus(true);
        digit4CodeEditText.setSelectAllOnFocus(true);
        digit5CodeEditText.setSelectAllOnFocus(true);
        digit6CodeEditText.setSelectAllOnFocus(true);

        requestCodeBtn = findViewById(R.id.request_code_btn);
        requestCodeBtn.setOnClickListener(new ClickHandler(this, 1));
        verifyCodeBtn = findViewById(R.id.verify_code_btn);
        verifyCodeBtn.setOnClickListener(new VerifyClickListener(this, 0));

        userPhoneTextView = findViewById(R.id.user_phone);
        countDownTextView = findViewById(R.id.count_down);

        findViewById(R.id.resend).setOnClickListener(new ResendClickListener(this, 0));
        findViewById(R.id.correct_number).setOnClickListener(new CorrectNumberClickListener(this, 0));

        accounts = new ArrayList<>();
        // The adapter and this activity share one list, and a tap on an entry goes to
        // AccountSelectListener.
        accountListAdapter = new AccountListAdapter(accounts);
        accountListAdapter.accountSelectListener = new AccountSelectListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.account_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(accountListAdapter);

        findViewById(R.id.new_account_btn).setOnClickListener(new NewAccountClickListener(this, 0));

        // With the "selectable" extra, no panel is shown here. Each distinct token of a stored
        // User with loggedIn true is sent to getMyAccounts, and the account_mine reply chooses
        // between the account list and the phone panel.
        if (getIntent().getBooleanExtra("selectable", false)) {
            QueryBuilder<User> builder = BaseEntity.queryBuilder(User.class);
            builder.equal(User_.loggedIn, true);
            Query<User> query = builder.build();
            // findStrings returns an array, which Arrays.asList wraps as a fixed-size list. The
            // query is closed once its strings have been read.
            List list = Arrays.asList(query.property(User_.token).distinct().findStrings());
            query.close();
            controller.getMyAccounts(list);
        } else {
            showPanel(0);
        }
    }

    /**
     * The button is disabled first so repeated taps cannot send duplicate requests. It is enabled
     * again on a validation failure, on mobile_check_error or email_check_error, or when a panel
     * finishes sliding in. isReSend only picks which progress bar is shown.
     */
    public final void requestSmsCode(View view, boolean isReSend) {
        requestCodeBtn.setEnabled(false);
        UiUtils.hideKeyboard(view);
        // Example: digits 1 through 9 in order give "09123456789", 11 characters. An empty field
        // just shortens the string, and the pattern below then rejects it.
        phoneNumber = "09" +
                digit1PhoneEditText.getText().toString() +
                digit2PhoneEditText.getText().toString() +
                digit3PhoneEditText.getText().toString() +
                digit4PhoneEditText.getText().toString() +
                digit5PhoneEditText.getText().toString() +
                digit6PhoneEditText.getText().toString() +
                digit7PhoneEditText.getText().toString() +
                digit8PhoneEditText.getText().toString() +
                digit9PhoneEditText.getText().toString();

        // Requires exactly "09" followed by nine digits, so a missing digit or a non-digit
        // character in any field fails the match.
        Pattern pattern = Pattern.compile("^09\\d{9}$");
        Matcher matcher = pattern.matcher(phoneNumber);
        if (!matcher.matches()) {
            UiUtils.showToast(R.string.phone_input_error, this);
            requestCodeBtn.setEnabled(true);
            return;
        }

        // The SMS Retriever session starts before the request is sent, so it is already listening
        // when the code message arrives.
        requestTaskSimillar();

        controller.requestSMSCode(phoneNumber, 98);

        if (isReSend)
            codeLoading.show();
        else
            phoneLoading.show();
    }

    /**
     * Starts a Play Services SMS Retriever session, with shared singleton success and failure
     * listeners run on the main thread. Nothing waits for the outcome, and requestSmsCode sends
     * the code request whether or not the session started.
     */
    private void requestTaskSimillar() {
        Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();
        SuccessListenerHolder successListener = SuccessListenerHolder.INSTANCE;
        Objects.requireNonNull(task);
        Executor executor = TaskExecutors.MAIN_THREAD;
        task.addOnSuccessListener(executor, successListener);
        task.addOnFailureListener(executor, FailureListenerHolder.INSTANCE);
    }

    @Override
    public final void onSuccessResponse(Object response, String type) {
        switch (type) {
            case "account_login":
                AccountLoginResponseModel accountLoginResponseModel = (AccountLoginResponseModel) response;

                // The user is written while the connection is down, and connect() runs only after
                // that write.
                AppState.connection.disconnect();

                // An account takes precedence over an agent. If both are null nothing is stored,
                // but the flow still continues to the next panel step and navigation.
                if (accountLoginResponseModel.getAccount() != null)
                    accountLoginResponseModel.getAccount().toUser(true);
                else if (accountLoginResponseModel.getAgent() != null)
                    accountLoginResponseModel.getAgent().toUser(true);

                AppState.connection.connect();
                CalmemexWidget.refreshAll(this);

                // showPanel has no panel for index 3, so the current panel only slides out, and
                // the navigation runnable fires 500 ms later.
                showPanel(3);
                new Handler(Looper.myLooper()).postDelayed(new NavigateRunnable
                        (this, 1), 500);
                break;
            case "email_check":
            case "mobile_check":
                codeLoading.hide();
                phoneLoading.hide();
                LoginResponseModel responseModel = (LoginResponseModel) response;
                userPhoneTextView.setText(phoneNumber);

                // Cancelling the old timer keeps a resend from leaving two timers decrementing the
                // same countDown.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }

                countDownTimer = new Timer();
                countDown = 60;

                // 1000 millisecond is one second
                // count down timer with fixed delay 1 seconds
                countDownTimer.schedule(new CountdownTask(), 1000, 1000);
                // When the code panel is already showing, this reply answers a resend, so only a
                // toast appears; otherwise the code panel slides in.
                if (currentLayout != null && currentLayout.getId() == R.id.code_lt) {
                    UiUtils.showToast(R.string.resend_code_message, this);
                } else {
                    showPanel(1);
                }
                break;
            case "verify_check":
                LoginResponseModel loginResponseModel = (LoginResponseModel) response;
                codeLoading.hide();
                if (loginResponseModel.isMatch()) {
                    List<AccountModel> accountModels = loginResponseModel.getAccounts();
                    AccountModel account = null;

                    // More than one account opens the list panel so the user can choose. With
                    // exactly one, login goes ahead only when its status maps to ACTIVE. With
                    // none, account stays null and loginWithAccount is called with null.
                    if (accountModels.size() > 1) {
                        accounts.clear();
                        accounts.addAll(accountModels);
                        accountListAdapter.notifyDataSetChanged();

                        showPanel(2);
                    } else {
                        if (accountModels.size() > 0 && AccountStatus.getByValue(
                                accountModels.get(0).getStatus().getStatus()) ==
                                AccountStatus.ACTIVE) {
                            account = accountModels.get(0);
                        } else if (accountModels.size() != 0) {
                            // A single account that is not active gets its status text, plus any
                            // non-empty server text appended with no separator, in a dialog that
                            // cannot be cancelled. The flow then returns to the phone panel, and
                            // the return skips the login.
                            AccountStatus status = AccountStatus.getByValue(accountModels
                                    .get(0).getStatus().getStatus());
                            String text = status.getStatusText();

                            if (accountModels.get(0).getStatus().getText().length() > 0) {
                                text = text + accountModels.get(0).getStatus().getText();
                            }

                            AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this);
                            dialogBuilder.title = "اخطار";
                            dialogBuilder.message = text;
                            dialogBuilder.cancelable = false;
                            dialogBuilder.confirmText = "خب";
                            dialogBuilder.listener = new DialogDismissListener();
                            dialogBuilder.build();
                            dialogBuilder.show();

                            showPanel(0);
                            return;
                        }

                        loginWithAccount(account);
                    }
                } else {
                    // A code that does not match leaves the user on the code panel with the verify
                    // button enabled again.
                    UiUtils.showToast(R.string.login_code_error, this);
                    verifyCodeBtn.setEnabled(true);
                }
                break;
            case "account_mine":
                AccountMineResponseModel accountMineResponseModel = (AccountMineResponseModel) response;
                codeLoading.hide();
                // An empty list shows the phone panel, since on the selectable path no panel has
                // been shown yet.
                if (accountMineResponseModel.getAccounts().size() > 0) {
                    accounts.clear();
                    accounts.addAll(accountMineResponseModel.getAccounts());
                    accountListAdapter.notifyDataSetChanged();

                    showPanel(2);
                } else {
                    showPanel(0);
                }
                break;
            // Error replies hide the progress bars and re-enable the button that sent the
            // request, and any other type string is ignored.
            case "verify_check_error":
                codeLoading.hide();
                verifyCodeBtn.setEnabled(true);
                break;
            case "mobile_check_error":
            case "email_check_error":
                phoneLoading.hide();
                codeLoading.hide();
                requestCodeBtn.setEnabled(true);
        }
    }

    /**
     * Index 0 is the phone panel, 1 the code panel and 2 the account list; any other index gives a
     * null target, so the current panel only slides out. A visible panel first slides down by its
     * own height over 800 ms and is set GONE before the target slides in. With no current panel,
     * the target slides in at once.
     */
    public final void showPanel(int index) {
        View viewPanel;
        switch (index) {
            case 2:
                viewPanel = findViewById(R.id.account_list_lt);
                break;
            case 1:
                viewPanel = findViewById(R.id.code_lt);
                break;
            case 0:
                viewPanel = findViewById(R.id.phone_lt);
                break;
            default:
                viewPanel = null;
        }

        View targetView = viewPanel;
        if (currentLayout != null) {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator flipOutAnim = ObjectAnimator.ofFloat(currentLayout, "translationY",
                    0, currentLayout.getHeight());
            animatorSet.play(Glider.glide(Skill.ExpoEaseInOut, 800, flipOutAnim));
            animatorSet.setDuration(800);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    currentLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // currentLayout still refers to the outgoing panel here, and it is reassigned
                    // only when the incoming slide ends.
                    currentLayout.setVisibility(View.GONE);
                    if (targetView != null) {
                        slideInPanel(targetView);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animatorSet.start();
        } else if (targetView != null) {
            slideInPanel(targetView);
        }
    }

    /**
     * Runs from the verify button and also automatically when the sixth code field receives text.
     * The button is disabled first; if phoneNumber or any field's text is null, the method returns
     * with the button still disabled until the next slideInPanel ends.
     */
    public final void verifySmsCode(View view) {
        UiUtils.hideKeyboard(view);
        verifyCodeBtn.setEnabled(false);
        if (phoneNumber == null || digit1CodeEditText.getText() == null || digit2CodeEditText.getText() == null
                || digit3CodeEditText.getText() == null || digit4CodeEditText.getText() == null
                || digit5CodeEditText.getText() == null || digit6CodeEditText.getText() == null) {
            return;
        }
        // Nothing checks the length here, so an empty field yields a shorter code, and the reply's
        // isMatch decides the outcome.
        smsCode = digit1CodeEditText.getText().toString() +
                digit2CodeEditText.getText().toString() +
                digit3CodeEditText.getText().toString() +
                digit4CodeEditText.getText().toString() +
                digit5CodeEditText.getText().toString() +
                digit6CodeEditText.getText().toString();

        codeLoading.show();
        controller.verifyCode(phoneNumber, null, 98, smsCode);
    }

    public final void loginWithAccount(AccountModel account) {
        // Sends the phoneNumber from the last code request, and the reply arrives as
        // account_login.
        codeLoading.show();
        controller.accountLogin(account, phoneNumber, 98);
    }

    // Forces the English locale and a font scale of 1
    public final void applyFixedLocale() {
        // Locale.setDefault changes the process-wide default locale as well as this activity's
        // configuration.
        Locale locale = new Locale("en");
        Locale.setDefault(locale);
        Resources resources = this.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.fontScale = 1.0f;
        configuration.setLocale(locale);

        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // scaledDensity is rebuilt from density because fontScale was forced to 1. For example,
        // density 2.0 gives scaledDensity 2.0, so sp sizes match dp whatever the system font-size
        // setting is.
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        resources.updateConfiguration(configuration, metrics);
    }

    /**
     * Moves the panel from 500 dp below its resting place up to 0 over 800 ms. When the slide
     * ends, the panel becomes currentLayout and both buttons are enabled again, which undoes the
     * disabling done when a request was sent.
     */
    public final void slideInPanel(View subView) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator flipInAnim = ObjectAnimator.ofFloat(subView, "translationY",
                UiUtils.dpToPx(500), 0);
        animatorSet.play(Glider.glide(Skill.ExpoEaseInOut, 800, flipInAnim));
        animatorSet.setDuration(800);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                subView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                currentLayout = subView;
                requestCodeBtn.setEnabled(true);
                verifyCodeBtn.setEnabled(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplied on each configuration change delivered here, so the forced locale and font
        // scale stay in effect after the system values change.
        applyFixedLocale();
    }

    @Override
    public final void onDestroy() {
        // Cancelling stops the timer thread, so CountdownTask no longer posts runnables once the
        // activity is being destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        eventRegistry.resume();
    }

    @Override
    public final void onPause() {
        super.onPause();
        eventRegistry.pause();
    }

    // Ticks once per second until the resend countdown reaches zero
    public final class CountdownTask extends TimerTask {

        @Override
        public final void run() {
            try {
                final Runnable task;
                // At zero, countDown is not decremented, so unless the timer is cancelled every
                // later tick posts the finish runnable again. Trace: starting at 60, the first
                // tick after 1 s gives 59, the 60th tick reaches 0, and the 61st tick, at 61 s,
                // posts the finish runnable.
                if (countDown == 0) {
                    task = new CountdownFinishRunnable(Login.this, 1);
                } else {
                    countDown = countDown - 1;
                    task = new CountdownTickRunnable(Login.this, 3);
                }

                // run executes on the Timer thread, so the UI updates are handed to the main
                // thread here.
                runOnUiThread(task);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Moves focus forward when a field gains text and back when it is emptied. The last phone
     * field hides the keyboard, and the last code field submits the code. The first field of each
     * group has no backward move.
     */
    public final class DigitTextWatcher implements TextWatcher {

        /**
         * Layout id of the watched field, compared against the phoneNum and num ids to pick the
         * neighbouring field.
         */
        public final int viewId;

        public DigitTextWatcher(int viewId) {
            this.viewId = viewId;
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            // s is the field's whole new text, so a length of 0 means the field was cleared, for
            // example by backspace, and focus goes back to the previous field.
            if (s.length() > 0) {
                if (viewId == R.id.phoneNum3)
                    digit2PhoneEditText.requestFocus();
                if (viewId == R.id.phoneNum4)
                    digit3PhoneEditText.requestFocus();
                if (viewId == R.id.phoneNum5)
                    digit4PhoneEditText.requestFocus();
                if (viewId == R.id.phoneNum6)
                    digit5PhoneEditText.requestFocus();
                if (viewId == R.id.phoneNum7)
                    digit6PhoneEditText.requestFocus();
                if (viewId == R.id.phoneNum8)
                    digit7PhoneEditText.requestFocus();
                if (viewId == R.id.phoneNum9)
                    digit8PhoneEditText.requestFocus();
                if (viewId == R.id.phoneNum10)
                    digit9PhoneEditText.requestFocus();
                if (viewId == R.id.phoneNum11)
                    UiUtils.hideKeyboard(digit9PhoneEditText);

                if (viewId == R.id.num1)
                    digit2CodeEditText.requestFocus();
                if (viewId == R.id.num2)
                    digit3CodeEditText.requestFocus();
                if (viewId == R.id.num3)
                    digit4CodeEditText.requestFocus();
                if (viewId == R.id.num4)
                    digit5CodeEditText.requestFocus();
                if (viewId == R.id.num5)
                    digit6CodeEditText.requestFocus();
                // Filling the sixth code digit submits at once, the same as pressing the verify
                // button.
                if (viewId == R.id.num6)
                    verifySmsCode(digit6CodeEditText);
            } else {
                if (viewId == R.id.phoneNum4)
                    digit1PhoneEditText.requestFocus();
                if (viewId == R.id.phoneNum5)
                    digit2PhoneEditText.requestFocus();
                if (viewId == R.id.phoneNum6)
                    digit3PhoneEditText.requestFocus();
                if (viewId == R.id.phoneNum7)
                    digit4PhoneEditText.requestFocus();
                if (viewId == R.id.phoneNum8)
                    digit5PhoneEditText.requestFocus();
                if (viewId == R.id.phoneNum9)
                    digit6PhoneEditText.requestFocus();
                if (viewId == R.id.phoneNum10)
                    digit7PhoneEditText.requestFocus();
                if (viewId == R.id.phoneNum11)
                    digit8PhoneEditText.requestFocus();

                if (viewId == R.id.num2)
                    digit1CodeEditText.requestFocus();
                if (viewId == R.id.num3)
                    digit2CodeEditText.requestFocus();
                if (viewId == R.id.num4)
                    digit3CodeEditText.requestFocus();
                if (viewId == R.id.num5)
                    digit4CodeEditText.requestFocus();
                if (viewId == R.id.num6)
                    digit5CodeEditText.requestFocus();
            }
        }

        @Override
        public final void afterTextChanged(Editable s) {
        }
    }

}
