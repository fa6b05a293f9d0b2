/*
 * Maps a numeric server result code to a localized message from the app's string resources. The
 * caller passes a Context so that the text follows the device language. The mapping is a fixed
 * switch with no fallback text.
 */
package com.fenrofen.sdk.utils;

import android.content.Context;

import com.fenrofen.sdk.R;

public class RequestUtils {

    /**
     * Returns null for a null context and an empty string for any code that is not listed.
     * Unlisted codes include 1001, 1034, 1038, 1041 to 1047 and codes above 1069, so callers
     * should check for both null and empty before they show the text.
     */
    public static String getRequestDesc(Context context, int code) {
        if (context==null)
            return null;
        // This is the value for unmatched codes, and it stays empty because the switch has no
        // default branch.
        String desc = "";
        switch (code) {
            // Code 0 is handled apart from the 1000-range server codes and maps to the network
            // error text.
            case 0:
                // getString resolves against the context's current configuration, so the same code
                // can give different text per locale.
                desc = context.getString(R.string.toast_network_error);
                break;
            case 1002:
                desc = context.getString(R.string.toast_server_error);
                break;
            case 1003:
                desc = context.getString(R.string.toast_param_null);
                break;
            case 1004:
                desc = context.getString(R.string.toast_code_send);
                break;
            case 1005:
                desc = context.getString(R.string.toast_server_system_error);
                break;
            case 1006:
                desc = context.getString(R.string.toast_server_data_error);
                break;
            case 1007:
                desc = context.getString(R.string.toast_data_not_exist);
                break;
            case 1008:
                desc = context.getString(R.string.toast_code_error);
                break;
            case 1009:
                desc = context.getString(R.string.user_code_over_time);
                break;
            case 1010:
                desc = context.getString(R.string.toast_already_friend);
                break;
            case 1011:
                desc = context.getString(R.string.toast_friend_wait_deal);
                break;
            // Not every mapped code is a failure: 1012 returns the deal-success text and 1036 the
            // device-online text.
            case 1012:
                desc = context.getString(R.string.toast_deal_success);
                break;
            case 1013:
                desc = context.getString(R.string.toast_device_had_add);
                break;
            case 1014:
                desc = context.getString(R.string.toast_has_msg);
                break;
            case 1015:
                desc = context.getString(R.string.toast_null_msg);
                break;
            case 1016:
                desc = context.getString(R.string.add_shared);
                break;
            case 1017:
                desc = context.getString(R.string.toast_account_password_error);
                break;
            case 1018:
                desc = context.getString(R.string.toast_account_no_exist);
                break;
            case 1019:
                desc = context.getString(R.string.toast_already_register);
                break;
            case 1020:
                desc = context.getString(R.string.toast_password_right);
                break;
            case 1021:
                desc = context.getString(R.string.toast_device_had_share);
                break;
            case 1022:
                desc = context.getString(R.string.toast_cannot_add_yourself);
                break;
            case 1023:
                desc = context.getString(R.string.toast_login_expire);
                break;
            case 1024:
                desc = context.getString(R.string.toast_send_request_to_you);
                break;
            case 1025:
                desc = context.getString(R.string.toast_order_amount_abnormal);
                break;
            case 1026:
                desc = context.getString(R.string.toast_order_over_time);
                break;
            case 1027:
                desc = context.getString(R.string.toast_order_data_error);
                break;
            case 1028:
                desc = context.getString(R.string.toast_not_pay);
                break;
            case 1029:
                desc = context.getString(R.string.toast_cant_try_again);
                break;
            case 1030:
                desc = context.getString(R.string.toast_cant_recognized);
                break;
            case 1031:
                desc = context.getString(R.string.toast_null_email);
                break;
            case 1032:
                desc = context.getString(R.string.toast_nvr_max);
                break;
            case 1033:
                desc = context.getString(R.string.toast_no_permission);
                break;
            // 1034 has no case, so it gets the empty default.
            case 1035:
                desc = context.getString(R.string.toast_device_offline);
                break;
            case 1036:
                desc = context.getString(R.string.toast_device_online);
                break;
            case 1037:
                desc = context.getString(R.string.toast_qrcode_over_time);
                break;
            // 1038 is skipped in the same way, and after 1040 the listed codes become sparse.
            case 1039:
                desc = context.getString(R.string.toast_operation_fast);
                break;
            case 1040:
                desc = context.getString(R.string.toast_not_your_friend);
                break;
            // Codes 1041 to 1047 and 1049 have no entry and return an empty string.
            case 1048:
                desc = context.getString(R.string.toast_null_account_0);
                break;
            case 1050:
                desc = context.getString(R.string.toast_cancel_share);
                break;
            case 1051:
                desc = context.getString(R.string.toast_order_had_pay);
                break;
            case 1052:
                desc = context.getString(R.string.toast_pay_fail);
                break;
            // 1057 is the only code between 1053 and 1064 that has an entry.
            case 1057:
                desc = context.getString(R.string.toast_device_not_certified);
                break;
            // 1065 shares the cancel-share text with 1050, so the two codes cannot be told apart
            // from the returned message.
            case 1065:
                desc = context.getString(R.string.toast_cancel_share);
                break;
            case 1066:
                desc = context.getString(R.string.toast_setting_failed_online);
                break;
            // 1067 and 1068 use resources outside the toast_ naming group, as 1009 and 1016 do.
            case 1067:
                desc = context.getString(R.string.device_cloud_activation_use);
                break;
            case 1068:
                desc = context.getString(R.string.device_cloud_activation_error);
                break;
            // 1069 is the highest mapped code, and any larger code gives the empty default.
            case 1069:
                desc = context.getString(R.string.toast_share_to_yourself);
                break;
        }
        // Every code reaches this return, matched or not, because each case breaks out of the
        // switch.
        return desc;
    }
}
