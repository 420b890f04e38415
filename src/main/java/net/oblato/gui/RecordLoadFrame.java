/*
 * Shows a table of shogi game records and, for the chosen one, its header fields, extra tags, move
 * list, board and move comment. Record-table selection and the previous/next buttons all lead into
 * loadRecord, which reads from recordSource and refills the detail views; showMove then shows one
 * move of currentRecord on the board. The standalone flag picks between two modes: a program of
 * its own, where closing or Quit exits, and a dialog opened through showLoadWindow, where the
 * frame only hides. Loading, saving and the Use Record action each run their task on a new thread
 * started from here, so the calling handler returns at once.
 */
package net.oblato.gui;

import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

import net.oblato.BoardListener;
import net.oblato.engine.RecordList;
import net.oblato.model.GameRecord;
import net.oblato.model.HandicapType;
import net.oblato.model.Move;

public final class RecordLoadFrame extends JFrame {
    /**
     * Points at the most recently constructed frame; each constructor run overwrites it.
     */
    public static RecordLoadFrame instance;
    /**
     * Static list shared by every frame; addBoardListener appends the listener as given, so a null
     * or a duplicate is stored as is.
     */
    static java.util.ArrayList boardListeners = new java.util.ArrayList();
    
    /**
     * Package-visible; while it is null, loadRecord, showMove and the previous/next listeners
     * return without doing anything.
     */
    RecordList recordSource = null;
    /**
     * True until showLoadWindow runs; QuitListener and useRecord branch on it, exiting or showing
     * a message in standalone mode and hiding or starting a task otherwise.
     */
    boolean standalone = true;
    /**
     * Field initializers run before the constructor body, so both models already exist when
     * initComponents hands them to attrTable and movesTable.
     */
    private SettingsTableModel attributeModel = new SettingsTableModel();
    private MoveHistoryTableModel moveModel = new MoveHistoryTableModel();
    /**
     * Set only by loadRecord; showMove reads its moves, so a record must be loaded before any move
     * can be shown.
     */
    GameRecord currentRecord;
    
    /**
     * Static, so a listener added before any frame exists is still kept in the shared list.
     */
    public static void addBoardListener(BoardListener listener) {
        boardListeners.add(listener);
    }
    
    /** Builds the window and wires up the table selection listeners. */
    public RecordLoadFrame() {
        // Must run first: the tables the selection listeners attach to are created inside
        // initComponents.
        initComponents();
        instance = this;
        
        // Record-table selection drives loadRecord through LeadSelectionListener; single selection
        // makes the lead index the one selected row.
        this.recordTable.getSelectionModel().addListSelectionListener(new LeadSelectionListener(this));
        this.recordTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        
        // Selection in the move table goes to a SelectedRowListener that is given this frame.
        this.movesTable.getSelectionModel().addListSelectionListener(new SelectedRowListener(this));
        this.recordTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        
    }
    
    /**
     * Switches the frame into dialog mode before showing it: the quit button reads Cancel, closing
     * hides the window instead of exiting, and the Kif and Save PSN buttons are hidden.
     */
    public final void showLoadWindow() {
        this.setTitle("Load Records");
        this.quitButton.setText("Cancel");
        this.setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        // Clearing standalone makes QuitListener hide the frame and makes useRecord start its task
        // instead of showing the explanatory dialog.
        this.standalone = false;
        this.saveKifButton.setVisible(false);
        this.loadKifButton.setVisible(false);
        this.savePsnButton.setVisible(false);
        this.setVisible(true);
    }
    
