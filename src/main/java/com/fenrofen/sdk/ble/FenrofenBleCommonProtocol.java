/*
 * Holds the command codes for network provisioning, login and binding exchanges over BLE, and a
 * helper that passes received application bytes to the native MrNativeBle parser. Codes come in
 * request/response pairs, with each response one higher than its request.
 */
package com.fenrofen.sdk.ble;

import com.fenrofen.ble.MrNativeBle;
import com.fenrofen.ble.MrNativeBlePacket;

class FenrofenBleCommonProtocol {
    // 设置/获取配网和绑定相关使用的协议
    public static final int PPS_BLE_SEND_BIND_REQ = 0x0106;
    public static final int PPS_BLE_SEND_BIND_RSP = 0x0107;
    public static final int PPS_BLE_GET_LOGIN_KEY_REQ = 0x0100;
    public static final int PPS_BLE_GET_LOGIN_KEY_RSP = 0x0101;
    public static final int PPS_BLE_LOGIN_WITH_AUTH_REQ = 0x0102;
    public static final int PPS_BLE_LOGIN_WITH_AUTH_RSP = 0x0103;
    public static final int PPS_BLE_GET_NEAR_WIFI_INFO_REQ = 0x0104;
    public static final int PPS_BLE_GET_NEAR_WIFI_INFO_RSP = 0x0105;
    /**
     * These two codes have the same values as the bind request and response above.
     */
    public static final int PPS_BLE_SEND_WIFI_AND_BIND_REQ = 0x0106;
    public static final int PPS_BLE_SEND_WIFI_AND_BIND_RSP = 0x0107;
    public static final int PPS_BLE_GET_BIND_STATUS_REQ = 0x010A;
    public static final int PPS_BLE_GET_BIND_STATUS_RSP = 0x010B;
    public static final int PPS_BLE_ACTIVE_WIFI_REQ = 0x010C;
    public static final int PPS_BLE_ACTIVE_WIFI_RSP = 0x010D;

    public FenrofenBleCommonProtocol() {
    }

    /**
     * Fills the caller-supplied packet in place through MrNativeBle.parseAppPacket and returns
     * that same object on success. It returns null for null or empty input, or when the native
     * call reports a negative result, so callers must check for null before reading the packet.
     */
    public static MrNativeBlePacket parseData(int timeout, MrNativeBlePacket packet, byte[] appData) {
        if (appData == null || appData.length == 0) {
            BleLog.log("FenrofenBleCommonProtocol data error!");
            return null;
        }
        int ret = MrNativeBle.parseAppPacket(timeout, packet, appData, appData.length);
        if (ret < 0) {
            BleLog.log("FenrofenBleCommonProtocol appData error!");
            return null;
        }
        return packet;
    }
}
