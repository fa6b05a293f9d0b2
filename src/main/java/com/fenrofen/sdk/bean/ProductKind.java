/*
 * Pairs a productKindType string with a list of KindDevice entries, the innermost level below
 * ProductDevice; the list starts null, and getKindDevice returns whatever list was set.
 */
package com.fenrofen.sdk.bean;

import java.util.List;

public class ProductKind {

    private List<KindDevice> kindDevice;
    private String productKindType;

    public List<KindDevice> getKindDevice() {
        return kindDevice;
    }

    public String getProductKindType() {
        return productKindType;
    }

    public void setKindDevice(List<KindDevice> kindDevice) {
        this.kindDevice = kindDevice;
    }

    public void setProductKindType(String productKindType) {
        this.productKindType = productKindType;
    }
}
