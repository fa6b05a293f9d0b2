/*
 * Serializable bean for one purchasable package. It holds the regular and discounted prices with
 * their currency code and symbol, separate product ids for normal and discounted purchase, storage
 * settings, a bound-device count and a discount flag with its expiry. It has only getters and
 * setters, and no field is checked or derived from another, so a discounted price can be set while
 * discountSale stays false.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class CloudServicePackage implements Serializable {

    /**
     * Primitive fields such as this one read as 0 or false when never set, so an unset count
     * cannot be told apart from a real zero.
     */
    private int bindDeviceNum;
    private String currencyCode;
    private String currencySymbol;
    private long discountExpirationDate;
    /**
     * BigDecimal keeps money amounts exact, with no binary floating-point rounding; unlike the
     * primitive fields it stays null until set, so callers must check before doing arithmetic.
     */
    private BigDecimal discountMoney;
    private String discountProductId;
    /**
     * Exposed through isDiscountSale, the boolean getter form, while CloudServiceInfoNewAll
     * exposes its own discountSale through getDiscountSale.
     */
    private boolean discountSale;
    private String id;
    private String mealType;
    private BigDecimal money;
    private String  packageAiType;
    private String productId;
    /**
     * storageTime and storageType are plain ints whose units and codes are not defined in this
     * class, so 0 is both the unset default and a value a setter may store.
     */
    private int storageTime;
    private int storageType;

    public int getBindDeviceNum() {
        return bindDeviceNum;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public long getDiscountExpirationDate() {
        return discountExpirationDate;
    }

    public BigDecimal getDiscountMoney() {
        return discountMoney;
    }

    public String getDiscountProductId() {
        return discountProductId;
    }

    public String getId() {
        return id;
    }

    public String getMealType() {
        return mealType;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public String getPackageAiType() {
        return packageAiType;
    }

    public String getProductId() {
        return productId;
    }

    public int getStorageTime() {
        return storageTime;
    }

    public int getStorageType() {
        return storageType;
    }

    public boolean isDiscountSale() {
        return discountSale;
    }

    public void setBindDeviceNum(int bindDeviceNum) {
        this.bindDeviceNum = bindDeviceNum;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setDiscountExpirationDate(long discountExpirationDate) {
        this.discountExpirationDate = discountExpirationDate;
    }

    public void setDiscountMoney(BigDecimal discountMoney) {
        this.discountMoney = discountMoney;
    }

    public void setDiscountProductId(String discountProductId) {
        this.discountProductId = discountProductId;
    }

    public void setDiscountSale(boolean discountSale) {
        this.discountSale = discountSale;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMealType(String mealType) {
        this.mealType = mealType;
    }

    public void setMoney(BigDecimal money) {
        this.money = money;
    }

    public void setPackageAiType(String packageAiType) {
        this.packageAiType = packageAiType;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setStorageTime(int storageTime) {
        this.storageTime = storageTime;
    }

    public void setStorageType(int storageType) {
        this.storageType = storageType;
    }
}
