/*
 * Holds one property listing as a plain Gson data object: public fields with no methods, read and
 * written by Gson through reflection. Each @SerializedName value sets the JSON key, and fields
 * without it use their Java name as the key. Boxed fields (Long, Integer, Double, Float, Boolean)
 * can be null, and a default Gson instance leaves null fields out of the output. Primitive fields
 * are always written, and keep false or 0 when their key is missing from incoming JSON.
 */
package com.calmemex.android.API.RequestModels;

import com.google.gson.annotations.SerializedName;

public class Property {

    /**
     * Long rather than long, so an unset id stays null and is left out of serialized JSON instead
     * of being sent as 0.
     */
    public Long id;
    @SerializedName("user_id")
    public Long userId;

    public Integer unit;
    /**
     * Gson matches keys by exact text, so the field can be renamed freely, but editing this string
     * changes which JSON key is read and written.
     */
    @SerializedName("all_unit")
    public Integer unitCount;
    public Integer floor;
    @SerializedName("all_floor")
    public Integer floorCount;
    /**
     * The key text differs from the field name, so lookups by JSON key must use the annotated
     * string, not homeUnit.
     */
    @SerializedName("uint_home")
    public Integer homeUnit;
    /**
     * A Double, unlike the Integer unit and floor counts above it, so fractional values survive a
     * round trip.
     */
    public Double home;

    public String address;
    /**
     * dealType is stored as a number under the "trade_id" key, with no mapping to names in this
     * class.
     */
    @SerializedName("trade_id")
    public Integer dealType;
    /**
     * price, pricePerMeter and rent are Integer, so values above Integer.MAX_VALUE (2147483647)
     * cannot be held, and Gson fails when reading a larger number.
     */
    public Integer price;
    @SerializedName("price_meter")
    public Integer pricePerMeter;
    public Integer rent;
    public Double area;
    public Integer room;
    public Integer platform;
    @SerializedName("build_year")
    public Integer buildingsAge;
    @SerializedName("customer_id")
    public Long customerId;
    @SerializedName("district_id")
    public Long districtId;
    /**
     * The three width fields are Float, so they hold about seven significant digits, for example
     * 12.35 but not 12.3456789.
     */
    @SerializedName("property_width")
    public Float propertyWidth;
    @SerializedName("transit_width")
    public Float transitWidth;
    @SerializedName("building_width")
    public Float buildingWidth;
    /**
     * The capitalised field name has no effect on JSON because the key comes from the annotation.
     */
    @SerializedName("north_p")
    public boolean PropertyNorth;
    @SerializedName("south_p")
    public boolean propertySouth;
    @SerializedName("east_p")
    public boolean propertyEast;
    @SerializedName("west_p")
    public boolean propertyWest;

    /**
     * Boxed Booleans such as proxy can express three states (true, false, unset), and the unset
     * state is dropped from output. dahane_comspace has no annotation, so its key is the field
     * name itself.
     */
    public Boolean proxy;
    public Boolean dahane_comspace;

    /**
     * foreign and persian are read from and written to the annotated keys, not to keys matching
     * the field names.
     */
    @SerializedName("farangi")
    public boolean foreign;
    @SerializedName("irani")
    public boolean persian;

    /**
     * Same primitive-boolean rule as the side flags above: each one is always present in output.
     */
    @SerializedName("north_u")
    public boolean unitNorth;
    @SerializedName("south_u")
    public boolean unitSouth;
    @SerializedName("east_u")
    public boolean unitEast;
    @SerializedName("west_u")
    public boolean unitWest;
    @SerializedName("middle_u")
    public boolean unitMiddle;

    /**
     * loanPrice is numeric while the separate loan field further down is a Boolean, so the two
     * carry different information.
     */
    @SerializedName("loan_price")
    public Integer loanPrice;
    @SerializedName("crossing_width")
    public Float crossingWidth;

    @SerializedName("sanua")
    public boolean sauna;
    public boolean gym;

    public boolean pool;

    @SerializedName("asansor")
    public boolean elevator;

    public boolean jacuzzi;
    @SerializedName("jacuzzi_bath")
    public boolean jacuzziBath;

    @SerializedName("emergency_power")
    public boolean emergencyPower;

    @SerializedName("carwash")
    public boolean carWash;

