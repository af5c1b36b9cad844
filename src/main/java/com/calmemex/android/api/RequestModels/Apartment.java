/*
 * Flat Gson model of one property listing: ids, counts, prices and areas, followed by a long run
 * of boolean feature flags, all as public fields with no methods. Callers read and write the
 * fields directly. Every field is primitive, so a key absent from the JSON leaves 0 or false,
 * which can't be told apart from an explicit 0 or false, and on output every field is always
 * written. Fields without @SerializedName are keyed by their Java names, so renaming one of those
 * changes the JSON. The annotated ones can be renamed freely as long as the annotation string
 * stays.
 */
package com.calmemex.android.API.RequestModels;

import com.google.gson.annotations.SerializedName;

public class Apartment
{
    /**
     * The JSON key code_file differs from the field name code; the key string, not the field name,
     * must match the server.
     */
    @SerializedName("code_file")
    public int code;

    /**
     * No annotation: this field and the three after it travel under their own names (date_persian,
     * id, address, home), so their spelling is part of the JSON.
     */
    public String date_persian;

    public long id;

    public String address;

    public double home;

    @SerializedName("area")
    public double area;

    @SerializedName("build_year")
    public int buildingsAge;

    /**
     * An int, so a price above 2147483647 doesn't fit and Gson fails to read it instead of
     * truncating; pricePerMeter, mortage, loan_price and rent share that range.
     */
    @SerializedName("price")
    public int price;

    /**
     * Keys uint_home and all_uint land in unit and unitCount, and all_floor lands in floorCount.
     */
    @SerializedName("uint_home")
    public int unit;

    @SerializedName("floor")
    public int floor;

    @SerializedName("all_uint")
    public int unitCount;

    @SerializedName("all_floor")
    public int floorCount;

    @SerializedName("loan")
    public boolean loan;

    @SerializedName("parking_lot")
    public int parkingLot;

    @SerializedName("jointly_parking")
    public boolean jointlyParking;

    @SerializedName("rock_wall")
    public boolean rock_wall;

    @SerializedName("room")
    public int room;

    /**
     * The guard keys phone_guard and name_guard map to janitorsPhone and janitorsName; the phone
     * number is a String.
     */
    @SerializedName("phone_guard")
    public String janitorsPhone;

    @SerializedName("name_guard")
    public String janitorsName;

    @SerializedName("mortage")
    public int mortage;

    @SerializedName("loan_price")
    public int loan_price;

    @SerializedName("rebuilt")
    public boolean rebuilt;

    @SerializedName("annoying_parking")
    public boolean annoyingParking;

    @SerializedName("empty_house")
    public boolean empty_house;

    @SerializedName("end_work")
    public boolean end_work;

    @SerializedName("iphone")
    public boolean iphone;

    @SerializedName("proxy")
    public boolean proxy;


    @SerializedName("fabric_wall")
    public boolean fabric_wall;


    @SerializedName("ower_residence")
    public boolean ower_residence;


    @SerializedName("patio")
    public boolean patio;

    @SerializedName("heater")
    public boolean heater;

    @SerializedName("fire_alarm")
    public boolean fireAlarm;


    @SerializedName("threshold")
    public boolean threshold;


    @SerializedName("water")
    public boolean water;


    @SerializedName("tenant_residence")
    public boolean tenant_residence;


    @SerializedName("pool")
    public boolean pool;


    @SerializedName("electric_door")
    public boolean electric_door;


    @SerializedName("anti_theft_door")
    public boolean antiTheftDoor;


    @SerializedName("fundamental")
    public boolean fundamental;

    @SerializedName("duplex")
    public boolean duplex;

    @SerializedName("split")
    public boolean split;


    @SerializedName("jacuzzi")
    public boolean jacuzzi;

    @SerializedName("personal")
    public boolean personal;

    @SerializedName("electricity")
    public boolean electricity;

    @SerializedName("voltage")
    public boolean voltage;

    @SerializedName("water_cooler")
    public boolean waterCooler;


    /**
     * Here the phone key is a boolean flag, unlike Customer, where the same key holds a String.
     */
    @SerializedName("phone")
    public boolean phone;

    @SerializedName("fire_detection")
    public boolean fireDetection;


    @SerializedName("emergency_power")
    public boolean emergencyPower;

