/*
 * Holds the custom permission name string this app declares for its push messages.
 */
package com.evvivo.a36zhen;

public final class Manifest {

  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.evvivo.a36zhen.permission.JPUSH_MESSAGE";
  }

}
