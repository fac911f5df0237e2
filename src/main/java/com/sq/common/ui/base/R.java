package com.sq.common.ui.base;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int authsdk_app_name = 0x7f090003;
        public static final int net_error_tips = 0x7f09002e;
        public static final int net_error_title = 0x7f09002f;
        public static final int sysq_doubt_37guide_content = 0x7f09004e;
        public static final int sysq_doubt_37guide_copy_content = 0x7f09004f;
        public static final int sysq_doubt_guide_content = 0x7f090050;
        public static final int sysq_doubt_guide_copy_content = 0x7f090051;
        public static final int sysq_loading_txt = 0x7f090052;
        public static final int sysq_switch_msg = 0x7f090053;
    }

    public static final class style {
        private style() {

        }

        public static final int FullScreenDialogStyle = 0x7f0a0000;
        public static final int authsdk_activity_dialog = 0x7f0a0003;
        public static final int authsdk_app_theme = 0x7f0a0004;
        public static final int authsdk_dialog = 0x7f0a0005;
        public static final int authsdk_loading_dialog = 0x7f0a0006;
        public static final int protocol_activity_dialog = 0x7f0a0007;
    }

    public static final class layout {
        private layout() {
        }

        public static final int sy37_base_web_dialog = 0x7f070013;
        public static final int sy37_base_web_normal_dialog = 0x7f070014;
        public static final int sy37_web_tool_bar = 0x7f070019;
        public static final int authsdk_dialog_layout = 0x7f070005;
        public static final int authsdk_loading_dialog_layout = 0x7f070006;
        public static final int sy37_net_error_view_port = 0x7f070017;
        public static final int sy37_s_toast_layout = 0x7f070018;
        public static final int sy37_web_view_dialog = 0x7f07001a;
        public static final int sysq_account_login_dialog_attach = 0x7f07001b;
        public static final int sysq_doubt_guide_dialog = 0x7f07001d;
        public static final int widget_pns_action_bar = 0x7f07001f;
        public static final int widget_pns_optional_viewgroup = 0x7f070020;
        public static final int widget_pns_protocol = 0x7f070021;
    }

    public static final class id {
        private id() {
        }

        public static final int authsdk_back_btn = 0x7f060005;
        public static final int authsdk_checkbox_view = 0x7f060006;
        public static final int authsdk_iv_loading = 0x7f060007;
        public static final int authsdk_login_view = 0x7f060008;
        public static final int authsdk_logorl_view = 0x7f060009;
        public static final int authsdk_nologobg_view = 0x7f06000a;
        public static final int authsdk_number_view = 0x7f06000b;
        public static final int authsdk_progressBar = 0x7f06000c;
        public static final int authsdk_protocol_view = 0x7f06000d;
        public static final int authsdk_switch_view = 0x7f06000e;
        public static final int authsdk_title_rl = 0x7f06000f;
        public static final int authsdk_title_tv = 0x7f060010;
        public static final int authsdk_title_view = 0x7f060011;
        public static final int authsdk_webview = 0x7f060012;
        public static final int fl_web_view_dialog_content = 0x7f06003a;
        public static final int iv_back_bar = 0x7f060044;
        public static final int iv_close_bar = 0x7f060045;
        public static final int iv_customer = 0x7f060046;
        public static final int iv_error_view = 0x7f060047;
        public static final int iv_forward_bar = 0x7f060048;
        public static final int iv_refresh_bar = 0x7f06004a;
        public static final int iv_web_view_dialog_loading_icon = 0x7f06004b;
        public static final int net_error_view = 0x7f060050;
        public static final int nev_web_view_dialog_loading_error = 0x7f060051;
        public static final int pns_nav_return = 0x7f06007e;
        public static final int pns_nav_title = 0x7f06007f;
        public static final int pns_optional_layer_container = 0x7f060080;
        public static final int pns_protocol_checkbox = 0x7f060081;
        public static final int pns_protocol_textview = 0x7f060082;
        public static final int rl_web_view_dialog_loading_layout = 0x7f060085;
        public static final int sy37_m_net_error_text = 0x7f06008b;
        public static final int sy37_m_net_error_title = 0x7f06008c;
        public static final int sy37_m_net_progress = 0x7f06008d;
        public static final int sy37_web_toolbar = 0x7f06008e;
        public static final int tv_cancel = 0x7f06009a;
        public static final int tv_content = 0x7f06009b;
        public static final int tv_copy = 0x7f06009c;
        public static final int tv_msg = 0x7f06009d;
        public static final int tv_sversion = 0x7f06009e;
        public static final int v_web_view_dialog_notch = 0x7f0600a3;
        public static final int wb_web_view_dialog_webview = 0x7f0600a5;
        public static final int webView = 0x7f0600a6;
        public static final int web_back_bar = 0x7f0600a7;
        public static final int web_close_bar = 0x7f0600a8;
        public static final int web_forward_bar = 0x7f0600a9;
        public static final int web_refresh_bar = 0x7f0600aa;
        public static final int web_tool_bar = 0x7f0600ab;
        public static final int wvtb_web_view_dialog_tool_bar = 0x7f0600ac;
    }

    public static final class anim {
        private anim() {
        }

        public static final int authsdk_anim_loading = 0x7f010000;
        public static final int in_activity = 0x7f010001;
        public static final int out_activity = 0x7f010002;
    }

    public static final class color {
        private color() {
        }

        public static final int pns_action_bar_background = 0x7f030009;
        public static final int sysq_dialog_login_border = 0x7f03000a;
        public static final int sysq_dialog_login_text_gray = 0x7f03000c;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int authsdk_bg_loading_dialog = 0x7f050001;
        public static final int authsdk_checkbox_checked_bg = 0x7f050002;
        public static final int authsdk_checkbox_uncheck_bg = 0x7f050003;
        public static final int authsdk_dialog_login_btn_bg = 0x7f050004;
        public static final int authsdk_dialog_shape_corner = 0x7f050005;
        public static final int authsdk_load_dot_white = 0x7f050006;
        public static final int authsdk_return_bg = 0x7f050007;
        public static final int authsdk_waiting_icon = 0x7f050008;
        public static final int sy37_shape_white_radius_4 = 0x7f05000b;
        public static final int sy37_web_back_disable = 0x7f05000d;
        public static final int sy37_web_back_enable = 0x7f05000e;
        public static final int sy37_web_exit = 0x7f05000f;
        public static final int sy37_web_forward_disable = 0x7f050010;
        public static final int sy37_web_forward_enable = 0x7f050011;
        public static final int sy37_web_refresh = 0x7f050012;
        public static final int sysq_dialog_login_bg = 0x7f050013;
        public static final int sysq_dialog_login_privacy_check_box = 0x7f050015;
        public static final int sysq_ic_check_normal = 0x7f050016;
        public static final int sysq_ic_close = 0x7f050018;
        public static final int sysq_ic_logo = 0x7f05001a;
        public static final int sysq_icon_customer = 0x7f05001c;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int pns_action_bar_height = 0x7f040012;
    }
}
