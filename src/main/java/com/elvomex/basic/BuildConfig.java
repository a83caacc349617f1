package com.elvomex.basic;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
