package net.oblato;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import net.oblato.prefs.GameController;
import net.oblato.players.EstherPlayer;
import net.oblato.players.HumanPlayer;
import net.oblato.gui.DockedPanel;

/**
 * The game was started from a menu -- restart the game.
 */
public final class MenuActionListener implements ActionListener {

    /**
     * Private; use getInstance().
     */
    private MenuActionListener() {
    } // constructor

    /**
     * Lazily created without synchronization, so calls are expected on a single thread such as the
     * Swing event thread.
     */
    private static MenuActionListener instance = null;

    /**
     * To use MenuActionListener as singleton.
     * 
     * @return Singleton
     */
    public static MenuActionListener getInstance() {
        if (instance == null) {
            instance = new MenuActionListener();
        }
        return instance;
    }

    /**
     * Starts a new game with a computer player as white against
     * a human player as black.
     */
    public static void install() {

        // Order matters: createBoard comes first, then both players are assigned, and resetGame runs
        // only after the players are set.
        GameController.createBoard();
        GameController.setWhitePlayer(new EstherPlayer());
        GameController.setBlackPlayer(new HumanPlayer());
        GameController.resetGame();
    } // install()

    /**
     * Resets the game and repaints the board.
     * 
     * @param event
     *            Some event fired from a menu item.
     */
    public void actionPerformed(final ActionEvent event) {
        GameController.resetGame();
        // The standard board is repainted explicitly so the reset position shows at once.
        DockedPanel.STANDARD_SHOGI_BOARD.getPanel().repaint();

    }

} // MenuActionListener
