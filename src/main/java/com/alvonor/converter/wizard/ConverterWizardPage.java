package com.alvonor.converter.wizard;

import com.alvonor.converter.wizard.model.ConverterWizardModel;
import com.alvonor.sdmx.converter.TemplateData;

import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A page of the conversion wizard. The wizard refreshes a page when it shows it, and on Next
 * validates it and lets it update the model.
 */
public abstract class ConverterWizardPage extends JPanel {

  private static final long serialVersionUID = 2985067415216543210L;
  private static final Logger logger = LoggerFactory.getLogger(ConverterWizardPage.class);

  protected final ConverterWizardModel wizardModel;
  protected final TemplateData templateData;
  /**
   * The window the page's dialogs sit on.
   */
  protected JFrame parentFrame;

  public ConverterWizardPage(final ConverterWizardModel wizardModel,
      final TemplateData templateData) {
    this.wizardModel = wizardModel;
    this.templateData = templateData;
  }

  /**
   * The messages of every check that fails, empty when the page may be left.
   */
  public abstract ArrayList<String> validatePageData();

  public abstract void updateModel();

  public abstract void refreshPageData();

  protected void showErrorMessage(final String title, final Exception e) {
    logger.error(title, e);
    JOptionPane.showMessageDialog(parentFrame, e.getMessage(), title, JOptionPane.ERROR_MESSAGE);
  }
}
