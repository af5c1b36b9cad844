/*
 * Shows one agent's work report: for each of nine property kinds, one count of properties and one
 * count of customers. The agent id comes from the "id" extra and the title from the "agentName"
 * extra. onCreate calls loadReport before it looks up the count views, and the success callback
 * writes to those view fields, so the response must arrive after the lookups have run. The only
 * click handled is the back button.
 */
package com.calmemex.android.Activities;

import android.os.Bundle;
import android.view.View;

import com.calmemex.android.API.Connection.App;
import com.calmemex.android.API.Interfaces.OnConnectDone;
import com.calmemex.android.API.Interfaces.OnStartLoading;
import com.calmemex.android.API.Models.Response;
import com.calmemex.android.R;
import com.calmemex.android.Views.IranSanFarsiNumText;

public class AgentReport extends BaseActivity implements View.OnClickListener{
    private long agentId;
    IranSanFarsiNumText pageTitle;
    /**
     * Keeps the last report returned by the server; it is only assigned in the success callback.
     */
    com.calmemex.android.API.Models.AgentReport.Data report;
    IranSanFarsiNumText apartmentPropertyCount;
    IranSanFarsiNumText villaPropertyCount;
    IranSanFarsiNumText housePropertyCount;
    IranSanFarsiNumText landPropertyCount;
    IranSanFarsiNumText officePropertyCount;
    IranSanFarsiNumText commercialPropertyCount;
    IranSanFarsiNumText estatePropertyCount;
    IranSanFarsiNumText oldHousePropertyCount;
    IranSanFarsiNumText storePropertyCount;
    IranSanFarsiNumText apartmentCustomerCount;
    IranSanFarsiNumText villaCustomerCount;
    IranSanFarsiNumText houseCustomerCount;
    IranSanFarsiNumText landCustomerCount;
    IranSanFarsiNumText officeCustomerCount;
    IranSanFarsiNumText commercialCustomerCount;
    IranSanFarsiNumText estateCustomerCount;
    IranSanFarsiNumText oldHouseCustomerCount;
    IranSanFarsiNumText storeCustomerCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_report);

        findViewById(R.id.back).setOnClickListener(this);
        // When the "id" extra is missing, agentId defaults to 0 and the report is still requested
        // for id 0.
        this.agentId = getIntent().getLongExtra("id", 0);
        String agentName = getIntent().getStringExtra("agentName");
        this.pageTitle = findViewById(R.id.page_title);
        // A missing "agentName" extra makes Java concatenation put the text "null" in the title.
        this.pageTitle.setText("گزارش کار "+agentName);

        loadReport();

        // The view ids pro50 to pro58 (and cu50 to cu58 below) follow the same order of kinds:
        // apartment, villa, house, land, office, commercial, estate, old house, store.
        apartmentPropertyCount = findViewById(R.id.pro50);
        villaPropertyCount = findViewById(R.id.pro51);
        housePropertyCount = findViewById(R.id.pro52);
        landPropertyCount = findViewById(R.id.pro53);
        officePropertyCount = findViewById(R.id.pro54);
        commercialPropertyCount = findViewById(R.id.pro55);
        estatePropertyCount = findViewById(R.id.pro56);
        oldHousePropertyCount = findViewById(R.id.pro57);
        storePropertyCount = findViewById(R.id.pro58);

        apartmentCustomerCount = findViewById(R.id.cu50);
        villaCustomerCount = findViewById(R.id.cu51);
        houseCustomerCount = findViewById(R.id.cu52);
        landCustomerCount = findViewById(R.id.cu53);
        officeCustomerCount = findViewById(R.id.cu54);
        commercialCustomerCount = findViewById(R.id.cu55);
        estateCustomerCount = findViewById(R.id.cu56);
        oldHouseCustomerCount = findViewById(R.id.cu57);
        storeCustomerCount = findViewById(R.id.cu58);
    }

    private void loadReport(){
        App.getInstance(this)
                .setOnStartLoading(new OnStartLoading() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onDone() {

                    }
                }, false)
                .setOnConnectDone(new OnConnectDone() {
                    @Override
                    public void onSuccess(Response response) {
                        // The generic Response is cast to the AgentReport model, and its result
                        // holds all eighteen counts.
                        report = ((com.calmemex.android.API.Models.AgentReport)response).getResult();

                        // Concatenating with "" turns each count into a String, so the text
                        // overload of setText is used.
                        apartmentPropertyCount.setText(""+report.getApartmentPropertycount());
                        villaPropertyCount.setText(""+report.getVillaPropertycount());
                        housePropertyCount.setText(""+report.getHousePropertycount());
                        landPropertyCount.setText(""+report.getLandPropertycount());
                        officePropertyCount.setText(""+report.getOfficePropertycount());
                        // The commercial views read the getComespace... getters for both the
                        // property count and the customer count.
                        commercialPropertyCount.setText(""+report.getComespacePropertycount());
                        estatePropertyCount.setText(""+report.getEstatePropertycount());
                        oldHousePropertyCount.setText(""+report.getOldHousePropertycount());
                        storePropertyCount.setText(""+report.getStorePropertycount());

                        apartmentCustomerCount.setText(""+report.getApartmentCustomercount());
                        villaCustomerCount.setText(""+report.getVillaCustomercount());
                        houseCustomerCount.setText(""+report.getHouseCustomercount());
                        landCustomerCount.setText(""+report.getLandCustomercount());
                        officeCustomerCount.setText(""+report.getOfficeCustomercount());
                        commercialCustomerCount.setText(""+report.getComespaceCustomercount());
                        estateCustomerCount.setText(""+report.getEstateCustomercount());
                        oldHouseCustomerCount.setText(""+report.getOldHouseCustomercount());
                        storeCustomerCount.setText(""+report.getStoreCustomercount());
                    }

                    @Override
                    public void onFail(Response response) {

                    }
                })
                .getAgentReport(agentId);
    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener, so every other id falls through
        // with no action.
        switch (view.getId()) {
            case R.id.back:
                this.onBackPressed();
                break;
        }
    }
}