    /**
     * Fills the detail views from record recordID of recordSource; a null source, a null list or
     * an index outside 0 to size-1 returns with the views left as they were. With 3 records, ids
     * 0, 1 and 2 load while -1 and 3 do nothing.
     */
    void loadRecord(int recordID) {
        if(this.recordSource == null || this.recordSource.getRecords() == null ||
           recordID < 0 || this.recordSource.getRecords().size() <= recordID ) return;
        // The list element is cast, so anything other than a GameRecord at this index throws
        // ClassCastException.
        currentRecord = (GameRecord)recordSource.getRecords().get(recordID);
        
        this.dateField.setText(currentRecord.getDate());
        this.eventField.setText(currentRecord.getEvent());
        this.resultField.setText(currentRecord.getResult());
        this.roundField.setText(currentRecord.getRound());
        this.siteField.setText( currentRecord.getSite());
        this.senteField.setText(currentRecord.getSente());
        this.goteField.setText(currentRecord.getGote());
        this.josekiField.setText(currentRecord.getJoseki());
        this.summaryArea.setText(currentRecord.getComment());
        // Caret set back to 0 so a long summary is shown from its first line.
        this.summaryArea.setCaretPosition(0);
        
        // selectItem matches the text case-insensitively against each list and otherwise shows the
        // text itself in the editable box.
        selectItem(this.senteRankBox, currentRecord.getSenteRank());
        selectItem(this.goteRankBox, currentRecord.getGoteRank());
        
        selectItem(this.handicapBox, currentRecord.getHandicap());
        
        // The static BoardPanel calls run only when fromName returns a type; an unrecognized
        // handicap name leaves the board untouched.
        HandicapType type = HandicapType.fromName(currentRecord.getHandicap());
        if(type != null) {
            BoardPanel.setGame(type);
            BoardPanel.showBoard();
        }
        
        // Blanked because no move of the new record has been shown yet.
        this.commentArea.setText("");
        this.commentArea.setCaretPosition(0);
        
        // Cleared first so tags of the previously loaded record do not stay beside the new ones.
        this.attributeModel.settings.clear();
        // Each tag name is copied into an array and its value fetched with getTag; a record with
        // no tags leaves the table empty.
        String tagNames[] = (String [])currentRecord.getTagNames().toArray(new String[0]);
        String value;
        for(int i=0; i<tagNames.length; i++) {
            value = currentRecord.getTag(tagNames[i]);
            this.attributeModel.settings.put(tagNames[i],value);
        }
        // A TableModelEvent built from the model alone signals that every row may have changed, so
        // attrTable reads all rows again.
        this.attributeModel.fireTableChanged(new TableModelEvent(this.attributeModel));
        
        moveModel.moves = new ArrayList();
        // The move table's model now reads whatever list getMoves returns.
        moveModel.moves = currentRecord.getMoves();
        // Scrolls the move table to its first cell so the new list is shown from the top.
        this.movesTable.scrollRectToVisible(this.movesTable.getCellRect(0,0, false));
        // Same whole-table change signal as for the attributes, so movesTable redraws every row.
        this.moveModel.fireTableChanged(new TableModelEvent(moveModel));
        
        // Brings row recordID into view, which matters when the previous/next buttons move the
        // selection past the visible rows.
        this.recordTable.scrollRectToVisible(this.recordTable.getCellRect(recordID,0, false));
    }
    
    /**
     * Shows move moveIndex of currentRecord on the board and its comment below. Valid indexes run
     * from 0 to getMoveCount()-1; with 40 moves, index 39 shows and index 40 returns.
     */
    void showMove(int moveIndex) {
        // a missing source or an index outside the record returns before anything is read
        if(this.recordSource == null || this.recordSource.getRecords() == null ||
           moveIndex < 0 || moveIndex >= this.currentRecord.getMoveCount()) return;
        Move move = this.currentRecord.getMove(moveIndex);
        byte[] position = move.getData();
        // A move without position data only raises the unknown-move flag and leaves the board data
        // as it was; a move with data replaces the board first and then clears the flag.
        if(position == null) {
            BoardPanel.setUnknownMove(true);
        } else {
            BoardPanel.setBoardData(position);
            BoardPanel.setUnknownMove(false);
        }
        // Caret reset so the comment is read from its start.
        this.commentArea.setText(move.getComment());
        this.commentArea.setCaretPosition(0);
    }
    
    /**
     * Clears the record table's selection, tells the table to re-read its rows, and resets the
     * header fields and combo boxes to their first entries.
     */
    void clearRecordView() {
        if(this.recordTable.getModel() == null) return;
        // The cast works with the DefaultTableModel set in initComponents; any other model type
        // would throw ClassCastException here.
        DefaultTableModel model = (DefaultTableModel)this.recordTable.getModel();
        this.recordTable.clearSelection();
        // fireTableDataChanged tells the table that all rows may differ, so it reads them again.
        model.fireTableDataChanged();
        this.eventField.setText("");
        this.siteField.setText("");
        this.goteField.setText("");
        this.senteField.setText("");
        // Index 0 is Select Rank in both rank lists and Even in the handicap list.
        this.senteRankBox.setSelectedIndex(0);
        this.goteRankBox.setSelectedIndex(0);
        this.resultField.setText("");
        this.handicapBox.setSelectedIndex(0);
        this.josekiField.setText("");
        this.roundField.setText("");
        this.dateField.setText("");
    }
    
