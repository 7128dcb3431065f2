package com.galrobex.match;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
