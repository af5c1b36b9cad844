/*
 * Collects the parameters of one API call in a single mutable object and turns it into JSON with
 * Gson. Every field starts as null, and a default Gson instance leaves null fields out, so only
 * the fields a caller sets reach the output. getInstance fills in the login identity and token
 * first. Callers then chain the setters, each of which returns the same object, and finish with
 * getData, toJson or toJsonString. A key comes from @SerializedName where there is one and
 * otherwise from the field name exactly as written, so renaming a field changes the key that is
 * sent.
 */
package com.calmemex.android.API.RequestModels;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.calmemex.android.common.AppConfig;
import com.calmemex.android.utils.AppUtils;

/**
 * There is no declared constructor, so new GeneralRequest() yields an object whose fields are all
 * null. The setters change it in place and return it, so a chain and the variable it started from
 * refer to the same object.
 */
public class GeneralRequest {
    /**
     * Sent as agent_id. getInstance sets it only in its agent branch. Otherwise it stays null and
     * the key is left out unless a caller sets it.
     */
    @SerializedName("agent_id")
    private Long agentId;
    /**
     * mapX and mapY are numbers sent as map_x and map_y, so setMapX(51.4) gives "map_x":51.4. They
     * are independent of the string fields Xmap and Ymap, which go out under their own names and
     * are not filled from these.
     */
    @SerializedName("map_x")
    private Double mapX;
    @SerializedName("map_y")
    private Double mapY;
    /**
     * Sent as Userid. getInstance puts the same identity here as a number and in User_ID as text,
     * so a user id of "42" yields both "Userid":42 and "User_ID":"42".
     */
    @SerializedName("Userid")
    private Long userId;
    /**
     * Fields without an annotation are sent under their Java names, case included, so Mobile
     * becomes the key "Mobile". They are strings, so numeric values travel as JSON strings:
     * setPage("2") gives "Page":"2".
     */
    private String Mobile = null;
    private String Username = null;
    private String Password = null;
    /**
     * getInstance sets this to "1" in both of its branches, and a later setPlatform call replaces
     * that value.
     */
    private String Platform = null;
    private String ID = null;
    private String Code_Ok = null;
    private String Name_Family = null;
    private String Business_Name = null;
    /**
     * City_id and Province_id differ from City_ID and Province_ID further down only by case. Gson
     * treats them as four distinct keys, and each has its own setter, so setting one spelling does
     * not fill the other.
     */
    private String City_id = null;
    private String Province_id = null;
    private String Phone = null;
    private String Phone1 = null;
    private String Address = null;
    private String Disc = null;
    private String Email = null;
    private String Page = null;
    private String Count = null;
    private String Sort = null;
    private String Type = null;
    private String Member_ID = null;
    private String Type_Manager = null;
    private String Code_Ozviat = null;
    private String Site = null;
    private String Old_Password = null;
    private String HashTagName = null;
    private String Firebase_Token = null;

    /**
     * Unlike the other fields, these eight are public, so they can be assigned directly as well as
     * through their setters. Either way Gson serializes them like the private ones.
     */
    public String Add_Member = null;
    public String Add_Zoonkan = null;
    public String Add_Admin = null;
    public String Copy_File = null;
    public String Delete_Admin = null;
    public String Delete_Zoonkan = null;
    public String Delete_File = null;
    public String Delete_Member = null;


    /**
     * getInstance applies this after it has chosen the agent or non-agent branch, so the objects
     * from both branches carry it.
     */
    @SerializedName("token")
    private String token = null;
    /**
     * Sent as TradeId, not Trade_Type_ID. The getter and setter keep the Java name.
     */
    @SerializedName("TradeId")
    private String Trade_Type_ID = null;
    /**
     * Sent as Propertyid, while getProperty_Type_ID and setProperty_Type_ID keep the Java name.
     */
    @SerializedName("Propertyid")
    private String Property_Type_ID = null;
    /**
     * Text form of the user id. getInstance fills it alongside the numeric userId, but the two are
     * separate fields and are not kept in step afterwards.
     */
    private String User_ID = null;
    private String Customer_ID = null;



