// Stand-in for com.chenenyu.router.annotation.Route (chenenyu Router, not served by any registry):
// marks an activity with its paths (element "a", as the app writes it). The route tables that the
// annotation processor would write are kept by hand.
package com.chenenyu.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Route {
    String[] a();
}
