/*
 * Exposes one permission name string as a constant nested under a permission class.
 */
package com.lanvonia.DataPointDemo;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.lanvonia.DataPointDemo.permission.C2D_MESSAGE";
  }
}
