/*
 * Reply to calmemex_list, grouped by shelf. Data.getZoonckans converts and saves the received
 * items, then deletes stored items and their position rows that are no longer listed. It appends
 * new items after the last stored position, then renumbers positions from 0. Items are matched by
 * serverId throughout. The shelf is looked up by its server id, so it must already exist locally.
 */
package com.calmemex.android.api.calmemex;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.database.Shelves;
import com.calmemex.android.database.Calmemex;
import com.calmemex.android.database.CalmemexPosition;


import java.util.ArrayList;
import java.util.List;

import md.BaseEntity;

public class CalmemexListResponseModel
{

  private List<Data> list;

  public List<Data> getList()
  {
    return list;
  }

  public CalmemexListResponseModel setList(List<Data> list)
  {
    this.list = list;
    return this;
  }

  public static class Data
  {
    @SerializedName("_id")
    private String shelvesServerId;

    private List<CalmemexModel> calmemex;

    /**
     * Adds received items whose serverId is not yet on the shelf, storing each item and a new
     * position row for it.
     */
    private void addNewZoonckans(List<Calmemex> Zoonckans, Shelves shelves)
    {
      List<Calmemex> addedZoonckans = new ArrayList<Calmemex>();
      int lastPosition = CalmemexPosition.getLastPosition(shelves.id);
      for (Calmemex Calmemex : Zoonckans)
      {
        boolean found = false;
        // By now findRemovedZoonckans has cut shelves.zoonckans down to the items that remain.
        for (Calmemex existing : shelves.zoonckans)
        {
          if (Calmemex.serverId.equals(existing.serverId))
          {
            found = true;
            break;
          }
        }
        if (!found)
        {
          CalmemexPosition CalmemexPosition = new CalmemexPosition();
          CalmemexPosition.shelvesId = shelves.id;
          CalmemexPosition.shelves.setTarget(shelves);
          CalmemexPosition.calmemexId = Calmemex.id;
          CalmemexPosition.calmemex.setTarget(Calmemex);
          // New positions continue from the last stored one. With lastPosition 4 and two new items
          // they get 5 and 6, before setRightPositions renumbers them.
          CalmemexPosition.position = lastPosition + addedZoonckans.size() + 1;
          Calmemex.put();
          CalmemexPosition.put();
          addedZoonckans.add(Calmemex);
        }
      }
      // Appended after the loop, so the inner search compares only with items that were on the
      // shelf before this pass.
      shelves.zoonckans.addAll(addedZoonckans);
    }

    /**
     * Keeps shelf items whose serverId is in the received list. For every other item it removes
     * that item's position rows and then the item itself.
     */
    private void findRemovedZoonckans(List<Calmemex> Zoonckans, Shelves shelves)
    {
      List<Calmemex> zoonckansToRemain = new ArrayList<Calmemex>();
      for (Calmemex calmemex : shelves.zoonckans)
      {
        boolean found = false;
        for (Calmemex received : Zoonckans)
        {
          if (calmemex.serverId.equals(received.serverId))
          {
            found = true;
            break;
          }
        }
        if (!found)
        {
          CalmemexPosition.removeByCalmemex(calmemex.id);
          calmemex.remove();
        }
        else
          zoonckansToRemain.add(calmemex);
      }
      // The list is rebuilt here rather than changed while the loop iterates over
      // shelves.zoonckans, which would throw ConcurrentModificationException.
      shelves.zoonckans.clear();
      shelves.zoonckans.addAll(zoonckansToRemain);
    }

    /**
     * Renumbers from 0 in the order listAccessibleForUser returns and writes only rows whose
     * position changed. Rows at 5, 6, 1 become 0, 1, 2 and all three are saved; rows already at 0,
     * 1, 2 save none.
     */
    private void setRightPositions(Shelves shelves)
    {
      List<Calmemex> Zoonckans = Calmemex.listAccessibleForUser(shelves.id);
      int i = 0;
      for (Calmemex calmemex : Zoonckans)
      {
        CalmemexPosition calmemexPosition = CalmemexPosition.
            findByCalmemexAndShelves(calmemex.id, shelves.id);
        if (calmemexPosition.position != i)
        {
          calmemexPosition.position = i;
          calmemexPosition.put();
        }
        ++i;
      }
    }

    // Syncs the locally stored shelf contents with the list received from the server
    public List<Calmemex> getZoonckans()
    {
      Shelves shelves = Shelves.findByServerId(shelvesServerId);
      // With no calmemex list, nothing is synced and only the locally stored list is returned.
      if (calmemex != null)
      {
        List<Calmemex> zoonckans = new ArrayList<Calmemex>();
        for (CalmemexModel mapping : calmemex)
        {
          Calmemex calmemex = mapping.toCalmemex();
          // An ordering received from the server is kept; orderType is filled only together with a
          // missing orderField.
          if (calmemex.orderField == null)
          {
            calmemex.orderField = "_id";
            calmemex.orderType = "desc";
          }
          zoonckans.add(calmemex);
        }
        BaseEntity.save(Calmemex.class, zoonckans);
        // Removal runs before adding, so addNewZoonckans compares only with surviving items.
        // Renumbering comes last so it sees both changes.
        findRemovedZoonckans(zoonckans, shelves);
        addNewZoonckans(zoonckans, shelves);
        setRightPositions(shelves);
        // Stores the rebuilt zoonckans list of the shelf.
        shelves.put();
      }
      // Read back from storage, so the result reflects the sync just done rather than the received
      // order.
      return Calmemex.listAccessibleForUser(shelves.id);
    }

    public Data setShelvesServerId(String shelvesServerId)
    {
      this.shelvesServerId = shelvesServerId;
      return this;
    }

    public Data setCalmemex(List<CalmemexModel> calmemex)
    {
      this.calmemex = calmemex;
      return this;
    }
  }
}
