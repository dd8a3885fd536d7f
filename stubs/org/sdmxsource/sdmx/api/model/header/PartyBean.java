// Stand-in for the sdmxsource library's header party, which no registry here serves.
package org.sdmxsource.sdmx.api.model.header;

import java.util.List;

import org.sdmxsource.sdmx.api.model.beans.base.ContactBean;
import org.sdmxsource.sdmx.api.model.beans.base.TextTypeWrapper;

/**
 * A sender or receiver of a message, with its names and contacts.
 */
public interface PartyBean {

  String getId();

  List<TextTypeWrapper> getName();

  List<ContactBean> getContacts();
}
