/*
 * Holds the settings of an Excel input step as a serializable bean: where the header comes from,
 * whether conversion parameters come from an external file, and how data sheets relate to
 * parameter sheets. Lombok @Data generates the accessors, equals, hashCode and toString.
 */
package com.alvonor.converter.wizard.model;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.estat.sdmxsource.util.excel.ExcelConfiguration;
import org.sdmxsource.sdmx.api.model.header.HeaderBean;

import lombok.Data;

@Data
public class ExcelPanelData implements Serializable {

	private static final long serialVersionUID = 4862725280208842452L;
	
	private String headerFileName;
    private boolean manualHeader;
    private boolean editHeaderFromFile;
    private HeaderBean headerBean;
    
    private boolean externalParamEnabled = false;
    private boolean paramSheetMappingEnabled = false;
    private boolean manualParamSheetMapping;
    private String parametersInExternalFile;

    private String externalParamsFileName;
    private File externalParamsFile; 
    private List<ExcelConfiguration> excelParameters;
    /**
     * The sheet-name lists and the map below start empty, whereas excelParameters and
     * allExcelParameters start null until they are set.
     */
    private List<String> excelParamSheetNames = new ArrayList<>();
    private List<String> excelDataSheetNames = new ArrayList<>();
    private LinkedHashMap<String, ArrayList<String>> excelParameterMultipleMap = new LinkedHashMap<>();
    private List<ExcelConfiguration> allExcelParameters;
    
    private boolean configInsideExcel = true;
    private boolean mappingInsideExcel = true;
}
