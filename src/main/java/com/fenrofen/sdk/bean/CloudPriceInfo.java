/*
 * Serializable holder of nine BigDecimal amounts and two deprecated int fields, with one getter
 * and setter per field. The amounts form three name prefixes (seven, thirty, three), each with M,
 * S and Y suffixes. CloudServiceInfo holds two instances of it, in its event and continue slots.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class CloudPriceInfo implements Serializable {
    @Deprecated
    private int        cloudStatus;
    /**
     * Amounts stay null until set. BigDecimal keeps decimal values exact, but equals also compares
     * scale (2.0 is not equal to 2.00), so compareTo is the way to compare values.
     */
    private BigDecimal sevenM;
    private BigDecimal sevenS;
    private BigDecimal sevenY;
    private BigDecimal thirtyM;
    private BigDecimal thirtyS;
    private BigDecimal thirtyY;
    private BigDecimal threeM;
    private BigDecimal threeS;
    private BigDecimal threeY;
    @Deprecated
    private int        trialCloud;

    public int getCloudStatus() {
        return cloudStatus;
    }

    public BigDecimal getSevenM() {
        return sevenM;
    }

    public BigDecimal getSevenS() {
        return sevenS;
    }

    public BigDecimal getSevenY() {
        return sevenY;
    }

    public BigDecimal getThirtyM() {
        return thirtyM;
    }

    public BigDecimal getThirtyS() {
        return thirtyS;
    }

    public BigDecimal getThirtyY() {
        return thirtyY;
    }

    public BigDecimal getThreeM() {
        return threeM;
    }

    public BigDecimal getThreeS() {
        return threeS;
    }

    public BigDecimal getThreeY() {
        return threeY;
    }

    public int getTrialCloud() {
        return trialCloud;
    }

    public void setCloudStatus(int cloudStatus) {
        this.cloudStatus = cloudStatus;
    }

    public void setSevenM(BigDecimal sevenM) {
        this.sevenM = sevenM;
    }

    public void setSevenS(BigDecimal sevenS) {
        this.sevenS = sevenS;
    }

    public void setSevenY(BigDecimal sevenY) {
        this.sevenY = sevenY;
    }

    public void setThirtyM(BigDecimal thirtyM) {
        this.thirtyM = thirtyM;
    }

    public void setThirtyS(BigDecimal thirtyS) {
        this.thirtyS = thirtyS;
    }

    public void setThirtyY(BigDecimal thirtyY) {
        this.thirtyY = thirtyY;
    }

    public void setThreeM(BigDecimal threeM) {
        this.threeM = threeM;
    }

    public void setThreeS(BigDecimal threeS) {
        this.threeS = threeS;
    }

    public void setThreeY(BigDecimal threeY) {
        this.threeY = threeY;
    }

    public void setTrialCloud(int trialCloud) {
        this.trialCloud = trialCloud;
    }
}
