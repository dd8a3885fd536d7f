/*
 * Bundles a conversion result with its validation errors and a flag for whether more errors exist
 * beyond the list; Lombok @Data supplies accessors, and the constructor sets all three.
 */
package com.alvonor.converter.wizard.model;

import java.util.List;

import lombok.Data;

import org.estat.struval.ValidationError;

@Data
public class ConversionValidationResult {
    private ConversionResult conversionResult;
    private List<ValidationError> validationResult;
    private boolean hasMoreErrors;

    public ConversionValidationResult(ConversionResult conversionResult,
                                      List<ValidationError> validationResult, boolean hasMoreErrors) {
        this.conversionResult = conversionResult;
        this.validationResult = validationResult;
        this.hasMoreErrors = hasMoreErrors;
    }

}
