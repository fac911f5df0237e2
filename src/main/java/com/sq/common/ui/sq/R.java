package com.sq.common.ui.sq;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int sysq_dialog_login_btn_bg = 0x7f050014;
        public static final int sysq_ic_check_selected = 0x7f050017;
    }

    public static final class color {
        private color() {
        }

        public static final int sysq_dialog_login_text_accent = 0x7f03000b;
    }
}
