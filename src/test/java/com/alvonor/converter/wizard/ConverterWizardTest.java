/*
 * Tests the Edit Header page as ConverterWizard.openPage builds it with no frame. The tests drive
 * it through its buttons found by label, through its private text fields reached by reflection,
 * and through the wizard's validatePageData and updateModel calls. Each test builds its own model
 * from an input and an output format, and CSV input stores the header in the CSV input panel data.
 * Expected values come from default-header.properties on the classpath, read and parsed by the
 * HeaderService of the shared Spring context. Templates are those defaults with one key changed
 * and switched on.
 */
package com.alvonor.converter.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvonor.converter.wizard.model.ConverterWizardModel;
import com.alvonor.converter.wizard.panels.EditHeaderPanel;
import com.alvonor.sdmx.converter.TemplateData;
import com.alvonor.sdmx.converter.io.data.Formats;
import com.alvonor.sdmx.converter.services.HeaderService;
import com.alvonor.sdmx.converter.util.SpringContext;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.sdmxsource.sdmx.api.model.header.HeaderBean;
import org.sdmxsource.sdmx.api.model.header.StructureReference;
import org.sdmxsource.sdmx.sdmxbeans.model.beans.base.TextTypeWrapperImpl;
import org.sdmxsource.sdmx.sdmxbeans.model.header.HeaderBeanImpl;

/**
 * The Edit Header page as the start builds it, driven through its buttons and the wizard's calls.
 */
class ConverterWizardTest {

  /**
   * Taken from the single SpringContext instance, the same one ConverterWizard uses to read
   * template headers.
   */
  private final HeaderService headerService = SpringContext.INSTANCE.getBean(HeaderService.class);

  private static ConverterWizardModel model(final Formats input, final Formats output) {
    final ConverterWizardModel model = new ConverterWizardModel();
    model.getInputPanelData().setInputFormat(input);
    model.getInputPanelData().setOutputFormat(output);
    return model;
  }

  private static EditHeaderPanel open(final ConverterWizardModel model) {
    // A new TemplateData has useTemplateData false, so the page works from the model alone.
    return ConverterWizard.openPage(model, new TemplateData(), null);
  }