    /**
     * Key centeral_engine_room fills centralEngineRoom.
     */
    @SerializedName("centeral_engine_room")
    public boolean centralEngineRoom;


    /**
     * roof_1 to roof_3 carry no annotation and roof_4 to roof_8 do; the keys come out the same
     * either way, since they match the field names.
     */
    public boolean roof_1;

    public boolean roof_2;

    public boolean roof_3;

    @SerializedName("roof_4")
    public boolean roof_4;


    @SerializedName("roof_5")
    public boolean roof_5;

    @SerializedName("roof_6")
    public boolean roof_6;


    @SerializedName("roof_7")
    public boolean roof_7;


    @SerializedName("roof_8")
    public boolean roof_8;

    public boolean mosaic;

    /**
     * Key sanua fills sauna; the key must keep that spelling for the value to arrive.
     */
    @SerializedName("sanua")
    public boolean sauna;


    /**
     * The numbered flag groups selecton_1 to selecton_3 and progress_1 to progress_8 are keyed by
     * their own names.
     */
    @SerializedName("selecton_1")
    public boolean selecton_1;


    @SerializedName("selecton_2")
    public boolean selecton_2;

    @SerializedName("selecton_3")
    public boolean selecton_3;

    @SerializedName("wallpaper")
    public boolean wallpaper;


    @SerializedName("progress_1")
    public boolean progress_1;


    @SerializedName("progress_2")
    public boolean progress_2;

    @SerializedName("progress_3")
    public boolean progress_3;


    @SerializedName("progress_4")
    public boolean progress_4;


    @SerializedName("progress_5")
    public boolean progress_5;


    @SerializedName("progress_6")
    public boolean progress_6;


    @SerializedName("progress_7")
    public boolean progress_7;

    @SerializedName("progress_8")
    public boolean progress_8;


    @SerializedName("full_facilities")
    public boolean fullFacilities;


    @SerializedName("full_furnished")
    public boolean fullFurnished;


    @SerializedName("porerty_doucment")
    public boolean porerty_doucment;


    @SerializedName("metal_kitchen")
    public boolean metalKitchen;


    @SerializedName("modern_kitchen")
    public boolean modernKitchen;


    @SerializedName("full_furnish")
    public boolean fullFurnish;


    @SerializedName("rock_kitchen")
    public boolean rockKitchen;


    @SerializedName("classic_kitchen")
    public boolean classicKitchen;


    /**
     * Key lanudry maps to laundry.
     */
    @SerializedName("lanudry")
    public boolean laundry;


    @SerializedName("bms")
    public boolean bms;

    @SerializedName("cctv")
    public boolean cctv;


    @SerializedName("chiller")
    public boolean chiller;

    @SerializedName("gym")
    public boolean gym;


    /**
     * Keys farangi and irani fill foreign and persian.
     */
    @SerializedName("farangi")
    public boolean foreign;

    @SerializedName("irani")
    public boolean persian;

    @SerializedName("plaster_wall")
    public boolean plaster_wall;


    @SerializedName("garden_tower")
    public boolean gardenTower;


    @SerializedName("carpet")
    public boolean carpet;


    @SerializedName("bricks_frontage")
    public boolean bricksFrontage;

    @SerializedName("parquet")
    public boolean parquet;

    @SerializedName("west_p")
    public boolean propertyWest;

    @SerializedName("east_p")
    public boolean propertyEast;

    @SerializedName("south_p")
    public boolean propertySouth;

    /**
     * The capital P doesn't reach the JSON; Gson writes and reads north_p from the annotation.
     */
    @SerializedName("north_p")
    public boolean PropertyNorth;


    @SerializedName("central_satellite")
    public boolean centralSatellite;


    @SerializedName("central_internet")
    public boolean centralInternet;

    @SerializedName("central_antena")
    public boolean centralAntena;


    @SerializedName("glass_frontage")
    public boolean glassFrontage;

    @SerializedName("duct_split")
    public boolean ductSplit;


    @SerializedName("stone_frontage")
    public boolean stoneFrontage;

    @SerializedName("wood_frontage")
    public boolean woodFrontage;

    @SerializedName("modern_frontage")
    public boolean modernFrontage;

    @SerializedName("classic_frontage")
    public boolean classicFrontage;


    @SerializedName("composite_frontage")
    public boolean compositeFrontage;



    @SerializedName("cement_frontage")
    public boolean cementFrontage;


