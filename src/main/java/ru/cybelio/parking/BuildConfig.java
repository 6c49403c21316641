package ru.cybelio.parking;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ru.vladimirparking";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "vladimirparking";
  public static final int VERSION_CODE = 44;
  public static final String VERSION_NAME = "2.11.0";
  public static final int BUILD_TARGET = 7;
}
