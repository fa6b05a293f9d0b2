/*
 * Stand-in for vivo's push SDK exception (com.vivo.push.util, vendor-hosted, not served here):
 * thrown by PushClient.initialize.
 */
package com.vivo.push.util;

public class VivoPushException extends Exception {
    public VivoPushException(String message) {
        super(message);
    }
}
