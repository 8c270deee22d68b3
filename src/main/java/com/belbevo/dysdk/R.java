package com.belbevo.dysdk;

public final class R {

    public static final class anim {
        public static final int dysdk_floating_menu_in = 2130771978;
        public static final int dysdk_floating_menu_out = 2130771979;
    }

    public static final class color {
        public static final int dysdk_black_color = 2130968654;
        public static final int dysdk_black_trans = 2130968655;
        public static final int dysdk_blue = 2130968656;
        public static final int dysdk_btn_text_color = 2130968657;
        public static final int dysdk_gray = 2130968658;
        public static final int dysdk_green = 2130968659;
        public static final int dysdk_orange = 2130968660;
        public static final int dysdk_red = 2130968661;
        public static final int dysdk_tab_click_color = 2130968662;
        public static final int dysdk_tab_nomal_color = 2130968663;
        public static final int dysdk_verify_disable = 2130968664;
        public static final int dysdk_verify_enable = 2130968665;
        public static final int dysdk_white = 2130968666;
        public static final int dysdk_yellow = 2130968667;
    }

    public static final class drawable {
        public static final int dysdk_btn_01 = 2131099780;
        public static final int dysdk_btn_02 = 2131099781;
        public static final int dysdk_btn_03 = 2131099782;
        public static final int dysdk_btn_back = 2131099783;
        public static final int dysdk_btn_code_01 = 2131099784;
        public static final int dysdk_btn_code_02 = 2131099785;
        public static final int dysdk_btn_text_selector = 2131099786;
        public static final int dysdk_cb_pass_selector = 2131099787;
        public static final int dysdk_clear = 2131099788;
        public static final int dysdk_dialog_shape = 2131099789;
        public static final int dysdk_icon_account = 2131099790;
        public static final int dysdk_icon_alipay = 2131099791;
        public static final int dysdk_icon_code = 2131099792;
        public static final int dysdk_icon_masked = 2131099793;
        public static final int dysdk_icon_password = 2131099794;
        public static final int dysdk_icon_tel = 2131099795;
        public static final int dysdk_icon_unmasked = 2131099796;
        public static final int dysdk_icon_wechat = 2131099797;
        public static final int dysdk_img_bottom = 2131099798;
        public static final int dysdk_img_bottom_02 = 2131099799;
        public static final int dysdk_img_input = 2131099800;
        public static final int dysdk_img_input_02 = 2131099801;
        public static final int dysdk_input_shape = 2131099802;
        public static final int dysdk_invalid_phone_number_shape = 2131099803;
        public static final int dysdk_login_icon_dayu = 2131099804;
        public static final int dysdk_login_icon_facebook = 2131099805;
        public static final int dysdk_login_icon_google = 2131099806;
        public static final int dysdk_more_btn_fg = 2131099807;
        public static final int dysdk_progress_icon = 2131099808;
        public static final int dysdk_progressbar_shape = 2131099809;
        public static final int dysdk_tab_menu_style = 2131099810;
        public static final int dysdk_title_bg = 2131099811;
    }

    public static final class id {
        public static final int account_input = 2131165190;
        public static final int account_input_bar = 2131165191;
        public static final int account_prompt = 2131165192;
        public static final int btn_account_login = 2131165225;
        public static final int btn_auth_cancel = 2131165226;
        public static final int btn_auth_commit = 2131165227;
        public static final int btn_back = 2131165228;
        public static final int btn_by_alipay = 2131165229;
        public static final int btn_by_weixin = 2131165230;
        public static final int btn_get_verify_code_again = 2131165231;
        public static final int btn_get_verify_code_bg = 2131165232;
        public static final int btn_guest_login = 2131165233;
        public static final int btn_login_dayu = 2131165234;
        public static final int btn_login_facebook = 2131165235;
        public static final int btn_login_google = 2131165236;
        public static final int btn_reigster_immediately = 2131165237;
        public static final int button_bar = 2131165240;
        public static final int cb_display_passwd = 2131165243;
        public static final int change_accout = 2131165245;
        public static final int clear_account = 2131165248;
        public static final int clear_email = 2131165249;
        public static final int clear_password = 2131165250;
        public static final int content_bar = 2131165264;
        public static final int devider_line1 = 2131165270;
        public static final int devider_line2 = 2131165271;
        public static final int devider_line3 = 2131165272;
        public static final int email_input = 2131165276;
        public static final int email_input_bar = 2131165277;
        public static final int email_prompt = 2131165278;
        public static final int et_id_auth_id_input = 2131165281;
        public static final int et_id_auth_name_input = 2131165282;
        public static final int history_accounts = 2131165289;
        public static final int id_auth_id_bar = 2131165295;
        public static final int id_auth_name_bar = 2131165296;
        public static final int invalid_id_auth_id = 2131165301;
        public static final int invalid_id_auth_name = 2131165302;
        public static final int invalid_passwd = 2131165303;
        public static final int invalid_password = 2131165304;
        public static final int invalid_username = 2131165305;
        public static final int invalid_verify_code = 2131165306;
        public static final int ll_account_login = 2131165316;
        public static final int logout_accout = 2131165320;
        public static final int more_account = 2131165325;
        public static final int passwd_input_bar = 2131165337;
        public static final int password_input = 2131165338;
        public static final int password_input_bar = 2131165339;
        public static final int password_prompt = 2131165340;
        public static final int progressbar = 2131165344;
        public static final int rl_verify_code = 2131165351;
        public static final int title_bar = 2131165390;
        public static final int title_left = 2131165391;
        public static final int tv_channel_name = 2131165395;
        public static final int tv_for_qq = 2131165396;
        public static final int tv_for_wx = 2131165397;
        public static final int tv_forgot_passwd = 2131165398;
        public static final int tv_id_auth_id = 2131165399;
        public static final int tv_id_auth_name = 2131165400;
        public static final int tv_others_register = 2131165401;
        public static final int tv_reg_title = 2131165402;
        public static final int user_account = 2131165407;
        public static final int verify_code_input = 2131165408;
        public static final int verify_code_input_bar = 2131165409;
        public static final int verify_code_prompt = 2131165410;
    }

