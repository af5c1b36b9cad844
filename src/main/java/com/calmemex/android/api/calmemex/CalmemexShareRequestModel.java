package com.calmemex.android.api.calmemex;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.BaseRequestModel;


import java.util.List;

public class CalmemexShareRequestModel extends BaseRequestModel {

	@SerializedName("share_to")
	private List<String> shareTo;
	private boolean status;
	@SerializedName("calmemex_id")
	private String calmemexId;

	/**
	 * status defaults to true, so a request from getInstance() sends true unless setStatus(false)
	 * is called. shareTo and calmemexId stay null until set.
	 */
	public CalmemexShareRequestModel() {

		this.status = true;
	}

	public static CalmemexShareRequestModel getInstance() {

		return new CalmemexShareRequestModel();
	}

	public CalmemexShareRequestModel setShareTo(List<String> shareTo) {
		this.shareTo = shareTo;
		return this;
	}

	public CalmemexShareRequestModel setStatus(boolean status) {
		this.status = status;
		return this;
	}

	public CalmemexShareRequestModel setCalmemexId(String calmemexId) {
		this.calmemexId = calmemexId;
		return this;
	}
}
