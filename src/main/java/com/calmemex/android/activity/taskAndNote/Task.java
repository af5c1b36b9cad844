/*
 * Edits or creates one task. The caller passes an "item-data" JSON extra and a "position" extra;
 * without the JSON the screen acts as a new-task form, and a task with a completedBy value is
 * shown read-only. Submit, delete, complete and agent search are handled by separate click
 * listeners that receive this activity. Server answers arrive in onSuccessResponse: on success the
 * activity sets a result carrying the position, and for edits, creates and completions the
 * returned task as JSON, then closes.
 */
package com.calmemex.android.activity.taskAndNote;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import be.ApiRequest;
import be.UiUtils;

import com.calmemex.android.R;
import com.calmemex.android.api.OnConnectDoneListener;
import com.calmemex.android.api.task.TaskController;
import com.calmemex.android.api.task.TaskModel;
import com.calmemex.android.api.task.TaskResponseModel;
import com.calmemex.android.database.User;
import com.calmemex.android.utility.WrapContentStaggeredGridLayoutManager;
import com.calmemex.android.view.control.ZInputView;
import com.calmemex.android.view.control.ZTextView;

import actions.SubmitClickListener;

import profile.ProfileRequestHandler;

import com.google.gson.Gson;

import adapters.AssignAdapter;

import java.util.ArrayList;
import java.util.List;

import clicks.CompleteClickListener;

import callbacks.ProfileStartHandler;

import base.AgentSearchClickListener;
import base.BaseActivity;
import base.DeleteClickListener;

public class Task extends BaseActivity implements OnConnectDoneListener {
    public TaskController taskController;
    public static final int DEFAULT_POSITION = 0;
    public TaskModel task;
    public ZInputView titleInput, contentInput;
    /**
     * Backing list of assignAdapter; the adapter sees changes made to this list.
     */
    public ArrayList<User> selectedAgents;
    public AssignAdapter assignAdapter;
    /**
     * Attached to any task the server returns, before it is sent back to the caller.
     */
    public List<User> assignedUsers;
    /**
     * Stays -1 when the caller sent no position, as for a new task.
     */
    public int itemPosition;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_task);

        titleInput = findViewById(R.id.title);
        contentInput = findViewById(R.id.content);
        taskController = new TaskController(this);
        taskController.setOnConnectDoneListener(this);
        selectedAgents = new ArrayList<>();
        assignAdapter = new AssignAdapter(selectedAgents);

        // Gson returns null for a missing extra, and that null is what marks the new-task path
        // below.
        task = new Gson().fromJson(getIntent().getStringExtra("item-data"), TaskModel.class);
        itemPosition = getIntent().getIntExtra("position", -1);

        ZTextView pageTitle = findViewById(R.id.page_title);
        // A new task hides the edit button row.
        if (task == null) {
            findViewById(R.id.edit_btn_lt).setVisibility(View.GONE);
            pageTitle.setText("وظیفه جدید");
        } else {
            pageTitle.setText("ویرایش وظیفه");

            // a completed task is shown read-only
            if (task.getCompletedBy() != null) {
                findViewById(R.id.btn).setVisibility(View.GONE);
                findViewById(R.id.btn_done).setVisibility(View.GONE);
                findViewById(R.id.agent_search).setVisibility(View.GONE);
                assignAdapter.enabled = false;
                titleInput.setEnabled(false);
                contentInput.setEnabled(false);
                // A read-only task with no assignees hides the whole assignment section.
                if (task.getAssignedTo().size() == 0) {
                    findViewById(R.id.assign_title).setVisibility(View.GONE);
                    findViewById(R.id.assign_divider).setVisibility(View.GONE);
                    findViewById(R.id.assign_list).setVisibility(View.GONE);
                }
            }
        }

        RecyclerView assignList = findViewById(R.id.assign_list);
        assignList.setLayoutManager(new WrapContentStaggeredGridLayoutManager());
        assignList.setAdapter(assignAdapter);

        findViewById(R.id.agent_search).setOnClickListener(new AgentSearchClickListener(this, 2));
        findViewById(R.id.btn).setOnClickListener(new SubmitClickListener(this, 4));
        findViewById(R.id.btn_delete).setOnClickListener(new DeleteClickListener(this, 3));
        findViewById(R.id.btn_done).setOnClickListener(new CompleteClickListener(this, 4));

        // Profile data is requested on start, with a ProfileStartHandler bound to this activity
        // handling the answer.
        new ApiRequest().execute(ProfileRequestHandler.REQUEST, new ProfileStartHandler(this, 7));
    }

    @Override
    public final void onSuccessResponse(Object response, String requestType) {
        // Dispatches on the request-type string from TaskController; any other type is ignored.
        switch (requestType) {
            case "task_remove": {

                TaskResponseModel task = (TaskResponseModel) response;
                if (task.getContent().getResult() != null) {
                    Intent intent = new Intent();
                    intent.putExtra("position", itemPosition);
                    // Removal returns only the position, under a result code other than RESULT_OK,
                    // so the caller can tell a deletion from an edit.
                    setResult(-2000, intent);
                    onBackPressed();
                } else {
                    UiUtils.showMessage(task.getMessage(), this, false, null);
                }
                break;
            }

            case "task_edit": {
                TaskResponseModel task = (TaskResponseModel) response;
                if (task.getContent().getResult() != null) {
                    // Assigned users are set before serialising, so the JSON sent back to the
                    // caller carries them.
                    task.getContent().getResult().setAssigns(assignedUsers);
                    Intent intent = new Intent();
                    intent.putExtra("item-data", new Gson().toJson(task.getContent().getResult()));
                    intent.putExtra("position", itemPosition);
                    setResult(RESULT_OK, intent);
                    onBackPressed();
                } else {
                    UiUtils.showMessage("خطایی در انجام عملیات رخ داده است.\nلطفا مجدد تلاش نمایید.", this, false, null);
                }
                break;
            }

            case "task_create": {
                TaskResponseModel task = (TaskResponseModel) response;
                if (task.getContent().getResult() != null) {
                    // Same hand-back as an edit; itemPosition is still -1 for a task opened
                    // without a position.
                    task.getContent().getResult().setAssigns(assignedUsers);
                    Intent intent = new Intent();
                    intent.putExtra("item-data", new Gson().toJson(task.getContent().getResult()));
                    intent.putExtra("position", itemPosition);
                    setResult(RESULT_OK, intent);
                    onBackPressed();
                } else {
                    UiUtils.showMessage("خطایی در انجام عملیات رخ داده است.\nلطفا مجدد تلاش نمایید.", this, false, null);
                }
                break;
            }

            case "task_done": {
                TaskResponseModel task = (TaskResponseModel) response;
                if (task.getContent().getResult() != null) {
                    // A completion returns the updated task the same way, so the caller can
                    // replace the row at the given position.
                    task.getContent().getResult().setAssigns(assignedUsers);
                    Intent intent = new Intent();
                    intent.putExtra("item-data", new Gson().toJson(task.getContent().getResult()));
                    intent.putExtra("position", itemPosition);
                    setResult(RESULT_OK, intent);
                    onBackPressed();
                } else {
                    UiUtils.showMessage("خطایی در انجام عملیات رخ داده است.\nلطفا مجدد تلاش نمایید.", this, false, null);
                }
                break;
            }
        }
    }
}
