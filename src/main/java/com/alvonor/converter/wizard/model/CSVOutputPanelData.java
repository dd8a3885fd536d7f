/*
 * Holds the serializable settings of the CSV output wizard panel, with accessors generated by
 * Lombok @Data. These cover level count, escaping, delimiter, date format, header row, transcoding
 * and column mapping. getTranscodingStructureSet uses the manualTranscoding flag to choose which
 * transcoding map callers receive.
 */
package com.alvonor.converter.wizard.model;

import java.io.Serializable;
import java.util.Map;

import lombok.Data;

import org.estat.sdmxsource.util.csv.CsvOutputColumnHeader;
import org.estat.sdmxsource.util.csv.MultiLevelCsvOutColMapping;

@Data
public class CSVOutputPanelData implements Serializable {
    private static final long serialVersionUID = 4797786273303251403L;

    private Integer csvLevels;
    /**
     * Escaping starts on, while the transcoding and mapping flags below start off.
     */
    private boolean escapeCSV = true;
    private String delimiter;
    private String dateFormat;
    private CsvOutputColumnHeader headerRow;

    protected boolean transcodingEnabled = false;
    protected boolean manualTranscoding;
    protected boolean editTranscodingFile = false;
    /**
     * Created eagerly so the manual branch of getTranscodingStructureSet has settings to build
     * from.
     */
    protected TranscodingSettings transcodingSettings = new TranscodingSettings();
    protected Map<String, Map<String, String>> transcoding;

    protected boolean columnMappingEnabled = false;
    protected boolean manualColumnMapping = false;
    protected boolean editMappingFile = false;
    protected CSVOutputColumnMappingData columnMapping = null;
    protected MultiLevelCsvOutColMapping dimensionLevelMapping;

    protected boolean mapCrossXMeasure = false;
    protected boolean mapMeasure = false;
    protected boolean mapTranscoding = false;

    public CSVOutputPanelData() {
         super();
    }

    // Manually entered transcodings take precedence over the loaded transcoding map
     public Map<String, Map<String, String>> getTranscodingStructureSet(){
        // With manualTranscoding set, the map is built from transcodingSettings on every call;
        // otherwise the stored transcoding field is returned as is, null if never set.
        if (manualTranscoding) {
            return transcodingSettings.buildTranscodingStructureSet();
        }
        else {
            return transcoding;
        }
    }
}
