package tesla.ucmed.com.bluetoothkit.yKCare;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import tesla.ucmed.com.bluetoothkit.yKCare.soap.TelemonitorBphTb;
import tesla.ucmed.com.bluetoothkit.yKCare.soap.TelemonitorSpo2Tb;
import tesla.ucmed.com.bluetoothkit.yKCare.soap.TelemonitorSugarTb;
import tesla.ucmed.com.bluetoothkit.yKCare.soap.TelemonitorTemperatureTb;

/**
 * 设备管理：the kit's device layer. It opens an SPP (RFCOMM) socket to the chosen monitor through
 * the platform Bluetooth API, reports its state and the connected device on the machine's
 * Handler, reads the monitor's measurement frames and posts each as a Tb object.
 *
 * Messages on the Handler (as yKCare_BlueTooth reads them): what 2 = state in arg1 (STATE_*);
 * 3 = device info, bundle "device_name" and "device_addr"; 1 = toast, bundle "toast"
 * ("蓝牙设备链接失败" when the connection cannot be made, "蓝牙设备链接已断开" when it is lost);
 * 11, 12, 13, 14 = TelemonitorBphTb, TelemonitorSpo2Tb, TelemonitorTemperatureTb,
 * TelemonitorSugarTb in obj.
 *
 * Frame format. The monitor maker's serial protocol is not part of this project and was not to be
 * had, so the frames read here are the kit's own format, written down from the values the Tb
 * objects hold (a real monitor needs its protocol put in place of decode()):
 *
 *   0xAA 0x55 | type | n | n payload bytes | checksum = low byte of the sum of type, n and payload
 *
 *   type 0x11 blood pressure  systolic, diastolic, pulse: 2 bytes each, big-endian (mmHg, bpm)
 *   type 0x12 SpO2            saturation 1 byte (%), pulse rate 2 bytes (bpm)
 *   type 0x13 temperature     2 bytes, in 0.01 °C
 *   type 0x14 blood glucose   2 bytes, in 0.1 mmol/L
 *
 * A frame with a bad checksum, an unknown type or a short payload is dropped, and reading goes on
 * at the next 0xAA 0x55. Each Tb gets the device's address as deviceId and the time of receipt.
 */
public class MachineManger {
    /** 串口蓝牙（SPP）设备 */
    public static final int SPP_TYPE = 1;

    /**
     * Sent as arg1 of MESSAGE_STATE_CHANGE. STATE_LISTEN follows start, reset and any failed or
     * lost link.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    public static final int MESSAGE_TOAST = 1;
    public static final int MESSAGE_STATE_CHANGE = 2;
    public static final int MESSAGE_DEVICE_INFO = 3;
    public static final int MESSAGE_BPH = 11;
    public static final int MESSAGE_SPO2 = 12;
    public static final int MESSAGE_TEMPERATURE = 13;
    public static final int MESSAGE_SUGAR = 14;

    public static final String TOAST_CONNECTION_FAILED = "蓝牙设备链接失败";
    public static final String TOAST_CONNECTION_LOST = "蓝牙设备链接已断开";

    /** The Serial Port Profile's service UUID. */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Guarded by the manager's lock. Entries are never removed; stopMachine only closes the link,
     * so a later connect reuses the same handler.
     */
    private final Map<Integer, Machine> machines = new HashMap<>();

    /** One device connection: its handler and reading thread. */
    private static class Machine {
        Handler handler;
        Link link;
    }

    /**
     * Creates the entry on first use, so setHandler may come before or after startMachine. Callers
     * already hold the manager's lock.
     */
    private synchronized Machine machine(int machineId) {
        Machine machine = machines.get(machineId);
        if (machine == null) {
            machine = new Machine();
            machines.put(machineId, machine);
        }
        return machine;
    }

    /** 开启设备：ready to connect. */
    public synchronized void startMachine(int machineId) {
        Machine machine = machine(machineId);
        // The old link is cancelled first so its thread can no longer post state or measurements
        // for this machine.
        close(machine);
        setState(machine, STATE_LISTEN);
    }

    public synchronized void setHandler(int machineId, Handler handler) {
        machine(machineId).handler = handler;
    }

