package com.alvonor.converter.wizard.model;

import java.io.File;
import java.io.Serializable;

import lombok.Data;

/**
 * What the wizard's pages share. The panel data start as new objects.
 */
@Data
public class ConverterWizardModel implements Serializable {

	private static final long serialVersionUID = 7315442208061873528L;

	private InputPanelData inputPanelData = new InputPanelData();
	private ExcelPanelData excelPanelData = new ExcelPanelData();
	private CSVInputPanelData csvInputPanelData = new CSVInputPanelData();
	/**
	 * The folder the file dialogs open in; null opens the user's default folder.
	 */
	private File currentDirectoryPath;
}
