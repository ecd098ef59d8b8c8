package com.evsanex.mir2;

public final class R {

    public static final class attr {
    }

    public static final class drawable {
        public static final int icon = 2130837504;
        public static final int tiaoguo = 2130837505;
    }

    public static final class string {
        public static final int app_name = 2130903040;
        public static final int quit_title = 2130903041;
        public static final int quit_ok = 2130903042;
        public static final int quit_no = 2130903043;
    }
}
