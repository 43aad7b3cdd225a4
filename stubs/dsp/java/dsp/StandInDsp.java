package dsp;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import bluetooth.BleChatService;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Stand-in for the car-audio DSP (a device, not part of the app), on Robolectric's Bluetooth
 * shadows. It advertises a name holding "DSP" and "BLE", serves the serial characteristic
 * BleChatService looks for, joins the app's 20-byte writes into frames (A2 A2 A2 A3, header,
 * payload, XOR, AA), keeps what 0xB3 frames write and acks them (0x64), answers 0xB4 reads from
 * what it keeps (0x66), asks again for a frame whose checksum is wrong (0x65), and runs a small
 * player over the folders it is given.
 */
public class StandInDsp {

    public static final String ADDRESS = "00:11:22:33:46:0A";
    public static final String NAME = "DSP-460 BLE";
    /** The version string answered to 0x04/0x88; set one without Define.MCUString to be refused. */
    public static String version = "DSP-460-31EQ-V3.1";

    private static final int CHANNELS = 8;
    private static final int GROUPS = 7;         // 0 = running setup, 1..6 = presets
    private static final int OUT_BLOCK = 296;    // one output: 31 bands x 8 bytes, then the settings
    private static final int PAUSE = 1, PLAY = 2;
    private static final int[] EQ_FREQ = {20, 25, 31, 40, 50, 63, 80, 100, 125, 160, 200, 250, 315, 400, 500,
            630, 800, 1000, 1250, 1600, 2000, 2500, 3150, 4000, 5000, 6300, 8000, 10000, 12500, 16000, 20000};

    // kept values, by block
    private byte[] sys;            // 0x90: source, SourceDefine, main vol lo/hi, noise gate, mute, mode, on/off
    private byte[] sourceVol;      // 0x30: volume per input source
    private byte[][] names;        // 0x86: preset names, 16 bytes each
    private byte[][][] outputs;    // [group][channel] output blocks
    private int group;             // 0x40: current preset

    // player: folders[f][0] is the folder's name, the rest its songs; songs are numbered 1..n in order
    private final String[][] folders;
    private int song = 1, playState = PLAY, playMode = 1, position = 0;

    private final ByteArrayOutputStream rx = new ByteArrayOutputStream();
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic characteristic;
    private BluetoothGattCallback app;
    private volatile boolean connected = false;

    public StandInDsp(String[]... folders) {
        this.folders = folders;
        reset();
    }

    public StandInDsp() {
        this(new String[]{"Rock", "Highway.mp3", "Thunder.flac", "Night Drive.mp3"},
                new String[]{"Jazz", "Blue Room.mp3", "Take Five.wav"},
                new String[]{"音乐", "晴天.mp3"});
    }

    /** Factory values, also what 0x04/0x89 restores. */
    private synchronized void reset() {
        sys = new byte[]{0, 0, 32, 0, 1, 0, 0, 1};
        sourceVol = new byte[]{50, 45, 40, 35, 30, 0, 0, 0};
        names = new byte[GROUPS][16];
        System.arraycopy("Rock".getBytes(StandardCharsets.US_ASCII), 0, names[1], 0, 4);
        outputs = new byte[GROUPS][CHANNELS][];
        for (int ch = 0; ch < CHANNELS; ch++) {
            byte[] b = new byte[OUT_BLOCK];
            for (int i = 0; i < 31; i++) {
                put16(b, i * 8, EQ_FREQ[i]);
                put16(b, i * 8 + 2, 600);        // 0 dB
                put16(b, i * 8 + 4, 36);
            }
            put16(b, 250, 40 + ch);              // gain
            put16(b, 256, 20);                   // high-pass 20 Hz, LR, 12 dB
            b[259] = 1;
            put16(b, 260, 20000);                // low-pass 20 kHz, LR, 12 dB
            b[263] = 1;
            b[264 + ch % 6] = 100;               // mixer: its own input
            for (int g = 0; g < GROUPS; g++) {
                outputs[g][ch] = b.clone();
            }
        }
        group = 0;
    }

