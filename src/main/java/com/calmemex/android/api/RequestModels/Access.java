/*
 * Gson-mapped access record that ties an id to agent, user, zoonkan and shelf ids plus an on/off
 * state. getInstance gives an empty object and each setter returns this, so a caller builds one in
 * a single chained expression. The Long ids stay null until set, and Gson leaves null fields out
 * of its JSON by default.
 */
package com.calmemex.android.API.RequestModels;

import com.google.gson.annotations.SerializedName;

public class Access
{
    @SerializedName("id")
    private Long id;

    /**
     * Primitive, so it defaults to false and is always written, unlike the Long ids; it has a
     * setter but no getter.
     */
    @SerializedName("access_state")
    private boolean accessState;

    @SerializedName("agent_id")
    private Long agentId;

    @SerializedName("user_id")
    private Long userId;

    @SerializedName("zoonkan_id")
    private Long zoonkanId;

    @SerializedName("shelf_id")
    private Long shelfId;

    public static Access getInstance()
    {
        return new Access();
    }

    public Long getAgentId() {
        return agentId;
    }

    public Long getId() {
        return id;
    }

    public Long getShelfId() {
        return shelfId;
    }

    public Long getUserId() {
        return userId;
    }

    public Long getZoonkanId() {
        return zoonkanId;
    }

    public Access setAccessState(boolean accessState) {
        this.accessState = accessState;
        return this;
    }

    public Access setAgentId(Long agentId) {
        this.agentId = agentId;
        return this;
    }

    public Access setId(Long id) {
        this.id = id;
        return this;
    }

    public Access setShelfId(Long shelfId) {
        this.shelfId = shelfId;
        return this;
    }

    public Access setUserId(Long userId) {
        this.userId = userId;
        return this;
    }

    public Access setZoonkanId(Long zoonkanId) {
        this.zoonkanId = zoonkanId;
        return this;
    }
}
