/* Stand-in for boommenu's ButtonPlaceEnum (com.nightonke:boommenu is not served): the layouts the app names; the stand-in lays buttons in a column. */
package com.nightonke.boommenu.BoomButtons;

public enum ButtonPlaceEnum {
    SC_4_1, SC_5_3
}
