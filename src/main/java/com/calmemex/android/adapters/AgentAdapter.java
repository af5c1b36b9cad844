/*
 * Binds Agent rows and relays their actions to the MyBusiness host. The checkbox updates the
 * agent's selected flag, the host's selected set and its running sum; the row opens AddAgent for a
 * result, and the report button opens AgentReport. setActivity and setRequestCode must be called
 * before rows are tapped, since every handler uses the host.
 */
package com.calmemex.android.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.API.RequestModels.Agent;
import com.calmemex.android.Activities.AddAgent;
import com.calmemex.android.Activities.AgentReport;
import com.calmemex.android.Activities.MyBusiness;
import com.calmemex.android.R;
import com.calmemex.android.common.AppConfig;

import java.util.List;

/**
 * The business's agents. Ticking one selects it for recharging and adds one agent's pay amount to
 * the sum; a row opens the agent in AddAgent's edit mode for the business's request code, its
 * report button the agent's report.
 */
public class AgentAdapter extends RecyclerView.Adapter<AgentAdapter.Holder> {

    private final List<Agent> items;
    private MyBusiness activity;
    /**
     * Stays 0 unless setRequestCode is called; it is the code that AddAgent's result comes back
     * under.
     */
    private int requestCode;

    public AgentAdapter(List<Agent> items) {
        this.items = items;
    }

    public void setActivity(MyBusiness activity) {
        this.activity = activity;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_agent_g3, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final Agent agent = items.get(position);
        holder.name.setText(agent.getFullName());
        holder.username.setText(agent.getUsername());
        holder.expire.setText(agent.getExpireDate());
        // Removes the listener left on a recycled holder by its previous agent. Without this,
        // setting the checked state here would fire that listener and change the previous agent or
        // the sum.
        holder.select.setOnCheckedChangeListener(null);
        holder.select.setChecked(agent.isSelected());
        holder.select.setOnCheckedChangeListener((button, checked) -> {
            agent.setSelected(checked);
            if (checked) {
                activity.selectAgent(agent.getId());
                // The sum is read from the host as a number and written back as text: with a sum
                // of 200 and a pay amount of 50, ticking writes "250" and unticking returns it to
                // "200".
                activity.setSumAmount(String.valueOf(activity.getSumAmount() + AppConfig.agentPayAmount));
            } else {
                activity.deselectAgent(agent.getId());
                activity.setSumAmount(String.valueOf(activity.getSumAmount() - AppConfig.agentPayAmount));
            }
        });
        // The agent travels as Gson JSON. The position is read when the row is tapped, so it
        // matches the row's place at that moment.
        holder.itemView.setOnClickListener(v -> activity.startActivityForResult(new Intent(activity, AddAgent.class)
                .putExtra("edit-mode", true)
                .putExtra("item-data", new com.google.gson.Gson().toJson(agent))
                .putExtra("position", holder.getAdapterPosition()), requestCode));
        holder.report.setOnClickListener(v -> activity.startActivity(new Intent(activity, AgentReport.class)
                .putExtra("id", agent.getId())
                .putExtra("agentName", agent.getFullName())));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name, username, expire;
        final CheckBox select;
        final View report;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            username = view.findViewById(R.id.username);
            expire = view.findViewById(R.id.expire);
            select = view.findViewById(R.id.select);
            report = view.findViewById(R.id.report);
        }
    }
}