    public boolean lobby;
    @SerializedName("conference_hall")
    public boolean conferenceHall;
    @SerializedName("garden_tower")
    public boolean gardenTower;
    @SerializedName("lanudry")
    public boolean laundry;
    @SerializedName("shooting_waste")
    public boolean shootingWaste;
    public boolean voltage;

    public boolean cctv;
    @SerializedName("fire_alarm")
    public boolean fireAlarm;
    @SerializedName("fire_detection")
    public boolean fireDetection;
    @SerializedName("chiller")
    public boolean chiller;
    @SerializedName("air_conditioner")
    public boolean airConditioner;
    @SerializedName("warechouse")
    public boolean wareHouse;
    @SerializedName("private_parking")
    public boolean privateParking;
    @SerializedName("jointly_parking")
    public boolean jointlyParking;
    @SerializedName("anti_theft_door")
    public boolean antiTheftDoor;
    @SerializedName("hood")
    public boolean hood;
    @SerializedName("luxury")
    public boolean luxury;
    @SerializedName("open_kitchen")
    public boolean openKitchen;
    @SerializedName("rock_kitchen")
    public boolean rockKitchen;
    @SerializedName("wood_kitchen")
    public boolean woodKitchen;
    @SerializedName("isle_kitchen")
    public boolean isleKitchen;
    @SerializedName("duct_split")
    public boolean ductSplit;
    public boolean split;
    @SerializedName("package_radiator")
    public boolean packageRadiator;
    public boolean fireplace;
    public boolean heater;
    @SerializedName("central_vaccum_clean")
    public boolean centralVacuumClean;
    @SerializedName("wall_cupboard")
    public boolean wallCupboard;
    public boolean parquet;
    @SerializedName("stone_frontage")
    public boolean stoneFrontage;
    public boolean mdf;
    @SerializedName("wood_sheet")
    public boolean woodSheet;
    @SerializedName("annoying_parking")
    public boolean annoyingParking;
    @SerializedName("duplex")
    public boolean duplex;
    @SerializedName("rock_floor")
    public boolean rockFloor;
    @SerializedName("cemet_floor")
    public boolean cementFloor;
    @SerializedName("roof_garden")
    public boolean roofGarden;
    @SerializedName("floor_heater")
    public boolean floorHeater;
    @SerializedName("central_antena")
    public boolean centralAntenna;
    @SerializedName("central_satellite")
    public boolean centralSatellite;
    @SerializedName("central_internet")
    public boolean centralInternet;
    public boolean ceramic;
    public boolean carpet;
    public boolean mosaic;
    @SerializedName("master_room")
    public boolean masterRoom;
    @SerializedName("wood_frontage")
    public boolean woodFrontage;
    @SerializedName("cement_frontage")
    public boolean cementFrontage;
    @SerializedName("bricks_frontage")
    public boolean bricksFrontage;
    @SerializedName("glass_frontage")
    public boolean glassFrontage;
    @SerializedName("higlass")
    public boolean highGlass;
    @SerializedName("composite_frontage")
    public boolean compositeFrontage;
    @SerializedName("modern_frontage")
    public boolean modernFrontage;
    @SerializedName("classic_frontage")
    public boolean classicFrontage;

