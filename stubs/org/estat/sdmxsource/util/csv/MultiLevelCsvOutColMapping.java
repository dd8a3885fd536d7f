// Stand-in for the converter library's MultiLevelCsvOutColMapping, which no registry here serves; only used as a field type.
package org.estat.sdmxsource.util.csv;

public class MultiLevelCsvOutColMapping {
}
