/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.fenrofen.sdk.bean;

public class CustomerPullMsgDetail {
}
