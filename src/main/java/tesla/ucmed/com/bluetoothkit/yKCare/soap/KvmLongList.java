/*
 * Long list for SOAP. Every element, whatever its index, is described with the list name, the
 * label "long" and PropertyInfo.d, and the properties table is not used.
 */
package tesla.ucmed.com.bluetoothkit.yKCare.soap;

import java.util.Hashtable;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;

public class KvmLongList extends BaseKvmList<Long> {

    public KvmLongList(String name, List<Long> l) {
        super(name, l);
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        info.l = name;
        info.k = "long";
        info.o = PropertyInfo.d;
    }
}
