/*
 * Holds a public list of CustomerPullResponse entries directly under params.
 */
package com.fenrofen.sdk.bean;

import java.util.List;

public class CustomerPullMsgDetailResponse {
    public List<CustomerPullResponse> params;
}
