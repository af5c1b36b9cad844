/*
 * Request body for calmemex_edit and calmemex_select: a calmemex id plus an optional colour and
 * name, set through chained setters that return this.
 */
package com.calmemex.android.api.calmemex;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.BaseRequestModel;


public class CalmemexEditRequestModel extends BaseRequestModel
{

  /**
   * Integer, so it stays null when setColor is never called, as in selectCalmemex.
   */
  private Integer color;
  /**
   * Null unless setName is called; selectCalmemex never sets it.
   */
  private String name;
  @SerializedName("calmemex_id")
  private String calmemexId;

  public static CalmemexEditRequestModel getInstance()
  {
    return new CalmemexEditRequestModel();
  }

  /**
   * The int is boxed on assignment, so after this call color is never null.
   */
  public CalmemexEditRequestModel setColor(int color)
  {
    this.color = color;
    return this;
  }

  public CalmemexEditRequestModel setName(String name)
  {
    this.name = name;
    return this;
  }

  public CalmemexEditRequestModel setCalmemexId(String calmemexId)
  {
    this.calmemexId = calmemexId;
    return this;
  }
}
