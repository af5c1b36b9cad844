/*
 * Turns a flat server list of places into stored provinces and cities. getList makes two passes
 * over the list. Entries without province_ref become Province rows, which are saved and indexed by
 * server id; entries with one become City rows linked to their province through that index. It
 * returns every stored City, not only those from this response.
 */
package com.calmemex.android.api.account;

import com.calmemex.android.database.City;
import com.calmemex.android.database.Province;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import md.BaseEntity;

public class ProvinceListResponseModel
{
    /* Variables */
    private List<ProvinceModel> list;

    /* Functions */
    public List<City> getList()
    {
        List<Province> provinces = new ArrayList<>();
        HashMap<String, Province> keyValue = new HashMap<>();

        for ( ProvinceModel item : this.list )
        {
            // An entry with a province_ref is a city and is handled in the second pass.
            if ( item.getProvinceId() != null )
                continue;

            Province province = item.toProvince();
            provinces.add( province );

            // If two provinces share a server id, the later one replaces the earlier in the index,
            // though both are saved.
            keyValue.put( province.serverId, province );
        }

        // Runs before the city pass, so each city links to a Province already passed to saveAll.
        BaseEntity.saveAll( Province.class, provinces );

        List<City> cityList = new ArrayList<>();

        for ( ProvinceModel item : this.list )
        {
            if ( item.getProvinceId() == null )
                continue;

            City city = item.toCity( keyValue );
            cityList.add( city );
        }

        BaseEntity.saveAll( City.class, cityList );

        // Read back from storage, so cities saved earlier are included too.
        return BaseEntity.findAll( City.class );
    }
}
