/*
 * Request subclass that carries one Agent; setAgent stores it in the field named agents and
 * returns this for chaining.
 */
package com.calmemex.android.API.RequestModels;

import android.content.Context;

public class AgentRequest extends Request
{
    private Agent agents;

    public AgentRequest(Context context)
    {
        super(context);
    }

    public static AgentRequest getInstance(Context context)
    {
        return new AgentRequest(context);
    }

    public AgentRequest setAgent(Agent agent)
    {
        this.agents = agent;
        return this;
    }
}
