/*
 * A field annotation kept at runtime that names an icon through MaterialDrawableBuilder.IconValue.
 */
package com.calmemex.android.annotations;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The icon shown beside a model field's row. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface MaterialIcon {
    /**
     * Has no default, so every use must name an icon.
     */
    MaterialDrawableBuilder.IconValue icon();
}
