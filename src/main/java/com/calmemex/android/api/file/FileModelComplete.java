/*
 * Gson-mapped server record of a property file whose conversion methods write it into the local
 * File entity. toColleagueFile and toRealEstateFile each find the matching stored File or create
 * one and copy the scalar fields. They then hand the entity to the nested status, code, info,
 * meter, price and tenant models, which add their own attributes, and link districts, hashtags,
 * user and contacts. Toggle values and media links come last, plus pins in toRealEstateFile.
 * setAgent and setUser resolve a server id against locally stored users and keep the previous
 * value when no match exists.
 */
package com.calmemex.android.api.file;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.account.AccountModel;
import com.calmemex.android.api.contact.ContactModel;
import com.calmemex.android.api.district.DistrictModel;
import com.calmemex.android.api.model.Date;
import com.calmemex.android.api.model.LocationModel;
import com.calmemex.android.database.Contact;
import com.calmemex.android.database.District;
import com.calmemex.android.database.File;
import com.calmemex.android.database.HashTag;
import com.calmemex.android.database.Location;
import com.calmemex.android.database.User;
import com.calmemex.android.enums.UserType;

import md.BaseEntity;


import java.util.ArrayList;
import java.util.List;

/**
 * Most fields have no accessor and are filled only by Gson reflection, so the compiler sees them
 * as unused.
 */
@SuppressWarnings("unused")
public class FileModelComplete {
    @SerializedName(value = "agent_ref")
    private AccountModel agent;
    private FileCodeModel code;
    private List<Integer> condition;
    private List<Integer> coverage;
    @SerializedName(value = "customer_ref")
    private ContactModel customer;
    @SerializedName(value = "dates")
    private Date date;
    private List<Integer> direction;
    @SerializedName(value = "district")
    private List<DistrictModel> district;
    /**
     * Stays false when the JSON has no draft value, because Gson builds the object through the
     * no-argument constructor and the initializer runs.
     */
    private boolean draft = false;
    private List<Integer> facilities;
    private List<Integer> frontage;
    private ContactModel guard;
    @SerializedName(value = "hashtag")
    private List<HashTag> hashTags;
    @SerializedName(value = "heat_cool")
    private List<Integer> heatCool;
    private Long id;
    private FileInfoModel info;
    private List<Integer> joints;
    private List<Integer> kitchen;
    private List<Integer> location;
    private LocationModel map;
    @SerializedName(value = "media_links")
    private List<String> media;
    private FileMeterModel meter;
    private List<Integer> parking;
    private List<String> pins;
    private List<Integer> points;
    private FilePriceModel price;
    private List<Integer> progress;
    /**
     * Primitive, so a missing JSON type reads as 0; both conversions use it for the lookup and
     * copy it onto the entity.
     */
    @SerializedName(value = "type")
    private int propertyType;
    private List<Integer> roof;
    @SerializedName(value = "_id")
    private String serverId;
    private List<Integer> skeleton;
    private FileStatusModel status;
    @SerializedName(value = "tag_file")
    private List<FileTagModel> tags;
    private FileTenantModel tenant;
    private List<Integer> terrain;
    @SerializedName(value = "trade_ref")
    private int tradeType;
    private List<Integer> trait;
    @SerializedName(value = "user_ref")
    private AccountModel user;
    private List<Integer> wall;
    private List<Integer> wc;

    /**
     * A null list is skipped; otherwise each integer becomes a string toggle under the given type,
     * e.g. roof [3, 7] gives setToggle("3", "roof") and setToggle("7", "roof").
     */
    private void addToggles(File file, List<Integer> listToggle, String type) {
        if (listToggle != null) {
            for (Integer toggle : listToggle) {
                file.setToggle(String.valueOf(toggle), type);
            }
        }
    }

    public FileCodeModel getCode() {
        return code;
    }

    public ContactModel getCustomer() {
        return customer;
    }

    public Date getDate() {
        return date;
    }

    public List<DistrictModel> getDistrict() {
        return district;
    }

