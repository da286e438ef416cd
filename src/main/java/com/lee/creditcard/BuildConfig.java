package com.lee.creditcard;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
