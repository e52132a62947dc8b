package com.telderia;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
