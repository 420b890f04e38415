/*
 * A singleton Swing panel that lays out the game screen with fixed coordinates and paints
 * coordinate labels beside the board, cut from one tall label image. The private constructor
 * registers a notation panel with GameController, starts an ImageLoader thread that fills
 * numberingImage and then repaints, and calls MenuActionListener.install(). buildLayout() is then
 * called on that instance to create the board and tray views, register them and place every child.
 * paintComponent cuts sliceWidth by sliceHeight slices out of numberingImage and draws them at
 * half size, nine down the right edge of the board area and nine along its top, walking the source
 * backward when GameController reports the board rotated. Four option flags live here behind
 * setters that repaint, and three of them also have getters.
 */
package net.oblato.options;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

import javax.swing.JPanel;

import net.oblato.MenuActionListener;
import net.oblato.gui.BoardMouseAdapter;
import net.oblato.gui.BoardView;
import net.oblato.gui.CapturedPiecesPanel;
import net.oblato.gui.NotationPanel;
import net.oblato.gui.PieceClickListener;
import net.oblato.prefs.GameController;

public final class BoardPanel extends JPanel {
    /**
     * Set to this panel itself in the constructor; ImageLoader repaints through it and buildLayout
     * adds every child through it.
     */
    JPanel content;
    /**
     * Static and reassigned by each buildLayout() call, which also registers the new instance with
     * GameController.
     */
    private static BoardView boardView = null;
    private static CapturedPiecesPanel trayView = null;
    /**
     * Null until the ImageLoader thread finishes reading it, and not written if that read fails;
     * it is written on the loader thread and read by paintComponent.
     */
    Image numberingImage;
    private JPanel sidePanel;
    private static BoardPanel instance;
    /**
     * Guards the null check and construction in getInstance().
     */
    private static Object lock = new Object();
    /**
     * Size of one label slice in numberingImage, in source pixels; paintComponent draws each at
     * half this size times scale, so 24 becomes 12 on screen at scale 1.
     */
    private int sliceWidth = 24;
    private int sliceHeight = 24;
    /**
     * With the defaults marginX+boardX is 540, the right edge of the record panel that buildLayout
     * places at x 45 with width 495, so the right label column starts flush with it; boardY 45
     * matches that panel's top edge.
     */
    private int boardX = 450;
    private int marginX = 90;
    private int boardY = 45;
    /**
     * Multiplies the label sizes and the fixed offsets (28, 49, 37, 38, 39, 12) in paintComponent,
     * but not marginX, boardX or boardY.
     */
    private int scale = 1;
    private boolean paintNumbering = true;
    private boolean highlightEnabled = true;
    private boolean hintsEnabled = true;
    private boolean announceCheckEnabled = true;

    private BoardPanel() {
        this.content = this;
        // sidePanel is built before it is passed to GameController as both listener and move
        // table, so both registrations receive the same NotationPanel.
        this.sidePanel=new NotationPanel();
        GameController.addListener((NotationPanel)this.sidePanel);
        GameController.setMoveTable((NotationPanel)this.sidePanel);
        (new Thread(new ImageLoader(this))).start();
        MenuActionListener.install();
    }

    /**
     * MenuActionListener.getInstance() runs on every call, outside the lock, so on the first call
     * it runs before this constructor's install(). The null check sits inside the lock, so threads
     * racing on the first call build a single BoardPanel and later calls return that object.
     */
    public static BoardPanel getInstance() {
        MenuActionListener.getInstance();
        synchronized(lock) {
            if(instance==null) {
                instance=new BoardPanel();
            }
        }
        return instance;
    }

    /**
     * Relies on content, which only the constructor sets, so it runs on an instance from
     * getInstance(). Each call adds another record panel and creates and registers fresh board and
     * tray views, replacing the static ones.
     */
    public final void buildLayout() {
        // With a null layout each child keeps the bounds set below, and the labels paintComponent
        // draws are aligned to these same fixed numbers.
        this.content.setLayout(null);
        this.content.setBackground(Color.BLACK);
        JPanel record=new JPanel();

        this.content.add(record);
        // Record spans x 45 to 540 and y 45 to 505; the right label column is painted from x 540
        // and the top row just above y 45.
        record.setBounds(45, 45, 495, 460);
        // The board and hand lists stay those MenuActionListener.install() made: the game thread
        // it started already reads them. The board and tray views are made and registered here.
        boardView=new BoardView();
        trayView=new CapturedPiecesPanel();
        GameController.setSidePanel(trayView);
        // Listeners are attached here, so board and tray clicks are handled only once buildLayout
        // has run.
        boardView.addMouseListener(new BoardMouseAdapter());
        trayView.addMouseListener(new PieceClickListener());
        GameController.setBoardView(boardView);
        record.setLayout(null);
        record.add(boardView);
        record.add(trayView);
        // Only locations are set for the two views; the board starts 134 pixels into record, to
        // the right of the tray at its left edge.
        boardView.setLocation(134, 0);
        trayView.setLocation(0, 0);
        this.content.add(this.sidePanel);
        // The notation panel starts 50 pixels past record's right edge, leaving the gap where the
        // right label column is painted (x 540 to 552 at scale 1).
        this.sidePanel.setBounds(590, 45, 235, 460);
    }

