/*
 * Shows a dialog for creating, editing, completing or deleting a task and its assignees. The task
 * arrives serialized in the item-data extra along with its list position. No task means a new one,
 * and a task with a completer is shown read-only. Buttons are wired to listener objects, and a
 * background job is started with a callback to this activity. onSuccessResponse turns server
 * replies into a result for the caller: a removal returns only the position with code -2000, and
 * other operations return the serialized task and position with RESULT_OK.
 */
package com.calmemex.android.dialog.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.api.OnConnectDoneListener;
import com.calmemex.android.api.task.TaskController;
import com.calmemex.android.api.task.TaskModel;
import com.calmemex.android.api.task.TaskResponseModel;
import com.calmemex.android.database.User;
import com.calmemex.android.model.AutoCompleteTextModel;
import com.calmemex.android.utility.WrapContentStaggeredGridLayoutManager;
import com.calmemex.android.view.control.ZInputView;

import java.util.ArrayList;
import java.util.List;

import action.ArchivedClickListener;
import action.BackgroundAction;
import action.DoneClickListener;
import action.SubmitClickListener;
import action.ViewClickListener;

import adapter.AssignAdapter;

import base.BaseActivity;

import oa.j_2;

import result.ResultCallback;

import utils.AppUtils;
import utils.BackgroundTask;

import worker.BackgroundRunnable;

public class Task extends BaseActivity implements OnConnectDoneListener {
    public TaskController controller;

    public TaskModel task;
    public AssignAdapter assignAdapter;

    public ZInputView titleInput;
    public ZInputView contentInput;

    /**
     * Position of the task in the caller's list, -1 when not given; it is returned unchanged so
     * the caller can update that row.
     */
    public int position;
    /**
     * Assignees attached to the returned task; this field is not assigned within this class.
     */
    public List<User> assigns;

    public List<AutoCompleteTextModel> autoCompleteItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_task);

        setupDialog();

        titleInput = findViewById(R.id.title);
        contentInput = findViewById(R.id.content);

        controller = new TaskController(this);
        controller.setOnConnectDoneListener(this);

        autoCompleteItems = new ArrayList<>();
        assignAdapter = new AssignAdapter(autoCompleteItems);

        // task is null for a new task, which hides the edit_btn_lt group.
        task = new j_2().b(getIntent().getStringExtra("item-data"), TaskModel.class);
        position = getIntent().getIntExtra("position", -1);

        if (task == null) {
            findViewById(R.id.edit_btn_lt).setVisibility(View.GONE);
        } else if (task.getCompletedBy() != null) {
            findViewById(R.id.btn).setVisibility(View.GONE);
            findViewById(R.id.btn_done).setVisibility(View.GONE);
            findViewById(R.id.agent_search).setVisibility(View.GONE);
            assignAdapter.hasObserver = false;
            titleInput.setEnabled(false);
            contentInput.setEnabled(false);

            // The whole assignee section is hidden when a completed task has no assignees.
            if (task.getAssignedTo().size() == 0) {
                findViewById(R.id.assign_title).setVisibility(View.GONE);
                findViewById(R.id.assign_divider).setVisibility(View.GONE);
                findViewById(R.id.assign_list).setVisibility(View.GONE);
            }
        }

        RecyclerView assignRecycler = findViewById(R.id.assign_list);
        // Assignees are laid out horizontally in three rows.
        assignRecycler.setLayoutManager(new WrapContentStaggeredGridLayoutManager(3, RecyclerView.HORIZONTAL));
        assignRecycler.setAdapter(assignAdapter);

        findViewById(R.id.agent_search).setOnClickListener(new ViewClickListener(this, 15));
        findViewById(R.id.btn).setOnClickListener(new SubmitClickListener(this, 13));
        findViewById(R.id.btn_delete).setOnClickListener(new ArchivedClickListener(this, 9));
        findViewById(R.id.btn_done).setOnClickListener(new DoneClickListener(this, 9));

        BackgroundTask backgroundTask = new BackgroundTask();
        BackgroundAction action = BackgroundAction.INSTANCE;
        ResultCallback callback = new ResultCallback(this, 23);
        // Runs after all views and listeners are set up, on the executor of a fresh
        // BackgroundTask, and reports through a ResultCallback bound to this activity.
        backgroundTask.executor.execute(new BackgroundRunnable(backgroundTask, action, callback, 1));
    }

    @Override
    public void onSuccessResponse(Object response, @NonNull String key) {
        TaskResponseModel taskResponse;
        switch (key) {
            case "task_remove": {
                taskResponse = (TaskResponseModel) response;

                if (taskResponse.getContent().getResult() != null) {
                    Intent result = new Intent();
                    result.putExtra("position", position);
                    // -2000 is a custom result code distinct from RESULT_OK, so the caller can
                    // tell a removal, which carries only the position, from an update.
                    setResult(-2000, result);
                    onBackPressed();
                } else {
                    AppUtils.showMessage(taskResponse.getMessage(), this, false, null);
                }
                break;
            }
            // Done, edit and create share one path. Success is a non-null result, which receives
            // the current assignees before being serialized back into item-data.
            case "task_done":
            case "task_edit":
            case "task_create": {
                taskResponse = (TaskResponseModel) response;

                if (taskResponse.getContent().getResult() != null) {
                    taskResponse.getContent().getResult().setAssigns(assigns);

                    Intent result = new Intent();
                    result.putExtra("item-data", new j_2().f(taskResponse.getContent().getResult()));
                    result.putExtra("position", position);
                    setResult(RESULT_OK, result);
                    onBackPressed();
                } else {
                    // Unlike the removal branch, this branch shows a fixed error message instead
                    // of the server's text.
                    AppUtils.showMessage("خطایی در انجام عملیات رخ داده است.\nلطفا مجدد تلاش نمایید.", this, false, null);
                }
                break;
            }
        }
    }
}
