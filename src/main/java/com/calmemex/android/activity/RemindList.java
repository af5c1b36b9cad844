/*
 * Shows reminder notes and tasks as two tabs over one RecyclerView, swapping adapters and colours
 * when the tab or the two-way sub-filter changes. The currentTab and subType fields decide what
 * reloadList fetches: notes through a background task given the search text, tasks through
 * TaskController.getTasks(subType). Server replies come back through onSuccessResponse, keyed by
 * request name, which appends pages, removes deleted notes, moves completed tasks and refreshes
 * the task badge. The reminds and tasks lists are the same objects the adapters hold, so changes
 * to them are followed by an adapter notification. onCreate must build the controllers, lists,
 * adapters and views before selectTab starts the first load.
 */
package com.calmemex.android.activity;

import android.animation.ValueAnimator;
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

import androidx.recyclerview.widget.LinearLayoutManager;

import com.calmemex.android.R;
import com.calmemex.android.api.OnConnectDoneListener;
import com.calmemex.android.api.remind.RemindController;
import com.calmemex.android.api.remind.RemindResponseModel;
import com.calmemex.android.api.shelves.CountResponseModel;
import com.calmemex.android.api.task.TaskController;
import com.calmemex.android.api.task.TaskListResponseModel;
import com.calmemex.android.api.task.TaskModel;
import com.calmemex.android.api.task.TaskResponseModel;
import com.calmemex.android.database.Remind;
import com.calmemex.android.database.User;
import com.calmemex.android.dialog.activity.Task;

import ed.TaskActionDialog;
import ed.TaskActionListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import oa.JsonHelper;

import uc.BaseActivity;

import vc.NoteAdapter;
import vc.TaskAdapter;

/**
 * Serves as its own click listener, search-text watcher and reply listener for both controllers;
 * both adapters also get this instance as their listener.
 */
public class RemindList extends BaseActivity implements View.OnClickListener, TextWatcher, OnConnectDoneListener {
    /**
     * Tab opened by onCreate; 0 is the notes tab.
     */
    public final static int DEFAULT_TAB = 0;
    public androidx.recyclerview.widget.RecyclerView listView;
    public com.calmemex.android.view.control.ZTextView noteBadge;
    public com.calmemex.android.view.control.ZTextView taskBadge;
    public com.calmemex.android.view.control.ZTextView notesTab;
    public com.calmemex.android.view.control.ZTextView tasksTab;
    public com.calmemex.android.view.control.ZTextView firstSubTypeView;
    public com.calmemex.android.view.control.ZTextView secondSubTypeView;
    public android.view.View noteIndicator;
    public android.view.View taskIndicator;
    public com.google.android.material.floatingactionbutton.FloatingActionButton addButton;
    /**
     * Badge counts read from the launching intent; a badge is shown only when its count is above
     * zero.
     */
    public long remindCount;
    public long taskCount;
    public com.calmemex.android.lib.materialIcons.MaterialIconView noteIcon;
    public com.calmemex.android.lib.materialIcons.MaterialIconView taskIcon;
    public androidx.appcompat.widget.AppCompatEditText searchInput;
    public android.view.View searchLayout;
    public com.airbnb.lottie.LottieAnimationView emptyAnimation;
    public vc.NoteAdapter noteAdapter;
    public vc.TaskAdapter taskAdapter;
    /**
     * Starts at -1 so the first selectTab(0) differs from it and runs the full setup; with 0 here
     * the default call would do nothing.
     */
    public int currentTab = -1; //0 = Remind, 1 = Tasks
    /**
     * Not reset by selectTab, so a sub-filter picked on one tab stays in force on the other.
     */
    public int subType = 0; // 0 = today notes / uncompleted, 1 = all notes / completed
    public int page = 1;
    public int firstSubTypeCount, secondSubTypeCount;
    public int unusedCounter;
    /**
     * Guards against overlapping loads: reloadList clears it before each request, and only
     * addNotes sets it true again, when a page added items.
     */
    public boolean hasMore;
    public View actionBar;
    public List<Remind> reminds;
    public List<TaskModel> tasks;
    /**
     * While null, a task_list reply goes through a background step instead of straight to
     * addTasks; tasks get this list through setAssigns.
     */
    public List<User> assignees;
    public TaskController taskController;
    public RemindController remindController;