    /**
     * 连接设备. The link is the paired (authenticated) RFCOMM socket that SPP monitors pairing with
     * a PIN expect; insecure asks for an unauthenticated one instead.
     */
    public synchronized void connect(int machineId, BluetoothDevice device, boolean insecure) {
        Machine machine = machine(machineId);
        close(machine);
        // Each connect gets a new thread; the previous Link was cancelled just above and its end()
        // does nothing.
        machine.link = new Link(machine, device, insecure);
        setState(machine, STATE_CONNECTING);
        machine.link.start();
    }

    /** 重置设备：drops the connection, ready to connect again. */
    public synchronized void resetMachine(int machineId) {
        startMachine(machineId);
    }

    /** 关闭设备 */
    public synchronized void stopMachine(int machineId) {
        Machine machine = machine(machineId);
        close(machine);
        setState(machine, STATE_NONE);
    }

    public synchronized void stopAll() {
        for (Integer machineId : new ArrayList<>(machines.keySet())) {
            stopMachine(machineId);
        }
    }

    private void close(Machine machine) {
        if (machine.link != null) {
            machine.link.cancel();
            machine.link = null;
        }
    }

    private void setState(Machine machine, int state) {
        if (machine.handler != null) {
            machine.handler.obtainMessage(MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
        }
    }

    private void post(Machine machine, Message message) {
        if (machine.handler != null) {
            machine.handler.sendMessage(message);
        }
    }

    private void toast(Machine machine, String text) {
        Message message = Message.obtain(null, MESSAGE_TOAST);
        Bundle bundle = new Bundle();
        bundle.putString("toast", text);
        message.setData(bundle);
        post(machine, message);
    }

    /** Connects, then reads frames until the link is cancelled or lost. */
    private class Link extends Thread {
        private final Machine machine;
        private final BluetoothDevice device;
        private final boolean insecure;
        /**
         * Volatile because cancel() runs on another thread and closes the socket while run() is
         * blocked in connect() or read().
         */
        private volatile BluetoothSocket socket;
        private volatile boolean cancelled;

        Link(Machine machine, BluetoothDevice device, boolean insecure) {
            this.machine = machine;
            this.device = device;
            this.insecure = insecure;
        }

        @Override
        public void run() {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                adapter.cancelDiscovery(); // discovery slows the connection down
            }
            InputStream in;
            try {
                socket = insecure ? device.createInsecureRfcommSocketToServiceRecord(SPP_UUID)
                        : device.createRfcommSocketToServiceRecord(SPP_UUID);
                // Blocks until connected or failed. A cancel() meanwhile closes the socket, which
                // makes this throw.
                socket.connect();
                in = socket.getInputStream();
            } catch (IOException e) {
                // end() does nothing for a cancelled link, so a deliberate close shows no toast.
                end(TOAST_CONNECTION_FAILED);
                return;
            }
            // Checked under the manager's lock, so a link cancelled after connecting never reports
            // CONNECTED over its successor.
            synchronized (MachineManger.this) {
                if (cancelled) {
                    return;
                }
                Message info = Message.obtain(null, MESSAGE_DEVICE_INFO);
                Bundle bundle = new Bundle();
                bundle.putString("device_name", device.getName());
                bundle.putString("device_addr", device.getAddress());
                info.setData(bundle);
                post(machine, info);
                setState(machine, STATE_CONNECTED);
            }
            // decode() trims this after every byte, so it holds at most one frame in progress: 5 +
            // 255 = 260 bytes.
            List<Integer> buffer = new ArrayList<>();
            try {
                int b;
                // read() gives 0 to 255, so the values compare directly with 0xAA and 0x55; -1 is
                // the end of the stream.
                while ((b = in.read()) != -1) {
                    buffer.add(b);
                    decode(buffer);
                }
            } catch (IOException e) {
                // lost or cancelled, told apart below
            }
            // Reached on end of stream and on any read error; after cancel() the error is the
            // closed socket, and end() ignores it.
            end(TOAST_CONNECTION_LOST);
        }

        /** A failed or lost link says so and leaves the machine ready to connect again. */
        private void end(String toastText) {
            // The cancelled check also keeps a superseded Link from clearing machine.link, which
            // by then holds its successor.
            synchronized (MachineManger.this) {
                if (cancelled) {
                    return;
                }
                closeSocket();
                machine.link = null;
                toast(machine, toastText);
                setState(machine, STATE_LISTEN);
            }
        }

        void cancel() {
            // Set before the socket is closed, so run() sees it when the blocked read throws.
            cancelled = true;
            closeSocket();
        }

        private void closeSocket() {
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e) {
                // already closed
            }
        }

