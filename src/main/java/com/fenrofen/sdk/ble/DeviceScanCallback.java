/*
 * Reports whether a scan started, then each device as it is found, then the final set of devices.
 */
package com.fenrofen.sdk.ble;

import java.util.Set;

public interface DeviceScanCallback {

    void onScanStarted(boolean success);

    void scanning(FenrofenBleDevice device);

    void finish(Set<FenrofenBleDevice> deviceList);
}
