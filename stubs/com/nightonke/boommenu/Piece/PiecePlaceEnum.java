/* Stand-in for boommenu's PiecePlaceEnum (com.nightonke:boommenu is not served): the dot layouts the app names. */
package com.nightonke.boommenu.Piece;

public enum PiecePlaceEnum {
    DOT_4_2, DOT_5_2
}
