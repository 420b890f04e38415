/*
 * Builds the program's main window: a menu bar whose items dispatch to listener objects and static
 * helpers here, a fixed-width side panel with the logo and game setup list, a docking desktop
 * filling the remaining width, and a status bar. The constructor stores the frame in the static
 * instance field and registers it with RecordLoadFrame, so record updates arrive through
 * onRecordUpdated and are applied on a new thread by RecordLoaderTask. The board display toggles
 * read the check box state from the event source and pass it to the BoardPanel instance, while
 * handicap and rotation go to GameController. The purchase menu is built only when the program is
 * not activated, and saving a record checks the same flag.
 */
package net.oblato.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

import net.oblato.ActivationKeyTask;
import net.oblato.BoardListener;
import net.oblato.KagiPurchaseListener;
import net.oblato.MenuActionListener;
import net.oblato.SamuraiChess;
import net.oblato.options.BoardPanel;
import net.oblato.gui.theme.ColorScheme;
import net.oblato.help.AboutWindow;
import net.oblato.help.InstructionsHelp;
import net.oblato.help.NotationHelp;
import net.oblato.help.RulesHelp;
import net.oblato.model.GameRecord;
import net.oblato.model.HandicapType;
import net.oblato.prefs.GameController;

import org.jdesktop.swingx.JXFrame;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXStatusBar;

public final class MainFrame extends JXFrame implements BoardListener {
    /**
     * Assigned as the first step of the constructor, so it refers to the most recently constructed
     * frame and is null until one exists.
     */
    public static MainFrame instance;
    /**
     * Static and created when the class loads, so every frame shares this one object.
     */
    public static ActivationKeyTask prefs = new ActivationKeyTask();
    public KagiPurchaseListener game = new KagiPurchaseListener();
    private MenuActionListener menuListener;
    /**
     * These initializers run before the constructor body, so they run before the instance field is
     * set and before any menu exists.
     */
    RecordLoadFrame recordLoadFrame = new RecordLoadFrame();
    /**
     * Receives this frame while it is still being constructed; none of the components below exist
     * yet at that point.
     */
    PurchaseDialog purchaseDialog = new PurchaseDialog(MainFrame.this);
    net.oblato.engine.PsnFile psnFile = new net.oblato.engine.PsnFile();
    private JMenuBar menuBar;
    private JMenu fileMenu;
    private JMenuItem newGameItem;
    private JMenuItem saveRecordItem;
    private JMenuItem loadRecordItem;
    private JMenuItem quitItem;
    private JMenu editMenu;
    private JMenuItem undoItem;
    private JMenuItem redoItem;
    private JMenuItem recordInfoItem;
    private JMenu handicapMenu;
    private JCheckBoxMenuItem evenItem;
    private JCheckBoxMenuItem lanceItem;
    private JCheckBoxMenuItem bishopItem;
    private JCheckBoxMenuItem rookItem;
    private JCheckBoxMenuItem rookAndLanceItem;
    private JCheckBoxMenuItem twoPiecesItem;
    private JCheckBoxMenuItem fourPiecesItem;
    private JCheckBoxMenuItem sixPiecesItem;
    private JCheckBoxMenuItem eightPiecesItem;
    private JMenu networkMenu;
    private JMenuItem startServerItem;
    private JMenuItem connectServerItem;
    private JMenuItem disconnectItem;
    private JMenu settingsMenu;
    private JCheckBoxMenuItem fullScreenItem;
    private JCheckBoxMenuItem rotateBoardItem;
    private JCheckBoxMenuItem announceCheckItem;
    private JCheckBoxMenuItem highlightLegalMovesItem;
    private JCheckBoxMenuItem highlightPreviousMoveItem;
    private JCheckBoxMenuItem gridLabelsItem;
    private JMenu helpMenu;
    private JMenuItem aboutItem;
    private JMenuItem rulesItem;
    private JMenuItem shogiNotationItem;
    private JMenuItem softwareInstructionsItem;
    private JMenuItem supportItem;
    private JMenu purchaseMenu;
    private JMenuItem saveMoneyItem;
    private JXPanel contentPanel;
    private JXPanel sidePanel;
    private JLabel logoLabel;
    private JScrollPane sideScrollPane;
    private GameSetupPanel sideList;
    private JXPanel rightPanel;
    private PanelDockingDesktop dockingDesktop;
    private JXStatusBar statusBar;

