package com.calmemex.android.api.shelves;

import com.calmemex.android.database.Calmemex;
import com.calmemex.android.database.CalmemexPosition;
import com.calmemex.android.database.Shelves;
import com.calmemex.android.database.User;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import md.BaseEntity;

/** A shelf as the server sends it (initial sync, shelf events): its calmemex lists by server id. */
public class ShelvesModel {

    @SerializedName("_id")
    private String serverId;

    private String title;

    private int type;

    @SerializedName("color")
    private int bannerColor;

    private List<String> access;

    @SerializedName("calmemex")
    private List<String> zoonckans;

    @SerializedName("user_ref")
    private String userId;

    @SerializedName("die")
    private boolean deleted;

    public String getServerId() {
        return serverId;
    }

    public boolean isDeleted() {
        return deleted;
    }

    /**
     * Stores the shelf under the current root user, over the local one with the same server id; lists
     * new to the shelf get positions after its last one, in the server's order, and lists taken off it
     * lose theirs (findLocal).
     */
    public Shelves toShelves() {
        Shelves shelves = fill(findLocal());
        shelves.user.setTarget(User.getCurrentUser().getRootUser());
        for (String id : zoonckans != null ? zoonckans : new ArrayList<String>()) {
            Calmemex calmemex = Calmemex.findByServerId(id);
            if (calmemex != null) shelves.zoonckans.add(calmemex);
        }
        shelves.save();
        for (Calmemex calmemex : shelves.zoonckans)
            if (CalmemexPosition.findByCalmemexAndShelves(calmemex.id, shelves.id) == null)
                new CalmemexPosition(0, CalmemexPosition.getLastPosition(shelves.id) + 1, shelves.id, calmemex.id).put();
        return shelves;
    }

    /** The shelf for a first sync, not saved: owner and lists come from the maps of the rows stored so far. */
    public Shelves toInitialShelves(HashMap<String, Long> userMap, HashMap<String, Calmemex> calmemexMap) {
        Shelves shelves = fill(new Shelves());
        Long user = userMap.get(userId);
        if (user != null) shelves.user.setTargetId(user);
        for (String id : zoonckans != null ? zoonckans : new ArrayList<String>()) {
            Calmemex calmemex = calmemexMap.get(id);
            if (calmemex != null) shelves.zoonckans.add(calmemex);
        }
        return shelves;
    }

    private Shelves findLocal() {
        for (Shelves shelves : BaseEntity.findAll(Shelves.class))
            if (serverId != null && serverId.equals(shelves.serverId)) {
                // a list no longer on the shelf leaves it with its position
                for (Calmemex calmemex : new ArrayList<>(shelves.zoonckans))
                    if (zoonckans == null || !zoonckans.contains(calmemex.serverId)) calmemex.removeFromShelf(shelves);
                shelves.zoonckans.clear();
                return shelves;
            }
        return new Shelves();
    }

    private Shelves fill(Shelves shelves) {
        shelves.serverId = serverId;
        shelves.title = title;
        shelves.type = type;
        shelves.bannerColor = bannerColor;
        shelves.access = access != null ? new ArrayList<>(access) : new ArrayList<>();
        return shelves;
    }
}
