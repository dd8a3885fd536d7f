// Stand-in for the sdmxsource library's party implementation, which no registry here serves.
package org.sdmxsource.sdmx.sdmxbeans.model.header;

import java.util.List;

import org.sdmxsource.sdmx.api.model.beans.base.ContactBean;
import org.sdmxsource.sdmx.api.model.beans.base.TextTypeWrapper;
import org.sdmxsource.sdmx.api.model.header.PartyBean;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class PartyBeanImpl implements PartyBean {

  private List<TextTypeWrapper> name;
  private String id;
  private List<ContactBean> contacts;
  private String timeZone;
}
