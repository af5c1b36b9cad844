/*
 * Holds the accounts that have access to one calmemex; the constructor starts that list empty.
 */
package com.calmemex.android.api.calmemex;

import com.calmemex.android.api.account.AccountModel;

import java.util.ArrayList;
import java.util.List;

public class CalmemexSelectModel {

	private List<AccountModel> access;

	public CalmemexSelectModel() {

		this.access = new ArrayList<>();
	}

	public List<AccountModel> getAccess() {
		return access;
	}
}
