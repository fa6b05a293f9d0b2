/*
 * Callbacks for connection changes, failure messages and received token strings.
 */
package com.fenrofen.sdk.ble;

public interface FenrofenBleCallback {

    void failed(String msg);

    void connect();

    void tokenCallback(String token);

    void disconnect();
}
