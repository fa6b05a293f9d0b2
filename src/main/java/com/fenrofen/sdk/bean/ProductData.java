/*
 * Extends BaseResponseData with an ossPath string and a list of ProductDevice entries, the top of
 * a tree that runs through ProductDevice and ProductKind down to KindDevice lists.
 */
package com.fenrofen.sdk.bean;

import java.util.List;

public class ProductData extends BaseResponseData {

    private String ossPath;
    private List<ProductDevice> products;

    public String getOssPath() {
        return ossPath;
    }

    public List<ProductDevice> getProducts() {
        return products;
    }

    public void setOssPath(String ossPath) {
        this.ossPath = ossPath;
    }

    public void setProducts(List<ProductDevice> products) {
        this.products = products;
    }
}
