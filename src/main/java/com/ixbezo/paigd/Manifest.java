/*
 * Holds the app's custom permission name as a string constant.
 */
package com.ixbezo.paigd;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.ixbezo.paigd.permission.JPUSH_MESSAGE";
    }
}
