/*
 * Request subclass that carries one FileAgentPin, set by a chained setPin and read back through
 * getPin; the public constructor and getInstance both pass the context to Request.
 */
package com.calmemex.android.API.RequestModels;

import android.content.Context;

public class AgentPinRequest extends Request
{
    private FileAgentPin pin;

    public AgentPinRequest(Context context) {
        super(context);
    }

    public static AgentPinRequest getInstance(Context context){
        return new AgentPinRequest(context);
    }

    public FileAgentPin getPin() {
        return pin;
    }

    public AgentPinRequest setPin(FileAgentPin pin) {
        this.pin = pin;
        return this;
    }
}
