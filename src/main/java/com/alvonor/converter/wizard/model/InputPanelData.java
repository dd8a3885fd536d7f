/*
 * Serializable Lombok @Data bean holding the input panel's formats, file names, operation and
 * flags, with no logic of its own.
 */
package com.alvonor.converter.wizard.model;

import com.alvonor.sdmx.converter.Operation;
import com.alvonor.sdmx.converter.io.data.Formats;

import java.io.Serializable;

import lombok.Data;

@Data
public class InputPanelData implements Serializable {

	private static final long serialVersionUID = -4562344662813635127L;

	private Formats inputFormat;
	private Formats outputFormat;
	private String inputFileName;
	private String outputFileName;
	private Operation operation;
	private boolean useDefaultNamespace = true;
	private boolean useReportingPeriod = false;
	/**
	 * Not initialized, so it reads 0 until set.
	 */
	private int numberOfErrorsDisplayed;

}
