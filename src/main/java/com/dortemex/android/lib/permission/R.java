package com.dortemex.android.lib.permission;

public final class R {
    private R() {
    }

    public static final class Id {

        public static final int messageText;

        public static final int negativeLayout;

        public static final int positiveLayout;

        public static final int negativeBtn;

        public static final int positiveBtn;

        public static final int permissionIcon;
        public static final int permissionText;
        public static final int permissionsLayout;
        public static final int tv_lplst_text;
        public static final int tv_lplst_title;
        public static final int tvMsg;
        public static final int tvTitle;
        public static final int gap;
        public static final int lineV;
        public static final int btNeg;

        public static final int btPos;

        static {
            messageText = 2131301069;
            negativeLayout = 2131301148;
            positiveLayout = 2131301388;
            negativeBtn = 2131301147;
            positiveBtn = 2131301387;
            permissionIcon = 2131301322;
            permissionText = 2131301323;
            permissionsLayout = 2131301324;
            tv_lplst_text = 2131304592;
            tv_lplst_title = 2131304593;
            tvMsg = 2131303242;
            tvTitle = 2131303335;
            gap = 2131298780;
            lineV = 2131299911;
            btNeg = 2131297116;
            btPos = 2131297118;
        }

        private Id() {
        }
    }

    public static final class color {
        public static final int lib_permission_th_color_gray_33 = 2131100350;

        public static final int lib_permission_th_color_normal_gray = 2131100351;

        public static final int lib_permission_th_color_white = 2131100352;

        public static final int lib_permission_th_lanhu_head_colors = 2131100353;
        public static final int permissionx_default_dialog_bg;
        public static final int permissionx_split_line;
        public static final int permissionx_text_color;
        public static final int permissionx_tint_color;

        static {
            permissionx_default_dialog_bg = 2131100549;
            permissionx_split_line = 2131100550;
            permissionx_text_color = 2131100551;
            permissionx_tint_color = 2131100552;
        }

        private color() {
        }
    }

    public static final class drawable {
        public static final int lib_permission_snackbar_bg = 2131233758;

        public static final int permissionx_default_dialog_bg;

        static {
            permissionx_default_dialog_bg = 2131233897;
        }

        private drawable() {
        }
    }

    public static final class layout {

        public static final int lib_permission_dialog;
        public static final int lib_permission_layout_snackbar_tip;
        public static final int permissionx_default_dialog_layout;
        public static final int permissionx_permission_item;

        static {
            lib_permission_dialog = 2131494866;
            lib_permission_layout_snackbar_tip = 2131494867;
            permissionx_default_dialog_layout = 2131494960;
            permissionx_permission_item = 2131494961;
        }

        private layout() {
        }
    }

    public static final class string {

        public static final int lib_permission_request_permission_tip_title = 2131823360;

        public static final int lib_permission_access_request;
        public static final int lib_permission_calendar_hint;
        public static final int lib_permission_call_phone_hint;
        public static final int lib_permission_hint;
        public static final int lib_permission_location_hint;
        public static final int lib_permission_save_file_hint;
        public static final int lib_permission_storage_location_hint;
        public static final int lib_permission_take_photo_hint;
        public static final int lib_permission_take_photo_save_hint;
        public static final int lib_permission_video_record;

        static {
            lib_permission_access_request = 2131823355;
            lib_permission_calendar_hint = 2131823356;
            lib_permission_call_phone_hint = 2131823357;
            lib_permission_hint = 2131823358;
            lib_permission_location_hint = 2131823359;
            lib_permission_save_file_hint = 2131823361;
            lib_permission_storage_location_hint = 2131823362;
            lib_permission_take_photo_hint = 2131823363;
            lib_permission_take_photo_save_hint = 2131823364;
            lib_permission_video_record = 2131823365;
        }

        private string() {
        }
    }

    public static final class style {
        public static final int PermissionXDefaultDialog;

        static {
            PermissionXDefaultDialog = 2131886537;
        }

        private style() {
        }
    }
}