    private String Code_File = null;
    private String Lot_Size = null;
    private String Home_Size = null;
    private String Shaer_Size = null;
    private String Room = null;
    private String Floor = null;
    private String All_Floors = null;
    private String All_Uint = null;
    private String Year_Built = null;
    private String Rent_Price = null;
    private String Sale_Price = null;
    private String Mortgage_Price = null;
    private String Meter_Price = null;
    private String Province_ID = null;
    private String City_ID = null;
    private String District_ID = null;
    private String Guard_Name = null;
    private String Guard_Phone = null;
    private String Street_Width = null;
    private String Home_Width = null;
    private String Store = null;
    private String Balcony = null;
    private String Date_Time = null;
    private String Date_Time_Persian = null;
    private String Status_ID = null;
    private String Source_ad_ID = null;
    private String Tag_ID = null;
    private String Business_ID = null;
    private String Group_ID = null;
    private String Report_Count = null;
    private String Date_Exp = null;
    private String Date_Exp_Persian = null;
    private String Xmap = null;
    private String Ymap = null;
    private String Platfrom_ID = null;
    private String Corrective = null;
    private String After_Corrective = null;
    private String Owners_Num = null;
    private String Percent_Builder = null;
    private String Price_Grateful = null;
    private String Tenant_Name = null;
    private String Tenant_Phone = null;
    private String Price_Loan = null;
    private String Delivery_Time = null;
    private String Price_Good_Loan = null;


    /**
     * Fifteen image slots, each with its own setter. Unset slots stay null and are left out, so
     * setting only Img1 and Img3 produces two keys and no placeholder for Img2.
     */
    private String File_ID = null;
    private String Img1 = null;
    private String Img2 = null;
    private String Img3 = null;
    private String Img4 = null;
    private String Img5 = null;
    private String Img6 = null;
    private String Img7 = null;
    private String Img8 = null;
    private String Img9 = null;
    private String Img10 = null;
    private String Img11 = null;
    private String Img12 = null;
    private String Img13 = null;
    private String Img14 = null;
    private String Img15 = null;

    private String Search = null;
    private String code = null;
    private String Mobile1 = null;
    private String Mobile2 = null;
    private String Mobile3 = null;
    /**
     * Sent as a JSON array of strings. The setter stores the caller's array reference, so changes
     * to that array made before serialization show up in the output.
     */
    private String[] Field_ID_Array = null;
    /**
     * Sent as array_id, so {5, 7} becomes "array_id":[5,7]. It is read back through getArrayId
     * and, like Field_ID_Array, is held by reference rather than copied.
     */
    @SerializedName("array_id")
    private Long[] ID_Array = null;
    /**
     * Range filter bounds come in Minimum_ and Maximum_ pairs. Each bound is independent, since an
     * unset one is simply omitted. The keys sent are the field names as spelled here, Mximum_Area
     * and the Builed_Year names included, so renaming them changes the keys.
     */
    private String Minimum_Area = null;
    private String Mximum_Area = null;
    private String Minimum_Price = null;
    private String Maximum_Price = null;
    private String Minimum_Mortgage = null;
    private String Maximum_Mortgage = null;
    private String Minimum_Rent = null;
    private String Maximum_Rent = null;
    private String Minimum_Builed_Year = null;
    private String Maximum_Builed_Year = null;
    private String Type_Filter = null;
    private String Minimum_Home = null;
    private String Maximum_Home = null;

    private String Rate = null;
    private String Field_ID = null;
    private String Name = null;
    private String Color = null;
    private String Minimum_Value = null;
    private String Maximum_Value = null;

    /**
     * A Long, unlike most ids here, which are strings. It is sent as a JSON number under
     * HashTagId, so 12 gives "HashTagId":12.
     */
    private Long HashTagId=null;

    // Builds a request filled with the current user's ids and token; agents also send their agent id.
    public static GeneralRequest getInstance(Context context) {
        AppUtils.init(context);
        // AppConfig.isAgent selects the branch at call time. A non-agent's id comes from getUserId
        // and goes through Long.parseLong, which throws NumberFormatException if that text is not
        // a whole number. An agent's ids come from the nested agent record: its user id goes out
        // both as a Long and as text, and its own id goes out as agentId. The outer parentheses
        // make setToken apply to whichever object the branch built.
        return ((!AppConfig.isAgent) ?
                new GeneralRequest()
                        .setPlatform("1")
                        .setUserId(Long.parseLong(AppUtils.getLoginInfo(context).getUserId()))
                        .setUser_ID(AppUtils.getLoginInfo(context).getUserId()) :
                new GeneralRequest()
                        .setPlatform("1")
                        .setUserId(Long.valueOf(AppUtils.getLoginInfo(context).getAgent().getUserId()))
                        .setUser_ID("" + AppUtils.getLoginInfo(context).getAgent().getUserId())
                        .setAgentId(Long.valueOf(AppUtils.getLoginInfo(context).getAgent().getId())))
                .setToken(AppUtils.getLoginInfo(context).getToken());
    }

