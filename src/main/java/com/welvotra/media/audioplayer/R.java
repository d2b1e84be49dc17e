package com.welvotra.media.audioplayer;

public final class R {
    private R() {}

    public static final class drawable{
        private drawable(){}

        public final static int ic_launcher = 0x7f070137;
    }

    public static final class string {
        private string() {}

        static public final int app_name = 0x7f0e0021;
    }
}
