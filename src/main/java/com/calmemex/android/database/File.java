/*
 * Stores one property listing in an ObjectBox store, together with its related info, meter,
 * tenant, contact, pin, activity and hash tag records, which it reaches through ToOne and ToMany
 * relations. The same fields are read in three shapes. toAttributeMap gives raw values keyed
 * "group.field". getAttribute gives display strings from a cache it builds on first use, plus
 * boolean toggles. toJson nests both into one JSON object. setAttribute writes back through the
 * same group and field keys. The static buildFilterQuery turns FilterModel lists into one query,
 * which countMatches, findPage and getMatchCount share, and the other static finders look records
 * up by code, server id or owner.
 */
package com.calmemex.android.database;

import com.calmemex.android.activity.file.BaseFileActivity;
import com.calmemex.android.api.model.FilterModel;
import com.calmemex.android.api.model.FilterValueModel;
import com.calmemex.android.enums.DateType;
import com.calmemex.android.enums.FileMatchTagType;
import com.calmemex.android.enums.UserType;

import md.BaseEntity;
import be.DateFormatter;
import be.ExportState;
import util.FileCopier;
import be.UiUtils;

import id.Link;
import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.query.PropertyQueryCondition;
import io.objectbox.query.QueryBuilder;
import io.objectbox.query.QueryCondition;
import io.objectbox.Property;
import io.objectbox.relation.ToMany;
import io.objectbox.relation.ToOne;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Trade types run from 1 to 16. isSaleTrade covers 1-4 and 9-12, and isRentTrade covers 5-8 and
 * 13-16. Values above 8 count as secondary and map back to a primary type by subtracting 8. Any
 * code that branches on tradeType relies on this layout.
 */
@Entity
public class File extends BaseEntity {
    /**
     * Display-string cache keyed "group.field". The first non-numeric getAttribute call fills it
     * and later calls reuse it. Nothing in this class resets it, and being transient it is never
     * stored.
     */
    private transient HashMap<String, String> attrs;
    /**
     * Match count cache. It stays null until getMatchCount first runs a count, and is then
     * returned as is on later calls on this instance.
     */
    private transient Long matchCount = null;
    public transient BoxStore __boxStore;

    /**
     * Activities are deleted one by one in delete and by id in removeWithRelations.
     */
    @Link
    public ToMany<FileActivity> activities = new ToMany<>(this, File_.activities);

    /**
     * Read only by toJson, which does so only for sale trades, and by removeWithRelations.
     */
    public ToOne<Location> location = new ToOne<>(this, File_.location);

    /**
     * setAttribute creates the target on demand. save saves it before this record, and clearFields
     * deletes it and unlinks it.
     */
    @Link
    public ToOne<FileInfo> info = new ToOne<>(this, File_.info);

    /**
     * Same lifecycle as info: setAttribute creates it for meter keys other than area and home,
     * save stores it first, and clearFields deletes it.
     */
    public ToOne<FileMeter> meter = new ToOne<>(this, File_.meter);

    /**
     * Created by setAttribute for "tenant" keys, saved ahead of this record, and deleted in
     * clearFields.
     */
    public ToOne<FileTenant> tenant = new ToOne<>(this, File_.tenant);

    /**
     * Holds one FilePin per pinning user. isPinnedByMe and setPinned find the pin by comparing
     * userId, and the "status.pin" filter links through this relation.
     */
    @Link
    public ToMany<FilePin> pin = new ToMany<>(this, File_.pin);

    /**
     * Searched by the "hashtag_id" and "hashtag_ref" filters through a link query.
     */
    @Link
    public ToMany<HashTag> hashTags = new ToMany<>(this, File_.hashTags);

    /**
     * Its fields are read by getInputValue under the "customer" parent key and are written to
     * toJson's "customer_ref" block. The "customer_ref" and "customer_id" filters match on its id.
     */
    @Link
    public ToOne<Contact> customer = new ToOne<>(this, File_.customer);

    /**
     * Read under the "guard" parent key. toJson writes it only inside the customer block, so a
     * guard without a customer is not exported.
     */
    @Link
    public ToOne<Contact> guard = new ToOne<>(this, File_.guard);

    /**
     * Owning user. buildFilterQuery ends by requiring userId to equal the given user unless a user
     * filter matched. toJson reads this target's serverId without a null check.
     */
    @Link
    public ToOne<User> user = new ToOne<>(this, File_.user);
    /**
     * buildFilterQuery restricts non-top-level users to files whose agentId is their own id.
     * findById lets such users see a private file only when it is theirs.
     */
    public ToOne<User> agent = new ToOne<>(this, File_.agent);

    /**
     * 0 until the record is first stored. setPinned uses 0 to skip database writes for a record
     * that has not been saved.
     */
    public long id;
    public String serverId;
    /**
     * See the trade layout above. getPriceText, getSecondPriceText and getPriceLabel single out 3,
     * 7, 11 and 15.
     */
    public int tradeType;
    /**
     * Compared with fixed codes in isResidential (50-52, 54, 56, 57, 59) and getAreaText (50, 54,
     * 55). It also keys the trade and property lookups and the match-tag lookup.
     */
    public int propertyType;
    public long date;
    public long editDate;
    public boolean isPrivate;
    public boolean sharedToColleagues;
    public boolean sharedToPublic;
    public boolean draft;
    public boolean seen;
    public boolean recycleBin;
    /**
     * Matched by findById, by the "code.auto" filter, and by a digit-only quick search.
     */
    public long autoCode;
    public String manualCode;
    public String description;
    public String address;
    /**
     * Area and home live on this entity, whereas the other meter values live in FileMeter. The
     * "meter.area" and "meter.home" filters and sorts can therefore query them without a link.
     */
    public Float area;
    public Float home;
    public Long firstPrice;
    public Long secondPrice;
    public Long loan;
    public Long fullRentPrice;
    public Integer room;
    public String customerName;
    public String customerMobile;
    /**
     * District titles, each followed by ExportState.separator, including the last one. Queries
     * rely on this trailing separator by matching title plus separator with contains, and
     * getDistrictText and toJson split the string back into titles.
     */
    public String districtArray;
    /**
     * Keys have the form "parentKey.key" and are set to true by setToggle. The numeric branch of
     * getAttribute reads them, the non-dotted filter keys query them, and toJson groups them by
     * the part before the dot.
     */
    public Map<String, Boolean> toggles;
    public transient boolean checked;
    /** District titles gathered before normalize() writes them into districtArray. */
    public transient List<String> districts = new ArrayList<>();

    /**
     * File paths; getFirstDocument reads only index 0.
     */
    @Link
    public List<String> documents;

    /**
     * Starts with empty toggles and documents so that getAttribute, clearFields and
     * getFirstDocument can call methods on them without a null check.
     */
    public File() {
        toggles = new HashMap<>();
        documents = new ArrayList<>();
    }

    /**
     * Copies the arguments field by field. districtNames goes straight into districtArray, so it
     * must already follow the title-plus-separator format.
     */
    public File(long id, String serverId, int tradeType, int propertyType, long date, long editDate, boolean isPrivate, boolean sharedToColleagues, boolean sharedToPublic, boolean draft, boolean seen, boolean recycleBin, long autoCode, String manualCode, String description, String customerName, String customerMobile, String address, Float area, Float home, Long firstPrice, Long secondPrice, Long loan, Integer room, Map<String, Boolean> toggles, Long fullRentPrice, String districtNames) {
        this.id = id;
        this.serverId = serverId;
        this.tradeType = tradeType;
        this.propertyType = propertyType;
        this.date = date;
        this.editDate = editDate;
        this.isPrivate = isPrivate;
        this.sharedToColleagues = sharedToColleagues;
        this.sharedToPublic = sharedToPublic;
        this.draft = draft;
        this.seen = seen;
        this.recycleBin = recycleBin;
        this.autoCode = autoCode;
        this.manualCode = manualCode;
        this.description = description;
        this.address = address;
        this.area = area;
        this.home = home;
        this.firstPrice = firstPrice;
        this.secondPrice = secondPrice;
        this.loan = loan;
        this.room = room;
        this.customerName = customerName;
        this.customerMobile = customerMobile;
        this.fullRentPrice = fullRentPrice;
        this.toggles = toggles;
        this.districtArray = districtNames;
    }

