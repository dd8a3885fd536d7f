/*
 * Converts SDMX headers between Properties, through HeaderData's header.* keys, and sdmxsource
 * HeaderBean objects. readPropertiesFromPath loads the properties and parseSdmxHeaderProperties
 * builds a bean from them. saveHeader flattens a bean into blank HeaderData and stores it, and
 * keepOnlyRequiredFields trims a property set to id, prepared date and sender id. Empty values
 * become null or empty lists when parsed and empty strings again when saved, and both directions
 * use one date pattern, so a saved header parses back to an equal bean. The service holds no
 * mutable state, and each date formatter is created per call.
 */
package com.alvonor.sdmx.converter.services;

import com.alvonor.converter.wizard.model.HeaderContact;
import com.alvonor.converter.wizard.model.HeaderData;
import com.alvonor.sdmx.converter.services.exceptions.WriteHeaderException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.sdmxsource.sdmx.api.constants.DATASET_ACTION;
import org.sdmxsource.sdmx.api.model.beans.base.ContactBean;
import org.sdmxsource.sdmx.api.model.beans.base.TextTypeWrapper;
import org.sdmxsource.sdmx.api.model.header.HeaderBean;
import org.sdmxsource.sdmx.api.model.header.PartyBean;
import org.sdmxsource.sdmx.api.model.header.StructureReference;
import org.sdmxsource.sdmx.sdmxbeans.model.beans.base.ContactBeanImpl;
import org.sdmxsource.sdmx.sdmxbeans.model.beans.base.TextTypeWrapperImpl;
import org.sdmxsource.sdmx.sdmxbeans.model.header.HeaderBeanImpl;
import org.sdmxsource.sdmx.sdmxbeans.model.header.PartyBeanImpl;
import org.springframework.stereotype.Service;

/**
 * Reads, parses and saves SDMX headers as the "header.*" properties of {@link HeaderData}.
 */
@Service
public class HeaderService {

  /**
   * A new SimpleDateFormat is made for each use, and no time zone is set on it, so dates are read
   * and written in the JVM's default zone.
   */
  private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
  /**
   * Key under which the truncated flag is kept among the bean's additional attributes, as "true"
   * or "false".
   */
  private static final String TRUNCATED = "Truncated";
  private static final String DATASET_AGENCY = "DATASET_AGENCY";

  /**
   * The properties of the file at that path or, when there is no such file, of the classpath
   * resource of that name.
   */
  public Properties readPropertiesFromPath(final String path) throws IOException {
    final Properties properties = new Properties();
    // An existing regular file at the path comes first; otherwise the same string goes to the
    // class loader, which takes names without a leading slash, such as
    // "default-header.properties".
    try (InputStream in = new File(path).isFile() ? new FileInputStream(path)
        : getClass().getClassLoader().getResourceAsStream(path)) {
      // The class loader returns null for an unknown resource, which becomes FileNotFoundException
      // so both lookups fail with an IOException; try-with-resources skips closing a null
      // resource.
      if (in == null) {
        throw new FileNotFoundException(path);
      }
      properties.load(in);
    }
    return properties;
  }

  /**
   * Only the properties of the required fields: header id, prepared date and sender id.
   */
  public Properties keepOnlyRequiredFields(final Properties properties) {
    final HeaderData all = new HeaderData(properties);
    // Every field of the blank data starts as "", so fields not copied below stay empty.
    final HeaderData required = blankHeaderData();
    // defaultString turns a missing value into "", so the data never holds null.
    required.setId(StringUtils.defaultString(all.getId()));
    required.setPreparedDate(StringUtils.defaultString(all.getPreparedDate()));
    required.getSender().setId(StringUtils.defaultString(all.getSender().getId()));
    // The keys whose values differ from a blank header's are those of the fields set above.
    final Properties blank = blankHeaderData().toProperties();
    final Properties result = new Properties();
    required.toProperties().forEach((key, value) -> {
      // A required field whose own value is empty equals the blank value and is left out as well,
      // so an empty sender id gives no header.senderid key.
      if (!value.equals(blank.get(key))) {
        result.put(key, value);
      }
    });
    return result;
  }

