/*
 * Splits application data into BLE-sized packets with a small header, and reassembles received
 * packets into application data. On send, generateTxDataList clamps the packet size using the
 * HeaderVersion registry, builds one header per chunk and prefixes each chunk with its header. On
 * receive, Parser picks the IParser for the version, and Parser0 checks each header, buffers
 * middle packets in order and returns the joined payload once an end or single packet arrives.
 * Only header version 0 (Header0, four bytes) is registered.
 */
package com.fenrofen.sdk.ble;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenrofen.sdk.utils.ArraysUtil;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class FenrofenBleTransProtocol {
    // 最小的ble包长度
    static final int MIN_BLE_PACKET_SIZE_LIMIT = 20;
    static final Charset CHARSET = StandardCharsets.UTF_8;

    public FenrofenBleTransProtocol() {
    }

    @Nullable
    private static List<byte[]> generateHeaders0(int dataSize, int realPacketSize) {
        if (dataSize <= 0) {
            return null;
        }
        int eachSize = realPacketSize - HeaderVersion.VERSION_0.size;
        int modSize = dataSize % eachSize;
        int modZero = modSize == 0 ? 0 : 1;
        int packetCount = dataSize / eachSize + modZero;
        List<byte[]> headers = null;
        // A remainder of 0 means the data divides evenly, so the last chunk is full: 32 bytes at
        // 16 per chunk gives two headers of 16.
        modSize = modSize == 0 ? eachSize : modSize;
        // Data that fits in one chunk gets flag 0x00 with the index left at 0, and the receiver
        // takes it as a complete message without checking the sequence.
        if (packetCount == 1) {
            Header0 header0 = new Header0();
            header0.setStartFlag((byte) 0x00);
            header0.setPayloadSize((byte) modSize);
            headers = Collections.singletonList(header0.toBytes());
        } else {
            headers = new ArrayList<>();
            int index = 0;
            for (int i = 0; i < packetCount; i++) {
                Header0 header0 = new Header0();
                // Every packet of a multi-packet message gets 0x01 except the last, which gets
                // 0x03 so the receiver knows when to join what it has buffered.
                if (i == packetCount - 1) {
                    header0.setStartFlag((byte) 0x03);
                } else {
                    header0.setStartFlag((byte) 0x01);
                }
                header0.setIndex((byte) index);
                // The one-byte index wraps from 0xFF back to 0, which is the same wrap
                // Parser0.checkIndex accepts.
                if (index == 0xFF) {
                    index = 0;
                } else {
                    index = index + 1;
                }
                if (i == packetCount - 1) {
                    header0.setPayloadSize((byte) modSize);
                } else {
                    header0.setPayloadSize((byte) eachSize);
                }
                headers.add(header0.toBytes());
            }
        }
        return headers;
    }

    @Nullable
    public static List<byte[]> generateTxDataList(int version, @NonNull byte[] appData, int packetSize) {
        int dataSize = appData.length;
        packetSize = getRealPacketSize(version, packetSize);
        if (packetSize == 0) {
            BleLog.log("ERROR! real packetSize = 0");
            return null;
        }

        List<byte[]> headers = null;
        int headerSize = 0;
        if (version == HeaderVersion.VERSION_0.version) {
            headerSize = HeaderVersion.VERSION_0.size;
            headers = generateHeaders0(dataSize, packetSize);
        }
        if (headers == null || headers.isEmpty()) {
            return null;
        }
        List<byte[]> paddingPackets = new ArrayList<>();

        // Must equal the chunk size used by generateHeaders0; this holds because both derive it
        // from the same clamped packetSize.
        int eachSize = packetSize - headerSize;
        int packetCount = headers.size();
        for (int i = 0, dataIndex = 0; i < packetCount; i++) {
            byte[] headerPacket = headers.get(i);
            // The last packet is cut to the bytes that remain. For 50 bytes at size 20, three
            // packets of 20 bytes carry 48 bytes and the last is 2 + 4 = 6 bytes.
            if (i == packetCount - 1) {
                eachSize = (dataSize - 1 - dataIndex) + 1;
                packetSize = eachSize + headerSize;
            }
            byte[] paddingPacket = new byte[packetSize];
            System.arraycopy(headerPacket, 0, paddingPacket, 0, headerSize);
            System.arraycopy(appData, dataIndex, paddingPacket, headerSize, eachSize);
            dataIndex += eachSize;
            paddingPackets.add(paddingPacket);
        }
        return paddingPackets;
    }

    /**
     * Clamps packetSize into the range from max(version minimum, 20) to the version maximum, which
     * is 20 to 255 for version 0. It returns 0, which callers treat as an error, for an
     * unregistered version or an empty range.
     */
    private static int getRealPacketSize(int version, int packetSize) {
        HeaderVersion headerVersion = HeaderVersion.getVersion(version);
        if (headerVersion == null) {
            return 0;
        }
        int maxPacketSize = headerVersion.supportMaxPacketSize;
        int minPacketSize = headerVersion.supportMinPacketSize;
        minPacketSize = Math.max(minPacketSize, MIN_BLE_PACKET_SIZE_LIMIT);
        if (maxPacketSize < minPacketSize) {
            return 0;
        }
        if (packetSize < minPacketSize) {
            packetSize = minPacketSize;
        } else if (packetSize > maxPacketSize) {
            packetSize = maxPacketSize;
        }
        return packetSize;
    }

    /**
     * Turns one received packet into complete application data, or returns null when the packet is
     * invalid or more packets are needed.
     */
    public interface IParser {
        byte[] parseData(byte[] rxData);
    }

    /**
     * Reassembles version-0 packets. cacheData, preIndex and the reused header persist between
     * calls, so packets from separate streams fed to one instance would be mixed into the same
     * message.
     */
    public static class Parser0 implements IParser {
        List<byte[]> cacheData = new ArrayList<>();
        private final byte[] empty = new byte[0];

        private final Header0 header = new Header0();

        /**
         * -1 means no packet of a multi-packet sequence has been accepted yet.
         */
        private int preIndex = -1;

        private Parser0() {
        }

        /**
         * Accepts any index for the first packet, then requires each next index to be one higher,
         * or 0x00 after 0xFF. On a mismatch the callers clear the cache, which resets preIndex to
         * -1.
         */
        private boolean checkIndex(int index) {
            if (preIndex == -1) {
                preIndex = index;
                return true;
            }
            boolean success = preIndex == 0xFF && index == 0x00 || preIndex + 1 == index;
            preIndex = index;
            return success;
        }

        /**
         * Also resets preIndex so that the next packet starts a fresh sequence.
         */
        private void clearCache() {
            cacheData.clear();
            preIndex = -1;
        }

        /**
         * Copies payloadSize bytes from just after the header; a zero size returns the shared
         * empty array.
         */
        private byte[] getPayload(byte[] data, int headerSize, int payloadSize) {
            if (payloadSize == 0) {
                return empty;
            }
            byte[] payload = new byte[payloadSize];
            System.arraycopy(data, headerSize, payload, 0, payload.length);
            return payload;
        }

        private byte[] makeAppData() {
            return ArraysUtil.concat(cacheData);
        }

        @Override
        public byte[] parseData(byte[] rxData) {
            // Packets shorter than the 4-byte header are rejected without touching the cache.
            if (rxData == null || rxData.length < header.getSupportMinPacketSize()) {
                BleLog.log("version " + header.getVersion()
                        + " recv error data... too short! "
                        + Arrays.toString(rxData));
                return null;
            }
            BleLog.log("--------data-len-----------" + rxData.length);
            BleLog.log(Arrays.toString(rxData));
            BleLog.log("-----------------------------------");
            // Overwrites the shared header with the first four bytes, which the length check above
            // guarantees are present.
            header.setHeaderByte(rxData);
            // The declared payload size must equal the bytes actually received; a mismatch also
            // discards any partly buffered message.
            if (header.getPayloadSize() != rxData.length - header.getHeaderSize()) {
                BleLog.log("version " + header.getVersion()
                        + " recv error data... " + Arrays.toString(rxData));
                clearCache();
                return null;
            }
            // An empty payload is only logged and is then handled like any other packet.
            if (header.getPayloadSize() == 0) {
                BleLog.log("version " + header.getVersion()
                        + " recv empty data...");
            }
            byte[] appData;
            switch (header.getStartFlag()) {
                // A single-packet message replaces whatever was buffered, so an unfinished
                // multi-packet message is dropped.
                case 0x0:
                    byte[] payload = getPayload(rxData, header.getHeaderSize(), header.getPayloadSize());
                    clearCache();
                    cacheData.add(payload);
                    appData = makeAppData();
                    clearCache();
                    return appData;
                case 0x1:
                case 0x3:
                    // An out-of-order index drops the message being assembled, and the following
                    // packets start a new sequence from their own index.
                    if (!checkIndex(header.getIndex())) {
                        clearCache();
                        return null;
                    }
                    // 0x03 ends the message: its payload is appended, the buffered payloads are
                    // joined, and the state is reset for the next message.
                    if (header.getStartFlag() == 0x3) {
                        payload = getPayload(rxData, header.getHeaderSize(), header.getPayloadSize());
                        cacheData.add(payload);
                        appData = makeAppData();
                        clearCache();
                        return appData;
                    }
                    // A middle packet (0x01) is only buffered, and null tells the caller to wait
                    // for more packets.
                    payload = getPayload(rxData, header.getHeaderSize(), header.getPayloadSize());
                    cacheData.add(payload);
                    return null;
                // Any other start flag is invalid and discards the buffered message.
                default:
                    BleLog.log("version " + header.getVersion()
                            + " recv error data... " + Arrays.toString(rxData));
                    clearCache();
                    return null;
            }
        }
    }

    /**
     * Selects the IParser for a header version; only version 0 exists, and any other version
     * throws IllegalArgumentException at construction.
     */
    public static class Parser implements IParser {
        private final IParser parser;

        public Parser(int version) {
            switch (version) {
                case 0:
                    parser = new Parser0();
                    break;
                default:
                    throw new IllegalArgumentException("version [" + version + "] not support!");
            }
        }

        @Override
        public byte[] parseData(byte[] rxData) {
            return parser.parseData(rxData);
        }
    }

    /**
     * Four-byte version-0 header made of a start flag, an index, a payload size and a reserve
     * byte, in that wire order.
     */
    public static class Header0 implements IHeader {
        // 起始符
        private final byte[] startFlag = new byte[1];
        // 序列号
        private final byte[] index = new byte[1];
        // 负载长度
        private final byte[] payloadSize = new byte[1];
        private final byte[] reserve = new byte[1];

        private Header0() {
        }

        @Override
        public int getHeaderSize() {
            return startFlag.length
                    + index.length
                    + payloadSize.length
                    + reserve.length;
        }

        /**
         * Read as unsigned, so the value ranges from 0 to 255 instead of turning negative above
         * 127.
         */
        public int getIndex() {
            return Byte.toUnsignedInt(index[0]);
        }

        public int getPayloadSize() {
            return Byte.toUnsignedInt(payloadSize[0]);
        }

        public byte getStartFlag() {
            return startFlag[0];
        }

        /**
         * Largest total packet size allowed for version 0, header included.
         */
        @Override
        public int getSupportMaxPacketSize() {
            return 0xFF;
        }

        /**
         * A packet may be the header alone, with an empty payload.
         */
        @Override
        public int getSupportMinPacketSize() {
            return getHeaderSize();
        }

        @Override
        public int getVersion() {
            return 0;
        }

        /**
         * Requires data to hold at least four bytes.
         */
        public void setHeaderByte(byte[] data) {
            int position = 0;
            setStartFlag(data[position++]);
            setIndex(data[position++]);
            setPayloadSize(data[position++]);
            setReserve(data[position++]);
        }

        public void setIndex(byte index) {
            this.index[0] = index;
        }

        /**
         * Keeps only the low byte, so a value above 255 would wrap.
         */
        public void setPayloadSize(int payloadSize) {
            this.payloadSize[0] = (byte) payloadSize;
        }

        public void setReserve(byte reserve) {
        }

        public void setStartFlag(byte startFlag) {
            this.startFlag[0] = startFlag;
        }

        /**
         * The reserve byte goes out as 0, since setReserve stores nothing.
         */
        @Override
        public byte[] toBytes() {
            return ArraysUtil.concat(startFlag, index, payloadSize, reserve);
        }
    }

    public interface IHeader {
        int getHeaderSize();

        int getSupportMaxPacketSize();

        int getSupportMinPacketSize();

        int getVersion();

        byte[] toBytes();
    }

    /**
     * Registry of supported header versions with their header size and packet size limits. It is
     * filled once during class initialization from the Header0 values: version 0, size 4, max 255,
     * min 4.
     */
    public static class HeaderVersion {
        static Map<Integer, HeaderVersion> headerVersionMap = new HashMap<>();

        static HeaderVersion VERSION_0;

        static {
            List<HeaderVersion> versions = new ArrayList<>();
            Header0 header0 = new Header0();
            VERSION_0 = new HeaderVersion(
                    header0.getVersion(),
                    header0.getHeaderSize(),
                    header0.getSupportMaxPacketSize(),
                    header0.getSupportMinPacketSize()
            );
            versions.add(VERSION_0);
            for (HeaderVersion headerVersion : versions) {
                // Registering the same version number twice fails class initialization with
                // IllegalArgumentException.
                HeaderVersion old = headerVersionMap.put(headerVersion.version, headerVersion);
                if (old != null) {
                    throw new IllegalArgumentException("HeaderVersion " + old.version + " exist!");
                }
            }
        }

        private final int version;
        private final int size;
        private final int supportMaxPacketSize;
        private final int supportMinPacketSize;

        public HeaderVersion(int version, int size, int supportMaxPacketSize, int supportMinPacketSize) {
            this.version = version;
            this.size = size;
            this.supportMaxPacketSize = supportMaxPacketSize;
            this.supportMinPacketSize = supportMinPacketSize;
        }

        /**
         * Returns null for an unregistered version, which getRealPacketSize turns into the invalid
         * size 0.
         */
        public static HeaderVersion getVersion(int version) {
            return headerVersionMap.get(version);
        }
    }
}