    /**
     * Collects raw, unformatted values under "group.field" keys and skips every null. toJson then
     * splits each key at the dot to nest the value. Unlike getAttribute, this map leaves out
     * code.auto, info.desc and price.full_rent_price.
     */
    public final Map<String, Object> toAttributeMap() {
        FileInfo info = this.info.getTarget();
        FileMeter meter = this.meter.getTarget();
        FileTenant tenant = this.tenant.getTarget();
        HashMap<String, Object> map = new HashMap<>();

        // A room of 0 or a negative room is left out, whereas getAttribute includes any non-null
        // room.
        if (room != null && room > 0)
            map.put("info.room", room);

        if (info != null) {
            if (info.percentageFromArea != null)
                map.put("info.sahm", info.percentageFromArea);

            if (info.floor != null)
                map.put("info.floor_one", info.floor);

            if (info.totalFloors != null)
                map.put("info.floor_all", info.totalFloors);

            if (info.unit != null)
                map.put("info.unit_one", info.unit);

            if (info.totalUnits != null)
                map.put("info.unit_all", info.totalUnits);

            if (info.buildYear != null)
                map.put("info.build_year", info.buildYear);

            if (info.floorSpace != null)
                map.put("info.floor_space", info.floorSpace);

            if (info.frontOfStore != null)
                map.put("info.dahane", info.frontOfStore);

            if (info.balcony != null)
                map.put("info.balcony", info.balcony);

            if (info.warehouse != null)
                map.put("info.warehouse", info.warehouse);

            if (info.numberOfOwners != null)
                map.put("info.number_of_owners", info.numberOfOwners);

            if (info.manufacturerShare != null)
                map.put("info.manufacturer_share", info.manufacturerShare);

            if (info.grantAmount != null)
                map.put("info.grant_amount", info.grantAmount);

            if (info.amountOfInterest != null)
                map.put("info.amount_of_interest", info.amountOfInterest);

            if (info.deliveryPeriod != null)
                map.put("info.delivery", info.deliveryPeriod);

            if (info.numberOfPersons != null)
                map.put("info.num_person", info.numberOfPersons);

            if (info.numberOfParking != null)
                map.put("info.num_parking", info.numberOfParking);
        }

        // The block runs when the meter target or either of the two local measurements exists.
        // Each key is still added only when its own value is non-null.
        if (!(meter == null && area == null && home == null)) {

            if (area != null)
                map.put("meter.area", area);

            if (home != null)
                map.put("meter.home", home);

            if (meter != null) {

                if (meter.crossing != null)
                    map.put("meter.crossing", meter.crossing);

                if (meter.building != null)
                    map.put("meter.building", meter.building);

                if (meter.corrective != null)
                    map.put("meter.corrective", meter.corrective);

                if (meter.afterCorrective != null)
                    map.put("meter.after_corrective", meter.afterCorrective);
            }
        }

        if (firstPrice != null)
            map.put("price.price_1", firstPrice);

        if (secondPrice != null)
            map.put("price.price_2", secondPrice);

        if (loan != null)
            map.put("price.loan", loan);

        if (tenant != null) {
            if (tenant.name != null)
                map.put("tenant.name", tenant.name);

            if (tenant.phone != null)
                map.put("tenant.phone", tenant.phone);
        }

        // manualCode and address can be the empty strings that clearFields writes. Such values are
        // still non-null, so they are included.
        if (manualCode != null)
            map.put("code.manual", manualCode);

        if (address != null)
            map.put("info.address", address);

        return map;
    }

    /**
     * Stores the three owned child records first, so their current field values are written before
     * this record is saved through BaseEntity.
     */
    @Override
    public final long save() {
        if (info.getTarget() != null) {
            info.getTarget().save();
        }
        if (meter.getTarget() != null) {
            meter.getTarget().save();
        }
        if (tenant.getTarget() != null) {
            tenant.getTarget().save();
        }
        // The result is whatever BaseEntity.save returns for this record.
        return super.save();
    }

    /**
     * Pinning always appends a new FilePin for the given user without checking for an existing
     * one, so calling it twice adds two pins. Unpinning removes and deletes the first pin whose
     * userId matches the given user. Changes reach the database through applyChangesToDb only when
     * this record already has an id.
     */
    public final void setPinned(boolean isPinned, User user) {
        if (isPinned) {
            FilePin pin = new FilePin();
            pin.user.setTarget(user);
            pin.userId = user.id;
            pin.file.setTarget(this);
            this.pin.add(pin);
            // The record has not been saved yet. The pin stays in the relation's pending changes
            // and is not written here.
            if (id == 0)
                return;
        } else {
            // A record that was never saved has no stored pins to remove.
            if (id == 0) return;
            // This checks the current user's pin, while the loop below looks for a pin of the user
            // argument.
            if (!isPinnedByMe()) return;
            FilePin match = null;
            for (FilePin p : this.pin) {
                if (p.userId == user.id) {
                    match = p;
                    break;
                }
            }
            if (match == null) return;
            this.pin.remove(match);
            // The pin is detached from the relation and then deleted as its own record, so the
            // later applyChangesToDb has nothing left referring to it.
            match.delete();
        }
        this.pin.applyChangesToDb();
    }

    /**
     * Order matters here. clearFields first deletes the owned info, meter, tenant and pin records.
     * Each activity is then deleted and the list emptied. Only after that is this record removed
     * through BaseEntity.
     */
    @Override
    public final void delete() {
        clearFields();
        // Activities are deleted individually before the relation is cleared, so no activity
        // record stays in the store after the file goes.
        if (activities.size() > 0) {
            for (FileActivity activity : activities)
                activity.delete();
            activities.clear();
        }
        super.delete();
    }

    /**
     * Blanks the scalar fields to empty strings, zero or null and unlinks the contacts. It deletes
     * the owned meter, tenant, info and pin records from the store and empties the hash tag and
     * document lists. It never saves this record, so the blanked values reach the store only if
     * something saves it afterwards. delete is one caller that removes it instead.
     */
    public final void clearFields() {
        description = "";
        address = "";
        autoCode = 0;
        manualCode = "";
        area = null;
        home = null;
        firstPrice = null;
        secondPrice = null;
        loan = null;
        room = null;
        toggles = new HashMap<>();
        customerName = "";
        customerMobile = "";
        // Contacts are only unlinked, not deleted, because other files may refer to the same
        // contact.
        customer.setTarget(null);
        guard.setTarget(null);

        // Each owned child is deleted from the store and then unlinked, so a later save does not
        // point at a removed id.
        if (meter.getTarget() != null) {
            meter.getTarget().delete();
            meter.setTarget(null);
        }

        if (tenant.getTarget() != null) {
            tenant.getTarget().delete();
            tenant.setTarget(null);
        }

        if (info.getTarget() != null) {
            info.getTarget().delete();
            info.setTarget(null);
        }

        // Pins are deleted before the list is cleared, so none stay behind pointing at this file.
        if (pin.size() > 0) {
            for (FilePin pin : pin)
                pin.delete();
            pin.clear();
        }

        if (districtArray != null)
            districtArray = null;

        if (hashTags.size() > 0)
            hashTags.clear();

        if (documents.size() > 0)
            documents.clear();
    }

    /**
     * Picks one of three fixed labels by trade type, or an empty string. Java matches case labels
     * regardless of where default sits, so 7 and 15 still reach the empty string even though they
     * come after default. Every type not listed, including 0, gets the default label.
     */
    public final String getTradeLabel() {
        switch (tradeType) {
            case 3:
            case 11:
                return "\u0628\u0644\u0627\u0639\u0648\u0636";
            case 2:
            case 6:
            case 10:
            case 14:
                return "\u0631\u0647\u0646";
            default:
                return "\u0645\u062a\u0631\u06cc";
            case 7:
            case 15:
                return "";
        }
    }

    /**
     * 3, 7, 11 and 15 share one label, the four types 2, 6, 10 and 14 share a second, and all
     * others get the default.
     */
    public final String getPriceLabel() {
        switch (tradeType) {
            case 3:
            case 7:
            case 11:
            case 15:
                return "\u0645\u0628\u0644\u063a";
            case 2:
            case 6:
            case 10:
            case 14:
                return "\u0627\u062c\u0627\u0631\u0647";
            default:
                return "\u06a9\u0644";
        }
    }

    /**
     * Maps a secondary type to its primary key before looking up the "trade" toggle. For example,
     * tradeType 10 looks up key 2 and puts a fixed prefix before that toggle's title, while
     * tradeType 2 looks up key 2 with no prefix. If no toggle matches, the result is an empty
     * string.
     */
    public final String getTradeTitle() {
        int key = tradeType > 8 ? tradeType - 8 : tradeType;
        BaseToggle toggle = BaseToggle.findByKeyAndTitle(key, "trade");
        String title = "";
        if (toggle != null)
            title = (tradeType > 8 ? "\u0628\u0627\u06cc\u06af\u0627\u0646\u06cc " : "") + toggle.title;
        return title;
    }

