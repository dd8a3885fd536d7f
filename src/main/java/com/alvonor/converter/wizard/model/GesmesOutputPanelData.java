/*
 * Serializable Lombok bean holding one text setting, tsTechnique, which starts as "Time Range".
 */
package com.alvonor.converter.wizard.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class GesmesOutputPanelData implements Serializable {

	private static final long serialVersionUID = 1708579629109839366L;
	private String tsTechnique = "Time Range";
}
