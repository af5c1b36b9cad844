/*
 * A dialog-styled screen with two buttons, each asking the server for an Excel export and then
 * opening the address it returns. downloadUserExcel and downloadCustomerExcel differ only in the
 * request they send. Both join FILE_BASE_URL with the path in the Excel response and pass the
 * result to AppUtils.openUrl. Their failure handlers are empty, so nothing appears when a request
 * fails.
 */
package com.calmemex.android.Activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.calmemex.android.API.Connection.App;
import com.calmemex.android.API.Interfaces.OnConnectDone;
import com.calmemex.android.API.Interfaces.OnStartLoading;
import com.calmemex.android.API.Models.Excel;
import com.calmemex.android.API.Models.Response;
import com.calmemex.android.R;
import com.calmemex.android.utils.AppUtils;
import com.calmemex.android.utils.Constants;

public class ExcelDialog extends BaseActivity implements View.OnClickListener {

    /**
     * Requests the user export and opens it once the response arrives.
     */
    private void downloadUserExcel() {
        App.getInstance(ExcelDialog.this)
                .setOnStartLoading(new OnStartLoading() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onDone() {

                    }
                })
                .setOnConnectDone(new OnConnectDone() {
                    @Override
                    public void onSuccess(Response response) {
                        // The response is cast to Excel, and its url is a path relative to
                        // FILE_BASE_URL.
                        Excel excel = (Excel) response;
                        AppUtils.openUrl(ExcelDialog.this, Constants.FILE_BASE_URL + excel.getUrl(), 0);
                    }

                    @Override
                    public void onFail(Response response) {

                    }
                })
                .userExcelFile();
    }

    /**
     * Requests the customer export; the success path is the same as in downloadUserExcel.
     */
    private void downloadCustomerExcel() {
        App.getInstance(ExcelDialog.this)
                .setOnStartLoading(new OnStartLoading() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onDone() {

                    }
                })
                .setOnConnectDone(new OnConnectDone() {
                    @Override
                    public void onSuccess(Response response) {
                        Excel excel = (Excel) response;
                        AppUtils.openUrl(ExcelDialog.this, Constants.FILE_BASE_URL + excel.getUrl(), 0);
                    }

                    @Override
                    public void onFail(Response response) {

                    }
                })
                .customerExcelFile();
    }

    @Override
    public void onClick(View v) {
        // excelFiles sends the user export and excelPhone the customer export; clicks from any
        // other view do nothing.
        switch (v.getId()) {
            case R.id.excelFiles:
                downloadUserExcel();
                break;
            case R.id.excelPhone:
                downloadCustomerExcel();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the title bar, which has to happen before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_excel_g3);
        // A transparent window background and the full-screen flag leave only the layout's own
        // drawn area visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        findViewById(R.id.excelFiles).setOnClickListener(this);
        findViewById(R.id.excelPhone).setOnClickListener(this);
    }
}
