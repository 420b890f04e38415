package com.lorrofen.krm;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.EmptyBorder;

/**
 * Screen where the progress is displayed.
 */
final class ProgressScreen extends JFrame implements KrmConstants {

    private static final int MY_WIDTH = 400;
    private static final int MY_HEIGHT = 250;
    private static final int PROGRESS_MIN = 0;
    private static final int PROGRESS_INC = 1;

    private int maxValue;
    private JProgressBar progressBar;
    private JLabel lProgressMessage;
    private JButton bCancel;


    /**
     * Centres a 400x250 frame on the midpoint of dim. Unlike StartupScreen, the position is not
     * clamped, so a dim smaller than the frame gives negative coordinates.
     */
    ProgressScreen(Dimension dim, ImageIcon icon, String cancelLabel, int maxVal) {
        maxValue = maxVal;
        setSize(MY_WIDTH, MY_HEIGHT);
        int posX = dim.width / 2;
        int posY = dim.height / 2;
        Point pt = new Point(posX - (MY_WIDTH / 2), posY - (MY_HEIGHT / 2));
        setLocation(pt);
        // The window ignores the title-bar close button, so it can only be hidden or disposed by
        // code.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        initComponents(icon, cancelLabel);
    }


    private void initComponents(ImageIcon icon, String cancelLabel) {
        lProgressMessage = new JLabel("", JLabel.CENTER);

        // Inner panel: Holds the progress bar
        JPanel pnl = new JPanel(new BorderLayout());
        pnl.setBorder(new EmptyBorder(20, 20, 30, 25));
        // The bar runs from 0 to the maxVal given to the constructor. Each advance adds one, so
        // maxVal is the number of steps expected before the bar looks full.
        progressBar = new JProgressBar(PROGRESS_MIN, maxValue);

        pnl.add(BorderLayout.NORTH, progressBar);

        // Button panel
        JPanel buttonPnl = new JPanel(new FlowLayout());
        // No listener is attached here, so pressing the button does nothing unless one is added
        // elsewhere.
        bCancel = new JButton(cancelLabel);
        buttonPnl.add(bCancel);

        // Overall middle panel
        JPanel progressPnl = new JPanel(new BorderLayout());
        progressPnl.add(BorderLayout.NORTH, lProgressMessage);
        progressPnl.add(BorderLayout.CENTER, pnl);

        // Overall panel
        JPanel thePnl = new JPanel(new BorderLayout());
        thePnl.setBorder(new EmptyBorder(10, 10, 10, 20));
        thePnl.add(BorderLayout.NORTH, new JLabel(icon));
        thePnl.add(BorderLayout.CENTER, progressPnl);

        Container cp = getContentPane();
        cp.add(thePnl);
    }


    /**
     * Sets the text of the progress indicator label.
     *
     * @param text Text to set.
     */
    void setProgressText(String text) {
        lProgressMessage.setText(text);
    }


    /**
     * Updates the text of the progress indicator label,
     * increments the progress indicator to indicate one "step" has
     * been completed.
     *
     * @param text Text to set.
     */
    void updateProgressText(String text) {
        // The bar advances before the text changes, so the new text describes the step just
        // counted.
        advanceProgressIndicator();
        setProgressText(text);
    }


    /**
     * Resets the progress indicator.
     */
    void resetProgressIndicator() {
        progressBar.setValue(0);
    }


    /**
     * Advances the indicator one step.
     */
    void advanceProgressIndicator() {
        // Steps past maxValue are left to JProgressBar, which keeps the value inside its model
        // range.
        progressBar.setValue(progressBar.getValue() + PROGRESS_INC);
    }

}
