/*
 * A serializable class whose only field is its serial version id.
 */
package com.alvonor.converter.wizard.model;

import java.io.Serializable;

public class CSVOutputColumnMappingData implements Serializable {

	private static final long serialVersionUID = 1905617532402447061L;
}
