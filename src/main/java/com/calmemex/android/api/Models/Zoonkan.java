/*
 * Models a reply whose result is a list of Data entries. Each entry combines a deal type and a
 * property type with one criterion selected by filterType: a district, an agent, a hashtag, a
 * single count, or a min/max range for price, rent, mortgage, area, build year, floor or units.
 * Many boolean amenity and document flags come along with it. Gson fills the entries, and setters
 * let callers build or adjust them locally. getFieldTitle turns filterType into a display label,
 * falling back to a FormField lookup, and caches the result in fieldName. getImage and hasUnSynced
 * choose an icon or a sync state from the entry's id.
 */
package com.calmemex.android.API.Models;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.Database.FormField;
import com.calmemex.android.Database.SyncStore;
import com.calmemex.android.R;
import com.calmemex.android.utils.AppUtils;

import java.util.List;

public class Zoonkan extends Response {

    /**
     * Null when the reply has no result key; getResult returns the list itself, not a copy.
     */
    private List<Data> result;

    public List<Data> getResult() {
        return result;
    }

    /**
     * Static nested class, so entries can be created with new and filled through setters without
     * any enclosing Zoonkan.
     */
    public static class Data {

        /**
         * Cache for getFieldTitle. A null or empty value means the title is rebuilt on the next
         * call, and setFieldName can seed it or clear it.
         */
        private String fieldName;
        private boolean hasAccess = false;
        private int color;
        private String count;
        /**
         * A single count, not a range; filterType 9 prints it alone.
         */
        private int room;
        private long id;
        /**
         * Plain local flag read by isSelected; setSelected returns the entry so it can be used
         * inside an expression.
         */
        private boolean selected;
        private boolean endowments;
        private boolean pool;
        private boolean luxury;
        private boolean jacuzzi;
        private boolean sauna;
        @SerializedName("changeabl")
        private boolean changeable;
        private boolean personal;
        private boolean proxy;
        private boolean duplex;
        private boolean share;
        private boolean fundamental;
        private boolean loan;
        /**
         * When propertyId and dealId are both -1 and id is 1, getImage returns the contact icon.
         */
        @SerializedName("property_id")
        private int propertyId;
        @SerializedName("trade_id")
        private int dealId;
        @SerializedName("trade_name")
        private String dealTypeName;
        @SerializedName("property_name")
        private String propertyTypeName;
        @SerializedName("district_id")
        private long districtId;
        @SerializedName("name_district")
        private String district;
        @SerializedName("user_id")
        private long userId;
        @SerializedName("agent_id")
        private long agentId;
        @SerializedName("name_family_agent")
        private String agentName;
        @SerializedName("img1")
        private String userImage;
        private int badge;
        /**
         * Selects the branch getFieldTitle uses. It is also the key passed to FormField.find for
         * the fallback title and for getFieldId.
         */
        @SerializedName("type_filter")
        private int filterType;
        private String name;
        @SerializedName("parking_lot")
        private int parkingLot;
        /**
         * Floats, so the title prints them with a decimal part, e.g. 100 shows as 100.0.
         */
        @SerializedName("maximum_area")
        private float maximumArea;
        @SerializedName("minimum_area")
        private float minimumArea;
        @SerializedName("maximum_builed_year")
        private int maximumBuildYear;
        @SerializedName("minimum_builed_year")
        private int minimumBuildYear;
        @SerializedName("maximum_floor")
        private int maxFloor;
        @SerializedName("minimum_floor")
        private int minFloor;
        @SerializedName("minimum_uint")
        private int minUnit;
        @SerializedName("maximum_uint")
        private int maxUnit;
        @SerializedName("hashtag_id")
        private long hashtagId;
        @SerializedName("hashtag_name")
        private String hashtagName;
        /**
         * Longs formatted with %d before the AppUtils price helpers see them; the rent and
         * mortgage pairs are handled the same way.
         */
        @SerializedName("maximum_price")
        private long maximumAmount;
        @SerializedName("minimum_price")
        private long minimumAmount;
        @SerializedName("maximum_rent")
        private long maximumRent;
        @SerializedName("minimum_rent")
        private long minimumRent;
        @SerializedName("maximum_mortgage")
        private long maximumMortgage;
        @SerializedName("minimum_mortgage")
        private long minimumMortgage;
        @SerializedName("maximum_home")
        private float maximumHome;
        @SerializedName("minimum_home")
        private float minimumHome;
        private boolean threshold;
        @SerializedName("asansor")
        private boolean elevator;
        @SerializedName("east_p")
        private boolean propertyEast;
        @SerializedName("north_p")
        private boolean propertyNorth;
        @SerializedName("south_p")
        private boolean propertySouth;
        @SerializedName("west_p")
        private boolean propertyWorth;
        @SerializedName("porerty_doucment")
        private boolean propertyDocument;
        @SerializedName("promissory_note")
        private boolean promissoryNote;
        @SerializedName("pent_house")
        private boolean pentHouse;
        @SerializedName("garden_tower")
        private boolean gardenTower;
        @SerializedName("full_facilities")
        private boolean fullFacilities;
        @SerializedName("full_furnished")
        private boolean fullFurnished;
        private int rate;


