// Stand-in for the sdmxsource library's header implementation, which no registry here serves.
package org.sdmxsource.sdmx.sdmxbeans.model.header;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.sdmxsource.sdmx.api.constants.DATASET_ACTION;
import org.sdmxsource.sdmx.api.model.beans.base.TextTypeWrapper;
import org.sdmxsource.sdmx.api.model.header.HeaderBean;
import org.sdmxsource.sdmx.api.model.header.PartyBean;
import org.sdmxsource.sdmx.api.model.header.StructureReference;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * The full constructor takes every field in the order they are declared; lists are kept as passed.
 */
@Data
@AllArgsConstructor
public class HeaderBeanImpl implements HeaderBean {

  private Map<String, String> additionalAttributes = new HashMap<>();
  private List<StructureReference> structures = new ArrayList<>();
  private StructureReference dataProviderReference;
  private DATASET_ACTION action;
  private String id;
  private String datasetId;
  private Date embargoDate;
  private Date extracted;
  private Date prepared;
  private Date reportingBegin;
  private Date reportingEnd;
  private List<TextTypeWrapper> name = new ArrayList<>();
  private List<TextTypeWrapper> source = new ArrayList<>();
  private List<PartyBean> receiver = new ArrayList<>();
  private PartyBean sender;
  private boolean test;

  /**
   * A header with only an id and a sender that has only an id.
   */
  public HeaderBeanImpl(final String id, final String senderId) {
    this.id = id;
    this.sender = new PartyBeanImpl(new ArrayList<>(), senderId, new ArrayList<>(), null);
  }

  @Override
  public void addName(final TextTypeWrapper text) {
    name.add(text);
  }

  @Override
  public void addReceiver(final PartyBean party) {
    receiver.add(party);
  }

  @Override
  public boolean hasAdditionalAttribute(final String key) {
    return additionalAttributes.containsKey(key);
  }

  @Override
  public String getAdditionalAttribute(final String key) {
    return additionalAttributes.get(key);
  }
}