    /**
     * Returns an empty string when no "property" toggle has this key.
     */
    public final String getPropertyTitle() {
        BaseToggle toggle = BaseToggle.findByKeyAndTitle(this.propertyType, "property");
        if (toggle != null)
            return toggle.title;
        else return "";
    }

    /**
     * Returns an empty string when there are no documents. A stored relative path is turned into
     * an absolute one through FileCopier, and an absolute path is returned unchanged.
     */
    public final String getFirstDocument() {
        if (documents.size() > 0) {
            String src = documents.get(0);
            if (FileCopier.isAbsolute(src))
                return src;
            else
                return FileCopier.toAbsolute(src);
        } else {
            return "";
        }
    }

    /**
     * Returns a display string for one field, or an empty string when it has no value. A purely
     * numeric key is treated as a toggle index and gives "true" or an empty string. Any other key
     * is looked up as parentKey.key in the attrs cache. Integer fields are formatted with %d in
     * the default locale, and float fields go through UiUtils.formatNumber.
     */
    public final String getAttribute(String key, String parentKey) {
        // Keys such as "3" or "12.5" match this pattern, while "floor_one" does not. For example,
        // key "3" with parent "facility" reads toggles["facility.3"].
        if (key.matches("\\d+(?:\\.\\d+)?")) {
            Boolean value = toggles.get(parentKey + "." + key);
            return (value != null && value) ? "true" : "";
        } else {
            // The cache is built only once. Later changes to this instance's fields or related
            // records are not reflected in getAttribute results.
            if (this.attrs == null) {
                this.attrs = new HashMap<>();
                // autoCode is a primitive, so code.auto always has a value, "0" for a cleared
                // record.
                this.attrs.put("code.auto", String.valueOf(autoCode));
                if (manualCode != null)
                    this.attrs.put("code.manual", manualCode);
                // description and address may be null. A null stored here comes back from get as
                // null and is returned as an empty string.
                this.attrs.put("info.desc", description);
                this.attrs.put("info.address", address);
                if (room != null)
                    this.attrs.put("info.room", String.valueOf(room));
                // This repeats the info.desc entry from above with the same value.
                if (description != null)
                    this.attrs.put("info.desc", description);

                if (this.info.getTarget() != null) {
                    FileInfo info = this.info.getTarget();
                    // Using %d with the default locale means digits follow the device locale. The
                    // same applies to every integer field below, including the prices.
                    if (info.amountOfInterest != null)
                        this.attrs.put("info.amount_of_interest", String.format(Locale.getDefault(), "%d", info.amountOfInterest));
                    if (info.balcony != null)
                        this.attrs.put("info.balcony", UiUtils.formatNumber(info.balcony));
                    if (info.buildYear != null)
                        this.attrs.put("info.build_year", String.format(Locale.getDefault(), "%d", info.buildYear));
                    if (info.deliveryPeriod != null)
                        this.attrs.put("info.delivery", String.format(Locale.getDefault(), "%d", info.deliveryPeriod));
                    if (info.floor != null)
                        this.attrs.put("info.floor_one", UiUtils.formatNumber(info.floor));
                    if (info.floorSpace != null)
                        this.attrs.put("info.floor_space", UiUtils.formatNumber(info.floorSpace));
                    if (info.frontOfStore != null)
                        this.attrs.put("info.dahane", UiUtils.formatNumber(info.frontOfStore));
                    if (info.grantAmount != null)
                        this.attrs.put("info.grant_amount", String.format(Locale.getDefault(), "%d", info.grantAmount));
                    if (info.manufacturerShare != null)
                        this.attrs.put("info.manufacturer_share", UiUtils.formatNumber(info.manufacturerShare));
                    if (info.numberOfOwners != null)
                        this.attrs.put("info.number_of_owners", String.format(Locale.getDefault(), "%d", info.numberOfOwners));
                    if (info.numberOfParking != null)
                        this.attrs.put("info.num_parking", String.format(Locale.getDefault(), "%d", info.numberOfParking));
                    if (info.percentageFromArea != null)
                        this.attrs.put("info.sahm", UiUtils.formatNumber(info.percentageFromArea));
                    if (info.numberOfPersons != null)
                        this.attrs.put("info.num_person", String.format(Locale.getDefault(), "%d", info.numberOfPersons));
                    if (info.totalFloors != null)
                        this.attrs.put("info.floor_all", String.format(Locale.getDefault(), "%d", info.totalFloors));
                    if (info.totalUnits != null)
                        this.attrs.put("info.unit_all", String.format(Locale.getDefault(), "%d", info.totalUnits));
                    if (info.unit != null)
                        this.attrs.put("info.unit_one", String.format(Locale.getDefault(), "%d", info.unit));
                    if (info.warehouse != null)
                        this.attrs.put("info.warehouse", UiUtils.formatNumber(info.warehouse));
                }

                // Area and home come from this entity's own fields, and the remaining meter values
                // come from the FileMeter target.
                if (this.area != null)
                    this.attrs.put("meter.area", UiUtils.formatNumber(this.area));
                if (this.home != null)
                    this.attrs.put("meter.home", UiUtils.formatNumber(this.home));

                if(this.meter.getTarget() != null){
                    FileMeter meter = this.meter.getTarget();
                    if(meter.afterCorrective != null)
                        this.attrs.put("meter.after_corrective", UiUtils.formatNumber(meter.afterCorrective));
                    if(meter.building != null)
                        this.attrs.put("meter.building", UiUtils.formatNumber(meter.building));
                    if(meter.corrective != null)
                        this.attrs.put("meter.corrective", UiUtils.formatNumber(meter.corrective));
                    if(meter.crossing != null)
                        this.attrs.put("meter.crossing", UiUtils.formatNumber(meter.crossing));
                }

                if (this.firstPrice != null)
                    this.attrs.put("price.price_1", String.format(Locale.getDefault(), "%d", this.firstPrice));
                if (this.secondPrice != null)
                    this.attrs.put("price.price_2", String.format(Locale.getDefault(), "%d", this.secondPrice));
                if (this.loan != null)
                    this.attrs.put("price.loan", String.format(Locale.getDefault(), "%d", this.loan));
                if (this.fullRentPrice != null)
                    this.attrs.put("price.full_rent_price", String.format(Locale.getDefault(), "%d", this.fullRentPrice));
                // Both tenant entries are stored even when null. A null reads back as an empty
                // string.
                if (this.tenant.getTarget() != null) {
                    FileTenant tenant = this.tenant.getTarget();
                    this.attrs.put("tenant.name", tenant.name);
                    this.attrs.put("tenant.phone", tenant.phone);
                }
            }

            // A key with no entry, for example "price.full_rent_price" when fullRentPrice is null,
            // gives an empty string rather than null.
            String value = this.attrs.get(parentKey + "." + key);
            return value != null ? value : "";
        }
    }

