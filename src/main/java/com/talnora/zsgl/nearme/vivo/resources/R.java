package com.talnora.zsgl.nearme.vivo.resources;

public final class R {

    public static final class xml {
        public static final int apk_file_paths = 2130903040;
    }
}
