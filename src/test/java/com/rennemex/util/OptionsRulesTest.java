/*
 * Checks that Options writes its display-warning and configuration-change choices to the settings
 * when each option's persist switch is on. When the switch is off, the choice is kept in memory
 * and the stored setting is left as it was. The getters follow the same switch: they read the
 * setting when persistence is on and the value in memory when it is off.
 */
package com.rennemex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rennemex.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;

/** Options are stored in the settings, or kept in memory when their persistence is off. */
public class OptionsRulesTest {

    @BeforeClass
    public static void settings() throws Exception {
        TestSupport.resetSettings();
    }

    @Test
    public void persistedOptionsGoToTheSettings() {
        Utilities.setProperty("node.option.warning.persist.enable", "true");
        Utilities.setProperty("node.option.config.change.persist.enable", "true");

        // With persistence on, the choice is written as the string "false".
        Options.enableDisplayWarnings(false);
        assertEquals("false", Utilities.getProperty("node.warning.displays"));
        assertFalse(Options.isDisplayWarningsEnabled());

        // CONFIG_ALARM_AUTO is stored as the text "auto".
        Options.setConfigurationChangeOperation(Options.CONFIG_ALARM_AUTO);
        assertEquals("auto", Utilities.getProperty("node.option.config.change"));
        Utilities.setProperty("node.option.config.change", "ignore");
        // The getter reads the setting again, so changing it by hand to "ignore" gives
        // CONFIG_ALARM_IGNORE.
        assertEquals(Options.CONFIG_ALARM_IGNORE, Options.getConfigurationChangeOperation());
    }

    @Test
    public void unpersistedOptionsStayInMemory() {
        Utilities.setProperty("node.option.warning.persist.enable", "false");
        Utilities.setProperty("node.option.config.change.persist.enable", "false");
        Utilities.setProperty("node.warning.displays", "true");
        // With persistence off, the getter still starts from the stored "true".
        assertTrue(Options.isDisplayWarningsEnabled());

        Options.enableDisplayWarnings(false);
        // The setting stays "true", yet the getter below reports false, so the change lives only
        // in memory.
        assertEquals("true", Utilities.getProperty("node.warning.displays"));
        assertFalse(Options.isDisplayWarningsEnabled());

        String stored = Utilities.getProperty("node.option.config.change");
        Options.setConfigurationChangeOperation(Options.CONFIG_ALARM_IGNORE);
        // The stored configuration value is unchanged, while the getter returns the new IGNORE
        // choice.
        assertEquals(stored, Utilities.getProperty("node.option.config.change"));
        assertEquals(Options.CONFIG_ALARM_IGNORE, Options.getConfigurationChangeOperation());
    }
}
