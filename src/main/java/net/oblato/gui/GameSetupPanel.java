/*
 * Side panel of task panes for choosing a board style and the two players. Board links call
 * listeners that change the shared board style; each player pane holds check boxes that
 * createCheckBox puts into one ButtonGroup per group name, so they act like radio buttons, and
 * each box's item listener installs the matching player through GameController. showStandardBoard
 * is separate: it docks the standard board panel into the main frame's docking desktop.
 */
package net.oblato.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

import net.oblato.gui.theme.ColorScheme;

import org.jdesktop.swingx.JXHyperlink;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTaskPane;
import org.jdesktop.swingx.JXTaskPaneContainer;

/**
 * GUI panel for game setup.
 * 
 * This class provides a GUI panel for game setup.
 */
public final class GameSetupPanel extends JXPanel {

	private JXTaskPaneContainer taskPanes;
    private JXTaskPane standardPane = new JXTaskPane();
    private JXTaskPane blackPane = new JXTaskPane();
    private JXTaskPane whitePane = new JXTaskPane();
    private GameSetupPanel self;
    private PanelDockingDesktop dockingDesktop;
    /**
     * Static so other code can reach the Human boxes; each constructor call overwrites them with
     * its own new boxes.
     */
    public static JCheckBox blackHumanBox;
    public static JCheckBox whiteHumanBox;
    
    /**
     * Maps a group name such as black_player to its ButtonGroup, filled lazily by createCheckBox
     * so boxes sharing a name are mutually exclusive.
     */
    private HashMap buttonGroups = new HashMap();

    /**
	 * Constructor.
	 */
	public GameSetupPanel() {
		self = this;
		taskPanes = new JXTaskPaneContainer();
		
		JXHyperlink link;
		JCheckBox checkBox;

		this.standardPane.setTitle("Standard Shogi Boards");
		this.standardPane.setSpecial(true);
		
        link = createBoardLink("Traditional");
        link.addActionListener(new TraditionalActionListener());
        this.standardPane.add(link);

        link = createBoardLink("Western");
        link.addActionListener(new WesternActionListener());
        this.standardPane.add(link);

        link = createBoardLink("Davis");
        link.addActionListener(new DavisActionListener());
        this.standardPane.add(link);

        link = createBoardLink("Davis - Black and white");
        link.addActionListener(new DavisBlackWhiteActionListener());
        this.standardPane.add(link);
        
        this.taskPanes.add(this.standardPane);
        
        
		this.blackPane.setTitle("Black Player");
		this.blackPane.setCollapsed(true);
		this.blackPane.setSpecial(true);
		
        // Human is preselected for black; the listener is added after setSelected, so this initial
        // selection fires no listener and setBlackPlayer is not called here.
        checkBox = blackHumanBox = createCheckBox("Human", "black_player");
        checkBox.setSelected(true);
        checkBox.addItemListener(new BlackHumanListener());
		this.blackPane.add(checkBox);

		this.blackPane.add(new JLabel(" "));

        checkBox = createCheckBox("AI Grant (Above Average)", "black_player");
        checkBox.addItemListener(new BlackAboveAverageAiListener());
		this.blackPane.add(checkBox);

        checkBox = createCheckBox("AI Bridget (Average)", "black_player");
        checkBox.addItemListener(new BlackAverageAiListener());
		this.blackPane.add(checkBox);

        checkBox = createCheckBox("AI Esther (Novice)", "black_player");
        checkBox.addItemListener(new BlackNoviceAiListener());
		this.blackPane.add(checkBox);

        checkBox = createCheckBox("AI Chance (Easy)", "black_player");
        checkBox.addItemListener(new BlackEasyAiListener());
		this.blackPane.add(checkBox);

        checkBox = createCheckBox("AI Pierce (Too Easy)", "black_player");
        checkBox.addItemListener(new BlackTooEasyAiListener());
		this.blackPane.add(checkBox);

		this.taskPanes.add(this.blackPane);
		
		
		this.whitePane.setTitle("White Player");
		this.whitePane.setCollapsed(true);
		this.whitePane.setSpecial(true);
		
        checkBox = whiteHumanBox = createCheckBox("Human", "white_player");
        checkBox.addItemListener(new WhiteHumanListener());
		this.whitePane.add(checkBox);
		
		this.whitePane.add(new JLabel(" "));

        checkBox = createCheckBox("AI Grant (Above Average)", "white_player");
        checkBox.addItemListener(new WhiteAboveAverageAiListener());
		this.whitePane.add(checkBox);

        checkBox = createCheckBox("AI Bridget (Average)", "white_player");
        checkBox.addItemListener(new WhiteAverageAiListener());
		this.whitePane.add(checkBox);

        checkBox = createCheckBox("AI Esther (Novice)", "white_player");
        // White starts with the Esther box selected, again before its listener is attached, so no
        // white player is set here.
        checkBox.setSelected(true);
        checkBox.addItemListener(new WhiteNoviceAiListener());
		this.whitePane.add(checkBox);

        checkBox = createCheckBox("AI Chance (Easy)", "white_player");
        checkBox.addItemListener(new WhiteEasyAiListener());
		this.whitePane.add(checkBox);

        checkBox = createCheckBox("AI Pierce (Too Easy)", "white_player");
        checkBox.addItemListener(new WhiteTooEasyAiListener());
		this.whitePane.add(checkBox);
		
		this.taskPanes.add(this.whitePane);
		this.add(taskPanes, BorderLayout.CENTER);
	}
	
	
	/**
	 * Shows the standard Shogi board.
	 */
	public final void showStandardBoard(MainFrame mainFrame) {
		
		// Keeps the main frame's docking desktop, which the standard board panel is docked
		// into.
		this.dockingDesktop = mainFrame.getDockingDesktop();

		// The panel and its title both come from the DockedPanel.STANDARD_SHOGI_BOARD constant.
		this.dockingDesktop.addPanel(DockedPanel.STANDARD_SHOGI_BOARD.getPanel(),
				DockedPanel.STANDARD_SHOGI_BOARD.getTitle());
	}
	
    /**
     * Creates a link for a board.
     */
	private static JXHyperlink createBoardLink(String caption) {
    	// Every board link gets a fixed 190-pixel width and 16-pixel height, with unbounded
    	// maximum height, and the same black color whether clicked or not, so visited links look
    	// unchanged.
    	final JXHyperlink link = new JXHyperlink();
        link.setMaximumSize(new Dimension(190, Short.MAX_VALUE));
        link.setMinimumSize(new Dimension(190, 16));
        link.setPreferredSize(new Dimension(190, 16));
        link.setText(caption);
        link.setUnclickedColor(ColorScheme.Black.getColor());
        link.setClickedColor(ColorScheme.Black.getColor());
        
        return link;
	}
	
	/**
	 * Creates an unselected check box and adds it to the ButtonGroup for groupName, creating and
	 * storing that group on first use; the first black_player call makes the group and the next
	 * five reuse it.
	 */
	private JCheckBox createCheckBox(String caption, String groupName) {
		final JCheckBox checkBox = new JCheckBox();
		checkBox.setText(caption);
		ButtonGroup buttonGroup;

		if(this.buttonGroups.containsKey(groupName)) {
			buttonGroup = (ButtonGroup) this.buttonGroups.get(groupName);
		} else {
			buttonGroup = new ButtonGroup();
			this.buttonGroups.put(groupName, buttonGroup);
		}
		
		// Joining the group is what makes selecting one box deselect the previous one, firing the
		// DESELECTED events the listeners ignore.
		buttonGroup.add(checkBox);
		
		return checkBox;
	}
}
