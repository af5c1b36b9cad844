/*
 * A response whose single result reuses Premium.Data, the plan shape with price, discount and
 * cycle.
 */
package com.calmemex.android.API.Models;

public class AgentPayAccount extends Response {
    private Premium.Data result;

    public Premium.Data getResult() {
        return result;
    }
}
