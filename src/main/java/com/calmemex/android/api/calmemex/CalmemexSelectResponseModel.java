/*
 * Unwraps a list reply to its first entry and falls back to a new empty CalmemexSelectModel when
 * the list is null or empty.
 */
package com.calmemex.android.api.calmemex;

import java.util.List;

public class CalmemexSelectResponseModel {

	private List<CalmemexSelectModel> list;

	public CalmemexSelectModel getCalmemex() {

		if (this.list != null && this.list.size() > 0) {

			return this.list.get(0);
		}

		return new CalmemexSelectModel();
	}
}
