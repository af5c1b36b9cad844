/*
 * Declares no fields, so a response mapped into it keeps no data.
 */
package com.calmemex.android.api.task;

public class TaskCreateResponseModel {
}
