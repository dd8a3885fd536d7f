// Stand-in for the sdmxsource library's localised text implementation, which no registry here serves.
package org.sdmxsource.sdmx.sdmxbeans.model.beans.base;

import org.sdmxsource.sdmx.api.model.beans.base.TextTypeWrapper;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class TextTypeWrapperImpl implements TextTypeWrapper {

  private String locale;
  private String value;
  private Object parent;
}
