/*
 * Implements the kit's host callbacks by storing what they deliver in package-visible fields that
 * the other tests read. states and measurements grow in arrival order; found and discovered hold
 * device lists, and deviceInfo holds the connected device. start must run before connect, since
 * start creates kit, and connect then waits on those same fields through AppHarness.waitUntil. The
 * static helpers initGlobalData, upload, ecgRecord, sampledEcg and wave keep no host state and are
 * shared with the other test classes. run chains them all against a server it starts and stops in
 * a finally block.
 */
package tesla.ucmed.com.bluetoothkit.yKCare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import com.lanrelor.monkey.rubikapp.AppHarness;
import com.lanrelor.monkey.rubikapp.AppShell;
import com.lanrelor.monkey.rubikapp.R;
import com.lanrelor.monkey.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tesla.ucmed.com.bluetoothkit.yKCare.ECGDetect.ECGModel;
import tesla.ucmed.com.bluetoothkit.yKCare.soap.SoapWrapper;
import tesla.ucmed.com.bluetoothkit.yKCare.soap.TelemonitorBphTb;
import tesla.ucmed.com.bluetoothkit.yKCare.soap.TelemonitorEcgTb;
import tesla.ucmed.com.bluetoothkit.yKCare.soap.TelemonitorSpo2Tb;
import tesla.ucmed.com.bluetoothkit.yKCare.soap.TelemonitorSugarTb;
import tesla.ucmed.com.bluetoothkit.yKCare.soap.TelemonitorTemperatureTb;
import tesla.ucmed.com.bluetoothkit.yKCare.soap.UserInfo;
import tesla.ucmed.com.bluetoothkit.yKCare.utils.ECGDetect;
import tesla.ucmed.com.bluetoothkit.yKCare.weex_module.YKCareView;
import tesla.ucmed.com.bluetoothkit.yKCare.weex_module.yKCare_BlueTooth;

