/*
 * ObjectBox entity holding a tenant's name and phone with optional rent, mortgage and due-date
 * numbers.
 */
package com.calmemex.android.database;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import md.BaseEntity;

@Entity
public class FileTenant extends BaseEntity {

    @Id
    public long id;

    public String name;

    public String phone;

    public Long rent;

    public Long mortgage;

    public Long dueDate;

}
