/*
 * Request body for calmemex_list, calmemex_list_exist and shelf_calmemex_all, carrying only an
 * optional shelf id.
 */
package com.calmemex.android.api.calmemex;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.BaseRequestModel;


public class CalmemexListRequestModel extends BaseRequestModel
{

  /**
   * Null unless set; getUserCalmemexList leaves it unset.
   */
  @SerializedName("shelf_id")
  private String shelvesId;

  public String getShelvesId()
  {
    return shelvesId;
  }

  /**
   * Returns this, so it can be chained straight after new.
   */
  public CalmemexListRequestModel setShelvesId(String shelvesId)
  {
    this.shelvesId = shelvesId;
    return this;
  }
}
