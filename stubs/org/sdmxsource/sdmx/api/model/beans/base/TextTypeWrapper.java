// Stand-in for the sdmxsource library's localised text, which no registry here serves.
package org.sdmxsource.sdmx.api.model.beans.base;

/**
 * A text in one language.
 */
public interface TextTypeWrapper {

  String getValue();
}
