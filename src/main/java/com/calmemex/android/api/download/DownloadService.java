package com.calmemex.android.api.download;

import bj.f_2;
import bj.w_2;
import bj.y_2;

import hg.c0_2;

import zi.b_2;

public interface DownloadService {

    /**
     * Each call names its own url; DownloadAPI copies the returned body into a file.
     */
    @f_2
    @w_2
    b_2<c0_2> download(@y_2 String url);
}
