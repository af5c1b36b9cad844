/*
 * ObjectBox entity holding four optional measurement values for a file; Gson can also fill it from
 * JSON.
 */
package com.calmemex.android.database;

import com.google.gson.annotations.SerializedName;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import md.BaseEntity;

@Entity
public class FileMeter extends BaseEntity {

    @Id
    public long id;

    public Float crossing;

    public Float building;

    public Float corrective;

    /**
     * Gson reads and writes this field under the JSON key after_corrective.
     */
    @SerializedName("after_corrective")
    public Float afterCorrective;

}
