/*
 * Reads and writes game records in Portable Shogi Notation. load picks a file by dialog, starts a
 * GameRecord at each run of bracketed tag lines, maps known tag keys to record fields and passes
 * every other line to parseLine. parseLine is a character scanner whose token, comment and nesting
 * state lives in fields, so a comment or variation can run over several lines. The same RecordList
 * is cleared and refilled by each load. saveGame writes a record's text to a file chosen by
 * dialog, adding to it if it exists.
 */
package net.oblato.engine;

import java.awt.Cursor;
import java.awt.FileDialog;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

import net.oblato.gui.BoardPanel;
import net.oblato.gui.RecordLoadFrame;
import net.oblato.model.GameRecord;
import net.oblato.model.Move;

public final class PsnFile
{

    public PsnFile()
    {
        recordList = new RecordList();
        inToken = false;
        inComment = false;
        nestDepth = 0;
    }

    /**
     * Returns null only if the dialog yields no existing file. On a read error the stack trace is
     * printed, a message is shown and the partial list is still returned. The wait cursor is set
     * via the glass pane, and showBoard runs on both paths.
     */
    public final RecordList load()
    {
        try
        {
            File file;
            if((file = chooseLoadFile()) == null)
                return null;
            RecordLoadFrame.instance.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            RecordLoadFrame.instance.getGlassPane().setVisible(true);
            BoardPanel.reset();
            // The list object is shared by all loads, so clearing it also empties a list returned
            // earlier.
            recordList.records.clear();
            BufferedReader bufferedreader = new BufferedReader(new FileReader(file));
            int recordCount = 0;
            // true until a tag line starts a new record
            boolean outsideTags = true;
            // A tag is a whole line from "[" to "]".
            String tagPattern = "^\\[.*]$";
            String line;
            while((line = bufferedreader.readLine()) != null)
            {
                // Only the first tag line after a non-tag line, or at file start, opens a record,
                // so "[Sente "A"]" followed by "[Gote "B"]" fill one record.
                if(outsideTags && Pattern.matches(tagPattern, line))
                {
                    outsideTags = false;
                    // node is cleared so a "{...}" before this record's first move becomes the
                    // game comment.
                    node = null;
                    recordCount++;
                    game = new GameRecord();
                    game.clearTags();
                    game.clearMoves();
                    game.setDate("");
                    game.setSente("");
                    game.setGote("");
                    game.setSenteRank("");
                    game.setGoteRank("");
                    game.setResult("");
                    game.setEvent("");
                    game.setRound("");
                    game.setSite("");
                    // Handicap defaults to "Even"; a handicap tag of "Even" leaves it so and is
                    // not stored as a tag.
                    game.setHandicap("Even");
                    game.setJoseki("");
                    recordList.records.add(game);
                } else
                if(!Pattern.matches(tagPattern, line))
                    outsideTags = true;
                if(!outsideTags)
                {
                    String tagLine = line;
                    // The key is the first run of word characters and the value sits between the
                    // first and last quote: "[SenteGrade "5 dan"]" gives key "SenteGrade" and
                    // value "5 dan".
                    Pattern pattern = Pattern.compile("(\\w)+");
                    Pattern pattern1 = Pattern.compile("\".*\"");
                    Matcher matcher = pattern.matcher(tagLine);
                    Matcher matcher1 = pattern1.matcher(tagLine);
                    String key = "";
                    String quoted = "";
                    if(matcher.find())
                        key = matcher.group();
                    if(matcher1.find())
                        quoted = matcher1.group();
                    // A tag line without a quoted value leaves quoted empty and gets an empty value.
                    String value = quoted.length() < 2 ? "" : quoted.substring(1, quoted.length() - 1);
                    // Keys match ignoring case, several aliases share one field, and unknown keys
                    // go to putTag.
                    if(key.equalsIgnoreCase("date"))
                        game.setDate(value);
                    else
                    if(key.equalsIgnoreCase("sente") | key.equalsIgnoreCase("black"))
                        game.setSente(value);
                    else
                    if(key.equalsIgnoreCase("gote") | key.equalsIgnoreCase("white"))
                        game.setGote(value);
                    else
                    if(key.equalsIgnoreCase("sentegrade") | key.equalsIgnoreCase("blackgrade") | key.equalsIgnoreCase("senterank") | key.equalsIgnoreCase("blackrank"))
                        game.setSenteRank(value);
                    else
                    if(key.equalsIgnoreCase("gotegrade") | key.equalsIgnoreCase("whitegrade") | key.equalsIgnoreCase("goterank") | key.equalsIgnoreCase("whiterank"))
                        game.setGoteRank(value);
                    else
                    if(key.equalsIgnoreCase("joseki") | key.equalsIgnoreCase("opening"))
                        game.setJoseki(value);
                    else
                    if(key.equalsIgnoreCase("event"))
                        game.setEvent(value);
                    else
                    if(key.equalsIgnoreCase("venue") | key.equalsIgnoreCase("site"))
                        game.setSite(value);
                    else
                    if(key.equalsIgnoreCase("round"))
                        game.setRound(value);
                    else
                    if(key.equalsIgnoreCase("handicap") && !value.equalsIgnoreCase("Even"))
                    {
                        game.setHandicap(value);
                        // A non-Even handicap also adds a "..." move ahead of the record's moves.
                        game.addMove(new Move("..."));
                    } else
                    if(key.equalsIgnoreCase("result"))
                        game.setResult(value);
                    else
                    if(!key.equalsIgnoreCase("handicap"))
                        game.putTag(key, value);
                } else
                {
                    parseLine(line);
                }
            }
            bufferedreader.close();
            System.out.println("\n\n " + recordCount + " records found!");
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            JOptionPane.showMessageDialog(RecordLoadFrame.instance, "The file did not load in full.\n\n" + exception.getMessage(), "Problem Loading", JOptionPane.ERROR_MESSAGE);
        }
        BoardPanel.showBoard();
        return recordList;
    }

