/*
 * Holds one set of property-search criteria plus its linking ids, as a Gson model whose
 * annotations fix the JSON key of each field. A caller starts from getInstance, fills only the
 * criteria it needs through chained setters, and can pass the result to ZoonkanRequest.setZoonkan.
 * Only id, shelfId, agent_id and the selection flag can be read back here. Every criterion is a
 * boxed type, so one never set stays null, and a default Gson setup leaves null fields out of the
 * JSON it writes; isSelected is a primitive and so always has a value.
 */
package com.calmemex.android.API.RequestModels;

import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so the implicit no-argument one is used both by getInstance and by
 * Gson when it builds an instance from JSON.
 */
public class Zoonkan {

    /**
     * The upper-case key "ID" is separate from "Zoonkan_ID" on the next field, so setId and
     * setZoonkanId fill two different JSON entries.
     */
    @SerializedName("ID")
    private Long id;

    @SerializedName("Zoonkan_ID")
    private Long zoonkanId;

    @SerializedName("shelf_id")
    private Long shelfId;

    /**
     * The field keeps its snake_case Java name, and setAgent_id and getAgent_id follow it, so
     * renaming the field means renaming both accessors.
     */
    @SerializedName("agent_id")
    private Long agent_id;

    @SerializedName("hashtag_id")
    private Long hashtagId;


    @SerializedName("channel_id")
    private Long channelId;

    @SerializedName("group_id")
    private Long groupId;


    @SerializedName("userid")
    private Long userId;

    @SerializedName("district_id")
    private Long districtId;

    /**
     * With no annotation, Gson uses the field name itself as the key, so "color" and "name" change
     * if these fields are renamed.
     */
    private String color;
    private String name;

    /**
     * The key and the Java name differ here, as with trade_id and dealType or minimum_price and
     * minimumAmount, so match JSON payloads by the annotation string and not by the field name.
     */
    @SerializedName("property_id")
    private Integer propertyType;

    @SerializedName("type_filter")
    private Integer filterType;

    //اتاق نشیمن
    private Integer room;

    /**
     * Each minimum and maximum below is set on its own, so either side of a range can stay null
     * and be omitted by default; this class never compares the two bounds.
     */
    @SerializedName("minimum_mortgage")
    private Long minimumMortgage;

    @SerializedName("maximum_mortgage")
    private Long maximumMortgage;

    @SerializedName("minimum_rent")
    private Long minimumRent;

    @SerializedName("maximum_rent")
    private Long maximumRent;


    @SerializedName("minimum_price")
    private Long minimumAmount;

    @SerializedName("maximum_price")
    private Long maximumAmount;


    /**
     * Area bounds are Float, unlike the Long money bounds, so fractional values such as 75.5 pass
     * through unchanged.
     */
    @SerializedName("minimum_area")
    private Float minimumArea;

    @SerializedName("maximum_area")
    private Float maximumArea;


    @SerializedName("minimum_home")
    private Float minimumHome;

    @SerializedName("maximum_home")
    private Float maximumHome;


    @SerializedName("minimum_unit")
    private Integer minUnit;

    @SerializedName("maximum_unit")
    private Integer maxUnit;


    /**
     * The JSON key is the literal annotation string "minimum_builed_year", so renaming the Java
     * field leaves the payload the same, while editing the string changes the key sent and read.
     */
    @SerializedName("minimum_builed_year")
    private Integer minimumBuildYear;

    @SerializedName("maximum_builed_year")
    private Integer maximumBuildYear;

    @SerializedName("minimum_floor")
    private Integer minFloor;

    @SerializedName("maximum_floor")
    private Integer maxFloor;

    @SerializedName("trade_id")
    private Integer dealType;

    /**
     * These flags carry no annotation, so their keys are the field names; a Boolean can be true,
     * false or null, and only null is left out by default.
     */
    private Boolean proxy;

    private Boolean loan;

    private Boolean threshold;

    private Boolean personal;

    private Boolean rebuilt;


    private Boolean luxury;

    private Boolean duplex;

    @SerializedName("pent_house")
    private Boolean pentHouse;

    /**
     * The key is exactly "porerty_doucment"; setPropertyDocument writes to it.
     */
    @SerializedName("porerty_doucment")
    private Boolean propertyDocument;


    ///  Direction
    @SerializedName("north_p")
    private Boolean propertyNorth ;

    /**
     * The four direction flags are independent, so any combination can be set; the value for
     * "west_p" lives in propertyWorth and is set through setPropertyWorth.
     */
    @SerializedName("south_p")
    private Boolean propertySouth;

