/*
 * Tests HeaderService from the shared Spring context against default-header.properties on the
 * classpath. It covers parsing the defaults, saving and reading back, trimming to the required
 * fields, and the failures for a bad date, an unknown action and an unwritable target. Round trips
 * compare both the HeaderData built from the properties and the parsed beans, so a field that
 * saving drops or renames shows up as a difference.
 */
package com.alvonor.sdmx.converter.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvonor.converter.wizard.model.HeaderData;
import com.alvonor.sdmx.converter.services.exceptions.WriteHeaderException;
import com.alvonor.sdmx.converter.util.SpringContext;

import java.io.File;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.sdmxsource.sdmx.api.constants.DATASET_ACTION;
import org.sdmxsource.sdmx.api.model.header.HeaderBean;

class HeaderServiceTest {

  private final HeaderService service = SpringContext.INSTANCE.getBean(HeaderService.class);

  /**
   * Returns a fresh Properties on each call, so a test may change it without affecting others.
   */
  private Properties defaults() throws Exception {
    return service.readPropertiesFromPath("default-header.properties");
  }

  @Test
  void parsesTheDefaultHeader() throws Exception {
    final HeaderBean header = service.parseSdmxHeaderProperties(defaults());
    assertEquals("IREF000001", header.getId());
    assertEquals("ZZ9", header.getSender().getId());
    assertEquals("Sample Statistics Office", header.getSender().getName().get(0).getValue());
    assertEquals("Jane Sender", header.getSender().getContacts().get(0).getName().get(0).getValue());
    assertEquals("ZZ8", header.getReceiver().get(0).getId());
    assertEquals(DATASET_ACTION.APPEND, header.getAction());
    assertEquals("SAMPLE_DSD", header.getDataProviderReference().getMaintainableId());
    assertEquals("false", header.getAdditionalAttribute("Truncated"));
    assertEquals("ZZ9", header.getAdditionalAttribute("DATASET_AGENCY"));
    assertTrue(header.getPrepared() != null && header.getReportingEnd() != null);
  }

  @Test
  void savedHeaderReadsBackTheSame(@TempDir final Path dir) throws Exception {
    final HeaderBean header = service.parseSdmxHeaderProperties(defaults());
    final File file = dir.resolve("header.properties").toFile();
    service.saveHeader(header, file);
    final Properties saved = service.readPropertiesFromPath(file.getPath());
    // HeaderData equality shows that the file holds the same field values as the source, and the
    // bean comparison shows that parsing after saving gives an equal header.
    assertEquals(new HeaderData(defaults()), new HeaderData(saved));
    assertEquals(header, service.parseSdmxHeaderProperties(saved));
  }

  @Test
  void headerWithoutReceiverOrDatesIsSavedWithEmptyValues(@TempDir final Path dir) throws Exception {
    // The required-only header has no receiver and no key family, so saving must write empty
    // strings that parse back to the same empty values.
    final Properties required = service.keepOnlyRequiredFields(defaults());
    final HeaderBean header = service.parseSdmxHeaderProperties(required);
    assertTrue(header.getReceiver().isEmpty());
    assertNull(header.getDataProviderReference());
    final File file = dir.resolve("required.properties").toFile();
    service.saveHeader(header, file);
    final Properties saved = service.readPropertiesFromPath(file.getPath());
    assertEquals("", saved.getProperty("header.receiverid"));
    assertEquals("", saved.getProperty("header.reportingbegin"));
    assertEquals(header, service.parseSdmxHeaderProperties(saved));
  }

  @Test
  void cancelledSaveWritesNothing() throws Exception {
    // Passes if no exception is thrown, since a null file writes nothing.
    service.saveHeader(service.parseSdmxHeaderProperties(defaults()), null);
  }

  @Test
  void keepsOnlyTheRequiredFields() throws Exception {
    final Properties required = service.keepOnlyRequiredFields(defaults());
    final Properties expected = new Properties();
    expected.setProperty("header.id", "IREF000001");
    // Only the id, prepared date and sender id keys remain; every other default field is dropped.
    expected.setProperty("header.prepared", "2026-01-01T09:00:00");
    expected.setProperty("header.senderid", "ZZ9");
    assertEquals(expected, required);
  }

  @Test
  void malformedDateOrUnknownActionFails() throws Exception {
    final Properties badDate = defaults();
    // "yesterday" cannot be parsed as a date, and the message must quote it.
    badDate.setProperty("header.prepared", "yesterday");
    final WriteHeaderException dateError = assertThrows(WriteHeaderException.class,
        () -> service.parseSdmxHeaderProperties(badDate));
    assertTrue(dateError.getMessage().contains("yesterday"));

    final Properties badAction = defaults();
    // "merge" names no DATASET_ACTION constant even after upper-casing.
    badAction.setProperty("header.datasetaction", "merge");
    assertThrows(WriteHeaderException.class, () -> service.parseSdmxHeaderProperties(badAction));
  }

  @Test
  void unwritableFileFails(@TempDir final Path dir) throws Exception {
    final HeaderBean header = service.parseSdmxHeaderProperties(defaults());
    // The temporary directory itself is passed as the target file, so opening the stream fails and
    // saveHeader wraps the error.
    assertThrows(WriteHeaderException.class, () -> service.saveHeader(header, dir.toFile()));
  }
}
