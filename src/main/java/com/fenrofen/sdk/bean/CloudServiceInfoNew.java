/*
 * Serializable holder of one service package offer: ids, storage values, a meal type, amounts, a
 * device count, currency, an AI type, product ids and a use state. All thirteen fields are filled
 * by the single constructor and can be changed one at a time through setters. There is no other
 * logic.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class CloudServiceInfoNew implements Serializable {
    private String id;
    private int    storageTime;
    private String mealType;
    private int    storageType;
    /**
     * money and discountMoney are doubles, so amounts are binary approximations (0.1 is not stored
     * exactly), unlike the BigDecimal fields of CloudPriceInfo.
     */
    private double money;
    private int    bindDeviceNum;
    private String currencyCode;      // USD CNY
    private String currencySymbol;    // $ ￥
    private String packageAiType;
    private double discountMoney;
    private String productId;
    private String discountProductId;
    /**
     * No range is checked here. Any int passes through the constructor and setUseState unchanged.
     */
    private int    useState;

    /**
     * Being the only constructor, it leaves no no-arg constructor. Arguments are positional and
     * include seven Strings, four ints and two doubles, so swapping two of the same type compiles
     * without error. The order is id, storageTime, mealType, storageType, money, bindDeviceNum,
     * currencyCode, currencySymbol, packageAiType, discountMoney, productId, discountProductId,
     * useState.
     */
    public CloudServiceInfoNew(String id, int storageTime, String mealType, int storageType, double money, int bindDeviceNum, String currencyCode, String currencySymbol, String packageAiType, double discountMoney,
                               String productId, String discountProductId, int useState) {
        this.id = id;
        this.storageTime = storageTime;
        this.mealType = mealType;
        this.storageType = storageType;
        this.money = money;
        this.bindDeviceNum = bindDeviceNum;
        this.currencyCode = currencyCode;
        this.currencySymbol = currencySymbol;
        this.packageAiType = packageAiType;
        this.discountMoney = discountMoney;
        this.productId = productId;
        this.discountProductId = discountProductId;
        this.useState = useState;
    }

    public int getBindDeviceNum() {
        return bindDeviceNum;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public double getDiscountMoney() {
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

    public double getMoney() {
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

    public int getUseState() {
        return useState;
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

    public void setDiscountMoney(double discountMoney) {
        this.discountMoney = discountMoney;
    }

    public void setDiscountProductId(String discountProductId) {
        this.discountProductId = discountProductId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMealType(String mealType) {
        this.mealType = mealType;
    }

    public void setMoney(double money) {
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

    public void setUseState(int useState) {
        this.useState = useState;
    }
}
