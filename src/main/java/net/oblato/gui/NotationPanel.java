/*
 * Builds the side panel for a game record: a summary pane with four navigation buttons on top, a
 * table of moves with Sente and Gote columns in the middle, and a read-only comment area at the
 * bottom. The panel registers with GameController so that recordChanged rewrites the summary
 * whenever the record changes. It also creates the shared RecordDetailsDialog that a click on the
 * summary opens. selectMove highlights a move's cell and then hands the move to showComment.
 */
package net.oblato.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

import net.oblato.model.GameRecord;
import net.oblato.model.GameRecordEvent;
import net.oblato.model.GameRecordListener;
import net.oblato.model.Move;
import net.oblato.model.MoveCellRenderer;
import net.oblato.prefs.GameController;

/**
 * GUI component that summarizes a game record and its moves.
 */
public final class NotationPanel extends JPanel implements GameRecordListener {

	public NotationPanel() {
		this.infoPanel = new JPanel();
		this.infoPane = new JTextPane();
		this.navPanel = new JPanel();
		this.firstButton = new JButton();
		this.previousButton = new JButton();
		this.nextButton = new JButton();
		this.lastButton = new JButton();
		this.tableScroll = new JScrollPane();
		this.movesTable = new JTable();
		this.commentScroll = new JScrollPane();
		this.commentArea = new JTextArea();

		// Minimum, maximum and preferred sizes are all 235 by 455, so layout managers that honour
		// them keep the panel at that size.
		this.setMaximumSize(new Dimension(235, 455));
		this.setMinimumSize(new Dimension(235, 455));
		this.setPreferredSize(new Dimension(235, 455));
		this.setBackground(Color.black);
		this.setForeground(Color.black);
		this.setLayout(new BorderLayout(4, 4));

		this.infoPanel.setMinimumSize(new Dimension(100, 100));
		this.infoPanel.setPreferredSize(new Dimension(100, 100));
		this.infoPanel.setBackground(Color.black);
		this.infoPanel.setLayout(new BorderLayout());

		this.infoPane.setText("Black: ?\nWhite: ?\n?/?/?");
		this.infoPane.setEditable(false);
		this.infoPane.setForeground(new Color(204, 204, 204));
		this.infoPane.setBackground(Color.black);
		// A click here opens NotationPanel.recordDialog; the listener reads that static field at
		// click time, so assigning it later in this constructor is enough.
		this.infoPane.addMouseListener(new RecordClickListener());

		this.infoPanel.add(this.infoPane, BorderLayout.CENTER);

		this.navPanel.setBackground(Color.black);
		this.navPanel.setLayout(new FlowLayout());

		this.firstButton.setText("<<");
		this.firstButton.addActionListener(new FirstMoveListener());
		this.navPanel.add(this.firstButton);

		this.previousButton.setText("<");
		this.previousButton.addActionListener(new PreviousMoveListener());
		this.navPanel.add(this.previousButton);

		this.nextButton.setText(">");
		this.nextButton.addActionListener(new NextMoveListener());
		this.navPanel.add(this.nextButton);

		this.lastButton.setText(">>");
		this.lastButton.addActionListener(new LastMoveListener());
		this.navPanel.add(this.lastButton);

		this.infoPanel.add(this.navPanel, BorderLayout.SOUTH);

		this.add(this.infoPanel, BorderLayout.NORTH);

		// The model starts with one row numbered "1" and empty Sente and Gote cells; each row
		// pairs a Sente move with the Gote move after it, which is the layout selectMove's index
		// arithmetic expects.
		this.movesTable.setModel(new NotationTableModel(
			new Object[][] { { "1", "", "" }, },
			new String[] { "#", "Sente", "Gote" }));
		this.movesTable.getColumnModel().getColumn(0).setMaxWidth(40);
		this.movesTable.setCellSelectionEnabled(true);
		this.movesTable.setIntercellSpacing(new Dimension(3, 3));
		this.movesTable.addMouseListener(new MoveTableClickListener());

		this.tableScroll.setViewportView(this.movesTable);

		this.add(this.tableScroll, BorderLayout.CENTER);

		this.commentScroll.setMinimumSize(new Dimension(100, 60));
		this.commentScroll.setPreferredSize(new Dimension(100, 60));
		this.commentScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		this.commentArea.setText("Place comments about selected move here.");
		this.commentArea.setLineWrap(true);
		this.commentArea.setWrapStyleWord(true);
		this.commentArea.setForeground(new Color(204, 204, 204));
		this.commentArea.setFocusable(false);
		this.commentArea.setEditable(false);
		// Clicks on the comment area queue a comment dialog for the last move, while the area
		// itself takes no focus and no typing.
		this.commentArea.addMouseListener(new CommentClickListener());

		this.commentScroll.setViewportView(this.commentArea);

		this.add(this.commentScroll, BorderLayout.SOUTH);

		// register this panel to get notified on record changes
		GameController.addListener(this);

		// initialize too the record modification dialog
		recordDialog = new RecordDetailsDialog(MainFrame.instance);

		this.movesTable.setOpaque(true);
		// The model does not override getColumnClass, so both calls register for Object and the
		// second replaces the first; one MoveCellRenderer therefore draws every column, including
		// "#".
		this.movesTable.setDefaultRenderer(this.movesTable.getColumnClass(1), new MoveCellRenderer());
		this.movesTable.setDefaultRenderer(this.movesTable.getColumnClass(2), new MoveCellRenderer());
		// Single selection combined with cell selection allows one cell at a time, the one
		// selectMove picks.
		this.movesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.movesTable.setSelectionBackground(Color.LIGHT_GRAY);
		this.movesTable.setSelectionForeground(Color.BLUE);
	}

