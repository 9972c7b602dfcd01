/*
 * Drives Bluetooth discovery and connection for a single SPP measuring device and passes the
 * results to a YKCareView. requestPermissionAndStart asks for Bluetooth and location permissions,
 * then gets the adapter and enables it if needed, starts the machine through GlobalData's
 * machineManager and installs handler on both machineManager and soapWrapper. Discovery then
 * starts at once, or from enableReceiver after the adapter reports STATE_ON. discoveryReceiver
 * collects matching devices into foundDevices and reports each update, connectDevice passes a
 * chosen address to machineManager, and handler turns incoming messages into view callbacks. The
 * adapter and both device lists are static, so every instance shares them.
 */
package tesla.ucmed.com.bluetoothkit.yKCare.weex_module;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import tesla.ucmed.com.bluetoothkit.yKCare.DeviceInfo;
import tesla.ucmed.com.bluetoothkit.yKCare.GlobalData;
import tesla.ucmed.com.bluetoothkit.yKCare.MachineManger;
import tesla.ucmed.com.bluetoothkit.yKCare.soap.TelemonitorBphTb;
import tesla.ucmed.com.bluetoothkit.yKCare.soap.TelemonitorSpo2Tb;
import tesla.ucmed.com.bluetoothkit.yKCare.soap.TelemonitorSugarTb;
import tesla.ucmed.com.bluetoothkit.yKCare.soap.TelemonitorTemperatureTb;

/**
 * 功能： 蓝牙连接，测量处理
 */
public class yKCare_BlueTooth {
    public static final String TAG = yKCare_BlueTooth.class.getSimpleName();
    /**
     * Set only after permissions are granted. startDiscovery and connectDevice use it without a
     * null check, so they depend on requestPermissionAndStart having succeeded, and release sets
     * it back to null.
     */
    private static BluetoothAdapter bluetoothAdapter;
    /**
     * 当前统一读取一个设备
     */
    private final int machineId = MachineManger.SPP_TYPE;
    private YKCareView view;
    /** 当前缓存的配对 设备*/
    private static ArrayList<DeviceInfo> savedDevices;
    /**当前搜索的设备*/
    private static ArrayList<DeviceInfo> foundDevices;
    private Context context;
    /**
     * Matched as a substring of the upper-cased device name, so it must be upper case itself. For
     * example "pc_300snt-01" becomes "PC_300SNT-01" and matches.
     */
    public String deviceNameFilter = "PC_300SNT";
    IntentFilter foundFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
    /** 取消旧搜索产生的结束广播不代表新搜索结束 */
    private boolean ignoreNextFinished;