    // Splits a move-text line into moves, {comments} and (variations)
    private void parseLine(String s)
    {
        // Buffers are dropped only when nothing carries over from the previous line; an open
        // token, comment or variation keeps its text.
        if(!inToken)
            tokenBuffer = null;
        if(!inComment && nestDepth <= 0)
            commentBuffer = null;
        for(int i = 0; i < s.length(); i++)
        {
            String ch = s.substring(i, i + 1);
            // Idle state: "{" opens a comment, "(" opens a variation that keeps its parentheses,
            // and a word character that isn't a digit starts a move token; the digits, dots and
            // spaces of move numbers such as "12." are skipped.
            if(!inToken && !inComment && nestDepth <= 0)
            {
                if(ch.equals("{"))
                {
                    inComment = true;
                    commentBuffer = new StringBuffer();
                } else
                if(ch.equals("("))
                {
                    nestDepth++;
                    commentBuffer = new StringBuffer();
                    commentBuffer.append(ch);
                } else
                if(!Pattern.matches("[\\d|\\.\\s$^]", ch) && Pattern.matches("\\w", ch))
                {
                    // node stays null until the token ends, so a comment attaches to the move
                    // finished last.
                    node = null;
                    tokenBuffer = new StringBuffer();
                    tokenBuffer.append(ch);
                    inToken = true;
                }
            } else
            if(nestDepth > 0)
            {
                if(ch.equals(")"))
                {
                    nestDepth--;
                    commentBuffer.append(ch);
                } else
                if(ch.equals("("))
                {
                    nestDepth++;
                    commentBuffer.append(ch);
                } else
                {
                    commentBuffer.append(ch);
                }
                // A closing ")" at depth zero attaches the whole variation text to the current
                // move, if a move has been read yet.
                if(nestDepth <= 0)
                {
                    if(node != null)
                        node.appendComment(commentBuffer.toString());
                    inToken = false;
                    inComment = false;
                }
            } else
            if(inToken)
            {
                if(ch.equals("{"))
                {
                    inToken = false;
                    inComment = true;
                    node = new Move(tokenBuffer.toString());
                    game.addMove(node);
                    commentBuffer = new StringBuffer();
                } else
                if(ch.equals("("))
                {
                    inToken = false;
                    inComment = false;
                    nestDepth++;
                    node = new Move(tokenBuffer.toString());
                    game.addMove(node);
                    commentBuffer = new StringBuffer();
                    commentBuffer.append(ch);
                } else
                if(Pattern.matches("[\\s$^]", ch))
                {
                    inToken = false;
                    inComment = false;
                    node = new Move(tokenBuffer.toString());
                    game.addMove(node);
                } else
                if(Pattern.matches("[\\w\\+\\*=-]", ch))
                {
                    tokenBuffer.append(ch);
                } else
                {
                    inToken = false;
                    inComment = false;
                    node = new Move(tokenBuffer.toString());
                    game.addMove(node);
                }
            } else
            if(ch.equals("}") && node == null)
            {
                game.setComment(commentBuffer.toString());
                inToken = false;
                inComment = false;
            } else
            if(ch.equals("}"))
            {
                inToken = false;
                inComment = false;
                node.appendComment(commentBuffer.toString());
                commentBuffer = new StringBuffer();
            } else
            {
                commentBuffer.append(ch);
            }
        }

        // A comment open at the end of the line goes on after a line break, as it was written.
        if(inComment)
            commentBuffer.append("\n");
        // A token ending at the end of the line is flushed here, as no whitespace follows it.
        if(inToken)
        {
            inToken = false;
            inComment = false;
            node = new Move(tokenBuffer.toString());
            game.addMove(node);
        }
    }

