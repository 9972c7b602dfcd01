// Stand-in for com.bonree.agent.android.instrumentation.Instrumented (Bonree APM, not served by any
// registry): the marker the agent's build step puts on classes it rewrote.
package com.bonree.agent.android.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a class as instrumented; has no effect. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Instrumented {
}
