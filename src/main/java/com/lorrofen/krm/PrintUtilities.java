package com.lorrofen.krm;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.RepaintManager;

/**
 * Prints a single component (or a block of text) as one page.
 */
class PrintUtilities implements Printable {
    private Component componentToBePrinted;

    PrintUtilities(Component componentToBePrinted) {
        this.componentToBePrinted = componentToBePrinted;
    }
	
	
  /**
   * Prints plain text, laid out in an off-screen frame.
   *
   * @param text text to be printed
   */
    static void printText(String text) {
        JPanel p = new JPanel();
        p.setLayout(new BorderLayout());
        p.setBackground(Color.white);
        JTextArea jta = new JTextArea(text);
        jta.setMargin(new Insets(2,5,2,5));
        jta.setLineWrap(true);
        jta.setWrapStyleWord(true);
        jta.setEditable(false);
        p.add("Center", jta);
        JFrame frame = new JFrame();
        frame.setSize(500, 700);
        frame.getContentPane().add(p);
        // keep the frame off screen
        frame.setLocation(10000, 10000);
        PrintUtilities pu = new PrintUtilities(frame);
        pu.print();
        frame.dispose();
    }

  /**
   * Prints a component.
   *
   * @param componentToBePrinted the component that gets to be printed.
  */
    static void printComponent(Component componentToBePrinted) {
        new PrintUtilities(componentToBePrinted).print();
    }

   /**
    * Shows the print dialog and prints if the user confirms.
    */	
	
    void print() {
        PrinterJob printJob = PrinterJob.getPrinterJob();
        printJob.setPrintable(this);
        // If the user cancels the dialog, nothing is printed and no error is reported.
        if (printJob.printDialog()) {
            try {
                printJob.print();
            } catch(PrinterException pe) {
		        System.out.println("Error printing: " + pe);
            }
        }
    }
	
    public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
        // Everything is drawn on one page; content beyond the page edge is cut off.
        if (pageIndex > 0) {
            return(NO_SUCH_PAGE);
        }
        else {
            Graphics2D g2d = (Graphics2D)g;
            // Moves the origin to the printable area so the component is not drawn into the
            // margins.
            g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
            // Turned off so painting goes straight to the printer graphics, not to an off-screen
            // buffer.
            disableDoubleBuffering(componentToBePrinted);
            boolean oldState = componentToBePrinted.isVisible();
            componentToBePrinted.setVisible(true);
            componentToBePrinted.paint(g2d);
            // Restores the earlier visibility so the off-screen frame from printText stays hidden.
            componentToBePrinted.setVisible(oldState);
            // Turns double buffering back on unconditionally, even if it was off before printing.
            enableDoubleBuffering(componentToBePrinted);
            return(PAGE_EXISTS);
        }
    }
	
  /**
   * Turns double buffering off while a component is painted for printing.
   *
   * @param c a component to be excluded from double-buffering
   */
    static void disableDoubleBuffering(Component c) {
        RepaintManager currentManager = RepaintManager.currentManager(c);
        // The RepaintManager is shared, so this affects all Swing painting until it is turned back
        // on.
        currentManager.setDoubleBufferingEnabled(false);
    }

    static void enableDoubleBuffering(Component c) {
        RepaintManager currentManager = RepaintManager.currentManager(c);
        currentManager.setDoubleBufferingEnabled(true);
    }
}
