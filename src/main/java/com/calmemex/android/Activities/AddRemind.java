/*
 * Shows a full-screen modal with a transparent window background for creating or editing a
 * reminder: title, content, one color circle, a Persian date and a time. Six preset toggles fill
 * in the title and pick the color circle at the same index. When the edit-mode and item-data
 * extras are present, the JSON reminder is parsed and its values are loaded into the views. Saving
 * sends the reminder through App under an add or an edit request name. On success it stores a
 * local NoteEntity copy, starts ReminderService, sets result code 4 and closes after 500 ms
 * through the same modal-out animation that the back button uses.
 */
package com.calmemex.android.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.calmemex.android.API.Connection.App;
import com.calmemex.android.API.Interfaces.OnConnectDone;
import com.calmemex.android.API.Interfaces.OnStartLoading;
import com.calmemex.android.API.Models.InsertModel;
import com.calmemex.android.API.Models.Response;
import com.calmemex.android.API.RequestModels.RemindRequest;
import com.calmemex.android.Database.NoteEntity;
import com.calmemex.android.Items.ToggleItem;
import com.calmemex.android.R;
import com.calmemex.android.Services.ReminderService;
import com.calmemex.android.Views.Circle;
import com.calmemex.android.Views.IranSansFarsiNumEdit;
import com.calmemex.android.Views.PersianDatePicker;
import com.calmemex.android.Views.SweetAlert.AnimationLoader;
import com.calmemex.android.Views.TimePicker;
import com.calmemex.android.Views.PersianCalendar;
import com.calmemex.android.adapters.ToggleItemAdapter;
import com.calmemex.android.common.AppConfig;
import com.calmemex.android.utils.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements the circle listener itself, so every color circle shares one handler that keeps track
 * of the single checked circle.
 */
public class AddRemind extends BaseActivity implements Circle.OnCheckedChangedListener {
    /**
     * The currently checked color circle; it stays null until a circle is first checked.
     */
    private Circle selectedCircle;
    private IranSansFarsiNumEdit titleEdit, contentEdit;
    private TimePicker timePicker;
    private PersianDatePicker datePicker;
    /**
     * Color string of the checked circle. It is sent as the reminder's color and, when editing, is
     * compared case-insensitively with each circle's color.
     */
    private String selectedColor;
    private List<ToggleItem> toggleItems;
    private ToggleItemAdapter toggleAdapter;
    private View mainFrame;
    private AnimationSet showAnimation, hideAnimation;
    /**
     * Reminder parsed from the item-data extra. In edit mode its id is copied into the saved
     * request, so it must be set whenever editMode is true.
     */
    private com.calmemex.android.API.RequestModels.Remind remind;
    private Animation dimAnimation;
    /**
     * Read from the edit-mode extra. It chooses the Remmeber_Edit or Remmeber_Add request and
     * whether the old id is reused.
     */
    private boolean editMode = false;

