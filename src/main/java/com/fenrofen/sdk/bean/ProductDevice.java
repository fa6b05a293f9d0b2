/*
 * Groups a productType and an imgMode string with a list of ProductKind entries, one level below
 * ProductData and one above ProductKind; getProductKind returns the stored list itself, which is
 * null until set.
 */
package com.fenrofen.sdk.bean;

import java.util.List;

public class ProductDevice {

    private String imgMode;
    private List<ProductKind> productKind;
    private String productType;

    public String getImgMode() {
        return imgMode;
    }

    public List<ProductKind> getProductKind() {
        return productKind;
    }

    public String getProductType() {
        return productType;
    }

    public void setImgMode(String imgMode) {
        this.imgMode = imgMode;
    }

    public void setProductKind(List<ProductKind> productKind) {
        this.productKind = productKind;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }
}
