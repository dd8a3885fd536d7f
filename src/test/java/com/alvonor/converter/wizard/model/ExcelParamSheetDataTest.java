/*
 * Checks that each distinct data sheet maps to the one parameter sheet given, so the repeated
 * Data1 yields a single entry.
 */
package com.alvonor.converter.wizard.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ExcelParamSheetDataTest {

  @Test
  void mapsEveryDataSheetToTheDefaultParameterSheet() {
    final ExcelParamSheetData data =
        new ExcelParamSheetData(List.of("Data1", "Data2", "Data1"), "Params");
    assertEquals(Map.of("Data1", "Params", "Data2", "Params"), data.getMappings());
  }
}
