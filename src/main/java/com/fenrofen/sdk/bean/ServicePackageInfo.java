/*
 * Wraps a list of ServicePackageBean packages together with a discountSale flag and a
 * discountExpirationDate held as a long.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServicePackageInfo implements Serializable {
    private long discountExpirationDate;
    private boolean discountSale;
    /**
     * Starts as an empty ArrayList, so getPackageList returns a list callers can add to until
     * setPackageList replaces it or sets it to null.
     */
    private List<ServicePackageBean> packageList=new ArrayList<>();

    public long getDiscountExpirationDate() {
        return discountExpirationDate;
    }

    /**
     * This boolean getter uses the get prefix rather than is.
     */
    public boolean getDiscountSale() {
        return discountSale;
    }

    public List<ServicePackageBean> getPackageList() {
        return packageList;
    }

    public void setDiscountExpirationDate(long discountExpirationDate) {
        this.discountExpirationDate = discountExpirationDate;
    }

    public void setDiscountSale(boolean discountSale) {
        this.discountSale = discountSale;
    }

    public void setPackageList(List<ServicePackageBean> packageList) {
        this.packageList = packageList;
    }
}
