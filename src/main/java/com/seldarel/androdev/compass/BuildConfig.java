package com.seldarel.androdev.compass;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
