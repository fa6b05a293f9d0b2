/*
 * Stand-in for vivo's push SDK query listener (com.vivo.push.listener, vendor-hosted, not served here):
 * the answer of PushClient.getRegId.
 */
package com.vivo.push.listener;

public interface IPushQueryActionListener {
    void onSuccess(String regId);

    void onFail(Integer errorCode);
}
