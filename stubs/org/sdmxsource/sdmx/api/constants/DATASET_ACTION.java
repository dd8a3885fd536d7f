// Stand-in for the sdmxsource library's dataset actions, which no registry here serves.
package org.sdmxsource.sdmx.api.constants;

/**
 * What a message does to a dataset; getAction gives the text SDMX uses for it.
 */
public enum DATASET_ACTION {
  APPEND("Append"),
  REPLACE("Replace"),
  DELETE("Delete"),
  INFORMATION("Information");

  private final String action;

  DATASET_ACTION(final String action) {
    this.action = action;
  }

  public String getAction() {
    return action;
  }
}
