package com.velbenix.appupdate;

public final class R {

    public static final class color {
        public static final int bt_color = 2131099762;
        public static final int dialog_bg_shite = 2131100155;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165269;
        public static final int activity_vertical_margin = 2131165270;
        public static final int activity_vertical_margin_buttom = 2131165271;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int bg_btn_cancle_shap = 2131230897;
        public static final int bg_btn_ok_shap = 2131230898;
        public static final int dialog_bg = 2131231189;
        public static final int dialog_bg_base = 2131231191;
        public static final int dialog_btn_ok_select = 2131231193;
        public static final int dialog_btn_select = 2131231194;
        public static final int dialog_sim_btn_select = 2131231202;
        public static final int fake_user_head_icon = 2131231408;
        public static final int progressbarclor = 2131232109;
        public static final int progresssape = 2131232110;
        public static final int utils_toast_bg = 2131232709;

        private drawable() {
        }
    }

    public static final class id {
        public static final int IconIV = 2131296265;
        public static final int action_settings = 2131296296;
        public static final int btn_cancel = 2131296422;
        public static final int btn_ok = 2131296436;
        public static final int custom_progress_icon = 2131296629;
        public static final int custom_progressbar = 2131296630;
        public static final int download_dialog_bar = 2131296928;
        public static final int download_dialog_bt = 2131296929;
        public static final int download_dialog_persent = 2131296930;
        public static final int hello = 2131297177;
        public static final int intall_cancle = 2131297356;
        public static final int intall_confirm = 2131297357;
        public static final int intall_des = 2131297358;
        public static final int lin_content = 2131297540;
        public static final int loadingImageView = 2131297719;
        public static final int notifycation_parent_layout = 2131297859;
        public static final int progressBar = 2131298001;
        public static final int progressTv = 2131298003;
        public static final int text_content = 2131298547;
        public static final int text_title = 2131298657;
        public static final int tv_custom_progress_status = 2131299319;
        public static final int tv_custom_progress_title = 2131299320;
        public static final int update_cancle = 2131299522;
        public static final int update_confirm = 2131299523;
        public static final int update_des = 2131299524;
        public static final int update_name = 2131299525;
        public static final int utvBottomIconView = 2131299546;
        public static final int utvLeftIconView = 2131299547;
        public static final int utvRightIconView = 2131299548;
        public static final int utvTopIconView = 2131299549;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_install_dialog = 2131492959;
        public static final int activity_update_dialog = 2131493025;
        public static final int dialog_two_btn = 2131493172;
        public static final int down_notification = 2131493236;
        public static final int normal_dialog_layout = 2131493481;
        public static final int notifycation_layout = 2131493498;
        public static final int update_activity_main = 2131493764;
        public static final int update_dialog_layout = 2131493765;
        public static final int utils_toast_view = 2131493772;

        private layout() {
        }
    }

    public static final class menu {
        public static final int menu_main = 2131558401;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int icon = 2131623946;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int action_settings = 2131755084;
        public static final int app_name = 2131755160;
        public static final int hello_world = 2131755659;

        private string() {
        }
    }

    public static final class style {
        public static final int ActivityTranslucent = 2131820544;
        public static final int AppTheme = 2131820554;
        public static final int MyDialogStyle = 2131820784;
        public static final int NotificationContent = 2131820787;
        public static final int NotificationTitle = 2131820788;

        private style() {
        }
    }

    public static final class xml {
        public static final int util_code_provider_paths = 2131951624;

        private xml() {
        }
    }
}
