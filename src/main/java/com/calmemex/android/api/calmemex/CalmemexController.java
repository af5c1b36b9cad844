/*
 * Builds a request model for each calmemex and shelf operation and hands it to the inherited emit
 * or emitWithPayload, each under its own event name and with the response model class the reply is
 * parsed into. emitWithPayload also passes a second object. That object is a BaseListPayloadModel
 * with the list position and id for edits, removals and shares, the request model itself for
 * access changes, or an empty Object where nothing else is needed. The controller keeps no state
 * of its own beyond what the Controller base receives from the activity.
 */
package com.calmemex.android.api.calmemex;

import android.app.Activity;

import com.calmemex.android.api.Controller;
import com.calmemex.android.api.model.BaseListPayloadModel;
import com.calmemex.android.api.model.FilterModel;
import com.calmemex.android.database.Calmemex;

import java.util.Arrays;
import java.util.List;

public class CalmemexController extends Controller
{

  public CalmemexController(Activity activity)
  {
    super(activity);
  }

  /**
   * The reply is parsed as CalmemexResponseModel, not as CalmemexAccessResponseModel.
   */
  public void changeCalmemexAccess(String calmemexId, List<String> agentAdd,
      List<String> agentRemove)
  {
    CalmemexAccessRequestModel model = CalmemexAccessRequestModel.getInstance()
        .setCalmemexId(calmemexId).setAgentAdd(agentAdd).setAgentRemove(agentRemove);
    // The same model instance is the request and the payload, which is why
    // CalmemexAccessResponseModel.getPayload is typed as CalmemexAccessRequestModel.
    emitWithPayload("calmemex_access", model,  model, CalmemexResponseModel.class);
  }

  /**
   * The model's constructor has already read the current user's ids before shelvesId is set.
   * Unlike edit and remove, no list position goes with this request.
   */
  public void createCalmemex(Calmemex calmemex, List<FilterModel> filters, String shelvesId)
  {
    CalmemexCreateRequestModel model = CalmemexCreateRequestModel.getInstance().setShelvesId(shelvesId);
    // CalmemexCreateRequestModel overrides setTradeType, so this writes its own tradeType field.
    // The property id comes from calmemex.propertyType. Both are set before fromCalmemex runs.
    model.setTradeType(calmemex.tradeType);
    model.setPropertyId(calmemex.propertyType);
    model.fromCalmemex(calmemex, filters);
    emitWithPayload("calmemex_create", model, new Object(), CalmemexResponseModel.class);
  }

  /**
   * position is put only into the payload BaseListPayloadModel, never into the request body.
   */
  public void editCalmemex(String calmemexId, int color, String calmemexName, int position)
  {
    // color is boxed here, so the edit request always carries a colour, unlike selectCalmemex.
    emitWithPayload("calmemex_edit", CalmemexEditRequestModel.getInstance().setCalmemexId(calmemexId).setColor(color).
        setName(calmemexName), BaseListPayloadModel.getInstance().setPosition(position).setId(calmemexId),
        CalmemexResponseModel.class);
  }

  /**
   * The value of zoonkanId is sent as the calmemex id. No shareTo list is set on the reused
   * CalmemexShareRequestModel.
   */
  public void getSharedAccounts(String zoonkanId)
  {
    emit("calmemex_account_share",  CalmemexShareRequestModel.getInstance().setCalmemexId(zoonkanId),
        CalmemexSharedAccountListReponseModel.class);
  }

  /**
   * The reply's Data.getZoonckans rewrites the stored shelf to match what the server lists.
   */
  public void getShelvesCalmemexList(String shelvesId)
  {
    CalmemexListRequestModel model = new CalmemexListRequestModel().setShelvesId(shelvesId);
    emit("calmemex_list", model, CalmemexListResponseModel.class);
  }

  /**
   * No shelf id is set, so shelf_id stays null. The reply's getList saves each item and pairs it
   * with its access list.
   */
  public void getUserCalmemexList()
  {
    emit("calmemex_list_exist", new CalmemexListRequestModel(), CalmemexListExistResponseModel.class);
  }

  public void getCalmemexList(String shelvesId)
  {
    // Same request type as getShelvesCalmemexList, but a different event and response model.
    emit("shelf_calmemex_all", new CalmemexListRequestModel().setShelvesId(shelvesId),
        CalmemexAllResponseModel.class);
  }

  /**
   * The caller builds the whole model, and an empty Object is passed as the payload.
   */
  public void manageShelvesZoonckans(CalmemexManageRequestModel model)
  {
    emitWithPayload("shelf_calmemex", model, new Object(), CalmemexManageResponseModel.class);
  }

  /**
   * The same calmemexId goes into both the request and the payload model.
   */
  public void removeCalmemex(String calmemexId, int position)
  {
    emitWithPayload("calmemex_remove", CalmemexRemoveRequestModel.getInstance().setCalmemexId(calmemexId),
        BaseListPayloadModel.getInstance().setPosition(position).setId(calmemexId), CalmemexResponseModel.class);
  }

  /**
   * Differs from removeCalmemex only by the shelf id in the request and by its response type.
   */
  public void removeCalmemexFromShelves(String shelvesId, String calmemexId, int position)
  {
    emitWithPayload("shelf_calmemex_remove", CalmemexRemoveRequestModel.getInstance().setCalmemexId(calmemexId).
        setShelvesId(shelvesId), BaseListPayloadModel.getInstance().setPosition(position).setId(calmemexId),
        CalmemexRemoveFromShelvesResponseModel.class);
  }

  /**
   * Only the id is set, so color and name stay null in the request.
   */
  public void selectCalmemex(String calmemexId)
  {
    emit("calmemex_select", new CalmemexEditRequestModel().setCalmemexId(calmemexId),
        CalmemexSelectResponseModel.class);
  }

  /**
   * Arrays.asList wraps userIds in a fixed-size list backed by the array, so later writes to
   * userIds show in the request. A null array throws NullPointerException here.
   */
  public void shareCalmemex(String calmemexId, int position, String[] userIds)
  {
    emitWithPayload("calmemex_share", CalmemexShareRequestModel.getInstance().setCalmemexId(calmemexId).
        setShareTo(Arrays.asList(userIds)), BaseListPayloadModel.getInstance().setPosition(position).setId(calmemexId),
        CalmemexShareResponseModel.class);
  }
}
