// Stand-in for android.support.annotation.Nullable (support-annotations, not served by any reachable
// registry; support-v4 r7 lacks it): a documentation marker with no effect at run time.
package android.support.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Says the annotated value may be null. */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Nullable {
}
