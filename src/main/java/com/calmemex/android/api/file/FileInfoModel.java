/*
 * Carries a file's detailed info fields in the server's JSON form and moves them between that form
 * and the local File. fromFile copies address, description and room from the File itself, and the
 * other fields from its linked FileInfo when the link is set. addAttributes goes the other way,
 * writing each non-null field onto a File as an info attribute keyed by its JSON name. The has
 * methods are the null checks that decide which fields get written.
 */
package com.calmemex.android.api.file;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.database.File;
import com.calmemex.android.database.FileInfo;


/**
 * Every field is boxed, so null means the value was not provided. A real zero, such as 0 rooms, is
 * not null and is still written by addAttributes.
 */
public class FileInfoModel {

    @SerializedName("sahm") private Float percentageFromArea;
    @SerializedName("floor_all") private Integer totalFloors;
    @SerializedName("unit_one") private Integer unit;
    @SerializedName("build_year") private Integer buildYear;
    @SerializedName("floor_space") private Float floorSpace;
    /**
     * address, balcony, warehouse and room have no SerializedName, so their JSON keys are the
     * field names themselves.
     */
    private String address;
    @SerializedName("dahane") private Float frontOfStore;
    private Float balcony;
    private Float warehouse;
    @SerializedName("number_of_owners") private Integer numberOfOwners;
    @SerializedName("manufacturer_share") private Float manufacturerShare;
    /**
     * amountOfInterest and grantAmount are the only Long fields. The other numbers are Integer or
     * Float.
     */
    @SerializedName("amount_of_interest") private Long amountOfInterest;
    @SerializedName("grant_amount") private Long grantAmount;
    @SerializedName("delivery") private Integer deliveryPeriod;
    @SerializedName("num_person") private Integer numberOfPersons;
    @SerializedName("num_parking") private Integer numberOfParking;
    @SerializedName("desc") private String description;
    @SerializedName("floor_one") private Integer floor;
    private Integer room;
    @SerializedName("unit_all") private Integer totalUnits;

    /**
     * Builds a fresh model. When the File has no linked FileInfo, every field except address,
     * description and room stays null.
     */
    public static FileInfoModel fromFile(final File file) {
        final FileInfoModel instance = new FileInfoModel();

        // These three come from the File's own fields rather than from FileInfo.
        instance.address = file.address;
        instance.description = file.description;
        instance.room = file.room;

        // info is an ObjectBox to-one relation, and getTarget returns null when nothing is linked.
        if (file.info.getTarget() != null) {
            final FileInfo info = file.info.getTarget();

            instance.percentageFromArea = info.percentageFromArea;
            instance.totalFloors = info.totalFloors;
            instance.unit = info.unit;
            instance.buildYear = info.buildYear;
            instance.floorSpace = info.floorSpace;
            instance.frontOfStore = info.frontOfStore;
            instance.balcony = info.balcony;
            instance.warehouse = info.warehouse;
            instance.numberOfOwners = info.numberOfOwners;
            instance.manufacturerShare = info.manufacturerShare;
            instance.grantAmount = info.grantAmount;
            instance.amountOfInterest = info.amountOfInterest;
            instance.deliveryPeriod = info.deliveryPeriod;
            instance.numberOfPersons = info.numberOfPersons;
            instance.numberOfParking = info.numberOfParking;
            instance.floor = info.floor;
            instance.totalUnits = info.totalUnits;
        }

        return instance;
    }