    /** Makes the DSP visible to a BLE scan and ready to take a GATT connection. */
    public void putInRange() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(NAME);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -50, 0));
    }

    /** The link breaks from the DSP's side. */
    public void dropLink() {
        shadowOf(gatt).notifyDisconnection(ADDRESS);
    }

    public boolean isConnected() {
        return connected;
    }

    public synchronized int mainVol() {
        return (sys[2] & 0xff) | (sys[3] & 0xff) << 8;
    }

    /** A person at the device picks an input source, turns the main volume and sets mute. */
    public synchronized void atDevice(int source, int mainVol, int mute) {
        sys[0] = (byte) source;
        put16(sys, 2, mainVol);
        sys[5] = (byte) mute;
    }

    public synchronized int song() {
        return song;
    }

    public synchronized int gain(int channel) {
        return (outputs[0][channel][250] & 0xff) | (outputs[0][channel][251] & 0xff) << 8;
    }

    // the app opened a GATT client to this device: serve the characteristic, connect a moment later
    private synchronized void accept(BluetoothGatt newGatt) {
        final ShadowBluetoothGatt shadow = shadowOf(newGatt);
        gatt = newGatt;
        app = shadow.getGattCallback();
        BluetoothGattService service = new BluetoothGattService(BleChatService.SERVICE_UUID,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        characteristic = new BluetoothGattCharacteristic(BleChatService.CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
                        | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(BleChatService.CLIENT_CONFIG_UUID,
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(characteristic);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(characteristic);
        shadow.setGattCallback(new Link(app));
        rx.reset();
        new Handler(Looper.getMainLooper()).post(() -> shadow.notifyConnection(ADDRESS));
    }

    // sees the app's side of the link, passes every event on to the app's own callback
    private class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        Link(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            connected = newState == BluetoothProfile.STATE_CONNECTED;
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            app.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            receive(c.getValue());
            app.onCharacteristicWrite(g, c, status);
        }
    }

    private synchronized void receive(byte[] chunk) {
        rx.write(chunk, 0, chunk.length);
        byte[] b = rx.toByteArray();
        int start = 0;
        while (true) {
            // skip to the next head A2 A2 A2 A3
            while (b.length - start >= 4 && !(u(b, start) == 0xA2 && u(b, start + 1) == 0xA2
                    && u(b, start + 2) == 0xA2 && u(b, start + 3) == 0xA3)) {
                start++;
            }
            if (b.length - start < 14) {
                break;
            }
            int end = start + (u(b, start + 12) | u(b, start + 13) << 8) + 16;
            if (end > b.length) {
                break;
            }
            frame(Arrays.copyOfRange(b, start, end));
            start = end;
        }
        rx.reset();
        rx.write(b, start, b.length - start);
    }

    private void frame(byte[] f) {
        int len = u(f, 12) | u(f, 13) << 8;
        int xor = 0;
        for (int i = 4; i < len + 14; i++) {
            xor ^= u(f, i);
        }
        if (xor != u(f, len + 14) || u(f, len + 15) != 0xAA) {
            answer(0x65, f, new byte[0]);
            return;
        }
        int user = u(f, 6), type = u(f, 7), ch = u(f, 8), id = u(f, 9);
        byte[] p = Arrays.copyOfRange(f, 14, 14 + len);
        if (u(f, 4) == 0xB3) {
            write(user, type, ch, id, p);
            answer(0x64, f, new byte[0]);
        } else {
            byte[] a = read(user, type, ch, p);
            answer(a == null ? 0x64 : 0x66, f, a == null ? new byte[0] : a);
        }
    }

    private void write(int user, int type, int ch, int id, byte[] p) {
        if (type == 4 && ch == 0x90) {
            sys = Arrays.copyOf(p, 8);
        } else if (type == 4 && ch == 0x30) {
            sourceVol = Arrays.copyOf(p, 8);
        } else if (type == 4 && ch == 0x86 && user < GROUPS) {
            names[user] = Arrays.copyOf(p, 16);
        } else if (type == 4 && ch == 0x89) {
            reset();
        } else if (type == 3 && ch < CHANNELS && user < GROUPS) {
            if (p.length >= 272) {
                // a whole block: the setup saved as preset `user`
                System.arraycopy(p, 0, outputs[user][ch], 0, Math.min(p.length, OUT_BLOCK));
                if (user != 0) {
                    group = user;
                }
            } else if (id <= 0x21) {
                // one EQ band (0..30) or one settings group (0x1F..0x21), 8 bytes each
                System.arraycopy(p, 0, outputs[user][ch], id * 8, 8);
            }
        } else if (type == 5 && ch == 0x84) {
            operate(u(p, 0), u(p, 1) | u(p, 2) << 8);
        }
    }

    private byte[] read(int user, int type, int ch, byte[] p) {
        if (type == 4) {
            switch (ch) {
                case 0x88:
                    return Arrays.copyOf(version.getBytes(StandardCharsets.US_ASCII), 24);
                case 0x30:
                    return sourceVol.clone();
                case 0x90:
                    return sys.clone();
                case 0x40:
                    return new byte[]{(byte) group, 0, 0, 0, 0, 0, 0, 0};
                case 0x86:
                    return user < GROUPS ? names[user].clone() : null;
                case 0x03:
                    byte[] s = new byte[16];
                    s[0] = sys[0];
                    s[1] = sys[2];
                    s[2] = sys[3];
                    s[3] = sys[5];
                    put16(s, 4, song);
                    put16(s, 6, songCount());
                    put16(s, 8, position);
                    put16(s, 10, length(song));
                    s[12] = 1;
                    s[13] = (byte) playMode;
                    s[14] = (byte) playState;
                    return s;
                default:
                    return null;
            }
        }
        if (type == 3 && ch < CHANNELS && user < GROUPS) {
            if (user != 0) {
                // recall preset `user`
                outputs[0][ch] = outputs[user][ch].clone();
                group = user;
            }
            return outputs[0][ch].clone();
        }
        if (type == 5 && ch == 0x30) {
            return new byte[]{2, 1, 0, 0, 0, 0, 0, 0};
        }
        if (type == 5 && ch == 0x83) {
            return listItem(u(p, 0) | u(p, 1) << 8);
        }
        if (type == 5 && ch == 0x85) {
            byte[] name = songName(song).getBytes(StandardCharsets.UTF_16LE);
            byte[] a = new byte[1 + name.length];
            a[0] = (byte) name.length;
            System.arraycopy(name, 0, a, 1, name.length);
            return a;
        }
        return null;
    }

    // song `n` of the list: times, ids, state, then folder and file name in UTF-16LE with their lengths
    private byte[] listItem(int n) {
        byte[] folder = folderOf(n).getBytes(StandardCharsets.UTF_16LE);
        byte[] file = songName(n).getBytes(StandardCharsets.UTF_16LE);
        byte[] a = new byte[15 + folder.length + file.length];
        put16(a, 0, position);
        put16(a, 2, length(song));
        put16(a, 4, song);
        put16(a, 6, songCount());
        put16(a, 8, n);
        a[10] = 0;                               // not busy
        a[11] = (byte) playState;
        a[12] = 1;                               // player online
        a[13] = (byte) folder.length;
        System.arraycopy(folder, 0, a, 14, folder.length);
        a[14 + folder.length] = (byte) file.length;
        System.arraycopy(file, 0, a, 15 + folder.length, file.length);
        return a;
    }

    // 0x05/0x84: 160 = previous (1), next (2), forward (5), back (6); 161 = play song; 162 = play/pause; 163 = mode
    private void operate(int op, int param) {
        if (op == 160 && (param == 1 || param == 2)) {
            song = param == 1 ? (song > 1 ? song - 1 : songCount()) : (song < songCount() ? song + 1 : 1);
            position = 0;
        } else if (op == 160 && param == 5) {
            position = Math.min(position + 5, length(song));
        } else if (op == 160 && param == 6) {
            position = Math.max(position - 5, 0);
        } else if (op == 161 && param >= 1 && param <= songCount()) {
            song = param;
            position = 0;
            playState = PLAY;
        } else if (op == 162) {
            playState = playState == PLAY ? PAUSE : PLAY;
        } else if (op == 163) {
            playMode = param;
        }
    }

    private int songCount() {
        int n = 0;
        for (String[] f : folders) {
            n += f.length - 1;
        }
        return n;
    }

    private String songName(int n) {
        for (String[] f : folders) {
            if (n < f.length) {
                return f[n];
            }
            n -= f.length - 1;
        }
        return "";
    }

    private String folderOf(int n) {
        for (String[] f : folders) {
            if (n < f.length) {
                return f[0];
            }
            n -= f.length - 1;
        }
        return "";
    }

    private static int length(int n) {
        return 180 + 17 * n;
    }

    // a frame in the app's framing, echoing the request's header, sent as 20-byte notifications
    private void answer(int frameType, byte[] request, byte[] payload) {
        byte[] f = new byte[payload.length + 16];
        f[0] = f[1] = f[2] = (byte) 0xA2;
        f[3] = (byte) 0xA3;
        f[4] = (byte) frameType;
        System.arraycopy(request, 5, f, 5, 5);
        put16(f, 12, payload.length);
        System.arraycopy(payload, 0, f, 14, payload.length);
        int xor = 0;
        for (int i = 4; i < payload.length + 14; i++) {
            xor ^= u(f, i);
        }
        f[payload.length + 14] = (byte) xor;
        f[payload.length + 15] = (byte) 0xAA;
        for (int i = 0; i < f.length; i += 20) {
            app.onCharacteristicChanged(gatt, characteristic, Arrays.copyOfRange(f, i, Math.min(i + 20, f.length)));
        }
    }

    private static int u(byte[] b, int i) {
        return i < b.length ? b[i] & 0xff : 0;
    }

    private static void put16(byte[] b, int i, int v) {
        b[i] = (byte) v;
        b[i + 1] = (byte) (v >> 8);
    }
}
