/*
 * Extends BaseResponseData with an ossPath and a flat list of TypeNameValue entries under
 * productKind, unlike ProductData, whose products nest ProductKind objects.
 */
package com.fenrofen.sdk.bean;

import java.util.List;

public class ProductKinds extends BaseResponseData {

    private String ossPath;
    private List<TypeNameValue> productKind;

    public String getOssPath() {
        return ossPath;
    }

    public List<TypeNameValue> getProductKind() {
        return productKind;
    }

    public void setOssPath(String ossPath) {
        this.ossPath = ossPath;
    }

    public void setProductKind(List<TypeNameValue> productKind) {
        this.productKind = productKind;
    }
}
