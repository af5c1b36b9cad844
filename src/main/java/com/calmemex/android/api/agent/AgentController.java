/*
 * Turns agent actions into server calls: each method builds a request model and hands it to emit
 * or emitWithPayload with an event name and the class the reply is parsed into. Status, replace
 * and remove calls also pass a payload holding the list position and agent id, matching the
 * payload fields declared on AgentResponseModel and AgentRemoveResponseModel. Charge, create and
 * edit pass a bare Object instead.
 */
package com.calmemex.android.api.agent;

import android.app.Activity;

import com.calmemex.android.api.Controller;
import com.calmemex.android.api.account.AccountStatusModel;
import com.calmemex.android.api.model.BaseListPayloadModel;
import com.calmemex.android.api.model.BaseRequestModel;
import com.calmemex.android.enums.AccountStatus;

import java.util.List;

public class AgentController extends Controller {

    public AgentController(Activity activity) {
        super(activity);
    }

    /**
     * Sends a fresh AgentModel carrying only the agent id and the new status value and text, not
     * the caller's agent object, so no other agent fields are set in this request.
     */
    public void changeAgentStatus(AgentModel agent, AccountStatus status, String text, int position) {
        AgentModel model = AgentModel.getInstance();
        model.setAgentId(agent.getAgentId());
        model.setStatus(AccountStatusModel.getInstance().setStatus(status.getValue()).setText(text));
        emitWithPayload("account_agent_status", model,
                BaseListPayloadModel.getInstance().setPosition(position).setId(agent.getAgentId()), AgentResponseModel.class);
    }

    /**
     * Shelf and calmemex changes share one request and response type. Only the lists for the
     * chosen kind are set; the others stay null.
     */
    public void changeShelvesAccess(List<String> toAdd, List<String> toRemove, String agent) {
        // The lists go out under shelf_add and shelf_remove, with the agent id under agent_access.
        emit("shelf_agent_access",
                AgentAccessRequestModel.getInstance().setShelvesToAdd(toAdd).setShelvesToRemove(toRemove).setAgent(agent),
                AgentAccessResponseModel.class);
    }

    /**
     * Same event shape as changeShelvesAccess, but the lists travel under calmemex_add and
     * calmemex_remove.
     */
    public void changeCalmemexAccess(List<String> toAdd, List<String> toRemove, String agent) {
        emit("calmemex_agent_access",
                AgentAccessRequestModel.getInstance().setZoonckansToAdd(toAdd).setZoonckansToRemove(toRemove).setAgent(agent),
                AgentAccessResponseModel.class);
    }

    public void chargeAgents(List<String> agents) {
        emitWithPayload("transaction_pay_agent", AgentChargeRequestModel.getInstance().setAgents(agents), new Object(), AgentsChargeResponseModel.class);
    }

    public void createAgent(AgentModel model) {
        emitWithPayload("account_agent_create", model, new Object(), AgentResponseModel.class);
    }

    public void editAgent(AgentModel model) {
        emitWithPayload("account_agent_edit", model, new Object(), AgentResponseModel.class);
    }

    /**
     * Differs from removeAgent only in the event name and in setting edit to true on the payload;
     * both send the agent id plus the receiver id as receive_id.
     */
    public void editAgentAccount(AgentModel agent, String receiverId, int position) {
        AgentRemoveRequestModel model = AgentRemoveRequestModel.getInstance();
        model.setAgentId(agent.getAgentId());
        model.setReceiverId(receiverId);
        emitWithPayload("account_agent_replace", model,
                AgentRemovePayloadModel.getInstance().setReceiverId(receiverId).setPosition(position)
                        .setId(agent.getAgentId()).setEdit(true), AgentRemoveResponseModel.class);
    }

    /**
     * Sends an empty base request; the reply is parsed as AgentListResponseModel.
     */
    public void getAgents() {
        emit("account_agent_list", BaseRequestModel.getInstance(), AgentListResponseModel.class);
    }

    public void removeAgent(AgentModel agent, String receiverId, int position) {
        AgentRemoveRequestModel model = AgentRemoveRequestModel.getInstance();
        model.setAgentId(agent.getAgentId());
        model.setReceiverId(receiverId);
        emitWithPayload("account_agent_remove", model,
                AgentRemovePayloadModel.getInstance().setReceiverId(receiverId).setPosition(position)
                        .setId(agent.getAgentId()), AgentRemoveResponseModel.class);
    }
}
