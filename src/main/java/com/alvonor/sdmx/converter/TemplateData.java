package com.alvonor.sdmx.converter;

import java.io.Serializable;
import java.util.Properties;

import lombok.Data;

/**
 * Values given to the wizard up front; while useTemplateData is on, they win over the pages'.
 */
@Data
public class TemplateData implements Serializable {

	private static final long serialVersionUID = -6402583510374856226L;

	private boolean useTemplateData;
	/**
	 * The template header, as header.* properties.
	 */
	private Properties header;
}
