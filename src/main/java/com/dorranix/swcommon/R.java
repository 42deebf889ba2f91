package com.dorranix.swcommon;

public final class R {
    public static final class array {
        public static final int game_modes=0x7f040001;
        public static final int game_modes_desc=0x7f040002;
        public static final int game_modes_pro=0x7f040000;
        public static final int menulabels=0x7f040003;
        public static final int nag=0x7f040004;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class id {
        public static final int adtest=0x7f060000;
        public static final int goGame=0x7f060007;
        public static final int goMarket=0x7f060005;
        public static final int nagText=0x7f060004;
        public static final int nagText2=0x7f060006;
        public static final int nagText3=0x7f060008;
        public static final int widget31=0x7f060002;
        public static final int widget36=0x7f060003;
        public static final int xml_rendersurfaceview=0x7f060001;
    }
    public static final class layout {
        public static final int game=0x7f030000;
        public static final int intro=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int more=0x7f050005;
        public static final int newgame=0x7f050002;
        public static final int noconn=0x7f050009;
        public static final int nogames=0x7f05000a;
        public static final int scorelabels=0x7f050006;
        public static final int sharetitle=0x7f050004;
        public static final int start=0x7f050001;
        public static final int visittitle=0x7f050003;
        public static final int world=0x7f050007;
        public static final int you=0x7f050008;
    }
}
