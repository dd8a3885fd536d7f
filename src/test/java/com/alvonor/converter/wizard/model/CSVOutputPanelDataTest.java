/*
 * Checks which transcoding map CSVOutputPanelData hands out. With manual transcoding on, it hands
 * out the map built from the entered rules, grouped by component in entry order. With manual
 * transcoding never switched on, it hands out the loaded map itself.
 */
package com.alvonor.converter.wizard.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class CSVOutputPanelDataTest {

  @Test
  void manualTranscodingBuildsTheEnteredRules() {
    final CSVOutputPanelData data = new CSVOutputPanelData();
    data.setTranscoding(Map.of("FREQ", Map.of("A", "Y")));
    data.setManualTranscoding(true);
    data.getTranscodingSettings().setRules(List.of(
        new TranscodingSettings.Rule("FREQ", "M", "MONTH"),
        new TranscodingSettings.Rule("REF_AREA", "DE", "GERMANY"),
        new TranscodingSettings.Rule("FREQ", "Q", "QUARTER")));
    // The two FREQ rules merge into one inner map of M to MONTH and Q to QUARTER, and the loaded A
    // to Y entry does not appear.
    assertEquals(Map.of("FREQ", Map.of("M", "MONTH", "Q", "QUARTER"),
        "REF_AREA", Map.of("DE", "GERMANY")), data.getTranscodingStructureSet());
  }

  @Test
  void otherwiseTheLoadedMap() {
    final CSVOutputPanelData data = new CSVOutputPanelData();
    final Map<String, Map<String, String>> loaded = Map.of("FREQ", Map.of("A", "Y"));
    data.setTranscoding(loaded);
    data.getTranscodingSettings().setRules(List.of(new TranscodingSettings.Rule("FREQ", "M", "MONTH")));
    // assertSame checks identity, so the loaded map is handed out as is, not as a copy, and the
    // entered rule is ignored.
    assertSame(loaded, data.getTranscodingStructureSet());
  }
}
