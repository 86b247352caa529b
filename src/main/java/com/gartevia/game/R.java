package com.gartevia.game;

public final class R {

    private R() {}

    public static final class mipmap {
        public static int ic_launcher = 0x7f090000;

        private mipmap() {}
    }

    public static final class string {

        public static int app_name = 0x7f0b0001;
        public static int default_web_client_id = 0x7f0b001c;
        public static int firebase_database_url = 0x7f0b0020;
        public static int gcm_defaultSenderId = 0x7f0b0021;
        public static int google_api_key = 0x7f0b0022;
        public static int google_app_id = 0x7f0b0023;
        public static int google_crash_reporting_api_key = 0x7f0b0024;
        public static int google_storage_bucket = 0x7f0b0025;
        public static int project_id = 0x7f0b0034;

        private string() {}
    }
}
