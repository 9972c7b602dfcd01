/*
 * Integer list for SOAP. Every element, whatever its index, is described with the list name, the
 * label "int" and PropertyInfo.c, and the properties table is not used.
 */
package tesla.ucmed.com.bluetoothkit.yKCare.soap;

import java.util.Hashtable;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;

public class KvmIntList extends BaseKvmList<Integer> {

    public KvmIntList(String name, List<Integer> l) {
        super(name, l);
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        info.l = name;
        info.k = "int";
        info.o = PropertyInfo.c;
    }
}