  /**
   * Clicks a button whose text equals the label, searching nested containers depth-first; a match
   * directly in a container ends the loop over that container only, and doClick(0) fires at once
   * without a visible press.
   */
  private static void click(final Container container, final String text) {
    for (final Component component : container.getComponents()) {
      if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText())) {
        ((AbstractButton) component).doClick(0);
        return;
      }
      if (component instanceof Container) {
        click((Container) component, text);
      }
    }
  }

  /**
   * Reads a private component field of EditHeaderPanel by name; callers fix the type with an
   * explicit type argument, and an unknown name throws NoSuchFieldException.
   */
  private static <T extends JComponent> T field(final EditHeaderPanel page, final String name)
      throws ReflectiveOperationException {
    final Field field = EditHeaderPanel.class.getDeclaredField(name);
    field.setAccessible(true);
    @SuppressWarnings("unchecked")
    final T component = (T) field.get(page);
    return component;
  }

  /**
   * The default header as a template in use, with one value changed.
   */
  private TemplateData template(final String key, final String value) throws Exception {
    // Uses the same file-then-classpath lookup as the wizard's third argument.
    final Properties header = headerService.readPropertiesFromPath("default-header.properties");
    header.setProperty(key, value);
    final TemplateData templateData = new TemplateData();
    templateData.setHeader(header);
    templateData.setUseTemplateData(true);
    return templateData;
  }

  private static HeaderBean stored(final EditHeaderPanel page, final ConverterWizardModel model) {
    // Writes the page into the model first and then reads the CSV panel's header, so it fits only
    // models with non-Excel input.
    page.updateModel();
    return model.getCsvInputPanelData().getHeaderBean();
  }

  @Test
  void openingStoresTheRequiredDefaultHeaderByMode() {
    final ConverterWizardModel csv = model(Formats.CSV, Formats.SDMX_20);
    open(csv);
    // Opening alone, before any updateModel, already stores a header with the default id and
    // sender id, no sender name and no receiver.
    final HeaderBean header = csv.getCsvInputPanelData().getHeaderBean();
    assertEquals("IREF000001", header.getId());
    assertEquals("ZZ9", header.getSender().getId());
    assertTrue(header.getSender().getName().isEmpty());
    assertTrue(header.getReceiver().isEmpty());
    // A CSV page leaves the Excel panel's header unset.
    assertNull(csv.getExcelPanelData().getHeaderBean());

    final ConverterWizardModel excel = model(Formats.EXCEL, Formats.SDMX_20);
    final EditHeaderPanel page = open(excel);
    // For Excel input, opening stores nothing in the CSV panel.
    assertNull(excel.getCsvInputPanelData().getHeaderBean());
    page.updateModel();
    final HeaderBean shown = excel.getExcelPanelData().getHeaderBean();
    // After updateModel the Excel header keeps the default sender but has an IREF id other than
    // the default one.
    assertTrue(shown.getId().startsWith("IREF") && !shown.getId().equals("IREF000001"));
    assertEquals("ZZ9", shown.getSender().getId());
  }

  @Test
  void loadDefaultFillsEveryFieldKeepingItsIdAndDate() throws Exception {
    final ConverterWizardModel model = model(Formats.CSV, Formats.SDMX_20);
    final EditHeaderPanel page = open(model);
    click(page, "Load Default");
    final HeaderBean header = stored(page, model);
    // The expected header is parsed by the service from the same defaults, so the page and the
    // service must map each field the same way.
    final HeaderBean defaults = headerService.parseSdmxHeaderProperties(
        headerService.readPropertiesFromPath("default-header.properties"));
    assertEquals("IREF000001", header.getId());
    assertEquals("Sample Statistics Office", header.getSender().getName().get(0).getValue());
    assertEquals(defaults.getPrepared(), header.getPrepared());
    assertEquals(defaults.getReceiver(), header.getReceiver());
    assertEquals(defaults.getSender().getContacts(), header.getSender().getContacts());
    assertEquals(defaults.getAction(), header.getAction());
    assertEquals(defaults.getReportingEnd(), header.getReportingEnd());
    assertEquals(defaults.getAdditionalAttribute("DATASET_AGENCY"),
        header.getAdditionalAttribute("DATASET_AGENCY"));
    assertEquals(defaults.getDataProviderReference(), header.getDataProviderReference());
  }

  @Test
  void eraseFieldsKeepsOnlyTheStoredHeader() {
    final ConverterWizardModel model = model(Formats.CSV, Formats.SDMX_20);
    final EditHeaderPanel page = open(model);
    click(page, "Load Default");
    // Erase Fields after Load Default keeps the required sender id but clears the rest: no
    // receiver, an empty first contact name, and no action or reporting end.
    click(page, "Erase Fields");
    final HeaderBean header = stored(page, model);
    assertEquals("ZZ9", header.getSender().getId());
    assertTrue(header.getReceiver().isEmpty());
    assertTrue(header.getSender().getContacts().get(0).getName().isEmpty());
    assertNull(header.getAction());
    assertNull(header.getReportingEnd());
  }

  @Test
  void validationReportsTheRequiredFields() throws Exception {
    final EditHeaderPanel page = open(model(Formats.CSV, Formats.SDMX_20));
    // A freshly opened CSV page passes validation with no edits.
    assertTrue(page.validatePageData().isEmpty());
    click(page, "Load Default");
    ConverterWizardTest.<JTextField>field(page, "txtReceiverId").setText("");
    ConverterWizardTest.<JTextField>field(page, "txtSenderId").setText("");
    ConverterWizardTest.<JTextField>field(page, "txtOtherDatasetAction").setText("Bogus");
    // The expected list fixes the page's check order, sender id, then receiver id, then dataset
    // action, with the bad value quoted.
    assertEquals(List.of("Sender Id may not be empty", "Receiver id cannot be empty",
        "Unknown Dataset Action: Bogus"), page.validatePageData());
  }

  @Test
  void nextKeepsTheModelHeaderPartsNoFieldShows() throws Exception {
    final ConverterWizardModel model = model(Formats.CSV, Formats.SDMX_20);
    // The parsed header is cast to HeaderBeanImpl so that structures, source and embargo date,
    // which the page has no fields for, can be set on it directly.
    final HeaderBeanImpl header = (HeaderBeanImpl) headerService.parseSdmxHeaderProperties(
        headerService.readPropertiesFromPath("default-header.properties"));
    final StructureReference structure = new StructureReference("ZZ9", "SAMPLE_DSD");
    header.getStructures().add(structure);
    header.getSource().add(new TextTypeWrapperImpl("en", "Survey", null));
    header.setEmbargoDate(new Date(0));
    model.getCsvInputPanelData().setHeaderBean(header);
    // Opening and updating must carry these parts over from the model's header unchanged.
    final HeaderBean next = stored(open(model), model);
    assertEquals(List.of(structure), next.getStructures());
    assertEquals("Survey", next.getSource().get(0).getValue());
    assertEquals(new Date(0), next.getEmbargoDate());
  }

  @Test
  void templateHeaderWinsOverTheModelHeader() throws Exception {
    final ConverterWizardModel model = model(Formats.CSV, Formats.SDMX_20);
    final TemplateData templateData = template("header.senderid", "TPL");
    final EditHeaderPanel page = ConverterWizard.openPage(model, templateData, null);
    final HeaderBean header = stored(page, model);
    // The template wins over the model: its changed sender id and its receiver both appear,
    // although the header stored on opening has no receiver.
    assertEquals("TPL", header.getSender().getId());
    assertEquals("ZZ8", header.getReceiver().get(0).getId());
  }

  @Test
  void unparsableTemplateShowsAnErrorAndLeavesThePageUsable() throws Exception {
    final ConverterWizardModel model = model(Formats.CSV, Formats.SDMX_20);
    // An unparsable prepared date makes the template fail when the page refreshes.
    final TemplateData templateData = template("header.prepared", "not a date");
    final List<String> errors = new ArrayList<>();
    // The anonymous subclass collects error messages instead of showing a dialog, so no window is
    // needed.
    final EditHeaderPanel page = new EditHeaderPanel(model, false, templateData) {
      @Override
      protected void showErrorMessage(final String title, final Exception e) {
        errors.add(e.getMessage());
      }
    };
    page.refreshPageData();
    // Exactly one error is reported and names the bad value, and the sender field is left empty
    // rather than partly filled.
    assertEquals(1, errors.size());
    assertTrue(errors.get(0).contains("not a date"));
    assertEquals("", ConverterWizardTest.<JTextField>field(page, "txtSenderId").getText());
    // Load Default still works afterwards, so the failed template leaves the page usable.
    click(page, "Load Default");
    assertEquals("ZZ9", stored(page, model).getSender().getId());
  }

  @Test
  void truncatedIsDisabledOnlyForSdmx21() throws Exception {
    // The truncated checkbox is disabled for SDMX 2.1 output and enabled for SDMX 2.0.
    assertFalse(field(open(model(Formats.CSV, Formats.SDMX_21)), "chkOtherTruncated").isEnabled());
    assertTrue(field(open(model(Formats.CSV, Formats.SDMX_20)), "chkOtherTruncated").isEnabled());
  }
}
