package com.fentalix.seven;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
