/*
 * Gson-mapped file record in which user_ref and agent_ref arrive as plain server ids instead of
 * account objects. Its single conversion, toRealEstateFile, finds the stored File by serverId or
 * local id or creates one, marks it seen and clears it. It then resolves owner and agent by id
 * against stored users and lets the nested models add attributes and links. Toggles, media links
 * and pins are added last. Setters only store values and every lookup happens during conversion,
 * so the order of setter calls does not affect the result.
 */
package com.calmemex.android.api.file;

import com.google.gson.annotations.SerializedName;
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

@SuppressWarnings("unused")
public class FileModelCopy {
    /**
     * Agent server id, resolved to an AGENT user only inside toRealEstateFile.
     */
    @SerializedName(value = "agent_ref")
    private String agent;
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
     * Stays false when the JSON omits draft, because the field initializer runs in the no-argument
     * constructor.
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
     * Primitive, so a missing type reads as 0; it is copied onto the entity and passed to every
     * tag.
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
    /**
     * Owner server id, resolved to a USER account inside toRealEstateFile.
     */
    @SerializedName(value = "user_ref")
    private String user;
    private List<Integer> wall;
    private List<Integer> wc;

    /**
     * A null list is skipped; each value becomes a string toggle under type, e.g. wc [1, 4] gives
     * two setToggle calls.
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

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public void setCode(FileCodeModel code) {
        this.code = code;
    }

    public void setCustomer(ContactModel customer) {
        this.customer = customer;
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

    public void setMedia(List media) {
        this.media = media;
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

    public void setUser(String user) {
        this.user = user;
    }

    /**
     * Unlike the complete model, this conversion always sets seen and resolves owner and agent
     * directly from their server ids.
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
        file.seen = true;
        file.serverId = serverId;
        file.propertyType = propertyType;
        file.tradeType = tradeType;
        file.draft = draft;
        // clearFields runs on every conversion, fresh entities included, before any nested model
        // adds attributes.
        file.clearFields();
        if (status != null) {
            status.addAttributes(file);
        }
        if (user != null) {
            // The lookup result is used as is, so an unknown user id sets the owner link to null.
            User user = User.findByServerIdAndType(this.user, UserType.USER);
            file.user.setTarget(user);
        }
        User a = null;
        if (agent != null) {
            // a stays null when agent is null or unknown, and the agent link is overwritten with
            // it either way.
            a = User.findByServerIdAndType(agent, UserType.AGENT);
        }
        file.agent.setTarget(a);
        if (customer != null) {
            Contact c = customer.toContact();
            file.customer.setTarget(c);
            // Name and mobile are also copied onto the file next to the customer link.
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
                    // A district with id 0 is stored first so the list links to a persisted row;
                    // null results are dropped.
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
                // The owner is set before resolveExisting, so that call sees the file's user.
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
            for (String s : pins) {
                // Each pin is an agent server id; unknown ids are skipped and each match pins the
                // file for that agent.
                User pinUser = User.findByServerIdAndType(s, UserType.AGENT);
                if (pinUser != null) {
                    file.setPinned(true, pinUser);
                }
            }
        }
        return file;
    }
}
