/*
 * Loads help.properties from the classpath root once, when the service is built, and answers each
 * wizard section's help text by using the section's enum constant name as the key.
 */
package com.alvonor.commons.ui.services;

import com.alvonor.sdmx.converter.gui.ConverterWizardSections;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

import org.springframework.stereotype.Service;

/**
 * The help texts of the wizard's sections, from help.properties on the classpath.
 */
@Service
public class HelpService {

  private final Properties helpTexts = new Properties();

  public HelpService() {
    try (InputStream in = getClass().getResourceAsStream("/help.properties")) {
      helpTexts.load(in);
    } catch (final IOException e) {
      // A failed read ends construction with an unchecked exception, so no service object exists
      // without its texts.
      throw new UncheckedIOException(e);
    }
  }

  public String getHelp(final ConverterWizardSections section) {
    // A section with no entry in the file gives null.
    return helpTexts.getProperty(section.name());
  }
}
