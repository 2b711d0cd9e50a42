/*
 * Holds a single version string, readable only through its getter.
 */
package com.fentabex.redo.network.operations;

public class GenericResponse {
  private String version;

  public String getVersion() {
    return version;
  }
}
