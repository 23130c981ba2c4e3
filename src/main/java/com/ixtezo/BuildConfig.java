package com.ixtezo;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
