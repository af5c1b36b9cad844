package com.calmemex.android.api.calmemex;

import com.calmemex.android.database.Calmemex;

import java.util.ArrayList;
import java.util.List;

import md.BaseEntity;

public class CalmemexAllResponseModel
{

  private List<CalmemexModel> list;

  /**
   * The list must be set; a null list throws NullPointerException. Every call builds new Calmemex
   * objects and passes them to a_2.i.
   */
  public List<Calmemex> getList()
  {
    List<Calmemex> l = new ArrayList<Calmemex>();
    for (CalmemexModel mapping : list)
      l.add(mapping.toCalmemex());
    BaseEntity.save(Calmemex.class, l);
    return l;
  }

  public CalmemexAllResponseModel setList(List<CalmemexModel> list)
  {
    this.list = list;
    return this;
  }
}
