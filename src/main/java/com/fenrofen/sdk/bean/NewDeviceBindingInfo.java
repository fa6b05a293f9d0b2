/*
 * Public-field holder pairing one serial number with a list of bound serial numbers; the list may
 * be null, so callers must check it.
 */
package com.fenrofen.sdk.bean;

import androidx.annotation.Nullable;

import java.util.List;

public class NewDeviceBindingInfo {

    @Nullable
    public List<String> bindSnNums;
    public String snNum;
}
