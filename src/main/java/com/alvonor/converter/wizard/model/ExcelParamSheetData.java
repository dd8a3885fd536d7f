/*
 * Maps each data sheet name to the parameter sheet it uses, as a serializable Lombok bean.
 */
package com.alvonor.converter.wizard.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ExcelParamSheetData implements Serializable {

	private static final long serialVersionUID = -1800196428321491311L;
	private Map<String, String> mappings = new HashMap<>();
		
		/**
		 * Every given data sheet starts on defaultParamSheet, and a repeated name keeps a single
		 * entry.
		 */
		public ExcelParamSheetData(List<String> dataSheetNames, String defaultParamSheet) {
			for (String dataSheet : dataSheetNames) {
				mappings.put(dataSheet, defaultParamSheet);
			}
		}
}
