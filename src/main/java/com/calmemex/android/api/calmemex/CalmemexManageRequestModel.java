/*
 * Request body for shelf_calmemex: a shelf id, a list of CalmemexToAdd entries and a list of
 * calmemex ids to remove. The setters store the caller's lists as given and return this for
 * chaining. Any list left unset stays null.
 */
package com.calmemex.android.api.calmemex;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.BaseRequestModel;


import java.util.List;

/**
 * calmemexModels has no setter here, so this class never fills it.
 */
public class CalmemexManageRequestModel extends BaseRequestModel
{

  @SerializedName("shelf_id")
  private String shelvesId;
  @SerializedName("zoonckans")
  private List<CalmemexModel> calmemexModels;
  /**
   * Each entry nests a full create model under the calmemex key.
   */
  @SerializedName("calmemex_add")
  private List<CalmemexToAdd> zoonckansToAdd;
  /**
   * Plain id strings.
   */
  @SerializedName("calmemex_remove")
  private List<String> zoonckansToRemove;

  public static CalmemexManageRequestModel getInstance()
  {
    return new CalmemexManageRequestModel();
  }

  public String getShelvesId()
  {
    return shelvesId;
  }

  public List<CalmemexModel> getCalmemexModels()
  {
    return calmemexModels;
  }

  public List<CalmemexToAdd> getZoonckansToAdd()
  {
    return zoonckansToAdd;
  }

  public List<String> getZoonckansToRemove()
  {
    return zoonckansToRemove;
  }

  public CalmemexManageRequestModel setShelvesId(String shelvesId)
  {
    this.shelvesId = shelvesId;
    return this;
  }

  public CalmemexManageRequestModel setZoonckansToAdd(List<CalmemexToAdd> zoonckansToAdd)
  {
    this.zoonckansToAdd = zoonckansToAdd;
    return this;
  }

  public CalmemexManageRequestModel setZoonckansToRemove(List<String> zoonckansToRemove)
  {
    this.zoonckansToRemove = zoonckansToRemove;
    return this;
  }

  /**
   * One entry of zoonckansToAdd, pairing an id with full create data. If data comes from
   * CalmemexCreateRequestModel.getInstance, it captures the current user's ids when it is built.
   */
  public static class CalmemexToAdd
  {
    /**
     * Serialized with all of the create model's fields, including the user and agent fields its
     * constructor filled.
     */
    @SerializedName("calmemex")
    private CalmemexCreateRequestModel data;

    @SerializedName("calmemex_id")
    private String id;

    public static CalmemexToAdd getInstance()
    {
      return new CalmemexToAdd();
    }

    public CalmemexCreateRequestModel getData()
    {
      return data;
    }

    public String getId()
    {
      return id;
    }

    public CalmemexToAdd setData(CalmemexCreateRequestModel data)
    {
      this.data = data;
      return this;
    }

    public CalmemexToAdd setId(String id)
    {
      this.id = id;
      return this;
    }
  }
}
