/*
 * Moves tenant details between a File and JSON. fromFile reads only name and phone from the file's
 * tenant relation, while addAttributes writes every non-null field back as a tenant attribute.
 */
package com.calmemex.android.api.file;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.database.File;


public class FileTenantModel {

	private String name;

	private String phone;

	private Long rent;

	private Long mortgage;

	@SerializedName( "due_date" )
	private Long dueDate;

	/**
	 * If the file has no tenant target, the returned model is empty and every has check is false.
	 */
	public static FileTenantModel fromFile( File file ) {
		FileTenantModel model = new FileTenantModel();
		if ( file.tenant.getTarget() != null ) {
			model.name = file.tenant.getTarget().name;
			model.phone = file.tenant.getTarget().phone;
		}
		return model;
	}

	/**
	 * Each value is written under the tenant group only when present, so null fields never call
	 * setAttribute; numbers are stored as decimal strings, e.g. rent 1500 becomes "1500".
	 */
	public void addAttributes( File file ) {
		if ( hasName() ) {
			file.setAttribute( "name", "tenant", name );
		}
		if ( hasPhone() ) {
			file.setAttribute( "phone", "tenant", phone );
		}
		if ( hasRent() ) {
			file.setAttribute( "rent", "tenant", String.valueOf( rent ) );
		}
		if ( hasMortgage() ) {
			file.setAttribute( "mortgage", "tenant", String.valueOf( mortgage ) );
		}
		if ( hasDueDate() ) {
			file.setAttribute( "due_date", "tenant", String.valueOf( dueDate ) );
		}
	}

	public boolean hasDueDate() {
		return dueDate != null;
	}

	public boolean hasMortgage() {
		return mortgage != null;
	}

	public boolean hasName() {
		return name != null;
	}

	public boolean hasPhone() {
		return phone != null;
	}

	public boolean hasRent() {
		return rent != null;
	}
}
