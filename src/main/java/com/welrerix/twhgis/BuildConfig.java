package com.welrerix.twhgis;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
