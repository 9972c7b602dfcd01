/*
 * String list for SOAP. Every element, whatever its index, is described with the list name, the
 * label "string" and PropertyInfo.b, and the properties table is not used.
 */
package tesla.ucmed.com.bluetoothkit.yKCare.soap;

import java.util.Hashtable;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;

public class KvmStringList extends BaseKvmList<String> {

    public KvmStringList(String name, List<String> l) {
        super(name, l);
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        info.l = name;
        info.k = "string";
        info.o = PropertyInfo.b;
    }
}
