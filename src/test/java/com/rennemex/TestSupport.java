package com.rennemex;

import static org.junit.Assert.fail;

import com.rennemex.ui.MainFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Shared steps of the tests. Each test class runs in its own JVM in the scratch working
 * directory target/test-work, so it starts from the settings written by resetSettings.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Writes the test settings, plus the given lines, to local.properties, removes the logs and
     * puts the splash image where the program looks for it. Call before the program's classes
     * load: they read the settings once.
     */
    public static void resetSettings(String... extraLines) throws IOException {
        StringBuilder settings = new StringBuilder();
        try (InputStream in = TestSupport.class.getResourceAsStream("/test-local.properties");
             Scanner scanner = new Scanner(in, "ISO-8859-1")) {
            settings.append(scanner.useDelimiter("\\A").next());
        }
        for (String line : extraLines) {
            settings.append(line).append('\n');
        }
        write("local.properties", settings.toString());
        for (String log : new String[] {"events.txt", "alarms.txt", "hosts.txt"}) {
            new File(log).delete();
        }
        File splash = new File("skins/rennemex/splash.gif");
        splash.getParentFile().mkdirs();
        Files.copy(Paths.get(System.getProperty("basedir"), "skins", "rennemex", "splash.gif"),
                   splash.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** Runs Application.main and waits for the main window. */
    public static MainFrame startApplication(String... args) {
        Application.main(args);
        MainFrame frame = MainFrame.instance();
        waitFor(frame::isShowing);
        return frame;
    }

    public static void write(String file, String text) throws IOException {
        Files.write(Paths.get(file), text.getBytes(StandardCharsets.ISO_8859_1));
    }

    /** The file's text, or "" when it does not exist. */
    public static String read(String file) throws IOException {
        File f = new File(file);
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1) : "";
    }

    /** Waits up to ten seconds for the condition. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!onEdt(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            sleep(20);
        }
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Runs the call on the Swing thread and returns its result. */
    public static <T> T onEdt(Callable<T> call) {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    result.set(call.call());
                } catch (Exception e) {
                    failure.set(e);
                }
            });
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        if (failure.get() != null) {
            throw new AssertionError(failure.get());
        }
        return result.get();
    }

    /** Waits for a showing window with the title and returns it. */
    public static Window window(String title) {
        AtomicReference<Window> found = new AtomicReference<>();
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                String t = (w instanceof Dialog) ? ((Dialog) w).getTitle()
                         : (w instanceof Frame) ? ((Frame) w).getTitle() : null;
                if (w.isShowing() && title.equals(t)) {
                    found.set(w);
                    return true;
                }
            }
            return false;
        });
        return found.get();
    }

    /** The components of the type inside the container whose text, if it has one, matches. */
    public static <T extends Component> List<T> findAll(Container container, Class<T> type, String text) {
        List<T> found = new ArrayList<>();
        for (Component c : container.getComponents()) {
            String shown = (c instanceof AbstractButton) ? ((AbstractButton) c).getText()
                         : (c instanceof JLabel) ? ((JLabel) c).getText() : null;
            if (type.isInstance(c) && (text == null || text.equals(shown))) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(findAll((Container) c, type, text));
            }
        }
        return found;
    }

    /** The first of findAll, or null. */
    public static <T extends Component> T find(Container container, Class<T> type, String text) {
        List<T> found = findAll(container, type, text);
        return found.isEmpty() ? null : found.get(0);
    }

    public static AbstractButton button(Container container, String text) {
        AbstractButton b = find(container, AbstractButton.class, text);
        if (b == null) {
            fail("no button " + text);
        }
        return b;
    }

    /** Clicks later on the Swing thread, so a modal dialog it opens does not block the test. */
    public static void click(AbstractButton b) {
        SwingUtilities.invokeLater(b::doClick);
    }

    /** Presses the button in the window with the title, once it shows, and waits for it to close. */
    public static void press(String windowTitle, String buttonText) {
        Window w = window(windowTitle);
        click(button(w, buttonText));
        waitUntilClosed(w);
    }

    public static void waitUntilClosed(Window w) {
        waitFor(() -> !w.isShowing());
    }

    // ---------------------------------------------------------------- System.exit

    /** Status of the last System.exit caught, -1 for none. */
    public static volatile int exitStatus = -1;

    /** Turns System.exit into a SecurityException and records the status. */
    public static void trapExit() {
        exitStatus = -1;
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus = status;
                throw new SecurityException("exit " + status);
            }
        });
    }

    public static void releaseExit() {
        System.setSecurityManager(null);
    }
}