  /**
   * The header for these properties. The receiver is added only when a receiver id is given.
   */
  public HeaderBean parseSdmxHeaderProperties(final Properties properties)
      throws WriteHeaderException {
    final HeaderData data = new HeaderData(properties);
    final List<PartyBean> receivers = new ArrayList<>();
    // With an empty receiver id the receiver list stays empty and the other receiver fields are
    // ignored.
    if (StringUtils.isNotEmpty(data.getReceiver().getId())) {
      receivers.add(party(data.getReceiver()));
    }
    // The reference is null only when both agency and ref are empty; either one alone still yields
    // a reference.
    final StructureReference keyFamily =
        StringUtils.isEmpty(data.getKeyFamilyAgency()) && StringUtils.isEmpty(data.getKeyFamilyRef())
            ? null : new StructureReference(data.getKeyFamilyAgency(), data.getKeyFamilyRef());
    // Before the bean is built, an empty dataset id becomes null, each empty date becomes null,
    // and a malformed date or unknown action throws WriteHeaderException.
    final HeaderBeanImpl header = new HeaderBeanImpl(new HashMap<>(), new ArrayList<>(),
        keyFamily, action(data.getDatasetAction()), data.getId(),
        StringUtils.defaultIfEmpty(data.getDatasetId(), null), null,
        date("extractedDate", data.getExtractedDate()), date("preparedDate", data.getPreparedDate()),
        date("reportingBegin", data.getReportingBegin()),
        date("reportingEnd", data.getReportingEnd()), texts(data.getName()), new ArrayList<>(),
        receivers, party(data.getSender()), data.isTest());
    // The truncated flag is always stored, while the dataset agency is stored only when given, so
    // saveHeader can read both back.
    header.getAdditionalAttributes().put(TRUNCATED, String.valueOf(data.isTruncated()));
    if (StringUtils.isNotEmpty(data.getDatasetAgency())) {
      header.getAdditionalAttributes().put(DATASET_AGENCY, data.getDatasetAgency());
    }
    return header;
  }

  /**
   * Writes the header to the file; absent values are written as empty strings. A null file (the
   * save dialog was cancelled) writes nothing.
   */
  public void saveHeader(final HeaderBean header, final File file) throws WriteHeaderException {
    if (file == null) {
      return;
    }
    // Starting from blank data means every field not set below is written as "" rather than left
    // out of the file.
    final HeaderData data = blankHeaderData();
    data.setId(StringUtils.defaultString(header.getId()));
    data.setTest(header.isTest());
    // parseBoolean reads a missing attribute as false.
    data.setTruncated(Boolean.parseBoolean(header.getAdditionalAttribute(TRUNCATED)));
    data.setName(first(header.getName()));
    data.setPreparedDate(format(header.getPrepared()));
    contact(data.getSender(), header.getSender());
    // Only the first receiver is copied.
    if (!header.getReceiver().isEmpty()) {
      contact(data.getReceiver(), header.getReceiver().get(0));
    }
    // The reference's agency and maintainable id go back to the key family fields they were built
    // from in parseSdmxHeaderProperties.
    if (header.getDataProviderReference() != null) {
      data.setKeyFamilyAgency(header.getDataProviderReference().getAgencyId());
      data.setKeyFamilyRef(header.getDataProviderReference().getMaintainableId());
    }
    data.setDatasetAgency(header.getAdditionalAttribute(DATASET_AGENCY));
    data.setDatasetId(header.getDatasetId());
    data.setDatasetAction(header.getAction() == null ? null : header.getAction().getAction());
    data.setExtractedDate(format(header.getExtracted()));
    data.setReportingBegin(format(header.getReportingBegin()));
    data.setReportingEnd(format(header.getReportingEnd()));
    // The stream is opened on the file itself, so a directory or an unwritable path fails here and
    // is rethrown as WriteHeaderException with the file named.
    try (OutputStream out = new FileOutputStream(file)) {
      data.toProperties().store(out, null);
    } catch (final IOException e) {
      throw new WriteHeaderException("Could not write the header to " + file, e);
    }
  }

