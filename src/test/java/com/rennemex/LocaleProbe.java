package com.rennemex;

import java.util.Locale;

import javax.swing.UIManager;

/**
 * Starts the program with the given command line in its own JVM, prints the locale it chose and
 * whether the option pane texts were overridden, and ends.
 */
public class LocaleProbe {

    public static void main(String[] args) {
        Application.main(args);
        System.out.println("LOCALE=" + Locale.getDefault()
            + " OVERRIDE=" + UIManager.getLookAndFeelDefaults().containsKey("OptionPane.noButtonText")
            + " NO=" + UIManager.getString("OptionPane.noButtonText"));
        System.exit(0);
    }
}
