/*
 * Walks raw BLE advertising bytes as a run of length-type-payload structures and returns the first
 * manufacturer-specific (type 0xFF) structure as a BleManufacturer. Flags, service UUID lists and
 * local names are decoded only to be logged. Each pass reads a length byte that counts the type
 * byte plus the payload, consumes what its case needs, then skips the rest.
 */
package com.fenrofen.sdk.ble;

import androidx.annotation.Nullable;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

public class BleAdParser {

    @Nullable
    public static BleManufacturer getManufacturerData(byte[] data) {
        if (data == null) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        BleManufacturer manufacturer = null;
        // Stops once two or fewer bytes remain, so a trailing structure with no payload is never
        // read. Example: 02 01 06 03 FF AA BB logs flags 0x06, then returns manufacturer data [AA,
        // BB] with id 0.
        while (buffer.remaining() > 2) {
            int length = buffer.get() & 0xFF;
            if (length == 0) {
                break;
            }
            // A structure longer than the bytes left is truncated, so parsing stops and the result
            // stays null.
            if (length > buffer.remaining()) {
                break;
            }
            byte type = buffer.get();
            length -= 1;
            switch (type) {
                case 0x01:
                    if (length < 1) {
                        break;
                    }
                    byte flags = buffer.get();
                    length -= 1;
                    BleLog.log(length + "-------flags-" + flags + "");
                    break;
                case 0x02:
                case 0x03:
                    while (length >= 2) {
                        // Each 16-bit value is read little-endian and placed into the Bluetooth
                        // base UUID; the 32-bit case below does the same.
                        UUID uuid = UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", buffer.getShort()));
                        BleLog.log("服务搜寻16 bit UUID列表: " + uuid);
                        length -= 2;
                    }
                    break;
                case 0x04:
                case 0x05:
                    while (length >= 4) {
                        UUID uuid = UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", buffer.getInt()));
                        BleLog.log("完整的32 bit UUID列表: " + uuid);
                        length -= 4;
                    }
                    break;
                case 0x06:
                case 0x07:

                    while (length >= 16) {
                        // 128-bit UUIDs arrive little-endian, so the low half comes first.
                        long lsb = buffer.getLong();
                        long msb = buffer.getLong();
                        UUID uuid = new UUID(msb, lsb);
                        BleLog.log("服务搜寻128 bit UUID列表: " + uuid);
                        length -= 16;
                    }
                    break;

                case 0x08:
                case 0x09:
                    byte[] nameBytes = new byte[length];
                    buffer.get(nameBytes, 0, length);
                    length = 0;
                    String s = new String(nameBytes).trim();
                    BleLog.log("type-" + type + " 名字: " + s);
                    break;
                case (byte) 0xFF:
                    byte[] mfgData = null;
                    if (length > 0) {
                        mfgData = new byte[length];
                        buffer.get(mfgData, 0, length);
                        length = 0;
                    }
                    // The id is always 0 and the whole payload is kept; an empty payload gives
                    // null data.
                    manufacturer = new BleManufacturer((short) 0, mfgData);
                    BleLog.log("manufacturer data: " + manufacturer);
                    return manufacturer;
                case 0x14:
                case 0x15:
                    while (length >= 16) {
                        long lsb = buffer.getLong();
                        long msb = buffer.getLong();
                        UUID uuid = new UUID(msb, lsb);
                        BleLog.log("服务搜寻128 bit UUID列表: " + uuid);
                        length -= 16;
                    }
                default:
                    break;
            }

            // Skips whatever payload the case left unread, such as unknown types or a partial
            // UUID. The Buffer cast binds to Buffer.position(int) rather than ByteBuffer's
            // covariant override, which older runtimes lack.
            if (length > 0) {
                ((Buffer) buffer).position(buffer.position() + length);
            }
        }
        // Reached only when no 0xFF structure was found, because that case returns at once, so
        // this is always null.
        return manufacturer;
    }
}
