/*
 * Carries one calmemex between the server's JSON and the local Calmemex record, with Gson mapping
 * fields through their serialized names. fromCalmemex and fromCalmemexWithCalmemexFilter fill the
 * model from a stored record. saveCalmemex, toCalmemex and toInitialCalmemex look up the stored
 * record by serverId, create one if none matches, and overwrite its fields from the model. Filters
 * are FilterModel here and are converted to or from CalmemexFilter at each crossing. The setters,
 * except setFilters, return this, so a model can be built in one chain after getInstance().
 */
package com.calmemex.android.api.calmemex;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.FilterModel;
import com.calmemex.android.database.User;
import com.calmemex.android.database.Calmemex;
import com.calmemex.android.database.CalmemexFilter;
import com.calmemex.android.enums.UserType;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Transfer model for one calmemex. The fill methods copy from a local Calmemex record, and
 * saveCalmemex/toCalmemex write back to the record with the same serverId.
 */
public class CalmemexModel {

	/**
	 * The write-back methods use this id to find the existing record, so two models with the same
	 * serverId write into the same record.
	 */
	@SerializedName("_id")
	private String serverId;
	private String name;
	/**
	 * Boxed, so a reply without trade_ref leaves it null, even though setTradeType takes an int.
	 */
	@SerializedName("trade_ref")
	private Integer tradeType;
	@SerializedName("property_ref")
	private Integer propertyType;
	@SerializedName("color")
	private int color;
	@SerializedName("check")
	private boolean checked;
	@SerializedName("user_ref")
	private String user;
	private List<String> share;
	private List<String> access;
	@SerializedName("filter")
	private List<FilterModel> filters;
	/**
	 * Read only through isDeleted; none of the write-back methods copy it to the record.
	 */
	@SerializedName("die")
	private boolean deleted;
	/**
	 * Public and without a serialized name, so Gson maps it under the key count. The from methods
	 * fill it from the record, but no write-back method copies it back.
	 */
	public Long count;

	public static CalmemexModel getInstance() {

		return new CalmemexModel();
	}

	/**
	 * Creates the list on the first add, so a model that never gets a filter keeps filters null
	 * rather than empty.
	 */
	public CalmemexModel addFilter(FilterModel filter) {

		if (this.filters == null) {

			this.filters = new ArrayList<>();
		}
		this.filters.add(filter);

		return this;
	}

	/**
	 * Fill this model from a database Calmemex
	 *
	 * @param calmemex Calmemex
	 */
	public CalmemexModel fromCalmemex(Calmemex calmemex, List<FilterModel> filters) {

		// tradeType, propertyType, checked, user and share are not set here, so they keep whatever
		// the model already held.
		this.setServerId(calmemex.serverId)
				.setName(calmemex.name)
				.setColor(calmemex.color)
				.setCount(calmemex.count)
				.setFilters(filters);

		// access is replaced only when the record has entries; an empty record list leaves the
		// model's access as it was. Assumes calmemex.access is non-null.
		if (calmemex.access.size() > 0) {

			this.access = new ArrayList<>();
			this.access.addAll(calmemex.access);
		}

		return this;
	}

	/**
	 * Fill this model from a local database Calmemex
	 *
	 * @param calmemex       Local Database
	 * @param calmemexFilter List of Filter
	 * @return this model
	 */
	public CalmemexModel fromCalmemexWithCalmemexFilter(Calmemex calmemex, List<CalmemexFilter> calmemexFilter) {

		this.setServerId(calmemex.serverId)
				.setName(calmemex.name)
				.setColor(calmemex.color)
				.setCount(calmemex.count);

		// Each CalmemexFilter is converted and appended, so filters already on the model stay in
		// front. A null or empty list leaves filters unchanged, which may mean null.
		if (calmemexFilter != null && calmemexFilter.size() > 0) {

			for (CalmemexFilter item : calmemexFilter) {

				this.addFilter(FilterModel.fromCalmemexFilter(item));
			}
		}

		// Same rule as in fromCalmemex: access is replaced only when the record has entries.
		if (calmemex.access.size() > 0) {

			this.access = new ArrayList<>();
			this.access.addAll(calmemex.access);
		}

		return this;
	}

	public List<String> getAccess() {
		return access;
	}

	public int getColor() {
		return color;
	}

	public List<FilterModel> getFilters() {
		return filters;
	}

	public String getName() {

		return name;
	}

	public Integer getPropertyType() {

		return propertyType;
	}

	public String getServerId() {

		return serverId;
	}

	public Integer getTradeType() {

		return tradeType;
	}

	public boolean isChecked() {
		return checked;
	}

	public boolean isDeleted() {

		return deleted;
	}