	/**
	 * For sente X, gote Y and date D the pane reads "Black: X", "White: Y" and "D" on three lines;
	 * the event's record must not be null.
	 */
	@Override
	public final synchronized void recordChanged(GameRecordEvent event) {
		GameRecord currGame = event.getRecord();

		this.summaryText = new StringBuilder("Black: ").append(currGame.getSente()).append("\n").append(
						"White: ").append(
						currGame.getGote()).append("\n").append(
						currGame.getDate()).toString();
		this.infoPane.setText(this.summaryText);
	}

	public final JTable getMovesTable() {
		return (this.movesTable);
	}

	/**
	 * Selects the move's cell in the moves table, unless it is selected already, and shows the
	 * move's comment. A null move clears the selection.
	 */
	public final void selectMove(Move m) {
		// The move's position in the record's move list picks the cell: index i lands in row i/2,
		// column 1 + i%2, so index 0 is row 0 Sente and index 3 is row 1 Gote. A null move, or one
		// not in the list (indexOf gives -1), clears the selection.
		int i = (m == null) ? -1 : GameController.getRecord().getMoves().indexOf(m);
		if (i < 0) {
			this.movesTable.clearSelection();
		} else if (!this.movesTable.isCellSelected(i / 2, 1 + i % 2)) {
			// Skipping an already selected cell avoids a redundant selection change; with toggle
			// and extend both false, this cell becomes the only selection.
			this.movesTable.changeSelection(i / 2, 1 + i % 2, false, false);
		}
		showComment(m);
	}

	/**
	 * Shows the move's comment in black, or the grey placeholder when the move or its comment is
	 * null; an empty string is not null, so it leaves an empty black area.
	 */
	public final void showComment(Move m) {
		if (m != null) {
			String comment = m.getComment();
			if (comment != null) {
				this.commentArea.setForeground(Color.BLACK);

				this.commentArea.setText(comment);
			} else {
				// add default msg for empty comments
				showPlaceholder();
			}
		} else {
			// again, show default msg
			showPlaceholder();
		}
	}

	/**
	 * Restores the same grey colour and text the constructor sets, so the area looks as it did
	 * before any move was shown.
	 */
	private void showPlaceholder() {
		this.commentArea.setForeground(new Color(204, 204, 204));
		this.commentArea.setText("Place comments about selected move here.");
	}

	// pointer to the dialog class - used to display record details
	public static RecordDetailsDialog recordDialog = null;


	// info panel containing the record's overview and move navigation buttons
	private JPanel infoPanel;
	private JTextPane infoPane;
	private JPanel navPanel;
	private JButton firstButton;
	private JButton previousButton;
	private JButton nextButton;
	private JButton lastButton;
	// scrollable view for the move table
	private JScrollPane tableScroll;
	// move table
	private JTable movesTable;
	// scrollable view for the move commentary panel
	private JScrollPane commentScroll;
	// comment area
	private JTextArea commentArea;
	// record "notification" string, based on details of that record
	private volatile String summaryText = "";
}
