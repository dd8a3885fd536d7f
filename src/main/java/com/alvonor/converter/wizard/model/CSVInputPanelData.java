/*
 * Holds, through Lombok-made accessors, the CSV input page's header and whether it is edited from
 * a file.
 */
package com.alvonor.converter.wizard.model;

import java.io.Serializable;

import org.sdmxsource.sdmx.api.model.header.HeaderBean;

import lombok.Data;

@Data
public class CSVInputPanelData implements Serializable {

	private static final long serialVersionUID = -3920381427714392086L;

	private boolean editHeaderFromFile;
	private HeaderBean headerBean;
}
