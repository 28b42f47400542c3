package com.BribeNo.battery;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
