/*
 * Extracts a text value from the manufacturer-specific part of a device's BLE advertising data.
 */
package com.fenrofen.sdk.ble;

class FenrofenBleManufactureHandler {

    public static final Short FENROFEN_BLE_ID = 0x0;

    public FenrofenBleManufactureHandler() {
    }

    /**
     * Returns the manufacturer data decoded with FenrofenBleTransProtocol.CHARSET (UTF-8) when the
     * manufacturer id equals FENROFEN_BLE_ID (0). It returns null for a null manufacturer, any
     * other id, or null data.
     */
    public static String getDeviceTP(BleManufacturer bleManufacturer) {
        if (bleManufacturer == null) {
            return null;
        }
        short manufacturerId = bleManufacturer.getId();
        if (manufacturerId != FENROFEN_BLE_ID) {
            BleLog.log("not fenrofen ble id[" + FENROFEN_BLE_ID + "]! id=" + manufacturerId);
            return null;
        }
        byte[] data = bleManufacturer.getData();
        if (data == null) {
            BleLog.log("not fenrofen ble! data is null");
            return null;
        }
        try {
            return new String(data, FenrofenBleTransProtocol.CHARSET);
        } catch (Exception e) {
            BleLog.log("not fenrofen ble! data is not " + FenrofenBleTransProtocol.CHARSET);
            return null;
        }
    }
}