/**
 * The README example (not part of the test run): a host of the Bluetooth kit. It implements
 * YKCareView, scans for and connects the monitor (the Monitor stand-in on Robolectric's Bluetooth
 * shadows), receives its measurements, logs in and uploads them, detects the beats of an ECG,
 * caches and uploads it, and checks for an update, against the SOAP stand-in (KitSoapApi, on the
 * stand-in server's port). It prints what the kit reports. The tests join the kit the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class KitExample implements YKCareView {
    final List<Integer> states = new ArrayList<>();
    final List<Object> measurements = new ArrayList<>();
    /**
     * found keeps the very list object the kit passes, while discovered takes a copy.
     */
    ArrayList<DeviceInfo> found;
    ArrayList<DeviceInfo> discovered;
    Map<String, String> deviceInfo;
    /**
     * Stays null until start creates it.
     */
    yKCare_BlueTooth kit;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApiServer server = AppHarness.startServer();
        try {
            Monitor monitor = new Monitor();
            // A separate host, so the measurements and states printed below are its own, not this
            // test instance's.
            KitExample host = new KitExample();
            host.start(app);
            monitor.discover(app);
            host.connect(Monitor.ADDRESS);
            monitor.send(Monitor.bloodPressure(128, 82, 72));
            monitor.send(Monitor.spo2(97, 70));
            monitor.send(Monitor.temperature(3655));
            monitor.send(Monitor.glucose(61));
            AppHarness.waitUntil("measurements", () -> host.measurements.size() == 4);

            SoapWrapper soap = GlobalData.getInstance().soapWrapper;
            UserInfo user = soap.login("zhangsan", "123456");
            System.out.println("login: " + user.userName + " (" + user.userId + "), server time " + soap.getServerTime());
            // Runs only after login, so each measurement can be stamped with the returned user id.
            List<Integer> results = upload(soap, host.measurements, user.userId);
            System.out.println("uploads (0 = ok): " + results);

            double[] ecg = sampledEcg(2500);
            ArrayList<ECGModel> beats = new ECGDetect().detect(ecg, ecg.length);
            System.out.println("ECG: " + beats.size() + " beats in 10 s, R at " + beats.get(0).rPeak + ", " + beats.get(1).rPeak + " ...");
            // The beat count in the 10-second signal times six gives beats per minute: twelve
            // beats give 72.
            TelemonitorEcgTb record = ecgRecord(user.userId, ecg, beats.size() * 6);
            // The record is cached before the upload, so the printout shows whether the upload
            // left any record not uploaded.
            GlobalData.getInstance().sqlService.addEcgRecord(record);
            System.out.println("ECG upload: " + soap.uploadEcg(record) + ", not uploaded left: "
                    + GlobalData.getInstance().sqlService.queryNotUploadedEcgRecords(user.userId, 0, Long.MAX_VALUE));

            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            Intent install = checkUpdate(activity);
            System.out.println("update: " + install);

            host.kit.disconnect();
            host.kit.release();
            // Lets the state changes posted by disconnect and release run before states is
            // printed.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("states: " + host.states);
        } finally {
            server.stop();
        }
    }

    /** Grants what the manifest asks, points the kit at the SOAP stand-in and starts it. */
    void start(Application app) {
        PackageInfo info;
        try {
            info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            // Rethrown unchecked, so start needs no throws clause.
            throw new IllegalStateException(e);
        }
        // Grants every permission the app's manifest asks for, before the kit exists or is asked
        // to start.
        shadowOf(app).grantPermissions(info.requestedPermissions);
        // Runs before the kit is created, so GlobalData and its SOAP host are ready by then.
        initGlobalData(app);
        kit = new yKCare_BlueTooth(app, this);
        kit.requestPermissionAndStart();
        // Runs whatever the start posted to the main looper, so the adapter is on and discovering
        // when start returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts GlobalData and points its SOAP client at the stand-in server (host and port of http_path). */
    static void initGlobalData(Application app) {
        GlobalData.getInstance().init(app);
        Uri server = Uri.parse(app.getString(R.string.http_path));
        // Only host and port are kept: a path with host h and port 8080 gives h:8080, and the
        // scheme and path are dropped.
        GlobalData.getInstance().soapWrapper.setHost(server.getHost() + ":" + server.getPort());
    }

    /** Lists the bonded devices with those found, and connects one. */
    void connect(String address) throws Exception {
        // Appends the adapter's bonded devices to the found list before connecting.
        kit.addBondedDevices();
        kit.connectDevice(address);
        // Both must hold: the device info callback has fired and a connected state has been
        // reported.
        AppHarness.waitUntil("connected", () -> deviceInfo != null && states.contains(MachineManger.STATE_CONNECTED));
    }

    /** Queues the measurements for upload and waits for each result (0 = uploaded). */
    static List<Integer> upload(SoapWrapper soap, List<Object> measurements, String userId) throws Exception {
        List<Integer> results = new ArrayList<>();
        // Results arrive on the main looper, one message per tried upload, with the result in
        // arg1. The callback always reports the message as handled.
        soap.setHandler(new android.os.Handler(Looper.getMainLooper(), msg -> results.add(msg.arg1) || true));
        // Started before anything is queued; stopUploadThread below ends it once every result is
        // in.
        soap.startUploadThread();
        for (Object m : measurements) {
            // Each measurement is stamped with the logged-in user before it is queued.
            if (m instanceof TelemonitorBphTb) {
                ((TelemonitorBphTb) m).patientId = userId;
                soap.enqueueUpload(SoapWrapper.TYPE_BPH, m, false);
            } else if (m instanceof TelemonitorSpo2Tb) {
                ((TelemonitorSpo2Tb) m).patientId = userId;
                soap.enqueueUpload(SoapWrapper.TYPE_SPO2, m, false);
            } else if (m instanceof TelemonitorTemperatureTb) {
                ((TelemonitorTemperatureTb) m).patientId = userId;
                soap.enqueueUpload(SoapWrapper.TYPE_TEMPERATURE, m, false);
            } else if (m instanceof TelemonitorSugarTb) {
                ((TelemonitorSugarTb) m).patientId = userId;
                soap.enqueueUpload(SoapWrapper.TYPE_BLOOD_SUGAR, m, false);
            }
        }
        // the thread may not be waiting yet when the first wake comes, so wake until all are tried
        AppHarness.waitUntil("uploads", () -> {
            soap.wakeUploadThread();
            return results.size() >= measurements.size();
        });
        soap.stopUploadThread();
        return results;
    }

    /** An ECG record as the host caches it: 16-bit samples, heart rate from the beats. */
    static TelemonitorEcgTb ecgRecord(String userId, double[] ecg, int heartRate) {
        TelemonitorEcgTb record = new TelemonitorEcgTb();
        record.userId = userId;
        record.heartRate = heartRate;
        record.leadsNumber = 1;
        record.deviceName = Monitor.NAME;
        // A fixed start time, so the file names an upload keeps can be predicted.
        record.recordStartDatetime = 1740787200000L;
        // For example, 2500 samples at 250 Hz give 10000 ms.
        record.recordDuration = ecg.length * 1000 / ECGDetect.SAMPLE_RATE;
        // Two bytes per sample, high byte first: 900 becomes 0x03, 0x84. Values outside the 16-bit
        // range keep only their low 16 bits.
        record.ecgRawStandard = new byte[ecg.length * 2];
        for (int i = 0; i < ecg.length; i++) {
            int v = (int) Math.round(ecg[i]);
            record.ecgRawStandard[2 * i] = (byte) (v >> 8);
            record.ecgRawStandard[2 * i + 1] = (byte) v;
        }
        // Both raw fields share the same array.
        record.ecgRawOriginal = record.ecgRawStandard;
        return record;
    }

    /** Checks for a newer version and, when one is offered, downloads it: the installer's intent. */
    static Intent checkUpdate(Activity activity) throws Exception {
        UpdateManager update = new UpdateManager();
        update.setContext(activity);
        // When the server offers nothing newer, there is no dialog and no download, and the caller
        // gets null.
        if (!update.hasNewVersion()) {
            return null;
        }
        update.showUpdateDialog();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Clicks the positive button of the dialog just shown, then returns what
        // AppShell.awaitStarted reports for the download.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return AppShell.awaitStarted("download");
    }

    /** A 250 Hz ECG: a beat every 0.8 s (R at 120, 320, ...) with P, Q, R, S and T waves. */
    static double[] sampledEcg(int length) {
        double[] s = new double[length];
        // Beats run past the end: for length 2500 the last R is 2520, and its P wave at 2475 still
        // falls inside. Each beat adds all five waves across every sample.
        for (int r = 120; r < length + 200; r += 200) {
            for (int i = 0; i < length; i++) {
                s[i] += wave(i, r - 45, 6, 80) + wave(i, r - 7, 2, -60) + wave(i, r, 3, 900)
                        + wave(i, r + 7, 2.5, -200) + wave(i, r + 75, 14, 200);
            }
        }
        return s;
    }

    static double wave(int i, int centre, double width, double height) {
        double x = (i - centre) / width;
        // A Gaussian bump: full height at the centre, about 0.61 of it one width away, and near
        // zero beyond three widths. Negative heights make the Q and S dips.
        return height * Math.exp(-x * x / 2);
    }

    @Override
    public void onStateChanged(int state) {
        states.add(state);
        System.out.println("state " + state);
    }

    @Override
    public void onDevicesFound(ArrayList<DeviceInfo> deviceInfos) {
        found = deviceInfos;
        System.out.println("found " + names(deviceInfos));
    }

    @Override
    public void onDeviceInfo(Map<String, String> deviceInfo) {
        this.deviceInfo = deviceInfo;
        System.out.println("connected " + deviceInfo);
    }

    @Override
    public void onBphData(TelemonitorBphTb tb) {
        measurements.add(tb);
        System.out.println("blood pressure " + tb.systolic + "/" + tb.diastolic + " " + tb.unit + ", pulse " + tb.pulse);
    }

    @Override
    public void onSpo2Data(TelemonitorSpo2Tb tb) {
        measurements.add(tb);
        System.out.println("SpO2 " + tb.spo2Value + tb.unit + ", pulse " + tb.pulseRate);
    }

    @Override
    public void onSugarData(TelemonitorSugarTb tb) {
        measurements.add(tb);
        System.out.println("glucose " + tb.bloodSugar + " mmol/L");
    }

    @Override
    public void onTemperatureData(TelemonitorTemperatureTb tb) {
        measurements.add(tb);
        System.out.println("temperature " + tb.temperature + " °C");
    }

    @Override
    public void onDiscoveryFinished(ArrayList<DeviceInfo> deviceInfos) {
        discovered = new ArrayList<>(deviceInfos);
        System.out.println("discovery finished: " + names(deviceInfos));
    }

    private static List<String> names(List<DeviceInfo> devices) {
        List<String> names = new ArrayList<>();
        for (DeviceInfo device : devices) {
            // Name then address, for the printouts.
            names.add(device.name + " " + device.address);
        }
        return names;
    }
}
