/*
 * Checks an activation key against an email address with the DecodeRegCode decoder. When the key
 * passes, it saves both values to sn.txt and marks the game as activated. isKeyValid gives a quiet
 * yes or no. promptForKey and activate store the inputs in fields and start a new thread that runs
 * run. run holds the static lock for its whole body, so checks from every instance run one at a
 * time; it may ask for the inputs through ActivationDialog and ends by showing the result or the
 * error text in a message box.
 */
package net.oblato;

import com.lorrofen.acg.DecodeRegCode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;

import net.oblato.gui.ActivationDialog;
import net.oblato.gui.MainFrame;

/**
 * Checks the key 
 * and displays either a congratulatory or critical message.
 *
 * Also can prompt the user for information.
 */
public final class ActivationKeyTask implements Runnable {

    /**
     * Passed as the configuration argument each time verifyKey builds a decoder.
     */
    private static String registrationConfig = "ACG_CONFIG_PLACEHOLDER";

    /**
     * Static, so one monitor is shared by every instance; run synchronizes on it.
     */
    private static Vector lock = new Vector();

    /**
     * Written by promptForKey or activate before the thread starts, and run may replace it with
     * the dialog's value.
     */
    private String email;

    private String key;

    /**
     * Returns true or throws a GameException whose message names the failed check, in this order:
     * empty key after trimming, decode failure, invalid code, a constant other than SC2 in any
     * case, empty email, then a created user seed that differs from the decoded one.
     */
    private static boolean verifyKey(final String email, final String key) throws GameException {

        DecodeRegCode rc = new DecodeRegCode(false, registrationConfig);

        String key2 = key.trim();
        if (key2.length() > 0) {
            try {
                rc.decode(key2);
            } catch (Exception e) {
                throw new GameException("Key is invalid...");
            }
            if (!rc.isRegCodeValid()) {
                throw new GameException("Key is invalid...");
            } else if (!"SC2".equalsIgnoreCase(rc.getConstant())) {
                throw new GameException("Key is invalid for this version...");
            } else if (email.length() > 0) {
                rc.setEmail(email);
                if (!rc.createUserSeed().equalsIgnoreCase(rc.getUserSeed())) {
                    throw new GameException("Key is invalid for this email address....");
                } else {
                    return true;
                }
            } else {
                throw new GameException("No email address given...");
            }
        } else {
            throw new GameException("No key was given...");
        }
    }

    /**
     * The null checks come first because verifyKey calls trim and length on its arguments. Every
     * exception, message included, turns into false. A key of only spaces passes the empty test
     * here but fails after trimming.
     */
    public static boolean isKeyValid(final String key, final String email) {
        boolean valid = false;

        if (key == null || email == null
            || (key.equals("")) || (email.equals(""))) {
            valid = false;
        } else {
            try {
                verifyKey(email, key);
                valid = true;
            } catch (Exception e) {
                valid = false;
            }

        }

        return valid;
    }

    public void promptForKey() {
        email = "";
        key = "";
        new Thread(this).start();
    }

    public void activate(final String key, final String email) {
        this.key = key;
        this.email = email;
        new Thread(this).start();
    }

    public void run() {
        synchronized (lock) {
            if ((key.equals("")) || (email.equals(""))) {
                ActivationDialog dialog = new ActivationDialog(MainFrame.instance);

                dialog.setVisible(true);
                if (dialog.isAccepted()) {

                    return;
                }
                key = dialog.getKey();
                email = dialog.getEmail();

            }
            String msg = null;
            int message_type;

            try {
                // A failed check throws here, which skips the save and the activation flag; the
                // catch shows the exception's message instead.
                verifyKey(email, key);

                Properties props = SamuraiChess.properties;
                File file = new File("sn.txt");
                props.setProperty("email", email);
                props.setProperty("key", key);
                // A failed save is only printed, and the key still counts as activated for this
                // session.
                try {
                    props.store(new FileOutputStream(file),
                            "Samurai Chess 2 activation key and qualifying email address go here.");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                msg = "Activation successful!";

                message_type = JOptionPane.INFORMATION_MESSAGE;

                new GameEvent(this);

                for (Object listener : lock) {
                }
                SamuraiChess.activated = true;
            } catch (Exception e) {
                msg = e.getMessage();
                message_type = JOptionPane.ERROR_MESSAGE;
            }

            // Shown while the lock is still held, so a queued check waits until this box is
            // dismissed.
            JOptionPane.showMessageDialog(
                MainFrame.instance,
                msg,
                "Key Check",
                message_type
            );
        }

    }
}
