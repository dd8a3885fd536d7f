package com.alvonor.sdmx.converter.gui;

/**
 * The parts of the wizard that have a help text.
 */
public enum ConverterWizardSections {
	HEADER_ID, HEADER_SENDER_RECEIVER, HEADER_OTHER
}
