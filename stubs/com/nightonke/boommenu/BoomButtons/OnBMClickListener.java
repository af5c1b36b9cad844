/* Stand-in for boommenu's OnBMClickListener (com.nightonke:boommenu is not served): told the index of the button clicked. */
package com.nightonke.boommenu.BoomButtons;

public interface OnBMClickListener {
    void onBoomButtonClick(int index);
}