    /**
     * Returns the array stored by setID_Array itself, not a copy, or null if none was set.
     */
    public Long[] getArrayId() {
        return ID_Array;
    }

    /**
     * Serializes the current field values with a new Gson instance and wraps the JSON text in a
     * Request.Data through setJson. The text is fixed at this call, so setters called afterwards
     * do not change the returned data.
     */
    public Request.Data getData() {
        return new Request.Data().setJson(new Gson().toJson(this));
    }

    /**
     * Returns the raw value stored by setProperty_Type_ID, which goes out under Propertyid.
     */
    public String getProperty_Type_ID() {
        return Property_Type_ID;
    }

    public String getTrade_Type_ID() {
        return Trade_Type_ID;
    }

    public String getUser_ID() {
        return User_ID;
    }

    /**
     * Each setter assigns one field and returns this, so calls chain. Passing null clears the
     * field, which then drops out of the JSON, and setting the same field twice keeps only the
     * last value.
     */
    public GeneralRequest setAdd_Admin(String add_Admin) {
        Add_Admin = add_Admin;
        return this;
    }

    public GeneralRequest setAdd_Member(String add_Member) {
        Add_Member = add_Member;
        return this;
    }

    public GeneralRequest setAdd_Zoonkan(String add_Zoonkan) {
        Add_Zoonkan = add_Zoonkan;
        return this;
    }

    public GeneralRequest setAddress(String address) {
        Address = address;
        return this;
    }

    public GeneralRequest setAfter_Corrective(String after_Corrective) {
        After_Corrective = after_Corrective;
        return this;
    }

    public GeneralRequest setAgentId(Long agentId) {
        this.agentId = agentId;
        return this;
    }

    public GeneralRequest setAll_Floors(String all_Floors) {
        All_Floors = all_Floors;
        return this;
    }

    public GeneralRequest setAll_Uint(String all_Uint) {
        All_Uint = all_Uint;
        return this;
    }

    public GeneralRequest setBalcony(String balcony) {
        Balcony = balcony;
        return this;
    }

    public GeneralRequest setBusiness_ID(String business_ID) {
        Business_ID = business_ID;
        return this;
    }

    public GeneralRequest setBusiness_Name(String business_Name) {
        Business_Name = business_Name;
        return this;
    }

    /**
     * Writes City_ID. setCity_id below writes the separate lower-case key.
     */
    public GeneralRequest setCity_ID(String city_ID) {
        City_ID = city_ID;
        return this;
    }

    /**
     * Writes City_id. setCity_ID above writes the other spelling.
     */
    public GeneralRequest setCity_id(String city_id) {
        City_id = city_id;
        return this;
    }

    public GeneralRequest setCode_File(String code_File) {
        Code_File = code_File;
        return this;
    }

    public GeneralRequest setCode_Ok(String code_Ok) {
        Code_Ok = code_Ok;
        return this;
    }

    public GeneralRequest setCode_Ozviat(String code_Ozviat) {
        Code_Ozviat = code_Ozviat;
        return this;
    }

    public GeneralRequest setColor(String color) {
        Color = color;
        return this;
    }

    public GeneralRequest setCopy_File(String copy_File) {
        Copy_File = copy_File;
        return this;
    }

    public GeneralRequest setCorrective(String corrective) {
        Corrective = corrective;
        return this;
    }

    public GeneralRequest setCount(String count) {
        Count = count;
        return this;
    }

    public GeneralRequest setCustomer_ID(String customer_ID) {
        Customer_ID = customer_ID;
        return this;
    }

    public GeneralRequest setDate_Exp(String date_Exp) {
        Date_Exp = date_Exp;
        return this;
    }

    public GeneralRequest setDate_Exp_Persian(String date_Exp_Persian) {
        Date_Exp_Persian = date_Exp_Persian;
        return this;
    }

    public GeneralRequest setDate_Time(String date_Time) {
        Date_Time = date_Time;
        return this;
    }

    public GeneralRequest setDate_Time_Persian(String date_Time_Persian) {
        Date_Time_Persian = date_Time_Persian;
        return this;
    }

    public GeneralRequest setDelete_Admin(String delete_Admin) {
        Delete_Admin = delete_Admin;
        return this;
    }

