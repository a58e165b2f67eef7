package com.ixlero.kiyu.allincombat;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
