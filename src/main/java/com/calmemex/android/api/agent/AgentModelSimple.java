/*
 * Light agent record in which agent and user are plain id strings instead of nested AccountModel
 * objects. It offers the same access checks, status helpers and expiry formatting as AgentModel.
 * Its toUser writes its values onto an existing local User found by the agent id.
 */
package com.calmemex.android.api.agent;

import com.google.gson.annotations.SerializedName;
import be.DateFormatter;

import com.calmemex.android.api.account.AccountStatusModel;
import com.calmemex.android.api.account.DeviceModel;
import com.calmemex.android.api.model.Date;
import com.calmemex.android.database.User;
import com.calmemex.android.enums.AccountStatus;
import com.calmemex.android.enums.AgentAccess;
import com.calmemex.android.enums.AgentType;
import com.calmemex.android.enums.DateType;
import com.calmemex.android.enums.UserType;


import java.util.List;

public class AgentModelSimple {

    private Integer access;
    public int getAccess() {
        return access;
    }
    public void setAccess(int access) {
        this.access = access;
    }
    /**
     * Each can... check asks the matching AgentAccess constant whether the access value grants
     * that right; access must be non-null.
     */
    public boolean canAdd() {
        return AgentAccess.ADD.hasAccess(access);
    }
    public boolean canEdit() {
        return AgentAccess.EDIT.hasAccess(access);
    }
    public boolean canDelete() {
        return AgentAccess.DELETE.hasAccess(access);
    }
    public boolean canSeeSensitiveInfo() {
        return AgentAccess.SENSITIVE_INFO.hasAccess(access);
    }
    public boolean canSeePhoneBook() {
        return AgentAccess.PHONE_BOOK.hasAccess(access);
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

    /**
     * Raw agent id string from agent_ref; getAgentId returns it unchanged and
     * AgentModel.fromSimple uses it to find the local User.
     */
    @SerializedName("agent_ref")
    private String agent;
    public String getAgentId() {
        return agent;
    }

    private Boolean checked;
    public boolean isChecked() {
        return checked != null && checked;
    }
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @SerializedName("user_ref")
    private String user;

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
    public String getExpireDate() {
        DateFormatter fmt = DateFormatter.getInstance();
        fmt.setTime(date.getExpire());
        return fmt.format(DateType.DIGIT_WITHOUT_HOUR);
    }
    public long getExpireDateInMillis() {
        return date.getExpire();
    }

    private AccountStatusModel status;
    public AccountStatusModel getStatus() {
        return status;
    }
    public void setStatus(AccountStatusModel status) {
        this.status = status;
    }

    public static AgentModel getInstance() {
        return new AgentModel();
    }

    /**
     * Only updates an existing User of type AGENT; when none matches it returns null and creates
     * nothing.
     */
    public User toUser(boolean withDetail) {
        User u = User.findByServerIdAndType(agent, UserType.AGENT);
        if(u != null) {
            // With detail, the token comes from the first device only, so device must be non-empty
            // whenever it is non-null.
            if(withDetail && device != null) {
                u.token = device.get(0).getToken();
            }
            u.access = access;
            // type is turned into an AgentType through getByValue; date and status must be
            // non-null here, since expireDate and both status fields are read from them.
            u.agentType = AgentType.getByValue(type);
            u.expireDate = date.getExpire();
            u.status = status.getStatus();
            u.statusText = status.getText();
            u.put();
            return u;
        }
        return null;
    }

    /**
     * A missing status counts as inactive.
     */
    public boolean isActive() {
        return status != null && status.getStatus() == AccountStatus.ACTIVE.getValue();
    }

    /**
     * Creates the status object on first use, then stores the ACTIVE or INACTIVE value.
     */
    public void setActive(boolean active) {
        if(status == null) {
            status = new AccountStatusModel();
        }
        status.setStatus((active ? AccountStatus.ACTIVE : AccountStatus.INACTIVE).getValue());
    }
}