        /**
         * Returns the title of the FormField found for filterType. Both a missing field and any
         * thrown exception give an empty string, and getFieldTitle then treats that empty string
         * as nothing cached.
         */
        private String getFieldName(Context context) {
            String name;
            try {
                FormField field = FormField.find(context, filterType);
                if (field != null)
                    name = field.getTitle();
                else
                    name = "";
            } catch (Exception e) {
                e.printStackTrace();
                name = "";
            }
            return name;
        }

        public long getAgentId() {
            return agentId;
        }

        public String getAgentName() {
            return agentName;
        }

        public void setAgentId(long agentId) {
            this.agentId = agentId;
        }

        public void setAgentName(String agentName) {
            this.agentName = agentName;
        }


        public int getBadge() {
            return badge;
        }


        /**
         * The context is ignored. The result is the two type names joined by one space, and a null
         * name prints as the text null through string concatenation.
         */
        public String getBinTitle(Context context) {
            return this.dealTypeName + " " + this.propertyTypeName;
        }

        public int getColor() {
            return color;
        }


        public String getCount() {
            return this.count;
        }

        public int getDealId() {
            return this.dealId;
        }

        public String getDealTypeName() {
            return this.dealTypeName;
        }

        public String getDistrict() {
            return this.district;
        }

        public long getDistrictId() {
            return this.districtId;
        }