    @SerializedName("roof_garden")
    public boolean roofGarden;


    /**
     * Key asansor fills elevator.
     */
    @SerializedName("asansor")
    public boolean elevator;


    @SerializedName("wall_cupboard")
    public boolean wallCupboard;


    @SerializedName("semi_furnished")
    public boolean semiFurnished;


    /**
     * Keys central_vaccum_clean and warechouse fill centralVacuumClean and wareHouse.
     */
    @SerializedName("central_vaccum_clean")
    public boolean centralVacuumClean;


    @SerializedName("warechouse")
    public boolean wareHouse;


    @SerializedName("package_radiator")
    public boolean packageRadiator;

    @SerializedName("floor_heater")
    public boolean floorHeater;


    @SerializedName("air_conditioner")
    public boolean airConditioner;


    @SerializedName("hood")
    public boolean hood;


    @SerializedName("gas")
    public boolean gas;


    @SerializedName("desktop_gas")
    public boolean desktopGas;

    @SerializedName("corrine_kitchen")
    public boolean corrineKitchen;


    @SerializedName("isle_kitchen")
    public boolean isleKitchen;


    @SerializedName("dirty_kitchen")
    public boolean dirtyKitchen;


    @SerializedName("open_kitchen")
    public boolean openKitchen;


    @SerializedName("rock_floor")
    public boolean rockFloor;


    /**
     * Key cemet_floor fills cementFloor.
     */
    @SerializedName("cemet_floor")
    public boolean cementFloor;


    @SerializedName("ceramic")
    public boolean ceramic;


    @SerializedName("carwash")
    public boolean carWash;


    @SerializedName("balcony")
    public boolean balcony;


    /**
     * Key speate_living fills separateLiving.
     */
    @SerializedName("speate_living")
    public boolean separateLiving;


    @SerializedName("master_room")
    public boolean masterRoom;


    @SerializedName("bath")
    public boolean bath;

    @SerializedName("conference_hall")
    public boolean conferenceHall;

    @SerializedName("jacuzzi_bath")
    public boolean jacuzziBath;

    @SerializedName("shooting_waste")
    public boolean shootingWaste;


    @SerializedName("barbecue")
    public boolean barbecue;

    @SerializedName("terrace")
    public boolean terrace;

    @SerializedName("lobby")
    public boolean lobby;

    @SerializedName("endowments")
    public boolean endowments;

    public boolean fireplace;

    @SerializedName("luxury")
    public boolean luxury;


    @SerializedName("painting_wall")
    public boolean painting_wall;

    /**
     * Unit orientation flags use the _u suffix and the property orientation flags above use _p;
     * the two groups are separate keys.
     */
    @SerializedName("north_u")
    public boolean unitNorth;

    @SerializedName("west_u")
    public boolean unitWest;

    @SerializedName("east_u")
    public boolean unitEast;

    @SerializedName("south_u")
    public boolean unitSouth;

    @SerializedName("middle_u")
    public boolean unitMiddle;

    @SerializedName("wood_kitchen")
    public boolean woodKitchen;

    @SerializedName("wood_sheet")
    public boolean woodSheet;

    @SerializedName("wood_wall")
    public boolean wood_wall;

    /**
     * Key higlass fills highGlass; mdf below has no annotation.
     */
    @SerializedName("higlass")
    public boolean highGlass;


    public boolean mdf;

    /**
     * userId, customerId and districtId are primitive longs, so unset ids go out as 0 rather than
     * being left out.
     */
    @SerializedName("user_id")
    public long userId;

    @SerializedName("price_meter")
    public int pricePerMeter;

    /**
     * Key trade_id fills dealType, the same key FileAgentPin uses for its dealType.
     */
    @SerializedName("trade_id")
    public int dealType;

    /**
     * changeabl, promissory_note, rent and sprate_suites have no annotation, so those exact names
     * are the JSON keys.
     */
    public boolean changeabl;

    @SerializedName("customer_id")
    public long customerId;

    @SerializedName("district_id")
    public long districtId;

    @SerializedName("pent_house")
    public boolean penthouse;

    @SerializedName("private_parking")
    public boolean privateParking;

    public boolean promissory_note;

    public int rent;

    /**
     * Key sahm fills share, a double, so fractional values survive.
     */
    @SerializedName("sahm")
    public double share;

    public boolean sprate_suites;
}
