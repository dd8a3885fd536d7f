package com.alvonor.converter.wizard.panels;

import com.alvonor.commons.ui.services.HelpService;
import com.alvonor.converter.wizard.ConverterWizardPage;
import com.alvonor.converter.wizard.model.ConverterWizardModel;
import com.alvonor.converter.wizard.panels.util.HelpLabelUtils;
import com.alvonor.sdmx.converter.TemplateData;
import com.alvonor.sdmx.converter.gui.ConverterWizardSections;
import com.alvonor.sdmx.converter.services.HeaderService;
import com.alvonor.sdmx.converter.services.exceptions.WriteHeaderException;
import com.alvonor.sdmx.converter.util.SpringContext;
import com.toedter.calendar.JDateChooser;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EditHeaderPanel extends ConverterWizardPage {

  private static final long serialVersionUID = -6183507439741363776L;
  /**
   * Used only to log a failure to read the help icon image in initComponents.
   */
  private static final Logger logger = LoggerFactory.getLogger(EditHeaderPanel.class);

  /**
   * Every component field below is created in initComponents and placed in layoutComponents, so
   * the two must run in that order: layoutComponents adds these exact instances to the panels and
   * wires the button listeners that later read them.
   */
  private JCheckBox chkHeaderTest;
  private JCheckBox chkOtherTruncated;
  private JButton btnEraseHeaderFields;
  private JButton btnLoadDefaultHeader;
  private JButton btnSaveHeader;
  private JPanel pnlHeader;
  private JPanel pnlHeaderActionButtons;
  private JSeparator sptHeader;
  private JSeparator sptOtherFields;
  private JSeparator sptSenderReceiver;
  private JTextField txtHeaderId;
  private JTextField txtOtherDatasetAction;
  private JTextField txtOtherDatasetAgency;
  private JTextField txtOtherDatasetId;
  private JTextField txtOtherKeyFamilyAgency;
  private JTextField txtOtherKeyFamilyRef;
  private JTextField txtOtherName;
  private JTextField txtReceiverContactDept;
  private JTextField txtReceiverContactFax;
  private JTextField txtReceiverContactName;
  private JTextField txtReceiverContactPhone;
  private JTextField txtReceiverContactRole;
  private JTextField txtReceiverId;
  private JTextField txtReceiverMail;
  private JTextField txtReceiverName;
  private JTextField txtReceiverURI;
  private JTextField txtReceiverX400;
  private JTextField txtSenderContactDept;
  private JTextField txtSenderContactFax;
  private JTextField txtSenderContactName;
  private JTextField txtSenderContactPhone;
  private JTextField txtSenderContactRole;
  private JTextField txtSenderId;
  private JTextField txtSenderMail;
  private JTextField txtSenderName;
  private JTextField txtSenderURI;
  private JTextField txtSenderX400;
  /**
   * The four date choosers are read with getDate and cleared with setCalendar(null);
   * validatePageData treats a null date in the prepared chooser as a missing value, while the
   * other three may stay null and then go into the header as null dates.
   */
  private JDateChooser dateOtherReportingEnd;
  private JDateChooser dateOtherReportingBegin;
  private JDateChooser dateOtherExtractedDate;
  private JDateChooser dateHeaderPrepared;

  /**
   * Wraps pnlMain so the long form can scroll; it is the only component added directly to this
   * page.
   */
  JScrollPane scrollPane;

  /**
   * Filled once in initComponents; if the read throws an IOException, img and icon both stay null
   * and the help labels are still built with that null icon.
   */
  private BufferedImage img = null;
  private ImageIcon icon;

  /**
   * Picks the wizard model slot for the header: the Excel panel data when true, the CSV input
   * panel data when false. updateModel, refreshPageData and returnHeaderBeanFromPanelInformation
   * all follow it, so they always read and write the same slot.
   */
  private boolean isExcelHeader;

  // services
  private HeaderService headerService =
      SpringContext.INSTANCE.getBean(HeaderService.class);
  /**
   * Both services are looked up from the Spring context while the instance fields are initialised,
   * which happens before the constructor body runs, so layoutComponents can already fetch help
   * texts from helpService.
   */
  private HelpService helpService = SpringContext.INSTANCE.getBean(HelpService.class);

  /**
   * Holds every row of the form in one four-column GridBag grid: sender label, sender field,
   * receiver label, receiver field. The nested pnlHeader is placed in one of its rows.
   */
  private JPanel pnlMain;
  /**
   * Set only when updateView applies a template header. Once true, a refresh without usable
   * template data leaves the fields as they are instead of copying the model header into them.
   */
  private boolean hasBeenPopulated = false;
  /**
   * Set by the Load Default button just before setHeaderComponents; while true, that method keeps
   * the header's own id and prepared date instead of a generated id and the current time.
   * setHeaderComponents and eraseHeaderFields reset it, so it affects one fill only; if reading or
   * parsing the default file throws first, it stays true until the next reset.
   */
  private boolean loadDefaultClicked=false;

  /**
   * The fields are not filled here; values arrive later through refreshPageData.
   */
  public EditHeaderPanel(final ConverterWizardModel wizardModel, final boolean isExcelHeader,
      final TemplateData templateData) {
    super(wizardModel, templateData);
    this.isExcelHeader = isExcelHeader;
    // Components must exist before layoutComponents adds them to the panels.
    initComponents();
    layoutComponents();
  }

  /**
   * Creates every field-backed component and loads the icon shared by the help labels; labels,
   * separators' placement and button listeners are left to layoutComponents.
   */
  private void initComponents() {

    sptHeader = new JSeparator();
    txtSenderId = new JTextField();
    txtSenderId.setText("");
    txtReceiverId = new JTextField();
    sptSenderReceiver = new JSeparator();
    pnlHeader = new JPanel();
    pnlHeaderActionButtons = new JPanel();
    pnlMain = new JPanel();
    txtHeaderId = new JTextField();
    chkHeaderTest = new JCheckBox();
    txtSenderName = new JTextField();
    txtSenderName.setText("");
    txtReceiverName = new JTextField();
    txtSenderContactName = new JTextField();
    txtSenderContactName.setText("");
    txtReceiverContactName = new JTextField();
    txtSenderContactDept = new JTextField();
    txtSenderContactDept.setText("");
    txtReceiverContactDept = new JTextField();
    txtSenderContactRole = new JTextField();
    txtSenderContactRole.setText("");
    txtReceiverContactRole = new JTextField();
    txtSenderContactPhone = new JTextField();
    txtSenderContactPhone.setText("");
    txtReceiverContactPhone = new JTextField();
    txtSenderContactFax = new JTextField();
    txtSenderContactFax.setText("");
    txtReceiverContactFax = new JTextField();
    txtSenderX400 = new JTextField();
    txtSenderX400.setText("");
    txtReceiverX400 = new JTextField();
    txtSenderURI = new JTextField();
    txtSenderURI.setText("");
    txtReceiverURI = new JTextField();
    txtSenderMail = new JTextField();
    txtSenderMail.setText("");
    txtReceiverMail = new JTextField();
    sptOtherFields = new JSeparator();
    txtOtherName = new JTextField();
    txtOtherDatasetAgency = new JTextField();
    txtOtherDatasetId = new JTextField();
    txtOtherDatasetAction = new JTextField();
    txtOtherKeyFamilyAgency = new JTextField();
    chkOtherTruncated = new JCheckBox();
    txtOtherKeyFamilyRef = new JTextField();
    dateOtherReportingEnd = new JDateChooser();
    dateOtherReportingBegin = new JDateChooser();
    dateOtherExtractedDate = new JDateChooser();

    // Starts empty; layoutComponents sets it to the current time, and setHeaderComponents sets it
    // again on each fill.
    dateHeaderPrepared = new JDateChooser();

    // The question-mark icon is read from the classpath. An IOException is logged and not
    // rethrown, so the page still builds, with a null icon.
    try {
      img = ImageIO.read(getClass().getResource("/images/interrogation.png"));
      icon = new ImageIcon(img);
    } catch (final IOException e) {
      logger.error("Initialization error", e);
    }
  }

  /**
   * Builds the whole page. In pnlMain, row 0 is the Header title, row 1 a separator, row 2 the
   * nested pnlHeader, row 3 the Sender and Receiver titles, row 4 a separator, rows 5 to 14 the
   * party fields, row 15 the Other Header Fields title, row 16 a separator and rows 17 to 21 the
   * other fields. GridBag places each component by its gridx and gridy, so the order of the add
   * calls does not change the layout.
   */
  private void layoutComponents() {

    // The page itself holds only the scroll pane; every visible control goes into pnlMain or its
    // nested panels.
    setLayout(new GridBagLayout());
    pnlMain.setLayout(new GridBagLayout());


    // block 1: Header (on top of page)
    final JLabel lblHeader = new JLabel("Header");
    // The three section titles (Header, Sender/Receiver, Other Header Fields) share the blue
    // foreground.
    lblHeader.setForeground(Color.blue);
    GridBagConstraints gridBagConstraints;
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(10, 10, 0, 10);
    pnlMain.add(lblHeader, gridBagConstraints);

    // block 1 help label
    final JLabel lblHeaderHelp =
        HelpLabelUtils.createHelpLabel(helpService.getHelp(ConverterWizardSections.HEADER_ID),
            icon);
    // gridx is left at its RELATIVE default, so GridBag puts this help label just right of the
    // last component in row 0, the title spanning columns 0 to 2, which puts it in column 3.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    gridBagConstraints.insets = new Insets(10, 80, 0, 10);
    pnlMain.add(lblHeaderHelp, gridBagConstraints);

    // Spans all four columns to underline the Header section.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 4;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 10, 10, 10);
    pnlMain.add(sptHeader, gridBagConstraints);

    // block 2: sender receiver titles(id sender receiver)
    final JLabel lblSenderId = new JLabel();
    // Row 5 carries both party ids. It is added before the row 3 titles below, which works because
    // GridBag uses gridy, not the order of adding. The asterisk marks sender id as required, which
    // both validation methods check.
    lblSenderId.setHorizontalAlignment(SwingConstants.RIGHT);
    lblSenderId.setText("Id*");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlMain.add(lblSenderId, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 0.1;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlMain.add(txtSenderId, gridBagConstraints);

    // No asterisk: a receiver id is required only when another receiver field has text, and when
    // it is empty returnHeaderBeanFromPanelInformation adds no receiver at all.
    final JLabel lblReceiverId = new JLabel();
    lblReceiverId.setHorizontalAlignment(SwingConstants.RIGHT);
    lblReceiverId.setText("Id");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlMain.add(lblReceiverId, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 0.1;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlMain.add(txtReceiverId, gridBagConstraints);

    // block 3: sender receiver title(sender receiver)
    final JLabel lblSender = new JLabel();
    // Row 3 holds the Sender title in column 0 and the Receiver title in column 2, above their
    // field columns.
    lblSender.setForeground(Color.blue);
    lblSender.setText("Sender");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(10, 10, 0, 10);
    pnlMain.add(lblSender, gridBagConstraints);

    final JLabel lblReceiver = new JLabel();
    lblReceiver.setForeground(Color.blue);
    lblReceiver.setText("Receiver");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(10, 10, 0, 10);
    pnlMain.add(lblReceiver, gridBagConstraints);

    // block help label (Sender Receiver Help Label)
    final JLabel lblSenderReceiverHelp =
        HelpLabelUtils.createHelpLabel(
            helpService.getHelp(ConverterWizardSections.HEADER_SENDER_RECEIVER), icon);
    // Column 3 of row 3, next to the Receiver title; the left inset of 80 pushes the icon toward
    // the right edge.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    gridBagConstraints.insets = new Insets(10, 80, 0, 10);
    pnlMain.add(lblSenderReceiverHelp, gridBagConstraints);


    // Row 4 separator below the party titles, spanning all four columns.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.gridwidth = 4;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 10, 10, 10);
    pnlMain.add(sptSenderReceiver, gridBagConstraints);


    // block 4: header fields1 (test , id , date buttons)
    pnlHeader.setLayout(new GridBagLayout());

    // The three buttons sit in their own small grid, row 0, columns 0 to 2, which is then placed
    // in the first row of pnlHeader.
    pnlHeaderActionButtons.setLayout(new GridBagLayout());

    btnEraseHeaderFields = new JButton("Erase Fields");
    btnEraseHeaderFields.setHorizontalAlignment(SwingConstants.LEFT);
    // Erase clears most fields and then calls refreshPageData, which may fill some of them again
    // from the model or template header.
    btnEraseHeaderFields.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(final ActionEvent e) {
        eraseHeaderFields(e);
      }

    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new Insets(10, 10, 10, 10);
    pnlHeaderActionButtons.add(btnEraseHeaderFields, gridBagConstraints);

    btnLoadDefaultHeader = new JButton("Load Default");
    btnLoadDefaultHeader.setSize(btnEraseHeaderFields.getSize());
    btnLoadDefaultHeader.setHorizontalAlignment(SwingConstants.LEFT);
    // Load Default shows the whole default-header.properties file, whereas refreshPageData first
    // passes the same file through keepOnlyRequiredFields. With loadDefaultClicked set, the file's
    // header id and prepared date are shown instead of a generated id and the current time.
    btnLoadDefaultHeader.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(final ActionEvent e) {
        Properties defaultHeader = null;
        try {
          // Must be set before setHeaderComponents runs, which reads the flag and then clears it.
          loadDefaultClicked = true;
          defaultHeader =
              headerService.readPropertiesFromPath("default-header.properties");
          setHeaderComponents(headerService.parseSdmxHeaderProperties(defaultHeader));
        } catch (final Exception ioExc) {
          // Any failure, checked or not, is rethrown unchecked from inside the listener, so
          // nothing is shown to the user here and fields already filled stay as they are.
          throw new RuntimeException(ioExc);
        }
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(10, 10, 10, 10);
    pnlHeaderActionButtons.add(btnLoadDefaultHeader, gridBagConstraints);


    btnSaveHeader = new JButton("Save Header");
    btnSaveHeader.setSize(btnEraseHeaderFields.getSize());
    btnSaveHeader.setHorizontalAlignment(SwingConstants.LEFT);
    // Saving goes through isHeaderInformationValid first, which shows a dialog per failed check.
    btnSaveHeader.addActionListener(new ActionListener() {


      @Override
      public void actionPerformed(final ActionEvent e) {
        saveHeaderActionPerformed(e);
      }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(10, 10, 10, 10);
    pnlHeaderActionButtons.add(btnSaveHeader, gridBagConstraints);

    
    // The button row spans all four columns of pnlHeader and is anchored west, above the Id, Test
    // and Prepared rows.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 4;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(10, 10, 10, 10);
    pnlHeader.add(pnlHeaderActionButtons, gridBagConstraints);

    final JLabel lblIdHeader = new JLabel();
    lblIdHeader.setHorizontalAlignment(SwingConstants.RIGHT);
    lblIdHeader.setText("Id*");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(10, 10, 5, 10);
    pnlHeader.add(lblIdHeader, gridBagConstraints);

    final JLabel lblTestHeader = new JLabel();
    lblTestHeader.setHorizontalAlignment(SwingConstants.RIGHT);
    lblTestHeader.setText("Test");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlHeader.add(lblTestHeader, gridBagConstraints);

    final JLabel lblPreparedHeader = new JLabel();
    lblPreparedHeader.setHorizontalAlignment(SwingConstants.RIGHT);
    lblPreparedHeader.setText("Prepared*");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 10, 10, 10);
    pnlHeader.add(lblPreparedHeader, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 0.1;
    gridBagConstraints.insets = new Insets(10, 10, 5, 10);
    pnlHeader.add(txtHeaderId, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 7, 5, 10);
    // The check box gets a left inset of 7 instead of 10, unlike the text field above it.
    pnlHeader.add(chkHeaderTest, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 0.1;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlHeader.add(dateHeaderPrepared, gridBagConstraints);
    // The prepared date starts at the current time; setHeaderComponents replaces it on each fill.
    dateHeaderPrepared.setDate(new Date());

    // pnlHeader takes row 2 of pnlMain across all four columns, between the Header separator and
    // the party titles; its left inset of 33 indents the header fields.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridwidth = 4;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(0, 33, 0, 10);
    pnlMain.add(pnlHeader, gridBagConstraints);


    // block5 : rest of the fields (Sender Receiver)
    final JLabel lblSenderName = new JLabel();
    // Rows 6 to 14 repeat one pattern: sender label and field in columns 0 and 1, receiver label
    // and field in columns 2 and 3. Only the text fields carry weightx 0.1, so extra width goes to
    // the field columns while labels keep their preferred width.
    lblSenderName.setHorizontalAlignment(SwingConstants.RIGHT);
    lblSenderName.setText("Name");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlMain.add(lblSenderName, gridBagConstraints);

    // Sender name is the party's own name; contact name in row 7 belongs to the party's single
    // contact.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 0.1;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlMain.add(txtSenderName, gridBagConstraints);

    final JLabel lblReceiverName = new JLabel();
    lblReceiverName.setHorizontalAlignment(SwingConstants.RIGHT);
    lblReceiverName.setText("Name");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlMain.add(lblReceiverName, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 0.1;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlMain.add(txtReceiverName, gridBagConstraints);

    final JLabel lblSenderContactName = new JLabel();
    lblSenderContactName.setHorizontalAlignment(SwingConstants.RIGHT);
    lblSenderContactName.setText("Contact Name");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 7;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlMain.add(lblSenderContactName, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 7;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 0.1;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlMain.add(txtSenderContactName, gridBagConstraints);

    final JLabel lblReceiverContactName = new JLabel();
    lblReceiverContactName.setHorizontalAlignment(SwingConstants.RIGHT);
    lblReceiverContactName.setText("Contact Name");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 7;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlMain.add(lblReceiverContactName, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 7;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 0.1;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlMain.add(txtReceiverContactName, gridBagConstraints);

    final JLabel lblSenderContactDept = new JLabel();
    lblSenderContactDept.setHorizontalAlignment(SwingConstants.RIGHT);
    lblSenderContactDept.setText("Contact Dept");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 8;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlMain.add(lblSenderContactDept, gridBagConstraints);

    final JLabel lblReceiverContactDept = new JLabel();
    lblReceiverContactDept.setHorizontalAlignment(SwingConstants.RIGHT);
    lblReceiverContactDept.setText("Contact Dept");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 8;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlMain.add(lblReceiverContactDept, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 8;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 0.1;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlMain.add(txtSenderContactDept, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 8;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 0.1;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlMain.add(txtReceiverContactDept, gridBagConstraints);

    final JLabel lblSenderContactRole = new JLabel();
    lblSenderContactRole.setHorizontalAlignment(SwingConstants.RIGHT);
    lblSenderContactRole.setText("Contact Role");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 9;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlMain.add(lblSenderContactRole, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 9;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 0.1;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlMain.add(txtSenderContactRole, gridBagConstraints);

    final JLabel lblReceiverContactRole = new JLabel();
    lblReceiverContactRole.setHorizontalAlignment(SwingConstants.RIGHT);
    lblReceiverContactRole.setText("Contact Role");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 9;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlMain.add(lblReceiverContactRole, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 9;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 0.1;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlMain.add(txtReceiverContactRole, gridBagConstraints);

    final JLabel lblSenderContactPhone = new JLabel();
    lblSenderContactPhone.setHorizontalAlignment(SwingConstants.RIGHT);
    lblSenderContactPhone.setText("Contact Phone");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 10;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlMain.add(lblSenderContactPhone, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 10;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 0.1;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlMain.add(txtSenderContactPhone, gridBagConstraints);

    final JLabel lblReceiverContactPhone = new JLabel();
    lblReceiverContactPhone.setHorizontalAlignment(SwingConstants.RIGHT);
    lblReceiverContactPhone.setText("Contact Phone");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 10;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlMain.add(lblReceiverContactPhone, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 10;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 0.1;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlMain.add(txtReceiverContactPhone, gridBagConstraints);

    final JLabel lblSenderContactFax = new JLabel();
    lblSenderContactFax.setHorizontalAlignment(SwingConstants.RIGHT);
    lblSenderContactFax.setText("Contact Fax");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 11;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlMain.add(lblSenderContactFax, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 11;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 0.1;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlMain.add(txtSenderContactFax, gridBagConstraints);

    final JLabel lblReceiverContactFax = new JLabel();
    lblReceiverContactFax.setHorizontalAlignment(SwingConstants.RIGHT);
    lblReceiverContactFax.setText("Contact Fax");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 11;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlMain.add(lblReceiverContactFax, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 11;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 0.1;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlMain.add(txtReceiverContactFax, gridBagConstraints);

    final JLabel lblSenderX400 = new JLabel();
    lblSenderX400.setHorizontalAlignment(SwingConstants.RIGHT);
    lblSenderX400.setText("Contact X400");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 12;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlMain.add(lblSenderX400, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 12;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 0.1;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlMain.add(txtSenderX400, gridBagConstraints);

    final JLabel lblReceiverX400 = new JLabel();
    lblReceiverX400.setHorizontalAlignment(SwingConstants.RIGHT);
    lblReceiverX400.setText("Contact X400");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 12;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlMain.add(lblReceiverX400, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 12;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 0.1;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlMain.add(txtReceiverX400, gridBagConstraints);

    final JLabel lblSenderURI = new JLabel();
    lblSenderURI.setHorizontalAlignment(SwingConstants.RIGHT);
    lblSenderURI.setText("Contact URI");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 13;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlMain.add(lblSenderURI, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 13;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 0.1;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlMain.add(txtSenderURI, gridBagConstraints);

    final JLabel lblReceiverURI = new JLabel();
    lblReceiverURI.setHorizontalAlignment(SwingConstants.RIGHT);
    lblReceiverURI.setText("Contact URI");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 13;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlMain.add(lblReceiverURI, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 13;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 0.1;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlMain.add(txtReceiverURI, gridBagConstraints);

    final JLabel lblSenderMail = new JLabel();
    lblSenderMail.setHorizontalAlignment(SwingConstants.RIGHT);
    lblSenderMail.setText("Contact Mail");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 14;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlMain.add(lblSenderMail, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 14;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 0.1;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlMain.add(txtSenderMail, gridBagConstraints);

    final JLabel lblReceiverMail = new JLabel();
    lblReceiverMail.setHorizontalAlignment(SwingConstants.RIGHT);
    lblReceiverMail.setText("Contact Mail");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 14;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlMain.add(lblReceiverMail, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 14;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 0.1;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlMain.add(txtReceiverMail, gridBagConstraints);

    // block 6: Other Header fields
    final JLabel lblOtherFields = new JLabel();
    // Starts the third section; like the Header title it spans three columns so the help label can
    // follow in column 3.
    lblOtherFields.setForeground(Color.blue);
    lblOtherFields.setText("Other Header Fields");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 15;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(10, 10, 0, 10);
    pnlMain.add(lblOtherFields, gridBagConstraints);

    final JLabel lblOtherHeaderFieldsHelp =
        HelpLabelUtils.createHelpLabel(
            helpService.getHelp(ConverterWizardSections.HEADER_OTHER), icon);
    // Again left at RELATIVE gridx, so it lands in column 3 after the title spanning columns 0 to
    // 2. The small weightx and BOTH fill differ from the other two help labels.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridy = 15;
    gridBagConstraints.weightx = 0.001;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(10, 80, 0, 10);
    pnlMain.add(lblOtherHeaderFieldsHelp, gridBagConstraints);
    // Row 16 separator below the Other Header Fields title, spanning all four columns.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 16;
    gridBagConstraints.gridwidth = 4;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 10, 10, 10);
    pnlMain.add(sptOtherFields, gridBagConstraints);

    // block 7
    final JLabel lblOtherTruncated = new JLabel();
    // Row 17: the Truncated label is in column 0, but its check box is added further down, at
    // column 1 of the same row.
    lblOtherTruncated.setHorizontalAlignment(SwingConstants.RIGHT);
    lblOtherTruncated.setText("Truncated");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 17;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(10, 10, 5, 10);
    pnlMain.add(lblOtherTruncated, gridBagConstraints);

    final JLabel lblOtherName = new JLabel();
    lblOtherName.setHorizontalAlignment(SwingConstants.RIGHT);
    lblOtherName.setText("Name");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 17;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(10, 10, 5, 10);
    pnlMain.add(lblOtherName, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 17;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 0.1;
    gridBagConstraints.insets = new Insets(10, 10, 5, 10);
    pnlMain.add(txtOtherName, gridBagConstraints);

    // block 8
    final JLabel lblOtherDtsAgency = new JLabel();
    lblOtherDtsAgency.setHorizontalAlignment(SwingConstants.RIGHT);
    lblOtherDtsAgency.setText("Dataset Agency");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 18;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlMain.add(lblOtherDtsAgency, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 18;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 0.1;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlMain.add(txtOtherDatasetAgency, gridBagConstraints);

    final JLabel lblOtherDatasetId = new JLabel();
    lblOtherDatasetId.setHorizontalAlignment(SwingConstants.RIGHT);
    lblOtherDatasetId.setText("Dataset Id");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 18;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlMain.add(lblOtherDatasetId, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 18;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 0.1;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlMain.add(txtOtherDatasetId, gridBagConstraints);

    // block 9
    final JLabel lblOtherDtsAction = new JLabel();
    lblOtherDtsAction.setHorizontalAlignment(SwingConstants.RIGHT);
    lblOtherDtsAction.setText("Dataset Action");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 19;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlMain.add(lblOtherDtsAction, gridBagConstraints);
    // The accessible name repeats the visible text of the label.
    lblOtherDtsAction.getAccessibleContext().setAccessibleName("Dataset Action");

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 19;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 0.1;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlMain.add(txtOtherDatasetAction, gridBagConstraints);

    final JLabel lblOtherKFAgency = new JLabel();
    lblOtherKFAgency.setHorizontalAlignment(SwingConstants.RIGHT);
    lblOtherKFAgency.setText("Key Family Agency");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 19;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlMain.add(lblOtherKFAgency, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 19;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 0.1;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlMain.add(txtOtherKeyFamilyAgency, gridBagConstraints);
    // The truncated box is placed here in column 1 of row 17, next to its label, with tighter
    // insets than the text fields.
    chkOtherTruncated.setActionCommand("");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 17;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(0, 5, 0, 0);
    pnlMain.add(chkOtherTruncated, gridBagConstraints);

    // block 10
    final JLabel lblOtherKFRef = new JLabel();
    lblOtherKFRef.setHorizontalAlignment(SwingConstants.RIGHT);
    lblOtherKFRef.setText("Key Family Ref");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 20;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlMain.add(lblOtherKFRef, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 20;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 0.1;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlMain.add(txtOtherKeyFamilyRef, gridBagConstraints);

    final JLabel lblOtherExtractedDate = new JLabel();
    lblOtherExtractedDate.setHorizontalAlignment(SwingConstants.RIGHT);
    lblOtherExtractedDate.setText("Extracted Date");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 20;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlMain.add(lblOtherExtractedDate, gridBagConstraints);

    // The extracted date is not copied into the working header;
    // returnHeaderBeanFromPanelInformation reads it straight into the final constructor.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 20;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 0.1;
    gridBagConstraints.insets = new Insets(5, 10, 5, 10);
    pnlMain.add(dateOtherExtractedDate, gridBagConstraints);

    // block 11
    final JLabel lblOtherReportingBegin = new JLabel();
    lblOtherReportingBegin.setHorizontalAlignment(SwingConstants.RIGHT);
    lblOtherReportingBegin.setText("Reporting Begin");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 21;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    // Row 21 is the last row, so its bottom inset of 20 leaves space at the foot of the scrolled
    // form.
    gridBagConstraints.insets = new Insets(5, 10, 20, 10);
    pnlMain.add(lblOtherReportingBegin, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 21;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 0.1;
    gridBagConstraints.insets = new Insets(5, 10, 20, 10);
    pnlMain.add(dateOtherReportingBegin, gridBagConstraints);

    final JLabel lblOtherReportingEnd = new JLabel();
    lblOtherReportingEnd.setHorizontalAlignment(SwingConstants.RIGHT);
    lblOtherReportingEnd.setText("Reporting End");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 21;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 10, 20, 10);
    pnlMain.add(lblOtherReportingEnd, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 21;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 0.1;
    gridBagConstraints.insets = new Insets(5, 10, 20, 10);
    pnlMain.add(dateOtherReportingEnd, gridBagConstraints);

    // Both scroll bars appear only when pnlMain is larger than the page; the border is removed so
    // the form lines up with the page edges.
    scrollPane =
        new JScrollPane(pnlMain, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scrollPane.setBorder(null);

    // gridx and gridy stay RELATIVE; as the only component of the page, with weights on both axes
    // and BOTH fill, the scroll pane takes all the space the page gets.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.weightx = 0.1;
    gridBagConstraints.weighty = 0.1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
    gridBagConstraints.insets = new Insets(0, 10, 0, 10);
    add(scrollPane, gridBagConstraints);
  }

  /**
   * Collects messages without showing them. Sender id, header id and prepared date are required. A
   * receiver id is required only when another receiver field is filled, and a dataset action must
   * name an action. The checks use equals("") and isEmpty(), so a value of only spaces passes.
   */
  @Override
  public ArrayList<String> validatePageData() {

    // A new list each call; an empty list is returned when every check passes.
    final ArrayList<String> errorsList = new ArrayList<String>();

    // Header id and prepared date are checked here but not in isHeaderInformationValid.
    if (txtSenderId.getText().equals("")) {
      errorsList.add("Sender Id may not be empty");
    }
    if (txtHeaderId.getText().equals("")) {
      errorsList.add("Header Id may not be empty");
    }
    if (dateHeaderPrepared.getDate() == null) {
      errorsList.add("Preparation Date may not be empty");
    }
    // Same receiver rule as isHeaderInformationValid. Example: receiver name "R" with an empty
    // receiver id adds the message; with all nine other receiver fields empty and an empty id,
    // nothing is added and the built header simply has no receiver.
    if (((txtReceiverContactDept.getText() != null && !txtReceiverContactDept
        .getText().isEmpty())
        || (txtReceiverContactFax.getText() != null && !txtReceiverContactFax
            .getText().isEmpty())
        || (txtReceiverContactName.getText() != null && !txtReceiverContactName
            .getText().isEmpty())
        || (txtReceiverContactPhone.getText() != null && !txtReceiverContactPhone
            .getText().isEmpty())
        || (txtReceiverContactRole.getText() != null && !txtReceiverContactRole
            .getText().isEmpty())
        || (txtReceiverMail.getText() != null && !txtReceiverMail.getText()
            .isEmpty())
        || (txtReceiverName.getText() != null && !txtReceiverName.getText()
            .isEmpty())
        || (txtReceiverURI.getText() != null && !txtReceiverURI.getText()
            .isEmpty())
        || (txtReceiverX400.getText() != null && !txtReceiverX400.getText()
            .isEmpty()))
        && (txtReceiverId.getText() != null && txtReceiverId.getText()
            .isEmpty())) {
      errorsList.add("Receiver id cannot be empty");
    }
    // Shares isDatasetActionKnown with the save check, so any text accepted here upper-cases to a
    // constant name and the later valueOf in returnHeaderBeanFromPanelInformation finds it.
    if (!isDatasetActionKnown()) {
      errorsList.add("Unknown Dataset Action: " + txtOtherDatasetAction.getText());
    }

    return errorsList;
  }

  /**
   * Replaces the header in the slot chosen by isExcelHeader with one built from the current
   * fields. The build reads structures, source and embargo date from the header already in that
   * slot, so refreshPageData must have stored one first.
   */
  @Override
  public void updateModel() {
    // Built before the slot is overwritten, because the build itself reads the header that is
    // stored there now.
    final HeaderBean header = returnHeaderBeanFromPanelInformation();

    if (isExcelHeader) {
      this.wizardModel.getExcelPanelData().setHeaderBean(header);
    } else {
      this.wizardModel.getCsvInputPanelData().setHeaderBean(header);
    }

  }

  /**
   * Reads the header from the model slot; when there is none, or it has no id, a reduced default
   * header is parsed, stored into the same slot and used instead. Any failure in that step is
   * rethrown unchecked. The header is then handed to updateView, which decides whether it reaches
   * the fields.
   */
  @Override
  public void refreshPageData() {

    // The same choice of slot as in updateModel, so the header written there is the one read back
    // here.
    HeaderBean header = isExcelHeader ? wizardModel.getExcelPanelData().getHeaderBean() :
      wizardModel
        .getCsvInputPanelData().getHeaderBean();


    // A header without an id counts as missing and is replaced by the default one.
    if (header == null ||
        header.getId() == null) {
        Properties defaultHeader = null;
        try {
          defaultHeader = headerService.readPropertiesFromPath("default-header.properties");
          // Unlike the Load Default button, the file is cut down by keepOnlyRequiredFields before
          // parsing.
          defaultHeader =  headerService.keepOnlyRequiredFields(defaultHeader);
          // Storing the parsed default in the model means later refreshes find a header with an id
          // and skip this branch, as long as the default file gives it an id.
          header = headerService.parseSdmxHeaderProperties(defaultHeader);

          //save to wizard model
          if (isExcelHeader) {
            this.wizardModel.getExcelPanelData().setHeaderBean(header);
          } else {
            this.wizardModel.getCsvInputPanelData().setHeaderBean(header);
          }
      } catch (final Exception ioExc) {
        throw new RuntimeException(ioExc);
      }
    }

    // Reached with either the model header or the freshly stored default one.
    updateView(header);

  }

  /**
   * Template data, when in use and holding a header, is parsed and applied on every call and the
   * header argument is ignored. Otherwise the argument is applied only while no template header
   * has ever been applied.
   */
  private void updateView(final HeaderBean header) {

    // assign data to panel
    if (templateData.isUseTemplateData() && templateData.getHeader() != null) {
      // Set before parsing, so even a failed template parse stops later refreshes from copying the
      // model header into the fields.
      hasBeenPopulated = true;

      HeaderBean templateHeader = null;
      try {
        // When parsing fails, an error message is shown and the fields stay as they were.
        templateHeader = headerService.parseSdmxHeaderProperties(templateData.getHeader());
        setHeaderComponents(templateHeader);
      } catch (final WriteHeaderException exc) {
        showErrorMessage("Error writing header", exc);
      }
    }

    else if (!hasBeenPopulated)
      {
      // Only reached while hasBeenPopulated is still false, so no template header has been applied
      // yet.
      setHeaderComponents(header);
    }

  }

  /**
   * Every name, role and department built by this page is tagged with the language "en".
   */
  private TextTypeWrapper createXmlTextType(final String value) {
    return new TextTypeWrapperImpl("en", value, null);
  }

  /**
   * Copies a header into the fields, but only the first name, the first receiver, the first
   * contact of each party and the first value of each contact list. Most fields change only when
   * the header has a value and otherwise keep their current text. The exceptions are the test box,
   * the two key family fields, the truncated box's enabled state and the header id and prepared
   * date, which follow loadDefaultClicked.
   */
  private void setHeaderComponents(final HeaderBean headerBean) {
    // assign data to panel
    if (headerBean.getExtracted() != null) {
      dateOtherExtractedDate.setDate(headerBean.getExtracted());
    }
    // The three other dates are copied only when present; a header without them leaves whatever
    // dates the choosers already show.
    if (headerBean.getReportingBegin() != null) {
      dateOtherReportingBegin.setDate(headerBean.getReportingBegin());
    }

    if (headerBean.getReportingEnd() != null) {
      dateOtherReportingEnd.setDate(headerBean.getReportingEnd());
    }

    // The test flag is taken from the header only when the CSV input panel data reports
    // isEditHeaderFromFile; that flag decides even when isExcelHeader is true. In every other case
    // the box is cleared.
    if (wizardModel.getCsvInputPanelData().isEditHeaderFromFile()) {
      chkHeaderTest.setSelected(headerBean.isTest());
    } else {
      chkHeaderTest.setSelected(false);
    }

    // Load Default path: the header's own id is shown. The inner check repeats the outer one.
    if (headerBean.getId() != null && loadDefaultClicked) {
      if (headerBean.getId() != null) {
        txtHeaderId.setText(headerBean.getId());
      }
    }

    // The truncated box is disabled when the output format reports isSdmx21; its selected state is
    // still set below and still written on save.
    chkOtherTruncated.setEnabled(!this.wizardModel.getInputPanelData()
        .getOutputFormat().isSdmx21());
    // parseBoolean yields true only for "true" in any case, so "TRUE" selects the box and "yes" or
    // "1" leaves it cleared.
    if (headerBean.hasAdditionalAttribute("Truncated")) {
      chkOtherTruncated.setSelected(Boolean.parseBoolean(headerBean
          .getAdditionalAttribute("Truncated")));
    }
    // The dataset agency is kept as an additional attribute, the same key
    // returnHeaderBeanFromPanelInformation writes.
    if (headerBean.hasAdditionalAttribute("DATASET_AGENCY")) {
      txtOtherDatasetAgency.setText(headerBean.getAdditionalAttribute("DATASET_AGENCY"));
    }

    // Normal path: any header that has an id gets a new id instead, "IREF" followed by the current
    // time in milliseconds, for example IREF and a 13-digit number. A header with a null id leaves
    // the field unchanged.
    if (headerBean.getId() != null && !loadDefaultClicked) {
      
      txtHeaderId.setText("IREF" + new Date().getTime());

    }
    
    // The prepared date becomes the current time unless Load Default triggered this fill, in which
    // case the header's prepared date is used when it has one.
    if(!loadDefaultClicked)
    {
      dateHeaderPrepared.setDate(new Date());
    }
    else if (headerBean.getPrepared() != null)
    {
      dateHeaderPrepared.setDate(headerBean.getPrepared());
    }
    
    // Cleared here so the Load Default behaviour covers exactly one fill.
    loadDefaultClicked = false;
    
    // Shows the text of getAction(); isDatasetActionKnown later checks that text, upper-cased,
    // against the enum names.
    if (headerBean.getAction() != null) {
      txtOtherDatasetAction.setText(headerBean.getAction().getAction());
    }
    if (headerBean.getDatasetId() != null) {
      txtOtherDatasetId.setText(headerBean.getDatasetId());
    }

    // Unlike most fields, both key family fields are always written: the agency id and
    // maintainable id of the data provider reference, or null when there is none, which clears the
    // text. returnHeaderBeanFromPanelInformation turns them back into a StructureReference.
    txtOtherKeyFamilyAgency
        .setText(headerBean.getDataProviderReference() != null ? headerBean
            .getDataProviderReference().getAgencyId() : null);
    txtOtherKeyFamilyRef
        .setText(headerBean.getDataProviderReference() != null ? headerBean
            .getDataProviderReference().getMaintainableId() : null);

    // Only the first header name is shown; further names are not displayed and are not rebuilt on
    // save.
    if (headerBean.getName() != null && !headerBean.getName().isEmpty()) {
      txtOtherName.setText(headerBean.getName().get(0).getValue());
    }
    // Only the first receiver is read, and within it only the first contact; each contact field is
    // written only when its list has at least one entry.
    if (headerBean.getReceiver() != null && !headerBean.getReceiver().isEmpty()) {
      if (headerBean.getReceiver().get(0).getContacts() != null
          && !headerBean.getReceiver().get(0).getContacts().isEmpty()) {
        if (headerBean.getReceiver().get(0).getContacts().get(0).getDepartments() != null
            && !headerBean.getReceiver().get(0).getContacts().get(0)
                .getDepartments().isEmpty()) {
          txtReceiverContactDept.setText(headerBean.getReceiver().get(0)
              .getContacts().get(0).getDepartments().get(0).getValue());
        }
        if (headerBean.getReceiver().get(0).getContacts().get(0).getFax() != null
            && !headerBean.getReceiver().get(0).getContacts().get(0).getFax()
                .isEmpty()) {
          txtReceiverContactFax.setText(headerBean.getReceiver().get(0)
              .getContacts().get(0).getFax().get(0));
        }
        if (headerBean.getReceiver().get(0).getContacts().get(0).getName() != null
            && !headerBean.getReceiver().get(0).getContacts().get(0).getName()
                .isEmpty()) {
          txtReceiverContactName.setText(headerBean.getReceiver().get(0)
              .getContacts().get(0).getName().get(0).getValue());
        }
        if (headerBean.getReceiver().get(0).getContacts().get(0).getTelephone() != null
            && !headerBean.getReceiver().get(0).getContacts().get(0)
                .getTelephone().isEmpty()) {
          txtReceiverContactPhone.setText(headerBean.getReceiver().get(0)
              .getContacts().get(0).getTelephone().get(0));
        }
        if (headerBean.getReceiver().get(0).getContacts().get(0).getRole() != null
            && !headerBean.getReceiver().get(0).getContacts().get(0).getRole()
                .isEmpty()) {
          txtReceiverContactRole.setText(headerBean.getReceiver().get(0)
              .getContacts().get(0).getRole().get(0).getValue());
        }
        if (headerBean.getReceiver().get(0).getContacts().get(0).getX400() != null
            && !headerBean.getReceiver().get(0).getContacts().get(0).getX400()
                .isEmpty()) {
          txtReceiverX400.setText(headerBean.getReceiver().get(0).getContacts()
              .get(0).getX400().get(0));
        }
        if (headerBean.getReceiver().get(0).getContacts().get(0).getUri() != null
            && !headerBean.getReceiver().get(0).getContacts().get(0).getUri()
                .isEmpty()) {
          txtReceiverURI.setText(headerBean.getReceiver().get(0).getContacts()
              .get(0).getUri().get(0));
        }
        if (headerBean.getReceiver().get(0).getContacts().get(0).getEmail() != null
            && !headerBean.getReceiver().get(0).getContacts().get(0).getEmail()
                .isEmpty()) {
          txtReceiverMail.setText(headerBean.getReceiver().get(0).getContacts()
              .get(0).getEmail().get(0));
        }
      }

      // The receiver id is written whenever the first receiver exists, even when that id is null,
      // which clears the field.
      if (headerBean.getReceiver().get(0) != null) {
        txtReceiverId.setText(headerBean.getReceiver().get(0).getId());
        if (headerBean.getReceiver().get(0).getName() != null
            && !headerBean.getReceiver().get(0).getName().isEmpty()) {
          txtReceiverName.setText(headerBean.getReceiver().get(0).getName().get(0)
              .getValue());
        }
      }
    }

    // The sender block needs at least one contact, so a sender without contacts also leaves the
    // sender name, URI and X400 fields untouched; the sender id is handled separately below.
    if (headerBean.getSender() != null
        && !headerBean.getSender().getContacts().isEmpty()) {

      // Only the first sender contact is shown; returnHeaderBeanFromPanelInformation always
      // rebuilds the sender with exactly one contact.
      final ContactBean sender = headerBean.getSender().getContacts().get(0);

      if (sender.getDepartments() != null && !sender.getDepartments().isEmpty()) {
        txtSenderContactDept.setText(sender.getDepartments().get(0).getValue());
      }
      if (sender.getFax() != null && !sender.getFax().isEmpty()) {
        txtSenderContactFax.setText(sender.getFax().get(0));
      }
      if (sender.getName() != null && !sender.getName().isEmpty()) {
        txtSenderContactName.setText(sender.getName().get(0).getValue());
      }
      if (sender.getTelephone() != null && !sender.getTelephone().isEmpty()) {
        txtSenderContactPhone.setText(sender.getTelephone().get(0));
      }
      if (sender.getRole() != null && !sender.getRole().isEmpty()) {
        txtSenderContactRole.setText(sender.getRole().get(0).getValue());
      }
      if (sender.getEmail() != null && !sender.getEmail().isEmpty()) {
        txtSenderMail.setText(sender.getEmail().get(0));
      }
      // The sender name field is filled from the party's own name, as on the receiver side.
      if (headerBean.getSender().getName() != null && !headerBean.getSender().getName().isEmpty()) {
        txtSenderName.setText(headerBean.getSender().getName().get(0).getValue());
      }
      if (sender.getUri() != null && !sender.getUri().isEmpty()) {
        txtSenderURI.setText(sender.getUri().get(0));
      }
      if (sender.getX400() != null && !sender.getX400().isEmpty()) {
        txtSenderX400.setText(sender.getX400().get(0));
      }
    }

    // A header without a sender id leaves the current text in the field.
    if (headerBean.getSender() != null && headerBean.getSender().getId() != null) {
      txtSenderId.setText(headerBean.getSender().getId());
    }
  }

  /**
   * Clears the fields, except header id, sender id and prepared date, then refreshes. Because
   * refreshPageData rereads the model or template header, fields for which that header has values
   * are filled again, so the result is the stored header's content rather than a blank form.
   */
  private void eraseHeaderFields(final ActionEvent evt) {
    // Cleared first so the refill below generates a new header id and uses the current time as
    // prepared date.
    loadDefaultClicked = false;
    
    chkHeaderTest.setSelected(false);
    txtOtherDatasetAction.setText("");
    txtOtherDatasetAgency.setText("");
    txtOtherDatasetId.setText("");
    txtOtherKeyFamilyAgency.setText("");
    txtOtherKeyFamilyRef.setText("");
    txtOtherName.setText("");
    txtReceiverContactDept.setText("");
    txtReceiverContactFax.setText("");
    txtReceiverContactName.setText("");
    txtReceiverContactPhone.setText("");
    txtReceiverContactRole.setText("");
    txtReceiverId.setText("");
    txtReceiverMail.setText("");
    txtReceiverName.setText("");
    txtReceiverURI.setText("");
    txtReceiverX400.setText("");
    txtSenderContactDept.setText("");
    txtSenderContactFax.setText("");
    txtSenderContactName.setText("");
    txtSenderContactPhone.setText("");
    txtSenderContactRole.setText("");
    txtSenderMail.setText("");
    txtSenderName.setText("");
    txtSenderURI.setText("");
    txtSenderX400.setText("");
    // setCalendar(null) empties the chooser, so getDate later returns null and the built header
    // has no such date.
    dateOtherReportingEnd.setCalendar(null);
    dateOtherReportingBegin.setCalendar(null);
    dateOtherExtractedDate.setCalendar(null);
    chkOtherTruncated.setSelected(false);
    // Rereads the header stored in the model, not the one on screen, so edits not yet passed
    // through updateModel are dropped.
    refreshPageData();
  }

  /**
   * Validates with dialogs, asks for a target file, builds the header from the fields and passes
   * both to headerService.saveHeader. Only WriteHeaderException is caught and shown; other runtime
   * failures propagate from the listener.
   */
  private void saveHeaderActionPerformed(final java.awt.event.ActionEvent evt) {
    if (isHeaderInformationValid()) {

      // A new chooser per click, starting in the wizard model's current directory.
      final JFileChooser chooser = new JFileChooser();
      chooser.setCurrentDirectory(wizardModel.getCurrentDirectoryPath());
      chooser.setMultiSelectionEnabled(false);
      // The filter lists files with the extension "properties", described to the user as ".prop".
      final FileNameExtensionFilter filterProp = new FileNameExtensionFilter(
          ".prop", "properties");
      chooser.addChoosableFileFilter(filterProp);
      final int returnVal = chooser.showSaveDialog(this);
      File headerOutputFile = null;
      if (returnVal == JFileChooser.APPROVE_OPTION) {
        headerOutputFile = chooser.getSelectedFile();
      }

      // The header is built after the dialog closes, from the fields as they are at that moment.
      try {
        final HeaderBean header = returnHeaderBeanFromPanelInformation();
        headerService.saveHeader(header, headerOutputFile);
      } catch (final WriteHeaderException exc) {
        showErrorMessage("Error writing header", exc);
      }

    }
  }

  /**
   * Builds the header in two steps: a working HeaderBeanImpl collects values through setters, then
   * a new HeaderBeanImpl is made through the full constructor from those values, the model's
   * stored header and the date choosers. The stored header must not be null; refreshPageData makes
   * sure of that.
   */
  private HeaderBean returnHeaderBeanFromPanelInformation() {

    // Only a working instance; its constructor values are overwritten by setId and setSender
    // below, and the method returns the rebuilt header.
    HeaderBean header = new HeaderBeanImpl("IREF123", "ZZ9");

    header.setTest(chkHeaderTest.isSelected());

    // An empty header id field gives the fixed id "IREF123", so the built header never lacks an id
    // even though validatePageData flags the empty field.
    if ((txtHeaderId.getText() != null) && !txtHeaderId.getText().isEmpty()) {
      header.setId(txtHeaderId.getText());
    } else {
      header.setId("IREF123");
    }

    if ((txtOtherDatasetAction.getText() != null)
        && !txtOtherDatasetAction.getText().isEmpty()) {
      // The action text is upper-cased with the default locale and passed to the enum's valueOf.
      // For example, "append" becomes APPEND. Text that names no constant is rejected before, by
      // validatePageData and isHeaderInformationValid.
      header.setAction(DATASET_ACTION.valueOf(txtOtherDatasetAction.getText().toUpperCase()));
    }
    if ((txtOtherDatasetId.getText() != null)
        && !txtOtherDatasetId.getText().isEmpty()) {
      header.setDatasetId(txtOtherDatasetId.getText());
    }
    // At most one header name, tagged "en" by createXmlTextType; an empty field adds none.
    if (header.getName().isEmpty() && txtOtherName.getText() != null && !txtOtherName.getText().isEmpty()) {
      header.addName(createXmlTextType(txtOtherName.getText()));
    }


    // Empty choosers give null dates here, which then go into the final constructor unchanged.
    header.setReportingBegin(dateOtherReportingBegin.getDate());
    header.setReportingEnd(dateOtherReportingEnd.getDate());

    // Each sender list below is empty or holds exactly one value; an empty field gives an empty
    // list, never null.
    List<TextTypeWrapper> senderNames = new ArrayList<TextTypeWrapper>();
    if (txtSenderName.getText() != null && !txtSenderName.getText().isEmpty()) {
      senderNames.add(createXmlTextType(txtSenderName.getText()));
    }

    List<TextTypeWrapper> senderContactNames = new ArrayList<TextTypeWrapper>();
    if (txtSenderContactName.getText() != null
        && !txtSenderContactName.getText().isEmpty()) {
      senderContactNames.add(createXmlTextType(txtSenderContactName.getText()));
    }

    List<TextTypeWrapper> senderContactDepartments = new ArrayList<TextTypeWrapper>();
    if (txtSenderContactDept.getText() != null
        && !txtSenderContactDept.getText().isEmpty()) {
      senderContactDepartments.add(createXmlTextType(txtSenderContactDept.getText()));
    }

    List<TextTypeWrapper> senderContactRoles = new ArrayList<TextTypeWrapper>();
    if (txtSenderContactRole.getText() != null
        && !txtSenderContactRole.getText().isEmpty()) {
      senderContactRoles.add(createXmlTextType(txtSenderContactRole.getText()));
    }

    List<String> senderContactDataTelephones = new ArrayList<String>();
    if (txtSenderContactPhone.getText() != null
        && !txtSenderContactPhone.getText().isEmpty()) {
      senderContactDataTelephones.add(txtSenderContactPhone.getText());
    }

    List<String> senderContactDataFaxes = new ArrayList<String>();
    if (txtSenderContactFax.getText() != null && !txtSenderContactFax.getText().isEmpty()) {
      senderContactDataFaxes.add(txtSenderContactFax.getText());
    }

    List<String> senderContactDataX400s = new ArrayList<String>();
    if (txtSenderX400.getText() != null && !txtSenderX400.getText().isEmpty()) {
      senderContactDataX400s.add(txtSenderX400.getText());
    }

    List<String> senderContactDataUris = new ArrayList<String>();
    if (txtSenderURI.getText() != null && !txtSenderURI.getText().isEmpty()) {
      senderContactDataUris.add(txtSenderURI.getText());
    }

    List<String> senderContactDataEmails = new ArrayList<String>();
    if (txtSenderMail.getText() != null && !txtSenderMail.getText().isEmpty()) {
      senderContactDataEmails.add(txtSenderMail.getText());
    }

    // The sender always gets exactly one contact, even when every contact list is empty, so a
    // reloaded header always has a first sender contact for setHeaderComponents.
    ContactBeanImpl senderContact = new ContactBeanImpl(senderContactNames,
        senderContactRoles, senderContactDepartments,
        senderContactDataEmails, senderContactDataFaxes,
        senderContactDataTelephones, senderContactDataUris,
        senderContactDataX400s);

    // A single-element list; setHeaderComponents reads only this first contact back.
    List<ContactBean> senderContacts = new ArrayList<ContactBean>();
    senderContacts.add(senderContact);

    // The sender id is used as typed, even empty; both validation methods report that case.
    PartyBean sender = new PartyBeanImpl(senderNames, txtSenderId.getText(), senderContacts, null);

    header.setSender(sender);


    // No receiver is added when the receiver id is empty, and every other receiver field is then
    // dropped. Example: name "R" with id "" builds a header with no receiver, which is why the
    // validation methods flag that combination.
    if (!txtReceiverId.getText().isEmpty()) {

      List<TextTypeWrapper> receiverNames = new ArrayList<TextTypeWrapper>();
      if (txtReceiverName.getText() != null && !txtReceiverName.getText().isEmpty()) {
        receiverNames.add(createXmlTextType(txtReceiverName.getText()));
      }

      List<TextTypeWrapper> receiverContactNames = new ArrayList<TextTypeWrapper>();
      if (txtReceiverContactName.getText() != null
          && !txtReceiverContactName.getText().isEmpty()) {
        receiverContactNames.add(createXmlTextType(txtReceiverContactName.getText()));
      }

      List<TextTypeWrapper> receiverContactDepartments = new ArrayList<TextTypeWrapper>();
      if (txtReceiverContactDept.getText() != null
          && !txtReceiverContactDept.getText().isEmpty()) {
        receiverContactDepartments.add(createXmlTextType(txtReceiverContactDept.getText()));
      }

      List<TextTypeWrapper> receiverContactRoles = new ArrayList<TextTypeWrapper>();
      if (txtReceiverContactRole.getText() != null
          && !txtReceiverContactRole.getText().isEmpty()) {
        receiverContactRoles.add(createXmlTextType(txtReceiverContactRole.getText()));
      }

      List<String> receiverContactDataTelephones = new ArrayList<String>();
      if (txtReceiverContactPhone.getText() != null
          && !txtReceiverContactPhone.getText().isEmpty()) {
        receiverContactDataTelephones.add(txtReceiverContactPhone.getText());
      }

      List<String> receiverContactDataFaxes = new ArrayList<String>();
      if (txtReceiverContactFax.getText() != null
          && !txtReceiverContactFax.getText().isEmpty()) {
        receiverContactDataFaxes.add(txtReceiverContactFax.getText());
      }

      List<String> receiverContactDataX400s = new ArrayList<String>();
      if (txtReceiverX400.getText() != null && !txtReceiverX400.getText().isEmpty()) {
        receiverContactDataX400s.add(txtReceiverX400.getText());
      }

      List<String> receiverContactDataUris = new ArrayList<String>();
      if (txtReceiverURI.getText() != null && !txtReceiverURI.getText().isEmpty()) {
        receiverContactDataUris.add(txtReceiverURI.getText());
      }

      List<String> receiverContactDataEmails = new ArrayList<String>();
      if (txtReceiverMail.getText() != null && !txtReceiverMail.getText().isEmpty()) {
        receiverContactDataEmails.add(txtReceiverMail.getText());
      }

      ContactBeanImpl receiverContact = new ContactBeanImpl(receiverContactNames,
          receiverContactRoles, receiverContactDepartments,
          receiverContactDataEmails, receiverContactDataFaxes,
          receiverContactDataTelephones, receiverContactDataUris,
          receiverContactDataX400s);

      List<ContactBean> receiverContacts = new ArrayList<ContactBean>();
      receiverContacts.add(receiverContact);

      // As for the sender, the receiver always carries exactly one contact, possibly with all
      // lists empty.
      PartyBean receiver = new PartyBeanImpl(receiverNames, txtReceiverId.getText(), receiverContacts, null);

      header.addReceiver(receiver);


    }

    // This map is filled and then passed to the final constructor, so the rebuilt header gets
    // these entries whether getAdditionalAttributes returns a copy or the live map.
    Map<String, String> additionalAttributes = header.getAdditionalAttributes();

    String TRUNCATED = "Truncated";
    // Truncated is always written, as "true" or "false", even while the box is disabled;
    // setHeaderComponents reads it back with parseBoolean.
    additionalAttributes.put(TRUNCATED, String.valueOf(chkOtherTruncated.isSelected()));

    String DATASET_AGENCY = "DATASET_AGENCY";
    // DATASET_AGENCY is added only when the field has text, so an empty field leaves the key out.
    if (txtOtherDatasetAgency.getText() != null
        && !txtOtherDatasetAgency.getText().isEmpty()) {
      additionalAttributes.put(DATASET_AGENCY,
          txtOtherDatasetAgency.getText());
    }

    // Rebuilt through the full constructor so the extracted and prepared dates from the choosers
    // are included alongside everything set above. Structures, source and embargo date, which no
    // field shows, are carried over from the header in the model; the key family fields give the
    // data provider reference.
    HeaderBean stored = isExcelHeader ? wizardModel.getExcelPanelData().getHeaderBean()
        : wizardModel.getCsvInputPanelData().getHeaderBean();
    // The reference is null only when both key family fields are empty; when just one is filled
    // the other goes in as an empty string, for example agency "AG" and ref "" give
    // StructureReference("AG", "").
    StructureReference keyFamily = txtOtherKeyFamilyAgency.getText().isEmpty()
        && txtOtherKeyFamilyRef.getText().isEmpty() ? null : new StructureReference(
        txtOtherKeyFamilyAgency.getText(), txtOtherKeyFamilyRef.getText());
    // Values set on the working header are carried over, while structures, embargo date and source
    // come from the stored header and the extracted and prepared dates come straight from their
    // choosers.
    header = new HeaderBeanImpl(additionalAttributes, stored.getStructures(),
        keyFamily, header.getAction(), header.getId(),
        header.getDatasetId(), stored.getEmbargoDate(), dateOtherExtractedDate.getDate(),
        dateHeaderPrepared.getDate(), header.getReportingBegin(), header.getReportingEnd(),
        header.getName(), stored.getSource(), header.getReceiver(),
        header.getSender(), header.isTest());

    // A new instance, not the working header created at the top of the method.
    return header;
  }

  /**
   * Runs before saving and checks only sender id, the receiver-id rule and the dataset action, not
   * header id or prepared date. Each failed check shows its own dialog, so two failures show two
   * dialogs one after the other.
   */
  private boolean isHeaderInformationValid() {

    // Starts true and is only ever set false, so every check runs and each failure shows its own
    // dialog before the result returns.
    boolean result = true;

    if (txtSenderId.getText().equals("")) {
      result = false;
      JOptionPane.showMessageDialog(this.parentFrame,
          "Sender Id may not be empty", "ERROR",
          JOptionPane.INFORMATION_MESSAGE);
    }
    // Same receiver rule as validatePageData, with the URI and X400 checks grouped in extra
    // parentheses; the grouping does not change the result, since all terms are joined by OR.
    if (((txtReceiverContactDept.getText() != null && !txtReceiverContactDept
        .getText().isEmpty())
        || (txtReceiverContactFax.getText() != null && !txtReceiverContactFax
            .getText().isEmpty())
        || (txtReceiverContactName.getText() != null && !txtReceiverContactName
            .getText().isEmpty())
        || (txtReceiverContactPhone.getText() != null && !txtReceiverContactPhone
            .getText().isEmpty())
        || (txtReceiverContactRole.getText() != null && !txtReceiverContactRole
            .getText().isEmpty())
        || (txtReceiverMail.getText() != null && !txtReceiverMail.getText()
            .isEmpty())
        || (txtReceiverName.getText() != null && !txtReceiverName.getText()
            .isEmpty())
        || ((txtReceiverURI.getText() != null && !txtReceiverURI.getText()
            .isEmpty()) || (txtReceiverX400.getText() != null && !txtReceiverX400
            .getText().isEmpty())))
        && ((txtReceiverId.getText() != null) && txtReceiverId.getText()
            .isEmpty())) {
      result = false;
      JOptionPane.showMessageDialog(this.parentFrame,
          "Receiver id cannot be empty", "ERROR",
          JOptionPane.INFORMATION_MESSAGE);
    }
    // The same action test as validatePageData, so saving is refused for any text that valueOf
    // would later reject.
    if (!isDatasetActionKnown()) {
      result = false;
      JOptionPane.showMessageDialog(this.parentFrame,
          "Unknown Dataset Action: " + txtOtherDatasetAction.getText(), "ERROR",
          JOptionPane.INFORMATION_MESSAGE);
    }


    return result;
  }

  /**
   * An empty dataset action is left out of the header; other text must name an action once
   * upper-cased, as returnHeaderBeanFromPanelInformation reads it.
   */
  private boolean isDatasetActionKnown() {
    // Compares enum names with the field text upper-cased in the default locale, the same
    // conversion returnHeaderBeanFromPanelInformation applies before valueOf, so the two agree.
    // The text is not trimmed, so " append" with a leading space matches no name.
    for (final DATASET_ACTION action : DATASET_ACTION.values()) {
      if (action.name().equals(txtOtherDatasetAction.getText().toUpperCase())) {
        return true;
      }
    }
    // Empty text is accepted because an empty action field leaves the action unset in the built
    // header.
    return txtOtherDatasetAction.getText().isEmpty();
  }

}
