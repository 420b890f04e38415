/*
 * Shows a dialog for viewing and editing a game record's details: event, site, players and their
 * ranks, date, result, handicap, opening, round and a free-text summary. initComponents lays the
 * widgets out at fixed pixel positions. recordChanged fills them from a record whenever
 * GameController reports a change. OkListener reads the package-private fields back and writes
 * them into the current record, and Cancel refills the fields through the same recordChanged,
 * discarding edits.
 */
package net.oblato.gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.oblato.model.GameRecord;
import net.oblato.model.GameRecordEvent;
import net.oblato.model.GameRecordListener;
import net.oblato.model.HandicapType;
import net.oblato.prefs.GameController;

public final class RecordDetailsDialog extends JDialog
	implements GameRecordListener {

	/**
	 * Registering only after initComponents means recordChanged always finds the fields already
	 * created.
	 */
	public RecordDetailsDialog(Frame owner) {
		super(owner);

		initComponents();

		GameController.addListener(this);
	}



	@Override
	public final void recordChanged(GameRecordEvent event) {
		// Each text field and combo box is set from the matching record property; the three combo
		// boxes go through selectItem, so stored text that is not in a list still shows.
		GameRecord ngr = event.getRecord();

		this.eventField.setText(ngr.getEvent());
		this.siteField.setText(ngr.getSite());
		this.goteField.setText(ngr.getGote());
		this.senteField.setText(ngr.getSente());
		selectItem(this.senteRankBox, ngr.getSenteRank());
		selectItem(this.goteRankBox, ngr.getGoteRank());

		// The stored handicap name goes through HandicapType.fromName, and the string form of that
		// result is what gets matched against the handicap list.
		selectItem(this.handicapBox, HandicapType.fromName(ngr.getHandicap()).toString());
		this.dateField.setText(ngr.getDate());
		this.resultField.setText(ngr.getResult());
		this.josekiField.setText(ngr.getJoseki());
		this.roundField.setText(ngr.getRound());
		this.summaryArea.setText(ngr.getComment());
	}


	/**
	 * Selects the first entry equal to s ignoring case; for example, a stored "5 dan" selects "5
	 * Dan" at index 14. If none matches, s itself becomes the model's selected item, so the box
	 * can show a value outside its list. A null s matches nothing and becomes a null selection.
	 */
	private static void selectItem(JComboBox cb, String s) {
		boolean found = false;
		ComboBoxModel cbm = cb.getModel();
		for (int i = 0, len = cbm.getSize(); i < len; i++) {
			// Entries are cast to String; every model built in initComponents holds only strings.
			if (((String) cbm.getElementAt(i)).equalsIgnoreCase(s)) {
				cb.setSelectedIndex(i);
				found = true;
				break;
			}
		}

		// DefaultComboBoxModel accepts a selected item that is not among its elements.
		if (!found) {
			cbm.setSelectedItem(s);
		}
	}





	/**
	 * Builds every widget and places the form fields absolutely inside fieldsPanel. OK and Cancel
	 * go in a right-aligned row below, and then the dialog is packed and centred on its owner.
	 */
	private void initComponents() {
		contentPanel = new JPanel();
		centerPanel = new JPanel();
		fieldsPanel = new JPanel();
		eventField = new JTextField();
		eventLabel = new JLabel();
		siteLabel = new JLabel();
		siteField = new JTextField();
		goteField = new JTextField();
		goteLabel = new JLabel();
		senteField = new JTextField();
		senteLabel = new JLabel();
		senteRankBox = new JComboBox<>();
		goteRankBox = new JComboBox<>();
		dateLabel = new JLabel();
		resultLabel = new JLabel();
		resultField = new JTextField();
		handicapBox = new JComboBox<>();
		handicapLabel = new JLabel();
		josekiField = new JTextField();
		josekiLabel = new JLabel();
		roundField = new JTextField();
		roundLabel = new JLabel();
		dateField = new JTextField();
		summaryLabel = new JLabel();
		summaryScroll = new JScrollPane();
		summaryArea = new JTextArea();
		buttonPanel = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();

		//======== this ========
		setTitle("Record Details");
		// Not resizable, because the form fields use fixed pixel bounds and would not move with
		// the window.
		setResizable(false);
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		//======== contentPanel ========
		{
			contentPanel.setBorder(new EmptyBorder(12, 12, 12, 12));
			contentPanel.setLayout(new BorderLayout());

			//======== centerPanel ========
			{
				centerPanel.setLayout(new BorderLayout());

				//======== fieldsPanel ========
				{
					// With a null layout, each component is positioned by its own setBounds call.
					// The rows sit at y 5 (summary), 120 (date, result), 145 (event, round), 170
					// (site), 220-225 (Sente), 250-255 (Gote), 305-310 (handicap) and 340
					// (opening).
					fieldsPanel.setLayout(null);
					fieldsPanel.add(eventField);
					// Heights come from each component's preferred height, so they follow the look
					// and feel while x, y and width stay fixed.
					eventField.setBounds(120, 145, 221, eventField.getPreferredSize().height);

					//---- eventLabel ----
					eventLabel.setText("Event");
					eventLabel.setHorizontalAlignment(SwingConstants.RIGHT);
					fieldsPanel.add(eventLabel);
					eventLabel.setBounds(10, 145, 95, eventLabel.getPreferredSize().height);

					//---- siteLabel ----
					siteLabel.setText("Site/Venue");
					siteLabel.setHorizontalAlignment(SwingConstants.RIGHT);
					fieldsPanel.add(siteLabel);
					siteLabel.setBounds(5, 170, 100, siteLabel.getPreferredSize().height);
					fieldsPanel.add(siteField);
					siteField.setBounds(120, 170, 391, siteField.getPreferredSize().height);
					fieldsPanel.add(goteField);
					goteField.setBounds(120, 255, 225, goteField.getPreferredSize().height);

					//---- goteLabel ----
					goteLabel.setText("Gote/White");
					goteLabel.setHorizontalAlignment(SwingConstants.RIGHT);
					fieldsPanel.add(goteLabel);
					goteLabel.setBounds(10, 255, 95, goteLabel.getPreferredSize().height);
					fieldsPanel.add(senteField);
					senteField.setBounds(120, 225, 225, senteField.getPreferredSize().height);

					//---- senteLabel ----
					senteLabel.setText("Sente/Black");
					senteLabel.setHorizontalAlignment(SwingConstants.RIGHT);
					fieldsPanel.add(senteLabel);
					senteLabel.setBounds(5, 225, 100, senteLabel.getPreferredSize().height);

					//---- senteRankBox ----
					senteRankBox.setModel(new DefaultComboBoxModel<>(new String[]{
						"Select Rank",
						"Challenger",
						"Ryuo",
						"Meijin",
						"Kisei",
						"Oi",
						"Oza",
						"Kio",
						"Osho",
						"10 Dan",
						"9 Dan",
						"8 Dan",
						"7 Dan",
						"6 Dan",
						"5 Dan",
						"4 Dan",
						"3 Dan",
						"2 Dan",
						"1 Dan",
						"1 Kyu",
						"2 Kyu",
						"3 Kyu",
						"4 Kyu",
						"5 Kyu",
						"6 Kyu",
						"7 Kyu",
						"8 Kyu",
						"9 Kyu",
						"10 Kyu",
						"11 Kyu",
						"12 Kyu",
						"13 Kyu",
						"14 Kyu",
						"15 Kyu"
					}));
					// Both rank boxes hold the same list, with the "Select Rank" prompt at index
					// 0.
					fieldsPanel.add(senteRankBox);
					senteRankBox.setBounds(360, 220, 150, senteRankBox.getPreferredSize().height);

					//---- goteRankBox ----
					goteRankBox.setModel(new DefaultComboBoxModel<>(new String[]{
						"Select Rank",
						"Challenger",
						"Ryuo",
						"Meijin",
						"Kisei",
						"Oi",
						"Oza",
						"Kio",
						"Osho",
						"10 Dan",
						"9 Dan",
						"8 Dan",
						"7 Dan",
						"6 Dan",
						"5 Dan",
						"4 Dan",
						"3 Dan",
						"2 Dan",
						"1 Dan",
						"1 Kyu",
						"2 Kyu",
						"3 Kyu",
						"4 Kyu",
						"5 Kyu",
						"6 Kyu",
						"7 Kyu",
						"8 Kyu",
						"9 Kyu",
						"10 Kyu",
						"11 Kyu",
						"12 Kyu",
						"13 Kyu",
						"14 Kyu",
						"15 Kyu"
					}));
					fieldsPanel.add(goteRankBox);
					goteRankBox.setBounds(360, 250, 150, goteRankBox.getPreferredSize().height);

					//---- dateLabel ----
					dateLabel.setText("Date");
					dateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
					fieldsPanel.add(dateLabel);
					dateLabel.setBounds(10, 120, 95, dateLabel.getPreferredSize().height);

					//---- resultLabel ----
					resultLabel.setText("Result");
					resultLabel.setHorizontalAlignment(SwingConstants.RIGHT);
					fieldsPanel.add(resultLabel);
					resultLabel.setBounds(345, 120, 45, resultLabel.getPreferredSize().height);
					fieldsPanel.add(resultField);
					resultField.setBounds(400, 120, 110, resultField.getPreferredSize().height);

					//---- handicapBox ----
					handicapBox.setModel(new DefaultComboBoxModel<>(new String[]{
						"Even",
						"Sente",
						"Gote",
						"Lance",
						"Bishop",
						"Rook",
						"Rook & Lance",
						"Two Pieces",
						"Four Pieces",
						"Six Pieces",
						"Eight Pieces"
					}));
					// These entries are the strings recordChanged matches against after
					// normalising the stored handicap through HandicapType.
					fieldsPanel.add(handicapBox);
					handicapBox.setBounds(120, 305, 150, handicapBox.getPreferredSize().height);

					//---- handicapLabel ----
					handicapLabel.setText("Handicap");
					handicapLabel.setHorizontalAlignment(SwingConstants.RIGHT);
					fieldsPanel.add(handicapLabel);
					handicapLabel.setBounds(5, 310, 100, handicapLabel.getPreferredSize().height);
					fieldsPanel.add(josekiField);
					josekiField.setBounds(175, 340, 335, josekiField.getPreferredSize().height);

					//---- josekiLabel ----
					josekiLabel.setText("Joseki/Opening");
					josekiLabel.setHorizontalAlignment(SwingConstants.RIGHT);
					fieldsPanel.add(josekiLabel);
					josekiLabel.setBounds(10, 340, 150, josekiLabel.getPreferredSize().height);
					fieldsPanel.add(roundField);
					roundField.setBounds(400, 145, 110, roundField.getPreferredSize().height);

					//---- roundLabel ----
					roundLabel.setText("Round");
					roundLabel.setHorizontalAlignment(SwingConstants.RIGHT);
					fieldsPanel.add(roundLabel);
					roundLabel.setBounds(345, 145, 45, roundLabel.getPreferredSize().height);
					fieldsPanel.add(dateField);
					dateField.setBounds(120, 120, 221, dateField.getPreferredSize().height);

					//---- summaryLabel ----
					summaryLabel.setText("Summary");
					summaryLabel.setHorizontalAlignment(SwingConstants.RIGHT);
					fieldsPanel.add(summaryLabel);
					summaryLabel.setBounds(10, 5, 95, summaryLabel.getPreferredSize().height);

					//======== summaryScroll ========
					{
						summaryScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

						//---- summaryArea ----
						summaryArea.setWrapStyleWord(true);
						summaryArea.setLineWrap(true);
						summaryScroll.setViewportView(summaryArea);
					}
					fieldsPanel.add(summaryScroll);
					// The summary scroll pane gets an explicit 390 by 110 size, so the wrapped
					// text area scrolls vertically inside it.
					summaryScroll.setBounds(120, 5, 390, 110);

					{ // compute preferred size
						// A null-layout panel has no useful preferred size of its own, so this
						// takes the furthest right and bottom edges of its children. For example,
						// siteField at x 120 with width 391 ends at 511, which sets the width, one
						// past the 510 edge of the other right-hand fields.
						Dimension preferredSize = new Dimension();
						for(int j = 0; j < fieldsPanel.getComponentCount(); j++) {
							Rectangle bounds = fieldsPanel.getComponent(j).getBounds();
							preferredSize.width = Math.max(bounds.x + bounds.width, preferredSize.width);
							preferredSize.height = Math.max(bounds.y + bounds.height, preferredSize.height);
						}
						// Only the right and bottom insets are added, since the child bounds
						// already include any left and top offset.
						Insets insets = fieldsPanel.getInsets();
						preferredSize.width += insets.right;
						preferredSize.height += insets.bottom;
						// pack reads this preferred size to size the dialog around the form.
						fieldsPanel.setMinimumSize(preferredSize);
						fieldsPanel.setPreferredSize(preferredSize);
					}
				}
				centerPanel.add(fieldsPanel, BorderLayout.CENTER);
			}
			contentPanel.add(centerPanel, BorderLayout.CENTER);

			//======== buttonPanel ========
			{
				buttonPanel.setBorder(new EmptyBorder(12, 0, 0, 0));
				// Column 0 has weight 1 and no minimum width, so it takes all spare width and
				// pushes OK and Cancel, at least 85 and 80 pixels wide, to the right edge.
				buttonPanel.setLayout(new GridBagLayout());
				((GridBagLayout) buttonPanel.getLayout()).columnWidths = new int[]{0, 85, 80};
				((GridBagLayout) buttonPanel.getLayout()).columnWeights = new double[]{1.0, 0.0, 0.0};

				//---- okButton ----
				okButton.setText("OK");
				okButton.addActionListener(new OkListener(this));
				// OK fills column 1, with a 5-pixel right inset as the gap before Cancel.
				buttonPanel.add(okButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 5), 0, 0));

				//---- cancelButton ----
				cancelButton.setText("Cancel");
				// Cancel hides the dialog and reloads the fields from the current record.
				cancelButton.addActionListener(new RecordDetailsCancelListener(this));
				buttonPanel.add(cancelButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0), 0, 0));
			}
			contentPanel.add(buttonPanel, BorderLayout.SOUTH);
		}
		contentPane.add(contentPanel, BorderLayout.CENTER);
		// pack must come before setLocationRelativeTo, so the dialog's final size is known when it
		// is centred on the owner.
		pack();
		setLocationRelativeTo(getOwner());
	}

	private JPanel contentPanel;
	private JPanel centerPanel;
	private JPanel fieldsPanel;
	/**
	 * The form fields are package-private so that OkListener can read them directly.
	 */
	JTextField eventField;
	private JLabel eventLabel;
	private JLabel siteLabel;
	JTextField siteField;
	JTextField goteField;
	private JLabel goteLabel;
	JTextField senteField;
	private JLabel senteLabel;
	JComboBox senteRankBox;
	JComboBox goteRankBox;
	private JLabel dateLabel;
	private JLabel resultLabel;
	JTextField resultField;
	JComboBox handicapBox;
	private JLabel handicapLabel;
	JTextField josekiField;
	private JLabel josekiLabel;
	JTextField roundField;
	private JLabel roundLabel;
	JTextField dateField;
	private JLabel summaryLabel;
	private JScrollPane summaryScroll;
	JTextArea summaryArea;
	private JPanel buttonPanel;
	private JButton okButton;
	private JButton cancelButton;
}
