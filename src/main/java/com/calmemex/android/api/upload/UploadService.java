/*
 * Declares a multipart POST to "file/upload" with a JSON "req" part and the part's bytes,
 * returning the raw body for the caller to parse.
 */
package com.calmemex.android.api.upload;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface UploadService {

    @Multipart
    @POST("file/upload")
    Call<ResponseBody> uploadFile(
            @Part MultipartBody.Part req,
            @Part MultipartBody.Part file
    );



}
