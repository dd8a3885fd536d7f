/*
 * Serializable Lombok @Data bean with no logic; day and month are Integer objects, so they stay
 * null until set.
 */
package com.alvonor.converter.wizard.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class SdmxOutputPanelData implements Serializable {

    private static final long serialVersionUID = 3056835310378021921L;

    private String customPrefix;

    private Integer day;

    private Integer month;

    private boolean useReportingPeriod;

    private String reportingStartYearDate;
}