  /**
   * A header whose every text is empty, so that toProperties takes it.
   */
  private static HeaderData blankHeaderData() {
    // The anonymous Properties answers "" for any key while holding no entries, so HeaderData's
    // constructor reads every text field as empty.
    return new HeaderData(new Properties() {
      private static final long serialVersionUID = 1L;

      @Override
      public String getProperty(final String key) {
        return "";
      }
    });
  }

  private static PartyBean party(final HeaderContact contact) {
    final List<ContactBean> contacts = new ArrayList<>();
    // Exactly one contact is added even when all its fields are empty, so a parsed party always
    // has a first contact; texts and strings turn empty values into empty lists.
    contacts.add(new ContactBeanImpl(texts(contact.getContactName()),
        texts(contact.getContactRole()), texts(contact.getContactDepartment()),
        strings(contact.getContactEmail()), strings(contact.getContactFax()),
        strings(contact.getContactTelephone()), strings(contact.getContactUri()),
        strings(contact.getContactX400())));
    return new PartyBeanImpl(texts(contact.getName()), contact.getId(), contacts, null);
  }

  /**
   * Copies the party's id, name and first contact into the target; with no contacts, the contact
   * fields keep their earlier values, which are blank when called from saveHeader.
   */
  private static void contact(final HeaderContact target, final PartyBean party) {
    target.setId(StringUtils.defaultString(party.getId()));
    target.setName(first(party.getName()));
    if (!party.getContacts().isEmpty()) {
      final ContactBean contact = party.getContacts().get(0);
      target.setContactName(first(contact.getName()));
      target.setContactRole(first(contact.getRole()));
      target.setContactDepartment(first(contact.getDepartments()));
      target.setContactEmail(firstString(contact.getEmail()));
      target.setContactFax(firstString(contact.getFax()));
      target.setContactTelephone(firstString(contact.getTelephone()));
      target.setContactUri(firstString(contact.getUri()));
      target.setContactX400(firstString(contact.getX400()));
    }
  }

  /**
   * A null or empty value gives an empty list; otherwise it gives one English text, so "Survey"
   * becomes a single text with language "en".
   */
  private static List<TextTypeWrapper> texts(final String value) {
    final List<TextTypeWrapper> texts = new ArrayList<>();
    if (StringUtils.isNotEmpty(value)) {
      texts.add(new TextTypeWrapperImpl("en", value, null));
    }
    return texts;
  }

  private static List<String> strings(final String value) {
    final List<String> strings = new ArrayList<>();
    if (StringUtils.isNotEmpty(value)) {
      strings.add(value);
    }
    return strings;
  }

  /**
   * Only the first text is kept, whatever its language, and null or an empty list gives "", the
   * reverse of texts.
   */
  private static String first(final List<TextTypeWrapper> texts) {
    return texts == null || texts.isEmpty() ? "" : texts.get(0).getValue();
  }

  private static String firstString(final List<String> strings) {
    return strings == null || strings.isEmpty() ? "" : strings.get(0);
  }

  private static DATASET_ACTION action(final String value) throws WriteHeaderException {
    if (StringUtils.isEmpty(value)) {
      return null;
    }
    try {
      // The value is upper-cased before lookup, so "append" finds APPEND, while a name with no
      // constant, such as "merge", throws.
      return DATASET_ACTION.valueOf(value.toUpperCase());
    } catch (final IllegalArgumentException e) {
      throw new WriteHeaderException("Unknown datasetAction: " + value, e);
    }
  }

  private static Date date(final String field, final String value) throws WriteHeaderException {
    if (StringUtils.isEmpty(value)) {
      return null;
    }
    try {
      // DateFormat.parse reads from the start of the value and throws ParseException only when no
      // date can be read there, as with "yesterday".
      return new SimpleDateFormat(DATE_FORMAT).parse(value);
    } catch (final ParseException e) {
      throw new WriteHeaderException("Malformed date in " + field + ": " + value, e);
    }
  }

  private static String format(final Date date) {
    // A null date becomes "", which date() reads back as null.
    return date == null ? "" : new SimpleDateFormat(DATE_FORMAT).format(date);
  }
}
