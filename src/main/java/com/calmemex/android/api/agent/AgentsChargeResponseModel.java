/*
 * Reply to transaction_pay_agent: content holds an account model and a list of AgentModelSimple
 * entries, whose toUser can update the matching local User records.
 */
package com.calmemex.android.api.agent;

import com.calmemex.android.api.account.AccountModel;
import com.calmemex.android.api.model.BaseResponseModel;

import java.util.List;

public class AgentsChargeResponseModel extends BaseResponseModel {

    private Content content;
    public Content getContent() {
        return content;
    }

    public static class Content {

        private AccountModel account;
        public AccountModel getAccount() {
            return account;
        }

        private List<AgentModelSimple> agents;
        public List<AgentModelSimple> getAgents() {
            return agents;
        }
    }
}
