/*
 * Holds a task list; getList returns the raw field, null when absent.
 */
package com.calmemex.android.api.task;

import java.util.List;

public class TaskListResponseModel {

    private List<TaskModel> list;

    public List<TaskModel> getList() {
        return list;
    }
}