    /**
     * parkingLot is an int, not a flag, so it holds a number and is always sent, 0 when never set.
     */
    @SerializedName("parking_lot")
    public int parkingLot;
    @SerializedName("modern_kitchen")
    public boolean modernKitchen;
    @SerializedName("classic_kitchen")
    public boolean classicKitchen;
    public boolean balcony;
    public boolean barbecue;
    @SerializedName("water_cooler")
    public boolean waterCooler;
    @SerializedName("corrine_kitchen")
    public boolean corrineKitchen;
    @SerializedName("dirty_kitchen")
    public boolean dirtyKitchen;
    @SerializedName("metal_kitchen")
    public boolean metalKitchen;
    public boolean patio;
    @SerializedName("full_facilities")
    public boolean fullFacilities;
    public boolean iphone;
    public boolean bath;
    @SerializedName("desktop_gas")
    public boolean desktopGas;
    @SerializedName("centeral_engine_room")
    public boolean centralEngineRoom;
    /**
     * semiFurnished, fullFurnish and fullFurnished map to three distinct keys, and all three are
     * serialized independently.
     */
    @SerializedName("semi_furnished")
    public boolean semiFurnished;
    @SerializedName("full_furnish")
    public boolean fullFurnish;
    @SerializedName("full_furnished")
    public boolean fullFurnished;
    /**
     * ownerResidence and tenantResidence are boxed, so "not stated" (null) is kept apart from
     * false.
     */
    @SerializedName("ower_residence")
    public Boolean ownerResidence;
    @SerializedName("tenant_residence")
    public Boolean tenantResidence;
    public boolean terrace;
    @SerializedName("pent_house")
    public boolean penthouse;
    @SerializedName("speate_living")
    public boolean separateLiving;
    @SerializedName("collectivity_built")
    public Boolean collectivityBuilt;
    /**
     * No annotation, so the JSON key is exactly date_persian. It is kept as a String with no date
     * parsing here.
     */
    public String date_persian;
    @SerializedName("name_guard")
    public String janitorsName;
    @SerializedName("phone_guard")
    public String janitorsPhone;
    @SerializedName("fabric_wall")
    public Boolean fabricWall;
    /**
     * The numeric code is exchanged under "code_file".
     */
    @SerializedName("code_file")
    public Integer code;

    @SerializedName("sprate_suites")
    public Boolean separateSuites;

    @SerializedName("painting_wall")
    public Boolean paintingWall;

    @SerializedName("plaster_wall")
    public Boolean plasterWall;

    @SerializedName("rock_wall")
    public Boolean rockWall;

    @SerializedName("wood_wall")
    public Boolean woodWall;

    @SerializedName("empty_house")
    public Boolean emptyHouse;

    @SerializedName("end_work")
    public Boolean endWork;

    /**
     * share is a Double read from the annotated key.
     */
    @SerializedName("sahm")
    public Double share;

    @SerializedName("changeabl")
    public Boolean changeable;

    public Boolean loan;
    /**
     * mortgage is an Integer amount, while the neighbouring loan and phone fields are nullable
     * Booleans.
     */
    public Integer mortgage;
    public Boolean phone;
    @SerializedName("electric_door")
    public Boolean electricDoor;
    @SerializedName("promissory_note")
    public Boolean promissoryNote;
    @SerializedName("gap_store")
    public Boolean gapStore;
    @SerializedName("has_map")
    public Boolean hasMap;
    @SerializedName("property_doucment")
    public Boolean propertyDocument;
    public Boolean archives;
    public Boolean urban;
    /**
     * rebuilt is the only primitive in this run of boxed Booleans, so it is always sent and reads
     * as false when absent.
     */
    public boolean rebuilt;
    public Boolean residential;
    public Boolean commercial;
    public Boolean arable;
    public Boolean personal;
    public Boolean endowments;
    public Boolean water;
    public Boolean bms;
    public Boolean electricity;
    public Boolean gas;
    public Boolean service;
    public Boolean fundamental;
    public Boolean cultural;
    public Boolean industrial;
    public Boolean threshold;
    public Boolean garden;
    /**
     * The three density flags use annotated keys, and all three may be null independently.
     */
    @SerializedName("hi_density")
    public Boolean highDensity;
    @SerializedName("mid_density")
    public Boolean midDensity;
    @SerializedName("low_density")
    public Boolean lowDensity;
    /**
     * The numbered selecton_, roof_ and progress_ fields have no annotations, so their JSON keys
     * are the field names, suffix included.
     */
    public Boolean selecton_1;
    public Boolean selecton_2;
    public Boolean selecton_3;
    public Boolean roof_1;
    public Boolean roof_2;
    public Boolean roof_3;
    public Boolean roof_4;
    public Boolean roof_5;
    public Boolean roof_6;
    public Boolean roof_7;
    public Boolean roof_8;
    public Boolean progress_1;
    public Boolean progress_2;
    public Boolean progress_3;
    public Boolean progress_4;
    public Boolean progress_5;
    public Boolean progress_6;
    public Boolean progress_7;
    public Boolean progress_8;
    /**
     * The last four flags are nullable and keyed by their field names.
     */
    public Boolean township;
    public Boolean storeroom;
    public Boolean pin;
    public Boolean wallpaper;
}