        /**
         * Returns the id of the FormField found for filterType, or -1 when none is found or the
         * lookup throws, so callers must read -1 as no field.
         */
        public long getFieldId(Context context) {
            long id = -1;
            try {
                FormField field = FormField.find(context, filterType);
                if (field != null)
                    id = field.getId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return id;
        }

        public String getFieldTitle(Context context) {
            // A cached title is reused only when it is non-empty. A title that came out null or
            // empty, such as a missing district in case 4, is rebuilt on every call. A non-empty
            // cached title does not follow later changes to filterType or the ranges unless
            // setFieldName clears it first.
            if (this.fieldName == null || this.fieldName.length() == 0) {
                String title;
                // Each numbered case puts a fixed Persian label before its values, with the
                // minimum first. For example, filterType 2 with areas 100 and 250 gives the label,
                // 100.0, the fixed separator text, and then 250.0.
                switch (filterType) {
                    case 2:
                        title = "متراژ زمین " + minimumArea + " تا " + maximumArea;
                        break;
                    case 3:
                        title = "متراژ بنا " + minimumHome + " تا " + maximumHome;
                        break;
                    case 4:
                        title = district;
                        break;
                    case 5:
                        // Both bounds are formatted with %d, but the minimum goes through
                        // AppUtils.formatPrice and the maximum through
                        // AppUtils.formatAmountWithSuffix, so the two ends can look different.
                        title = AppUtils.formatPrice(String.format("%d", getMinimumAmount())) + " تا " + AppUtils.formatAmountWithSuffix(String.format("%d", getMaximumAmount()));
                        break;
                    case 6:
                        // Same min/max formatting as case 5, with a fixed label in front, applied
                        // to the mortgage range.
                        title = "رهن " + AppUtils.formatPrice(String.format("%d", getMinimumMortgage())) + " تا " + AppUtils.formatAmountWithSuffix(String.format("%d", getMaximumMortgage()));
                        break;
                    case 7:
                        // Same formatting again, with its own label, applied to the rent range.
                        title = "اجاره " + AppUtils.formatPrice(String.format("%d", getMinimumRent())) + " تا " + AppUtils.formatAmountWithSuffix(String.format("%d", getMaximumRent()));
                        break;
                    case 8:
                        title = "عمر بنا " + minimumBuildYear + " تا " + maximumBuildYear;
                        break;
                    case 9:
                        // A single value, e.g. a room count of 3 gives the label followed by 3.
                        title = "تعداد اتاق " + room;
                        break;
                    case 10:
                        title = "تعداد واحد در طبقه " + minUnit + " تا " + maxUnit;
                        break;
                    case 11:
                        title = "طبقه " + minFloor + " تا " + maxFloor;
                        break;
                    case 26:
                        title = "تعداد پارکینگ " + parkingLot;
                        break;
                    case 37:
                        // Agent and hashtag titles are the raw names and may be null, which leaves
                        // the cache unset for the next call.
                        title = agentName;
                        break;
                    case 38:
                        title = this.hashtagName;
                        break;
                    default:
                        // Any other filterType, such as 1 or 12, falls back to the FormField
                        // title, and an empty result from that lookup is not cached.
                        title = getFieldName(context);
                        break;

                }
                // Storing the title means later calls skip both the switch and the FormField
                // lookup.
                this.fieldName = title;
            }
            return this.fieldName;
        }

        public int getFilterType() {
            return filterType;
        }

        public long getId() {
            return this.id;
        }

        /**
         * Chooses a drawable resource in a fixed order. An id of -1 gives the add image. An id of
         * 1 with both propertyId and dealId at -1 gives the contact icon. Anything else goes
         * through AppUtils.getColorIcon with color, so an id of 1 with a dealId of 2 gets the
         * color icon.
         */
        public int getImage() {
            if (this.id == -1) {
                return R.drawable.add_zoonkan;
            } else if (this.id == 1 &&
                    this.propertyId == -1 &&
                    this.dealId == -1) {
                return R.drawable.contact_icon;
            } else
                return AppUtils.getColorIcon(color);
        }

        public int getMaxFloor() {
            return maxFloor;
        }

        public int getMaxUnit() {
            return maxUnit;
        }

        public long getMaximumAmount() {
            return maximumAmount;
        }

        public float getMaximumArea() {
            return maximumArea;
        }

        public int getMaximumBuildYear() {
            return maximumBuildYear;
        }

        public float getMaximumHome() {
            return maximumHome;
        }

        public long getMaximumMortgage() {
            return maximumMortgage;
        }

        public long getMaximumRent() {
            return maximumRent;
        }

        public int getMinFloor() {
            return minFloor;
        }

        public int getMinUnit() {
            return minUnit;
        }

        public long getMinimumAmount() {
            return minimumAmount;
        }

        public float getMinimumArea() {
            return minimumArea;
        }

        public int getMinimumBuildYear() {
            return minimumBuildYear;
        }

        public float getMinimumHome() {
            return minimumHome;
        }

        public long getMinimumMortgage() {
            return minimumMortgage;
        }

        public long getMinimumRent() {
            return minimumRent;
        }

        public String getName() {
            return name;
        }

        public int getParkingLot() {
            return parkingLot;
        }

        public int getPropertyId() {
            return propertyId;
        }

        public String getPropertyTypeName() {
            return this.propertyTypeName;
        }

        public int getRate() {
            return rate;
        }

        public int getRoom() {
            return this.room;
        }

        // title: deal type, property type and the filter's field title
        public String getTitle(Context context) {
            // Goes through getFieldTitle, so building the title can fill the fieldName cache as a
            // side effect.
            return dealTypeName + " " + propertyTypeName + " " + getFieldTitle(context);
        }

        public long getUserId() {
            return this.userId;
        }

        public String getUserImage() {
            return this.userImage;
        }

        public boolean hasUnSynced(Context context) {
            // Passes this entry's id to SyncStore.isUnsynced each time; the answer is not stored
            // on the entry.
            return SyncStore.isUnsynced(context, this.id);
        }

        public boolean isElevator() {
            return elevator;
        }

        public boolean isEndowments() {
            return endowments;
        }

        public boolean isPentHouse() {
            return pentHouse;
        }

        public boolean isSelected() {
            return this.selected;
        }

        public boolean isShared() {
            return this.share;
        }

        public void setBadge(int badge) {
            this.badge = badge;
        }

        public void setChangeable(boolean changeable) {
            this.changeable = changeable;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setDealId(int dealId) {
            this.dealId = dealId;
        }

        public void setDealTypeName(String dealTypeName) {
            this.dealTypeName = dealTypeName;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setDistrictId(long districtId) {
            this.districtId = districtId;
        }

        public void setDuplex(boolean duplex) {
            this.duplex = duplex;
        }

        public void setElevator(boolean elevator) {
            this.elevator = elevator;
        }

        public void setEndowments(boolean endowments) {
            this.endowments = endowments;
        }

        /**
         * Overrides the cached title. Passing null or an empty string makes the next getFieldTitle
         * call rebuild it from filterType.
         */
        public void setFieldName(String fieldName) {
            this.fieldName = fieldName;
        }

        /**
         * Leaves fieldName alone, so a title cached under the old filterType stays until it is
         * cleared.
         */
        public void setFilterType(int filterType) {
            this.filterType = filterType;
        }

        public void setFullFacilities(boolean fullFacilities) {
            this.fullFacilities = fullFacilities;
        }

        public void setFullFurnished(boolean fullFurnished) {
            this.fullFurnished = fullFurnished;
        }

        public void setFundamental(boolean fundamental) {
            this.fundamental = fundamental;
        }

        public void setGardenTower(boolean gardenTower) {
            this.gardenTower = gardenTower;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setJacuzzi(boolean jacuzzi) {
            this.jacuzzi = jacuzzi;
        }

        public void setLoan(boolean loan) {
            this.loan = loan;
        }

        public void setLuxury(boolean luxury) {
            this.luxury = luxury;
        }

        public void setMaxFloor(int maxFloor) {
            this.maxFloor = maxFloor;
        }

        public void setMaxUnit(int maxUnit) {
            this.maxUnit = maxUnit;
        }

        public void setMaximumAmount(long maximumAmount) {
            this.maximumAmount = maximumAmount;
        }

        public void setMaximumArea(float maximumArea) {
            this.maximumArea = maximumArea;
        }

        public void setMaximumBuildYear(int maximumBuildYear) {
            this.maximumBuildYear = maximumBuildYear;
        }

        public void setMaximumHome(float maximumHome) {
            this.maximumHome = maximumHome;
        }

        public void setMaximumMortgage(long maximumMortgage) {
            this.maximumMortgage = maximumMortgage;
        }

        public void setMaximumRent(long maximumRent) {
            this.maximumRent = maximumRent;
        }

        public void setMinFloor(int minFloor) {
            this.minFloor = minFloor;
        }

        public void setMinUnit(int minUnit) {
            this.minUnit = minUnit;
        }

        /**
         * No setter checks that a minimum stays at or below its maximum; getFieldTitle prints both
         * exactly as stored.
         */
        public void setMinimumAmount(long minimumAmount) {
            this.minimumAmount = minimumAmount;
        }

        public void setMinimumArea(float minimumArea) {
            this.minimumArea = minimumArea;
        }

        public void setMinimumBuildYear(int minimumBuildYear) {
            this.minimumBuildYear = minimumBuildYear;
        }

        public void setMinimumHome(float minimumHome) {
            this.minimumHome = minimumHome;
        }

        public void setMinimumMortgage(long minimumMortgage) {
            this.minimumMortgage = minimumMortgage;
        }

        public void setMinimumRent(long minimumRent) {
            this.minimumRent = minimumRent;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setParkingLot(int parkingLot) {
            this.parkingLot = parkingLot;
        }

        public void setPentHouse(boolean pentHouse) {
            this.pentHouse = pentHouse;
        }

        public void setPersonal(boolean personal) {
            this.personal = personal;
        }

        public void setPool(boolean pool) {
            this.pool = pool;
        }

        public void setPromissoryNote(boolean promissoryNote) {
            this.promissoryNote = promissoryNote;
        }

        public void setPropertyDocument(boolean propertyDocument) {
            this.propertyDocument = propertyDocument;
        }

        public void setPropertyEast(boolean propertyEast) {
            this.propertyEast = propertyEast;
        }

        public void setPropertyId(int propertyId) {
            this.propertyId = propertyId;
        }

        public void setPropertyNorth(boolean propertyNorth) {
            this.propertyNorth = propertyNorth;
        }

        public void setPropertySouth(boolean propertySouth) {
            this.propertySouth = propertySouth;
        }

        public void setPropertyTypeName(String propertyTypeName) {
            this.propertyTypeName = propertyTypeName;
        }

        /**
         * Sets the flag read from the west_p key.
         */
        public void setPropertyWorth(boolean propertyWorth) {
            this.propertyWorth = propertyWorth;
        }

        public void setProxy(boolean proxy) {
            this.proxy = proxy;
        }

        public void setRate(int rate) {
            this.rate = rate;
        }

        public void setRoom(int room) {
            this.room = room;
        }

        public void setSauna(boolean sauna) {
            this.sauna = sauna;
        }

        /**
         * Returns this so the call can sit inside an expression, e.g.
         * list.add(entry.setSelected(true)).
         */
        public Data setSelected(boolean selected) {
            this.selected = selected;
            return this;
        }

        public void setShare(boolean share) {
            this.share = share;
        }

        public void setThreshold(boolean threshold) {
            this.threshold = threshold;
        }

        /**
         * Plain assignment; userId takes part in no title or image choice here.
         */
        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setUserImage(String userImage) {
            this.userImage = userImage;
        }
    }

}
