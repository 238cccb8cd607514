package com.dortemex.android.lib.push.getui;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int purple_200 = 2131100648;
        public static final int purple_500 = 2131100649;
        public static final int purple_700 = 2131100650;
        public static final int teal_200 = 2131100770;
        public static final int teal_700 = 2131100771;

        public static final int black = 2131099855;
        public static final int white = 2131101032;

        private color() {
        }
    }

    public static final class string {


        public static final int add_tag = 2131820925;
        public static final int add_tag_error_black_list = 2131820926;
        public static final int add_tag_error_count = 2131820927;
        public static final int add_tag_error_exceed = 2131820928;
        public static final int add_tag_error_frequency = 2131820929;
        public static final int add_tag_error_not_online = 2131820930;
        public static final int add_tag_error_null = 2131820931;
        public static final int add_tag_error_repeat = 2131820932;
        public static final int add_tag_error_tagIllegal = 2131820933;
        public static final int add_tag_error_unbind = 2131820934;
        public static final int add_tag_sn_null = 2131820935;
        public static final int add_tag_success = 2131820936;
        public static final int add_tag_unknown_exception = 2131820937;
        public static final int alias_instruction = 2131820961;
        public static final int app = 2131820971;
        public static final int app_name = 2131820972;
        public static final int app_title = 2131820973;
        public static final int begin = 2131821242;
        public static final int bind_alias = 2131821249;
        public static final int bind_alias_error_alias_invalid = 2131821250;
        public static final int bind_alias_error_cid_lost = 2131821251;
        public static final int bind_alias_error_connect_lost = 2131821252;
        public static final int bind_alias_error_frequency = 2131821253;
        public static final int bind_alias_error_param_error = 2131821254;
        public static final int bind_alias_error_request_filter = 2131821255;
        public static final int bind_alias_error_sn_invalid = 2131821256;
        public static final int bind_alias_hint = 2131821257;
        public static final int bind_alias_success = 2131821258;
        public static final int bind_alias_unknown_exception = 2131821259;
        public static final int bind_request_sended = 2131821260;
        public static final int cancel = 2131822377;
        public static final int check_silent_time_format = 2131822443;
        public static final int cid_empty = 2131822447;
        public static final int cid_state = 2131822448;
        public static final int clientid = 2131822451;
        public static final int confirm = 2131822491;
        public static final int confirm_bind = 2131822493;
        public static final int confirm_setting = 2131822499;
        public static final int confirm_unbind = 2131822503;
        public static final int copy = 2131822515;
        public static final int copy_successed = 2131822516;
        public static final int duration = 2131822552;
        public static final int go_set = 2131822717;
        public static final int input_alias = 2131823310;
        public static final int input_tag = 2131823312;
        public static final int log_cleared = 2131823615;
        public static final int network_invalid = 2131823749;
        public static final int no_clientid = 2131823755;
        public static final int notification_setting_hint = 2131823762;
        public static final int notification_setting_title = 2131823763;
        public static final int offline = 2131823792;
        public static final int online = 2131823796;
        public static final int online_state = 2131823801;
        public static final int packageName = 2131823903;
        public static final int pmsg = 2131824013;
        public static final int psmsg = 2131824039;
        public static final int push_notification_msg_content = 2131824044;
        public static final int push_notification_msg_title = 2131824045;
        public static final int push_notification_title = 2131824046;
        public static final int push_transmission_data = 2131824047;
        public static final int sdk_server = 2131824236;
        public static final int sdk_ver = 2131824237;
        public static final int send_successed = 2131824253;
        public static final int set_silent_time_instruction = 2131824349;
        public static final int set_tag = 2131824350;
        public static final int silent_begin_hint = 2131824376;
        public static final int silent_duration_hint = 2131824377;
        public static final int silent_time_config = 2131824378;
        public static final int start = 2131824397;
        public static final int stop = 2131824401;
        public static final int tab_one = 2131824459;
        public static final int tab_three = 2131824460;
        public static final int tab_two = 2131824461;
        public static final int tag_des = 2131824462;
        public static final int tag_empty = 2131824463;
        public static final int tag_format_hint = 2131824464;
        public static final int tag_too_long = 2131824465;
        public static final int transmit = 2131824516;
        public static final int unbind_alias = 2131825037;
        public static final int unbind_alias_error_alias_invalid = 2131825038;
        public static final int unbind_alias_error_cid_lost = 2131825039;
        public static final int unbind_alias_error_connect_lost = 2131825040;
        public static final int unbind_alias_error_frequency = 2131825041;
        public static final int unbind_alias_error_param_error = 2131825042;
        public static final int unbind_alias_error_request_filter = 2131825043;
        public static final int unbind_alias_error_sn_invalid = 2131825044;
        public static final int unbind_alias_hint = 2131825045;
        public static final int unbind_alias_success = 2131825046;
        public static final int unbind_alias_unknown_exception = 2131825047;
        public static final int unbind_request_sended = 2131825048;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_Android = 2131886767;

        private style() {
        }
    }
}
