/*
 * Declares the app's custom permission names as string constants for code that needs to reference
 * them.
 */
package com.solvitro.app;

public final class Manifest {

  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.solvitro.app.permission.JPUSH_MESSAGE";
    public static final String C2D_MESSAGE = "com.solvitro.app.permission.C2D_MESSAGE";
  }
}
