/*
 * Deprecated Serializable holder of a cloud status, a trial value and six BigDecimal amounts, with
 * one getter and setter per field and no logic. CloudPriceInfo declares the same fields plus three
 * more BigDecimal amounts whose names end in S.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Marks the whole class deprecated, so compilers warn wherever it is referenced. Its fields and
 * accessors still work as written.
 */
@Deprecated
public class CloudInfo implements Serializable {
    private int        cloudStatus;
    /**
     * BigDecimal keeps decimal amounts exact. These fields stay null until set, so callers must
     * null-check before doing arithmetic on them.
     */
    private BigDecimal sevenM;
    private BigDecimal sevenY;
    private BigDecimal thirtyM;
    private BigDecimal thirtyY;
    private BigDecimal threeM;
    private BigDecimal threeY;
    private int        trialCloud;

    public int getCloudStatus() {
        return cloudStatus;
    }

    public BigDecimal getSevenM() {
        return sevenM;
    }

    public BigDecimal getSevenY() {
        return sevenY;
    }

    public BigDecimal getThirtyM() {
        return thirtyM;
    }

    public BigDecimal getThirtyY() {
        return thirtyY;
    }

    public BigDecimal getThreeM() {
        return threeM;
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

    public void setSevenY(BigDecimal sevenY) {
        this.sevenY = sevenY;
    }

    public void setThirtyM(BigDecimal thirtyM) {
        this.thirtyM = thirtyM;
    }

    public void setThirtyY(BigDecimal thirtyY) {
        this.thirtyY = thirtyY;
    }

    public void setThreeM(BigDecimal threeM) {
        this.threeM = threeM;
    }

    public void setThreeY(BigDecimal threeY) {
        this.threeY = threeY;
    }

    public void setTrialCloud(int trialCloud) {
        this.trialCloud = trialCloud;
    }
}
