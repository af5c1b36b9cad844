package id;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks an entity's relation field; it has no effect at run time. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface Link {
}
