/*
 * Marker annotation with no members, retained at runtime so reflection can detect it on fields and
 * methods.
 */
package com.cylavio.world.Objects;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface GsonExclude {
}
