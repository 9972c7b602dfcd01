/*
 * Lazily created singleton that bundles the module's shared services (preferences, device manager,
 * SOAP client, local SQL store and a dictionary cache) with a mobile-network flag. getInstance
 * gives the holder. init must run before any field is used, because the fields stay null until
 * then.
 */
package tesla.ucmed.com.bluetoothkit.yKCare;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import tesla.ucmed.com.bluetoothkit.yKCare.soap.DictCommon;
import tesla.ucmed.com.bluetoothkit.yKCare.soap.SoapWrapper;
import tesla.ucmed.com.bluetoothkit.yKCare.utils.SPHelper;
import tesla.ucmed.com.bluetoothkit.yKCare.utils.SQLService;

/**
 * 常用数据：设置、设备管理、服务器通信、本地缓存和字典
 */
public class GlobalData {
    private static GlobalData instance;

    public SPHelper spHelper;
    public MachineManger machineManager;
    public SoapWrapper soapWrapper;
    public SQLService sqlService;
    /** 字典缓存，键为字典代码 */
    public Map<String, DictCommon> dictCache;
    /** 当前是否为移动网络，是则心电原始数据不上传 */
    public boolean isMobileNetwork;
    private Context context;

    public static synchronized GlobalData getInstance() {
        if (instance == null) {
            instance = new GlobalData();
        }
        return instance;
    }

    /**
     * Builds the shared parts once for an application context; later calls with the same context
     * keep them, so a host that has set the server with soapWrapper.setHost keeps that setting.
     */
    public synchronized void init(Context context) {
        // Identity check: a different context object rebuilds every part, which drops the old
        // dictionary cache and any server set on the old SoapWrapper.
        if (context == this.context) {
            return;
        }
        this.context = context;
        spHelper = new SPHelper(context);
        machineManager = new MachineManger();
        soapWrapper = new SoapWrapper();
        sqlService = new SQLService(context);
        dictCache = new ConcurrentHashMap<>();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        // Read only here, so the flag does not follow later network changes; having no active
        // network counts as not mobile.
        isMobileNetwork = network != null && network.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
