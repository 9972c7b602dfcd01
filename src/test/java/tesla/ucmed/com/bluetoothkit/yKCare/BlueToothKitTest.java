/*
 * Runs the Bluetooth kit end to end under Robolectric. A KitExample host records every kit
 * callback, and a Monitor puts its device into discovery and writes checksummed frames into the
 * socket the kit reads. State reports are appended to host.states in the order they arrive, so the
 * tests assert whole sequences. One test follows scanning, a failed and then a good connect, and
 * release; the other follows frames to decoded measurement objects and then a lost link.
 */
package tesla.ucmed.com.bluetoothkit.yKCare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import com.lanrelor.monkey.rubikapp.AppHarness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

import tesla.ucmed.com.bluetoothkit.yKCare.soap.TelemonitorBphTb;
import tesla.ucmed.com.bluetoothkit.yKCare.soap.TelemonitorSpo2Tb;
import tesla.ucmed.com.bluetoothkit.yKCare.soap.TelemonitorSugarTb;
import tesla.ucmed.com.bluetoothkit.yKCare.soap.TelemonitorTemperatureTb;

/** Jobs 1 and 2: scan and connect the monitor, its measurements reach the host. */
@RunWith(RobolectricTestRunner.class)
public class BlueToothKitTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final KitExample host = new KitExample();
    private Monitor monitor;

    @Before
    public void setUp() {
        // Each test starts with the default adapter off, so only host.start can have turned it on
        // before the checks below.
        BluetoothAdapter.getDefaultAdapter().disable();
        monitor = new Monitor();
    }

    @Test
    public void scanConnectAndDisconnect() throws Exception {
        BluetoothDevice phone = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66");
        shadowOf(phone).setName("Someone's phone");
        // This device is bonded, with the monitor's name but another address. It shows in
        // host.found only after connect calls addBondedDevices, and it is listed after the
        // discovered monitor.
        BluetoothDevice bonded = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:15:83:30:0A:2C");
        shadowOf(bonded).setName("PC_300SNT");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(bonded));

        host.start(app);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        // The phone is reported through ACTION_FOUND, yet the checks after discovery show it in
        // neither list.
        app.sendBroadcast(new android.content.Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, phone));
        monitor.discover(app);
        // Delivers the queued broadcasts; until the main looper runs, found and discovered stay
        // unset.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(Monitor.ADDRESS), addresses(host.found));
        assertEquals(Arrays.asList(Monitor.ADDRESS), addresses(host.discovered));

        // the first try fails; the kit reports it and can connect again
        monitor.device.createRfcommSocketToServiceRecord(UUID.randomUUID()).close(); // a socket that cannot connect
        // Calls the kit directly, because host.connect would wait for a connected state that this
        // attempt never reaches.
        host.kit.connectDevice(Monitor.ADDRESS);
        // Expects exactly two reports, 2 then 1, for the failed try.
        AppHarness.waitUntil("failure", () -> host.states.equals(Arrays.asList(2, 1)));
        ShadowBluetoothDevice.reset(); // the next socket connects
        // A lower-case address still connects, and the device info below reports the upper-case
        // form.
        host.connect(Monitor.ADDRESS.toLowerCase());
        assertEquals(Arrays.asList(Monitor.ADDRESS, "00:15:83:30:0A:2C"), addresses(host.found));
        assertEquals(Monitor.NAME, host.deviceInfo.get("ConnectBTName"));
        assertEquals(Monitor.ADDRESS, host.deviceInfo.get("ConnectBTAddr"));
        // The first 2, 1 come from the failed try and the 2, 3 from this one.
        assertEquals(Arrays.asList(2, 1, 2, 3), host.states);

        host.kit.disconnect();
        host.kit.release();
        // Runs what disconnect and release posted; after that the last state must be 0 and the
        // adapter off again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, (int) host.states.get(host.states.size() - 1));
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
    }

    @Test
    public void measurementsReachTheHost() throws Exception {
        host.start(app);
        monitor.discover(app);
        host.connect(Monitor.ADDRESS);
        byte[] broken = Monitor.bloodPressure(200, 100, 90);
        // Bumping the checksum byte makes this frame invalid, so only four measurements may
        // arrive, and the first must be the 128/82 one sent next.
        broken[broken.length - 1]++;
        monitor.send(broken);
        monitor.send(Monitor.bloodPressure(128, 82, 72));
        monitor.send(Monitor.spo2(97, 70));
        monitor.send(Monitor.temperature(3655));
        monitor.send(Monitor.glucose(61));
        // Polls until the four valid frames have been decoded into host callbacks.
        AppHarness.waitUntil("measurements", () -> host.measurements.size() == 4);

        TelemonitorBphTb bph = (TelemonitorBphTb) host.measurements.get(0);
        assertEquals(Arrays.asList(128, 82, 72, Monitor.ADDRESS), Arrays.asList(bph.systolic, bph.diastolic, bph.pulse, bph.deviceId));
        TelemonitorSpo2Tb spo2 = (TelemonitorSpo2Tb) host.measurements.get(1);
        // pulseRate is kept as text, so 70 comes back as "70".
        assertEquals(Arrays.asList(97, "70"), Arrays.asList(spo2.spo2Value, spo2.pulseRate));
        // The payloads are fixed-point: 3655 hundredths of a degree give 36.55, and 61 tenths give
        // 6.1.
        assertEquals(36.55, ((TelemonitorTemperatureTb) host.measurements.get(2)).temperature, 1e-9);
        assertEquals(6.1, ((TelemonitorSugarTb) host.measurements.get(3)).bloodSugar, 1e-9);

        // the monitor goes away: the link is lost and the kit is ready to connect again
        monitor.link().close();
        // Waits for the kit itself to report STATE_LISTEN once the feeder closes, with no call to
        // disconnect.
        AppHarness.waitUntil("lost", () -> host.states.get(host.states.size() - 1) == MachineManger.STATE_LISTEN);
    }

    private static java.util.List<String> addresses(java.util.List<DeviceInfo> devices) {
        java.util.List<String> list = new java.util.ArrayList<>();
        for (DeviceInfo device : devices) {
            list.add(device.address);
        }
        return list;
    }
}