    /** 蓝牙开启完成后再开始搜索 */
    private final BroadcastReceiver enableReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts for intermediate states such as turning on are ignored. The receiver
            // removes itself only once the adapter is fully on, so one enable leads to a single
            // discovery start.
            if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON) {
                yKCare_BlueTooth.this.context.unregisterReceiver(this);
                // The adapter is static and release nulls it, so discovery starts only while it is
                // still set.
                if (bluetoothAdapter != null) {
                    startDiscovery(null);
                }
            }
        }
    };

    public yKCare_BlueTooth(Context context, YKCareView view) {
        this.context = context;
        this.view = view;
    }


    /**
     * 获取权限并启动.
     */
    public void requestPermissionAndStart() {
        // 初始已保存设备信息
        if (null == savedDevices) {
            // Created once and shared by all instances, so later calls keep the devices already
            // saved.
            savedDevices = new ArrayList<>();
        }
        // 初始化常用数据
        GlobalData.getInstance().init(context.getApplicationContext());
        // 判断程序是否首次运行
        if (GlobalData.getInstance().spHelper.getBoolean("isFirst", true)) {
            // 设置标记为false
            GlobalData.getInstance().spHelper.putBoolean2("isFirst", false);
        }
        //获取权限 开启机器
        AndPermission.with(context)
                .requestCode(100)
                .permission(Manifest.permission.BLUETOOTH,
                        Manifest.permission.BLUETOOTH_ADMIN,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                        //获取蓝牙实例
                        if (bluetoothAdapter == null) {
                            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                        }
                        //开启蓝牙
                        if (null != bluetoothAdapter && !bluetoothAdapter.isEnabled()) {
                            // Registered before enable() so the STATE_ON broadcast is not missed,
                            // since enable() returns before the adapter is actually on.
                            context.registerReceiver(enableReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
                            bluetoothAdapter.enable();
                        }
                        // 开启读取器
                        GlobalData.getInstance().machineManager.startMachine(machineId);
                        // 设置线程通信,用于处理开启服务器后 接收到的数据回传
                        GlobalData.getInstance().machineManager.setHandler(machineId, handler);
                        // 设置服务器通信
                        GlobalData.getInstance().soapWrapper.setHandler(handler);
                        Log.v(TAG, "success = " + bluetoothAdapter.isEnabled());
                        if (bluetoothAdapter.isEnabled()) {
                            // Already on: the scan starts here, not again from enableReceiver.
                            try {
                                // Throws IllegalArgumentException when enableReceiver was never
                                // registered, which happens when the adapter was already on; that
                                // case is ignored.
                                context.unregisterReceiver(enableReceiver);
                            } catch (IllegalArgumentException e) {

                            }
                            startDiscovery(null);
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        // On denial no adapter, machine or handler is set up, so the view gets no
                        // callbacks.
                        Log.v(TAG, "onFailed = " + deniedPermissions.toString());
                    }
                }).start();
    }


    /**
     * 资源释放.
     */
    public void release() {
        // Acts on the shared static adapter, so scans of other instances end too. A later start
        // must fetch the adapter again through requestPermissionAndStart.
        if (bluetoothAdapter != null) {
            bluetoothAdapter.cancelDiscovery();
            bluetoothAdapter.disable();
            bluetoothAdapter = null;
        }
        try {
            // Throws if discoveryReceiver already unregistered itself after a finished scan. The
            // exception also skips foundDevices.clear(), so the last results stay in the list.
            context.unregisterReceiver(discoveryReceiver);
            foundDevices.clear();
        } catch (Exception e) {

        }
        try {
            context.unregisterReceiver(enableReceiver);
        } catch (Exception e) {

        }
        //蓝牙关闭
        GlobalData.getInstance().machineManager.stopMachine(machineId);
    }

    /**
     * 打印适配器当前状态
     */
    public void getAdapterState() {
        if (bluetoothAdapter != null) {
            Log.v(TAG, "getBluetoothAdapterState = " + bluetoothAdapter.getState());
        }
    }



    public void onStart() {
    }

    /**
     * 停止蓝牙搜索.
     */
    public void stopDiscovery() {
        if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        // Logs the discovering state after the cancel attempt. It also logs false when there is no
        // adapter.
        Log.v(TAG, "stopBluetoothDevicesDiscovery = " + (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()));
    }


    /**
     * 自动搜索设备.
     */
    public void startDiscovery(Map map) {
        //注册BroadcastReceiver
        IntentFilter intent = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // Both actions go to the same receiver. Calling this again before discovery finishes
        // drops the earlier registration first.
        try {
            // Throws IllegalArgumentException on the first call or after a finished scan
            // unregistered the receiver; both cases are ignored.
            context.unregisterReceiver(discoveryReceiver);
        } catch (IllegalArgumentException e) {

        }
        context.registerReceiver(discoveryReceiver, intent);
        IntentFilter intent2 = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // The same receiver is registered a second time with another filter. Both filters deliver
        // to discoveryReceiver, which tells them apart by action.
        context.registerReceiver(discoveryReceiver, intent2);
        // Cancelling a running scan produces an ACTION_DISCOVERY_FINISHED for the old scan, and
        // this flag makes discoveryReceiver skip that one broadcast. Calling isDiscovering here
        // needs bluetoothAdapter to be set.
        ignoreNextFinished = bluetoothAdapter.isDiscovering();
        if (ignoreNextFinished) {
            bluetoothAdapter.cancelDiscovery();
        }
        // A new list for each scan. The view gets it empty at once, so earlier results disappear,
        // and later finds are added to this same list object.
        foundDevices = new ArrayList<>();
        view.onDevicesFound(foundDevices);
        bluetoothAdapter.startDiscovery();
    }

    /**
     * 搜索到设备后的回调，用于在UI中显示可用蓝牙设备.
     */
    private final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // When discovery finds a device
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // getName can be null while a device's name is unknown. TextUtils.isEmpty treats
                // null as empty, so such devices are skipped.
                String deviceName = device.getName();
                if (!TextUtils.isEmpty(deviceName)) {
                    deviceName = deviceName.toUpperCase();
                    //查看是否包含限定的蓝牙设备信息
                    if (deviceName.contains(deviceNameFilter)) {
                        // Discovery can report a device several times. Matching by address keeps
                        // one entry per device, with the first name seen.
                        if (!isInFoundList(device.getAddress())) {
                            DeviceInfo deviceInfo = new DeviceInfo();
                            deviceInfo.name = deviceName;
                            deviceInfo.address = device.getAddress();
                            foundDevices.add(deviceInfo);
                        }
                    }
                }
                // Runs for every found broadcast, even for devices that were filtered out or
                // already listed, so the view may receive an unchanged list.
                view.onDevicesFound(foundDevices);
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // Skips only the finished broadcast caused by cancelling the previous scan. The
                // receiver stays registered for the new scan.
                if (ignoreNextFinished) {
                    ignoreNextFinished = false;
                    return;
                }
                view.onDiscoveryFinished(foundDevices);
                // After a normal finish the receiver unregisters itself, so found broadcasts are
                // ignored until startDiscovery registers it again.
                context.unregisterReceiver(yKCare_BlueTooth.this.discoveryReceiver);
            }
        }
    };

    /**
     * 连接蓝牙.
     *
     * @param address 设备地址
     */
    public void connectDevice(String address) {
        // Get the BLuetoothDevice object
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address.toUpperCase());
        //连接设备
        GlobalData.getInstance().machineManager.connect(machineId, device, false);
    }

    /**
     * 设备断开.
     */
    public void disconnect() {
        //重置所有设备
        GlobalData.getInstance().machineManager.resetMachine(machineId);
        //关闭所有设备
        GlobalData.getInstance().machineManager.stopMachine(machineId);
        //所有也关闭
        GlobalData.getInstance().machineManager.stopAll();
    }

    //通过反射清理已存储的设备
    private void removeBondedDevices(BluetoothAdapter bluetoothAdapter) {
        Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
        Iterator<BluetoothDevice> iterator = bondedDevices.iterator();
        while (iterator.hasNext()) {
            BluetoothDevice bluetoothDevice = iterator.next();
            try {
                Class<BluetoothDevice> c = BluetoothDevice.class;
                c.getMethods();
                // removeBond is looked up by reflection because BluetoothDevice does not expose it
                // publicly. A missing method or failed call is printed, and the loop goes on to
                // the next bonded device.
                Method removeBond = c.getMethod("removeBond");
                Boolean red = (Boolean) removeBond.invoke(bluetoothDevice, (Object[]) null);
                Log.v(TAG, red.toString());

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * A linear scan comparing addresses exactly, case included. It needs foundDevices, which
     * startDiscovery creates.
     */
    private Boolean isInFoundList(String address) {
        Boolean isInFoundList = false;
        for (DeviceInfo deviceInfo : foundDevices) {
            if (address.equals(deviceInfo.address)) {
                isInFoundList = true;
                break;
            }
        }

        return isInFoundList;
    }

    /**
     * 添加进已配对列表
     *
     * @param deviceName    设备名称
     * @param deviceAddress 设备地址
     */
    public void addSavedDevice(String deviceName, String deviceAddress) {
        //当前设备是否已经配对
        for (DeviceInfo deviceInfo : savedDevices) {
            // Duplicates are found by address only, so a device that reconnects under a new name
            // keeps the name it was first saved with.
            if (deviceInfo.address.equals(deviceAddress)) {
                return;
            }
        }
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.name = deviceName;
        deviceInfo.address = deviceAddress;
        //已配对列表
        savedDevices.add(deviceInfo);
    }

    /**
     * 添加已配对的设备到列表.
     */
    public void addBondedDevices() {
        if (bluetoothAdapter != null) {
            // Bonded devices skip the name filter and the view is not notified. This needs
            // foundDevices to exist already, and the next startDiscovery replaces the list.
            for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
                if (!isInFoundList(device.getAddress())) {
                    DeviceInfo deviceInfo = new DeviceInfo();
                    deviceInfo.name = device.getName();
                    deviceInfo.address = device.getAddress();
                    foundDevices.add(deviceInfo);
                }
            }
        }
    }


    /**
     * 接收设备数据处理.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.v(TAG, "mHandler what = " + msg.what);
            // Codes are sent by the holders of this handler, machineManager and soapWrapper. Code
            // 2 carries the connection state in arg1, 3 the connected device in a bundle, 1 a
            // toast text, and 11 to 14 a measurement object in obj.
            switch (msg.what) {
                case 2://蓝牙状态的改变
                    view.onStateChanged(msg.arg1);
                    break;
                case 3:
                    Bundle bundle = msg.getData();
                    String deviceName = bundle.getString("device_name");
                    String deviceAddress = bundle.getString("device_addr");
                    Map<String, String> info = new HashMap<>();
                    info.put("type", "MESSAGE_DEVICE_INFO");
                    info.put("ConnectBTName", deviceName);
                    info.put("ConnectBTAddr", deviceAddress);
                    // Each connected device is also remembered in savedDevices, once per address.
                    addSavedDevice(deviceName, deviceAddress);
                    view.onDeviceInfo(info);
                    break;
                case 1: // 显示吐司信息

                    // Only these two toast texts are recognised, and both are just logged. Any
                    // other text is dropped.
                    if (msg.getData().getString("toast").equals("蓝牙设备链接已断开")) {
                        Log.v(TAG, "connectionLost");

                    } else if (msg.getData().getString("toast").equals("蓝牙设备链接失败")) {
                        Log.v(TAG, "connectionFailed");
                    }
                    break;
                case 11:// 血压计返回数据
                    TelemonitorBphTb tb = (TelemonitorBphTb) msg.obj;
                    view.onBphData(tb);
                    break;
                case 12:// 脉氧仪返回数据
                    TelemonitorSpo2Tb spo2Tb = (TelemonitorSpo2Tb) msg.obj;
                    view.onSpo2Data(spo2Tb);
                    break;
                case 13:// 体温枪返回数据
                    TelemonitorTemperatureTb temperatureTb = (TelemonitorTemperatureTb) msg.obj;
                    view.onTemperatureData(temperatureTb);
                    break;
                case 14:// 血糖仪返回数据
                    TelemonitorSugarTb sugarTb = (TelemonitorSugarTb) msg.obj;
                    view.onSugarData(sugarTb);
                    break;
                // Unknown codes are only logged, by the line before the switch.
                default:
                    break;
            }
        }
    };

    protected void destroy() {        //页面销毁
        // Destroying the page releases everything, including turning the shared adapter off.
        release();
    }
}
