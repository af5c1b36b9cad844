/*
 * Empty class with no fields, methods or state.
 */
package com.calmemex.android.Items;

public class BusinessUserItem {
}
