package com.dordelin.webpagelite;

public final class R {
    public static final class xml {
        public static final int global_tracker=0x7f0a0000;
    }
    public static final class styleable {
        public static final int[] AdsAttrs=
                { 0x7f010000, 0x7f010001, 0x7f010002 };
        public static final int AdsAttrs_adSize=0;
        public static final int AdsAttrs_adSizes=1;
        public static final int AdsAttrs_adUnitId=2;
    }
    public static final class style {
        public static final int Theme_IAPTheme=0x7f080000;
    }
    public static final class string {
        public static final int app_name=0x7f070000;
        public static final int common_google_play_services_unknown_issue=0x7f070001;
        public static final int hello=0x7f070002;
        public static final int s1=0x7f070003;
        public static final int s2=0x7f070004;
        public static final int s3=0x7f070005;
        public static final int s4=0x7f070006;
        public static final int s5=0x7f070007;
        public static final int s6=0x7f070008;
        public static final int s7=0x7f070009;
    }
    public static final class menu {
        public static final int activity_big_scrren_activity_code_highlighter=0x7f060000;
        public static final int mbig=0x7f060001;
        public static final int mmain=0x7f060002;
    }
    public static final class layout {
        public static final int activity_big_scrren_activity_code_highlighter=0x7f050000;
        public static final int lv=0x7f050001;
        public static final int main=0x7f050002;
        public static final int viewcode2=0x7f050003;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f040000;
    }
    public static final class id {
        public static final int adlayout=0x7f030000;
        public static final int btnCopyFromClipboard=0x7f030001;
        public static final int btnemptyUrl=0x7f030002;
        public static final int btnviewContent=0x7f030003;
        public static final int btnviewContentFancy=0x7f030004;
        public static final int btnviewViewHeaders=0x7f030005;
        public static final int buttonview=0x7f030006;
        public static final int clear_menu=0x7f030007;
        public static final int edurl=0x7f030008;
        public static final int itemEmailMethis=0x7f030009;
        public static final int itemRemoveScript=0x7f03000a;
        public static final int itemRemoveStyle=0x7f03000b;
        public static final int item_userAgent=0x7f03000c;
        public static final int itemadfree=0x7f03000d;
        public static final int itemfeedback=0x7f03000e;
        public static final int itemusemyown=0x7f03000f;
        public static final int menucopytoclipboard=0x7f030010;
        public static final int menutipme=0x7f030011;
        public static final int next_menu=0x7f030012;
        public static final int options_menu=0x7f030013;
        public static final int search_menu=0x7f030014;
        public static final int tvBIG=0x7f030015;
        public static final int tvSummary=0x7f030016;
    }
    public static final class drawable {
        public static final int big=0x7f020000;
        public static final int feedback=0x7f020001;
        public static final int icon=0x7f020002;
        public static final int myagent=0x7f020003;
        public static final int pro=0x7f020004;
        public static final int review=0x7f020005;
        public static final int script=0x7f020006;
        public static final int settings=0x7f020007;
        public static final int share=0x7f020008;
        public static final int style=0x7f020009;
    }
    public static final class attr {
        public static final int adSize=0x7f010000;
        public static final int adSizes=0x7f010001;
        public static final int adUnitId=0x7f010002;
    }
}
