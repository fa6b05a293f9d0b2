/*
 * Mirrors a nested params.params list of message entries, where each InnerParam has the fields of
 * CustomerPullResponse except from.
 */
package com.fenrofen.sdk.bean;

import java.util.List;

public class MeaiIotCustomerNotify {
    public Param params;

    public static class Param {
        public List<InnerParam> params;

        public static class InnerParam {
            public long t;
            public String msgid;
            public String type;
            public String content;
            public int status;
        }
    }
}
