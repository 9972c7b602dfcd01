// Stand-in for android.support.annotation.NonNull (support-annotations, not served by any reachable
// registry; support-v4 r7 lacks it): a documentation marker with no effect at run time.
package android.support.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Says the annotated value is never null. */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface NonNull {
}
