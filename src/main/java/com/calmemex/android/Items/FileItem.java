/*
 * Holds one real-estate listing ("file") as Gson maps it from JSON, together with its images, an
 * agent pin value and a matched count. The nested File class carries the listing fields and turns
 * them into display strings: prices, floor, room and area text all depend on dealId and
 * propertyType. Its extra form answers live in a raw JSONObject that getField reads key by key.
 * Where a label needs a FormField, it looks one up through a Context. Image is a plain id and name
 * pair. Most setters on File return this, so a listing can be built in a chain.
 */
package com.calmemex.android.Items;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.Database.FormField;
import com.calmemex.android.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FileItem {
  /**
   * A single image arrives under "_image" and a list under "image"; the two fields are read and
   * stored separately.
   */
  @SerializedName("_image")
  private Image image;
  @SerializedName("image")
  private List<Image> images;
  @SerializedName("_pin_agent")
  private int agentPin;
  @SerializedName("_countmattch")
  private Integer matchedCount;
  private File file;
  private int tag;

  /**
   * Returns a new nested File, not a FileItem, with the field defaults below and synced set to
   * true.
   */
  public static File getInstance() {
    return new File();
  }


  @SuppressWarnings("unused")
  public int getAgentPin() {
    return agentPin;
  }

  @SuppressWarnings("unused")
  public File getFile() {
    return file;
  }

  @SuppressWarnings("unused")
  public Image getImage() {
    return image;
  }

  @SuppressWarnings("unused")
  public List<Image> getImages() {
    // A null list gives a fresh empty ArrayList on each call, so items added to it are not kept;
    // call setImages to store a list.
    return images == null ? new ArrayList<Image>() : images;
  }

  @SuppressWarnings("unused")
  public Integer getMatchedCount() {
    return matchedCount;
  }

  @SuppressWarnings("unused")
  public int getTag() {
    return tag;
  }

  public void setAgentPin(int agentPin) {
    this.agentPin = agentPin;
  }

  @SuppressWarnings("unused")
  public void setFile(File file) {
    this.file = file;
  }

  public void setImage(Image image) {
    this.image = image;
  }

  public void setImages(List<Image> images) {
    this.images = images;
  }

  public void setMatchedCount(Integer matchedCount) {
    this.matchedCount = matchedCount;
  }

  @SuppressWarnings("unused")
  public void setTag(int tag) {
    this.tag = tag;
  }

  /**
   * One listing. The display getters below branch on dealId, so most of them throw if dealId is
   * null (unboxing in the switch or in the comparison with 8).
   */
  public static class File {
    private boolean selected;
    private boolean partner;
    private boolean pin;

    /**
     * Raw extra fields of the listing, read by key in eraseNull; if it is null, eraseNull catches
     * the resulting exception and returns "".
     */
    private JSONObject file;
    private Long id;
    @SerializedName("local_id")
    private long localId;
    @SerializedName("auto_file_code")
    private String autoFileCode;
    @SerializedName("agent_id")
    private Long agentId;
    @SerializedName("user_id")
    private Long userId;
    @SerializedName("userType")
    private int userType;
    @SerializedName("group_id")
    private Long groupId;
    @SerializedName("property_id")
    private int propertyType;
    @SerializedName("trade_id")
    private Integer dealId;
    @SerializedName("date_persian")
    private String date;
    @SerializedName("name_district")
    private String district;
    @SerializedName("name_family")
    private String name;
    @SerializedName("code_file")
    private String code;
    @SerializedName("name_family_agent")
    private String agentName;
    @SerializedName("agentImage")
    private String agentImage;
    @SerializedName("img1")
    private String userImage;
    @SerializedName("takingpartbulid")
    private boolean buildTakingPart;
    @SerializedName("archives")
    private boolean archive;
    @SerializedName("build_year")
    private String buildYear;
    /**
     * These defaults apply when the JSON key is absent, since Gson calls the no-argument
     * constructor. An explicit JSON null still overwrites them with null.
     */
    @SerializedName("floor")
    private Integer floor = 0;
    @SerializedName("room")
    private Integer room = 0;
    @SerializedName("floorspace")
    private float storeLength;
    @SerializedName("home")
    private float buildingLength;
    @SerializedName("area")
    private float length;
    @SerializedName("price")
    private Long price = 0L;
    @SerializedName("price_meter")
    private Long pricePerMeter = 0L;
    @SerializedName("grantamount")
    private Long grantAmount = 0L;
    @SerializedName("amountofinterest")
    private Long amountOfInterest = 0L;
    @SerializedName("mortgage")
    private Long mortgage = 0L;
    @SerializedName("rent")
    private Long rent = 0L;
    @SerializedName("porerty_doucment")
    private boolean documented;
    @SerializedName("changeabl")
    private boolean changeable;
    /**
     * Numeric note flag; hasNote treats any value above zero as having a note.
     */
    private Integer note = 0;
    @SerializedName("adPublic")
    private Boolean sharedForPublic;
    @SerializedName("adCooperator")
    private Boolean sharedForColleagues;
    @SerializedName("isPrivate")
    private boolean isPrivate;

    private String address;

    /**
     * Starts true, so a new instance counts as synced until setSynced(false) is called.
     */
    private boolean synced = true;

    @SuppressWarnings("unused")
    public File() {
    }

    /**
     * Turns one key of the raw JSON into display text. A missing key gives "". A true boolean
     * gives the title of the FormField found by that key, and false or no field gives "". The keys
     * "parking_lot" and "loan_price" (any case) get a fixed Persian prefix, and loan_price is also
     * formatted with AppUtils.formatPrice. Any other value gives its toString().
     */
    private String eraseNull(Context context, String s) {
      try {
        if (file.has(s))
          if (file.get(s).getClass() == boolean.class || file.get(s).getClass() == Boolean.class) {
            if (file.get(s).equals(true)) {
              FormField field = FormField.find(context, s);
              if (field != null) return field.getTitle();
            }
            // A false flag, or a true one with no matching FormField, shows as nothing rather than
            // the word "false".
            return "";
          } else if (s.equals("parking_lot"))
            return "تعداد پارکینگ " + file.get(s);
          else if (s.equalsIgnoreCase("loan_price"))
            return "مبلغ وام " + AppUtils.formatPrice(file.get(s) + "");
          else return file.get(s) + "";
        else return "";
      } catch (Exception e) {
        // Any failure, including a null file, is logged and turned into an empty label instead of
        // being thrown.
        e.printStackTrace();
        return "";
      }
    }

    /**
     * Same as the two-argument version, but the FormField lookup also takes the deal id and z.
     * This version has no loan_price case, so that key returns its raw value.
     */
    private String eraseNull(Context context, String s, int z) {
      try {
        if (file.has(s))
          if (file.get(s).getClass() == boolean.class || file.get(s).getClass() == Boolean.class) {
            if (file.get(s).equals(true)) {
              // Deal ids above 8 are moved down by 8 before the lookup: 10 becomes 2 and 15
              // becomes 7. 8 itself stays 8.
              FormField field = FormField.find(context, s, dealId > 8 ? dealId - 8 : dealId, z);
              if (field != null) return field.getTitle();
            }
            return "";
          } else if (s.equals("parking_lot"))
            return "تعداد پارکینگ " + file.get(s);
          else return file.get(s) + "";
        else return "";
      } catch (Exception e) {
        e.printStackTrace();
        return "";
      }
    }

    @SuppressWarnings("unused")
    public String getAbsoluteAddress() {
      return address;
    }

    public String getAddress() {
      // District and address are joined with " - ", and null parts become empty. When both are
      // null the result is " - ".
      return (district == null ? "" : district) + " - " + (address == null ? "" : address);
    }

    public Long getAgentId() {
      // A null agentId comes back as 0 instead of null.
      return this.agentId != null ? agentId : 0;
    }

    public String getAgentImage() {
      return agentImage;
    }

    public String getAgentName() {
      return agentName;
    }

    public Long getAmountOfInterest() {
      return amountOfInterest;
    }

    public String getAutoFileCode() {
      return autoFileCode;
    }

    public String getBuildYear() {
      return buildYear;
    }

    public String getBuildYearText(int propertyType) {
      // A propertyType of zero or below means "use this listing's own type". Types 53, 55, 57 and
      // 58 get no build-year label.
      if (propertyType <= 0) propertyType = this.propertyType;
      if (propertyType == 53 || propertyType == 55 || propertyType == 57 || propertyType == 58)
        return "";
      else
        return " سال ساخت ";
    }

    public int getBuildingLength() {
      // The stored float is truncated, not rounded: 120.9 gives 120.
      return (int) buildingLength;
    }

    public String getCode() {
      return code;
    }

    public String getDate() {
      return date;
    }

    public Integer getDealId() {
      return dealId;
    }

    @SuppressWarnings("unused")
    public String getDealName(Context context) {
      // Uses the same minus-8 mapping as eraseNull, so archived deal 10 shows the title of deal 2.
      return FormField.findById(context, dealId > 8 ? dealId - 8 : dealId).getTitle();
    }

    public String getDistrict() {
      return district == null ? "" : district;
    }

    @SuppressWarnings("unused")
    public String getField(Context context, String s) {
      String field = eraseNull(context, s);
      // Any result containing "null" is blanked. That covers JSONObject.NULL, whose toString is
      // "null", and also any text that merely contains the word.
      return field != null && field.contains("null") ? "" : field;
    }

    @SuppressWarnings("unused")
    public String getField(Context context, String s, int z) {
      String field = eraseNull(context, s, z);
      return field != null && field.contains("null") ? "" : field;
    }

    @SuppressWarnings("unused")
    public JSONObject getFile() {
      return file;
    }

    public String getFloor(int propertyType) {
      // A type of zero or below falls back to this listing's type. Types 51, 52, 53, 55, 57 and 58
      // show no floor. That list is wider than the room and build-year list, which leaves out 51
      // and 52.
      switch (propertyType <= 0 ? this.propertyType : propertyType) {
        case 51:
        case 52:
        case 53:
        case 55:
        case 57:
        case 58:
          return "";
      }
      return floor + "";
    }

    public String getFloorText(int propertyType) {
      // Uses the same type list as getFloor, so the label and the value are hidden together.
      switch (propertyType <= 0 ? this.propertyType : propertyType) {
        case 51:
        case 52:
        case 53:
        case 55:
        case 57:
        case 58:
          return "";
      }
      return " طبقه : ";
    }

    public Long getGrantAmount() {
      return grantAmount;
    }

    public Long getGroupId() {
      return groupId;
    }

    public Long getId() {
      return id;
    }

    public float getLength() {
      return length;
    }

    public String getLength(int type) {
      // Only -1 falls back to the listing's own type, unlike the <= 0 rule in the floor and room
      // getters. Types 50 and 54 use buildingLength, 55 uses storeLength, and every other type
      // uses area. For example, area 85.6 with type 51 gives "85".
      if (type == -1)
        type = getPropertyType();
      switch (type) {
        case 50:
        case 54:
          return getBuildingLength() + "";
        case 55:
          return getStoreLength() + "";
      }
      return ((int) length) + "";
    }

    public String getLengthText() {
      return " متری";
    }

    public long getLocalId() {
      return localId;
    }

    public Long getMortgage() {
      return mortgage;
    }

    public String getName() {
      return name;
    }

    public Integer getNote() {
      return note;
    }

    @SuppressWarnings("ConstantConditions")
    public String getPartPrice() {
      // Picks the secondary price by deal. Deal 1 gives price per meter. Deals 2, 6, 10 and 14
      // give mortgage, and 3, 7, 11 and 15 give the grant amount, with null shown as 0. Every
      // other deal also gives price per meter. For example, dealId 6 with mortgage 500 gives
      // "500".
      switch (dealId) {
        case 1:
          return pricePerMeter.longValue() + "";
        case 2:
        case 6:
        case 10:
        case 14:
          return mortgage.longValue() + "";
        case 3:
        case 7:
        case 11:
        case 15:
          // grantAmount is the one value here checked for null. pricePerMeter and mortgage are
          // unboxed directly and throw if Gson stored null.
          return (grantAmount == null ? 0 : grantAmount) + "";
      }
      return pricePerMeter.longValue() + "";
    }

    public String getPartPriceText() {
      // The label matches getPartPrice case by case, so the value and its caption stay paired for
      // each dealId.
      switch (dealId) {
        case 1:
          return "متری";
        case 2:
        case 6:
          return "رهن";
        case 3:
        case 7:
        case 11:
        case 15:
          return "بلاعوض";
        case 10:
        case 14:
          return "رهن";
      }
      return "متری";
    }

    public Long getPrice() {
      return price;
    }

    public Long getPricePerMeter() {
      return pricePerMeter;
    }

    public int getPropertyType() {
      return propertyType;
    }

    public Long getRent() {
      return rent;
    }

    public Integer getRoom() {
      return room;
    }

    public String getRoom(int propertyType) {
      if (propertyType <= 0) propertyType = this.propertyType;
      if (propertyType == 53 || propertyType == 55 || propertyType == 57 || propertyType == 58)
        return "";
      else
        return room + "";
    }

    public String getRoomText(int propertyType) {
      if (propertyType <= 0) propertyType = this.propertyType;
      if (propertyType == 53 || propertyType == 55 || propertyType == 57 || propertyType == 58)
        return "";
      else return " اتاق ";
    }

    public int getStoreLength() {
      return (int) storeLength;
    }

    public Long getUserId() {
      return userId;
    }

    public String getUserImage() {
      return userImage;
    }

    public int getUserType() {
      return userType;
    }

    @SuppressWarnings("ConstantConditions")
    public String getWholePrice() {
      // Picks the main price by deal. Deal 1 gives the total price, deals 2, 6, 10 and 14 give
      // rent, and 3, 7, 11 and 15 give amountOfInterest, with null shown as 0. Any other deal
      // gives the total price. For example, dealId 14 with rent 20 gives "20".
      switch (dealId) {
        case 1:
          return price.longValue() + "";
        case 2:
        case 10:
          return rent.longValue() + "";
        case 6:
        case 14:
          return rent.longValue() + "";
        case 3:
        case 7:
        case 11:
        case 15:
          // Only amountOfInterest is checked for null here; price and rent are unboxed directly.
          return (amountOfInterest == null ? 0 : amountOfInterest) + "";
      }
      return price.longValue() + "";
    }

    public String getWholePriceText() {
      // The label matches getWholePrice for each dealId, including the default case.
      switch (dealId) {
        case 1:
          return "کل";
        case 2:
        case 6:
          return "اجاره";
        case 3:
        case 7:
        case 11:
        case 15:
          return "قرض الحسنه";
        case 10:
          return "اجاره";
        case 14:
          return "اجاره";
      }
      return "کل";
    }

    public boolean hasNote() {
      // Throws if note was set to null, because the comparison unboxes it.
      return note > 0;
    }

    public boolean isArchive() {
      // Derived from dealId, not from the archive field: 9 to 16 count as archived and 1 to 8 do
      // not.
      return dealId > 8;
    }

    public boolean isBuildTakingPart() {
      return buildTakingPart;
    }

    public boolean isChangeable() {
      return changeable;
    }

    public boolean isDocumented() {
      return documented;
    }

    public boolean isPartner() {
      return partner;
    }

    @SuppressWarnings("unused")
    public boolean isPinned() {
      return pin;
    }

    @SuppressWarnings("unused")
    public boolean isPrivate() {
      return isPrivate;
    }

    public boolean isSelected() {
      return selected;
    }

    public boolean isSharedForColleagues() {
      // A null flag, which happens when the key is missing from the JSON, reads as false.
      // isSharedForPublic works the same way.
      return sharedForColleagues != null && sharedForColleagues;
    }

    public boolean isSharedForPublic() {
      return sharedForPublic != null && sharedForPublic;
    }

    @SuppressWarnings("unused")
    public boolean isSynced() {
      return synced;
    }

    /**
     * Setters that return this can be chained; those declared void cannot sit in the middle of a
     * chain.
     */
    public File setAddress(String address) {
      this.address = address;
      return this;
    }

    public void setAmountOfInterest(Long amountOfInterest) {
      this.amountOfInterest = amountOfInterest;
    }

    public void setArchive(boolean archive) {
      this.archive = archive;
    }

    @SuppressWarnings("unused")
    public void setAutoFileCode(String autoFileCode) {
      this.autoFileCode = autoFileCode;
    }

    public File setBuildYear(String buildYear) {
      this.buildYear = buildYear;
      return this;
    }

    public void setBuildingLength(float buildingLength) {
      this.buildingLength = buildingLength;
    }

    public File setChangeable(boolean changeable) {
      this.changeable = changeable;
      return this;
    }

    public File setCode(String code) {
      this.code = code;
      return this;
    }

    public File setDate(String date) {
      this.date = date;
      return this;
    }

    public File setDealId(Integer dealId) {
      this.dealId = dealId;
      return this;
    }

    public void setDistrict(String district) {
      this.district = district;
    }

    public File setDocumented(boolean documented) {
      this.documented = documented;
      return this;
    }

    @SuppressWarnings("unused")
    public void setFile(JSONObject file) {
      this.file = file;
    }

    public void setGrantAmount(Long grantAmount) {
      this.grantAmount = grantAmount;
    }

    public File setGroupId(Long groupId) {
      this.groupId = groupId;
      return this;
    }

    public File setId(Long id) {
      this.id = id;
      return this;
    }

    public File setLength(float length) {
      this.length = length;
      return this;
    }

    public void setLocalId(long localId) {
      this.localId = localId;
    }

    public void setMortgage(Long mortgage) {
      this.mortgage = mortgage;
    }

    public File setName(String name) {
      this.name = name;
      return this;
    }

    public File setNote(Integer note) {
      this.note = note;
      return this;
    }

    public File setPartner(boolean partner) {
      this.partner = partner;
      return this;
    }

    public File setPin(boolean pin) {
      this.pin = pin;
      return this;
    }

    public void setPrice(Long price) {
      this.price = price;
    }

    public void setPricePerMeter(Long pricePerMeter) {
      this.pricePerMeter = pricePerMeter;
    }

    @SuppressWarnings("unused")
    public void setPrivate(boolean aPrivate) {
      isPrivate = aPrivate;
    }

    public File setPropertyType(int type) {
      this.propertyType = type;
      return this;
    }

    public void setRent(Long rent) {
      this.rent = rent;
    }

    public File setRoom(Integer room) {
      this.room = room;
      return this;
    }

    public File setSelected(boolean selected) {
      this.selected = selected;
      return this;
    }

    public void setSharedForColleagues(Boolean sharedForColleagues) {
      this.sharedForColleagues = sharedForColleagues;
    }

    public void setSharedForPublic(Boolean sharedForPublic) {
      this.sharedForPublic = sharedForPublic;
    }

    public void setStoreLength(float storeLength) {
      this.storeLength = storeLength;
    }

    public void setSynced(boolean synced) {
      this.synced = synced;
    }

    public void setUserId(Long userId) {
      this.userId = userId;
    }

    public void setUserImage(String userImage) {
      this.userImage = userImage;
    }

    public void setUserType(int userType) {
      this.userType = userType;
    }
  }

  /**
   * Id and file name of one listing image, filled by Gson or through the chainable setters.
   */
  @SuppressWarnings("unused")
  public static class Image {
    private Long id;
    private String name;

    @SuppressWarnings("unused")
    public Long getId() {
      return id;
    }

    @SuppressWarnings("unused")
    public String getName() {
      return name;
    }

    @SuppressWarnings("unused")
    public Image setId(Long id) {
      this.id = id;
      return this;
    }

    @SuppressWarnings("unused")
    public Image setName(String name) {
      this.name = name;
      return this;
    }
  }
}
