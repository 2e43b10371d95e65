package com.fensaria.musesdk;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class drawable {
        public static final int muse_button_move=0x7f020094;
        public static final int muse_button_normal=0x7f020095;
        public static final int muse_button_selected=0x7f020096;
        public static final int muse_close_normal=0x7f020097;
        public static final int muse_close_selected=0x7f020098;
        public static final int muse_igs_logo=0x7f020099;
        public static final int muse_loading=0x7f02009a;
        public static final int muse_please_wait=0x7f02009b;
    }
}