    @Override
    public void onBackPressed() {
        // the activity is closed once the modal-out animation has finished
        mainFrame.startAnimation(hideAnimation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds the content, so this call
        // comes first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_remind);
        timePicker = findViewById(R.id.time_picker);
        datePicker = findViewById(R.id.date_picker);
        // With a transparent window background, only the views inside the layout are drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        titleEdit = findViewById(R.id.title);
        contentEdit = findViewById(R.id.content);
        toggleItems = new ArrayList<>();
        // Preset toggles get ids 0 to 5. Each id also serves as the index of the color circle that
        // selectColor clicks, so the toggle with id 3 selects the fourth circle.
        toggleItems.add(ToggleItem.getInstance()
                .setTitle("قرار بازدید")
                .setId(0));
        toggleItems.add(ToggleItem.getInstance()
                .setTitle("تنظیم قرارداد")
                .setId(1));
        toggleItems.add(ToggleItem.getInstance()
                .setTitle("کارشناسی")
                .setId(2));
        toggleItems.add(ToggleItem.getInstance()
                .setTitle("پیگیری")
                .setId(3));
        toggleItems.add(ToggleItem.getInstance()
                .setTitle("تماس مهم")
                .setId(4));
        toggleItems.add(ToggleItem.getInstance()
                .setTitle("خیلی مهم")
                .setId(5));

        toggleAdapter = new ToggleItemAdapter(toggleItems, this);
        // Only one preset can be checked at a time, so the title and color follow the most recent
        // choice.
        toggleAdapter.setSingleSelection(true);
        for (ToggleItem item :
                toggleItems) {
            // Every preset sends its check changes to onToggleItemChecked, which ignores unchecks.
            item.setOnCheckedChangedListener((isChecked, toggleItem) -> onToggleItemChecked(isChecked, toggleItem));
        }
        RecyclerView defaultList = findViewById(R.id.default_list);
        defaultList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        defaultList.setAdapter(toggleAdapter);
        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveRemind();

            }
        });
        LinearLayout colorLayout = (LinearLayout) findViewById(R.id.color_lt);
        int childCount = colorLayout.getChildCount();
        // Each child of color_lt is cast to Circle, so the layout must contain only Circle views.
        // Each one reports to onCheckedChanged in this activity.
        for (int i = 0; i < childCount; i++) {
            Circle circle = (Circle) colorLayout.getChildAt(i);
            circle.setOnCheckedChangedListener(this);
            // The first circle starts out checked, and its listener is already attached at that
            // point.
            if (i == 0) {
                circle.setChecked(true);
            }
        }
        mainFrame = findViewById(R.id.main_frame);
        // showAnimation plays once at the end of onCreate. hideAnimation plays on every back
        // press, and its end listener closes the activity.
        showAnimation = (AnimationSet) AnimationLoader.loadAnimation(this, R.anim.modal_in);
        hideAnimation = (AnimationSet) AnimationLoader.loadAnimation(this, R.anim.modal_out);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The frame is hidden so it does not snap back into view after the out animation
                // ends.
                mainFrame.setVisibility(View.GONE);
                mainFrame.post(new Runnable() {
                    @Override
                    public void run() {
                        // The call is posted so it runs after the animation callback returns. It
                        // calls the superclass method directly because the overridden
                        // onBackPressed would only start the hide animation again.
                        AddRemind.super.onBackPressed();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // fades the window out
        dimAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                // Window alpha goes from 1 to 0 over the 120 ms duration; at interpolatedTime
                // 0.25, alpha is 0.75.
                params.alpha = 1 - interpolatedTime;
                getWindow().setAttributes(params);
            }
        };
        dimAnimation.setDuration((120));
        mainFrame.startAnimation(showAnimation);
        // Fields are filled only after every view and listener is set up, because fillFields
        // clicks circles and sets the pickers.
        if (getIntent().hasExtra("edit-mode")) {
            editMode = getIntent().getExtras().getBoolean("edit-mode", false);
            if (getIntent().hasExtra("item-data")) {
                remind = new Gson().fromJson(getIntent().getExtras().getString("item-data", ""),
                        com.calmemex.android.API.RequestModels.Remind.class);
                fillFields();
            }
        }
    }

    /**
     * Checks that a title was entered, builds a Remind from the current views and sends it. All
     * follow-up work happens in the success callback.
     */
    private void saveRemind() {
        // An empty title shows a message and sends nothing.
        if (titleEdit.getText().length() == 0) {
            AppUtils.showMessage("لطفا عنوان یادداشت رو وارد نمایید", this);
            return;
        }
        // The date comes from the Persian date picker, and the hour and minute come from the time
        // picker. These same millis are formatted for the request and later stored in the
        // NoteEntity, so both copies hold the same moment.
        Calendar calendar = datePicker.getDisplayPersianDate();
        calendar.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
        calendar.set(Calendar.MINUTE, timePicker.getMinute());
        com.calmemex.android.API.RequestModels.Remind remind = com.calmemex.android.API.RequestModels.Remind.getInstance()
                .setContent(contentEdit.getText().toString())
                .setTitle(titleEdit.getText().toString())
                .setColor(selectedColor)
                .setDate(AppUtils.formatDate(calendar.getTimeInMillis(), true));
        // Editing reuses the loaded reminder's id, so the server updates that reminder rather than
        // adding a new one.
        if (editMode) {
            remind.setId(this.remind.getId());
        }
        App.getInstance(AddRemind.this)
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
                        // The success response is cast to InsertModel, and its result becomes the
                        // id of the local note.
                        InsertModel insertModel = (InsertModel) response;
                        // keep a local copy of the saved reminder
                        NoteEntity noteEntity = new NoteEntity();
                        noteEntity.setId(insertModel.getResult());
                        noteEntity.setTitle(titleEdit.getText().toString());
                        noteEntity.setContent(contentEdit.getText().toString());
                        // An agent login stores the agent's id with user type 2. Otherwise the
                        // user's id is stored with type 1.
                        noteEntity.setUserId(AppConfig.isAgent ?
                                AppUtils.getLoginInfo(AddRemind.this).getAgent().getId() : AppUtils.getUser(AddRemind.this).getId());
                        noteEntity.setUserType(AppConfig.isAgent ? 2 : 1);
                        noteEntity.setDate(calendar.getTimeInMillis());
                        noteEntity.save(AddRemind.this);
                        // the reminder service shows the note's notification at its time
                        startService(new Intent(AddRemind.this, ReminderService.class));
                        // Result code 4 tells the calling screen that a reminder was saved.
                        setResult(4);
                        AppUtils.showMessage(response.getMessage(), AddRemind.this);
                        // The message is shown first. After 500 ms the modal closes through the
                        // hide animation.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onBackPressed();
                            }
                        }, 500);
                    }

                    @Override
                    public void onFail(Response response) {

                    }
                }).addRemind(editMode ? "Remmeber_Edit" : "Remmeber_Add", RemindRequest.getInstance(this)
                .setRemind(remind));
    }

    /**
     * Only a check fills in the title and color; unchecking a preset leaves both as they are.
     */
    private void onToggleItemChecked(boolean isChecked, ToggleItem item) {
        if (!isChecked) return;
        titleEdit.setText(item.getTitle());
        selectColor((int) item.getId());
    }

    /**
     * Fires a click on the color circle at the given index. Indexes 6 and up are ignored, so ids 0
     * to 5 map to the first six circles.
     */
    private void selectColor(int position) {
        LinearLayout colorLayout = (LinearLayout) findViewById(R.id.color_lt);
        if (position < 6) {
            colorLayout.getChildAt(position).performClick();
        }
    }

    /**
     * Loads the parsed reminder into the views; nothing happens if none was parsed. For
     * "1402/05/09 14:30", the split gives "1402", "05" and "09 14:30". The day is "09", the hour
     * is the text from index 11 up to the colon ("14"), and the minute is everything after the
     * colon ("30").
     */
    private void fillFields() {
        if (remind != null) {
            titleEdit.setText(remind.getTitle());
            contentEdit.setText(remind.getContent());
            LinearLayout colorLayout = (LinearLayout) findViewById(R.id.color_lt);
            int childCount = colorLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                Circle circle = (Circle) colorLayout.getChildAt(i);
                // The first circle whose color matches, ignoring case, is clicked and the search
                // stops. If no circle matches, the default first circle stays selected.
                if (circle.getColor().equalsIgnoreCase(remind.getColor())) {
                    circle.performClick();
                    break;
                }
            }
            // date text is "yyyy/mm/dd" optionally followed by " hh:mm"
            String dateText = remind.getPersianDate();
            PersianCalendar persianCalendar = new PersianCalendar();
            String[] parts = dateText.split("/");
            persianCalendar.setPersianDate(Integer.parseInt(parts[0]),
                    Integer.parseInt(parts[1]),
                    Integer.parseInt(parts[2].substring(0, parts[2].length() > 1 ? 2 : 1)));
            datePicker.setDisplayPersianDate(persianCalendar);
            // A length over 10 means a time follows the date. The substring starting at index 11
            // assumes the date part is exactly ten characters plus one space.
            if (dateText.length() > 10) {
                timePicker.setHour(Integer.parseInt(dateText.substring(11, dateText.indexOf(":"))));
                timePicker.setMinute(Integer.parseInt(dateText.substring(dateText.indexOf(":") + 1, dateText.length())));
            }
        }
    }

    @Override
    public void onCheckedChanged(boolean isChecked, Circle circle) {
        if (isChecked) {
            if (selectedCircle != null)
                selectedCircle.setChecked(false);
            selectedColor = circle.getColor();
            selectedCircle = circle;
            selectedCircle.setRadius(AppUtils.dpToPx(22, this));
            TextInputLayout titleParent = findViewById(R.id.title_parent);
            titleParent.setBackgroundResource(selectedCircle.getBackDrawable());
            TextInputLayout contentParent = (TextInputLayout) findViewById(R.id.content_parent);
            contentParent.setBackgroundResource(selectedCircle.getBackDrawable());
        } else circle.setRadius(AppUtils.dpToPx(16, this));

    }
}
