/*
 * Holds the single help window that explains how shogi games are written down, such as piece
 * letters, move syntax, board coordinates, handicaps and results, and ends with a sample game
 * record. Callers get the window through getInstance, which makes it on first use and hands back
 * that same object later. The superclass gets a title through the constructor and asks for the
 * page body through the overridden buildContent. That method reads no state and rebuilds the same
 * HTML string on every call, so changing the help text means editing only the literals there.
 */
package net.oblato.help;

/**
 * Marked final and given only a private constructor, so getInstance is the only way to obtain one
 * from outside the class.
 */
public final class NotationHelp extends HtmlWindow {

    /**
     * Stays null until the first getInstance call, then holds the one shared window for the rest
     * of the run.
     */
    private static NotationHelp instance = null;

    /**
     * Private so other classes cannot make a second window; the title string is passed straight to
     * the superclass.
     */
    private NotationHelp() {
        super("Game Notation Help");
    }
    
    /**
     * Lazy accessor: the first call builds the window, and every later call returns that same
     * object.
     */
    public static NotationHelp getInstance() {
        // There is no locking around this check, so callers get one instance only as long as they
        // do not race on the first call.
        if (instance == null) {
            instance = new NotationHelp();
        }
        return instance;
    }
    
    /**
     * The superclass asks for the page through this hook; the result is one HTML fragment built
     * fresh by appending literals in reading order.
     */
    @Override
    protected final String buildContent() {
        // The page is built by appending with +=, which makes a new String on each step; the order
        // of the appends is the order in which the sections appear on the page.
        String htmlstr = "";
        
        // The sections follow this order: intro and header example, piece letters, move syntax,
        // numbering styles, shortening rules, board diagram, handicaps, game endings and a full
        // sample record.
        htmlstr += "<center><h2>Shogi Game Notation</h2></center>";
        htmlstr += "<p>";
        htmlstr += "It can be hard to remember how to record a  game of shogi. Here is a quick cheat sheet to make life easier.";
        htmlstr += "</p>";
        htmlstr += "<p>";
        htmlstr += "The starting player is called \"Black\", and the other player is called \"White\" when playing in English. Black is sometimes called \"Sente\" and White is sometimes called \"Gote\". Don't let Sente and Gote confuse you. They're as different as black and white. (No I couldn't resist.)";
        htmlstr += "</p>";
        htmlstr += "<p>";
        htmlstr += "The top of the game record should state important information about the game such as who was Black and who played White. It should also state the date, the players' rankings, if any, and also what handicap was used. For example:";
        htmlstr += "</p>";
        htmlstr += "<p>";
        htmlstr += "<b>Black:</b> Marla<br>";
        htmlstr += "<b>White:</b> Owen<br>";
        htmlstr += "<b>Handicap:</b> White gives Rook and Bishop<br>";
        htmlstr += "<b>Date:</b> 2 January 2007<br><br>";
        htmlstr += "</p>";

        htmlstr += "<h2>Notation Symbols and Order</h2>";
        // Each piece letter goes in bold and ends with a br tag, so the legend shows one entry per
        // line inside a single paragraph.
        htmlstr += "<p>Shogi pieces are always indicated with capital letters. The letters used to represent the shogi pieces are:<br><br>";

        htmlstr += "<b>K</b> - King<br>";
        htmlstr += "<b>G</b> - Gold General<br>";
        htmlstr += "<b>S</b> - Silver General<br>";
        htmlstr += "<b>N</b> - Knight<br>";
        htmlstr += "<b>L</b> - Lance<br>";
        htmlstr += "<b>B</b> - Bishop<br>";
        htmlstr += "<b>R</b> - Rook<br>";
        htmlstr += "<b>P</b> - Pawn<br>";
        // Only six pieces are listed with a leading plus; king, gold and the others above them
        // appear only in the plain form.
        htmlstr += "<b>+S</b> - Promoted Silver General<br>";
        htmlstr += "<b>+N</b> - Promoted Knight<br>";
        htmlstr += "<b>+L</b> - Promoted Lance<br>";
        htmlstr += "<b>+B</b> - Promoted Bishop<br>";
        htmlstr += "<b>+R</b> - Promoted Rook<br>";
        htmlstr += "<b>+P</b> - Promoted Pawn<br>";
        htmlstr += "</p>";
        htmlstr += "<p>";

        htmlstr += "Shogi moves are noted:<br><br>";

        // The template is read left to right. For example "Nx9i+" from the sample game has name N,
        // no from square, x for a capture, destination 9i and a trailing + for promotion. "+Bx9c"
        // has a leading + because the bishop was already promoted.
        htmlstr += "<b>(+ or nothing)(Name)(From)(- or x or *)(To)(+ or = or nothing)</b><br><br>";

        htmlstr += "<b>+</b> means promotion. When <b>+</b> is before the piece name, the piece was previously promoted. When <b>+</b> is after the move, then the move results in the promotion of the piece.<br><br>";
        htmlstr += "<b>-</b> means a move without a drop or capture occurring.<br><br>";
        htmlstr += "<b>x</b> means a move that captures a piece.<br><br>";
        htmlstr += "<b>*</b> means the piece was dropped into the final location.<br><br>";
        htmlstr += "<b>=</b> means a move could have resulted in a promotion, but the promotion was declined.<br><br>";
        htmlstr += "</p>";

        htmlstr += "<h2>Listing the Moves</h2>";
        htmlstr += "<p>";
        htmlstr += "In Shogi, the moves can be numbered individually or in pairs. Some documents will list game moves singly like:<br><br>";

        // Non-breaking spaces are used because HTML would collapse plain runs of spaces; four of
        // them indent the example, and two separate each numbered move.
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;1.&nbsp;P-7f&nbsp;&nbsp;2.&nbsp;P-8d&nbsp;&nbsp;3.&nbsp;G-7h&nbsp;&nbsp;4.&nbsp;P-8e<br><br>";

        htmlstr += "Other documents will list them in pairs such as:<br><br>";

        // In the paired form one number covers both sides' moves, so "1." here covers the same two
        // moves that are numbered 1 and 2 in the single list above.
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;1.&nbsp;P-7f&nbsp;&nbsp;&nbsp;P-8d<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;2.&nbsp;G-7h&nbsp;&nbsp;&nbsp;P-8e<br>";
        htmlstr += "</p>";

        htmlstr += "<p>";
        htmlstr += "Brevity is king. You may choose to remove any unnecessary symbols from a move's notation. The from location is removed from the notation if the resulting notation is not ambiguous. The dashes above are not necessary, so we can write the moves without the dashes such as:<br><br>";

        // Same four moves as the single list with the dashes dropped, so "P-7f" becomes "P7f"; the
        // from square was already left out of these.
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;1.&nbsp;P7f&nbsp;&nbsp;2.&nbsp;P8d&nbsp;&nbsp;3.&nbsp;G7h&nbsp;&nbsp;4.&nbsp;P8e<br><br>";

        htmlstr += "<b>*</b> and <b>x</b> are often removed too, if the result is not ambigous. Typically <b>+</b> and <b>=</b> are not removed from the notation.";
        htmlstr += "</p>";


        htmlstr += "<h2>Locating Pieces</h2>";
        htmlstr += "<p>";
        htmlstr += "If you where to look at a diagram showing all of the pieces of White (w) and Black (b) with the appropriate numbers and letters labeled on the board, this is where all the pieces start out.";
        htmlstr += "</p>";
        htmlstr += "<p>";
        // Inside pre the browser keeps spaces and newlines as written, so this diagram uses \n
        // line ends rather than br tags, and its column alignment depends on the exact spacing of
        // each literal.
        htmlstr += "<code><pre>\n";
        // Files count down from 9 to 1 from left to right. Each cell such as "| Lw " is five
        // characters wide, so the numbers in this header are spaced five apart to sit above their
        // cells.
        htmlstr += "         9    8    7    6    5    4    3    2    1  \n";
        htmlstr += "      ----------------------------------------------\n";
        // Row letters a to i run down the right edge. The w or b suffix marks the owner, so "Lw"
        // here is a White lance on 9a.
        htmlstr += "      | Lw | Nw | Sw | Gw | Kw | Gw | Sw | Nw | Lw | a\n";
        htmlstr += "      ----------------------------------------------\n";
        htmlstr += "      |    | Rw |    |    |    |    |    | Bw |    | b\n";
        htmlstr += "      ----------------------------------------------\n";
        htmlstr += "      | Pw | Pw | Pw | Pw | Pw | Pw | Pw | Pw | Pw | c\n";
        htmlstr += "      ----------------------------------------------\n";
        htmlstr += "      |    |    |    |    |    |    |    |    |    | d\n";
        htmlstr += "      ----------------------------------------------\n";
        htmlstr += "      |    |    |    |    |    |    |    |    |    | e\n";
        htmlstr += "      ----------------------------------------------\n";
        htmlstr += "      |    |    |    |    |    |    |    |    |    | f\n";
        htmlstr += "      ----------------------------------------------\n";
        // Black's pawns start on row g, so the opening move P-7f shown earlier moves the pawn on
        // 7g forward one row to 7f.
        htmlstr += "      | Pb | Pb | Pb | Pb | Pb | Pb | Pb | Pb | Pb | g\n";
        htmlstr += "      ----------------------------------------------\n";
        htmlstr += "      |    | Bb |    |    |    |    |    | Rb |    | h\n";
        htmlstr += "      ----------------------------------------------\n";
        htmlstr += "      | Lb | Nb | Sb | Gb | Kb | Gb | Sb | Nb | Lb | i\n";
        htmlstr += "      ----------------------------------------------\n";
        htmlstr += "</pre></code>";
        htmlstr += "</p>";

        htmlstr += "<h2>Handicaps</h2>";
        htmlstr += "<p>";
        // The ellipsis described here is what shows in Black's slot of move 1 in the sample game
        // below.
        htmlstr += "In handicap games, the first Black move is to allow White to remove some pieces from the board. An ellipsis (<b>...</b>) is placed in the position of Black's first move, and White proceeds to make an actual move. Essentially, White moves twice to start a handicap game. (NOTE: The removed pieces are out of the game entirely.)";
        htmlstr += "</p>";

        htmlstr += "<h2>Winning</h2>";
        htmlstr += "<p>";
        htmlstr += "The move after the last move of the game is typically filled with some indication of how the game ended. \"resigns\", \"drawn\", \"1-0\", \"0-1\" or something similar will be written in the position after the last move.";
        htmlstr += "</p>";

        htmlstr += "<h2>Putting It All Together</h2>";
        htmlstr += "<p>";
        htmlstr += "Here is a sample game, just to give you an idea of how this all goes together. There are quite a few typos in this, but I think it gives the general idea of layout.";
        htmlstr += "</p>";
        htmlstr += "<p>";
        // Repeats the same four bold header lines used in the introduction example, so the sample
        // reads as a complete record.
        htmlstr += "<b>Black:</b> Marla<br>";
        htmlstr += "<b>White:</b> Owen<br>";
        htmlstr += "<b>Handicap:</b> White gives Rook and Bishop<br>";
        htmlstr += "<b>Date:</b> 2 January 2007<br><br>";
        htmlstr += "</p>";
        htmlstr += "<p>";
        htmlstr += "<code>";
        // The handicap rule in action: "..." fills Black's first move and White's reply S-8b
        // follows. Single-digit move numbers get five leading spaces and double-digit ones get
        // four, so the dots line up.
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;1.&nbsp;&nbsp;...&nbsp;&nbsp;&nbsp;&nbsp;S-8b<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;2.&nbsp;&nbsp;G-4h&nbsp;&nbsp;&nbsp;G-6b<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;3.&nbsp;&nbsp;G-6h&nbsp;&nbsp;&nbsp;G-4b<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;4.&nbsp;&nbsp;P-8f&nbsp;&nbsp;&nbsp;P-9d<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;5.&nbsp;&nbsp;P-8f&nbsp;&nbsp;&nbsp;P-9d<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;6.&nbsp;&nbsp;P-7e&nbsp;&nbsp;&nbsp;P-9e<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;7.&nbsp;&nbsp;P-6f&nbsp;&nbsp;&nbsp;P-8d<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;8.&nbsp;&nbsp;P-3f&nbsp;&nbsp;&nbsp;S-8g<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;9.&nbsp;&nbsp;N-7g&nbsp;&nbsp;&nbsp;P-7f<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;10.&nbsp;&nbsp;Px7d&nbsp;&nbsp;&nbsp;Sx7d<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;11.&nbsp;&nbsp;P-6e&nbsp;&nbsp;&nbsp;P*7g+<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;12.&nbsp;&nbsp;K-4i&nbsp;&nbsp;&nbsp;Px7g+<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;13.&nbsp;&nbsp;Bx7g&nbsp;&nbsp;&nbsp;Sx6e<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;14.&nbsp;&nbsp;B-5e&nbsp;&nbsp;&nbsp;P*7c<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;15.&nbsp;&nbsp;G-5h&nbsp;&nbsp;&nbsp;N*8g<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;16.&nbsp;&nbsp;S-6h&nbsp;&nbsp;&nbsp;Nx9i+<br>";
        // A move with a leading + takes one fewer space before it, as in "&nbsp;&nbsp;+N-9h", so
        // the piece letters in White's column stay aligned.
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;17.&nbsp;&nbsp;G-5i&nbsp;&nbsp;+N-9h<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;18.&nbsp;&nbsp;B-3g&nbsp;&nbsp;+Nx9g<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;19.&nbsp;&nbsp;P-2f&nbsp;&nbsp;&nbsp;P-9f<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;20.&nbsp;&nbsp;P-2e&nbsp;&nbsp;+N-8g<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;21.&nbsp;&nbsp;R-2f&nbsp;&nbsp;&nbsp;P-9g+<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;22.&nbsp;&nbsp;P-3e&nbsp;&nbsp;+P-9f<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;23.&nbsp;&nbsp;R-4f&nbsp;&nbsp;+Px8f<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;24.&nbsp;&nbsp;R-4e&nbsp;&nbsp;&nbsp;S-5d<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;25.&nbsp;&nbsp;R-7e&nbsp;&nbsp;&nbsp;P*9f<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;26.&nbsp;&nbsp;R-7i&nbsp;&nbsp;&nbsp;P-9g+<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;27.&nbsp;&nbsp;P-5f&nbsp;&nbsp;+P-8h<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;28.&nbsp;&nbsp;R-7e&nbsp;&nbsp;&nbsp;L*7d<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;29.&nbsp;&nbsp;R-5e&nbsp;&nbsp;&nbsp;Sx5e<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;30.&nbsp;&nbsp;Bx5e&nbsp;&nbsp;&nbsp;R*9e<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;31.&nbsp;&nbsp;B-6f&nbsp;&nbsp;&nbsp;P-7e<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;32.&nbsp;&nbsp;S*8b&nbsp;&nbsp;&nbsp;P-7h<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;33.&nbsp;&nbsp;B-5g&nbsp;&nbsp;&nbsp;P-7h<br>";
        // A trailing + pushes the text one character right, so only two spaces follow "Sx9a+"
        // instead of three, and White's column stays aligned.
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;34.&nbsp;&nbsp;Sx9a+&nbsp;&nbsp;Rx9a<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;35.&nbsp;&nbsp;L*9c&nbsp;&nbsp;&nbsp;P*9b<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;36.&nbsp;&nbsp;N-3g&nbsp;&nbsp;&nbsp;Px9c<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;37.&nbsp;&nbsp;P-3d&nbsp;&nbsp;&nbsp;Px3d<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;38.&nbsp;&nbsp;B-4f&nbsp;&nbsp;+Px6h<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;39.&nbsp;&nbsp;Gx6h&nbsp;&nbsp;+P-7g<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;40.&nbsp;&nbsp;G-6i&nbsp;&nbsp;&nbsp;N-3c<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;41.&nbsp;&nbsp;P*7e&nbsp;&nbsp;&nbsp;Lx7e<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;42.&nbsp;&nbsp;P*7d&nbsp;&nbsp;+P-7h<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;43.&nbsp;&nbsp;Px7c+&nbsp;&nbsp;Nx7c<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;44.&nbsp;&nbsp;P*7d&nbsp;&nbsp;+Px6i<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;45.&nbsp;&nbsp;Px7c+&nbsp;&nbsp;G*5i<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;46.&nbsp;&nbsp;K-3h&nbsp;&nbsp;&nbsp;L*3e<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;47.&nbsp;&nbsp;K-2i&nbsp;&nbsp;&nbsp;R-7a<br>";
        // The same alignment rule applies in Black's column: "&nbsp;+P-7b" uses one space where a
        // plain move uses two.
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;48.&nbsp;+P-7b&nbsp;&nbsp;&nbsp;R-7d<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;49.&nbsp;&nbsp;S*8c&nbsp;&nbsp;&nbsp;R-6d<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;50.&nbsp;&nbsp;N*5e&nbsp;&nbsp;&nbsp;Nx4e<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;51.&nbsp;&nbsp;Nx6c+&nbsp;&nbsp;Rx6c<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;52.&nbsp;&nbsp;P-7b&nbsp;&nbsp;&nbsp;R-5b<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;53.&nbsp;+P-7c&nbsp;&nbsp;&nbsp;R-6g+<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;54.&nbsp;+P-6b&nbsp;&nbsp;&nbsp;Gx6b<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;55.&nbsp;&nbsp;B-8b+&nbsp;&nbsp;K-4a<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;56.&nbsp;+Bx9c&nbsp;&nbsp;&nbsp;G-5b<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;57.&nbsp;+Bx7e&nbsp;&nbsp;&nbsp;G-8f<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;58.&nbsp;&nbsp;S-7b&nbsp;&nbsp;&nbsp;N-2g<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;59.&nbsp;&nbsp;S-6a&nbsp;&nbsp;&nbsp;Nx3i+<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;60.&nbsp;&nbsp;K-1h&nbsp;&nbsp;&nbsp;S*2i<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;61.&nbsp;&nbsp;K-2g&nbsp;&nbsp;&nbsp;G-5a<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;62.&nbsp;+B-7d&nbsp;&nbsp;&nbsp;k-3a<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;63.&nbsp;&nbsp;P*8g&nbsp;&nbsp;&nbsp;R-7h<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;64.&nbsp;&nbsp;Px8f&nbsp;&nbsp;&nbsp;Rx7d<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;65.&nbsp;&nbsp;N*8i&nbsp;&nbsp;&nbsp;B*3f<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;66.&nbsp;&nbsp;K-1f&nbsp;&nbsp;&nbsp;P-1d<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;67.&nbsp;&nbsp;L*1e&nbsp;&nbsp;&nbsp;Px1e<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;68.&nbsp;&nbsp;K-2f&nbsp;&nbsp;&nbsp;Px8f<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;69.&nbsp;&nbsp;P*3g&nbsp;&nbsp;+R-7h<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;70.&nbsp;&nbsp;Px3f&nbsp;&nbsp;+Rx4h<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;71.&nbsp;&nbsp;B*9a&nbsp;&nbsp;&nbsp;S*3g<br>";
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;72.&nbsp;&nbsp;B*3g+&nbsp;+Rx3g<br>";
        // The game-ending word takes the next move slot after the last recorded move, as the
        // Winning section describes.
        htmlstr += "&nbsp;&nbsp;&nbsp;&nbsp;73.&nbsp;&nbsp;resigns<br>";
        htmlstr += "</code>";
        // Closes the sample game's code and paragraph blocks before the trailing breaks add space
        // at the bottom of the page.
        htmlstr += "</p>" + "    ";

        htmlstr += "<br>";
        htmlstr += "<br><br>";

        // Returns the finished HTML string to the superclass caller.
        return htmlstr;
    }

}
