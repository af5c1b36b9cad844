/*
 * Maps the price block of a file (price_1, price_2, loan) between JSON and the File entity, and
 * derives a combined rent price for two trade types.
 */
package com.calmemex.android.api.file;

import com.google.gson.annotations.SerializedName;
import be.AppState;

import com.calmemex.android.database.File;


@SuppressWarnings("unused")
public class FilePriceModel {
    private Long loan;
    @SerializedName(value = "price_1")
    private Long partPrice;
    @SerializedName(value = "price_2")
    private Long wholePrice;

    /**
     * Writes each present price as a "price" attribute. For trade types 2 and 6, missing prices
     * are set to 0 on this model itself, so later has checks return true.
     */
    public void addAttributes(File file) {
        if (hasPartPrice()) {
            file.setAttribute("price_1", "price", partPrice);
        }
        if (hasWholePrice()) {
            file.setAttribute("price_2", "price", wholePrice);
        }
        if (hasLoan()) {
            file.setAttribute("loan", "price", loan);
        }
        if (file.tradeType == 2 || file.tradeType == 6) {
            if (!hasPartPrice()) {
                partPrice = 0L;
            }
            if (!hasWholePrice()) {
                wholePrice = 0L;
            }
            // Example: partPrice 5,000,000 and a conversion rate of 3 give 5 × 3 = 15, so
            // wholePrice 100 yields fullRentPrice 115; the math is done in float, so large prices
            // lose precision before rounding.
            long rent = Math.round(1.0f * partPrice / 1e6f * AppState.settings.rentConversionRate);
            file.fullRentPrice = wholePrice + rent;
        }
    }

    /**
     * Copies the entity's first price, second price and loan back into a model for sending.
     */
    public static FilePriceModel fromFile(File file) {
        FilePriceModel model = new FilePriceModel();
        model.partPrice = file.firstPrice;
        model.wholePrice = file.secondPrice;
        model.loan = file.loan;
        return model;
    }

    public boolean hasLoan() {
        return loan != null;
    }

    public boolean hasPartPrice() {
        return partPrice != null;
    }

    public boolean hasWholePrice() {
        return wholePrice != null;
    }
}
