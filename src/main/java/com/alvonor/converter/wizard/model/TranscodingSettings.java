package com.alvonor.converter.wizard.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.Value;

/**
 * The transcoding rules entered by hand, in entry order.
 */
@Data
public class TranscodingSettings implements Serializable {

	private static final long serialVersionUID = 5540713368216040829L;

	private List<Rule> rules = new ArrayList<>();

	/**
	 * Component id to (source code to target code), in entry order; a later rule for the same
	 * component and source code wins.
	 */
	public Map<String, Map<String, String>> buildTranscodingStructureSet() {
		Map<String, Map<String, String>> structureSet = new LinkedHashMap<>();
		for (Rule rule : rules) {
			structureSet.computeIfAbsent(rule.getComponentId(), k -> new LinkedHashMap<>())
					.put(rule.getSourceCode(), rule.getTargetCode());
		}
		return structureSet;
	}

	@Value
	public static class Rule implements Serializable {
		private static final long serialVersionUID = -2278436093245561903L;
		String componentId;
		String sourceCode;
		String targetCode;
	}
}
