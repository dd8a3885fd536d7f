/*
 * An empty class that declares no fields or methods.
 */
package com.alvonor.converter.wizard.model;

public class ConversionResult {
}
