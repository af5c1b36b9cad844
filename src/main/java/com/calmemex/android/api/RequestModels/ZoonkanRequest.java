/*
 * Request object that stores a District and a Zoonkan alongside the base Request built from an
 * Android Context, filled through chained setters after getInstance.
 */
package com.calmemex.android.API.RequestModels;

import android.content.Context;

public class ZoonkanRequest extends Request {

    private District district;

    private Zoonkan zoonkan;

    public ZoonkanRequest(Context context) {
        super(context);
    }

    public static ZoonkanRequest getInstance(Context context){
        return new ZoonkanRequest(context);
    }

    public ZoonkanRequest setDistrict(District district) {
        this.district = district;
        return this;
    }

    public ZoonkanRequest setZoonkan(Zoonkan zoonkan) {
        this.zoonkan = zoonkan;
        return this;

    }
}
