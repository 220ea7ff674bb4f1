package com.belrevio.android;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.belrevio.android";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 24;
    public static final String VERSION_NAME = "4.0";
}
