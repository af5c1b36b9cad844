/*
 * Lists the accounts a calmemex is shared with.
 */
package com.calmemex.android.api.calmemex;

import com.calmemex.android.api.account.AccountModel;

import java.util.ArrayList;
import java.util.List;

public class CalmemexSharedAccountListReponseModel {

	private List<AccountModel> list;

	/**
	 * Each call swaps a null list for an empty one and marks every account checked, so callers get
	 * all accounts selected.
	 */
	public List<AccountModel> getList() {

		if (this.list == null) {

			this.list = new ArrayList<>();
		}

		for (AccountModel account : this.list) {

			account.setChecked(true);
		}

		return this.list;
	}
}
