package com.calmemex.android.api.calmemex;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.BaseRequestModel;


/**
 * Request naming one calmemex and one shelf. Setters chain from getInstance(), and an unset id
 * stays null.
 */
public class CalmemexRemoveRequestModel extends BaseRequestModel {

	@SerializedName("calmemex_id")
	private String calmemexId;
	@SerializedName("shelf_id")
	private String shelvesId;

	public static CalmemexRemoveRequestModel getInstance() {

		return new CalmemexRemoveRequestModel();
	}

	public CalmemexRemoveRequestModel setShelvesId(String shelvesId) {
		this.shelvesId = shelvesId;
		return this;
	}

	public CalmemexRemoveRequestModel setCalmemexId(String calmemexId) {
		this.calmemexId = calmemexId;
		return this;
	}
}
