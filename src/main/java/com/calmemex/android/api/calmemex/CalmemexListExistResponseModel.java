/*
 * Turns the received list into local Calmemex rows. Each item is converted, given a fixed
 * descending _id ordering, saved in one batch with BaseEntity.save, and returned paired with its
 * access list. A null or empty list gives an empty result and no save. Each call converts and
 * saves again.
 */
package com.calmemex.android.api.calmemex;

import com.calmemex.android.database.Calmemex;

import java.util.ArrayList;
import java.util.List;

import md.BaseEntity;

public class CalmemexListExistResponseModel
{

  private List<CalmemexModel> list;

  /**
   * The local variable list shadows the field; this.list holds the received data.
   */
  public List<Data> getList()
  {
    List<Data> list = new ArrayList<Data>();
    if (this.list != null && this.list.size() > 0)
    {
      List<Calmemex> zoonckans = new ArrayList<Calmemex>();
      for (CalmemexModel object : this.list)
      {
        Data data = new Data();
        data.calmemex = object.toCalmemex();
        // Always overrides any ordering that came from toCalmemex, unlike
        // CalmemexListResponseModel, which only fills it when orderField is null.
        data.calmemex.orderField = "_id";
        data.calmemex.orderType = "desc";
        zoonckans.add(data.calmemex);
        data.access = object.getAccess();
        list.add(data);
      }
      BaseEntity.save(Calmemex.class, zoonckans);
    }
    return list;
  }

  /**
   * Pairs one saved Calmemex with the access strings received for it. Its fields are set only
   * inside getList.
   */
  public static class Data
  {
    private List<String> access;
    private Calmemex calmemex;

    public List<String> getAccess()
    {
      return access;
    }

    public Calmemex getCalmemex()
    {
      return calmemex;
    }
  }
}
