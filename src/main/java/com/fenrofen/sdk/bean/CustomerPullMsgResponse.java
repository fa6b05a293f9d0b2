/*
 * Wraps the CustomerPullResponse list one level deeper, under params.data.
 */
package com.fenrofen.sdk.bean;

import java.util.List;

public class CustomerPullMsgResponse {
    public Param params;

    public static class Param {
        public List<CustomerPullResponse> data;
    }
}