        /** Takes every whole frame off the front of buffer and posts what it holds. */
        private void decode(List<Integer> buffer) {
            while (true) {
                // Drops bytes until a header sits at the front; a lone last byte is kept because
                // it may be the 0xAA of the next header.
                while (buffer.size() >= 2 && !(buffer.get(0) == 0xAA && buffer.get(1) == 0x55)) {
                    buffer.remove(0);
                }
                // The length byte must be present before the full size 5 + n is known. Example: n
                // = 3 needs 8 bytes, 2 header, type, n, 3 payload and the checksum.
                if (buffer.size() < 4 || buffer.size() < 5 + buffer.get(3)) {
                    return;
                }
                int type = buffer.get(2);
                int n = buffer.get(3);
                // Example: type 0x13, n 2, payload 0x0E 0x42 sums to 19 + 2 + 14 + 66 = 101, so
                // the checksum byte must be 0x65.
                int sum = type + n;
                int[] payload = new int[n];
                for (int i = 0; i < n; i++) {
                    payload[i] = buffer.get(4 + i);
                    sum += payload[i];
                }
                boolean valid = (sum & 0xFF) == buffer.get(4 + n);
                if (!valid) {
                    // Only one byte is dropped, so a real header inside the rejected bytes is
                    // still found.
                    buffer.remove(0); // not a frame: look for the next header
                    continue;
                }
                // A frame with a good checksum is consumed whole even when measurement() then
                // rejects its type or length.
                buffer.subList(0, 5 + n).clear();
                Message message = measurement(type, payload);
                if (message != null) {
                    // A link cancelled during decoding posts nothing more.
                    synchronized (MachineManger.this) {
                        if (!cancelled) {
                            post(machine, message);
                        }
                    }
                }
            }
        }

        private Message measurement(int type, int[] p) {
            long now = System.currentTimeMillis();
            String deviceId = device.getAddress();
            // Each type checks only a minimum payload length; extra bytes are ignored.
            if (type == 0x11 && p.length >= 6) {
                TelemonitorBphTb tb = new TelemonitorBphTb();
                tb.deviceId = deviceId;
                tb.systolic = word(p, 0);
                tb.diastolic = word(p, 2);
                tb.pulse = word(p, 4);
                tb.unit = "mmHg";
                // Blood pressure keeps measureTime as a local-time text, the other types as
                // milliseconds.
                tb.measureTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date(now));
                tb.createTime = now;
                return Message.obtain(null, MESSAGE_BPH, tb);
            } else if (type == 0x12 && p.length >= 3) {
                TelemonitorSpo2Tb tb = new TelemonitorSpo2Tb();
                tb.deviceId = deviceId;
                tb.spo2Value = p[0];
                // The pulse rate is stored as text; 0x00 0x48 gives "72".
                tb.pulseRate = String.valueOf(word(p, 1));
                tb.unit = "%";
                tb.measureTime = now;
                tb.createTime = now;
                return Message.obtain(null, MESSAGE_SPO2, tb);
            } else if (type == 0x13 && p.length >= 2) {
                TelemonitorTemperatureTb tb = new TelemonitorTemperatureTb();
                tb.deviceId = deviceId;
                // Hundredths of a degree: 0x0E42 = 3650 gives 36.5.
                tb.temperature = word(p, 0) / 100.0;
                tb.measureTime = now;
                tb.createTime = now;
                return Message.obtain(null, MESSAGE_TEMPERATURE, tb);
            } else if (type == 0x14 && p.length >= 2) {
                TelemonitorSugarTb tb = new TelemonitorSugarTb();
                tb.deviceId = deviceId;
                // Tenths of mmol/L: 0x0041 = 65 gives 6.5.
                tb.bloodSugar = word(p, 0) / 10.0;
                tb.measureTime = now;
                tb.createTime = now;
                return Message.obtain(null, MESSAGE_SUGAR, tb);
            }
            return null;
        }

        private int word(int[] p, int at) {
            // Big-endian. The values are 0 to 255, so there is no sign extension: 0x01 0x2C gives
            // 300.
            return (p[at] << 8) | p[at + 1];
        }
    }
}