    public GeneralRequest setDelete_File(String delete_File) {
        Delete_File = delete_File;
        return this;
    }

    public GeneralRequest setDelete_Member(String delete_Member) {
        Delete_Member = delete_Member;
        return this;
    }

    public GeneralRequest setDelete_Zoonkan(String delete_Zoonkan) {
        Delete_Zoonkan = delete_Zoonkan;
        return this;
    }

    public GeneralRequest setDelivery_Time(String delivery_Time) {
        Delivery_Time = delivery_Time;
        return this;
    }

    public GeneralRequest setDisc(String disc) {
        Disc = disc;
        return this;
    }

    public GeneralRequest setDistrict_ID(String district_ID) {
        District_ID = district_ID;
        return this;
    }

    public GeneralRequest setEmail(String email) {
        Email = email;
        return this;
    }

    public GeneralRequest setField_ID(String field_ID) {
        Field_ID = field_ID;
        return this;
    }

    public GeneralRequest setField_ID_Array(String[] field_ID_Array) {
        Field_ID_Array = field_ID_Array;
        return this;
    }

    public GeneralRequest setFile_ID(String file_ID) {
        File_ID = file_ID;
        return this;
    }

    public GeneralRequest setFirebase_Token(String firebase_Token) {
        Firebase_Token = firebase_Token;
        return this;
    }

    public GeneralRequest setFloor(String floor) {
        Floor = floor;
        return this;
    }

    public GeneralRequest setGroup_ID(String group_ID) {
        Group_ID = group_ID;
        return this;
    }

    public GeneralRequest setGuard_Name(String guard_Name) {
        Guard_Name = guard_Name;
        return this;
    }

    public GeneralRequest setGuard_Phone(String guard_Phone) {
        Guard_Phone = guard_Phone;
        return this;
    }

    /**
     * Takes a Long, so the value is sent as a number, while HashTagName is sent as text.
     */
    public GeneralRequest setHashTagId(Long hashTagId) {
        HashTagId = hashTagId;
        return this;
    }

    public GeneralRequest setHashTagName(String hashTagName) {
        HashTagName = hashTagName;
        return this;
    }

    public GeneralRequest setHome_Size(String home_Size) {
        Home_Size = home_Size;
        return this;
    }

    public GeneralRequest setHome_Width(String home_Width) {
        Home_Width = home_Width;
        return this;
    }

    /**
     * Writes the field sent as "ID". It is unrelated to ID_Array, which goes out as array_id.
     */
    public GeneralRequest setID(String ID) {
        this.ID = ID;
        return this;
    }

    /**
     * Stores the array reference as given, and getArrayId later returns that same reference.
     */
    public GeneralRequest setID_Array(Long[] ID_Array) {
        this.ID_Array = ID_Array;
        return this;
    }

    public GeneralRequest setImg1(String img1) {
        Img1 = img1;
        return this;
    }

    public GeneralRequest setImg10(String img10) {
        Img10 = img10;
        return this;
    }

    public GeneralRequest setImg11(String img11) {
        Img11 = img11;
        return this;
    }

    public GeneralRequest setImg12(String img12) {
        Img12 = img12;
        return this;
    }

    public GeneralRequest setImg13(String img13) {
        Img13 = img13;
        return this;
    }

    public GeneralRequest setImg14(String img14) {
        Img14 = img14;
        return this;
    }

    public GeneralRequest setImg15(String img15) {
        Img15 = img15;
        return this;
    }

    public GeneralRequest setImg2(String img2) {
        Img2 = img2;
        return this;
    }

    public GeneralRequest setImg3(String img3) {
        Img3 = img3;
        return this;
    }

    public GeneralRequest setImg4(String img4) {
        Img4 = img4;
        return this;
    }

    public GeneralRequest setImg5(String img5) {
        Img5 = img5;
        return this;
    }

    public GeneralRequest setImg6(String img6) {
        Img6 = img6;
        return this;
    }

    public GeneralRequest setImg7(String img7) {
        Img7 = img7;
        return this;
    }

    public GeneralRequest setImg8(String img8) {
        Img8 = img8;
        return this;
    }

    public GeneralRequest setImg9(String img9) {
        Img9 = img9;
        return this;
    }

    public GeneralRequest setLot_Size(String lot_Size) {
        Lot_Size = lot_Size;
        return this;
    }

