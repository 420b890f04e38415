package com.lorrofen.krm;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.EmptyBorder;

/**
 * This screen is presented when the application starts, it shows the user that something is
 * happening.
 */
final class StartupScreen extends JFrame implements KrmConstants {
    private static final int MY_WIDTH = 510;
    private static final int MY_HEIGHT = 300;

    private JLabel lDisplayText;
    private JLabel lErrorCode;
    private JButton bCancel;

    private final KrmClientController controller;


    /**
     * Builds the screen and shows it at once, so constructing it is enough to display it.
     */
    StartupScreen(final KrmClientController controller, Dimension dim, ImageIcon icon, String text) {
        this.controller = controller;
        setSize(MY_WIDTH, MY_HEIGHT);
        int posX = dim.width / 2;
        int posY = dim.height / 2;
        // Each coordinate is clamped at 0, so a screen smaller than 510x300 places the frame at
        // the top-left corner instead of partly off-screen.
        Point pt = new Point(Math.max(0, posX - (MY_WIDTH / 2)), Math.max(0, posY - (MY_HEIGHT / 2)));
        setLocation(pt);

        lDisplayText = new JLabel(text, JLabel.CENTER);
        lErrorCode = new JLabel("", JLabel.CENTER);

        // Inner panel: Holds the progress bar
        JPanel innerPnl = new JPanel(new BorderLayout());
        innerPnl.setBorder(new EmptyBorder(30, 100, 20, 100));
        JProgressBar progressBar = new JProgressBar();
        // Indeterminate mode animates the bar without a value, since startup reports no measurable
        // progress.
        progressBar.setIndeterminate(true);
        innerPnl.add(BorderLayout.NORTH, progressBar);

        // Overall middle panel
        JPanel centerPnl = new JPanel(new BorderLayout());
        centerPnl.setBorder(new EmptyBorder(10, 0, 0, 0));
        centerPnl.add(BorderLayout.NORTH, lDisplayText);
        centerPnl.add(BorderLayout.CENTER, innerPnl);
        centerPnl.add(BorderLayout.SOUTH, lErrorCode);

        JPanel left = new JPanel(new BorderLayout());
        left.add(BorderLayout.NORTH, centerPnl);

        // Button panel
        JPanel buttonPnl = new JPanel(new FlowLayout());
        bCancel = new JButton("Cancel");
        // The listener is an instance field. It is already set at this point because field
        // initializers run before the constructor body.
        bCancel.addActionListener(cancelListener);
        buttonPnl.add(bCancel);

        // Overall panel
        JPanel pnl = new JPanel(new BorderLayout());
        pnl.setBorder(new EmptyBorder(10, 0, 10, 0));
        pnl.add(BorderLayout.NORTH, new JLabel(icon));
        pnl.add(BorderLayout.CENTER, left);
        pnl.add(BorderLayout.SOUTH, buttonPnl);

        Container cp = getContentPane();
        cp.add(pnl);
        setVisible(true);
    }


    private void cancelButtonClicked() {
        controller.userCanceledStartup();
    }


    private ActionListener cancelListener = new ActionListener() {
        // Any failure in the controller's cancel handling is swallowed, so a click never throws on
        // the event thread.
        public void actionPerformed(ActionEvent actionEvent) {
            try {
                cancelButtonClicked();
            } catch (Throwable e) {
                // Ignore
            }
        }
    };


    /**
     * Sets the text to display on the active screen.
     *
     * @param txt Text to set into the text label, will show an empty text label if this is null.
     */
    void setText(String txt) {
        if (txt == null) txt = "";
        lDisplayText.setText(txt);
    }


    /**
     * Sets the text printed on the cancel button.
     *
     * @param txt New button text, do nothing if NULL.
     */
    void setCancelButtonText(String txt) {
        if (txt == null) return;
        bCancel.setText(txt);
    }


    /**
     * Sets the text for error display.
     *
     * @param txt The error text to display, sets empty if this is null.
     */
    void setErrorText(String txt) {
        if (txt == null) txt = "";
        lErrorCode.setText(txt);
    }


    /**
     * Shows the numeric code as its decimal text, for example 42 becomes "42".
     */
    void setErrorText(int code) {
        setErrorText(String.valueOf(code));
    }

}
