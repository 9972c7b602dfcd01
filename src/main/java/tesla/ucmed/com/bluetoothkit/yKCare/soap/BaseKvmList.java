/*
 * Base for KSOAP-serializable lists. The shared items list supplies the property count and the
 * per-index lookup. Subclasses supply each element's type information.
 */
package tesla.ucmed.com.bluetoothkit.yKCare.soap;

import java.util.Hashtable;
import java.util.List;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/*
 * 自带soap序列化接口的对象集，可代替Vector使用。
 * 子类在getPropertyInfo中给出元素的名称和类型。
 */
public abstract class BaseKvmList<T> implements KvmSerializable {
    String name;
    List<T> items;

    public BaseKvmList(String name, List<T> l) {
        this.name = name;
        items = l;
    }

    @Override
    public Object getProperty(int index) {
        return items.get(index);
    }

    @Override
    public int getPropertyCount() {
        return items.size();
    }

    @Override
    public abstract void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);

    /**
     * The index is ignored and each value is appended, so elements arrive in call order and the
     * list passed in must support add.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void setProperty(int index, Object obj) {
        items.add((T) obj);
    }
}
