// Stand-in for the converter library's ExcelConfiguration, which no registry here serves; only used as a field type.
package org.estat.sdmxsource.util.excel;

public class ExcelConfiguration {
}
