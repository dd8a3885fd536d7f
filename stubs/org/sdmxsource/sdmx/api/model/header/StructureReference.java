// Stand-in for the sdmxsource library's structure references, which no registry here serves.
package org.sdmxsource.sdmx.api.model.header;

import lombok.Value;

/**
 * Points at a maintained structure by its agency and its own id.
 */
@Value
public class StructureReference {
  String agencyId;
  String maintainableId;
}
