/*
 * Lists the business's agents from the server, filters them by the search text, and recharges the
 * accounts of the agents the user has selected. allAgents keeps the full server list and
 * filteredAgents is the adapter's view of it, rebuilt on each text change and refilled by
 * loadAgents. The ids of selected agents live in selectedIds; rechargeSelected sends them,
 * subtracts the amount in the sum view from the stored user balance, and reloads. Adding an agent
 * goes through AddAgent with request code 100, and the adapter is given code 101; either one
 * returning result 1 triggers a reload.
 */
package com.calmemex.android.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.API.Connection.App;
import com.calmemex.android.API.Interfaces.OnConnectDone;
import com.calmemex.android.API.Interfaces.OnStartLoading;
import com.calmemex.android.API.Models.Response;
import com.calmemex.android.API.RequestModels.Agent;
import com.calmemex.android.R;
import com.calmemex.android.Views.IranSanFarsiNumText;
import com.calmemex.android.Views.IranSansEdit;
import com.calmemex.android.Views.PaymentDialog;
import com.calmemex.android.adapters.AgentAdapter;
import com.calmemex.android.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class MyBusiness extends BaseActivity implements View.OnClickListener, TextWatcher {

    /**
     * Full server list, which search filtering reads from.
     */
    private List<Agent> allAgents;
    private List<Agent> filteredAgents;
    private AgentAdapter agentAdapter;
    private IranSanFarsiNumText balanceView;
    /**
     * Ids of selected agents, kept without duplicates by selectAgent.
     */
    private List<Long> selectedIds;
    private IranSanFarsiNumText sumAmountView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results from the add screen (100) or from the adapter's request code (101), with
        // result code 1, reload the list.
        if((requestCode == 100 || requestCode == 101) && resultCode == 1){
            filteredAgents.clear();
            agentAdapter.notifyDataSetChanged();

            loadAgents();

        }

    }

    private void openCharge(){

        PaymentDialog dialog = PaymentDialog.create(MyBusiness.this);
        dialog.setActivity(this);
        // The listener is an empty implementation.
        dialog.setPaymentListener(new PaymentDialog.PaymentListener() {});
        dialog.build();

        dialog.display();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.recharge_account:
                rechargeSelected();
                break;
            case R.id.add_agent:
                startActivityForResult(new Intent(this,AddAgent.class),100);
                break;
            case R.id.charge:
                openCharge();
                break;
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business);

        findViewById(R.id.back).setOnClickListener(this);

        balanceView = (IranSanFarsiNumText)findViewById(R.id.balance);

        sumAmountView = (IranSanFarsiNumText)findViewById(R.id.sum_amount);

        // A null balance shows as "0"; otherwise the balance is shown through formatPrice.
        balanceView.setText((AppUtils.getUser(MyBusiness.this).getBalance() != null ? AppUtils.formatPrice(Long.toString(AppUtils.getUser(MyBusiness.this).getBalance())) : "0"));

        filteredAgents = new ArrayList<>();
        allAgents = new ArrayList<>();

        agentAdapter = new AgentAdapter(filteredAgents);
        agentAdapter.setActivity(MyBusiness.this);
        agentAdapter.setRequestCode(101);

        findViewById(R.id.recharge_account).setOnClickListener(this);

        findViewById(R.id.add_agent).setOnClickListener(this);

        findViewById(R.id.charge).setOnClickListener(this);

        RecyclerView recyclerView = (RecyclerView)findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(MyBusiness.this));
        recyclerView.setAdapter(agentAdapter);

        selectedIds = new ArrayList<>();

        ((IranSansEdit)findViewById(R.id.search)).addTextChangedListener(this);

        loadAgents();

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        // Matching is a case-sensitive substring test on full name or username; an empty query
        // keeps every agent, and the query "nt7" keeps username "agent7" but "NT7" does not.
        filteredAgents.clear();

        for (Agent agent : allAgents)
            if(agent.getFullName().contains(charSequence.toString()) || agent.getUsername().contains(charSequence.toString()))
                filteredAgents.add(agent);

        agentAdapter.notifyDataSetChanged();

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    public void selectAgent(long id){

        if(indexOfSelected(id) == -1)
            selectedIds.add(id);

    }

    /**
     * Linear search that returns the position of id, or -1 if it is absent; the stored Long is
     * unboxed, so values are compared, not references.
     */
    private int indexOfSelected(long id){

        int index = -1;
        for (int i = 0; i < selectedIds.size(); i++)
            if(selectedIds.get(i) == id){
                index = i;
                break;
            }

        return index;

    }

    public void deselectAgent(long id){

        int index = indexOfSelected(id);

        // index is an int, so this removes by position and not by the Long value.
        if(index != -1)
            selectedIds.remove(index);

    }

    /**
     * Copies the selected ids into a Long array and requests a recharge for all of them; with
     * nothing selected it only shows a prompt.
     */
    private void rechargeSelected(){

        if(selectedIds.size() > 0){

            Long[] ids = new Long[selectedIds.size()];

            for (int i = 0; i < selectedIds.size(); i++) {
                ids[i]  = selectedIds.get(i);
            }

            App.getInstance(MyBusiness.this)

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

                            AppUtils.showMessage(response.getMessage(), MyBusiness.this);
                            // The balance is updated locally from the sum view: a balance of
                            // 500000 with a sum of "120,000" becomes 380000, and a null balance
                            // counts as 0.
                            AppUtils.getUser(MyBusiness.this).setBalance((AppUtils.getUser(MyBusiness.this).getBalance() != null ? AppUtils.getUser(MyBusiness.this).getBalance() : 0) - getSumAmount());

                            balanceView.setText(AppUtils.formatPrice(Long.toString(AppUtils.getUser(MyBusiness.this).getBalance())));

                            // The sum, the selection and the list are reset after a successful
                            // recharge, so the next recharge starts from nothing selected.
                            setSumAmount("0");

                            selectedIds.clear();

                            loadAgents();

                        }

                        @Override
                        public void onFail(Response response) {

                        }
                    })

                    .rechargeAgentsAccounts(ids);

        }

        else
            AppUtils.showMessage("لطفا حداقل یکی از کاربران را انتخاب کنید", MyBusiness.this);

    }

    public void loadAgents(){

        // filteredAgents is cleared before the request; allAgents is kept until onSuccess replaces
        // it.
        filteredAgents.clear();
        agentAdapter.notifyDataSetChanged();

        App.getInstance(MyBusiness.this)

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

                        allAgents.clear();
                        // The response is cast to the API model Agent, a type different from the
                        // imported request-model Agent; both lists take the same result.
                        allAgents.addAll(((com.calmemex.android.API.Models.Agent)response).getResult());
                        filteredAgents.addAll(((com.calmemex.android.API.Models.Agent)response).getResult());

                        agentAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onFail(Response response) {

                    }
                })

                .getBusinessAgents();

    }

    public long getSumAmount(){

        try{

            // Thousands separators are stripped before parsing, so "1,250,000" gives 1250000;
            // empty or non-numeric text gives 0.
            return Long.parseLong(sumAmountView.getText().toString().replaceAll(",",""));

        }catch (Exception e){
            e.printStackTrace();

            return 0;
        }

    }

    public void setSumAmount(String val){
        // The value is shown through formatPrice, which is the format getSumAmount reverses by
        // removing commas.
        sumAmountView.setText(AppUtils.formatPrice(val));
    }

}
