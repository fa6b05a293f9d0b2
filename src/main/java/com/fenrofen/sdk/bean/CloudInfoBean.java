/*
 * Gson-mapped holder of cloud and AI feature flags, a tp string, and a nested group of after-sale
 * contact strings. Each @SerializedName fixes the JSON key, so renaming a Java field does not
 * change the key it reads or writes.
 */
package com.fenrofen.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class CloudInfoBean {
    @SerializedName("afterSaleInfo")
    private AfterSaleInfoDTO afterSaleInfo;
    /**
     * Gson builds this object through its no-arg constructor, so this false initializer stays in
     * place when the JSON has no aiOpen key. The same holds for cloudOpen.
     */
    @SerializedName("aiOpen")
    private boolean aiOpen = false;
    @SerializedName("cloudOpen")
    private boolean cloudOpen = false;
    @SerializedName("tp")
    private String tp;

    public AfterSaleInfoDTO getAfterSaleInfo() {
        return afterSaleInfo;
    }

    public boolean getAiOpen() {
        return aiOpen;
    }

    public boolean getCloudOpen() {
        return cloudOpen;
    }

    public String getTp() {
        return tp;
    }

    public void setAfterSaleInfo(AfterSaleInfoDTO afterSaleInfo) {
        this.afterSaleInfo = afterSaleInfo;
    }

    public void setAiOpen(boolean aiOpen) {
        this.aiOpen = aiOpen;
    }

    public void setCloudOpen(boolean cloudOpen) {
        this.cloudOpen = cloudOpen;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    /**
     * Static nested class, so Gson can create it without an enclosing CloudInfoBean instance.
     * afterSaleInfo stays null when the JSON omits that key.
     */
    public static class AfterSaleInfoDTO {
        @SerializedName("email")
        private String email;
        @SerializedName("facebook")
        private String facebook;
        @SerializedName("phone")
        private String phone;

        public String getEmail() {
            return email;
        }

        public String getFacebook() {
            return facebook;
        }

        public String getPhone() {
            return phone;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setFacebook(String facebook) {
            this.facebook = facebook;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