    public static final class layout {
        public static final int dysdk_auto_login = 2131296288;
        public static final int dysdk_demo = 2131296289;
        public static final int dysdk_login_input_dialog = 2131296290;
        public static final int dysdk_login_input_dialog2 = 2131296291;
        public static final int dysdk_pay_main = 2131296292;
        public static final int dysdk_select_login = 2131296293;
        public static final int dysdk_select_pay = 2131296294;
        public static final int dysdk_user_id_auth = 2131296295;
        public static final int dysdk_user_reg_dialog = 2131296296;
        public static final int dysdk_user_reg_dialog2 = 2131296297;
    }

    public static final class string {
        public static final int dysdk_acceptable_passwd_hint = 2131427400;
        public static final int dysdk_account = 2131427401;
        public static final int dysdk_account_hint = 2131427402;
        public static final int dysdk_account_login = 2131427403;
        public static final int dysdk_account_login_title = 2131427404;
        public static final int dysdk_bind_immediately = 2131427405;
        public static final int dysdk_bind_ok = 2131427406;
        public static final int dysdk_bind_text = 2131427407;
        public static final int dysdk_bind_user_title = 2131427408;
        public static final int dysdk_display_passwd = 2131427409;
        public static final int dysdk_find_password_prompt = 2131427410;
        public static final int dysdk_forget_password = 2131427411;
        public static final int dysdk_get_verify = 2131427412;
        public static final int dysdk_get_verify_again = 2131427413;
        public static final int dysdk_guest_login = 2131427414;
        public static final int dysdk_guest_login_ok = 2131427415;
        public static final int dysdk_id_auth_cancel = 2131427416;
        public static final int dysdk_id_auth_commit = 2131427417;
        public static final int dysdk_id_auth_content = 2131427418;
        public static final int dysdk_id_auth_id = 2131427419;
        public static final int dysdk_id_auth_less18 = 2131427420;
        public static final int dysdk_id_auth_name = 2131427421;
        public static final int dysdk_id_auth_title = 2131427422;
        public static final int dysdk_invalid_id_auth_id = 2131427423;
        public static final int dysdk_invalid_id_auth_name = 2131427424;
        public static final int dysdk_invalid_passwd = 2131427425;
        public static final int dysdk_invalid_username = 2131427426;
        public static final int dysdk_invalid_verify = 2131427427;
        public static final int dysdk_login_method_dayu = 2131427428;
        public static final int dysdk_login_method_facebook = 2131427429;
        public static final int dysdk_login_method_google = 2131427430;
        public static final int dysdk_login_method_quick = 2131427431;
        public static final int dysdk_login_ok = 2131427432;
        public static final int dysdk_logout_text = 2131427433;
        public static final int dysdk_network_error = 2131427434;
        public static final int dysdk_passwd = 2131427435;
        public static final int dysdk_passwd_hint = 2131427436;
        public static final int dysdk_pay_method_alipay = 2131427437;
        public static final int dysdk_pay_method_weixin = 2131427438;
        public static final int dysdk_reg_hint = 2131427439;
        public static final int dysdk_reg_title = 2131427440;
        public static final int dysdk_register_account = 2131427441;
        public static final int dysdk_register_ok = 2131427442;
        public static final int dysdk_reigster_immediately = 2131427443;
        public static final int dysdk_reset_immediately = 2131427444;
        public static final int dysdk_reset_ok = 2131427445;
        public static final int dysdk_reset_passwd_title = 2131427446;
        public static final int dysdk_select_login_method = 2131427447;
        public static final int dysdk_select_pay_method = 2131427448;
        public static final int dysdk_send_verify_code_fail = 2131427449;
        public static final int dysdk_send_verify_code_succ = 2131427450;
        public static final int dysdk_switch_text = 2131427451;
        public static final int dysdk_unreal_username = 2131427452;
        public static final int dysdk_verify_code = 2131427453;
        public static final int dysdk_welcome = 2131427454;
    }

    public static final class style {
        public static final int dysdk_dialog_style = 2131493246;
        public static final int dysdk_progressbar_style = 2131493247;
    }
}
