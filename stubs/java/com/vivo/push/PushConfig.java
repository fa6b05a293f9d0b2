/*
 * Stand-in for vivo's push SDK configuration (com.vivo.push, vendor-hosted, not served here), with the members the
 * app calls: new PushConfig.Builder().agreePrivacyStatement(boolean).build().
 */
package com.vivo.push;

public class PushConfig {
    // 用户是否已同意隐私政策：PushClient.initialize 要求为 true
    final boolean agreePrivacyStatement;

    private PushConfig(Builder builder) {
        agreePrivacyStatement = builder.agreePrivacyStatement;
    }

    public static class Builder {
        private boolean agreePrivacyStatement;

        public Builder agreePrivacyStatement(boolean agree) {
            agreePrivacyStatement = agree;
            return this;
        }

        public PushConfig build() {
            return new PushConfig(this);
        }
    }
}
