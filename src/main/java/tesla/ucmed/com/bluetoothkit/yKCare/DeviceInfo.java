/*
 * Plain holder of a Bluetooth device's name and address, both public.
 */
package tesla.ucmed.com.bluetoothkit.yKCare;

/**
 * 蓝牙设备信息：搜索到或已配对的设备
 */
public class DeviceInfo {
    public String name;
    public String address;
}