    /**
     * Opens the action dialog for the task at the given position; on confirm the dialog's data is
     * sent as text together with that position.
     */
    public void showCompleteDialog(int position) {
        final TaskModel task = tasks.get(position);
        TaskActionDialog dialogBuilder = new TaskActionDialog(this);
        dialogBuilder.task = task;
        dialogBuilder.listener = new TaskActionListener() {
            @Override
            public void onCancel(android.support.v4.media.b_2 dialog) {
                dialog.g();
            }

            @Override
            public void onConfirm(android.support.v4.media.b_2 dialog, Object data) {
                dialog.g();
                // The position travels with the request and comes back in the reply payload, where
                // onSuccessResponse checks it against the server id before using it.
                taskController.completeTask(task.getServerId(), data.toString(), position);
            }
        };
        dialogBuilder.build();
        dialogBuilder.show();
    }

    /**
     * Passes the task as JSON plus its list position to the Task editor.
     */
    public void openTaskEditor(int position) {
        Intent intent = new Intent(this, Task.class);
        intent.putExtra("item-data", new JsonHelper().toJson(tasks.get(position)));
        intent.putExtra("position", position);
        // The result handler has to be set on activityLauncher before launch, since the shared
        // launcher reports to whichever callback is current.
        activityLauncher.callback = new k4.ResultHandler(this, 14);
        activityLauncher.launcher.launch(intent, null);
    }

    /**
     * With fromStart true, both lists are emptied and paging is reset, so rows from an old tab,
     * filter or search never mix with new ones. The call then returns unless hasMore is set, and
     * clears it so repeat calls can't start a second request while one is pending. Example: after
     * a page adds 20 notes hasMore is true and the next call loads; after an empty page it stays
     * false and later calls return at once.
     */
    public final void reloadList(String text, boolean fromStart) {
        if (fromStart) {
            hasMore = true;
            page = 1;
            reminds.clear();
            tasks.clear();
            // Both adapters are notified, not just the attached one, so the hidden one matches its
            // emptied list when swapped back in.
            noteAdapter.notifyDataSetChanged();
            taskAdapter.notifyDataSetChanged();
        }
        if (!hasMore) return;

        hasMore = false;
        // Notes use the search text; tasks ignore it and are fetched by sub-type only.
        if (currentTab == 0) {
            qd.BackgroundTask backgroundTask = new qd.BackgroundTask();
            backgroundTask.executor.execute(new xc.TaskRunner(backgroundTask, new uc.NoteListTask(this, text, 1), new b4.ErrorCallback(this, 18), 1));
        } else {
            taskController.getTasks(subType);
        }
    }

