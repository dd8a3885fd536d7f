package com.alvonor.sdmx.converter;

/**
 * What the wizard is asked to do with the input; no operation is offered yet.
 */
public enum Operation {
}