    public ContactModel getGuard() {
        return guard;
    }

    public List<HashTag> getHashTags() {
        return hashTags;
    }

    public FileInfoModel getInfo() {
        return info;
    }

    public List<String> getMedia() {
        return media;
    }

    public FileMeterModel getMeter() {
        return meter;
    }

    public FilePriceModel getPrice() {
        return price;
    }

    public String getServerId() {
        return serverId;
    }

    public int getTradeType() {
        return tradeType;
    }

    public AccountModel getUser() {
        return user;
    }

    /**
     * Looks up a locally stored AGENT by server id; when none is found the previous agent is kept,
     * not cleared. A match is converted to an AccountModel, which toRealEstateFile later turns
     * back into a User.
     */
    public void setAgent(String id) {
        User agent = User.findByServerIdAndType(id, UserType.AGENT);
        if (agent != null) {
            this.agent = AccountModel.getInstance().fromUser(agent);
        }
    }

    public void setCode(FileCodeModel code) {
        this.code = code;
    }

    public void setCustomer(ContactModel contact) {
        this.customer = contact;
    }

    public void setDistrict(List<DistrictModel> district) {
        this.district = district;
    }

    public void setDraft(boolean draft) {
        this.draft = draft;
    }

    public void setGuard(ContactModel guard) {
        this.guard = guard;
    }

