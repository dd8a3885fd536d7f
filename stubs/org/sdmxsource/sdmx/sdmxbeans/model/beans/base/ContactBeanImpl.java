// Stand-in for the sdmxsource library's contact implementation, which no registry here serves.
package org.sdmxsource.sdmx.sdmxbeans.model.beans.base;

import java.util.List;

import org.sdmxsource.sdmx.api.model.beans.base.ContactBean;
import org.sdmxsource.sdmx.api.model.beans.base.TextTypeWrapper;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ContactBeanImpl implements ContactBean {

  private List<TextTypeWrapper> name;
  private List<TextTypeWrapper> role;
  private List<TextTypeWrapper> departments;
  private List<String> email;
  private List<String> fax;
  private List<String> telephone;
  private List<String> uri;
  private List<String> x400;
}
