/*
 * Runs the app by hand from a console. main starts a local HTTP server and points the app at it
 * through the tea.server property unless one was given. It then runs the single session test under
 * Robolectric on a tall screen, stops the server and exits with 0 only when no test failed.
 * session opens the splash screen through a Nav and reads commands from standard input. It turns
 * each command into a Nav call and prints the screen after each one; errors are printed and the
 * loop goes on until end of input or quit.
 */
package com.cyrorel.tea;

import android.app.Activity;
import android.content.Intent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubserver.StubServer;

/** The start: runs the stand-in server and the app under Robolectric, and reads typed commands (README's table)
 *  from standard input, as a person uses a phone. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h2000dp") // a tall phone: long lists are laid out whole, as there is no scroll command
public class Start {
    public static void main(String[] args) {
        // The port comes from the tea.server.port property and defaults to 18080.
        StubServer server = StubServer.start(Integer.getInteger("tea.server.port", 18080));
        // localhost, not 127.0.0.1: the OSS SDK (2.9.5) cannot upload to an IP endpoint (it asks for "//<key>")
        if (System.getProperty("tea.server") == null) System.setProperty("tea.server", "http://localhost:" + server.port() + "/");
        // This blocks until session returns, which happens at end of input or on quit.
        int failures = JUnitCore.runClasses(Start.class).getFailureCount();
        // The server is stopped before exit; the exit code is 1 on any test failure.
        server.stop();
        System.exit(failures == 0 ? 0 : 1);
    }

    @Test
    public void session() throws Exception {
        Nav nav = new Nav();
        nav.start(SplashActivity.class, null);
        System.out.println(nav.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            // The limit of 3 keeps the rest of the line whole, so "type edt_phone green tea" types
            // "green tea".
            String[] w = line.trim().split("\\s+", 3);
            try {
                switch (w[0]) {
                    // continue skips the screen dump, so blank lines print nothing.
                    case "": continue;
                    // Nothing to do: the screen is printed after the switch.
                    case "screen": break;
                    // Takes everything after the command word, so a text with spaces can be
                    // clicked; substring(6) skips the five letters of "click" plus one separator.
                    case "click": nav.click(line.trim().substring(6).trim()); break;
                    case "type": nav.type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "back": nav.back(); break;
                    case "allow": case "deny": nav.permissions(w[0].equals("allow")); break;
                    case "photo": nav.photo(w[1]); break;
                    case "push": { // a push as JPush hands it to the app (its package as category), e.g. push cn.jpush.android.intent.NOTIFICATION_OPENED
                        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
                        app.sendBroadcast(new Intent(w[1]).addCategory(app.getPackageName()).setPackage(app.getPackageName()));
                        nav.settle();
                        break;
                    }
                    case "pull": nav.pull(w[1]); break;
                    // The flag is true unless the third word is exactly "right", so "swipe
                    // vp_splash" swipes left.
                    case "swipe": nav.swipe(w[1], w.length < 3 || !w[2].equals("right")); break;
                    // Defaults to 1000 ms; a word that is not a number throws and is reported
                    // below.
                    case "wait": nav.waitFor(w.length > 1 ? Long.parseLong(w[1]) : 1000); break;
                    case "start": {
                        Intent intent = new Intent();
                        // Split again with no limit, because an activity may take any number of
                        // extras.
                        String[] parts = line.trim().split("\\s+");
                        for (int i = 2; i < parts.length; i++) {
                            String[] kv = parts[i].split("=", 2);
                            String v = kv.length > 1 ? kv[1] : "";
                            // For example "tags=[a,b]" becomes the list [a, b]. Any other value
                            // stays a string, and a word with no "=" gets an empty value.
                            if (v.startsWith("[") && v.endsWith("]")) { // a string list: key=[a,b]
                                intent.putStringArrayListExtra(kv[0], new java.util.ArrayList<>(java.util.Arrays.asList(v.substring(1, v.length() - 1).split(","))));
                            } else intent.putExtra(kv[0], v);
                        }
                        // For example ".ui.mine.SetPhoneActivity" becomes
                        // com.cyrorel.tea.ui.mine.SetPhoneActivity; a name starting with "com." is
                        // used as given.
                        String name = w[1].startsWith("com.") ? w[1] : "com.cyrorel.tea." + w[1].replaceFirst("^\\.", "");
                        // asSubclass throws if the class is not an Activity; the catch below
                        // reports it.
                        nav.start(Class.forName(name).asSubclass(Activity.class), intent);
                        break;
                    }
                    // Uses continue, so only the "saved" line is printed and not the screen.
                    case "shot": nav.shot(w[1]); System.out.println("saved " + w[1]); continue;
                    case "quit": return;
                    default: System.out.println("commands: screen, click <id|text>, type <id> <text>, swipe <id> [left|right], pull <id>, back, allow, deny, photo <file>, push <action>, wait [ms], start <activity> [key=value...], shot <file.png>, quit"); continue;
                }
            } catch (Throwable e) {
                // Throwable is caught so that failed lookups, assertion errors or a missing
                // argument (w[1] out of bounds) leave the session running; the screen is still
                // printed after the error.
                System.out.println("error: " + e);
            }
            System.out.println(nav.screen());
        }
    }
}
