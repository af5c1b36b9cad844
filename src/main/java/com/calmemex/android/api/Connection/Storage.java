/*
 * Uploads one image file to the storage service and reports the parsed reply through the listeners
 * set on the Connection base. A caller gets an instance from getInstance, sets the completion and
 * loading listeners, then calls upload. The overriding setters keep the chain typed as Storage.
 * upload starts loading, sends a multipart request asynchronously, parses the reply as PhotoName,
 * and calls onSuccess only when isOk is true.
 */
package com.calmemex.android.API.Connection;

import android.app.Activity;

import com.google.gson.Gson;
import com.calmemex.android.API.ApiClient;
import com.calmemex.android.API.Interfaces.App;
import com.calmemex.android.API.Interfaces.OnConnectDone;
import com.calmemex.android.API.Interfaces.OnStartLoading;
import com.calmemex.android.API.Models.PhotoName;
import com.calmemex.android.API.Models.Response;
import com.calmemex.android.utils.AppUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;

public class Storage extends Connection
{
    private App apiService;
    public static final int TYPE_FILE = 1;

    public static final int TYPE_USER = 3;
    public static final int TYPE_AGENT = 33;


    private Storage ()
    {
        // Each instance builds its own Retrofit service from the storage client with logging off.
        apiService = ApiClient.getStorageClient(false).create(App.class);
    }

    public static Storage getInstance (Activity activity)
    {
        // Each call returns a new instance, so listeners set on one instance do not carry over to
        // another.
        return new Storage().setActivity(activity);
    }

    // Unescapes the quotes and drops the surrounding quote characters.
    private String getParsableString(String raw)
    {
        String result = "";

        // Trace: the raw text "{\"a\":1}", including its outer quotes, becomes "{"a":1}" after the
        // replace. replaceFirst then drops the leading quote, and the substring drops the trailing
        // one, leaving {"a":1}. An empty input makes the substring throw.
        result = raw.replace("\\\"","\"").replaceFirst("\"","");
        result = result.substring(0, result.length() - 1);

        return result;
    }

    @Override
    protected Storage setActivity(Activity activity)
    {
        super.setActivity(activity);
        return this;
    }

    @Override
    public Storage setOnConnectDone(OnConnectDone onConnectDone)
    {
        super.setOnConnectDone(onConnectDone);
        return this;
    }

    @Override
    public Storage setOnStartLoading(OnStartLoading onStartLoading)
    {
        super.setOnStartLoading(onStartLoading);
        return this;
    }


    public void upload ( int tableName, Long entityId, Long parentId, Integer orginX, Integer orginY, String path)
    {
        // onStart runs on the calling thread before prepareImage, so the loading dialog is already
        // up while the image is prepared.
        onStartLoading.onStart();

        String name = AppUtils.prepareImage(path);

        Call<ResponseBody> call = apiService.uploadFile(
                AppUtils.createUploadParams(activity, entityId, parentId, orginX, orginY, tableName),
                AppUtils.createFilePart(name, activity, "image")
        );
        // enqueue returns at once. The callbacks arrive on the main thread through the executor
        // set in ApiClient.
        call.enqueue(new Callback<ResponseBody>()
        {

            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response)
            {
                // onDone runs first, so loading ends before any result is reported.
                onStartLoading.onDone();
                try
                {
                    Gson gson = new Gson();
                    // For an unsuccessful HTTP response, Retrofit's body() is null, so this line
                    // throws and the catch reports onFail(null).
                    Response res = gson.fromJson(response.body().string(), PhotoName.class);

                    if (res.isOk())
                    {
                        // finishUpload runs only for ok replies, and before onSuccess.
                        AppUtils.finishUpload();
                        onConnectDone.onSuccess(res);
                    }
                    else
                    {
                        // A non-ok reply shows its message, then goes to onFail.
                        AppUtils.showMessage(res.getMessage(), activity);
                        onConnectDone.onFail(res);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    onConnectDone.onFail(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t)
            {
                onStartLoading.onDone();
                // A transport failure passes null, so onFail implementations must accept a null
                // response.
                onConnectDone.onFail(null);
                t.printStackTrace();
            }
        });
    }
}
