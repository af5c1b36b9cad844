package com.calmemex.android.api.calmemex;

import com.calmemex.android.api.model.BaseResponseModel;

/**
 * CalmemexAccessResponseModel's payload is typed as the access request model, matching what
 * changeCalmemexAccess passes as payload.
 */
public class CalmemexAccessResponseModel extends BaseResponseModel
{

  private CalmemexAccessRequestModel payload;

  private Content content;

  public Content getContent()
  {
    return content;
  }

  public CalmemexAccessRequestModel getPayload()
  {
    return payload;
  }

  public static class Content
  {
    public boolean isEdited()
    {
      return true;
    }
  }
}
