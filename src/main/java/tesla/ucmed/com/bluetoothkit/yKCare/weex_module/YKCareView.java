package tesla.ucmed.com.bluetoothkit.yKCare.weex_module;

import java.util.ArrayList;
import java.util.Map;

import tesla.ucmed.com.bluetoothkit.yKCare.DeviceInfo;
import tesla.ucmed.com.bluetoothkit.yKCare.soap.TelemonitorBphTb;
import tesla.ucmed.com.bluetoothkit.yKCare.soap.TelemonitorSpo2Tb;
import tesla.ucmed.com.bluetoothkit.yKCare.soap.TelemonitorSugarTb;
import tesla.ucmed.com.bluetoothkit.yKCare.soap.TelemonitorTemperatureTb;

/**  提供的通知接口
 */
public interface YKCareView {

    /**
     * 用于显示蓝牙连接状态
     */
    void onStateChanged(int state);

    /**
     * 用于发送搜索结果
     */
    void onDevicesFound(ArrayList<DeviceInfo> deviceInfos);

    /**
     * 发送当前连接设备信息
     */
    void onDeviceInfo(Map<String, String> deviceInfo);

    /**
     * 血压计回传测量数据
     */
    void onBphData(TelemonitorBphTb tb);

    /**
     * 脉氧仪回传测量数据
     */
    void onSpo2Data(TelemonitorSpo2Tb tb);

    /**
     * 血糖仪回传测量数据
     */
    void onSugarData(TelemonitorSugarTb tb);

    /**
     * 体温枪回传测量数据
     */
    void onTemperatureData(TelemonitorTemperatureTb tb);

    /**
     * 扫描结束发送结果
     */
    void onDiscoveryFinished(ArrayList<DeviceInfo> deviceInfos);

}
