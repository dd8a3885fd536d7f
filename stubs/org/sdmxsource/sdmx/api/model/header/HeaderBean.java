// Stand-in for the SDMX header model of the sdmxsource library, which no registry here serves.
package org.sdmxsource.sdmx.api.model.header;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.sdmxsource.sdmx.api.constants.DATASET_ACTION;
import org.sdmxsource.sdmx.api.model.beans.base.TextTypeWrapper;

/**
 * The header of an SDMX message: its id, flags, dates, parties and dataset fields.
 */
public interface HeaderBean {

  String getId();

  void setId(String id);

  boolean isTest();

  void setTest(boolean test);

  DATASET_ACTION getAction();

  void setAction(DATASET_ACTION action);

  String getDatasetId();

  void setDatasetId(String datasetId);

  Date getReportingBegin();

  void setReportingBegin(Date reportingBegin);

  Date getReportingEnd();

  void setReportingEnd(Date reportingEnd);

  PartyBean getSender();

  void setSender(PartyBean sender);

  Date getPrepared();

  Date getExtracted();

  Date getEmbargoDate();

  List<StructureReference> getStructures();

  List<TextTypeWrapper> getSource();

  StructureReference getDataProviderReference();

  List<TextTypeWrapper> getName();

  void addName(TextTypeWrapper name);

  List<PartyBean> getReceiver();

  void addReceiver(PartyBean receiver);

  Map<String, String> getAdditionalAttributes();

  boolean hasAdditionalAttribute(String key);

  String getAdditionalAttribute(String key);
}
