package com.alvonor.converter.wizard.model;

import java.util.LinkedHashMap;
import java.util.List;

import org.estat.sdmxsource.util.csv.FlrInColumnMapping;

import lombok.Data;

/**
 * This class keeps in memory the state of each flr input column mapping
 */
@Data
public class FLRInputColumnMappingData {

	private List<String> availableColumns;
	/**
	 * LinkedHashMap keeps the mappings in insertion order.
	 */
	private LinkedHashMap<String, FlrInColumnMapping> mappings;
}
