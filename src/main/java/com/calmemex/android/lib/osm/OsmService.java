package com.calmemex.android.lib.osm;

import bj.f_2;
import bj.t_2;

import hg.c0_2;

import zi.b_2;

public interface OsmService {

    /**
     * addressdetails=1 asks Nominatim for the structured address that fills AddressModel.address.
     */
    @f_2("search.php")
    b_2<c0_2> searchPlaces(@t_2("format") String format,
                           @t_2("accept-language") String acceptLanguage,
                           @t_2("addressdetails") int addressDetails,
                           @t_2("limit") int limit,
                           @t_2("q") String address);
}