    public void setHashTags(List<HashTag> hashTags) {
        this.hashTags = hashTags;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMedia(List<String> media) {
        this.media = media;
    }

    public void setPropertyType(int propertyType) {
        this.propertyType = propertyType;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setStatus(FileStatusModel status) {
        this.status = status;
    }

    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
    }

    /**
     * Same lookup as setAgent but for USER accounts; an unknown id leaves the field as it was.
     */
    public void setUser(String id) {
        User user = User.findByServerIdAndType(id, UserType.USER);
        if (user != null) {
            this.user = AccountModel.getInstance().fromUser(user);
        }
    }

    /**
     * Builds the entity for a file shared by a colleague. The given agent becomes the file owner
     * and the owner of every hashtag, while the agent, customer, guard, map and pins fields are
     * not read here.
     */
    public File toColleagueFile(User agent) {
        File file = null;
        // A null or empty serverId skips the lookup and always produces a new File; the lookup
        // also needs propertyType to match.
        if (serverId != null && serverId.length() > 0) {
            file = File.findByServerIdAndType(serverId, propertyType);
        }
        if (file == null) {
            file = new File();
        }
        file.serverId = serverId;
        file.propertyType = propertyType;
        // Colleague files are marked seen on every conversion.
        file.seen = true;
        file.tradeType = tradeType;
        file.draft = draft;
        // Fields are cleared only for an entity with a positive id, before the nested models add
        // theirs.
        if (file.id > 0) {
            file.clearFields();
        }
        if (status != null) {
            // Uses the colleague variant of the status mapping, unlike toRealEstateFile.
            status.addColleagueAttributes(file);
        }
        file.user.setTarget(agent);
        if (date != null) {
            file.date = date.getRegister();
            file.editDate = date.getCreate();
        }
        if (district != null) {
            // The district string is reset before setDistricts replaces the list.
            file.districtArray = "";
            ArrayList<District> list = new ArrayList<>();
            for (DistrictModel model : district) {
                District d = model.toDistrict(false);
                if (d != null) {
                    // A district with id 0 is stored first, so the list links to a persisted row;
                    // models that map to null are dropped.
                    if (d.id == 0) {
                        d.put();
                    }
                    list.add(d);
                }
            }
            file.setDistricts(list);
        }
        // Hashtags are emptied first so a repeated conversion does not keep the tags of the
        // earlier one.
        file.hashTags.clear();
        if (hashTags != null) {
            for (HashTag hashTag : hashTags) {
                // The owner is set before resolveExisting, so that call runs with the file's user
                // already attached.
                hashTag.user.setTarget(file.user.getTarget());
                hashTag.resolveExisting();
                file.hashTags.add(hashTag);
            }
        }
        if (code != null) {
            code.addAttributes(file);
        }
        if (info != null) {
            info.addAttributes(file);
        }
        if (meter != null) {
            meter.addAttributes(file);
        }
        if (price != null) {
            price.addAttributes(file);
        }
        if (tenant != null) {
            tenant.addAttributes(file);
        }
        if (tags != null) {
            for (FileTagModel model : tags) {
                // Tags are stored against the server id and property type, not attached to this
                // entity.
                model.addTag(serverId, propertyType);
            }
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
        // documents
        if (media != null) {
            // Media links are appended to the documents already on the entity.
            file.documents.addAll(media);
        }
        return file;
    }

    /**
     * Builds the entity for the account's own file. Unlike toColleagueFile it reads user, agent,
     * customer, guard, map and pins, always calls clearFields, and looks up by serverId alone.
     */
    public File toRealEstateFile() {
        File file = null;
        if (serverId != null && serverId.length() > 0) {
            file = File.findByServerId(serverId);
        }
        // A non-null id overrides the serverId lookup: if serverId finds a File but id finds none,
        // a new File is made.
        if (id != null) {
            file = BaseEntity.find(id, File.class);
        }
        if (file == null) {
            file = new File();
        }
        file.serverId = serverId;
        file.propertyType = propertyType;
        file.tradeType = tradeType;
        file.draft = draft;
        file.clearFields();
        if (status != null) {
            status.addAttributes(file);
        }
        User u = null;
        // A null user leaves the owner link untouched.
        if (user != null) {
            u = user.toUser(false);
            file.user.setTarget(u);
        }
        User a = null;
        if (agent != null) {
            // The owner is attached as parent before the agent is converted, so toUser sees it;
            // user may be null at this point.
            agent.setParent(user);
            a = agent.toUser(false);
        }
        // Set even when a is null, so the agent link is overwritten on each conversion.
        file.agent.setTarget(a);
        if (customer != null) {
            Contact c = customer.toContact();
            file.customer.setTarget(c);
            // Name and mobile are also copied onto the file itself next to the customer link.
            file.customerName = c.fullName;
            file.customerMobile = c.mobile;
        }
        if (guard != null) {
            file.guard.setTarget(guard.toContact());
        }
        if (date != null) {
            file.date = date.getRegister();
            file.editDate = date.getCreate();
        }
        if (district != null) {
            ArrayList<District> list = new ArrayList<>();
            for (DistrictModel model : district) {
                District d = model.toDistrict(false);
                if (d != null) {
                    if (d.id == 0) {
                        d.put();
                    }
                    list.add(d);
                }
            }
            file.setDistricts(list);
        }
        if (hashTags != null) {
            for (HashTag hashTag : hashTags) {
                hashTag.user.setTarget(file.user.getTarget());
                hashTag.resolveExisting();
                file.hashTags.add(hashTag);
            }
        }
        if (code != null) {
            code.addAttributes(file);
        }
        if (info != null) {
            info.addAttributes(file);
        }
        if (meter != null) {
            meter.addAttributes(file);
        }
        if (price != null) {
            price.addAttributes(file);
        }
        if (tenant != null) {
            tenant.addAttributes(file);
        }
        if (tags != null) {
            for (FileTagModel model : tags) {
                model.addTag(serverId, propertyType);
            }
        }
        if (map != null) {
            // The map field, not the location toggle list, supplies the linked Location.
            Location l = map.toLocation();
            file.location.setTarget(l);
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
        // documents
        if (media != null) {
            file.documents.addAll(media);
        }
        // pins
        if (pins != null) {
            // Each pin is an agent server id; ids with no local agent are skipped, and each match
            // pins the file for that agent.
            for (String s : pins) {
                User pinUser = User.findByServerIdAndType(s, UserType.AGENT);
                if (pinUser != null) {
                    file.setPinned(true, pinUser);
                }
            }
        }
        return file;
    }
}