	/**
	 * Save data into local storage
	 */
	public void saveCalmemex() {

		// Reuses the stored record with this serverId so the save updates it; a new record is
		// created only when none is found.
		Calmemex calmemex = Calmemex.findByServerId(serverId);
		if (calmemex == null) {

			calmemex = new Calmemex();
		}

		calmemex.serverId = this.serverId;
		calmemex.name = this.name;
		calmemex.tradeType = this.tradeType;
		calmemex.propertyType = this.propertyType;
		calmemex.color = this.color;
		calmemex.checked = this.checked;
		// Without an owner from the server, the current user's root user owns it
		if (this.user != null) {
			calmemex.user.setTarget(User.findByServerIdAndType(this.user, UserType.USER));
		} else {
			calmemex.user.setTarget(User.getCurrentUser().getRootUser());
		}
		// Derived from the list: true when share has at least one entry, false when it is null or
		// empty. The ids themselves are not stored.
		calmemex.shared = this.share != null && this.share.size() > 0;

		// Filters are replaced, not merged. Old ones are cleared, then each FilterModel is
		// converted, so a null or empty list leaves the record with no filters.
		calmemex.clearFilters();
		if (this.filters != null && this.filters.size() > 0) {

			for (FilterModel item : this.filters) {

				calmemex.filters.add(item.toCalmemexFilter());
			}
		}

		// The default sort, _id descending, is set only when no order is stored, so an order
		// already on an existing record survives the save.
		if (calmemex.orderField == null) {

			calmemex.orderField = "_id";
			calmemex.orderType = "desc";
		}

		// Cleared and then refilled, so the record ends with exactly the model's entries. Null or
		// empty model access leaves it empty.
		if (calmemex.access.size() > 0) {

			calmemex.access.clear();
		}
		if (this.access != null && this.access.size() > 0) {

			calmemex.access.addAll(this.access);
		}

		calmemex.save();
	}

	public CalmemexModel setChecked(boolean checked) {
		this.checked = checked;
		return this;
	}

	public CalmemexModel setColor(int color) {
		this.color = color;
		return this;
	}

	public CalmemexModel setCount(Long count) {
		this.count = count;
		return this;
	}

	/**
	 * Unlike the other setters this returns nothing, so it must end a setter chain, as it does in
	 * fromCalmemex.
	 */
	public void setFilters(List<FilterModel> filters) {
		this.filters = filters;
	}

	public CalmemexModel setName(String name) {

		this.name = name;
		return this;
	}

	public CalmemexModel setPropertyType(int propertyType) {

		this.propertyType = propertyType;
		return this;
	}

	public CalmemexModel setServerId(String serverId) {

		this.serverId = serverId;
		return this;
	}

	public CalmemexModel setTradeType(int tradeType) {

		this.tradeType = tradeType;
		return this;
	}

	/**
	 * Same mapping as toCalmemex, and the result is not saved; the caller must save it.
	 */
	public Calmemex toInitialCalmemex(HashMap<String, Long> counts) {

		Calmemex calmemex = Calmemex.findByServerId(serverId);
		if (calmemex == null) {

			calmemex = new Calmemex();
		}

		calmemex.serverId = this.serverId;
		calmemex.name = this.name;
		calmemex.tradeType = this.tradeType;
		calmemex.propertyType = this.propertyType;
		calmemex.color = this.color;
		calmemex.checked = this.checked;
		if (this.user != null) {
			calmemex.user.setTarget(User.findByServerIdAndType(this.user, UserType.USER));
		} else {
			calmemex.user.setTarget(User.getCurrentUser().getRootUser());
		}
		calmemex.shared = this.share != null && this.share.size() > 0;

		calmemex.clearFilters();
		if (this.filters != null && this.filters.size() > 0) {

			for (FilterModel item : this.filters) {

				calmemex.filters.add(item.toCalmemexFilter());
			}
		}

		if (calmemex.orderField == null) {

			calmemex.orderField = "_id";
			calmemex.orderType = "desc";
		}

		if (this.access != null) {

			calmemex.access.addAll(this.access);
		}

		return calmemex;
	}

	/**
	 * Maps the model onto the stored or new record the way saveCalmemex does, but returns it
	 * unsaved, so the caller is responsible for persisting it.
	 */
	public Calmemex toCalmemex() {

		Calmemex calmemex = Calmemex.findByServerId(serverId);
		if (calmemex == null) {

			calmemex = new Calmemex();
		}

		calmemex.serverId = this.serverId;
		calmemex.name = this.name;
		calmemex.tradeType = this.tradeType;
		calmemex.propertyType = this.propertyType;
		calmemex.color = this.color;
		calmemex.checked = this.checked;
		if (this.user != null) {
			calmemex.user.setTarget(User.findByServerIdAndType(this.user, UserType.USER));
		} else {
			calmemex.user.setTarget(User.getCurrentUser().getRootUser());
		}
		calmemex.shared = this.share != null && this.share.size() > 0;

		calmemex.clearFilters();
		if (this.filters != null && this.filters.size() > 0) {

			for (FilterModel item : this.filters) {

				calmemex.filters.add(item.toCalmemexFilter());
			}
		}

		if (calmemex.orderField == null) {

			calmemex.orderField = "_id";
			calmemex.orderType = "desc";
		}

		if (this.access != null) {

			calmemex.access.addAll(this.access);
		}

		return calmemex;
	}
}
