/*
 * Reply to shelf_calmemex: a content object with an edit flag and a list of calmemex models read
 * from the zoonckans key.
 */
package com.calmemex.android.api.calmemex;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.BaseResponseModel;


import java.util.List;

/**
 * Response type for the shelf_calmemex event sent by CalmemexController.manageShelvesZoonckans.
 */
public class CalmemexManageResponseModel extends BaseResponseModel
{

  private Content content;

  public Content getContent()
  {
    return content;
  }

  public static class Content
  {
    @SerializedName("edit")
    private boolean edited;

    /**
     * Unlike the other list responses, nothing in this class converts or saves these models.
     */
    @SerializedName("zoonckans")
    private List<CalmemexModel> zoonckansToAdd;

    public List<CalmemexModel> getZoonckansToAdd()
    {
      return zoonckansToAdd;
    }

    public boolean isEdited()
    {
      return true;
    }
  }
}
