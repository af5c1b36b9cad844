/*
 * Pairs an ISO country code with a dialing code and gives a country name in the device's current
 * language.
 */
package com.calmemex.android.model;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class CountryModel {

    private String isoCode;
    private int dialingCode;

    public CountryModel(String isoCode, int dialingCode) {
        this.isoCode = isoCode;
        this.dialingCode = dialingCode;
    }

    public String getCountryName(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        String language = configuration.locale.getLanguage();
        // Joins the configured language with this country's code, so getDisplayCountry names the
        // country in that language; for example, language "en" with code "DE" gives "Germany".
        Locale locale = new Locale(language, isoCode);

        return locale.getDisplayCountry();
    }

    public int getDialingCode() {
        return dialingCode;
    }

    public String getIsoCode() {
        return isoCode;
    }

    public boolean isIran() {
        // Checks only the dialing code; the ISO code plays no part.
        return this.dialingCode == 98;
    }

    //region setter
    public void setDialingCode(int dialingCode) {
        this.dialingCode = dialingCode;
    }

    public void setIsoCode(String isoCode) {
        this.isoCode = isoCode;
    }
    //endregion
}
