package com.alvonor.sdmx.converter.io.data;

/**
 * The data formats the wizard reads and writes.
 */
public enum Formats {
	CSV, FLR, EXCEL, GESMES, SDMX_20, SDMX_21;

	public boolean isSdmx21() {
		return this == SDMX_21;
	}
}