    /**
     * Compares each pin's userId with the current user's id. It returns false when the relation is
     * null or empty.
     */
    public final boolean isPinnedByMe() {
        if (pin != null && pin.size() > 0) {
            for (FilePin _pin : pin) {
                if (_pin.userId == User.getCurrentUser().id) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The "district" parent key is answered from districtArray. Every other key goes through
     * getAttribute.
     */
    public final String getInputText(BaseInput input) {
        if (input.parentKey.equals("district")) {
            return getDistrictText();
        } else {
            String value = getAttribute(input.key, input.parentKey);
            return value;
        }
    }

    /**
     * Contact fields are answered from the customer or guard target only when that target exists.
     * A contact key outside the five listed, or a missing contact, falls through to getAttribute,
     * which normally has no entry for "customer" or "guard" and so returns an empty string.
     */
    public final String getInputValue(BaseInput input) {
        if (input.parentKey.equals("district")) {
            return getDistrictText();
        } else if (input.parentKey.equals("customer") && this.customer.getTarget() != null) {
            switch (input.key) {
                case "name_family":
                    return this.customer.getTarget().fullName;
                case "mobile_1":
                    return this.customer.getTarget().mobile;
                case "mobile_2":
                    return this.customer.getTarget().secondaryMobile;
                case "phone_1":
                    return this.customer.getTarget().phone;
                case "phone_2":
                    return this.customer.getTarget().secondaryPhone;
            }
        } else if (input.parentKey.equals("guard") && this.guard.getTarget() != null) {
            switch (input.key) {
                case "name_family":
                    return this.guard.getTarget().fullName;
                case "mobile_1":
                    return this.guard.getTarget().mobile;
                case "mobile_2":
                    return this.guard.getTarget().secondaryMobile;
                case "phone_1":
                    return this.guard.getTarget().phone;
                case "phone_2":
                    return this.guard.getTarget().secondaryPhone;
            }
        }
        // This line is reached both by non-contact parents and by contact parents whose switch
        // matched no key.
        String value = getAttribute(input.key, input.parentKey);
        return value;
    }

    /**
     * The toggle's key becomes a string. A numeric key therefore takes getAttribute's toggle
     * branch and gives "true" or an empty string.
     */
    public final String getToggleText(BaseToggle toggle) {
        String key = String.valueOf(toggle.key);
        String value = getAttribute(key, toggle.parentKey);
        return value;
    }

    /**
     * Reads through the attrs cache, so it gives the address as it was when the cache was built.
     */
    public final String getAddress() {
        String address = getAttribute("address", "info");
        return address;
    }

    /**
     * Formats the record date as digits without hours using the shared DateFormatter instance.
     * Setting the time on that shared instance before formatting is what makes the call return
     * this file's date.
     */
    public final String getDateText() {
        DateFormatter formatter = DateFormatter.getInstance();
        formatter.setTime(date);
        return formatter.format(DateType.DIGIT_WITHOUT_HOUR);
    }

    /**
     * Splits districtArray back into titles. String.split treats the separator as a regular
     * expression and drops the trailing empty part left by the final separator. Rent trades join
     * every title with single spaces, and all other trades show only the first title. For example,
     * titles A and B give "A B" for a rent file and "A" for a sale file.
     */
    public final String getDistrictText() {
        StringBuilder stringBuilder = new StringBuilder();
        if (districtArray != null && districtArray.length() > 0) {
            String[] arrayStr = districtArray.split(ExportState.separator);
            if (isRentTrade()) {
                for (String sStr : arrayStr) {
                    if (stringBuilder.toString().length() > 0) stringBuilder.append(" ");
                    stringBuilder.append(sStr);
                }
            } else {
                // A districtArray made only of separators splits into zero parts, which is why the
                // length is checked before reading index 0.
                if (arrayStr.length > 0) stringBuilder.append(arrayStr[0]);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Property types 50 and 54 show meter.home, and 55 shows info.floor_space. Every other type
     * shows meter.area.
     */
    public final String getAreaText() {
        String area;
        if (this.propertyType == 50 || this.propertyType == 54)
            area = getAttribute("home", "meter");
        else if (this.propertyType == 55)
            area = getAttribute("floor_space", "info");
        else
            area = getAttribute("area", "meter");
        return area;
    }

    public final String getFloor() {
        String floor = getAttribute("floor_one", "info");
        return floor;
    }

    public final String getBuildYear() {
        String buildYear = getAttribute("build_year", "info");
        return buildYear;
    }

    public final String getRoom() {
        String room = getAttribute("room", "info");
        return room;
    }

    public final String getDescription() {
        String description = getAttribute("desc", "info");
        return description;
    }

    public final String getAutoCode() {
        String autoCode = getAttribute("auto", "code");
        return autoCode;
    }

    public final String getManualCode() {
        String manualCode = getAttribute("manual", "code");
        return manualCode;
    }

    /**
     * For trade types 3, 7, 11 and 15, the first price shown is info.grant_amount. For all others
     * it is price.price_1.
     */
    public final String getPriceText() {
        return tradeType == 3 || tradeType == 7
                || tradeType == 11 || tradeType == 15
                ? getAttribute("grant_amount", "info") : getAttribute("price_1", "price");
    }

    /**
     * Pairs with getPriceText: the same four trade types show info.amount_of_interest, and the
     * rest show price.price_2.
     */
    public final String getSecondPriceText() {
        return tradeType == 3 || tradeType == 7
                || tradeType == 11 || tradeType == 15
                ? getAttribute("amount_of_interest", "info") : getAttribute("price_2", "price");
    }

    /**
     * Writes one field given its name in str and its group in str2. The cast sets the precondition
     * on obj: integer info fields need an Integer, float fields go through FileInfo.toFloat, meter
     * values need a Float, and price and auto-code values need a Long. Any other type throws
     * ClassCastException. An unknown group is ignored. None of this updates the attrs cache.
     */
    public final void setAttribute(String str, String str2, Object obj) {
        switch (str2) {
            case "info":
                switch (str) {
                    case "address":
                        this.address = (String) obj;
                        break;
                    case "desc":
                        this.description = (String) obj;
                        break;
                    case "room":
                        // Unboxing a null obj here, or in any of the int casts below, throws
                        // NullPointerException.
                        this.room = (int) obj;
                        break;
                    default:
                        // Any other info key, even one the inner switch does not know, still
                        // creates a FileInfo if none exists and attaches it.
                        FileInfo fileInfo = this.info.getTarget();
                        if (fileInfo == null) {
                            fileInfo = new FileInfo();
                        }
                        switch (str) {
                            case "floor_one":
                                fileInfo.floor = (int) obj;
                                break;
                            case "floor_space":
                                fileInfo.floorSpace = fileInfo.toFloat(obj);
                                break;
                            case "build_year":
                                fileInfo.buildYear = (int) obj;
                                break;
                            case "warehouse":
                                fileInfo.warehouse = fileInfo.toFloat(obj);
                                break;
                            case "dahane":
                                fileInfo.frontOfStore = fileInfo.toFloat(obj);
                                break;
                            case "balcony":
                                fileInfo.balcony = fileInfo.toFloat(obj);
                                break;
                            case "number_of_owners":
                                fileInfo.numberOfOwners = (int) obj;
                                break;
                            case "manufacturer_share":
                                fileInfo.manufacturerShare = fileInfo.toFloat(obj);
                                break;
                            case "floor_all":
                                fileInfo.totalFloors = (int) obj;
                                break;
                            case "unit_one":
                                fileInfo.unit = (int) obj;
                                break;
                            case "unit_all":
                                fileInfo.totalUnits = (int) obj;
                                break;
                            case "num_person":
                                fileInfo.numberOfPersons = (int) obj;
                                break;
                            case "num_parking":
                                fileInfo.numberOfParking = (int) obj;
                                break;
                            case "grant_amount":
                                fileInfo.grantAmount = fileInfo.toLong(obj);
                                break;
                            case "delivery":
                                fileInfo.deliveryPeriod = (int) obj;
                                break;
                            case "amount_of_interest":
                                fileInfo.amountOfInterest = fileInfo.toLong(obj);
                                break;
                            case "sahm":
                                fileInfo.percentageFromArea = fileInfo.toFloat(obj);
                                break;
                        }
                        // Setting the target links a newly created FileInfo. It reaches the store
                        // when save runs.
                        this.info.setTarget(fileInfo);
                        break;

                }
                break;
            case "meter":
                // The cast happens before the key is checked, so every meter key needs a Float
                // argument.
                float nominal = (float) obj;
                switch (str) {
                    case "area":
                        this.area = nominal;
                        break;
                    case "home":
                        this.home = nominal;
                        break;
                    default:
                        FileMeter fileMeter = this.meter.getTarget();
                        if (fileMeter == null) {
                            fileMeter = new FileMeter();
                        }
                        switch (str) {
                            case "crossing":
                                fileMeter.crossing = nominal;
                                break;
                            case "building":
                                fileMeter.building = nominal;
                                break;
                            case "corrective":
                                fileMeter.corrective = nominal;
                                break;
                            case "after_corrective":
                                fileMeter.afterCorrective = nominal;
                                break;
                        }
                        this.meter.setTarget(fileMeter);
                        break;
                }
                break;
            case "price":
                // All three price keys share one cast to long. fullRentPrice has no key here.
                long value = (long) obj;
                switch (str) {
                    case "price_1":
                        this.firstPrice = value;
                        break;
                    case "price_2":
                        this.secondPrice = value;
                        break;
                    case "loan":
                        this.loan = value;
                        break;
                }
                break;
            case "code":
                switch (str) {
                    case "manual":
                        this.manualCode = (String) obj;
                        break;
                    case "auto":
                        this.autoCode = (long) obj;
                        break;
                }
                break;
            // A FileTenant is created and attached even when the key is neither name nor phone.
            case "tenant":
                FileTenant fileTenant = this.tenant.getTarget();
                if (fileTenant == null) {
                    fileTenant = new FileTenant();
                }
                String text = (String) obj;
                switch (str) {
                    case "name":
                        fileTenant.name = text;
                        break;
                    case "phone":
                        fileTenant.phone = text;
                        break;
                }
                this.tenant.setTarget(fileTenant);
                break;
        }
    }

    /**
     * This file's serverId fills the sale slot when it is a sale trade and the rent slot when it
     * is a rent trade, and otherServerId fills the other slot. For a type outside 1-16,
     * otherServerId fills both. It returns null when no FileMatchTag exists.
     */
    public final FileMatchTagType getMatchTag(String otherServerId) {
        FileMatchTag tag = FileMatchTag.findByFileIdsAndType(isSaleTrade() ? serverId : otherServerId,
                isRentTrade() ? serverId : otherServerId, propertyType);
        return tag != null ? tag.tag : null;
    }

    /**
     * Computes the opposite trade, builds a price filter and an optional district filter, and
     * counts the matching files for the current user's root user. The count is cached in
     * matchCount for this instance's lifetime.
     */
    public final Long getMatchCount() {
        if (matchCount == null) {
            int trade;
            // For example, tradeType 14 becomes 6, which is a rent trade, so the match trade is 2.
            // tradeType 10 becomes 2, a sale trade, so the match trade is 6. tradeType 5 gives 1.
            if (isSecondaryTrade()) {
                trade = tradeType - 8;
            } else {
                trade = tradeType;
            }
            // Matching files are of the opposite trade kind (sale <-> rent)
            if (isRentTrade()) {
                trade = trade - 4;
            } else {
                trade = trade + 4;
            }

            ArrayList<FilterModel> filters = new ArrayList<>();

            FilterValueModel valueModel;
            FilterModel filterModel;

            // Trade 2 or 6 is matched on the full rent price and every other trade on price_2.
            // Both price strings come from getAttribute and are therefore locale-formatted.
            if (trade == 2 || trade == 6) {
                String rentPriceStr = this.getAttribute("full_rent_price", "price");
                // The bounds come from UiUtils with 10 and the price string. An empty price uses
                // "0" as the base instead.
                if (rentPriceStr.length() > 0) {
                    valueModel = FilterValueModel.getInstance()
                            .setMinValue(UiUtils.lowerBound(10, rentPriceStr))
                            .setMaxValue(UiUtils.upperBound(10, rentPriceStr));
                } else {
                    valueModel = FilterValueModel.getInstance()
                            .setMinValue(UiUtils.lowerBound(10, "0"))
                            .setMaxValue(UiUtils.upperBound(10, "0"));
                }

                filterModel = FilterModel.getInstance()
                        .setKey("price.full_rent_price")
                        .setValue(valueModel);
            } else {
                String priceStr = this.getAttribute("price_2", "price");
                if (priceStr.length() > 0) {
                    valueModel = FilterValueModel.getInstance()
                            .setMinValue(UiUtils.lowerBound(10, priceStr))
                            .setMaxValue(UiUtils.upperBound(10, priceStr));
                } else {
                    valueModel = FilterValueModel.getInstance()
                            .setMinValue(UiUtils.lowerBound(10, "0"))
                            .setMaxValue(UiUtils.upperBound(10, "0"));
                }

                filterModel = FilterModel.getInstance()
                        .setKey("price.price_2")
                        .setValue(valueModel);
            }

            filters.add(filterModel);

            // The raw districtArray is passed as the minimum value. The "district_array" case in
            // buildFilterQuery splits it back and matches files with any of the titles.
            if (this.districtArray != null && this.districtArray.length() > 0) {

                filterModel = FilterModel.getInstance()
                        .setKey("district_array")
                        .setValue(FilterValueModel.getInstance().setMinValue(this.districtArray));

                filters.add(filterModel);
            }

            // The last argument is null, so countMatches adds no seen condition.
            this.matchCount = countMatches(trade, this.propertyType, User.getCurrentUser().getRootUser(), filters, null);
        }
        return this.matchCount;
    }

    /**
     * Only ever stores true. A toggle is turned off by removing its key, which nothing in this
     * class does.
     */
    public final void setToggle(String key, String parentKey) {
        toggles.put(parentKey + "." + key, true);
    }

    /**
     * Types 9 to 16 count as secondary.
     */
    public final boolean isSecondaryTrade() {
        return tradeType > 8;
    }

    /**
     * True only for the seven property codes listed.
     */
    public final boolean isResidential() {
        switch (propertyType) {
            case 50:
            case 51:
            case 52:
            case 54:
            case 56:
            case 57:
            case 59:
                return true;
            default:
                return false;
        }
    }

    /**
     * Builds the shared filter query for agent.getRootUser(), optionally requires the seen flag to
     * equal seenType, and returns the number of matching records without loading them.
     */
    public static long countMatches(int tradeType, int propertyType, User agent, List<FilterModel> filters, Boolean seenType) {

        // buildFilterQuery applies the final userId condition to whatever user it receives.
        // Callers such as getMatchCount already pass a root user, so getRootUser is applied to it
        // a second time here.
        QueryBuilder<File> fileQueryBuilder = buildFilterQuery(tradeType, propertyType, agent.getRootUser(), filters);
        if (seenType != null)
            fileQueryBuilder.equal(File_.seen, seenType);

        long count = fileQueryBuilder.build().count();
        return count;
    }

    /**
     * Every query excludes drafts. It filters on trade and property type only when they are
     * positive, and it applies each filter whose minimum survives normalization. At the end it
     * excludes recycle-bin files unless a delete filter ran, and limits results to the given
     * user's files unless a user filter matched.
     */
    public static QueryBuilder<File> buildFilterQuery(Integer tradeType, Integer propertyType, User agent, List<FilterModel> filters) {

        QueryBuilder<File> fileQueryBuilder;
        // Top-level users see every agent's files. Others see only files whose agentId equals
        // their own id.
        if (User.getCurrentUser().isTopLevel()) {
            fileQueryBuilder = BaseEntity.query(File.class);
        } else {
            fileQueryBuilder = BaseEntity.getBox(File.class).query(File_.agentId.equal(User.getCurrentUser().id));
        }

        boolean isDeleted = false;
        boolean isMine = false;

        // Drafts are never returned, whatever the filters say.
        fileQueryBuilder.equal(File_.draft, false);
        if (tradeType != null && tradeType > 0) fileQueryBuilder.equal(File_.tradeType, tradeType);
        if (propertyType != null && propertyType > 0) fileQueryBuilder.equal(File_.propertyType, propertyType);

        // Filters are applied in list order, and each adds an AND condition. Two conditions on the
        // same field, such as the trade type and "trade_ref", must both hold.
        if(filters.size() > 0){

            for (FilterModel model : filters) {
                // Work on a copy so the caller's filter stays unchanged
                com.google.gson.Gson encoder = new com.google.gson.Gson();
                FilterModel filter = encoder.fromJson(encoder.toJson(model), FilterModel.class);

                // A dotted range key with only a maximum gets "0" as its minimum. For example,
                // price.price_1 with only a maximum of 500 becomes the range 0 to 500.
                if(filter.getKey().contains(".") &&
                        (filter.getValue().getMinValue() == null || filter.getValue().getMinValue().length() == 0) &&
                        filter.getValue().getMaxValue() != null && filter.getValue().getMaxValue().length() > 0
                ) {
                    filter.getValue().setMinValue("0");
                }

                // A dotted range key with only a minimum gets a fixed large maximum. Keys
                // containing "price" get the larger of the two limits.
                if(filter.getKey().contains(".") &&
                        (filter.getValue().getMaxValue() == null || filter.getValue().getMaxValue().length() == 0) &&
                        filter.getValue().getMinValue() != null && filter.getValue().getMinValue().length() > 0
                ) {
                    // These limits must be valid numbers, because the range cases below parse the
                    // maximum with Integer, Long or Double. The smaller limit is below
                    // Integer.MAX_VALUE, so the integer ranges for info fields parse it without
                    // error.
                    filter.getValue().setMaxValue(filter.getKey().contains("price") ? "999999999999" : "99999999");
                }

                // An empty date bound becomes 0 or the current time. The current time is formatted
                // by UiUtils.formatNumber and later parsed with Long.parseLong, so that formatting
                // has to produce plain digits.
                if(filter.getKey().equals("date")){
                    if(filter.getValue().getMinValue().length() == 0) filter.getValue().setMinValue("0");
                    if(filter.getValue().getMaxValue().length() == 0) filter.getValue().setMaxValue(UiUtils.formatNumber(System.currentTimeMillis()));
                }

                // Filters whose minimum is still null are skipped entirely, including key-only
                // filters such as "unseen".
                if(filter.getValue().getMinValue() == null) continue;

                User user;
                District district;

                switch (filter.getKey()) {
                    // This only suppresses the final recycleBin = false condition, so recycled and
                    // normal files are both returned.
                    case "ignore_delete":
                        isDeleted = true;
                        break;
                    case "date":
                        fileQueryBuilder.between(File_.date,
                                Long.parseLong(filter.getValue().getMinValue()),
                                Long.parseLong(filter.getValue().getMaxValue())
                        );
                        break;
                    case "quick_search":
                        // Adds the same text search that findPage applies for its query argument.
                        applyQuickSearch(filter.getValue().getMinValue(), fileQueryBuilder);
                        break;
                    case "hashtag_id":
                        fileQueryBuilder.link(File_.hashTags)
                                .equal(HashTag_.id, Long.parseLong(filter.getValue().getMinValue()));
                        break;
                    case "hashtag_ref":
                        fileQueryBuilder.link(File_.hashTags)
                                .equal(HashTag_.title,
                                        filter.getValue().getMinValue(),
                                        QueryBuilder.StringOrder.CASE_INSENSITIVE
                                );
                        break;
                    // Looks up the district locally and matches its title followed by the
                    // separator. An unknown id adds no condition, so it does not narrow the
                    // result.
                    case "district_id":
                        district = BaseEntity.get(Long.parseLong(filter.getValue().getMinValue()), District.class);
                        if (district != null)
                            fileQueryBuilder.contains(File_.districtArray,
                                    district.title + ExportState.separator,
                                    QueryBuilder.StringOrder.CASE_INSENSITIVE
                            );
                        break;
                    // Unlike "district_id", an unknown server id narrows the result to nothing.
                    case "district_ref":
                        district = District.findByServerId(filter.getValue().getMinValue());
                        if (district != null) {
                            fileQueryBuilder.contains(File_.districtArray,
                                    district.title + ExportState.separator,
                                    QueryBuilder.StringOrder.CASE_INSENSITIVE
                            );
                        } else {
                            // Unknown district: use a value that matches no file
                            fileQueryBuilder.contains(File_.districtArray,
                                    ".s,dnflsdnflsdmcklnsdjbvksdb,msdn jcbsdhb",
                                    QueryBuilder.StringOrder.CASE_INSENSITIVE
                            );
                        }
                        break;
                    // The minimum and maximum are parsed as an inclusive tradeType range. Both
                    // bounds must be present and numeric.
                    case "trade_ref":
                        fileQueryBuilder.between(File_.tradeType,
                                Integer.parseInt(filter.getValue().getMinValue()),
                                Integer.parseInt(filter.getValue().getMaxValue())
                        );
                        break;
                    // An unknown contact adds no condition.
                    case "customer_ref":
                        Contact contact = Contact.findByServerId(filter.getValue().getMinValue());
                        if (contact != null)
                            fileQueryBuilder.equal(File_.customerId, contact.id);
                        break;
                    case "customer_id":
                        contact = BaseEntity.get(Long.parseLong(filter.getValue().getMinValue()), Contact.class);
                        if (contact != null)
                            fileQueryBuilder.equal(File_.customerId, contact.id);
                        break;
                    case "guard_id":
                        contact = BaseEntity.get(Long.parseLong(filter.getValue().getMinValue()), Contact.class);
                        if (contact != null)
                            fileQueryBuilder.equal(File_.guardId, contact.id);
                        break;
                    // A matched user replaces the final userId restriction with this user. An
                    // unknown user leaves that default restriction in place.
                    case "user_ref":
                        user = User.findByServerIdAndType(filter.getValue().getMinValue(), UserType.USER);
                        if (user != null) {
                            fileQueryBuilder.equal(File_.userId, user.id);
                            isMine = true;
                        }
                        break;
                    case "user_id":
                        user = BaseEntity.get(Long.parseLong(filter.getValue().getMinValue()), User.class);
                        if (user != null) {
                            fileQueryBuilder.equal(File_.userId, user.id);
                            isMine = true;
                        }
                        break;
                    // "-1", or an agent server id that is not found, matches only files whose
                    // agentId is 0.
                    case "agent_ref":
                        if (filter.getValue().getMinValue().equals("-1")) {
                            fileQueryBuilder.equal(File_.agentId, 0);
                        } else {
                            user = User.findByServerIdAndType(filter.getValue().getMinValue(), UserType.AGENT);
                            if (user != null) {
                                fileQueryBuilder.equal(File_.agentId, user.id);
                            } else {
                                fileQueryBuilder.equal(File_.agentId, 0);
                            }
                        }
                        break;
                    case "agent_id":
                        user = BaseEntity.get(Long.parseLong(filter.getValue().getMinValue()), User.class);
                        if (user != null)
                            fileQueryBuilder.equal(File_.agentId, user.id);
                        break;
                    case "unseen":
                        fileQueryBuilder.equal(File_.seen, false);
                        break;
                    // Matches files that have any of the listed titles. Each title becomes a
                    // contains condition on title plus separator, and the conditions are
                    // OR-combined. Empty parts are skipped, so a value made only of separators
                    // adds no condition.
                    case "district_array":
                        // String.split treats the separator as a regular expression and drops
                        // trailing empty strings. The trailing separator that normalize and
                        // setDistricts write therefore does not produce an extra empty title.
                        String[] districts = filter.getValue().getMinValue().split(ExportState.separator);

                        if (districts.length > 0) {
                            QueryCondition<File> condition = null;

                            for (String district_name : districts) {
                                if (district_name.length() > 0) {
                                    if (condition == null) {
                                        condition = File_.districtArray.contains(district_name + ExportState.separator);
                                    } else {
                                        PropertyQueryCondition<File> next = File_.districtArray.contains(district_name + ExportState.separator);
                                        condition = condition.or(next);
                                    }
                                }
                            }

                            if (condition != null)
                                fileQueryBuilder.apply(condition);
                        }

                        break;
                    default:
                        // Dotted keys route by the group before the dot to a field condition. Any
                        // other key is treated as a toggle group whose minimum value is the toggle
                        // index.
                        if (filter.getKey().contains(".")) {
                            String[] values = filter.getKey().split("\\.");
                            switch (values[0]) {
                                case "status":
                                    switch (values[1]) {
                                        case "pin":
                                            // Matches files pinned by the current user, not by the
                                            // agent argument.
                                            fileQueryBuilder.link(File_.pin)
                                                    .equal(FilePin_.userId, User.getCurrentUser().id);
                                            break;
                                        // Shows only recycled files and suppresses the default
                                        // recycleBin = false condition.
                                        case "delete":
                                            isDeleted = true;
                                            fileQueryBuilder.equal(File_.recycleBin, true);
                                            break;
                                    }
                                    break;
                                case "info":
                                    // Room is stored on this entity, so it is filtered directly.
                                    // The other info keys need a link to FileInfo.
                                    if (values[1].equals("room")) {
                                        fileQueryBuilder.between(File_.room,
                                                Integer.parseInt(filter.getValue().getMinValue()),
                                                Integer.parseInt(filter.getValue().getMaxValue())
                                        );
                                    } else {

                                        // This adds a link condition, so only files that have an
                                        // info record with matching values are returned.
                                        QueryBuilder<FileInfo> queryBuilder = fileQueryBuilder.link(File_.info);

                                        Property<FileInfo> field = null;
                                        switch (values[1]) {
                                            case "num_parking":
                                                queryBuilder.equal(FileInfo_.numberOfParking,
                                                        Integer.parseInt(filter.getValue().getMinValue())
                                                );
                                                // Inside the switch, continue moves on to the next
                                                // filter, so the range call below is skipped. That
                                                // matters because field would still be null at that
                                                // point.
                                                continue;
                                            case "floor_space":
                                                field = FileInfo_.floorSpace;
                                                break;
                                            case "floor_one":
                                                field = FileInfo_.floor;
                                                break;
                                            case "build_year":
                                                field = FileInfo_.buildYear;
                                                break;
                                            case "unit_one":
                                                field = FileInfo_.unit;
                                                break;
                                            // Any info key without a mapped property is ignored.
                                            // The link added above still requires an info record,
                                            // though.
                                            default:
                                                continue;
                                        }

                                        queryBuilder.between(field,
                                                Integer.parseInt(filter.getValue().getMinValue()),
                                                Integer.parseInt(filter.getValue().getMaxValue())
                                        );
                                    }
                                    break;
                                case "code":
                                    switch (values[1]) {
                                        case "auto":
                                            fileQueryBuilder.equal(File_.autoCode,
                                                    Long.parseLong(filter.getValue().getMinValue())
                                            );
                                            break;
                                        case "manual":
                                            fileQueryBuilder.equal(File_.manualCode,
                                                    filter.getValue().getMinValue(),
                                                    QueryBuilder.StringOrder.CASE_INSENSITIVE
                                            );
                                            break;
                                    }
                                    break;
                                case "meter":
                                    switch (values[1]) {
                                        case "area":
                                            fileQueryBuilder.between(File_.area,
                                                    Double.parseDouble(filter.getValue().getMinValue()),
                                                    Double.parseDouble(filter.getValue().getMaxValue())
                                            );
                                            break;
                                        case "home":
                                            fileQueryBuilder.between(File_.home,
                                                    Double.parseDouble(filter.getValue().getMinValue()),
                                                    Double.parseDouble(filter.getValue().getMaxValue())
                                            );
                                            break;
                                    }
                                    break;
                                case "price":
                                    switch (values[1]) {
                                        case "price_1":
                                            fileQueryBuilder.between(File_.firstPrice,
                                                    Long.parseLong(filter.getValue().getMinValue()),
                                                    Long.parseLong(filter.getValue().getMaxValue())
                                            );
                                            break;
                                        case "price_2":
                                            fileQueryBuilder.between(File_.secondPrice,
                                                    Long.parseLong(filter.getValue().getMinValue()),
                                                    Long.parseLong(filter.getValue().getMaxValue())
                                            );
                                            break;
                                        case "full_rent_price":
                                            fileQueryBuilder.between(File_.fullRentPrice,
                                                    Long.parseLong(filter.getValue().getMinValue()),
                                                    Long.parseLong(filter.getValue().getMaxValue())
                                            );
                                            break;
                                    }
                                    break;
                            }
                        } else {
                            // For example, key "facility" with value "3" matches files whose
                            // toggles contain "facility.3".
                            String key = filter.getKey() + "." + filter.getValue().getMinValue();
                            fileQueryBuilder.apply(File_.toggles.containsElement(key));
                        }
                        break;
                }
            }
        }

        // Unless "ignore_delete" or "status.delete" was seen, recycled files are left out.
        if (!isDeleted)
            fileQueryBuilder.equal(File_.recycleBin, false);

        // Restrict to the given user's files unless a user filter was applied
        if (!isMine)
            fileQueryBuilder.equal(File_.userId, agent.id);

        return fileQueryBuilder;
    }

    /**
     * Normalizes the search text through UiUtils and then matches files where any one of several
     * fields fits. The address, description, customer mobile or customer name may contain the
     * text, a district title may end with it, or a digit-only search may equal autoCode.
     */
    public static void applyQuickSearch(String search, QueryBuilder<File> fileQueryBuilder) {
        search = UiUtils.normalize(search);

        QueryCondition<File> firstCondition = File_.address.contains(search).or(File_.description.contains(search));
        QueryCondition<File> secondCondition = File_.customerMobile.contains(search).or(File_.customerName.contains(search));
        QueryCondition<File> condition = firstCondition.or(secondCondition);

        // The separator suffix ties the match to the end of a stored title. For example, "North"
        // matches a title "North" or "Far North", but not "Northside".
        QueryCondition<File> anotherCondition = File_.districtArray.contains(search + ExportState.separator,
                QueryBuilder.StringOrder.CASE_INSENSITIVE
        ).or(condition);

        // A digit-only search is also compared with autoCode. A number outside the long range is
        // not compared with autoCode.
        if (search.matches("[0-9]+")) {
            try {
                anotherCondition = File_.autoCode.equal(Long.parseLong(search)).or(anotherCondition);
            } catch (NumberFormatException ignored) {
                // Outside the long range, so no autoCode can equal it.
            }
        }

        fileQueryBuilder.apply(anotherCondition);
    }

    /**
     * Types 5-8 and 13-16 count as rent trades. 0 and anything above 16 are neither rent nor sale.
     */
    public final boolean isRentTrade() {
        return (tradeType >= 5 && tradeType <= 8) || (tradeType >= 13 && tradeType <= 16);
    }

    /**
     * Types 1-4 and 9-12 count as sale trades, the complement of isRentTrade within 1-16.
     */
    public final boolean isSaleTrade() {
        return (tradeType >= 1 && tradeType <= 4) || (tradeType >= 9 && tradeType <= 12);
    }

    /**
     * The id argument is compared with autoCode, not the record id, and the search is scoped to
     * the current root user's files. Top-level users get the first match as is. Other users get it
     * only when it is not private or its agent is themselves, and otherwise get null.
     */
    public static File findById(long id) {
        QueryBuilder<File> builder = BaseEntity.query(File.class);
        builder.equal(File_.userId, User.getCurrentUser().getRootUser().id);
        builder.equal(File_.autoCode, id);
        File file = builder.build().findFirst();
        if (User.getCurrentUser().isTopLevel())
            return file;
        else return (file != null && (!file.isPrivate || file.agent.getTargetId() == User.getCurrentUser().id)) ? file : null;
    }

    /**
     * Matches serverId without regard to case, and requires the property type to match as well. It
     * returns the first hit or null.
     */
    public static File findByServerIdAndType(String serverId, int propertyType) {
        QueryBuilder<File> builder = BaseEntity.query(File.class);
        builder.equal(File_.serverId,serverId,QueryBuilder.StringOrder.CASE_INSENSITIVE);
        builder.equal(File_.propertyType, propertyType);
        File file = builder.build().findFirst();
        return file;
    }

    /**
     * Matches serverId without regard to case across every owner. It returns the first hit or
     * null.
     */
    public static File findByServerId(String serverId) {
        QueryBuilder<File> builder = BaseEntity.query(File.class);
        builder.equal(File_.serverId, serverId, QueryBuilder.StringOrder.CASE_INSENSITIVE);
        File file = builder.build().findFirst();
        return file;
    }

    /**
     * Returns all of the root user's files of one property type. Users below manager or root level
     * get only the files assigned to them as agent.
     */
    public static List<File> listOwnFiles(int propertyType) {
        QueryBuilder<File> queryBuilder = BaseEntity.query(File.class);
        queryBuilder.equal(File_.userId, User.getCurrentUser().getRootUser().id);
        queryBuilder.equal(File_.propertyType, propertyType);
        if (!User.getCurrentUser().isManagerOrRoot())
            queryBuilder.equal(File_.agentId, User.getCurrentUser().id);
        List<File> files = queryBuilder.build().find();
        return files;
    }

    /**
     * A top-level user sees files they own. Other users see files owned by their parent and
     * assigned to them.
     */
    public static List<File> listRecent(int propertyType) {
        QueryBuilder<File> queryBuilder = BaseEntity.query(File.class);

        User user = User.getCurrentUser();

        if (user.isTopLevel())
            queryBuilder.equal(File_.userId, user.id);
        else {
            queryBuilder.equal(File_.userId, user.parent.getTargetId());
            queryBuilder.equal(File_.agentId, user.id);
        }

        // Only files without a serverId are returned.
        queryBuilder.isNull(File_.serverId);
        queryBuilder.equal(File_.propertyType, propertyType);

        // Returns at most 200 records, starting from the first, with no explicit order.
        List<File> files = queryBuilder.build().find(0, 200);
        return files;
    }

    /**
     * Gathers the ids of each file's pins, activities, location, info, meter and tenant. It then
     * removes each kind in bulk by id, with the files themselves removed last. Linked contacts,
     * users and hash tags are not removed.
     */
    public static void removeWithRelations(List<File> records) {
        ArrayList<Long> activityIds = new ArrayList<>();

        ArrayList<Long> locationIds = new ArrayList<>();

        ArrayList<Long> infoIds = new ArrayList<>();

        ArrayList<Long> meterIds = new ArrayList<>();

        ArrayList<Long> tenantIds = new ArrayList<>();

        ArrayList<Long> pinIds = new ArrayList<>();

        ArrayList<Long> fileIds = new ArrayList<>();


        for (File record : records) {
            fileIds.add(record.id);

            if (record.pin.size() > 0)
                for (FilePin pin : record.pin) {
                    pinIds.add(pin.id);
                }

            if (record.activities.size() > 0)
                for (FileActivity activity : record.activities) {
                    activityIds.add(activity.id);
                }

            if (record.location.getTarget() != null)
                locationIds.add(record.location.getTarget().id);

            if (record.info.getTarget() != null)
                infoIds.add(record.info.getTarget().id);

            if (record.meter.getTarget() != null)
                meterIds.add(record.meter.getTarget().id);

            if (record.tenant.getTarget() != null)
                tenantIds.add(record.tenant.getTarget().id);

        }

        // Related records are removed before the files, so at no point does a stored file point at
        // a record that is already gone while its own removal is pending.
        BaseEntity.removeByIds(FilePin.class, pinIds);
        BaseEntity.removeByIds(Location.class, locationIds);
        BaseEntity.removeByIds(FileActivity.class, activityIds);
        BaseEntity.removeByIds(FileInfo.class, infoIds);
        BaseEntity.removeByIds(FileMeter.class, meterIds);
        BaseEntity.removeByIds(FileTenant.class, tenantIds);
        BaseEntity.removeByIds(File.class, fileIds);
    }

    /**
     * Builds an object with platform, lang and version values, plus a content object that holds
     * property_id and data. data carries the trade type, the register date, the toggle groups as
     * integer arrays, the nested attribute groups, the contacts, the map location, the districts
     * and the user and agent server ids. If anything throws, the stack trace is printed and the
     * method returns null.
     */
    public final JSONObject toJson() {
        try {
            Contact customer = this.customer.getTarget();
            Contact guard = this.guard.getTarget();
            JSONObject files = new JSONObject();
            files.put("trade_id", tradeType);
            JSONObject date = new JSONObject();
            date.put("register", this.date);
            files.put("dates", date);
            // Every toggle key is exported whatever its value. For example, "facility.3" and
            // "facility.5" become "facility": [3, 5], in HashMap iteration order.
            Iterator<String> iterator = this.toggles.keySet().iterator();

            while (iterator.hasNext()) {
                String key = iterator.next();
                List<String> arr = Arrays.asList(key.split("\\."));
                JSONArray array = new JSONArray();
                if (files.has(arr.get(0))) {
                    array = files.getJSONArray(arr.get(0));
                }
                // A toggle key whose second part is not an integer makes parseInt throw, so the
                // whole method returns null.
                array.put(Integer.parseInt(arr.get(1)));
                files.put(arr.get(0), array);
            }
            // Each "group.field" key is merged into one JSON object per group. For example,
            // info.floor_one and info.room both end up inside "info".
            HashMap<String, Object> map = (HashMap<String, Object>) this.toAttributeMap();
            Iterator<String> iterator2 = map.keySet().iterator();
            while (iterator2.hasNext()) {
                String s = iterator2.next();
                List<String> arr = Arrays.asList(s.split("\\."));
                JSONObject json;
                if (files.has(arr.get(0))) {
                    json = files.getJSONObject(arr.get(0));
                } else {
                    json = new JSONObject();
                }
                // The raw values from toAttributeMap go in unformatted, unlike the strings
                // getAttribute returns.
                json.put(arr.get(1), map.get(s));
                files.put(arr.get(0), json);
            }

            // The customer block appears only when a customer is linked. The guard is nested
            // inside it, so a guard with no customer is left out.
            if (customer != null) {
                JSONObject customerJson = new JSONObject();
                JSONObject jsonCustomer = new JSONObject();
                jsonCustomer.put("name_family", customer.fullName);
                jsonCustomer.put("mobile_1", customer.mobile);
                jsonCustomer.put("mobile_2", customer.secondaryMobile);
                jsonCustomer.put("phone_1", customer.phone);
                jsonCustomer.put("phone_2", customer.secondaryPhone);
                jsonCustomer.put("type", tradeType);
                if(customer.serverId != null)
                    jsonCustomer.put("id", customer.serverId);
                customerJson.put("customer_ref", jsonCustomer);
                // The guard's type is a fixed 17, while the customer's type is the file's trade
                // type.
                if(guard != null) {
                    JSONObject jsonGuard = new JSONObject();
                    jsonGuard.put("type", 17);
                    jsonGuard.put("name_family", guard.fullName);
                    jsonGuard.put("mobile_1", guard.mobile);
                    jsonGuard.put("mobile_2", guard.secondaryMobile);
                    jsonGuard.put("phone_1", guard.phone);
                    jsonGuard.put("phone_2", guard.secondaryPhone);
                    jsonGuard.put("address", guard.address);
                    if(guard.serverId != null)
                        jsonGuard.put("id", guard.serverId);
                    customerJson.put("guard", jsonGuard);
                }
                files.put("customer", customerJson);
            }

            // Coordinates are exported only for sale trades.
            if (this.isSaleTrade() && this.location.getTarget() != null) {
                JSONObject mapJson = new JSONObject();
                Location location = this.location.getTarget();
                mapJson.put("lat", location.lat);
                mapJson.put("lng", location.lng);
                files.put("map", mapJson);
            }

            // Each title is resolved to a District of the owning user. Titles with no match are
            // dropped from the array, and a server id is added only when it is non-empty.
            if (districtArray != null && districtArray.length() > 0) {
                String[] districts = districtArray.split(ExportState.separator);
                JSONArray districtArray = new JSONArray();
                for (String district : districts) {
                    // The local districtArray declared above is a JSON array and shadows the field
                    // with the same name, which is the string being split.
                    District districtObj = District.findByUserAndTitle(user.getTarget(), district);
                    if (districtObj != null) {
                        JSONObject jsonDistrict = new JSONObject();
                        jsonDistrict.put("title", districtObj.title);
                        if(districtObj.serverId != null && districtObj.serverId.length() > 0)
                            jsonDistrict.put("id", districtObj.serverId);
                        districtArray.put(jsonDistrict);
                    }
                }
                files.put("district", districtArray);
            }

            // A file with no linked user throws NullPointerException here, so the method returns
            // null.
            files.put("user_id", user.getTarget().serverId);

            if (agent.getTarget() != null)
                files.put("agent_id", agent.getTarget().serverId);

            // The outer fields are fixed constants. Only the content object varies from file to
            // file.
            JSONObject result = new JSONObject();
            result.put("platform", 1);
            result.put("lang", 1);
            result.put("v", "6.3.0");
            JSONObject content = new JSONObject();
            content.put("property_id", this.propertyType);
            content.put("data", files);
            result.put("content", content);

            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Saves this file off the calling thread, then runs done there. The offline import passes 0
     * and no tag.
     */
    public final void saveAsync(android.content.Context context, int mode, Object tag, Runnable done) {
        // Saves on a new plain thread and then runs done on that same thread, not the caller's, so
        // any UI work in done has to be posted back by the caller. Nothing waits for the thread,
        // and an exception from save ends it without running done.
        new Thread(() -> {
            save();
            if (done != null)
                done.run();
        }).start();
    }

    /** Writes the district titles gathered in districts into districtArray, as setDistricts does. */
    public final void normalize() {
        // When no titles were gathered, districtArray is left as it was rather than cleared.
        if (districts.isEmpty())
            return;
        StringBuilder stringBuilder = new StringBuilder();
        for (String title : districts) {
            stringBuilder.append(title);
            stringBuilder.append(ExportState.separator);
        }
        // Every title is followed by the separator, including the last one. For example, titles A
        // and B give A, separator, B, separator.
        districtArray = stringBuilder.toString();
    }

    /**
     * Unlike normalize, an empty list sets districtArray to an empty string.
     */
    public final void setDistricts(List<District> districts) {
        StringBuilder stringBuilder = new StringBuilder();
        for (District district : districts) {
            stringBuilder.append(district.title);
            stringBuilder.append(ExportState.separator);
        }
        districtArray = stringBuilder.toString();
    }

    /**
     * Returns page pageNumber, counted from 1, at 100 files per page. It applies the shared
     * filters for the current root user, then the optional quick search, then sorting.
     */
    public static final BaseFileActivity.LoadResult findPage(Integer tradeType, Integer propertyType, List<FilterModel> filters, String sortBy, String sortOrder, int pageNumber, String query) {
        QueryBuilder fileQueryBuilder = File.buildFilterQuery(tradeType, propertyType, User.getCurrentUser().getRootUser(), filters);

        if (query != null && query.length() > 0)
            File.applyQuickSearch(query, fileQueryBuilder);

        // Only "desc" sorts descending, and any other non-null order sorts ascending. An unlisted
        // sortBy key adds no ordering.
        if (sortOrder != null) {
            boolean isDescending = sortOrder.equals("desc");

            Property<File> propertyToSort = null;
            switch (sortBy) {
                case "date.register":
                    propertyToSort = File_.date;
                    break;
                case "code.auto":
                    propertyToSort = File_.autoCode;
                    break;
                case "_id":
                    propertyToSort = File_.id;
                    break;
                case "meter.area":
                    propertyToSort = File_.area;
                    break;
                case "meter.home":
                    propertyToSort = File_.home;
                    break;
                case "price.price_1":
                    propertyToSort = File_.firstPrice;
                    break;
                case "price.price_2":
                    propertyToSort = File_.secondPrice;
                    break;
                case "info.room":
                    propertyToSort = File_.room;
                    break;
            }

            // Passing 1 sets ObjectBox's DESCENDING flag, and 0 keeps the default ascending order.
            if (propertyToSort != null)
                fileQueryBuilder.order(propertyToSort, isDescending ? 1 : 0);

        } else {
            // With no sort order given, the newest register date comes first.
            fileQueryBuilder.order(File_.date, 1);
        }

        // The offset is cast to long before multiplying, so large page numbers do not overflow
        // int. For example, page 1 starts at 0 and page 3 at 200. A page number below 1 gives a
        // negative offset.
        List<File> files = fileQueryBuilder.build().find((long) (pageNumber - 1) * 100l, 100l);

        BaseFileActivity.LoadResult result = new BaseFileActivity.LoadResult();
        result.page = pageNumber;
        result.items = files;
        return result;
    }
}
