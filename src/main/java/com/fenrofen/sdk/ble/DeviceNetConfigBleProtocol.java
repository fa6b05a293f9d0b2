/*
 * Builds and parses the encrypted command packets used during BLE network setup. Each command is
 * identified by a two-byte header kept in CMD_HEADER_MAP. An outgoing command is its header,
 * optionally followed by a string body in the protocol charset, encrypted with FenrofenBleUtil.
 * Incoming data is decrypted and matched against the headers by prefix, and the bytes after the
 * header become the Packet's string.
 */
package com.fenrofen.sdk.ble;

import android.util.SparseArray;

import com.fenrofen.sdk.utils.ArraysUtil;
import com.dormelin.utils.FenrofenBleUtil;

import java.util.Arrays;

class DeviceNetConfigBleProtocol {
    /**
     * Keyed by the CMD_ constants; callers get the stored arrays themselves, so nothing may write
     * into them.
     */
    public static final SparseArray<byte[]> CMD_HEADER_MAP = new SparseArray<>();
    public static final int CMD_START_SCAN_WIFI = 0;
    public static final int CMD_STOP_SCAN_WIFI = 1;
    public static final int CMD_SET_CONFIG_NET_INFO = 2;
    private static final int HEADER_LEN = 2;

    static {
        // One scratch array is refilled for each command and copied into the map; without copyOf
        // every entry would be the same array holding the last header.
        byte[] bytes = new byte[HEADER_LEN];
        Arrays.fill(bytes, (byte) 0x00);
        bytes[0] = (byte) 0x01;
        bytes[1] = (byte) 0x00;
        CMD_HEADER_MAP.put(CMD_START_SCAN_WIFI, Arrays.copyOf(bytes, bytes.length));

        Arrays.fill(bytes, (byte) 0x00);
        bytes[0] = (byte) 0x01;
        bytes[1] = (byte) 0x01;
        CMD_HEADER_MAP.put(CMD_STOP_SCAN_WIFI, Arrays.copyOf(bytes, bytes.length));

        Arrays.fill(bytes, (byte) 0x00);
        bytes[0] = (byte) 0x02;
        bytes[1] = (byte) 0xFF;
        CMD_HEADER_MAP.put(CMD_SET_CONFIG_NET_INFO, Arrays.copyOf(bytes, bytes.length));
    }

    public DeviceNetConfigBleProtocol() {
    }

    /**
     * Returns the key whose header is a prefix of the decrypted data, trying keys in SparseArray's
     * ascending order. Returns -1 when the data is shorter than a header or matches no header.
     */
    private static int checkCmd(byte[] data) {
        if (data.length < HEADER_LEN) {
            BleLog.log("DeviceNetConfigBleProtocol checkCmd error! appData short...");
            return -1;
        }
        final int size = CMD_HEADER_MAP.size();
        for (int i = 0; i < size; i++) {
            final int key = CMD_HEADER_MAP.keyAt(i);
            if (ArraysUtil.startWith(data, CMD_HEADER_MAP.get(key))) {
                return key;
            }
        }
        return -1;
    }

    public static byte[] createWifiScanCmd(boolean start) {
        final byte[] scanCmd = generateHeader(start ? CMD_START_SCAN_WIFI : CMD_STOP_SCAN_WIFI);
        return encryptAppPacket(scanCmd);
    }

    public static byte[] createWifiSetCmd(String setInfo) {
        BleLog.log("createWifiSetCmd: length " + setInfo.length());
        final byte[] setHeader = generateHeader(CMD_SET_CONFIG_NET_INFO);
        byte[] bodyBytes = setInfo.getBytes(FenrofenBleTransProtocol.CHARSET);
        // Example: body "ab" in a charset with one byte per char gives 2 header bytes plus 2 body
        // bytes, so 4 bytes go into encryption.
        byte[] concat = ArraysUtil.concat(setHeader, bodyBytes);
        return encryptAppPacket(concat);
    }

    private static byte[] decryptAppPacket(byte[] data) {
        byte[] decrypt = FenrofenBleUtil.decode(data);
        BleLog.log("decryptAppPacket: before " + Arrays.toString(data));
        BleLog.log("decryptAppPacket: after " + Arrays.toString(decrypt));
        return decrypt;
    }

    private static byte[] encryptAppPacket(byte[] data) {
        byte[] encrypt = FenrofenBleUtil.encrypt(data);
        BleLog.log("encryptAppPacket: before length " + (data == null ? 0 : data.length));
        BleLog.log("encryptAppPacket: after " + Arrays.toString(encrypt));
        return encrypt;
    }

    private static byte[] generateHeader(int cmd) {
        // Returns the map's own array, not a copy; a command value not in the map gives null.
        return CMD_HEADER_MAP.get(cmd);
    }

    public static Packet parseData(byte[] appData) {
        if (appData == null || appData.length == 0) {
            BleLog.log("DeviceNetConfigBleProtocol data error!");
            return null;
        }
        final byte[] data = decryptAppPacket(appData);
        // A null result from decode is treated as a failed decryption.
        if (data == null) {
            BleLog.log("DeviceNetConfigBleProtocol appData error!");
            return null;
        }
        final int cmd = checkCmd(data);
        if (cmd < 0) {
            BleLog.log("DeviceNetConfigBleProtocol checkCmd error!");
            return null;
        }
        final byte[] header = CMD_HEADER_MAP.get(cmd);
        // Example: a 5-byte decrypted packet yields a 3-byte body after its 2-byte header, and a
        // packet that is only a header yields an empty string.
        final int extraIdx = header.length;
        try {
            final String info = new String(data, extraIdx, data.length - extraIdx, FenrofenBleTransProtocol.CHARSET);
            BleLog.log("DeviceNetConfigBleProtocol parseData:[" + info + "]");
            return new Packet(cmd, info);
        } catch (Exception e) {
            BleLog.log("DeviceNetConfigBleProtocol appData extra String error!");
        }
        return null;
    }

    /**
     * Parsed result holding the matched CMD_ value and the body decoded as text; its fields are
     * package-visible.
     */
    public static class Packet {
        int cmd;
        String data;
        public Packet(int cmd, String data) {
            this.cmd = cmd;
            this.data = data;
        }
    }
}