    /**
     * In standalone mode it only shows an explanatory dialog and returns; otherwise it starts a
     * NotifyListenersTask for this frame on a new thread and returns without waiting.
     */
    void useRecord() {
        if(this.standalone) {
            JOptionPane.showMessageDialog(this,
                    "If this were used as a library for another program,\nthis button would pass the chosen shogi record to \nthe program.");
            return;
        }
        new Thread(new NotifyListenersTask(this)).start();
    }
    
    /**
     * Starts a RecordLoadTask on a new thread, passing this frame for both constructor arguments,
     * and returns at once.
     */
    void loadPsn() {
        new Thread(new RecordLoadTask(this, this)).start();
    }
    
    /**
     * Selects the first entry equal to item ignoring case, else sets item itself as the selection.
     * For senteRankBox, ryuo matches Ryuo at index 2; Amateur matches nothing and, since all three
     * boxes passed in are editable, shows as typed text. A null item matches no entry because
     * equalsIgnoreCase(null) is false, so null goes to setSelectedItem.
     */
    private static void selectItem(javax.swing.JComboBox box, String item) {
        javax.swing.ComboBoxModel model = box.getModel();
        int size = model.getSize();
        boolean found = false;
        for(int i=0; i<size; i++) {
            // Each element is cast to String, so the model must hold only strings, as all three
            // lists built in initComponents do.
            if(((String)model.getElementAt(i)).equalsIgnoreCase(item)) {
                box.setSelectedIndex(i);
                found = true;
                break;
            }
        }
        if(!found) box.setSelectedItem(item);
    }
    
    /**
     * Getters let code outside the package reach components whose fields are package-private or
     * private.
     */
    public final JTable getRecordTable() {
        return this.recordTable;
    }
    
    public final JButton getSavePsnButton() {
        return this.savePsnButton;
    }
    
    public final JButton getUseRecordButton() {
        return this.useRecordButton;
    }
    
    public final JButton getLoadPsnButton() {
        return this.loadPsnButton;
    }
    