    /**
     * Construction runs in a fixed order: registration, look-and-feel defaults, creation of every
     * component, menu setup, then layout, size and position.
     */
    public MainFrame(MenuActionListener listener) {
        // Set before anything else, so code that reads MainFrame.instance during the rest of
        // construction finds this frame.
        instance = this;
        // After this call, record updates from RecordLoadFrame reach onRecordUpdated; the menus
        // are not built yet at that point.
        RecordLoadFrame.addBoardListener(this);
        this.menuListener = listener;
        // Swing reads these defaults when a component's UI delegate is installed, so they affect
        // only task panes created after this point.
        UIManager.put("TaskPaneContainer.useGradient", Boolean.FALSE);
        UIManager.put("TaskPane.font", new FontUIResource(new Font("Sego UI", Font.BOLD, 12)));
        UIManager.put("TaskPane.specialTitleForeground", ColorScheme.LightGray.getColor());
        UIManager.put("TaskPane.specialTitleBackground", ColorScheme.Black.getColor());

        // Every component is created first and configured in the steps below, so each field is
        // non-null before any of them is wired up.
        menuBar = new JMenuBar();
        fileMenu = new JMenu();
        newGameItem = new JMenuItem();
        saveRecordItem = new JMenuItem();
        loadRecordItem = new JMenuItem();
        quitItem = new JMenuItem();
        editMenu = new JMenu();
        undoItem = new JMenuItem();
        redoItem = new JMenuItem();
        recordInfoItem = new JMenuItem();
        handicapMenu = new JMenu();
        evenItem = new JCheckBoxMenuItem();
        lanceItem = new JCheckBoxMenuItem();
        bishopItem = new JCheckBoxMenuItem();
        rookItem = new JCheckBoxMenuItem();
        rookAndLanceItem = new JCheckBoxMenuItem();
        twoPiecesItem = new JCheckBoxMenuItem();
        fourPiecesItem = new JCheckBoxMenuItem();
        sixPiecesItem = new JCheckBoxMenuItem();
        eightPiecesItem = new JCheckBoxMenuItem();
        networkMenu = new JMenu();
        startServerItem = new JMenuItem();
        connectServerItem = new JMenuItem();
        disconnectItem = new JMenuItem();
        settingsMenu = new JMenu();
        fullScreenItem = new JCheckBoxMenuItem();
        rotateBoardItem = new JCheckBoxMenuItem();
        announceCheckItem = new JCheckBoxMenuItem();
        highlightLegalMovesItem = new JCheckBoxMenuItem();
        highlightPreviousMoveItem = new JCheckBoxMenuItem();
        gridLabelsItem = new JCheckBoxMenuItem();
        helpMenu = new JMenu();
        aboutItem = new JMenuItem();
        new JMenuItem();
        rulesItem = new JMenuItem();
        shogiNotationItem = new JMenuItem();
        softwareInstructionsItem = new JMenuItem();
        new JMenuItem();
        supportItem = new JMenuItem();
        purchaseMenu = new JMenu();
        saveMoneyItem = new JMenuItem();
        contentPanel = new JXPanel();
        sidePanel = new JXPanel();
        logoLabel = new JLabel();
        sideScrollPane = new JScrollPane();
        sideList = new GameSetupPanel();
        rightPanel = new JXPanel();
        dockingDesktop = new PanelDockingDesktop();
        statusBar = new JXStatusBar();

        setTitle(SamuraiChess.title);
        // Closing the window disposes only this frame; anything broader is left to the window
        // listener registered next.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        addWindowListener(new WindowClosedHandler());
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        fileMenu.setText("File");

        newGameItem.setText("New Game");
        // New Game uses the listener passed to the constructor, while the other items get their
        // own listener objects.
        newGameItem.addActionListener(menuListener);
        // getMenuShortcutKeyMask returns the platform's menu modifier, so this is Ctrl+N on
        // Windows and Linux and Command+N on macOS; the same applies to every accelerator below.
        newGameItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        newGameItem.setMnemonic('N');
        fileMenu.add(newGameItem);

        saveRecordItem.setText("Save Record");
        // The Save and Load listeners are given this frame, matching saveRecord and loadRecord,
        // which take the frame as a parameter.
        saveRecordItem.addActionListener(new SaveRecordListener(MainFrame.this));
        fileMenu.add(saveRecordItem);

        loadRecordItem.setText("Load Record");
        loadRecordItem.addActionListener(new LoadRecordListener(MainFrame.this));
        fileMenu.add(loadRecordItem);

        fileMenu.addSeparator();

        quitItem.setText("Quit Samurai Chess");
        quitItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        quitItem.addActionListener(new ExitListener());
        fileMenu.add(quitItem);

        menuBar.add(fileMenu);

        editMenu.setText("Edit");

        undoItem.setText("Undo Move");
        undoItem.addActionListener(new PreviousTurnListener());
        undoItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        undoItem.setMnemonic('U');
        editMenu.add(undoItem);

        redoItem.setText("Redo Move");
        redoItem.addActionListener(new NextTurnListener());
        redoItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        redoItem.setMnemonic('R');
        editMenu.add(redoItem);

        editMenu.addSeparator();

        recordInfoItem.setText("Record Info");
        recordInfoItem.addActionListener(new RecordInfoListener());
        recordInfoItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        recordInfoItem.setMnemonic('I');
        editMenu.add(recordInfoItem);

        menuBar.add(editMenu);

        handicapMenu.setText("Handicap");

        evenItem.setText("Even");
        // Even starts selected, which is also the choice setHandicap falls back to.
        evenItem.setSelected(true);
        evenItem.addActionListener(new EvenHandicapListener());
        handicapMenu.add(evenItem);

        lanceItem.setText("Lance");
        lanceItem.addActionListener(new LanceHandicapListener());
        handicapMenu.add(lanceItem);

        bishopItem.setText("Bishop");
        bishopItem.addActionListener(new BishopHandicapListener());
        handicapMenu.add(bishopItem);

        rookItem.setText("Rook");
        rookItem.addActionListener(new RookHandicapListener());
        handicapMenu.add(rookItem);

        rookAndLanceItem.setText("Rook and Lance");
        rookAndLanceItem.addActionListener(new RookAndLanceHandicapListener());
        handicapMenu.add(rookAndLanceItem);

        twoPiecesItem.setText("Two Piece");
        twoPiecesItem.addActionListener(new TwoPiecesHandicapListener());
        handicapMenu.add(twoPiecesItem);

        fourPiecesItem.setText("Four Piece");
        fourPiecesItem.addActionListener(new FourPiecesHandicapListener());
        handicapMenu.add(fourPiecesItem);

        sixPiecesItem.setText("Six Piece");
        sixPiecesItem.addActionListener(new SixPiecesHandicapListener());
        handicapMenu.add(sixPiecesItem);

        eightPiecesItem.setText("Eight Piece");
        eightPiecesItem.addActionListener(new EightPiecesHandicapListener());
        handicapMenu.add(eightPiecesItem);

        // The group makes the nine handicap check boxes mutually exclusive, so selecting one
        // clears the rest; setHandicap depends on this to need only one setSelected call.
        ButtonGroup group = new ButtonGroup();
        group.add(evenItem);
        group.add(lanceItem);
        group.add(bishopItem);
        group.add(rookItem);
        group.add(rookAndLanceItem);
        group.add(twoPiecesItem);
        group.add(fourPiecesItem);
        group.add(sixPiecesItem);
        group.add(eightPiecesItem);

        menuBar.add(handicapMenu);

        // The network menu is built but not shown in the menu bar
        networkMenu.setText("Network");

        // These network items have no action listeners, and Disconnect starts disabled.
        startServerItem.setText("Start Server");
        networkMenu.add(startServerItem);

        connectServerItem.setText("Connect to Server");
        networkMenu.add(connectServerItem);

        disconnectItem.setText("Disconnect");
        disconnectItem.setEnabled(false);
        networkMenu.add(disconnectItem);

        settingsMenu.setText("Settings");

        // Configured but not added to the settings menu
        fullScreenItem.setText("Full Screen");
        fullScreenItem.setSelected(false);
        fullScreenItem.addActionListener(new FullScreenAction());
        fullScreenItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        fullScreenItem.setMnemonic('F');

        rotateBoardItem.setText("Rotate Board");
        rotateBoardItem.setSelected(false);
        rotateBoardItem.addActionListener(new RotateBoardListener());
        rotateBoardItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        rotateBoardItem.setMnemonic('R');
        settingsMenu.add(rotateBoardItem);

        announceCheckItem.setText("Announce Oute (Check)");
        // These initial checked states are set on the menu only and nothing here sends them to
        // BoardPanel, so the menu matches the board only if the panel starts with the same
        // settings.
        announceCheckItem.setSelected(true);
        announceCheckItem.addActionListener(new AnnounceCheckListener());
        announceCheckItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        announceCheckItem.setMnemonic('A');
        settingsMenu.add(announceCheckItem);

        highlightLegalMovesItem.setText("Highlight Legal Moves");
        highlightLegalMovesItem.setSelected(true);
        highlightLegalMovesItem.addActionListener(new HighlightLegalMovesListener());
        highlightLegalMovesItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        highlightLegalMovesItem.setMnemonic('L');
        settingsMenu.add(highlightLegalMovesItem);

        highlightPreviousMoveItem.setText("Highlight Previous Move");
        highlightPreviousMoveItem.setSelected(true);
        highlightPreviousMoveItem.addActionListener(new HighlightPreviousMoveListener());
        settingsMenu.add(highlightPreviousMoveItem);

        gridLabelsItem.setText("Grid Labels");
        gridLabelsItem.setSelected(true);
        gridLabelsItem.addActionListener(new GridLabelsListener());
        settingsMenu.add(gridLabelsItem);

        menuBar.add(settingsMenu);

        helpMenu.setText("Help");

        aboutItem.setText("About Samurai Chess");
        aboutItem.addActionListener(new AboutListener());
        helpMenu.add(aboutItem);

        helpMenu.addSeparator();

        rulesItem.setText("Rules");
        rulesItem.addActionListener(new RulesListener());
        helpMenu.add(rulesItem);

        shogiNotationItem.setText("Shogi Notation");
        shogiNotationItem.addActionListener(new NotationHelpListener());
        helpMenu.add(shogiNotationItem);

        softwareInstructionsItem.setText("Software Instructions");
        softwareInstructionsItem.addActionListener(new InstructionsListener());
        helpMenu.addSeparator();

        supportItem.setText("Support and Suggestions");
        supportItem.addActionListener(new SupportListener(MainFrame.this));
        helpMenu.add(supportItem);
        menuBar.add(helpMenu);

        // The flag is checked once, at construction, so activating the program later does not
        // remove this menu from an existing frame.
        if (!SamuraiChess.activated) {
            purchaseMenu.setText("Purchase");

            saveMoneyItem.setText("Save $12 for LIMITED time...");
            saveMoneyItem.addActionListener(new ShowPurchaseDialogListener(MainFrame.this));
            purchaseMenu.addSeparator();

            JMenuItem keyItem = new JMenuItem("Enter Activation Key...");
            keyItem.setMnemonic(KeyEvent.VK_E);
            keyItem.addActionListener(new ScheduleListener());
            // The action command gives the event a fixed string that does not depend on the item's
            // label.
            keyItem.setActionCommand("Enter Key");
            purchaseMenu.add(keyItem);

            JMenuItem purchaseKeyItem = new JMenuItem("Purchase Activation Key from Kagi Store...");
            purchaseKeyItem.setMnemonic(KeyEvent.VK_P);
            purchaseKeyItem.addActionListener(new OwnerScheduleListener(MainFrame.this));
            purchaseKeyItem.setActionCommand("Purchase Key");
            purchaseMenu.add(purchaseKeyItem);
            menuBar.add(purchaseMenu);
        }

        setJMenuBar(menuBar);

        // X_AXIS places the side panel on the left and the right panel beside it, in the order
        // they are added.
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.X_AXIS));

        // The side panel is fixed at 250 pixels wide so the BoxLayout gives all extra horizontal
        // space to the board. The Short.MAX_VALUE height lets it stretch
        // vertically.
        sidePanel.setMaximumSize(new java.awt.Dimension(250, Short.MAX_VALUE));
        // Minimum and preferred size are both 250 by 500, so the layout does not shrink the side
        // panel below 250 pixels wide.
        sidePanel.setMinimumSize(new java.awt.Dimension(250, 500));
        sidePanel.setPreferredSize(new java.awt.Dimension(250, 500));
        sidePanel.setBackground(Color.lightGray);
        sidePanel.setForeground(Color.lightGray);
        sidePanel.setLayout(new BorderLayout());

        // getResource returns null when the image is not on the classpath, and ImageIcon(URL) then
        // throws NullPointerException, which aborts construction of the frame.
        logoLabel.setIcon(new ImageIcon(getClass().getResource("/images/sc_logo.gif")));
        logoLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        logoLabel.setHorizontalAlignment(SwingConstants.CENTER);
        sidePanel.add(logoLabel, BorderLayout.NORTH);

        sideList.setBackground(Color.lightGray);
        sideList.setForeground(Color.lightGray);
        sideScrollPane.setViewportView(sideList);
        sidePanel.add(sideScrollPane, BorderLayout.CENTER);
        contentPanel.add(sidePanel);


        // The right panel holds only the docking desktop in its centre, so the desktop takes all
        // space the box layout gives this panel.
        rightPanel.setBackground(new Color(224, 224, 224));
        rightPanel.setLayout(new BorderLayout());
        rightPanel.add(dockingDesktop, BorderLayout.CENTER);
        contentPanel.add(rightPanel);
        contentPane.add(contentPanel, BorderLayout.CENTER);
        statusBar.add(new JLabel("www.vendor.example      "));
        contentPane.add(statusBar, BorderLayout.SOUTH);
        // The size is set before centering, because setLocationRelativeTo(null) centers the
        // frame's current bounds on the screen.
        setSize(1130, 675);
        setLocationRelativeTo(null);
    }

    /**
     * Updates only the menu: setSelected fires no ActionEvent, so no handicap listener runs and
     * the game is not changed. EVEN, null and any value not listed all reach the last line and
     * select Even. For example, ROOK selects rookItem and returns, and the button group clears the
     * other items.
     */
    public final void setHandicap(HandicapType handicap) {
        if (handicap != HandicapType.EVEN) {
            if (handicap == HandicapType.LANCE) {
                lanceItem.setSelected(true);
                return;
            } else if (handicap == HandicapType.BISHOP) {
                bishopItem.setSelected(true);
                return;
            } else if (handicap == HandicapType.ROOK) {
                rookItem.setSelected(true);
                return;
            } else if (handicap == HandicapType.ROOK_AND_LANCE) {
                rookAndLanceItem.setSelected(true);
                return;
            } else if (handicap == HandicapType.TWO_PIECES) {
                twoPiecesItem.setSelected(true);
                return;
            } else if (handicap == HandicapType.FOUR_PIECES) {
                fourPiecesItem.setSelected(true);
                return;
            } else if (handicap == HandicapType.SIX_PIECES) {
                sixPiecesItem.setSelected(true);
                return;
            } else if (handicap == HandicapType.EIGHT_PIECES) {
                eightPiecesItem.setSelected(true);
                return;
            }
        }

        evenItem.setSelected(true);
    }

    @Override
    public final void onRecordUpdated(GameRecord record) {
        // A null record is ignored. Otherwise GameController.setRecord runs on a new thread, so
        // the caller returns at once, before the record is applied.
        if (record != null) {
            new Thread(new RecordLoaderTask(record)).start();
        }
    }

    /**
     * Shows the standard board in the side list at once, then queues two tasks on the event
     * dispatch thread; invokeLater runs them in the order they were queued.
     */
    public final void refreshLayout() {
        MainFrame.this.sideList.showStandardBoard(MainFrame.this);
        SwingUtilities.invokeLater(new EmptyTask());
        SwingUtilities.invokeLater(new ShowMainWindowTask());
    }

    public final PanelDockingDesktop getDockingDesktop() {
        return this.dockingDesktop;
    }

    @Override
    public final JXStatusBar getStatusBar() {
        return this.statusBar;
    }

    /**
     * The event source must be a JCheckBoxMenuItem or the cast throws ClassCastException; its
     * isSelected already holds the new state when the action event fires. The other display
     * toggles below follow the same pattern.
     */
    protected static void onGridLabelsToggled(ActionEvent event) {
        JCheckBoxMenuItem checkBoxMenuItem = (JCheckBoxMenuItem) event.getSource();
        BoardPanel.getInstance().setPaintNumbering(checkBoxMenuItem.isSelected());
    }

    protected static void onHighlightPreviousMoveToggled(ActionEvent event) {
        JCheckBoxMenuItem checkBoxMenuItem = (JCheckBoxMenuItem) event.getSource();
        BoardPanel.getInstance().setHighlightEnabled(checkBoxMenuItem.isSelected());
    }

    protected static void onHighlightLegalMovesToggled(ActionEvent event) {
        JCheckBoxMenuItem checkBoxMenuItem = (JCheckBoxMenuItem) event.getSource();
        BoardPanel.getInstance().setHintsEnabled(checkBoxMenuItem.isSelected());
    }

    protected static void onAnnounceCheckToggled(ActionEvent event) {
        JCheckBoxMenuItem checkBoxMenuItem = (JCheckBoxMenuItem) event.getSource();
        BoardPanel.getInstance().setAnnounceCheckEnabled(checkBoxMenuItem.isSelected());
    }

    /**
     * A selected check box maps to setBoardRotated(true), so the checked state means rotated.
     */
    protected static void onRotateBoardToggled(ActionEvent event) {
        // The cast has the same requirement as in the other toggles: the event source must be a
        // JCheckBoxMenuItem.
        JCheckBoxMenuItem checkBoxMenuItem = (JCheckBoxMenuItem) event.getSource();
        GameController.setBoardRotated(checkBoxMenuItem.isSelected());
    }

    protected static void applyHandicap(HandicapType handicap) {
        // Only forwards the value to GameController; the menu selection is not touched, so
        // setHandicap is the way to bring the check boxes into line with the game.
        GameController.setTurn(handicap);
    }

    static void handleWindowClosing() {
        // Window closing and the Quit item, through handleQuit, both end in SamuraiChess.exit.
        SamuraiChess.exit();
    }

    // Saving is only available in the activated version
    static void saveRecord(MainFrame frame) {
        // When the program is activated the method returns right after saving, so the activation
        // message is shown only to users without activation.
        if (SamuraiChess.activated) {
            // The save uses this frame's own psnFile and passes the frame to it together with the
            // current record from GameController.
            frame.psnFile.saveGame(frame, GameController.getRecord());
            return;
        }
        SamuraiChess.showActivationRequired();
    }

    static void loadRecord(MainFrame frame) {
        // The load window task runs on a new thread, so the menu action returns without waiting
        // for it.
        new Thread(new ShowLoadWindowTask(frame)).start();
    }

    static void handleQuit() {
        SamuraiChess.exit();
    }

    static void showAbout() {
        // Each help item shows whatever window the matching getInstance call returns.
        AboutWindow.getInstance().show();
    }

    static void showRules() {
        RulesHelp.getInstance().show();
    }

    static void showNotation() {
        NotationHelp.getInstance().show();
    }

    static void showInstructions() {
        InstructionsHelp.getInstance().show();
    }

    static void showSupportInfo(MainFrame frame) {
        // showMessageDialog is modal and blocks the calling thread until the user closes it; the
        // frame is its parent.
        JOptionPane.showMessageDialog(frame,
                "Send suggestions and support requests to:\n\nsupport@vendor.example\n\n");
    }
}