    @SerializedName("east_p")
    private Boolean propertyEast;

    @SerializedName("west_p")
    private Boolean propertyWorth;

    private Boolean pool;

    /**
     * The key is exactly "sanua" while the field is sauna.
     */
    @SerializedName("sanua")
    private Boolean sauna;

    @SerializedName("garden_tower")
    private Boolean roofGarden;

    private Boolean fundamental;

    private Boolean jacuzzi;

    private Boolean endowments;

    /**
     * The elevator flag travels under the key "asansor".
     */
    @SerializedName("asansor")
    private Boolean elevator;

    /**
     * Unlike the yes/no features around it, parking_lot is an Integer, so it takes a number rather
     * than a flag.
     */
    @SerializedName("parking_lot")
    private Integer parkingLot;

    @SerializedName("full_furnished")
    private Boolean fullFurnished;

    @SerializedName("full_facilities")
    private Boolean fullFacilities;

    @SerializedName("promissory_note")
    private Boolean promissoryNote;

    /**
     * The key is exactly "changeabl"; setChangeable writes to it.
     */
    @SerializedName("changeabl")
    private Boolean changeable;


    @SerializedName("platform_id")
    private Integer platformId;

    /**
     * Initialized to false and primitive, so it is never null; lacking an annotation or the
     * transient modifier, a default Gson setup writes it under the key "isSelected".
     */
    private boolean isSelected = false;



    /**
     * Each setter below stores its argument and returns this, so calls chain, as in
     * getInstance().setName(n).setColor(c).
     */
    public Zoonkan setId(Long id) {
        this.id = id;
        return this;
    }

    public Zoonkan setZoonkanId(Long zoonkanId) {
        this.zoonkanId = zoonkanId;
        return this;
    }

    public Zoonkan setShelfId(Long shelfId) {
        this.shelfId = shelfId;
        return this;
    }

    /**
     * Returns void rather than this, so it cannot sit inside a setter chain and must be called as
     * its own statement.
     */
    public void setAgent_id(Long agent_id) {
        this.agent_id = agent_id;
    }

    public Zoonkan setHashtagId(Long hashtagId) {
        this.hashtagId = hashtagId;
        return this;
    }

    public Zoonkan setChannelId(Long channelId) {
        this.channelId = channelId;
        return this;
    }

    public Zoonkan setGroupId(Long groupId) {
        this.groupId = groupId;
        return this;
    }

    public Zoonkan setUserId(Long userId) {
        this.userId = userId;
        return this;
    }

    public Zoonkan setDistrictId(Long districtId) {
        this.districtId = districtId;
        return this;
    }

    public Zoonkan setColor(String color) {
        this.color = color;
        return this;
    }

    public Zoonkan setName(String name) {
        this.name = name;
        return this;
    }

    public Zoonkan setPropertyType(Integer propertyType) {
        this.propertyType = propertyType;
        return this;
    }

    public Zoonkan setFilterType(Integer filterType) {
        this.filterType = filterType;
        return this;
    }

    public Zoonkan setRoom(Integer room) {
        this.room = room;
        return this;
    }

    public Zoonkan setMinimumMortgage(Long minimumMortgage) {
        this.minimumMortgage = minimumMortgage;
        return this;
    }

    public Zoonkan setMaximumMortgage(Long maximumMortgage) {
        this.maximumMortgage = maximumMortgage;
        return this;
    }

    public Zoonkan setMinimumRent(Long minimumRent) {
        this.minimumRent = minimumRent;
        return this;
    }

    public Zoonkan setMaximumRent(Long maximumRent) {
        this.maximumRent = maximumRent;
        return this;
    }

    public Zoonkan setMinimumAmount(Long minimumAmount) {
        this.minimumAmount = minimumAmount;
        return this;
    }

    public Zoonkan setMaximumAmount(Long maximumAmount) {
        this.maximumAmount = maximumAmount;
        return this;
    }

    public Zoonkan setMinimumArea(Float minimumArea) {
        this.minimumArea = minimumArea;
        return this;
    }

    public Zoonkan setMaximumArea(Float maximumArea) {
        this.maximumArea = maximumArea;
        return this;
    }

    public Zoonkan setMinimumHome(Float minimumHome) {
        this.minimumHome = minimumHome;
        return this;
    }

    public Zoonkan setMaximumHome(Float maximumHome) {
        this.maximumHome = maximumHome;
        return this;
    }

    public Zoonkan setMinUnit(Integer minUnit) {
        this.minUnit = minUnit;
        return this;
    }

    public Zoonkan setMaxUnit(Integer maxUnit) {
        this.maxUnit = maxUnit;
        return this;
    }

