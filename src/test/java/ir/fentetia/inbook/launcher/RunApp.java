package ir.fentetia.inbook.launcher;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** "Start the program": runs the app under Robolectric outside a test run (LaunchAppTest). */
public class RunApp {
    public static void main(String[] args) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result r = new JUnitCore().run(LaunchAppTest.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.println(r.wasSuccessful() ? "App ran OK" : "App FAILED");
        // Robolectric leaves non-daemon threads behind, so exec:java would otherwise wait forever
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
