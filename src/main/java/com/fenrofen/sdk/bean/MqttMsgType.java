/*
 * Integer message-type codes for family and home-membership events, declared as interface
 * constants, which are implicitly public static final. The values are not contiguous, so 214 and
 * 217 through 223 are unassigned here.
 */
package com.fenrofen.sdk.bean;

public interface MqttMsgType {
    int FAMILY_INFO_CHANGED = 210;
    int FAMILY_MEMBER_INFO_CHANGED = 211;
    int INVITE_JOIN_HOME = 212;    /// <邀请加入家庭
    int INVITE_JOIN_HOME_SUCCESS = 213;/// <同意邀请加入家庭
    int APPLY_ENTER_HOME = 215;/// <申请加入家庭
    int APPLY_ENTER_HOME_SUCCESS = 216;/// <同意申请加入家庭
    int REMOVE_FROM_FAMILY = 224;
}
