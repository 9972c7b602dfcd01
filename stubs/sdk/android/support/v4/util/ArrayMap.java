// Stand-in for android.support.v4.util.ArrayMap (newer support-v4, not served by any reachable
// registry; r7 lacks it): a Map, kept in a HashMap.
package android.support.v4.util;

import java.util.HashMap;

public class ArrayMap<K, V> extends HashMap<K, V> {
}
