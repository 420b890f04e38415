/*
 * Application entry point. It reads the stored activation email and key before showing anything,
 * then displays a centred splash image. While the splash is up it sets the look and feel and
 * creates the menu listener and the about and help singletons, then builds and lays out the main
 * frame and hides the splash. Platform support is initialised only when the mrj.version property
 * is set, and a failed activation check opens a three-way dialog offering validation, purchase or
 * continuing in demo mode.
 */
package net.oblato;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JWindow;
import javax.swing.UIManager;

import net.oblato.gui.MainFrame;
import net.oblato.help.AboutWindow;
import net.oblato.help.InstructionsHelp;
import net.oblato.help.RulesHelp;
import net.oblato.help.NotationHelp;
import net.oblato.platform.PlatformSupport;

/** The main class for Samurai Chess
 * 
 */
public class SamuraiChess
{
    /**
     * Assigned in main from checkActivation and not changed elsewhere in this class.
     */
    public static boolean activated = false;
    /**
     * Shared holder of the email and key loaded from the key file, or of empty values after a
     * failed read.
     */
    public static Properties properties = new Properties();

    private static JWindow splashWindow;
    private static ImageIcon splashIcon;
    public static String title = "Samurai Chess(tm) v2.0";

    public static void main(String[] args)
    {
        /* check for registration here */
        activated = checkActivation();

        try
        {
            splashWindow = new JWindow();
            Dimension screen;
            // The same 257 by 400 size centres the window: on a 1920 by 1080 screen it is placed
            // at (831, 340).
            splashWindow.setSize(257, 400);
            screen = Toolkit.getDefaultToolkit().getScreenSize();
            splashWindow.setLocation((screen.width-257)/2,(screen.height-400)/2);

            // The image is looked up on the system class path; if it is missing, the call fails
            // inside this try, and the main frame is not built.
            splashIcon = new ImageIcon(ClassLoader.getSystemResource("images/splash_sc.gif"));
            JLabel splashLabel = new JLabel(splashIcon);
            splashWindow.getContentPane().add(splashLabel, BorderLayout.CENTER);
            splashWindow.setVisible(true);

            long splashStart = System.currentTimeMillis();
            UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());

            // Creating these before the frame runs their setup while the splash is visible.
            MenuActionListener menuListener = MenuActionListener.getInstance();
            AboutWindow.getInstance();
            RulesHelp.getInstance();
            NotationHelp.getInstance();
            InstructionsHelp.getInstance();

            long splashTimeLeft = splashStart - System.currentTimeMillis();
            if (splashTimeLeft > 0)
            {
                try
                {
                    Thread.sleep(splashTimeLeft);
                }
                catch (Exception e)
                {
                }
            }

            MainFrame frame = new MainFrame(menuListener);
            frame.refreshLayout();

            splashWindow.setVisible(false);
        }
        catch (Exception e)
        {
            // Start-up failures are only printed; the platform check and the activation dialog
            // below still run.
            e.printStackTrace();
        }

        // mrj.version is a system property set by the Mac OS Java runtime.
        if (System.getProperty("mrj.version") != null)
        {
            PlatformSupport.initialize();
        }

        if (!activated)
        {
            showActivationDialog("A valid email and serial number have not been entered for this product.\n\n* Select \"Validate\" to enter a valid email address and serial number. \n* Select \"Purchase\" to purchase a valid serial number. \n* Select \"Later\" to continue playing in demo mode.");
        }
    }

    private static boolean checkActivation()
    {
        boolean result = false;
        // Relative path, so the key file is read from and written to the process's working
        // directory.
        File prefsFile = new File("sn.txt");
        try
        {
            FileInputStream readPrefs = new FileInputStream(prefsFile);
            // Loads into the shared static properties, so the entries stay readable through
            // SamuraiChess.properties.
            properties.load(readPrefs);

            String email = properties.getProperty("email");
            String key = properties.getProperty("key");
            // An existing file lacking either entry is rewritten with both set to empty strings
            // and counts as not activated.
            if (email == null || key == null)
            {
                /* force creation of an empty sn.txt file */
                properties.setProperty("email", "");
                properties.setProperty("key", "");

                /* write out preferences */
                try
                {
                    FileOutputStream writePrefs = new FileOutputStream(prefsFile);
                    properties.store(writePrefs, "Samurai Chess 2 activation key and qualifying email address go here.");
                }
                catch (Exception ex)
                {
                    System.out.println("Reading and writing to file system failing.");
                    ex.printStackTrace();
                }

                /* force a alert to fire up */
                return false;
            }

            // Reached only with both entries present. An exception here, like a missing or
            // unreadable file above, lands in the catch below, which leaves result false and
            // writes an empty key file.
            result = ActivationKeyTask.isKeyValid(key, email);
        }
        catch (Exception ex)
        {
            /* force creation of an empty sn.txt file */
            properties.setProperty("email", "");
            properties.setProperty("key", "");

            /* write out preferences */
            try
            {
                FileOutputStream writePrefs = new FileOutputStream(prefsFile);
                properties.store(writePrefs, "Samurai Chess 2 activation key and qualifying email address go here.");
            }
            catch (Exception e)
            {
                System.out.println("Reading and writing to file system failing.");
                e.printStackTrace();
            }
        }
        return result;
    }

    public static void showActivationRequired()
    {
        // Shows the same three-way dialog as at start-up, with a message saying the feature needs
        // activation.
        showActivationDialog("This feature requires activation with a valid email and serial number.\n\n* Select \"Validate\" to enter a valid email address and serial number. \n* Select \"Purchase\" to purchase a valid serial number. \n* Select \"Later\" to continue playing in demo mode.");
    }

    private static void showActivationDialog(String message)
    {
        Object[] options = {"Validate", "Purchase", "Later"};
        int i;
        // showOptionDialog returns the index of the chosen option, so Validate and Purchase give 0
        // and 1, equal to YES_OPTION and NO_OPTION. Later gives 2 and closing the dialog gives
        // CLOSED_OPTION (-1), and both do nothing.
        i = JOptionPane.showOptionDialog(MainFrame.instance, message,
                "Feature Requires Serial Number",
                JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.INFORMATION_MESSAGE,
                null,
                options,
                options[0]);

        if (i == JOptionPane.YES_OPTION)
        {
            /* present the user with activation screen */
            MainFrame.prefs.promptForKey();
        }
        else if (i == JOptionPane.NO_OPTION)
        {
            /* try and purchase the serial number */
            MainFrame.instance.game.openPurchase();
        }
    }

    public static void exit()
    {
        // Ends the whole JVM with status 0; nothing in this class is cleaned up first.
        System.exit(0);
    }
}
