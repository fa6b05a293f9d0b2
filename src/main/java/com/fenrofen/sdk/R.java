package com.fenrofen.sdk;

public final class R {
    public static final class raw {
        public static int key = 2131755016;
    }

    public static final class string {
        public static int add_shared = 2131821180;
        public static int device_cloud_activation_error = 2131821181;
        public static int device_cloud_activation_use = 2131821182;
        public static int toast_account_no_exist = 2131821183;
        public static int toast_account_password_error = 2131821184;
        public static int toast_already_friend = 2131821185;
        public static int toast_already_register = 2131821186;
        public static int toast_cancel_share = 2131821187;
        public static int toast_cannot_add_yourself = 2131821188;
        public static int toast_cant_recognized = 2131821189;
        public static int toast_cant_try_again = 2131821190;
        public static int toast_code_error = 2131821191;
        public static int toast_code_send = 2131821192;
        public static int toast_data_not_exist = 2131821193;
        public static int toast_deal_success = 2131821194;
        public static int toast_device_had_add = 2131821195;
        public static int toast_device_had_share = 2131821196;
        public static int toast_device_not_certified = 2131821197;
        public static int toast_device_offline = 2131821198;
        public static int toast_device_online = 2131821199;
        public static int toast_friend_wait_deal = 2131821200;
        public static int toast_has_msg = 2131821201;
        public static int toast_login_expire = 2131821202;
        public static int toast_network_error = 2131821203;
        public static int toast_no_permission = 2131821204;
        public static int toast_not_pay = 2131821205;
        public static int toast_not_your_friend = 2131821206;
        public static int toast_null_account_0 = 2131821207;
        public static int toast_null_email = 2131821208;
        public static int toast_null_msg = 2131821209;
        public static int toast_nvr_max = 2131821210;
        public static int toast_operation_fast = 2131821211;
        public static int toast_order_amount_abnormal = 2131821212;
        public static int toast_order_data_error = 2131821213;
        public static int toast_order_had_pay = 2131821214;
        public static int toast_order_over_time = 2131821215;
        public static int toast_param_null = 2131821216;
        public static int toast_password_right = 2131821217;
        public static int toast_pay_fail = 2131821218;
        public static int toast_qrcode_over_time = 2131821219;
        public static int toast_send_request_to_you = 2131821220;
        public static int toast_server_data_error = 2131821221;
        public static int toast_server_error = 2131821222;
        public static int toast_server_system_error = 2131821223;
        public static int toast_setting_failed_online = 2131821224;
        public static int toast_share_to_yourself = 2131821225;
        public static int user_code_over_time = 2131821226;
    }
}