    /**
     * Starts a background count request; called after a successful note removal.
     */
    public final void loadCount() {
        qd.BackgroundTask backgroundTask = new qd.BackgroundTask();
        backgroundTask.executor.execute(new xc.TaskRunner(backgroundTask, uc.CountTask.INSTANCE, new j4.CountCallback(this, 14), 1));
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void addNotes(List<Remind> list) {
        int startIndex = reminds.size();
        reminds.addAll(list);
        hasMore = startIndex != reminds.size();
        noteAdapter.notifyDataSetChanged();
        // Checked after appending, so the empty-state animation appears only when the whole list
        // is empty, not just this page; a runnable is then posted on the main looper 150 ms later.
        if (reminds.size() == 0) {
            emptyAnimation.setVisibility(View.VISIBLE);
            emptyAnimation.setAnimation(com.calmemex.android.R.raw.anim_daily_note);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new p0.DelayedRunnable(this, 9), 150);
        } else {
            emptyAnimation.setVisibility(View.GONE);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void addTasks(List<TaskModel> list) {
        for (TaskModel item : list) {
            item.setAssigns(assignees);
        }
        tasks.addAll(list);
        taskAdapter.notifyDataSetChanged();
        // Same empty-state handling as addNotes, with the task animation.
        if (tasks.size() == 0) {
            emptyAnimation.setVisibility(View.VISIBLE);
            emptyAnimation.setAnimation(com.calmemex.android.R.raw.anim_task);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new p0.DelayedRunnable(this, 9), 150);
        } else {
            emptyAnimation.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the chosen sub-type button with white text on dark blue for notes or dark indigo for
     * tasks, and the other in black on light grey. A subType other than 0 or 1 leaves the colours
     * as they were.
     */
    public final void updateSubTypeColors() {
        if (currentTab == 0) {
            if (subType == 0) {
                firstSubTypeView.setTextColor(Color.WHITE);
                firstSubTypeView.setBackgroundColor(getResources().getColor(R.color.md_blue900));
                secondSubTypeView.setTextColor(Color.BLACK);
                secondSubTypeView.setBackgroundColor(getResources().getColor(R.color.md_grey300));
            } else if (subType == 1) {
                firstSubTypeView.setTextColor(Color.BLACK);
                firstSubTypeView.setBackgroundColor(getResources().getColor(R.color.md_grey300));
                secondSubTypeView.setTextColor(Color.WHITE);
                secondSubTypeView.setBackgroundColor(getResources().getColor(R.color.md_blue900));
            }
        } else {
            if (subType == 0) {
                firstSubTypeView.setTextColor(Color.WHITE);
                firstSubTypeView.setBackgroundColor(getResources().getColor(R.color.md_indigo900));
                secondSubTypeView.setTextColor(Color.BLACK);
                secondSubTypeView.setBackgroundColor(getResources().getColor(R.color.md_grey300));
            } else if (subType == 1) {
                firstSubTypeView.setTextColor(Color.BLACK);
                firstSubTypeView.setBackgroundColor(getResources().getColor(R.color.md_grey300));
                secondSubTypeView.setTextColor(Color.WHITE);
                secondSubTypeView.setBackgroundColor(getResources().getColor(R.color.md_indigo900));
            }
        }

    }

    /**
     * Does nothing if the tab is already current. Otherwise it swaps the adapter, shows search
     * only for notes, shows the add button on notes always and on tasks only when the current user
     * has edit rights, reloads from the start, then recolours the header, tab labels, indicators
     * and sub-type buttons.
     */
    public final void selectTab(int newTab) {
        if (currentTab != newTab) {
            currentTab = newTab;
            searchLayout.setVisibility(newTab == 0 ? View.VISIBLE : View.GONE);
            addButton.setVisibility(newTab == 0 || User.getCurrentUser().hasEditRight() ? View.VISIBLE : View.GONE);
            listView.setAdapter(newTab == 0 ? noteAdapter : taskAdapter);
            // requireNonNull throws if the field has no Editable; the text is passed on the tasks
            // tab too, where reloadList does not use it.
            reloadList(Objects.requireNonNull(searchInput.getText()).toString(), true);
            addButton.setSupportBackgroundTintList(ColorStateList.valueOf(getResources().getColor(newTab == 0 ? R.color.md_blue800 : R.color.md_indigo800)));
            actionBar.setBackgroundColor(getResources().getColor(newTab == 0 ? R.color.md_blue800 : R.color.md_indigo800));
            // currentTab already equals newTab here; values other than 0 and 1 skip the label
            // updates but still run updateSubTypeColors.
            switch (currentTab) {
                case 0:
                    noteBadge.setBackgroundResource(R.drawable.shape_circle_white);
                    taskBadge.setBackgroundResource(R.drawable.shape_circle_grey);
                    notesTab.setTextColor(this.getResources().getColor(R.color.white));
                    tasksTab.setTextColor(this.getResources().getColor(R.color.md_grey300));
                    noteIcon.setColorResource(R.color.white);
                    taskIcon.setColorResource(R.color.md_grey300);
                    noteIndicator.setVisibility(View.VISIBLE);
                    taskIndicator.setVisibility(View.INVISIBLE);
                    firstSubTypeView.setText(getString(R.string.today_notes));
                    secondSubTypeView.setText(getString(R.string.all_notes));
                    break;
                case 1:
                    noteBadge.setBackgroundResource(R.drawable.shape_circle_grey);
                    taskBadge.setBackgroundResource(R.drawable.shape_circle_white);
                    notesTab.setTextColor(this.getResources().getColor(R.color.md_grey300));
                    tasksTab.setTextColor(this.getResources().getColor(R.color.white));
                    noteIndicator.setVisibility(View.INVISIBLE);
                    taskIndicator.setVisibility(View.VISIBLE);
                    noteIcon.setColorResource(R.color.md_grey300);
                    taskIcon.setColorResource(R.color.white);
                    firstSubTypeView.setText(getString(R.string.uncompleted));
                    secondSubTypeView.setText(getString(R.string.completed));
                    break;
            }
            updateSubTypeColors();
        }
    }

    /**
     * A repeat selection is ignored; otherwise the buttons are recoloured and the list reloads
     * from the start so rows from the old filter are dropped.
     */
    public final void selectSubType(int i) {
        if (i != subType) {
            subType = i;
            updateSubTypeColors();
            reloadList(Objects.requireNonNull(searchInput.getText()).toString(), true);
        }
    }

    @Override
    public void initBaseViews() {
        super.initBaseViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_list);
        initBaseViews();

        // Both controllers report back to this activity through onSuccessResponse.
        taskController = new TaskController(this);
        taskController.setOnConnectDoneListener(this);
        remindController = new RemindController(this);
        remindController.setOnConnectDoneListener(this);

        addButton = findViewById(R.id.fab);
        addButton.setImageDrawable(qd.AppUtils.getIcon(this, "F0415", R.color.white, 20));
        addButton.setOnClickListener(this);
        actionBar = findViewById(R.id.action_bar);

        // Each adapter wraps the list object itself, so later changes to reminds and tasks show up
        // once the adapter is notified.
        reminds = new ArrayList<>();
        noteAdapter = new NoteAdapter(reminds);
        noteAdapter.listener = this;
        noteAdapter.noteItemHandler = new uc.NoteItemHandler(this);
        tasks = new ArrayList<>();
        taskAdapter = new TaskAdapter(tasks);
        taskAdapter.listener = this;

        listView = findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(noteAdapter);
        listView.addOnScrollListener(new uc.ScrollListener(this, layoutManager));
        noteIndicator = findViewById(R.id.note_indicator);
        taskIndicator = findViewById(R.id.task_indicator);
        noteBadge = findViewById(R.id.note_badge);
        taskBadge = findViewById(R.id.task_badge);
        noteIcon = findViewById(R.id.note_ic);
        taskIcon = findViewById(R.id.task_ic);
        notesTab = findViewById(R.id.notes);
        tasksTab = findViewById(R.id.task);
        firstSubTypeView = findViewById(R.id.first_sub_type);
        secondSubTypeView = findViewById(R.id.second_sub_type);
        emptyAnimation = findViewById(R.id.no_item);
        // The empty-state animation loops until hidden.
        emptyAnimation.setRepeatCount(ValueAnimator.INFINITE);

        findViewById(R.id.note_lt).setOnClickListener(this);
        findViewById(R.id.task_lt).setOnClickListener(this);
        firstSubTypeView.setOnClickListener(this);
        secondSubTypeView.setOnClickListener(this);

        searchInput = findViewById(R.id.search);
        searchLayout = findViewById(R.id.search_lt);
        searchInput.addTextChangedListener(this);

        // A missing extra defaults to 0, which leaves that badge hidden.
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

        // currentTab is still -1 here, so this call always runs the full tab setup and the first
        // load.
        selectTab(DEFAULT_TAB);
        // Registers a callback for remind notification events for this activity.
        observeEvent(bd.ApiEventType.NOTIFICATION_REMIND, new f1.ActionCallback(this, 13));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fab) {
            if (currentTab == 0) {
                Intent intent = new Intent(this, com.calmemex.android.dialog.activity.Remind.class);
                activityLauncher.callback = new h9.NoteFormCallback(this, 14);
                activityLauncher.launcher.launch(intent, null);
            } else {
                Intent intent = new Intent(this, Task.class);
                activityLauncher.callback = new f1.ResultCallback(this, 16);
                activityLauncher.launcher.launch(intent, null);
            }
        } else if (id == R.id.note_lt) {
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
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each text change restarts the list from page one with the new text.
        reloadList(s.toString(), true);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSuccessResponse(Object data, String requestName) {
        switch (requestName) {
            case "note_list": {
                com.calmemex.android.api.remind.RemindListResponseModel listResponse = (com.calmemex.android.api.remind.RemindListResponseModel) data;
                addNotes(listResponse.getList());
                break;
            }
            case "note_remove": {
                RemindResponseModel response = (RemindResponseModel) data;
                if (response.getContent().isRemoved()) {
                    int payloadPosition = response.getPayload().getPosition();
                    // The position echoed in the payload is used only if it is in range and the
                    // note there still has the same server id; otherwise it becomes -1 and a
                    // linear search by id follows. Example: payload says 3, but an earlier note
                    // was removed, so index 3 holds another id and the search finds the note at 2.
                    int position = payloadPosition >= 0 && payloadPosition < reminds.size() && response.getPayload().getId().equals(reminds.get(payloadPosition).serverId) ? payloadPosition : -1;
                    if (position < 0) {
                        String serverId = response.getPayload().getId();
                        int counter = 0;
                        for (Remind remind : reminds) {
                            if (remind.serverId.equals(serverId)) {
                                position = counter;
                                break;
                            }
                            ++counter;
                        }
                    }
                    // If no note matches, nothing changes locally, but the count is still
                    // reloaded.
                    if (position >= 0) {
                        Remind remind = reminds.get(position);
                        remind.cancel();
                        reminds.remove(position);
                        noteAdapter.notifyItemRemoved(position);
                        // Rows after the removed one shift up by one, so they are rebound along
                        // with it.
                        noteAdapter.notifyItemRangeChanged(position, reminds.size());
                    }

                    loadCount();
                } else {
                    // On failure the server's message is shown and the list is left as is.
                    qd.AppUtils.showMessage(response.getMessage(), this, false, null);
                }
                break;

            }
            case "task_list": {
                TaskListResponseModel listResponse = (TaskListResponseModel) data;
                // Until assignees are known, the response is handed to a background step instead
                // of being appended directly.
                if (assignees == null) {
                    qd.BackgroundTask backgroundTask = new qd.BackgroundTask();
                    backgroundTask.executor.execute(new xc.TaskRunner(backgroundTask, uc.TaskListTask.INSTANCE, new k4.ListTaskHandler(this, listResponse, 6), 1));
                } else {
                    addTasks(listResponse.getList());
                }
                // Cleared in both branches, so the tasks tab loads a single page and fetches again
                // only on a reload from the start.
                hasMore = false;
                break;
            }
            case "count": {
                CountResponseModel response = (CountResponseModel) data;
                // Only the task badge is updated here; a count of zero hides it.
                if (response.getCount().getTask() > 0) {
                    taskBadge.setText(String.valueOf(response.getCount().getTask()));
                    taskBadge.setVisibility(View.VISIBLE);
                } else {
                    taskBadge.setVisibility(View.GONE);
                }
                break;
            }
            case "task_done": {
                TaskResponseModel model = (TaskResponseModel) data;
                // A null result counts as failure and shows the server's message.
                if (model.getContent().getResult() != null) {
                    int payloadPosition = model.getPayload().getPosition();
                    // Same check as note removal: the echoed position is kept only if it is in
                    // range and still holds the task with that id, else the list is searched.
                    int removePosition = payloadPosition >= 0 && payloadPosition < tasks.size() && model.getPayload().getId().equals(tasks.get(payloadPosition).getServerId()) ? payloadPosition : -1;

                    if (removePosition < 0) {
                        String taskId = model.getPayload().getId();
                        int counter = 0;
                        for (TaskModel item : tasks) {
                            if (item.getServerId().equals(taskId)) {
                                removePosition = counter;
                                break;
                            }
                            ++counter;
                        }
                    }

                    // The completed task goes into the slot of the row it replaces, or at the end
                    // when no row matched.
                    int addPosition = -1;
                    TaskModel completedTask = model.getContent().getResult();
                    completedTask.setAssigns(assignees);

                    if (removePosition >= 0) {
                        tasks.remove(removePosition);
                        addPosition = removePosition;
                    } else {
                        addPosition = tasks.size();
                    }
                    // On the uncompleted filter (subType 0) the task just leaves the list;
                    // otherwise it goes back in, with the row rebound or inserted. Example: match
                    // at 4 with subType 1 removes 4, adds at 4 and calls notifyItemChanged(4);
                    // with subType 0 it removes 4 and calls notifyItemRemoved(4); no match with
                    // subType 0 changes nothing.
                    if (subType != 0) {
                        tasks.add(addPosition, completedTask);
                        if (removePosition >= 0) {
                            taskAdapter.notifyItemChanged(addPosition);
                        } else {
                            taskAdapter.notifyItemInserted(addPosition);
                        }
                    } else if (removePosition >= 0) {
                        taskAdapter.notifyItemRemoved(addPosition);
                    }

                    // Counts are refreshed through the controller, which replies under the count
                    // request.
                    taskController.getCount();
                } else {
                    qd.AppUtils.showMessage(model.getMessage(), this, false, null);
                }
                break;
            }
        }
    }
}
