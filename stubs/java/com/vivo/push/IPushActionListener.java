/*
 * Stand-in for vivo's push SDK action listener (com.vivo.push, vendor-hosted, not served here): state 0 = success.
 */
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
