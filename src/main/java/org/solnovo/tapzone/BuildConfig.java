package org.solnovo.tapzone;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
