/*
 * One place entry from the server list, holding _id, name and an optional province_ref. toProvince
 * copies the id and name into a new Province. toCity copies them into a new City and links it to
 * the province that the caller's map holds under province_ref.
 */
package com.calmemex.android.api.account;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.database.City;
import com.calmemex.android.database.Province;


import java.util.HashMap;

public class ProvinceModel
{
    /* Variables */
    @SerializedName("_id") private String serverId;
    @SerializedName("province_ref") private String provinceId;
    @SerializedName("name") private String title;

    /* Functions */
    public String getProvinceId()
    {
        return this.provinceId;
    }

    public String getServerId()
    {
        return this.serverId;
    }

    public String getTitle()
    {
        return this.title;
    }

    public City toCity( HashMap<String, Province> keyValue )
    {
        // A HashMap accepts a null key, so a missing province_ref just finds nothing.
        Province province = keyValue.get( this.provinceId );

        // An unknown province_ref links the city to a new, empty Province rather than failing.
        if ( province == null )
            province = new Province();

        City city = new City();
        city.serverId = this.serverId;
        city.title = this.title;
        city.province.setTarget( province );

        return city;
    }

    public Province toProvince()
    {
        Province province = new Province();
        province.serverId = this.serverId;
        province.title = this.title;

        return province;
    }
}