    /**
     * One dialog is created on first use and reused; the joined directory and file name must name
     * an existing file, or null is returned.
     */
    private synchronized File chooseLoadFile()
    {
        if(loadDialog == null)
            loadDialog = new FileDialog(RecordLoadFrame.instance, "Load Portable Shogi Notation (PSN)");
        loadDialog.setMode(FileDialog.LOAD);
        loadDialog.setVisible(true);
        File file;
        if(!(file = new File(loadDialog.getDirectory() + loadDialog.getFile())).exists())
            file = null;
        return file;
    }

    /**
     * Uses the given frame as the dialog parent; a null record writes nothing.
     */
    public final void saveGame(Frame frame, GameRecord record)
    {
        if(record == null)
        {
            return;
        } else
        {
            writeFile(frame, record.toString());
            return;
        }
    }

    /**
     * Same, with RecordLoadFrame.instance as the parent.
     */
    public final void saveGame(GameRecord record)
    {
        if(record == null)
        {
            return;
        } else
        {
            writeFile(RecordLoadFrame.instance, record.toString());
            return;
        }
    }

    /**
     * A new dialog is made on each call; a cancelled dialog leaves the directory or file null and
     * nothing is written.
     */
    private synchronized void writeFile(Frame frame, String text)
    {
        saveDialog = new FileDialog(frame, "Save or Append");
        saveDialog.setMode(FileDialog.SAVE);
        saveDialog.setVisible(true);
        if(saveDialog.getDirectory() == null || saveDialog.getFile() == null)
            return;
        File file;
        // ".psn" is added unless the name ends in ".psn" or ".PSN", so "game.Psn" becomes
        // "game.Psn.psn".
        if(!saveDialog.getFile().endsWith(".psn") && !saveDialog.getFile().endsWith(".PSN"))
            file = new File(saveDialog.getDirectory() + saveDialog.getFile() + ".psn");
        else
            file = new File(saveDialog.getDirectory() + saveDialog.getFile());
        // an existing file is appended to
        boolean append = file.exists();
        try
        {
            FileWriter filewriter = new FileWriter(file, append);
            BufferedWriter bufferedwriter = new BufferedWriter(filewriter);
            PrintWriter printwriter = new PrintWriter(bufferedwriter);
            String lines[];
            // Splitting on "\n" and writing with println turns each line end into the platform's
            // separator.
            int i = (lines = text.split("\n")).length;
            for(int j = 0; j < i; j++)
            {
                String s2 = lines[j];
                printwriter.println(s2);
            }

            // Closing the PrintWriter flushes the buffered text into the file.
            printwriter.close();
            bufferedwriter.close();
            filewriter.close();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            JOptionPane.showMessageDialog(frame, "The record did not save.\n\n" + exception.getMessage(), "Problem Saving", JOptionPane.ERROR_MESSAGE);
            return;
        }
    }

    private RecordList recordList;
    /**
     * The record being filled; tag lines and parseLine both write to it.
     */
    private GameRecord game;
    /**
     * The last finished move, which receives comments and variations; null before the record's
     * first move.
     */
    private Move node;
    /**
     * inToken, inComment and nestDepth carry scanner state from one line to the next.
     */
    private boolean inToken;
    private boolean inComment;
    private StringBuffer tokenBuffer;
    /**
     * Holds either a comment's or a variation's text, as only one of them can be open at once.
     */
    private StringBuffer commentBuffer;
    private int nestDepth;
    private FileDialog loadDialog;
    private FileDialog saveDialog;
}
