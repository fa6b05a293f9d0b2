/*
 * Receives each arrived message as a raw String and has no error path.
 */
package com.fenrofen.sdk.callback;

public interface IMessageCallback {
    void messageArrived(String message);
}
