/*
 * Marks a field for JSON handling; the annotation is kept at runtime and in Javadoc, and carries
 * optional name and alias strings.
 */
package com.pelvofen.json;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface JsonBuilder {
    String name() default "";
    String alias() default "";

}
