package com.calmemex.android.database;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import model.BaseEntity;

/**
 * Every measure is nullable; a null one is not written.
 */
@Entity
public class FileMeter extends BaseEntity {

    @Id
    public long id;

    public Float crossing;

    public Float building;

    public Float corrective;

    @hb.b_2("after_corrective")
    public Float afterCorrective;

}
