/*
 * Shows notes and tasks in two tabs on one RecyclerView, and swaps its adapter when the tab
 * changes. Each tab is split into two sub-types. Picking a tab or sub-type, and every edit of the
 * search box, goes through reloadList, which clears both lists and sends either a note search
 * request or a task list request for the current tab. Answers come back through onSuccessResponse,
 * keyed by a request-type string. It appends pages, patches one row after a task is completed or a
 * note is removed, and refreshes badge counts. needsReload, nextPage and noteRequest hold the
 * paging state that a clearing reload resets.
 */
package com.calmemex.android.activity.taskAndNote;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import be.ApiRequest;
import be.UiUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calmemex.android.R;
import com.calmemex.android.api.OnConnectDoneListener;
import com.calmemex.android.api.remind.RemindController;
import com.calmemex.android.api.remind.RemindListResponseModel;
import com.calmemex.android.api.remind.RemindResponseModel;
import com.calmemex.android.api.shelves.CountResponseModel;
import com.calmemex.android.api.task.TaskController;
import com.calmemex.android.api.task.TaskListResponseModel;
import com.calmemex.android.api.task.TaskModel;
import com.calmemex.android.api.task.TaskResponseModel;
import com.calmemex.android.database.User;
import com.calmemex.android.lib.materialIcons.MaterialIconView;
import com.calmemex.android.view.control.ZTextView;

import handlers.AssignedUsersHandler;

import listeners.DistrictNotificationListener;

import remind.ApiRequests;
import remind.RemindItemListener;
import remind.RemindScrollListener;
import remind.RemindSearchRequest;

import com.google.gson.Gson;

import adapters.RemindAdapter;
import adapters.TaskAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import notification.NotificationType;

import dialogs.CompleteTaskDialog;
import dialogs.ConfirmDialogListener;

import errors.ErrorResponseHandler;

import callbacks.CloseAnimationEndListener;
import callbacks.LocationPermissionCallback;
import callbacks.NotificationHandler;
import callbacks.PinMenuListener;

import base.BaseActivity;

import ui.EmptyStateUpdater;

/**
 * Acts as its own click listener, search TextWatcher and network callback, so both controllers and
 * the task adapter report back into this one instance.
 */
