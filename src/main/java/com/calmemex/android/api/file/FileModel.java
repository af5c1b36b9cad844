/*
 * Maps one real-estate file as the server sends it and turns it into a File database entity.
 * toRealEstateFile reuses the stored entity with the same server id or creates one, clears its
 * fields and copies the plain values. It then resolves server-id references (contacts, users,
 * districts, hashtags, pins) with one database lookup each, and passes the grouped sections to the
 * code, info, meter, price, status and tenant models. toRealEstateFileWithoutCheck does the same
 * mapping into a fresh entity, but resolves references through maps the caller supplies instead of
 * per-item lookups.
 */
package com.calmemex.android.api.file;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.Date;
import com.calmemex.android.api.model.LocationModel;
import com.calmemex.android.database.Contact;
import com.calmemex.android.database.District;
import com.calmemex.android.database.File;
import com.calmemex.android.database.FilePin;
import com.calmemex.android.database.HashTag;
import com.calmemex.android.database.Location;
import com.calmemex.android.database.User;
import com.calmemex.android.enums.UserType;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FileModel {

    /**
     * Local database id, applied to the entity only when set; serverId ("_id") is the key used to
     * find an existing entity.
     */
    private Long id;
    @SerializedName("type")
    private int propertyType;
    @SerializedName("trade_ref")
    private int tradeType;
    @SerializedName("_id")
    private String serverId;
    /**
     * These four hold server ids, not entities; the converters resolve them to contacts and users.
     */
    @SerializedName("user_ref")
    private String user;
    @SerializedName("agent_ref")
    private String agent;
    @SerializedName("customer_ref")
    private String customer;
    private String guard;
    @SerializedName("dates")
    private Date date;
    @SerializedName("district")
    private List<String> district;
    @SerializedName("hashtag")
    private List<String> hashTags;
    private FileCodeModel code;
    private FileInfoModel info;
    private FileMeterModel meter;
    private FilePriceModel price;
    private LocationModel map;
    private FileStatusModel status;
    private FileTenantModel tenant;

    /**
     * Each list holds the ids of the options that are switched on in one section; addToggles
     * writes them under a section named after the field, with heatCool using "heat_cool".
     */
    private List<Integer> condition;
    private List<Integer> coverage;
    private List<Integer> direction;
    private List<Integer> facilities;
    private List<Integer> frontage;
    @SerializedName("heat_cool")
    private List<Integer> heatCool;
    private List<Integer> joints;
    private List<Integer> kitchen;
    private List<Integer> location;
    private List<Integer> parking;
    private List<Integer> points;
    private List<Integer> progress;
    private List<Integer> roof;
    private List<Integer> skeleton;
    private List<Integer> terrain;
    private List<Integer> trait;
    private List<Integer> wall;
    private List<Integer> wc;

    @SerializedName("tag_file")
    private List<FileTagModel> tags;
    @SerializedName("media_links")
    private List<String> media;
    private List<String> pins;

    @SerializedName("die")
    private boolean deleted;
    /**
     * draft defaults to false and both converters copy it onto the entity.
     */
    private boolean synced = true;
    private boolean draft = false;

    public FileCodeModel getCode() {
        return this.code;
    }

    public String getCustomer() {
        return this.customer;
    }

    public List<String> getDistrict() {
        return this.district;
    }

    public String getGuard() {
        return this.guard;
    }

    public List<String> getHashTags() {
        return this.hashTags;
    }

    public int getPropertyType() {
        return this.propertyType;
    }

    public String getServerId() {
        return this.serverId;
    }

    public FileStatusModel getStatus() {
        return this.status;
    }

    public boolean isDeleted() {
        return this.deleted;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public void setCode(FileCodeModel code) {
        this.code = code;
    }

    public void setCondition(List<Integer> condition) {
        this.condition = condition;
    }

    public void setCoverage(List<Integer> coverage) {
        this.coverage = coverage;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setDirection(List<Integer> direction) {
        this.direction = direction;
    }

    public void setDistrict(List<String> district) {
        this.district = district;
    }

    public void setDraft(boolean draft) {
        this.draft = draft;
    }

    public void setFacilities(List<Integer> facilities) {
        this.facilities = facilities;
    }

    public void setFrontage(List<Integer> frontage) {
        this.frontage = frontage;
    }

    public void setGuard(String guard) {
        this.guard = guard;
    }

    public void setHashTags(List<String> hashTags) {
        this.hashTags = hashTags;
    }

    public void setHeatCool(List<Integer> heatCool) {
        this.heatCool = heatCool;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInfo(FileInfoModel info) {
        this.info = info;
    }

    public void setJoints(List<Integer> joints) {
        this.joints = joints;
    }

    public void setKitchen(List<Integer> kitchen) {
        this.kitchen = kitchen;
    }

    public void setLocation(List<Integer> location) {
        this.location = location;
    }

    public void setMap(LocationModel map) {
        this.map = map;
    }

    public void setMedia(List<String> media) {
        this.media = media;
    }

    public void setMeter(FileMeterModel meter) {
        this.meter = meter;
    }

    public void setParking(List<Integer> parking) {
        this.parking = parking;
    }

    public void setPoints(List<Integer> points) {
        this.points = points;
    }

    public void setPrice(FilePriceModel price) {
        this.price = price;
    }

    public void setProgress(List<Integer> progress) {
        this.progress = progress;
    }

    public void setRoof(List<Integer> roof) {
        this.roof = roof;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setSkeleton(List<Integer> skeleton) {
        this.skeleton = skeleton;
    }

    public void setStatus(FileStatusModel status) {
        this.status = status;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public void setTags(List<FileTagModel> tags) {
        this.tags = tags;
    }

    public void setTenant(FileTenantModel tenant) {
        this.tenant = tenant;
    }

    public void setTerrain(List<Integer> terrain) {
        this.terrain = terrain;
    }

    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
    }

    public void setTrait(List<Integer> trait) {
        this.trait = trait;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setWall(List<Integer> wall) {
        this.wall = wall;
    }

    public void setWc(List<Integer> wc) {
        this.wc = wc;
    }

    /**
     * A null list writes nothing; each id is written as its decimal string, e.g. toggles [3, 7]
     * with section "roof" call setToggle("3", "roof") and then setToggle("7", "roof").
     */
    private void addToggles(File file, List<Integer> toggles, String section) {
        if (toggles != null)
            for (Integer toggle : toggles)
                file.setToggle(String.valueOf(toggle), section);
    }

    /**
     * Every reference is resolved through its own database lookup, so this suits converting single
     * files.
     */
    public File toRealEstateFile() {

        // Reusing the stored row keeps a repeated sync from creating a second entity for the same
        // server id.
        File file = File.findByServerId(serverId);

        if (file == null) {
            file = new File();
        }

        file.serverId = serverId;
        file.propertyType = propertyType;
        // A reused entity keeps its own id unless this model carries one.
        if (id != null)
            file.id = id;
        file.tradeType = tradeType;
        file.seen = true;
        file.draft = draft;
        // Runs after the plain values are copied and before every section, relation and toggle
        // below is written, so those are filled only from this model.
        file.clearFields();

        if (status != null)
            status.addAttributes(file);

        // The customer contact must already exist locally, since its name and mobile are read
        // straight from the lookup result.
        if (customer != null) {
            Contact customerContact = Contact.findByServerId(customer);
            file.customer.setTarget(customerContact);
            file.customerName = customerContact.fullName;
            file.customerMobile = customerContact.mobile;
        }

        // The lookup result is set as the guard target without a null check.
        if (guard != null) {
            Contact guardContact = Contact.findByServerId(guard);
            file.guard.setTarget(guardContact);
        }

        // The owner is always the current user's root user here, whatever server id the user field
        // holds, so a current user must be signed in.
        file.user.setTarget(User.getCurrentUser().getRootUser());

        // An agent id that is not found locally leaves the entity's earlier agent unchanged; only
        // a missing agent id clears it.
        if (agent != null) {
            User agentUser = User.findByServerIdAndType(agent, UserType.AGENT);
            if (agentUser != null)
                file.agent.setTarget(agentUser);
        } else
            file.agent.setTarget(null);

        // The register date becomes file.date and the create date becomes editDate.
        if (date != null) {
            file.date = date.getRegister();
            file.editDate = date.getCreate();
        }

        // Replaces the district list as a whole; ids with no local district are dropped, so
        // all-unknown ids give an empty list.
        if (district != null) {
            ArrayList<District> districts = new ArrayList<>();
            for (String serverId : district) {
                District d = District.findByServerId(serverId);
                if (d != null) districts.add(d);
            }
            file.setDistricts(districts);
        }

        // Adds to the entity's existing hashTags collection; unknown ids are skipped.
        if (hashTags != null)
            for (String serverId : hashTags) {
                HashTag hashTag = HashTag.findByServerId(serverId);
                if (hashTag != null)
                    file.hashTags.add(hashTag);
            }

        if (code != null)
            code.addAttributes(file);

        if (info != null)
            info.addAttributes(file);

        if (meter != null)
            meter.addAttributes(file);

        if (price != null)
            price.addAttributes(file);

        if (tenant != null)
            tenant.addAttributes(file);

        // Tags are not stored on the entity; each tag records itself against this file's server id
        // and property type.
        if (tags != null)
            for (FileTagModel tag : tags)
                tag.addTag(serverId, propertyType);

        // Builds a new Location from the map data on every conversion.
        if (map != null) {
            Location location = map.toLocation();
            file.location.setTarget(location);
        }

        addToggles(file, condition, "condition");
        addToggles(file, coverage, "coverage");
        addToggles(file, direction, "direction");
        addToggles(file, facilities, "facilities");
        addToggles(file, frontage, "frontage");
        addToggles(file, heatCool, "heat_cool");
        addToggles(file, joints, "joints");
        addToggles(file, kitchen, "kitchen");
        addToggles(file, location, "location");
        addToggles(file, parking, "parking");
        addToggles(file, points, "points");
        addToggles(file, progress, "progress");
        addToggles(file, roof, "roof");
        addToggles(file, skeleton, "skeleton");
        addToggles(file, terrain, "terrain");
        addToggles(file, trait, "trait");
        addToggles(file, wall, "wall");
        addToggles(file, wc, "wc");

        if (media != null)
            file.documents.addAll(media);

        // Only pin ids that resolve to a local agent mark the file as pinned for that user; the
        // others are skipped.
        if (pins != null)
            for (String pin : pins) {
                User pinUser = User.findByServerIdAndType(pin, UserType.AGENT);
                if (pinUser != null)
                    file.setPinned(true, pinUser);
            }

        return file;

    }

    /**
     * Always builds a new entity with no lookup by server id, so no clearFields call is made. The
     * maps are keyed by server id: usersMap gives local user ids, and the others give the entities
     * themselves. Ids missing from a map are skipped, but a null map throws when the matching
     * field is set. The agent parameter is meant to be the owner and is used only when it matches
     * the user field or that field is null.
     */
    public File toRealEstateFileWithoutCheck(User agent,
                                             HashMap<String, Long> usersMap,
                                             HashMap<String, HashTag> hashTagsMap,
                                             HashMap<String, District> districtMap,
                                             HashMap<String, Contact> contactsMap) {

        File file = new File();

        file.serverId = serverId;
        file.propertyType = propertyType;
        if (id != null)
            file.id = id;
        file.tradeType = tradeType;
        file.seen = true;
        file.draft = draft;

        if (status != null)
            status.addAttributes(file);

        // A customer missing from contactsMap is skipped rather than failing.
        if (customer != null) {
            Contact contact = contactsMap.get(customer);
            if (contact != null) {
                file.customer.setTarget(contact);
                file.customerName = contact.fullName;
                file.customerMobile = contact.mobile;
            }
        }

        if (guard != null) {
            Contact contact = contactsMap.get(guard);
            if (contact != null) {
                file.guard.setTarget(contact);
            }
        }

        // Use the given user when it matches the file's owner, otherwise look the owner up
        if (agent != null && (agent.serverId.equals(user) || user == null)) {
            file.user.setTarget(agent);
        } else {
            // Reached when no user is passed in or it belongs to someone else, e.g. a given user
            // with serverId "a" and a user field "b" looks up "b". The parameter is overwritten
            // with the result, and the owner stays unset when none is found.
            agent = User.findByServerIdAndType(user, UserType.USER);
            if (agent != null) {
                file.user.setTarget(agent);
            }
        }

        // this.agent is the field's server id, not the parameter. The relation is set by local id
        // from usersMap, so the user entity is never loaded.
        if (this.agent != null) {
            Long targetId = usersMap.get(this.agent);
            if (targetId != null)
                file.agent.setTargetId(targetId);
        } else
            file.agent.setTarget(null);

        if (date != null) {
            file.date = date.getRegister();
            file.editDate = date.getCreate();
        }

        if (district != null) {
            ArrayList<District> districts = new ArrayList<>();
            for (String serverId : district) {
                District d = districtMap.get(serverId);
                if (d != null) districts.add(d);
            }
            file.setDistricts(districts);
        }

        if (hashTags != null)
            for (String serverId : hashTags) {
                HashTag hashTag = hashTagsMap.get(serverId);
                if (hashTag != null)
                    file.hashTags.add(hashTag);
            }

        if (code != null)
            code.addAttributes(file);

        if (info != null)
            info.addAttributes(file);

        if (meter != null)
            meter.addAttributes(file);

        if (price != null)
            price.addAttributes(file);

        if (tenant != null)
            tenant.addAttributes(file);

        if (tags != null)
            for (FileTagModel tag : tags)
                tag.addTag(serverId, propertyType);

        if (map != null) {
            Location location = map.toLocation();
            file.location.setTarget(location);
        }

        addToggles(file, condition, "condition");
        addToggles(file, coverage, "coverage");
        addToggles(file, direction, "direction");
        addToggles(file, facilities, "facilities");
        addToggles(file, frontage, "frontage");
        addToggles(file, heatCool, "heat_cool");
        addToggles(file, joints, "joints");
        addToggles(file, kitchen, "kitchen");
        addToggles(file, location, "location");
        addToggles(file, parking, "parking");
        addToggles(file, points, "points");
        addToggles(file, progress, "progress");
        addToggles(file, roof, "roof");
        addToggles(file, skeleton, "skeleton");
        addToggles(file, terrain, "terrain");
        addToggles(file, trait, "trait");
        addToggles(file, wall, "wall");
        addToggles(file, wc, "wc");

        if (media != null)
            file.documents.addAll(media);

        if (pins != null)
            for (String pin : pins) {
                // Pins are built directly as FilePin rows carrying the mapped user id and a link
                // back to this file, instead of going through setPinned with a loaded user.
                Long targetId = usersMap.get(pin);
                if (targetId != null) {
                    FilePin filePin = new FilePin();
                    filePin.userId = targetId;
                    filePin.file.setTarget(file);
                    file.pin.add(filePin);
                }
            }

        return file;

    }

}