    public GeneralRequest setMapX(Double mapX) {
        this.mapX = mapX;
        return this;
    }

    public GeneralRequest setMapY(Double mapY) {
        this.mapY = mapY;
        return this;
    }

    public GeneralRequest setMaximum_Builed_Year(String maximum_Builed_Year) {
        Maximum_Builed_Year = maximum_Builed_Year;
        return this;
    }

    public GeneralRequest setMaximum_Home(String maximum_Home) {
        Maximum_Home = maximum_Home;
        return this;
    }

    public GeneralRequest setMaximum_Mortgage(String maximum_Mortgage) {
        Maximum_Mortgage = maximum_Mortgage;
        return this;
    }

    public GeneralRequest setMaximum_Price(String maximum_Price) {
        Maximum_Price = maximum_Price;
        return this;
    }

    public GeneralRequest setMaximum_Rent(String maximum_Rent) {
        Maximum_Rent = maximum_Rent;
        return this;
    }

    public GeneralRequest setMaximum_Value(String maximum_Value) {
        Maximum_Value = maximum_Value;
        return this;
    }

    public GeneralRequest setMember_ID(String member_ID) {
        Member_ID = member_ID;
        return this;
    }

    public GeneralRequest setMeter_Price(String meter_Price) {
        Meter_Price = meter_Price;
        return this;
    }

    public GeneralRequest setMinimum_Area(String minimum_Area) {
        Minimum_Area = minimum_Area;
        return this;
    }

    public GeneralRequest setMinimum_Builed_Year(String minimum_Builed_Year) {
        Minimum_Builed_Year = minimum_Builed_Year;
        return this;
    }

    public GeneralRequest setMinimum_Home(String minimum_Home) {
        Minimum_Home = minimum_Home;
        return this;
    }

    public GeneralRequest setMinimum_Mortgage(String minimum_Mortgage) {
        Minimum_Mortgage = minimum_Mortgage;
        return this;
    }

    public GeneralRequest setMinimum_Price(String minimum_Price) {
        Minimum_Price = minimum_Price;
        return this;
    }

    public GeneralRequest setMinimum_Rent(String minimum_Rent) {
        Minimum_Rent = minimum_Rent;
        return this;
    }

    public GeneralRequest setMinimum_Value(String minimum_Value) {
        Minimum_Value = minimum_Value;
        return this;
    }

    public GeneralRequest setMobile(String mobile) {
        Mobile = mobile;
        return this;
    }

    public GeneralRequest setMobile1(String mobile1) {
        Mobile1 = mobile1;
        return this;
    }

    public GeneralRequest setMobile2(String mobile2) {
        Mobile2 = mobile2;
        return this;
    }

    public GeneralRequest setMobile3(String mobile3) {
        Mobile3 = mobile3;
        return this;
    }

    public GeneralRequest setMortgage_Price(String mortgage_Price) {
        Mortgage_Price = mortgage_Price;
        return this;
    }

    /**
     * Writes the field spelled Mximum_Area, which is also the key sent, and pairs with
     * Minimum_Area as the area range.
     */
    public GeneralRequest setMximum_Area(String mximum_Area) {
        Mximum_Area = mximum_Area;
        return this;
    }

    public GeneralRequest setName(String name) {
        this.Name = name;
        return this;
    }

    public GeneralRequest setName_Family(String name_Family) {
        Name_Family = name_Family;
        return this;
    }

    public GeneralRequest setOld_Password(String old_Password) {
        Old_Password = old_Password;
        return this;
    }

    public GeneralRequest setOwners_Num(String owners_Num) {
        Owners_Num = owners_Num;
        return this;
    }

    public GeneralRequest setPage(String page) {
        Page = page;
        return this;
    }

    public GeneralRequest setPassword(String password) {
        this.Password = password;
        return this;
    }

    public GeneralRequest setPercent_Builder(String percent_Builder) {
        Percent_Builder = percent_Builder;
        return this;
    }

    public GeneralRequest setPhone(String phone) {
        Phone = phone;
        return this;
    }

    public GeneralRequest setPhone1(String phone1) {
        Phone1 = phone1;
        return this;
    }

    /**
     * getInstance already sets "1", and calling this afterwards replaces that value.
     */
    public GeneralRequest setPlatform(String platform) {
        Platform = platform;
        return this;
    }

    /**
     * Platfrom_ID is a separate field from Platform and goes out under its own spelled key.
     */
    public GeneralRequest setPlatfrom_ID(String platfrom_ID) {
        Platfrom_ID = platfrom_ID;
        return this;
    }

