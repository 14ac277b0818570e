package com.galbenia.easystore;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