    public Zoonkan setMinimumBuildYear(Integer minimumBuildYear) {
        this.minimumBuildYear = minimumBuildYear;
        return this;
    }

    public Zoonkan setMaximumBuildYear(Integer maximumBuildYear) {
        this.maximumBuildYear = maximumBuildYear;
        return this;
    }

    public Zoonkan setMinFloor(Integer minFloor) {
        this.minFloor = minFloor;
        return this;
    }

    public Zoonkan setMaxFloor(Integer maxFloor) {
        this.maxFloor = maxFloor;
        return this;
    }

    public Zoonkan setDealType(Integer dealType) {
        this.dealType = dealType;
        return this;
    }

    public Zoonkan setProxy(Boolean proxy) {
        this.proxy = proxy;
        return this;
    }

    public Zoonkan setLoan(Boolean loan) {
        this.loan = loan;
        return this;
    }

    public Zoonkan setThreshold(Boolean threshold) {
        this.threshold = threshold;
        return this;
    }

    public Zoonkan setPersonal(Boolean personal) {
        this.personal = personal;
        return this;
    }

    public Zoonkan setRebuilt(Boolean rebuilt) {
        this.rebuilt = rebuilt;
        return this;
    }

    public Zoonkan setLuxury(Boolean luxury) {
        this.luxury = luxury;
        return this;
    }

    public Zoonkan setDuplex(Boolean duplex) {
        this.duplex = duplex;
        return this;
    }

    public Zoonkan setPentHouse(Boolean pentHouse) {
        this.pentHouse = pentHouse;
        return this;
    }

    public Zoonkan setPropertyDocument(Boolean propertyDocument) {
        this.propertyDocument = propertyDocument;
        return this;
    }

    public Zoonkan setPropertyNorth(Boolean propertyNorth) {
        this.propertyNorth = propertyNorth;
        return this;
    }

    public Zoonkan setPropertySouth(Boolean propertySouth) {
        this.propertySouth = propertySouth;
        return this;
    }

    public Zoonkan setPropertyEast(Boolean propertyEast) {
        this.propertyEast = propertyEast;
        return this;
    }

    public Zoonkan setPropertyWorth(Boolean propertyWorth) {
        this.propertyWorth = propertyWorth;
        return this;
    }

    public Zoonkan setPool(Boolean pool) {
        this.pool = pool;
        return this;
    }

    public Zoonkan setSauna(Boolean sauna) {
        this.sauna = sauna;
        return this;
    }

    public Zoonkan setRoofGarden(Boolean roofGarden) {
        this.roofGarden = roofGarden;
        return this;
    }

    public Zoonkan setFundamental(Boolean fundamental) {
        this.fundamental = fundamental;
        return this;
    }

    public Zoonkan setJacuzzi(Boolean jacuzzi) {
        this.jacuzzi = jacuzzi;
        return this;
    }

    public Zoonkan setEndowments(Boolean endowments) {
        this.endowments = endowments;
        return this;
    }

    public Zoonkan setElevator(Boolean elevator) {
        this.elevator = elevator;
        return this;
    }

    public Zoonkan setParkingLot(Integer parkingLot) {
        this.parkingLot = parkingLot;
        return this;
    }

    public Zoonkan setFullFurnished(Boolean fullFurnished) {
        this.fullFurnished = fullFurnished;
        return this;
    }

    public Zoonkan setFullFacilities(Boolean fullFacilities) {
        this.fullFacilities = fullFacilities;
        return this;
    }

    public Zoonkan setPromissoryNote(Boolean promissoryNote) {
        this.promissoryNote = promissoryNote;
        return this;
    }

    public Zoonkan setChangeable(Boolean changeable) {
        this.changeable = changeable;
        return this;
    }

    public Zoonkan setPlatformId(Integer platformId) {
        this.platformId = platformId;
        return this;
    }


    /**
     * Returns the primitive flag, so an object made by getInstance reports false until
     * setIsSelected(true) is called.
     */
    public boolean isSelected() {

        return isSelected;
    }

    /**
     * Chainable like the other setters, so selection state can be set while building the object.
     */
    public Zoonkan setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
        return this;
    }

    /**
     * Each call returns a new, unshared object with every field null except isSelected, which is
     * false.
     */
    public static Zoonkan getInstance() {
        return new Zoonkan();
    }

    /**
     * Only agent_id, id and shelfId have getters.
     */
    public Long getAgent_id() {
        return agent_id;
    }

    public Long getId() {
        return id;
    }

    public Long getShelfId() {
        return shelfId;
    }
}
