/*
 * Describes one purchasable package with price, discount, storage and state fields, and orders
 * packages by storageTime through compareTo. It is Serializable, and ServicePackageInfo carries a
 * list of these, so sorting that list with Collections.sort puts the shortest storageTime first.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class ServicePackageBean implements Serializable,Comparable<ServicePackageBean> {

    private int bindDeviceNum;
    private String currencyCode;
    private String currencySymbol;
    /**
     * money and discountMoney are both BigDecimal, so amounts keep their exact decimal digits;
     * either one is null until set, and nothing here compares the two or applies the discount.
     */
    private BigDecimal discountMoney;
    private String discountProductId;
    private String groupFlag;
    private String id;
    private String mealType;
    private BigDecimal money;
    /**
     * packageAiType is a String here, while OrderInfo holds a field of the same name as an int, so
     * moving the value between them requires a conversion.
     */
    private String packageAiType;
    private String productId;
    private int storageTime;
    private int storageType;
    private int subState;
    private int useState;
    /**
     * check, subscribe and discountSale all default to false until their setters run.
     */
    private boolean check;
    private boolean subscribe;
    private boolean discountSale;

    public int getBindDeviceNum() {
        return bindDeviceNum;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public BigDecimal getDiscountMoney() {
        return discountMoney;
    }

    public String getDiscountProductId() {
        return discountProductId;
    }

    public String getGroupFlag() {
        return groupFlag;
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

    public int getSubState() {
        return subState;
    }

    public int getUseState() {
        return useState;
    }

    public boolean isCheck() {
        return check;
    }

    public boolean isDiscountSale() {
        return discountSale;
    }

    public boolean isSubscribe() {
        return subscribe;
    }

    public void setBindDeviceNum(int bindDeviceNum) {
        this.bindDeviceNum = bindDeviceNum;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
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

    public void setGroupFlag(String groupFlag) {
        this.groupFlag = groupFlag;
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

    public void setSubState(int subState) {
        this.subState = subState;
    }

    public void setSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
    }

    public void setUseState(int useState) {
        this.useState = useState;
    }

    @Override
    public int compareTo(ServicePackageBean servicePackageBean) {
        // Subtraction gives a negative, zero or positive result: a storageTime of 7 against 30
        // yields -23, so the 7 package sorts first. Equal storage times return 0, and a stable
        // sort keeps them in their existing order. Only storageTime is compared, so packages that
        // differ in price still compare as equal.
        return storageTime-servicePackageBean.storageTime;
    }
}
