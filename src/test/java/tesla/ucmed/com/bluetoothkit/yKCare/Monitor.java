package tesla.ucmed.com.bluetoothkit.yKCare;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Stand-in for the PC_300SNT monitor: a device of Robolectric's Bluetooth shadows that discovery
 * reports, and whose SPP socket this feeds with measurement frames in the format MachineManger
 * reads (0xAA 0x55, type, length, payload, checksum).
 */
final class Monitor {
    static final String NAME = "PC_300SNT";
    /**
     * This differs from the bonded test device's address, so the two stay separate entries.
     */
    static final String ADDRESS = "00:15:83:30:0A:1B";

    final BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);

    Monitor() {
        shadowOf(device).setName(NAME);
    }

    /** Discovery finds the monitor, then ends. */
    void discover(Context context) {
        context.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
    }

    /** The monitor's end of its socket (Robolectric hands out one socket per run). */
    OutputStream link() throws IOException {
        // Each call returns the feeder of the same socket, so send() and the kit see one stream.
        return shadowOf(device.createRfcommSocketToServiceRecord(UUID.randomUUID())).getInputStreamFeeder();
    }

    void send(byte[] frame) throws IOException {
        link().write(frame);
        link().flush();
    }

    /**
     * The checksum is the low byte of type + length + payload, without the 0xAA 0x55 header. For
     * temperature(3655): 0x13 + 2 + 0x0E + 0x47 = 106, which is 0x6A. Payload values must be
     * 0..255 so that the sum matches the bytes sent.
     */
    static byte[] frame(int type, int... payload) {
        byte[] frame = new byte[payload.length + 5];
        frame[0] = (byte) 0xAA;
        frame[1] = (byte) 0x55;
        frame[2] = (byte) type;
        frame[3] = (byte) payload.length;
        int sum = type + payload.length;
        for (int i = 0; i < payload.length; i++) {
            frame[4 + i] = (byte) payload[i];
            sum += payload[i];
        }
        frame[payload.length + 4] = (byte) sum;
        return frame;
    }

    static byte[] bloodPressure(int systolic, int diastolic, int pulse) {
        // Each value takes two bytes, high byte first, so 128 is sent as 0x00, 0x80.
        return frame(0x11, systolic >> 8, systolic & 0xFF, diastolic >> 8, diastolic & 0xFF, pulse >> 8, pulse & 0xFF);
    }

    static byte[] spo2(int saturation, int pulse) {
        // Saturation takes a single byte and pulse takes two.
        return frame(0x12, saturation, pulse >> 8, pulse & 0xFF);
    }

    static byte[] temperature(int centiDegrees) {
        return frame(0x13, centiDegrees >> 8, centiDegrees & 0xFF);
    }

    static byte[] glucose(int deciMmol) {
        return frame(0x14, deciMmol >> 8, deciMmol & 0xFF);
    }
}
