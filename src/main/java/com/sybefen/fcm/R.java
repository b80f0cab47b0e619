package com.sybefen.fcm;

public final class R {
    public static final class drawable {
        public static final int ic_fcm_assistant = 2130837625;
        public static final int ic_fcm_bubble = 2130837626;
        public static final int ic_fcm_download = 2130837627;
        public static final int ic_fcm_hot = 2130837628;
        public static final int ic_fcm_loyalty = 2130837629;
        public static final int ic_fcm_videogame = 2130837630;
        public static final int ic_videogame = 2130837640;
    }

    public static final class integer {
        public static final int SYBEFEN_FCM_VERSION_CODE = 2131492865;
        public static final int google_play_services_version = 2131492871;
    }

    public static final class mipmap {
        public static final int ic_facebook = 2130903040;
        public static final int ic_instagram = 2130903041;
        public static final int ic_line = 2130903042;
        public static final int ic_twitter = 2130903043;
        public static final int ic_whatsapp = 2130903044;
    }

    public static final class string {
        public static final int app_name = 2131230847;
        public static final int common_google_play_services_unknown_issue = 2131230747;
    }

    public static final class color {
        public static final int colorAccent = 2131558426;
        public static final int colorPrimary = 2131558427;
        public static final int colorPrimaryDark = 2131558428;
    }
}
