package com.calneza.petnewshop;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