    /**
     * Writes only the non-null fields, each under its JSON key in the info section. For example,
     * with room=3 and floor=null, room is written and floor_one is skipped. address, room and desc
     * are written into info too, even though fromFile reads them from the File's own fields.
     */
    public void addAttributes(final File file) {
        if (hasPercentageFromArea()) {
            // The attribute key matches the field's SerializedName, here sahm. The same holds for
            // dahane, floor_one and the other keys below.
            file.setAttribute("sahm", "info", percentageFromArea);
        }

        if (hasRoom()) {
            file.setAttribute("room", "info", room);
        }

        if (hasFloor()) {
            file.setAttribute("floor_one", "info", floor);
        }

        if (hasTotalFloors()) {
            file.setAttribute("floor_all", "info", totalFloors);
        }

        if (hasUnit()) {
            file.setAttribute("unit_one", "info", unit);
        }

        if (hasTotalUnits()) {
            file.setAttribute("unit_all", "info", totalUnits);
        }

        if (hasBuildYear()) {
            file.setAttribute("build_year", "info", buildYear);
        }

        if (hasAddress()) {
            file.setAttribute("address", "info", address);
        }

        if (hasFloorSpace()) {
            file.setAttribute("floor_space", "info", floorSpace);
        }

        if (hasFrontOfStore()) {
            file.setAttribute("dahane", "info", frontOfStore);
        }

        if (hasBalcony()) {
            file.setAttribute("balcony", "info", balcony);
        }

        if (hasWarehouse()) {
            file.setAttribute("warehouse", "info", warehouse);
        }

        if (hasNumberOfOwners()) {
            file.setAttribute("number_of_owners", "info", numberOfOwners);
        }

        if (hasManufacturerShare()) {
            file.setAttribute("manufacturer_share", "info", manufacturerShare);
        }

        if (hasGrantAmount()) {
            file.setAttribute("grant_amount", "info", grantAmount);
        }

        if (hasAmountOfInterest()) {
            file.setAttribute("amount_of_interest", "info", amountOfInterest);
        }

        if (hasDeliveryPeriod()) {
            file.setAttribute("delivery", "info", deliveryPeriod);
        }

        if (hasNumberOfPersons()) {
            file.setAttribute("num_person", "info", numberOfPersons);
        }

        if (hasNumberOfParking()) {
            file.setAttribute("num_parking", "info", numberOfParking);
        }

        // Written last, under desc, the field's JSON key.
        if (hasDescription()) {
            file.setAttribute("desc", "info", description);
        }

    }

    /**
     * Each has method is only a null check with no other rule. For example, an empty address
     * string still counts as present and gets written.
     */
    public boolean hasAddress() {
        return address != null;
    }

    public boolean hasAmountOfInterest() {
        return amountOfInterest != null;
    }

    public boolean hasBalcony() {
        return balcony != null;
    }

    public boolean hasBuildYear() {
        return buildYear != null;
    }

    public boolean hasDeliveryPeriod() {
        return deliveryPeriod != null;
    }

    public boolean hasDescription() {
        return description != null;
    }

    public boolean hasFloor() {
        return floor != null;
    }

    public boolean hasFloorSpace() {
        return floorSpace != null;
    }

    public boolean hasFrontOfStore() {
        return frontOfStore != null;
    }

    public boolean hasGrantAmount() {
        return grantAmount != null;
    }

    public boolean hasManufacturerShare() {
        return manufacturerShare != null;
    }

    public boolean hasNumberOfOwners() {
        return numberOfOwners != null;
    }

    public boolean hasNumberOfParking() {
        return numberOfParking != null;
    }

    public boolean hasNumberOfPersons() {
        return numberOfPersons != null;
    }

    public boolean hasPercentageFromArea() {
        return percentageFromArea != null;
    }

    /**
     * Covers the value fromFile reads from File.room. addAttributes writes it back under info as
     * room.
     */
    public boolean hasRoom() {
        return room != null;
    }

    public boolean hasTotalFloors() {
        return totalFloors != null;
    }

    public boolean hasTotalUnits() {
        return totalUnits != null;
    }

    public boolean hasUnit() {
        return unit != null;
    }

    /**
     * The last of the checks that addAttributes uses. There is no has method for any value outside
     * the fields declared above.
     */
    public boolean hasWarehouse() {
        return warehouse != null;
    }
}
