package com.calmemex.android.api.upload;

import bj.l_2;
import bj.o;
import bj.q_2;

import hg.c0_2;
import hg.u_2;

import zi.b_2;

public interface UploadService {

    /**
     * Multipart POST carrying the JSON request part first, then the binary file part.
     */
    @l_2
    @o("file/upload")
    b_2<c0_2> uploadFile(
            @q_2 u_2.c_2 req,
            @q_2 u_2.c_2 file
    );



}
