/*
 * Dictionary entry whose three strings map to same-named SOAP elements.
 */
package tesla.ucmed.com.bluetoothkit.yKCare.soap;

/**
 * 字典库
 */
public class DictCommon extends Reflectable {

    public String dictCode;
    public String dictName;
    public String dictValue;
}
