/*
 * Full agent record as exchanged with the server, holding access flags, type, status, expiry date,
 * devices and two nested AccountModel objects, one for the agent and one for the owning user. The
 * can... methods ask AgentAccess constants whether the access value grants each right. fromSimple
 * builds a record from the lighter AgentModelSimple by looking up the local User. toUser goes the
 * other way, copying access, type, date and status into the agent AccountModel before converting
 * it.
 */
package com.calmemex.android.api.agent;

import com.google.gson.annotations.SerializedName;
import be.DateFormatter;

import com.calmemex.android.api.account.AccountModel;
import com.calmemex.android.api.account.AccountStatusModel;
import com.calmemex.android.api.account.DeviceModel;
import com.calmemex.android.api.model.BaseRequestModel;
import com.calmemex.android.api.model.Date;
import com.calmemex.android.database.User;
import com.calmemex.android.enums.AccountStatus;
import com.calmemex.android.enums.AgentAccess;
import com.calmemex.android.enums.DateType;
import com.calmemex.android.enums.UserType;


import java.util.List;

public class AgentModel extends BaseRequestModel {

    private Integer access;
    /**
     * Unboxes the Integer field, so access must be set before this is read; a null value throws
     * NullPointerException.
     */
    public int getAccess() {
        return access;
    }
    public void setAccess(int access) {
        this.access = access;
    }
    public boolean canAdd() {
        return AgentAccess.ADD.hasAccess(access);
    }
    public boolean canEdit() {
        return AgentAccess.EDIT.hasAccess(access);
    }
    public boolean canDelete() {
        return AgentAccess.DELETE.hasAccess(access);
    }
    public boolean canUseAdvancedSearch() {
        return AgentAccess.ADVANCED_SEARCH.hasAccess(access);
    }
    public boolean canSeeSensitiveInfo() {
        return AgentAccess.SENSITIVE_INFO.hasAccess(access);
    }
    public boolean canSeePhoneBook() {
        return AgentAccess.PHONE_BOOK.hasAccess(access);
    }
    public boolean deviceLocked() {
        return AgentAccess.LOCK_DEVICE.hasAccess(access);
    }
    public boolean canLoginWithWindows() {
        return AgentAccess.LOGIN_WITH_WINDOWS.hasAccess(access);
    }
    public boolean canLoginWithAndroid() {
        return AgentAccess.LOGIN_WITH_ANDROID.hasAccess(access);
    }
    public boolean canLoginWithIOS() {
        return AgentAccess.LOGIN_WITH_IOS.hasAccess(access);
    }

    private Integer type;
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }

    @SerializedName("agent_ref")
    private AccountModel agent;
    /**
     * When a user reference is present it is attached as the agent's parent on every read, so
     * agent must be non-null whenever user is.
     */
    public AccountModel getAgent() {
        if(user != null) {
            agent.setParent(user);
        }
        return agent;
    }

    public void setAgent(AccountModel agent) {
        this.agent = agent;
    }

    private Boolean checked;
    /**
     * A missing checked flag counts as false.
     */
    public boolean isChecked() {
        return checked != null && checked;
    }
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @SerializedName("user_ref")
    private AccountModel user;
    public AccountModel getUser() {
        return user;
    }

    private List<DeviceModel> device;
    public List<DeviceModel> getDevice() {
        return device;
    }

    private Date date;
    public Date getDate() {
        return date;
    }
    public void setDate(Date date) {
        this.date = date;
    }
    /**
     * Formats the expiry timestamp from date in the DIGIT_WITHOUT_HOUR style; date must be set.
     */
    public String getExpireDate() {
        DateFormatter fmt = DateFormatter.getInstance();
        fmt.setTime(date.getExpire());
        return fmt.format(DateType.DIGIT_WITHOUT_HOUR);
    }
    public long getExpireDateInMillis() {
        return date.getExpire();
    }

    private List<Integer> reset;

    private AccountStatusModel status;
    public AccountStatusModel getStatus() {
        return status;
    }
    public void setStatus(AccountStatusModel status) {
        this.status = status;
    }

    /**
     * Copies only access, status, agentId, type, date and checked; agent, user, device and reset
     * keep this instance's values, and status and date become shared references.
     */
    public void clone(AgentModel model) {
        this.access = model.access;
        this.status = model.status;
        this.agentId = model.agentId;
        this.type = model.type;
        this.date = model.date;
        this.checked = model.checked;
    }

    public static AgentModel getInstance() {
        return new AgentModel();
    }

    /**
     * Fields come straight from the simple model and checked starts false; agent is filled only
     * when a local AGENT user exists for the simple model's id, otherwise it stays null.
     */
    public static AgentModel fromSimple(AgentModelSimple model) {
        AgentModel inst = getInstance();
        inst.type = model.getType();
        inst.access = model.getAccess();
        inst.status = model.getStatus();
        inst.date = model.getDate();
        inst.checked = false;
        User user = User.findByServerIdAndType(model.getAgentId(), UserType.AGENT);
        if(user != null) {
            inst.agent = AccountModel.getInstance().fromUser(user);
        }
        inst.device = model.getDevice();
        return inst;
    }

    /**
     * Clears the agent's parent before copying access, type, date and status into it, then
     * converts it with toAgent.
     */
    public User toUserWithoutCheck() {
        agent.setParent(null);
        agent.setAccess(access);
        agent.setType(type);
        agent.setDate(date);
        agent.setStatus(status);
        return agent.toAgent();
    }

    /**
     * With a user reference, the agent gets it as parent; when withDetail is true it also gets the
     * devices, if any, and the parent gets the reset list. Without a user reference it falls back
     * to toUserWithoutCheck.
     */
    public User toUser(boolean withDetail) {
        if(user != null) {
            agent.setParent(user);
            if(withDetail && device != null) {
                agent.setDevices(device);
            }
            if(withDetail) {
                agent.getParent().setReset(reset);
            }
            agent.setAccess(access);
            agent.setType(type);
            agent.setDate(date);
            agent.setStatus(status);
            return agent.toUser(withDetail);
        }
        return toUserWithoutCheck();
    }

    public boolean isActive() {
        return status != null && status.getStatus() == AccountStatus.ACTIVE.getValue();
    }

    public void setActive(boolean active) {
        if(status == null) {
            status = new AccountStatusModel();
        }
        status.setStatus((active ? AccountStatus.ACTIVE : AccountStatus.INACTIVE).getValue());
    }

    /**
     * Prefers the nested agent's id and uses the inherited agentId field only when agent is null,
     * as in the bare model changeAgentStatus builds.
     */
    public String getAgentId() {
        return agent != null ? agent.getId() : agentId;
    }
}
