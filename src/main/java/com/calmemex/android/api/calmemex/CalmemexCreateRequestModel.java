/*
 * Request body for creating a calmemex, serialized by Gson under the snake_case names in its
 * annotations. The constructor reads User.getCurrentUser once and fills the user id, agent id and
 * agent type; with no current user all three stay null. Trade type and property id live in this
 * class's own fields. The filter list comes from CalmemexModel through getFilters.
 */
package com.calmemex.android.api.calmemex;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.FilterModel;
import com.calmemex.android.database.User;


import java.util.List;

public class CalmemexCreateRequestModel extends CalmemexModel
{

  @SerializedName("agent_id")
  private String agentId;
  @SerializedName("agent_type")
  public Integer agentType;

  /**
   * An int, so 0 is sent when setPropertyId is never called.
   */
  @SerializedName("property_id")
  private int propertyId;

  @SerializedName("shelf_id")
  private String shelvesId;
  /**
   * Written only by the overriding setTradeType below.
   */
  @SerializedName("trade_id")
  private int tradeType;

  @SerializedName("user_id")
  private String userId;

  public CalmemexCreateRequestModel()
  {
    User user = User.getCurrentUser();
    if (user != null)
    {
      this.userId = user.getRootServerId();
      this.agentId = user.getAgentServerId();
      // top-level users are sent without an agent type
      this.agentType = user.isTopLevel() ? null : Integer.valueOf(user.userType.getValue());
    }
  }

  public static CalmemexCreateRequestModel getInstance()
  {
    return new CalmemexCreateRequestModel();
  }

  /**
   * Only delegates to CalmemexModel.
   */
  @Override
  public List<FilterModel> getFilters()
  {
    return super.getFilters();
  }

  public void setPropertyId(int propertyId) {
    this.propertyId = propertyId;
  }

  public CalmemexCreateRequestModel setShelvesId(String shelvesId)
  {
    this.shelvesId = shelvesId;
    return this;
  }

  /**
   * Does not call super, so any work CalmemexModel's own setTradeType does is skipped. Its return
   * type is CalmemexModel, so calls chained after it lose the subclass setters.
   */
  @Override
  public CalmemexModel setTradeType(int tradeType)
  {
    this.tradeType = tradeType;
    return this;
  }

  /**
   * Replaces the id the constructor took from the current user.
   */
  public CalmemexCreateRequestModel setUserId(String userId)
  {
    this.userId = userId;
    return this;
  }
}
