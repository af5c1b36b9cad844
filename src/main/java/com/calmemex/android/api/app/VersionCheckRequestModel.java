/*
 * Request body for the version check, carrying one fixed integer version field.
 */
package com.calmemex.android.api.app;

public class VersionCheckRequestModel {

	private int version = 162;

}
