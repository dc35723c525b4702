package com.fenlemex.knmeazyshopping;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
