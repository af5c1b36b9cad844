package com.calmemex.android.api.calmemex;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.BaseRequestModel;


import java.util.List;

/**
 * Built by CalmemexController.changeCalmemexAccess, which sends it as both the request and the
 * payload. The lists are stored as given, not copied, so later changes by the caller show through.
 */
public class CalmemexAccessRequestModel extends BaseRequestModel
{
  @SerializedName("agent_add")
  private List<String> agentAdd;
  @SerializedName("agent_remove")
  private List<String> agentRemove;
  @SerializedName("calmemex_id")
  private String calmemexId;

  public static CalmemexAccessRequestModel getInstance()
  {
    return new CalmemexAccessRequestModel();
  }

  public List<String> getAgentAdd()
  {
    return agentAdd;
  }

  public List<String> getAgentRemove()
  {
    return agentRemove;
  }

  public String getCalmemexId()
  {
    return calmemexId;
  }

  /**
   * Setters return this so a request can be built in one chained expression.
   */
  public CalmemexAccessRequestModel setAgentAdd(List<String> agentAdd)
  {
    this.agentAdd = agentAdd;
    return this;
  }

  public CalmemexAccessRequestModel setAgentRemove(List<String> agentRemove)
  {
    this.agentRemove = agentRemove;
    return this;
  }

  public CalmemexAccessRequestModel setCalmemexId(String calmemexId)
  {
    this.calmemexId = calmemexId;
    return this;
  }
}
