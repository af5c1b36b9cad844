package com.calmemex.android.api.task;

import android.app.Activity;

import com.calmemex.android.api.Controller;
import com.calmemex.android.api.model.BaseListPayloadModel;
import com.calmemex.android.api.shelves.CountRequestModel;
import com.calmemex.android.api.shelves.CountResponseModel;

import java.util.List;

/**
 * Each method builds a new request model and emits it under a named event, together with the class
 * used to parse the response.
 */
public class TaskController extends Controller {

    public TaskController(Activity activity) {
        super(activity);
    }

    /**
     * get tasks of the given type
     * @param type task type
     */
    public void getTasks(int type) {
        TaskListRequestModel request = TaskListRequestModel.getInstance().setType(type);

        emit("task_list", request, TaskListResponseModel.class);
    }

    /**
     * create new task
     * @param title title of task
     * @param body body of task
     * @param agents ids the task is assigned to
     */
    public void createTask(String title, String body, List<String> agents) {
        // getInstance constructs a new request whose constructor copies the user and agent ids
        // from the current user.
        TaskRequestModel request = TaskRequestModel.getInstance()
                .setTitle(title)
                .setBody(body)
                .setAssignedTo(agents);

        // Create and edit pass a bare Object as payload. Only done and remove pass a list position
        // and task id.
        emitWithPayload("task_create", request, new Object(), TaskResponseModel.class);
    }

    /**
     * edit task
     * @param title title of task
     * @param body body of task
     * @param agents ids the task is assigned to
     * @param taskId id of the task to edit
     */
    public void editTask(String title, String body, List<String> agents, String taskId) {
        TaskRequestModel request = TaskRequestModel.getInstance()
                .setTitle(title)
                .setBody(body)
                .setAssignedTo(agents)
                .setTaskId(taskId);

        emitWithPayload("task_edit", request, new Object(), TaskResponseModel.class);
    }

    /**
     * change status to completed
     * @param taskId id of the task
     * @param date sent as the task description
     * @param position position of task in the list
     */
    public void completeTask(String taskId, String date, int position) {
        // The date is sent in the description field, because the request has no separate date
        // setter.
        TaskRequestModel request = TaskRequestModel.getInstance()
                .setTaskId(taskId)
                .setDescription(date);

        // Position and id go out with the request. TaskResponseModel exposes a payload of this
        // same type, so the list row can be read back from it.
        BaseListPayloadModel payload = BaseListPayloadModel.getInstance()
                .setPosition(position)
                .setId(taskId);

        emitWithPayload("task_done", request, payload, TaskResponseModel.class);
    }

    /**
     * remove task
     * @param taskId id of the task
     * @param position position of task in the list
     */
    public void removeTask(String taskId, int position) {
        TaskRequestModel request = TaskRequestModel.getInstance().setTaskId(taskId);

        BaseListPayloadModel payload = BaseListPayloadModel.getInstance()
                .setPosition(position)
                .setId(taskId);

        emitWithPayload("task_remove", request, payload, TaskResponseModel.class);
    }

    /**
     * request item counts
     */
    public void getCount() {
        CountRequestModel request = CountRequestModel.getInstance()
                .setMap();

        emit("count", request, CountResponseModel.class);
    }
}
