/*
 * Holds one device's IoT request data: identifying values, a list of data-point names to read, and
 * a map of data-point values to write. addDp builds the write map lazily. toGetParasString
 * flattens the read list into one dash-joined string.
 */
package com.fenrofen.sdk.bean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CameraIotsInfo {
    private String              sn;
    private int                 iotType;
    private int                 protocolVersion;
    private String              thingName;
    private List<String>        dpGetParas;
    /**
     * Stays null until addDp or setDpSetParas is called, so getDpSetParas can return null on a
     * fresh instance.
     */
    private Map<String, Object> dpSetParas;

    /**
     * Creates the HashMap on first use. A repeated key replaces the earlier value.
     */
    public void addDp(String key, Object val) {
        if (dpSetParas == null) {
            dpSetParas = new HashMap<>();
        }
        dpSetParas.put(key, val);
    }

    public List<String> getDpGetParas() {
        return dpGetParas;
    }

    public Map<String, Object> getDpSetParas() {
        return dpSetParas;
    }

    public int getIotType() {
        return iotType;
    }

    public int getProtocolVersion() {
        return protocolVersion;
    }

    public String getSn() {
        return sn;
    }

    public String getThingName() {
        return thingName;
    }

    public void setDpGetParas(List<String> dpGetParas) {
        this.dpGetParas = dpGetParas;
    }

    public void setDpSetParas(Map<String, Object> dpSetParas) {
        this.dpSetParas = dpSetParas;
    }

    public void setIotType(int iotType) {
        this.iotType = iotType;
    }

    public void setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setThingName(String thingName) {
        this.thingName = thingName;
    }

    /**
     * Joins the requested dp names with "-".
     */
    public String toGetParasString() {
        // Precondition: dpGetParas must be non-null and non-empty, because get(0) runs before the
        // loop. Example: ["a","b","c"] gives "a-b-c", and a one-element list returns that element
        // alone.
        String s = this.dpGetParas.get(0);
        for (int i = 1; i < this.dpGetParas.size(); i++) {
            s = s + "-" + this.dpGetParas.get(i);
        }
        return s;
    }

}