    /** Creates and lays out all components of the window. */
    private void initComponents() {
        mainPanel = new javax.swing.JPanel();
        headerPanel = new javax.swing.JPanel();
        headerScroll = new javax.swing.JScrollPane();
        recordTable = new javax.swing.JTable();
        centerPanel = new javax.swing.JPanel();
        detailsPanel = new javax.swing.JPanel();
        eventField = new javax.swing.JTextField();
        eventLabel = new javax.swing.JLabel();
        siteLabel = new javax.swing.JLabel();
        siteField = new javax.swing.JTextField();
        goteField = new javax.swing.JTextField();
        goteLabel = new javax.swing.JLabel();
        senteField = new javax.swing.JTextField();
        senteLabel = new javax.swing.JLabel();
        senteRankBox = new javax.swing.JComboBox();
        goteRankBox = new javax.swing.JComboBox();
        dateLabel = new javax.swing.JLabel();
        resultLabel = new javax.swing.JLabel();
        resultField = new javax.swing.JTextField();
        handicapBox = new javax.swing.JComboBox();
        handicapLabel = new javax.swing.JLabel();
        josekiField = new javax.swing.JTextField();
        josekiLabel = new javax.swing.JLabel();
        roundField = new javax.swing.JTextField();
        roundLabel = new javax.swing.JLabel();
        dateField = new javax.swing.JTextField();
        otherAttrScroll = new javax.swing.JScrollPane();
        // attrTable and movesTable take the models from the field initializers, which loadRecord
        // later refills.
        attrTable = new javax.swing.JTable(attributeModel);
        otherAttrLabel = new javax.swing.JLabel();
        summaryLabel = new javax.swing.JLabel();
        summaryScroll = new javax.swing.JScrollPane();
        summaryArea = new javax.swing.JTextArea();
        movesPanel = new javax.swing.JPanel();
        movesScroll = new javax.swing.JScrollPane();
        movesTable = new javax.swing.JTable(moveModel);
        movesLabel = new javax.swing.JLabel();
        commentScroll = new javax.swing.JScrollPane();
        commentArea = new javax.swing.JTextArea();
        commentLabel = new javax.swing.JLabel();
        boardPanel = new net.oblato.gui.BoardPanel();
        buttonPanel = new javax.swing.JPanel();
        useRecordButton = new javax.swing.JButton();
        spacerLabel1 = new javax.swing.JLabel();
        loadKifButton = new javax.swing.JButton();
        saveKifButton = new javax.swing.JButton();
        spacerLabel2 = new javax.swing.JLabel();
        loadPsnButton = new javax.swing.JButton();
        savePsnButton = new javax.swing.JButton();
        spacerLabel3 = new javax.swing.JLabel();
        previousButton = new javax.swing.JButton();
        nextButton = new javax.swing.JButton();
        spacerLabel4 = new javax.swing.JLabel();
        quitButton = new javax.swing.JButton();

        setTitle("Portable Shogi Notation Library");
        // Closing exits the program in standalone use; showLoadWindow replaces this with
        // HIDE_ON_CLOSE.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        // The frame keeps its packed size; the null-layout panels would not rearrange their
        // children if it grew.
        setResizable(false);
        java.awt.Container contentPane = getContentPane();
        contentPane.setLayout(new java.awt.BorderLayout());

        // Leaves a 12-pixel empty margin on each side of the whole content.
        mainPanel.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(12, 12, 12, 12)));
        mainPanel.setLayout(new java.awt.BorderLayout());

        // This starting size is replaced by the size computed from the children's bounds below.
        headerPanel.setPreferredSize(new java.awt.Dimension(453, 100));
        headerPanel.setMinimumSize(new java.awt.Dimension(453, 100));
        // With a null layout each child is placed only by its own setBounds call.
        headerPanel.setLayout(null);

        headerScroll.setPreferredSize(new java.awt.Dimension(453, 95));
        // Starts with two empty rows of seven columns; clearRecordView casts the model to
        // DefaultTableModel, so any replacement must be one too.
        recordTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object[][] {
                {null, null, null, null, null, null, null},
                {null, null, null, null, null, null, null}
            },
            new String [] {
                "Date", "Sente", "Gote", "Joseki", "Event", "Round", "Handicap"
            }
        ));
        headerScroll.setViewportView(recordTable);

        headerPanel.add(headerScroll);
        // Width 785 matches the right edge the detail and move panels also reach; the height is
        // the preferred height of 95 set above.
        headerScroll.setBounds(0, 0, 785, headerScroll.getPreferredSize().height);

        java.awt.Dimension minimumSize = new java.awt.Dimension();
        // A null layout does not size the panel from its children, so the loop takes the farthest
        // right and bottom edges of any child and adds the right and bottom insets. Here
        // headerScroll at 0,0 sized 785x95 gives 785x95, and the insets are 0 because this panel
        // has no border.
        for(int i=0; i<this.headerPanel.getComponentCount(); i++) {
            java.awt.Rectangle dimension = this.headerPanel.getComponent(i).getBounds();
            minimumSize.width = Math.max(dimension.x + dimension.width, minimumSize.width);
            minimumSize.height = Math.max(dimension.y + dimension.height, minimumSize.height);
        }
        java.awt.Insets insets = this.headerPanel.getInsets();
        minimumSize.width += insets.right;
        minimumSize.height += insets.bottom;
        headerPanel.setMinimumSize(minimumSize);
        headerPanel.setPreferredSize(minimumSize);
        mainPanel.add(headerPanel, java.awt.BorderLayout.NORTH);

        // Stacks the details panel above the moves panel, top to bottom.
        centerPanel.setLayout(new javax.swing.BoxLayout(centerPanel, javax.swing.BoxLayout.Y_AXIS));

        detailsPanel.setLayout(null);

        // Disabled so the text cannot be edited; black disabled text keeps it as readable as an
        // enabled field.
        eventField.setEnabled(false);
        eventField.setDisabledTextColor(java.awt.Color.black);
        detailsPanel.add(eventField);
        // Only x, y and width are fixed; the height follows the field's preferred height, so the
        // font decides it.
        eventField.setBounds(119, 30, 221, eventField.getPreferredSize().height);

        eventLabel.setText("Event");
        eventLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        detailsPanel.add(eventLabel);
        eventLabel.setBounds(-1, 30, 105, eventLabel.getPreferredSize().height);

        siteLabel.setText("Site/Venue");
        siteLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        detailsPanel.add(siteLabel);
        siteLabel.setBounds(-1, 55, 105, siteLabel.getPreferredSize().height);

        siteField.setEnabled(false);
        siteField.setDisabledTextColor(java.awt.Color.black);
        detailsPanel.add(siteField);
        siteField.setBounds(119, 55, 391, siteField.getPreferredSize().height);

        goteField.setEnabled(false);
        goteField.setDisabledTextColor(java.awt.Color.black);
        detailsPanel.add(goteField);
        goteField.setBounds(120, 140, 225, goteField.getPreferredSize().height);

        goteLabel.setText("Gote/White");
        goteLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        detailsPanel.add(goteLabel);
        goteLabel.setBounds(0, 140, 105, goteLabel.getPreferredSize().height);

        senteField.setEnabled(false);
        senteField.setDisabledTextColor(java.awt.Color.black);
        detailsPanel.add(senteField);
        senteField.setBounds(120, 110, 225, senteField.getPreferredSize().height);

        senteLabel.setText("Sente/Black");
        senteLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        detailsPanel.add(senteLabel);
        senteLabel.setBounds(0, 110, 105, senteLabel.getPreferredSize().height);

        // Being editable, the box can show a rank absent from the list when selectItem falls back
        // to setSelectedItem.
        senteRankBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Select Rank", "Challenger", "Ryuo", "Meijin", "Kisei", "Oi", "Oza", "Kio", "Osho", "10 Dan", "9 Dan", "8 Dan", "7 Dan", "6 Dan", "5 Dan", "4 Dan", "3 Dan", "2 Dan", "1 Dan", "1 Kyu", "2 Kyu", "3 Kyu", "4 Kyu", "5 Kyu", "6 Kyu", "7 Kyu", "8 Kyu", "9 Kyu", "10 Kyu", "11 Kyu", "12 Kyu", "13 Kyu", "14 Kyu", "15 Kyu" }));
        senteRankBox.setEditable(true);
        detailsPanel.add(senteRankBox);
        senteRankBox.setBounds(360, 105, 150, senteRankBox.getPreferredSize().height);

        goteRankBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Select Rank", "Challenger", "Ryuo", "Meijin", "Kisei", "Oi", "Oza", "Kio", "Osho", "10 Dan", "9 Dan", "8 Dan", "7 Dan", "6 Dan", "5 Dan", "4 Dan", "3 Dan", "2 Dan", "1 Dan", "1 Kyu", "2 Kyu", "3 Kyu", "4 Kyu", "5 Kyu", "6 Kyu", "7 Kyu", "8 Kyu", "9 Kyu", "10 Kyu", "11 Kyu", "12 Kyu", "13 Kyu", "14 Kyu", "15 Kyu" }));
        goteRankBox.setEditable(true);
        detailsPanel.add(goteRankBox);
        goteRankBox.setBounds(360, 135, 150, goteRankBox.getPreferredSize().height);

        dateLabel.setText("Date");
        dateLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        detailsPanel.add(dateLabel);
        dateLabel.setBounds(0, 5, 105, dateLabel.getPreferredSize().height);

        resultLabel.setText("Result");
        resultLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        detailsPanel.add(resultLabel);
        resultLabel.setBounds(345, 5, 45, resultLabel.getPreferredSize().height);

        resultField.setEnabled(false);
        resultField.setDisabledTextColor(java.awt.Color.black);
        detailsPanel.add(resultField);
        resultField.setBounds(400, 5, 110, resultField.getPreferredSize().height);

        // Even, at index 0, is the entry clearRecordView resets to.
        handicapBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Even", "Sente", "Gote", "Lance", "Bishop", "Rook", "Rook & Lance", "Two Pieces", "Four Pieces", "Six Pieces", "Eight Pieces" }));
        handicapBox.setEditable(true);
        detailsPanel.add(handicapBox);
        handicapBox.setBounds(120, 190, 150, handicapBox.getPreferredSize().height);

        handicapLabel.setText("Handicap");
        handicapLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        detailsPanel.add(handicapLabel);
        handicapLabel.setBounds(0, 195, 105, handicapLabel.getPreferredSize().height);

        josekiField.setEnabled(false);
        josekiField.setDisabledTextColor(java.awt.Color.black);
        detailsPanel.add(josekiField);
        josekiField.setBounds(120, 225, 390, josekiField.getPreferredSize().height);

        josekiLabel.setText("Joseki/Opening");
        josekiLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        detailsPanel.add(josekiLabel);
        josekiLabel.setBounds(0, 225, 105, josekiLabel.getPreferredSize().height);

        roundField.setEnabled(false);
        roundField.setDisabledTextColor(java.awt.Color.black);
        detailsPanel.add(roundField);
        roundField.setBounds(400, 30, 110, roundField.getPreferredSize().height);

        roundLabel.setText("Round");
        roundLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        detailsPanel.add(roundLabel);
        roundLabel.setBounds(345, 30, 45, roundLabel.getPreferredSize().height);

        dateField.setEnabled(false);
        dateField.setDisabledTextColor(java.awt.Color.black);
        detailsPanel.add(dateField);
        dateField.setBounds(120, 5, 220, dateField.getPreferredSize().height);

        otherAttrScroll.setViewportView(attrTable);

        detailsPanel.add(otherAttrScroll);
        otherAttrScroll.setBounds(535, 165, 250, 80);

        otherAttrLabel.setText("Other Attributes");
        detailsPanel.add(otherAttrLabel);
        otherAttrLabel.setBounds(535, 140, 154, otherAttrLabel.getPreferredSize().height);

        summaryLabel.setText("Summary");
        summaryLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        detailsPanel.add(summaryLabel);
        summaryLabel.setBounds(535, 5, 125, summaryLabel.getPreferredSize().height);

        // No horizontal scrollbar: the word-wrapped lines only grow downward.
        summaryScroll.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        summaryScroll.setAutoscrolls(true);
        summaryArea.setWrapStyleWord(true);
        summaryArea.setLineWrap(true);
        summaryArea.setEnabled(false);
        summaryArea.setDisabledTextColor(java.awt.Color.black);
        summaryScroll.setViewportView(summaryArea);

        detailsPanel.add(summaryScroll);
        summaryScroll.setBounds(535, 30, 250, 100);

        minimumSize = new java.awt.Dimension();
        // Same bounds scan as for the header; the widest edges come from summaryScroll and
        // otherAttrScroll at 535+250=785.
        for(int i=0; i<this.detailsPanel.getComponentCount(); i++) {
            java.awt.Rectangle dimension = this.detailsPanel.getComponent(i).getBounds();
            minimumSize.width = Math.max(dimension.x + dimension.width, minimumSize.width);
            minimumSize.height = Math.max(dimension.y + dimension.height, minimumSize.height);
        }
        insets = this.detailsPanel.getInsets();
        minimumSize.width += insets.right;
        minimumSize.height += insets.bottom;
        detailsPanel.setMinimumSize(minimumSize);
        detailsPanel.setPreferredSize(minimumSize);
        centerPanel.add(detailsPanel);

        // This fixed 785x250 is overwritten by the scan below, which reaches 785x290 because
        // commentScroll ends at 480+305=785 across and 30+260=290 down, and boardPanel also ends
        // at 10+280=290.
        movesPanel.setMinimumSize(new java.awt.Dimension(785, 250));
        movesPanel.setPreferredSize(new java.awt.Dimension(785, 250));
        movesPanel.setLayout(null);

        movesTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
        movesScroll.setViewportView(movesTable);

        movesPanel.add(movesScroll);
        // The move list keeps the left 160 pixels, the board takes the middle and the comment area
        // the right.
        movesScroll.setBounds(5, 30, 160, 260);

        movesLabel.setText("Moves");
        movesPanel.add(movesLabel);
        movesLabel.setBounds(5, 5, 154, movesLabel.getPreferredSize().height);

        commentScroll.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        commentArea.setWrapStyleWord(true);
        commentArea.setLineWrap(true);
        commentArea.setEnabled(false);
        commentArea.setDisabledTextColor(java.awt.Color.black);
        commentScroll.setViewportView(commentArea);

        movesPanel.add(commentScroll);
        commentScroll.setBounds(480, 30, 305, 260);

        commentLabel.setText("Move Comment");
        commentLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        movesPanel.add(commentLabel);
        commentLabel.setBounds(480, 5, 125, commentLabel.getPreferredSize().height);

        boardPanel.setBackground(java.awt.Color.white);
        boardPanel.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.LOWERED));
        boardPanel.setLayout(null);

        movesPanel.add(boardPanel);
        // A 280x280 square between the move list and the comment area.
        boardPanel.setBounds(180, 10, 280, 280);

        minimumSize = new java.awt.Dimension();
        for(int i=0; i<this.movesPanel.getComponentCount(); i++) {
            java.awt.Rectangle dimension = this.movesPanel.getComponent(i).getBounds();
            minimumSize.width = Math.max(dimension.x + dimension.width, minimumSize.width);
            minimumSize.height = Math.max(dimension.y + dimension.height, minimumSize.height);
        }
        insets = this.movesPanel.getInsets();
        minimumSize.width += insets.right;
        minimumSize.height += insets.bottom;
        movesPanel.setMinimumSize(minimumSize);
        movesPanel.setPreferredSize(minimumSize);
        centerPanel.add(movesPanel);

        mainPanel.add(centerPanel, java.awt.BorderLayout.CENTER);

        buttonPanel.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(12, 0, 0, 0)));
        // The columnWidths array set next gives minimum widths for the 12 columns 0 to 11; only
        // columns 8 and 9, the < and > buttons, get a 45-pixel minimum.
        buttonPanel.setLayout(new java.awt.GridBagLayout());

        ((java.awt.GridBagLayout)buttonPanel.getLayout()).columnWidths = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 45, 45, 0, 0};
        useRecordButton.setText("Use Record");
        // Each button's listener is handed this frame.
        useRecordButton.addActionListener(new net.oblato.gui.UseRecordListener(this));
        buttonPanel.add(useRecordButton, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH,
            new java.awt.Insets(0, 0, 0, 5), 0, 0));

        // Four-space labels widen the gaps between button groups.
        spacerLabel1.setText("    ");
        buttonPanel.add(spacerLabel1, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH,
            new java.awt.Insets(0, 0, 0, 5), 0, 0));

        loadKifButton.setText("Load Kif");
        loadKifButton.setEnabled(false);
        loadKifButton.addActionListener(new net.oblato.gui.EmptyActionListener());
        buttonPanel.add(loadKifButton, new java.awt.GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
            java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH,
            new java.awt.Insets(0, 0, 0, 5), 0, 0));

        saveKifButton.setText("Save Kif");
        saveKifButton.setEnabled(false);
        saveKifButton.addActionListener(new net.oblato.gui.EmptyActionListener());
        buttonPanel.add(saveKifButton, new java.awt.GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
            java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH,
            new java.awt.Insets(0, 0, 0, 5), 0, 0));

        spacerLabel2.setText("    ");
        buttonPanel.add(spacerLabel2, new java.awt.GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
            java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH,
            new java.awt.Insets(0, 0, 0, 5), 0, 0));

        loadPsnButton.setText("Load PSN");
        loadPsnButton.addActionListener(new LoadPsnListener(this));
        buttonPanel.add(loadPsnButton, new java.awt.GridBagConstraints(5, 0, 1, 1, 0.0, 0.0,
            java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH,
            new java.awt.Insets(0, 0, 0, 5), 0, 0));

        savePsnButton.setText("Save PSN");
        savePsnButton.addActionListener(new net.oblato.gui.SavePsnListener(this));
        buttonPanel.add(savePsnButton, new java.awt.GridBagConstraints(6, 0, 1, 1, 0.0, 0.0,
            java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH,
            new java.awt.Insets(0, 0, 0, 5), 0, 0));

        spacerLabel3.setText("    ");
        buttonPanel.add(spacerLabel3, new java.awt.GridBagConstraints(7, 0, 1, 1, 0.0, 0.0,
            java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH,
            new java.awt.Insets(0, 0, 0, 5), 0, 0));

        // < and > step the record table's selection one row up or down.
        previousButton.setText("<");
        previousButton.addActionListener(new net.oblato.gui.PreviousRecordListener(this));
        buttonPanel.add(previousButton, new java.awt.GridBagConstraints(8, 0, 1, 1, 0.0, 0.0,
            java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH,
            new java.awt.Insets(0, 0, 0, 5), 0, 0));

        nextButton.setText(">");
        nextButton.addActionListener(new net.oblato.gui.NextRecordListener(this));
        buttonPanel.add(nextButton, new java.awt.GridBagConstraints(9, 0, 1, 1, 0.0, 0.0,
            java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH,
            new java.awt.Insets(0, 0, 0, 5), 0, 0));

        spacerLabel4.setText("    ");
        buttonPanel.add(spacerLabel4, new java.awt.GridBagConstraints(10, 0, 1, 1, 0.0, 0.0,
            java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH,
            new java.awt.Insets(0, 0, 0, 5), 0, 0));

        quitButton.setText("Quit");
        quitButton.addActionListener(new net.oblato.gui.QuitListener(this));
        // The last column gets no right inset, so the row ends flush with the border.
        buttonPanel.add(quitButton, new java.awt.GridBagConstraints(11, 0, 1, 1, 0.0, 0.0,
            java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH,
            new java.awt.Insets(0, 0, 0, 0), 0, 0));

        mainPanel.add(buttonPanel, java.awt.BorderLayout.SOUTH);

        contentPane.add(mainPanel, java.awt.BorderLayout.CENTER);

        // pack sizes the frame from the preferred sizes computed above; with no owner,
        // setLocationRelativeTo centres the window on screen.
        pack();
        setLocationRelativeTo(getOwner());
    }
    
    
    /**
     * Fields without private are read and written by listener classes in this package, such as
     * recordTable in the next and previous listeners.
     */
    private javax.swing.JTable attrTable;
    private javax.swing.JPanel boardPanel;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JPanel centerPanel;
    javax.swing.JTextArea commentArea;
    private javax.swing.JLabel commentLabel;
    private javax.swing.JScrollPane commentScroll;
    javax.swing.JTextField dateField;
    private javax.swing.JLabel dateLabel;
    private javax.swing.JPanel detailsPanel;
    javax.swing.JTextField eventField;
    private javax.swing.JLabel eventLabel;
    javax.swing.JTextField goteField;
    javax.swing.JComboBox goteRankBox;
    private javax.swing.JLabel goteLabel;
    javax.swing.JComboBox handicapBox;
    private javax.swing.JLabel handicapLabel;
    private javax.swing.JPanel headerPanel;
    private javax.swing.JScrollPane headerScroll;
    javax.swing.JTextField josekiField;
    private javax.swing.JLabel josekiLabel;
    private javax.swing.JButton loadKifButton;
    private javax.swing.JButton loadPsnButton;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JLabel movesLabel;
    private javax.swing.JPanel movesPanel;
    private javax.swing.JScrollPane movesScroll;
    private javax.swing.JTable movesTable;
    private javax.swing.JButton nextButton;
    private javax.swing.JScrollPane otherAttrScroll;
    private javax.swing.JLabel otherAttrLabel;
    private javax.swing.JButton previousButton;
    private javax.swing.JButton quitButton;
    javax.swing.JTextField resultField;
    private javax.swing.JLabel resultLabel;
    javax.swing.JTable recordTable;
    javax.swing.JTextField roundField;
    private javax.swing.JLabel roundLabel;
    private javax.swing.JButton saveKifButton;
    private javax.swing.JButton savePsnButton;
    javax.swing.JTextField senteField;
    javax.swing.JComboBox senteRankBox;
    private javax.swing.JLabel senteLabel;
    javax.swing.JTextField siteField;
    private javax.swing.JLabel siteLabel;
    private javax.swing.JLabel spacerLabel1;
    private javax.swing.JLabel spacerLabel2;
    private javax.swing.JLabel spacerLabel3;
    private javax.swing.JLabel spacerLabel4;
    private javax.swing.JTextArea summaryArea;
    private javax.swing.JLabel summaryLabel;
    private javax.swing.JScrollPane summaryScroll;
    private javax.swing.JButton useRecordButton;
    
}
