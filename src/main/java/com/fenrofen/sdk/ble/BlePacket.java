/*
 * Holds a packet type and the list of byte frames that FenrofenBleTransProtocol produces for
 * sending.
 */
package com.fenrofen.sdk.ble;

import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.List;

class BlePacket {
    private int type;
    private List<byte[]> dataList;

    public BlePacket(int type) {
        this.type = type;
    }

    public BlePacket(int type, List<byte[]> dataList) {
        this.type = type;
        this.dataList = dataList;
    }

    /**
     * Encodes with the protocol charset before delegating, so the string must not be null.
     */
    public static BlePacket create(int type, String data, int startSequence) {
        return create(type, data.getBytes(FenrofenBleTransProtocol.CHARSET), startSequence);
    }

    public static BlePacket create(int type, byte[] data, int startSequence) {
        BlePacket packet = new BlePacket(type);
        // Null data yields a packet whose frame list stays null, which is why getDataList is
        // marked @Nullable.
        if (data == null) {
            return packet;
        }
        List<byte[]> list = FenrofenBleTransProtocol.generateTxDataList(type, data, startSequence);
        if (list != null){
            for (byte[] bytes:list) {
                BleLog.log("----blePacket:"+Arrays.toString(bytes));
            }
        }
        packet.dataList = list;
        return packet;
    }

    @Nullable
    public List<byte[]> getDataList() {
        return dataList;
    }

    /**
     * Returns the packet type given at construction.
     */
    public int getV() {
        return type;
    }
}