public class RemindList extends BaseActivity implements View.OnClickListener, TextWatcher, OnConnectDoneListener {
    /**
     * Index of the notes tab; any other selectedTab value is treated as the tasks tab, which shows
     * the task adapter and hides the search box.
     */
    public static final int DEFAULT_TAB = 0;
    public AppCompatEditText searchInput;
    public FloatingActionButton addButton;
    public ZTextView notesLabel, taskLabel, noteBadge, taskBadge, secondSubType, firstSubType;
    public View header, searchLayout, noteIndicator, taskIndicator;
    public RecyclerView recyclerView;
    public RemindAdapter remindAdapter;
    public ArrayList<com.calmemex.android.database.Remind> reminds;
    public ArrayList<TaskModel> tasks;
    public TaskAdapter taskAdapter;
    public MaterialIconView noteIcon, taskIcon;
    /**
     * Seeded from intent extras in onCreate and used only to fill the badges on first show.
     */
    public long remindCount, taskCount;
    public TaskController taskController;
    public RemindController remindController;
    /**
     * selectedTab starts at -1 so the first selectTab(DEFAULT_TAB) call in onCreate passes its
     * equality guard and loads the list; selectedSubType 0 is the first sub-type pill and 1 the
     * second.
     */
    public int selectedTab = -1,
            selectedSubType = 0,
            pageIndex,
            loadedPages,
            scrollOffset,
            nextPage = 1;
    public LottieAnimationView emptyAnimation;
    /**
     * Gate for non-clearing reloads: a clear sets it true, sending a request or receiving a task
     * page sets it false, and appendReminds sets it true only when a page added rows, so an empty
     * note page stops further paging.
     */
    public boolean needsReload;
    /** The notes request whose page is listed; a clearing reload drops the one before. */
    public RemindSearchRequest noteRequest;
    /**
     * Stays null until fetched; while null, a task page is handed to AssignedUsersHandler instead
     * of being appended directly.
     */
    public List<User> assignedUsers;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_list);
        // Both controllers report back to this activity, so their answers all land in
        // onSuccessResponse.
        taskController = new TaskController(this);
        taskController.setOnConnectDoneListener(this);
        remindController = new RemindController(this);
        remindController.setOnConnectDoneListener(this);
        addButton = findViewById(R.id.fab);
        addButton.setImageDrawable(UiUtils.iconDrawable(this, "F0415", R.color.white, 20));
        addButton.setOnClickListener(this);
        header = findViewById(R.id.header);
        reminds = new ArrayList<>();
        // The adapter is built on the same list object the activity mutates, so every change here
        // must be followed by a notify call.
        remindAdapter = new RemindAdapter(reminds);
        remindAdapter.clickListener = this;
        remindAdapter.itemListener = new RemindItemListener(this);

        tasks = new ArrayList<>();
        taskAdapter = new TaskAdapter(tasks);
        taskAdapter.listener = this;

        recyclerView = findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The notes adapter is attached first; selectTab swaps in the task adapter when the tasks
        // tab is chosen.
        recyclerView.setAdapter(remindAdapter);
        recyclerView.addOnScrollListener(new RemindScrollListener(this, layoutManager));
        noteIndicator = findViewById(R.id.note_indicator);
        taskIndicator = findViewById(R.id.task_indicator);
        noteBadge = findViewById(R.id.note_badge);
        taskBadge = findViewById(R.id.task_badge);
        noteIcon = findViewById(R.id.note_ic);
        taskIcon = findViewById(R.id.task_ic);
        notesLabel = findViewById(R.id.notes);
        taskLabel = findViewById(R.id.task);
        firstSubType = findViewById(R.id.first_sub_type);
        secondSubType = findViewById(R.id.second_sub_type);
        emptyAnimation = findViewById(R.id.no_item);
        emptyAnimation.setRepeatCount(LottieDrawable.INFINITE);
        findViewById(R.id.note_lt).setOnClickListener(this);
        findViewById(R.id.task_lt).setOnClickListener(this);
        firstSubType.setOnClickListener(this);
        secondSubType.setOnClickListener(this);
        searchInput = findViewById(R.id.search);
        searchLayout = findViewById(R.id.search_lt);
        searchInput.addTextChangedListener(this);
        // Missing extras default to 0, and a zero count leaves its badge untouched here.
        remindCount = getIntent().getLongExtra("remind_count", 0);
        taskCount = getIntent().getLongExtra("task_count", 0);
        if (remindCount > 0) {
            noteBadge.setText(String.valueOf(remindCount));
            noteBadge.setVisibility(View.VISIBLE);
        }

        if (taskCount > 0) {
            taskBadge.setText(String.valueOf(taskCount));
            taskBadge.setVisibility(View.VISIBLE);
        }

        // Triggers the first load, because selectedTab is still -1 at this point.
        selectTab(DEFAULT_TAB);
        refreshReminders();
        addNotificationListener(NotificationType.NOTIFICATION_REMIND, new NotificationHandler(this, 6));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The floating button opens the note editor on the notes tab and the task editor on the
        // other tab, each with its own result callback.
        if (id == R.id.fab) {
            if (selectedTab == DEFAULT_TAB) {
                launcher.launch(new Intent(this, Remind.class), new CloseAnimationEndListener(this, 4));
            } else {
                launcher.launch(new Intent(this, Task.class), new PinMenuListener(this, 5));
            }
        } else if (id == R.id.note_lt) {
            // The tab and sub-type selectors ignore a click on the item that is already selected.
            selectTab(0);
        } else if (id == R.id.task_lt) {
            selectTab(1);
        } else if (id == R.id.first_sub_type) {
            selectSubType(0);
        } else if (id == R.id.second_sub_type) {
            selectSubType(1);
        } else if (id == R.id.back) {
            onBackPressed();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each change restarts from page one with the whole current text, clearing both lists
        // first.
        reloadList(s.toString(), true);
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onSuccessResponse(Object response, String requestType) {
        // Dispatches on the request-type string that the controllers pass; any other type is
        // ignored.
        switch (requestType) {

            // Only the task badge is updated here; a count of zero hides it.
            case "count": {
                CountResponseModel count = (CountResponseModel) response;
                if (count.getCount().getTask() > 0) {
                    taskBadge.setText(String.valueOf(count.getCount().getTask()));
                    taskBadge.setVisibility(View.VISIBLE);
                } else {
                    taskBadge.setVisibility(View.GONE);
                }
                break;
            }

            case "task_list": {
                TaskListResponseModel value = (TaskListResponseModel) response;
                // The first task page waits for the assigned-users request, which gets this
                // response so it can append the page once users are known.
                if (assignedUsers == null) {
                    new ApiRequest().execute(ApiRequests.ASSIGNED_USERS, new AssignedUsersHandler(this, value, 3));
                } else {
                    appendTasks(value.getList());
                }

                // Cleared after every task page, so a non-clearing reloadList call sends no more
                // task requests until the next clear.
                needsReload = false;
                break;
            }


            case "task_done": {
                TaskResponseModel task = (TaskResponseModel) response;

                // A non-null result means the server completed the task; otherwise its message is
                // shown and the list is left as is.
                if (task.getContent().getResult() != null) {
                    int index = -1;
                    // the stored position may be stale, so fall back to a search by server id
                    if (task.getPayload().getPosition() < tasks.size() && task.getPayload().getId().equals(tasks.get(task.getPayload().getPosition()).getServerId())) {
                        index = task.getPayload().getPosition();
                    } else {
                        String id = task.getPayload().getId();
                        for (int i = 0; i < tasks.size(); i++) {
                            if (tasks.get(i).getServerId().equals(id)) {
                                index = i;
                                break;
                            }
                        }
                    }

                    TaskModel item = task.getContent().getResult();
                    // The server's updated task gets the cached assigned users before it goes back
                    // into the list.
                    item.setAssigns(assignedUsers);
                    // When the row is not found, index is moved to the end so a re-insert appends
                    // it.
                    boolean found = index >= 0;
                    if (found) {
                        tasks.remove(index);
                    } else {
                        index = tasks.size();
                    }
                    // In the first sub-type the completed task is only dropped from the list; in
                    // the other it replaces its old row, or is appended. Example: a match at
                    // position 3 is removed and re-added at 3, then notifyItemChanged(3) fires.
                    if (selectedSubType != 0) {
                        tasks.add(index, item);
                        if (found) {
                            taskAdapter.notifyItemChanged(index);
                        } else {
                            taskAdapter.notifyItemInserted(index);
                        }
                    } else if (found) {
                        taskAdapter.notifyItemRemoved(index);
                    }

                    // Asks for fresh counts; the answer arrives as the "count" case.
                    refreshCounts();
                } else {
                    UiUtils.showMessage(task.getMessage(), this, false, null);
                }
                break;
            }

            case "note_remove": {
                RemindResponseModel responseModel = (RemindResponseModel) response;
                // On failure the server message is shown and nothing is removed.
                if (responseModel.getContent().isRemoved()) {
                    int index = -1;
                    // the stored position may be stale, so fall back to a search by server id
                    if (responseModel.getPayload().getPosition() < reminds.size() && responseModel.getPayload().getId().equals(reminds.get(responseModel.getPayload().getPosition()).serverId)) {
                        index = responseModel.getPayload().getPosition();
                    } else {
                        String id = responseModel.getPayload().getId();
                        for (int i = 0; i < reminds.size(); i++) {
                            if (reminds.get(i).serverId.equals(id)) {
                                index = i;
                                break;
                            }
                        }
                    }
                    // If the row is not found, the list is left untouched, but the counts are
                    // still refreshed below.
                    if (index >= 0) {
                        // Called on the row before it leaves the list.
                        reminds.get(index).onBeforePut();
                        reminds.remove(index);
                        remindAdapter.notifyItemRemoved(index);
                        remindAdapter.notifyItemRangeChanged(index, reminds.size());
                    }
                    refreshReminders();
                } else {
                    UiUtils.showMessage(responseModel.getMessage(), this, false, null);
                }
                break;
            }


            case "note_list": {
                RemindListResponseModel response1 = (RemindListResponseModel) response;
                appendReminds(response1.getList());
                break;
            }
        }
    }

    /**
     * param is the search text. With clear true, paging restarts: the page and request are reset,
     * both lists are emptied and both adapters redrawn. With clear false, a request is sent only
     * while needsReload is true.
     */
    public final void reloadList(String param, boolean clear) {
        if (clear) {
            needsReload = true;
            nextPage = 1;
            noteRequest = null;
            reminds.clear();
            tasks.clear();
            remindAdapter.notifyDataSetChanged();
            taskAdapter.notifyDataSetChanged();
        }

        if(!needsReload) return;
        // Cleared before the request goes out, so repeated calls before a response arrives send
        // one request, not several.
        needsReload = false;
        if (selectedTab == DEFAULT_TAB) {
            // The new request replaces the old one in noteRequest. The tasks branch ignores param
            // and asks by the selected sub-type.
            noteRequest = new RemindSearchRequest(this, param);
            new ApiRequest().execute(noteRequest, new DistrictNotificationListener(noteRequest, 9));
        } else {
            taskController.getTasks(selectedSubType);
        }
    }

    public final void selectTab(int tab) {
        // Re-selecting the current tab does nothing, which also avoids clearing the list again.
        if (selectedTab == tab)
            return;

        // selectedTab must be set, and the adapter swapped, before reloadList runs, because
        // reloadList picks the request type from selectedTab.
        selectedTab = tab;
        searchLayout.setVisibility(tab == DEFAULT_TAB ? View.VISIBLE : View.GONE);
        // On the notes tab the add button always shows; on the tasks tab it shows only when the
        // current user can assign tasks.
        addButton.setVisibility(tab == DEFAULT_TAB || User.getCurrentUser().canAssignTasks() ? View.VISIBLE : View.GONE);
        recyclerView.setAdapter(tab == DEFAULT_TAB ? remindAdapter : taskAdapter);
        // requireNonNull throws if the field returns null text; the sub-type is kept across tab
        // switches.
        reloadList(Objects.requireNonNull(searchInput.getText()).toString(), true);
        addButton.setSupportBackgroundTintList(ColorStateList.valueOf(getResources().getColor(tab == DEFAULT_TAB ? R.color.md_blue800 : R.color.md_indigo800)));
        header.setBackgroundColor(getResources().getColor(tab == DEFAULT_TAB ? R.color.md_blue800 : R.color.md_indigo800));
        switch (selectedTab) {
            case 0:
                noteBadge.setBackgroundResource(R.drawable.shape_circle_white);
                taskBadge.setBackgroundResource(R.drawable.shape_circle_grey);
                notesLabel.setTextColor(getResources().getColor(R.color.white));
                taskLabel.setTextColor(getResources().getColor(R.color.md_grey300));

                noteIcon.setColorResource(R.color.white);
                taskIcon.setColorResource(R.color.md_grey300);
                noteIndicator.setVisibility(View.VISIBLE);
                taskIndicator.setVisibility(View.INVISIBLE);

                firstSubType.setText(getString(R.string.today_notes));
                secondSubType.setText(getString(R.string.all_notes));

                break;
            case 1:
                noteBadge.setBackgroundResource(R.drawable.shape_circle_grey);
                taskBadge.setBackgroundResource(R.drawable.shape_circle_white);
                notesLabel.setTextColor(getResources().getColor(R.color.md_grey300));
                taskLabel.setTextColor(getResources().getColor(R.color.white));

                noteIcon.setColorResource(R.color.md_grey300);
                taskIcon.setColorResource(R.color.white);

                noteIndicator.setVisibility(View.INVISIBLE);
                taskIndicator.setVisibility(View.VISIBLE);

                firstSubType.setText(getString(R.string.uncompleted));
                secondSubType.setText(getString(R.string.completed));

                break;
        }
        updateSubTypeColors();
    }

    public final void selectSubType(int subType) {
        // Re-selecting the current sub-type does nothing; otherwise the pills are recoloured and
        // the list reloads with the current search text.
        if (subType == selectedSubType)
            return;

        selectedSubType = subType;
        updateSubTypeColors();
        reloadList(Objects.requireNonNull(searchInput.getText()).toString(), true);
    }

    /**
     * The selected pill gets white text on a dark colour (blue on notes, indigo on tasks) and the
     * other black text on grey; a sub-type other than 0 or 1 leaves the colours unchanged.
     */
    public final void updateSubTypeColors() {
        if (selectedTab == DEFAULT_TAB) {
            if (selectedSubType == 0) {
                firstSubType.setTextColor(Color.WHITE);
                firstSubType.setBackgroundColor(getResources().getColor(R.color.md_blue900));

                secondSubType.setTextColor(Color.BLACK);
                secondSubType.setBackgroundColor(getResources().getColor(R.color.md_grey300));

            } else if (selectedSubType == 1) {
                firstSubType.setTextColor(Color.BLACK);
                firstSubType.setBackgroundColor(getResources().getColor(R.color.md_grey300));

                secondSubType.setTextColor(Color.WHITE);
                secondSubType.setBackgroundColor(getResources().getColor(R.color.md_blue900));
            }
        } else {
            if (selectedSubType == 0) {
                firstSubType.setTextColor(Color.WHITE);
                firstSubType.setBackgroundColor(getResources().getColor(R.color.md_indigo900));

                secondSubType.setTextColor(Color.BLACK);
                secondSubType.setBackgroundColor(getResources().getColor(R.color.md_grey300));

            } else if (selectedSubType == 1) {
                firstSubType.setTextColor(Color.BLACK);
                firstSubType.setBackgroundColor(getResources().getColor(R.color.md_grey300));

                secondSubType.setTextColor(Color.WHITE);
                secondSubType.setBackgroundColor(getResources().getColor(R.color.md_indigo900));
            }
        }
    }

    public final void openTaskEditor(int position) {
        Intent intent = new Intent(this, Task.class);
        // The task goes to the editor as JSON together with its list position, under the same keys
        // Task reads in its onCreate; position must be a valid index into tasks.
        intent.putExtra("item-data", new Gson().toJson(tasks.get(position)));
        intent.putExtra("position", position);
        launcher.launch(intent, new LocationPermissionCallback(this, 10));
    }

    public final void refreshReminders() {
        // Runs the Remind count call, with an ErrorResponseHandler bound to this activity for the
        // result.
        new ApiRequest().execute(com.calmemex.android.database.Remind::getCount, new ErrorResponseHandler(this, 6));
    }

    public final void refreshCounts() {
        taskController.getCount();
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void appendReminds(List<com.calmemex.android.database.Remind> reminds) {
        int oldSize = RemindList.this.reminds.size();
        RemindList.this.reminds.addAll(reminds);
        // True only when this page added rows. Example: 20 rows before and 20 after means an empty
        // page, so paging stops.
        needsReload = oldSize != RemindList.this.reminds.size();
        remindAdapter.notifyDataSetChanged();

        // Tested on the whole list after the append, so the empty animation shows only when no
        // notes are loaded at all.
        if (RemindList.this.reminds.size() == 0) {
            emptyAnimation.setVisibility(View.VISIBLE);
            emptyAnimation.setAnimation(R.raw.anim_daily_note);
            scheduleEmptyStateUpdate();
        } else {
            emptyAnimation.setVisibility(View.GONE);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void appendTasks(List<TaskModel> tasksList) {
        // Each incoming task gets the cached assigned users before it is listed; unlike
        // appendReminds, needsReload is not touched here.
        for (TaskModel task : tasksList) {
            task.setAssigns(assignedUsers);
        }
        tasks.addAll(tasksList);
        taskAdapter.notifyDataSetChanged();

        if (tasks.size() == 0) {
            emptyAnimation.setVisibility(View.VISIBLE);
            emptyAnimation.setAnimation(R.raw.anim_task);
            scheduleEmptyStateUpdate();
        } else {
            emptyAnimation.setVisibility(View.GONE);
        }
    }

    public final void scheduleEmptyStateUpdate() {
        // Posts an EmptyStateUpdater for this activity to the main thread after 150 ms.
        new Handler(Looper.getMainLooper()).postDelayed(new EmptyStateUpdater(RemindList.this, 1), 150);
    }

    public final void showCompleteDialog(int position) {
        // The task and its position are captured when the dialog opens, so the list may have
        // changed by the time the answer arrives.
        final TaskModel task = tasks.get(position);
        CompleteTaskDialog dialog = new CompleteTaskDialog(this);
        dialog.task = task;
        dialog.listener = new ConfirmDialogListener() {
            @Override
            public final void onConfirm(dialogs.ConfirmDialog dialog, Object o) {
                dialog.h();
                // The dialog's value is sent as text with the position. The "task_done" answer
                // rechecks that position against the server id before it uses it.
                taskController.completeTask(task.getServerId(), o.toString(), position);
            }

            @Override
            public final void onCancel(dialogs.ConfirmDialog dialog) {
                dialog.h();
            }
        };
        dialog.build();
        dialog.show();
    }

}
