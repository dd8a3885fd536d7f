package com.alvonor.converter.wizard.panels.util;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public final class HelpLabelUtils {

  private HelpLabelUtils() {
  }

  /**
   * A label showing the icon, with the help text as its tooltip.
   */
  public static JLabel createHelpLabel(final String help, final ImageIcon icon) {
    final JLabel label = new JLabel(icon);
    label.setToolTipText(help);
    return label;
  }
}
