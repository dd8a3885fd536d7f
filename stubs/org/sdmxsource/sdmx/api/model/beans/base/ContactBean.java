// Stand-in for the sdmxsource library's contact, which no registry here serves.
package org.sdmxsource.sdmx.api.model.beans.base;

import java.util.List;

/**
 * A contact of a party: texts for name, role and department, plain strings for the addresses.
 */
public interface ContactBean {

  List<TextTypeWrapper> getName();

  List<TextTypeWrapper> getRole();

  List<TextTypeWrapper> getDepartments();

  List<String> getEmail();

  List<String> getFax();

  List<String> getTelephone();

  List<String> getUri();

  List<String> getX400();
}
