/*
 * Tests the locale options of the command line. Each case starts LocaleProbe in a child JVM,
 * because the program's classes read the settings once and the probe sets the JVM's default
 * locale. The output is reduced to the probe's LOCALE= line. The last test calls
 * Application.calculateLocale directly on names.
 */
package com.rennemex;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import org.junit.Test;

/** The locale options of the command line, each start in its own JVM, and the locale names. */
public class LocaleTest {

    /**
     * Runs the java of the current JVM with the test class path, preferring the one Surefire
     * reports. Returns the last LOCALE= line, or null when the child printed none.
     */
    private static String start(String... args) throws Exception {
        List<String> command = new ArrayList<>();
        command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        command.add("-cp");
        command.add(System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")));
        command.add(LocaleProbe.class.getName());
        for (String arg : args) {
            command.add(arg);
        }
        // With stderr merged into stdout, reading one stream to its end drains all of the child's
        // output, so the child cannot stall on a full pipe.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String result = null;
        try (Scanner out = new Scanner(process.getInputStream(), "UTF-8")) {
            while (out.hasNextLine()) {
                String line = out.nextLine();
                if (line.startsWith("LOCALE=")) {
                    result = line;
                }
            }
        }
        // LocaleProbe ends with System.exit(0), so any other status means the start failed in the
        // child.
        assertEquals(0, process.waitFor());
        return result;
    }

    @Test
    public void languageAndCountryGivePortugueseButtons() throws Exception {
        TestSupport.resetSettings();
        // A separate language and country give pt_BR, and the option pane's No button is given the
        // Portuguese text.
        assertEquals("LOCALE=pt_BR OVERRIDE=true NO=N\u00e3o", start("-lan", "pt", "-c", "BR"));
    }

    @Test
    public void languageAloneSetsTheLanguage() throws Exception {
        TestSupport.resetSettings();
        // The value may follow -lan without a space. For xx the option pane texts are left as they
        // were.
        assertEquals("LOCALE=xx OVERRIDE=false NO=No", start("-lanxx"));
    }

    @Test
    public void withoutOptionsTheSettingsChooseTheLocale() throws Exception {
        // With no options, the node.option.default.locale setting chooses the locale.
        TestSupport.resetSettings("node.option.default.locale=en_GB");
        assertEquals("LOCALE=en_GB OVERRIDE=false NO=No", start());
    }

    @Test
    public void localeNamesGiveTheirPartsAndAnythingEmptyGivesEnglish() throws Exception {
        TestSupport.resetSettings();
        assertEquals(new Locale("pt", "BR"), Application.calculateLocale("pt_BR"));
        // Empty parts are skipped, so pt__BR equals pt_BR. A fourth part is dropped, and a name
        // with no parts, or null, gives English.
        assertEquals(new Locale("pt", "BR"), Application.calculateLocale("pt__BR"));
        assertEquals(new Locale("ja", "JP", "JP"), Application.calculateLocale("ja_JP_JP_extra"));
        assertEquals(new Locale("de", ""), Application.calculateLocale("de"));
        assertEquals(new Locale("en", ""), Application.calculateLocale("__"));
        assertEquals(new Locale("en", ""), Application.calculateLocale(null));
    }
}