    public GeneralRequest setPrice_Good_Loan(String price_Good_Loan) {
        Price_Good_Loan = price_Good_Loan;
        return this;
    }

    public GeneralRequest setPrice_Grateful(String price_Grateful) {
        Price_Grateful = price_Grateful;
        return this;
    }

    public GeneralRequest setPrice_Loan(String price_Loan) {
        Price_Loan = price_Loan;
        return this;
    }

    public GeneralRequest setProperty_Type_ID(String property_type_ID) {
        Property_Type_ID = property_type_ID;
        return this;
    }

    public GeneralRequest setProvince_ID(String province_ID) {
        Province_ID = province_ID;
        return this;
    }

    public GeneralRequest setProvince_id(String province_id) {
        Province_id = province_id;
        return this;
    }

    public GeneralRequest setRate(String rate) {
        Rate = rate;
        return this;
    }

    public GeneralRequest setRent_Price(String rent_Price) {
        Rent_Price = rent_Price;
        return this;
    }

    public GeneralRequest setReport_Count(String report_Count) {
        Report_Count = report_Count;
        return this;
    }

    public GeneralRequest setRoom(String room) {
        Room = room;
        return this;
    }

    public GeneralRequest setSale_Price(String sale_Price) {
        Sale_Price = sale_Price;
        return this;
    }

    public GeneralRequest setSearch(String search) {
        Search = search;
        return this;
    }

    public GeneralRequest setShaer_Size(String shaer_Size) {
        Shaer_Size = shaer_Size;
        return this;
    }

    public GeneralRequest setSite(String site) {
        Site = site;
        return this;
    }

    public GeneralRequest setSort(String sort) {
        Sort = sort;
        return this;
    }

    public GeneralRequest setSource_ad_ID(String source_ad_ID) {
        Source_ad_ID = source_ad_ID;
        return this;
    }

    public GeneralRequest setStatus_ID(String status_ID) {
        Status_ID = status_ID;
        return this;
    }

    public GeneralRequest setStore(String store) {
        Store = store;
        return this;
    }

    public GeneralRequest setStreet_Width(String street_Width) {
        Street_Width = street_Width;
        return this;
    }

    public GeneralRequest setTag_ID(String tag_ID) {
        Tag_ID = tag_ID;
        return this;
    }

    public GeneralRequest setTenant_Name(String tenant_Name) {
        Tenant_Name = tenant_Name;
        return this;
    }

    public GeneralRequest setTenant_Phone(String tenant_Phone) {
        Tenant_Phone = tenant_Phone;
        return this;
    }

    /**
     * Replaces the token that getInstance read from the login info. Passing null removes the token
     * key from the JSON.
     */
    public GeneralRequest setToken(String token) {
        this.token = token;
        return this;
    }

    /**
     * The value is sent under the key TradeId.
     */
    public GeneralRequest setTrade_Type_ID(String trade_type_ID) {
        Trade_Type_ID = trade_type_ID;
        return this;
    }

    public GeneralRequest setType(String type) {
        Type = type;
        return this;
    }

    public GeneralRequest setType_Filter(String type_Filter) {
        Type_Filter = type_Filter;
        return this;
    }

    public GeneralRequest setType_Manager(String type_Manager) {
        Type_Manager = type_Manager;
        return this;
    }

    /**
     * Numeric id sent under Userid. Setting it leaves User_ID unchanged, so a caller changing the
     * identity sets both.
     */
    public GeneralRequest setUserId(Long userId) {
        this.userId = userId;
        return this;
    }

    public GeneralRequest setUser_ID(String user_ID) {
        User_ID = user_ID;
        return this;
    }

    public GeneralRequest setUsername(String username) {
        this.Username = username;
        return this;
    }

    public GeneralRequest setXmap(String xmap) {
        Xmap = xmap;
        return this;
    }

    public GeneralRequest setYear_Built(String year_Built) {
        Year_Built = year_Built;
        return this;
    }

    public GeneralRequest setYmap(String ymap) {
        Ymap = ymap;
        return this;
    }

    /**
     * Returns the same thing as getData, a Request.Data wrapper, not a String.
     */
    public Request.Data toJson() {
        return getData();
    }

    /**
     * Returns the bare JSON text of the current fields, built by a fresh Gson, without the
     * Request.Data wrapper. Two calls with setters in between can return different text.
     */
    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