    @Override
    protected final void paintComponent(Graphics g) {
        // The opaque JPanel clears to the black background set in buildLayout before any labels
        // are drawn.
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;

        // draws slices of the numbering image beside the board, in reverse order in the first branch
        if(this.paintNumbering) {
            int bottomrow;
            int leftcol;
            int rightcolmax;
            int bottomrowmax;
            int rightcolmin;
            int bottomrowmin;
            // When the board is rotated, the source slices are walked in the opposite direction, so the same
            // screen positions show the labels in reverse order.
            if(GameController.isBoardRotated()) {
                // With 24-pixel slices this starts at source row 192 + 4 = 196 and ends at 220,
                // the slice the unrotated branch draws ninth, then steps back 24 per label: 196,
                // 172, 148, 124, down to 4.
                bottomrow=0+(this.sliceHeight<<3)+4;
                leftcol=this.sliceWidth;
                rightcolmax=this.sliceHeight+(this.sliceHeight<<3)+4;
                rightcolmin=this.marginX+this.boardX;
                bottomrowmax=this.boardY+28*this.scale;
                // drawImage takes destination corners then source corners: at defaults the
                // destination is (540, 73) to (552, 85) and the source is (0, bottomrow) to
                // (leftcol, rightcolmax), shrinking a 24 by 24 slice to 12 by 12.
                g2.drawImage(this.numberingImage, rightcolmin, bottomrowmax, this.marginX+this.boardX+this.sliceWidth/2*this.scale, this.boardY+(this.sliceHeight/2+28)*this.scale, 0, bottomrow, leftcol, rightcolmax, this);
                bottomrow-=this.sliceHeight;
                rightcolmax-=this.sliceHeight;
                // Each further label lies 49*scale lower, giving top edges 73, 122, 171 and so on
                // to 465 for the ninth at defaults.
                bottomrowmin=bottomrowmax+49*this.scale;
                bottomrowmax+=49*this.scale;
                g2.drawImage(this.numberingImage, rightcolmin, bottomrowmin, this.marginX+this.boardX+this.sliceWidth/2*this.scale, this.boardY+(this.sliceHeight/2+28+49)*this.scale, 0, bottomrow, leftcol, rightcolmax, this);
                bottomrow-=this.sliceHeight;
                rightcolmax-=this.sliceHeight;
                bottomrowmin+=49*this.scale;
                bottomrowmax+=49*this.scale;
                g2.drawImage(this.numberingImage, rightcolmin, bottomrowmin, this.marginX+this.boardX+this.sliceWidth/2*this.scale, this.boardY+(this.sliceHeight/2+28+49+49)*this.scale, 0, bottomrow, leftcol, rightcolmax, this);
                bottomrow-=this.sliceHeight;
                rightcolmax-=this.sliceHeight;
                bottomrowmin+=49*this.scale;
                bottomrowmax+=49*this.scale;
                g2.drawImage(this.numberingImage, rightcolmin, bottomrowmin, this.marginX+this.boardX+this.sliceWidth/2*this.scale, this.boardY+(this.sliceHeight/2+28+49+49+49)*this.scale, 0, bottomrow, leftcol, rightcolmax, this);
                bottomrow-=this.sliceHeight;
                rightcolmax-=this.sliceHeight;
                bottomrowmin+=49*this.scale;
                bottomrowmax+=49*this.scale;
                g2.drawImage(this.numberingImage, rightcolmin, bottomrowmin, this.marginX+this.boardX+this.sliceWidth/2*this.scale, this.boardY+(this.sliceHeight/2+28+49+49+49+49)*this.scale, 0, bottomrow, leftcol, rightcolmax, this);
                bottomrow-=this.sliceHeight;
                rightcolmax-=this.sliceHeight;
                bottomrowmin+=49*this.scale;
                bottomrowmax+=49*this.scale;
                g2.drawImage(this.numberingImage, rightcolmin, bottomrowmin, this.marginX+this.boardX+this.sliceWidth/2*this.scale, this.boardY+(this.sliceHeight/2+28+49+49+49+49+49)*this.scale, 0, bottomrow, leftcol, rightcolmax, this);
                bottomrow-=this.sliceHeight;
                rightcolmax-=this.sliceHeight;
                bottomrowmin+=49*this.scale;
                bottomrowmax+=49*this.scale;
                g2.drawImage(this.numberingImage, rightcolmin, bottomrowmin, this.marginX+this.boardX+this.sliceWidth/2*this.scale, this.boardY+(this.sliceHeight/2+28+49+49+49+49+49+49)*this.scale, 0, bottomrow, leftcol, rightcolmax, this);
                bottomrow-=this.sliceHeight;
                rightcolmax-=this.sliceHeight;
                bottomrowmin+=49*this.scale;
                bottomrowmax+=49*this.scale;
                g2.drawImage(this.numberingImage, rightcolmin, bottomrowmin, this.marginX+this.boardX+this.sliceWidth/2*this.scale, this.boardY+(this.sliceHeight/2+28+49+49+49+49+49+49+49)*this.scale, 0, bottomrow, leftcol, rightcolmax, this);
                bottomrow-=this.sliceHeight;
                rightcolmax-=this.sliceHeight;
                bottomrowmin+=49*this.scale;
                bottomrowmax+=49*this.scale;
                g2.drawImage(this.numberingImage, rightcolmin, bottomrowmin, this.marginX+this.boardX+this.sliceWidth/2*this.scale, this.boardY+(this.sliceHeight/2+28+49+49+49+49+49+49+49+49)*this.scale, 0, bottomrow, leftcol, rightcolmax, this);
                // After nine labels bottomrow is 4; adding 17*24 + 2 = 410 jumps to 414, the slice
                // the unrotated branch draws last in its top row, so the top row is also walked
                // backward.
                bottomrow+=17*this.sliceHeight+2;
                rightcolmax+=17*this.sliceHeight+2;
                // The top row begins 37*scale left of the right column: x 503 to 515 and y 34 to
                // 46 at defaults, the one-pixel drop following the 414 slice as in the unrotated
                // branch's last top label.
                rightcolmin=this.marginX+this.boardX-37*this.scale;
                bottomrowmin=this.boardY-12*this.scale;
                g2.drawImage(this.numberingImage, rightcolmin, bottomrowmin+1, this.marginX+this.boardX+this.sliceWidth/2*this.scale-37*this.scale, this.boardY-12*this.scale+this.sliceHeight/2*this.scale+1, 0, bottomrow, leftcol, rightcolmax, this);
                // Steps of 27 and 26 rather than 24 make the next source rows 387 to 412.
                bottomrow-=this.sliceHeight+3;
                rightcolmax-=this.sliceHeight+2;
                // From here bottomrowmax is the destination left edge and leftcol the destination
                // right edge, while the source right edge is sliceWidth directly; this label spans
                // x 465 to 477 and, through bottomrowmin-1, y 32 to 45.
                bottomrowmax=rightcolmin-38*this.scale;
                leftcol=this.marginX+this.boardX+this.sliceWidth/2*this.scale-37*this.scale-38*this.scale;
                g2.drawImage(this.numberingImage, bottomrowmax, bottomrowmin-1, leftcol, this.boardY-12*this.scale+this.sliceHeight/2*this.scale, 0, bottomrow, this.sliceWidth, rightcolmax, this);
                bottomrow-=this.sliceHeight;
                rightcolmax-=this.sliceHeight;
                // The remaining labels step left by 39 three times and then 38 four times, giving
                // left edges 426, 387, 348, 310, 272, 234 and 196 at defaults, the same positions
                // the unrotated branch fills, with source rows 363 down to 219.
                bottomrowmax-=39*this.scale;
                leftcol-=39*this.scale;
                g2.drawImage(this.numberingImage, bottomrowmax, bottomrowmin, leftcol, this.boardY-12*this.scale+this.sliceHeight/2*this.scale, 0, bottomrow, this.sliceWidth, rightcolmax, this);
                bottomrow-=this.sliceHeight;
                rightcolmax-=this.sliceHeight;
                bottomrowmax-=39*this.scale;
                leftcol-=39*this.scale;
                g2.drawImage(this.numberingImage, bottomrowmax, bottomrowmin, leftcol, this.boardY-12*this.scale+this.sliceHeight/2*this.scale, 0, bottomrow, this.sliceWidth, rightcolmax, this);
                bottomrow-=this.sliceHeight;
                rightcolmax-=this.sliceHeight;
                bottomrowmax-=39*this.scale;
                leftcol-=39*this.scale;
                g2.drawImage(this.numberingImage, bottomrowmax, bottomrowmin, leftcol, this.boardY-12*this.scale+this.sliceHeight/2*this.scale, 0, bottomrow, this.sliceWidth, rightcolmax, this);
                bottomrow-=this.sliceHeight;
                rightcolmax-=this.sliceHeight;
                bottomrowmax-=38*this.scale;
                leftcol-=38*this.scale;
                g2.drawImage(this.numberingImage, bottomrowmax, bottomrowmin, leftcol, this.boardY-12*this.scale+this.sliceHeight/2*this.scale, 0, bottomrow, this.sliceWidth, rightcolmax, this);
                bottomrow-=this.sliceHeight;
                rightcolmax-=this.sliceHeight;
                bottomrowmax-=38*this.scale;
                leftcol-=38*this.scale;
                g2.drawImage(this.numberingImage, bottomrowmax, bottomrowmin, leftcol, this.boardY-12*this.scale+this.sliceHeight/2*this.scale, 0, bottomrow, this.sliceWidth, rightcolmax, this);
                bottomrow-=this.sliceHeight;
                rightcolmax-=this.sliceHeight;
                bottomrowmax-=38*this.scale;
                leftcol-=38*this.scale;
                g2.drawImage(this.numberingImage, bottomrowmax, bottomrowmin, leftcol, this.boardY-12*this.scale+this.sliceHeight/2*this.scale, 0, bottomrow, this.sliceWidth, rightcolmax, this);
                bottomrow-=this.sliceHeight;
                rightcolmax-=this.sliceHeight;
                bottomrowmax-=38*this.scale;
                leftcol-=38*this.scale;
                g2.drawImage(this.numberingImage, bottomrowmax, bottomrowmin, leftcol, this.boardY-12*this.scale+this.sliceHeight/2*this.scale, 0, bottomrow, this.sliceWidth, rightcolmax, this);
            } else {
                // Source rows walk forward from 0 in steps of sliceHeight, with destinations built
                // from the same offsets as in the rotated branch.
                bottomrow=0;
                leftcol=this.sliceWidth;
                rightcolmax=this.sliceHeight;
                rightcolmin=this.marginX+this.boardX;
                bottomrowmax=this.boardY+28*this.scale;
                g2.drawImage(this.numberingImage, rightcolmin, bottomrowmax, this.marginX+this.boardX+this.sliceWidth/2*this.scale, this.boardY+(this.sliceHeight/2+28)*this.scale, 0, bottomrow, leftcol, rightcolmax, this);
                bottomrow+=this.sliceHeight;
                rightcolmax+=this.sliceHeight;
                bottomrowmin=bottomrowmax+49*this.scale;
                bottomrowmax+=49*this.scale;
                g2.drawImage(this.numberingImage, rightcolmin, bottomrowmin, this.marginX+this.boardX+this.sliceWidth/2*this.scale, this.boardY+(this.sliceHeight/2+28+49)*this.scale, 0, bottomrow, leftcol, rightcolmax, this);
                bottomrow+=this.sliceHeight;
                rightcolmax+=this.sliceHeight;
                bottomrowmin+=49*this.scale;
                bottomrowmax+=49*this.scale;
                g2.drawImage(this.numberingImage, rightcolmin, bottomrowmin, this.marginX+this.boardX+this.sliceWidth/2*this.scale, this.boardY+(this.sliceHeight/2+28+49+49)*this.scale, 0, bottomrow, leftcol, rightcolmax, this);
                bottomrow+=this.sliceHeight;
                rightcolmax+=this.sliceHeight;
                bottomrowmin+=49*this.scale;
                bottomrowmax+=49*this.scale;
                g2.drawImage(this.numberingImage, rightcolmin, bottomrowmin, this.marginX+this.boardX+this.sliceWidth/2*this.scale, this.boardY+(this.sliceHeight/2+28+49+49+49)*this.scale, 0, bottomrow, leftcol, rightcolmax, this);
                bottomrow+=this.sliceHeight;
                rightcolmax+=this.sliceHeight;
                bottomrowmin+=49*this.scale;
                bottomrowmax+=49*this.scale;
                g2.drawImage(this.numberingImage, rightcolmin, bottomrowmin, this.marginX+this.boardX+this.sliceWidth/2*this.scale, this.boardY+(this.sliceHeight/2+28+49+49+49+49)*this.scale, 0, bottomrow, leftcol, rightcolmax, this);
                bottomrow+=this.sliceHeight;
                rightcolmax+=this.sliceHeight;
                bottomrowmin+=49*this.scale;
                bottomrowmax+=49*this.scale;
                g2.drawImage(this.numberingImage, rightcolmin, bottomrowmin, this.marginX+this.boardX+this.sliceWidth/2*this.scale, this.boardY+(this.sliceHeight/2+28+49+49+49+49+49)*this.scale, 0, bottomrow, leftcol, rightcolmax, this);
                // An extra 4 pixels are skipped in the source before the seventh label; the rotated
                // branch's starting offset of 4 relies on this gap.
                bottomrow+=this.sliceHeight+4;
                rightcolmax+=this.sliceHeight+4;
                bottomrowmin+=49*this.scale;
                bottomrowmax+=49*this.scale;
                g2.drawImage(this.numberingImage, rightcolmin, bottomrowmin, this.marginX+this.boardX+this.sliceWidth/2*this.scale, this.boardY+(this.sliceHeight/2+28+49+49+49+49+49+49)*this.scale, 0, bottomrow, leftcol, rightcolmax, this);
                bottomrow+=this.sliceHeight;
                rightcolmax+=this.sliceHeight;
                bottomrowmin+=49*this.scale;
                bottomrowmax+=49*this.scale;
                g2.drawImage(this.numberingImage, rightcolmin, bottomrowmin, this.marginX+this.boardX+this.sliceWidth/2*this.scale, this.boardY+(this.sliceHeight/2+28+49+49+49+49+49+49+49)*this.scale, 0, bottomrow, leftcol, rightcolmax, this);
                bottomrow+=this.sliceHeight;
                rightcolmax+=this.sliceHeight;
                bottomrowmin+=49*this.scale;
                bottomrowmax+=49*this.scale;
                g2.drawImage(this.numberingImage, rightcolmin, bottomrowmin, this.marginX+this.boardX+this.sliceWidth/2*this.scale, this.boardY+(this.sliceHeight/2+28+49+49+49+49+49+49+49+49)*this.scale, 0, bottomrow, leftcol, rightcolmax, this);
                // After the ninth right-column label at source row 196, this moves on to 220 for
                // the first top label.
                bottomrow+=this.sliceHeight;
                rightcolmax+=this.sliceHeight;
                // bottomrowmax is reused as the destination left edge (503 at defaults) and
                // leftcol as the destination top (33); the source right edge is now sliceWidth.
                bottomrowmax=rightcolmin-37*this.scale;
                leftcol=this.boardY-12*this.scale;
                g2.drawImage(this.numberingImage, bottomrowmax, leftcol, this.marginX+this.boardX+this.sliceWidth/2*this.scale-37*this.scale, this.boardY-12*this.scale+this.sliceHeight/2*this.scale, 0, bottomrow, this.sliceWidth, rightcolmax, this);
                bottomrow+=this.sliceHeight;
                rightcolmax+=this.sliceHeight;
                bottomrowmax-=38*this.scale;
                // Each destination right edge is recomputed in full from marginX+boardX, so it
                // stays 12*scale right of the left edge in bottomrowmax: 465 to 477 here.
                g2.drawImage(this.numberingImage, bottomrowmax, leftcol, this.marginX+this.boardX+this.sliceWidth/2*this.scale-37*this.scale-38*this.scale, this.boardY-12*this.scale+this.sliceHeight/2*this.scale, 0, bottomrow, this.sliceWidth, rightcolmax, this);
                bottomrow+=this.sliceHeight;
                rightcolmax+=this.sliceHeight;
                bottomrowmax-=39*this.scale;
                g2.drawImage(this.numberingImage, bottomrowmax, leftcol, this.marginX+this.boardX+this.sliceWidth/2*this.scale-37*this.scale-38*this.scale-39*this.scale, this.boardY-12*this.scale+this.sliceHeight/2*this.scale, 0, bottomrow, this.sliceWidth, rightcolmax, this);
                bottomrow+=this.sliceHeight;
                rightcolmax+=this.sliceHeight;
                bottomrowmax-=39*this.scale;
                g2.drawImage(this.numberingImage, bottomrowmax, leftcol, this.marginX+this.boardX+this.sliceWidth/2*this.scale-37*this.scale-38*this.scale-39*this.scale-39*this.scale, this.boardY-12*this.scale+this.sliceHeight/2*this.scale, 0, bottomrow, this.sliceWidth, rightcolmax, this);
                bottomrow+=this.sliceHeight;
                rightcolmax+=this.sliceHeight;
                bottomrowmax-=39*this.scale;
                g2.drawImage(this.numberingImage, bottomrowmax, leftcol, this.marginX+this.boardX+this.sliceWidth/2*this.scale-37*this.scale-38*this.scale-39*this.scale-39*this.scale-39*this.scale, this.boardY-12*this.scale+this.sliceHeight/2*this.scale, 0, bottomrow, this.sliceWidth, rightcolmax, this);
                bottomrow+=this.sliceHeight;
                rightcolmax+=this.sliceHeight;
                bottomrowmax-=38*this.scale;
                g2.drawImage(this.numberingImage, bottomrowmax, leftcol, this.marginX+this.boardX+this.sliceWidth/2*this.scale-37*this.scale-38*this.scale-39*this.scale-39*this.scale-39*this.scale-38*this.scale, this.boardY-12*this.scale+this.sliceHeight/2*this.scale, 0, bottomrow, this.sliceWidth, rightcolmax, this);
                bottomrow+=this.sliceHeight;
                rightcolmax+=this.sliceHeight;
                bottomrowmax-=38*this.scale;
                g2.drawImage(this.numberingImage, bottomrowmax, leftcol, this.marginX+this.boardX+this.sliceWidth/2*this.scale-37*this.scale-38*this.scale-39*this.scale-39*this.scale-39*this.scale-38*this.scale-38*this.scale, this.boardY-12*this.scale+this.sliceHeight/2*this.scale, 0, bottomrow, this.sliceWidth, rightcolmax, this);
                bottomrow+=this.sliceHeight;
                rightcolmax+=this.sliceHeight;
                bottomrowmax-=38*this.scale;
                g2.drawImage(this.numberingImage, bottomrowmax, leftcol, this.marginX+this.boardX+this.sliceWidth/2*this.scale-37*this.scale-38*this.scale-39*this.scale-39*this.scale-39*this.scale-38*this.scale-38*this.scale-38*this.scale, this.boardY-12*this.scale+this.sliceHeight/2*this.scale, 0, bottomrow, this.sliceWidth, rightcolmax, this);
                // Two extra source rows are skipped, so the ninth top label reads rows 414 to 438
                // and is drawn one pixel lower, from y 34 to 46, at x 196.
                bottomrow+=this.sliceHeight+2;
                rightcolmax+=this.sliceHeight+2;
                bottomrowmax-=38*this.scale;
                g2.drawImage(this.numberingImage, bottomrowmax, leftcol+1, this.marginX+this.boardX+this.sliceWidth/2*this.scale-37*this.scale-38*this.scale-39*this.scale-39*this.scale-39*this.scale-38*this.scale-38*this.scale-38*this.scale-38*this.scale, this.boardY-12*this.scale+this.sliceHeight/2*this.scale+1, 0, bottomrow, this.sliceWidth, rightcolmax, this);
            }
        }
    }

    /**
     * Of the four flags, paintComponent reads only this one; when it is false only the background
     * and child components are painted.
     */
    public final void setPaintNumbering(boolean paintnumbering) {
        this.paintNumbering=paintnumbering;
        this.repaint();
    }

    /**
     * The highlight, hints and check-announcement flags are only stored and returned here; the
     * repaint refreshes this panel, though its own painting does not use them.
     */
    public final void setHighlightEnabled(boolean highlight) {
        this.highlightEnabled=highlight;
        this.repaint();
    }

    public final boolean isHighlightEnabled() {
        return this.highlightEnabled;
    }

    public final void setHintsEnabled(boolean hints) {
        this.hintsEnabled=hints;
        this.repaint();
    }

    public final boolean isHintsEnabled() {
        return this.hintsEnabled;
    }

    public final void setAnnounceCheckEnabled(boolean announce) {
        this.announceCheckEnabled=announce;
        this.repaint();
    }

    public final boolean isAnnounceCheckEnabled() {
        return this.announceCheckEnabled;
    }


}
