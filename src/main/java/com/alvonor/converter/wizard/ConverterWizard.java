/*
 * Command-line start that builds a wizard model from two format names and an optional template
 * header, then shows only the Edit Header page with a Next button on the Swing event thread. main
 * creates the model and template data, and the page and the Next handler share them. openPage
 * builds the page for both the frame and the tests, which pass a null frame. Pressing Next checks
 * the page and shows all errors in one dialog. If there are none, it writes the page into the
 * model and logs the stored header's id and sender id.
 */
package com.alvonor.converter.wizard;

import com.alvonor.converter.wizard.model.ConverterWizardModel;
import com.alvonor.converter.wizard.panels.EditHeaderPanel;
import com.alvonor.sdmx.converter.TemplateData;
import com.alvonor.sdmx.converter.io.data.Formats;
import com.alvonor.sdmx.converter.services.HeaderService;
import com.alvonor.sdmx.converter.util.SpringContext;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.IOException;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.sdmxsource.sdmx.api.model.header.HeaderBean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Starts the wizard on its Edit Header page:
 * {@code ConverterWizard INPUT_FORMAT OUTPUT_FORMAT [TEMPLATE_HEADER_FILE]}, the formats being
 * {@link Formats} names.
 */
public final class ConverterWizard {

  private static final Logger logger = LoggerFactory.getLogger(ConverterWizard.class);

  private ConverterWizard() {
  }

  public static void main(final String[] args) throws IOException {
    // With fewer than two arguments the usage is printed and the JVM exits with status 1 before
    // any model is built.
    if (args.length < 2) {
      System.err.println("Usage: ConverterWizard INPUT_FORMAT OUTPUT_FORMAT [TEMPLATE_HEADER_FILE]");
      System.exit(1);
    }
    final ConverterWizardModel model = new ConverterWizardModel();
    // Formats.valueOf needs the exact constant name, so "csv" instead of "CSV" throws
    // IllegalArgumentException.
    model.getInputPanelData().setInputFormat(Formats.valueOf(args[0]));
    model.getInputPanelData().setOutputFormat(Formats.valueOf(args[1]));
    final TemplateData templateData = new TemplateData();
    if (args.length > 2) {
      // The third argument is read as a file path or, if no such file exists, as a classpath
      // resource, and is switched on as a template so the page prefers its values.
      templateData.setHeader(
          SpringContext.INSTANCE.getBean(HeaderService.class).readPropertiesFromPath(args[2]));
      templateData.setUseTemplateData(true);
    }
    // The frame is built on the event dispatch thread, as Swing requires, and main returns as soon
    // as the task is queued.
    SwingUtilities.invokeLater(() -> show(model, templateData));
  }

  /**
   * The page as the wizard shows it: its dialogs sit on the frame, and it is refreshed once.
   */
  static EditHeaderPanel openPage(final ConverterWizardModel model,
      final TemplateData templateData, final JFrame frame) {
    final EditHeaderPanel page = new EditHeaderPanel(model, isExcelHeader(model), templateData);
    // The frame is set before the refresh so that any error dialog the refresh raises is owned by
    // it.
    page.parentFrame = frame;
    page.refreshPageData();
    return page;
  }

  private static boolean isExcelHeader(final ConverterWizardModel model) {
    // Only EXCEL input uses the Excel panel's header; every other format uses the CSV input
    // panel's header.
    return model.getInputPanelData().getInputFormat() == Formats.EXCEL;
  }

  private static void show(final ConverterWizardModel model, final TemplateData templateData) {
    final JFrame frame = new JFrame("Converter Wizard - Edit Header");
    final EditHeaderPanel page = openPage(model, templateData, frame);
    final JButton next = new JButton("Next");
    next.addActionListener(e -> next(model, page, frame));
    final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(next);
    frame.add(page, BorderLayout.CENTER);
    frame.add(buttons, BorderLayout.SOUTH);
    // Closing the window ends the JVM.
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.pack();
    frame.setLocationRelativeTo(null);
    frame.setVisible(true);
  }

  /**
   * What the wizard does when leaving the page; no later page exists here, so the stored header
   * is logged.
   */
  private static void next(final ConverterWizardModel model, final EditHeaderPanel page,
      final JFrame frame) {
    final List<String> errors = page.validatePageData();
    if (!errors.isEmpty()) {
      JOptionPane.showMessageDialog(frame, String.join("\n", errors), "ERROR",
          JOptionPane.ERROR_MESSAGE);
      return;
    }
    // updateModel runs only after validation returns no messages, so a page with errors never
    // writes into the model.
    page.updateModel();
    // The header is read from the same panel data that isExcelHeader chose when the page was
    // built.
    final HeaderBean header = isExcelHeader(model) ? model.getExcelPanelData().getHeaderBean()
        : model.getCsvInputPanelData().getHeaderBean();
    logger.info("Header stored: id {}, sender id {}", header.getId(), header.getSender().getId());
  }
}
