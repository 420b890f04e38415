/*
 * Builds a rules manual as one HTML string for the window returned by getInstance. buildContent
 * first resolves fourteen piece images from the classpath, then appends headed sections in a fixed
 * order: introduction, the eight unpromoted pieces, promotion and the six promoted pieces,
 * dropping, illegal moves, player colours, repetition, impasse and a closing note. Each piece
 * section embeds its image URL in a centred img tag. All text is fixed literals, so the output
 * changes only if an image resolves to a different URL.
 */
package net.oblato.help;

import java.net.URL;

/**
 * Shared help window whose HTML body is the game-rules text. The title handed to HtmlWindow is
 * "Game Rules Help".
 */
public final class RulesHelp
        extends HtmlWindow {

    /**
     * Holds the single window handed out by getInstance; it stays null until the first call.
     */
    private static RulesHelp instance = null;

    /**
     * Private so the only way to get a window is through getInstance, which keeps every caller on
     * the same object.
     */
    private RulesHelp() {
        super("Game Rules Help");
    }

    /**
     * Creates the window on the first call and returns that same object on every later call, so
     * any state kept in HtmlWindow is shared by all callers.
     */
    public static RulesHelp getInstance() {
        if (instance == null) {
            instance = new RulesHelp();
        }
        return instance;
    }

    @Override
    protected final String buildContent() {
        String content = "";
        // getSystemResource searches the system class loader's classpath and returns null when a
        // name is not found; each URL below is passed to toString inside an img tag, so every one
        // of these fourteen images must be present on the classpath or building the page throws
        // NullPointerException.
        URL bishopImage = ClassLoader.getSystemResource("images/bish.jpg");
        URL pbishopImage = ClassLoader.getSystemResource("images/pbish.jpg");
        URL rookImage = ClassLoader.getSystemResource("images/rook.jpg");
        URL prookImage = ClassLoader.getSystemResource("images/prook.jpg");
        URL kingImage = ClassLoader.getSystemResource("images/king.jpg");
        URL goldImage = ClassLoader.getSystemResource("images/gold.jpg");
        URL silverImage = ClassLoader.getSystemResource("images/silver.jpg");
        URL psilverImage = ClassLoader.getSystemResource("images/psilver.jpg");
        URL knightImage = ClassLoader.getSystemResource("images/knight.jpg");
        URL pknightImage = ClassLoader.getSystemResource("images/pknight.jpg");
        URL lanceImage = ClassLoader.getSystemResource("images/lance.jpg");
        URL planceImage = ClassLoader.getSystemResource("images/plance.jpg");
        URL pawnImage = ClassLoader.getSystemResource("images/pawn.jpg");
        URL ppawnImage = ClassLoader.getSystemResource("images/ppawn.jpg");

        // The introduction compares Shogi with Chess and explains the choice of icons in place of
        // kanji before the per-piece sections begin.
        content += "<center><h1>Rules of the Game</h1></center>";
        content += "The game of Shogi is similar to the game of Chess. They both are derived from the same ";
        content += "game. One version was modified as it travelled to Europe, and the other was modified as ";
        content += "it made its way to Japan.";
        content += "<br><br>";
        content += "Shogi traditionally uses kanji to distinguish which piece (called a token) is which. I've decided that ";
        content += "such a game as this would have become very popular in the US among other places had ";
        content += "it only been easier for someone that is not familiar with kanji to play. To any who know ";
        content += " kanji, the pieces are attractive and full of imagery. I've tried capturing this feel with ";
        content += "the icons I've used.";
        content += "<br><br>";
        content += "Anyone who wishes to copy the icons when making their own Shogi boards may do so. I call them ";
        content += "'Morgan Style' pieces. Mainly because 'Western Style' was already taken. ";
        content += "<br><br>";
        content += "Now to play the game first you should know the tokens and how they move.";
        content += "<br><br>";
        // The King section comes first and also states the winning condition, that capturing the
        // enemy King wins, with no need to announce check.
        content += "<h2>King</h2>";
        content += "Everything about the King in Shogi is the same as the King in Chess. They look different, but that is all.<br><br>";
        // Every image tag follows this pattern: the resolved URL in quotes, a one-pixel border and
        // 10 by 5 pixel spacing, centred and followed by two line breaks.
        content += "<center><img src=\"" + kingImage.toString() + "\" border=1 vspace=10 hspace=5></center><br><br>";
        content += "The above image shows how the King can move. It can move one square in any direction.<br><br>";
        content += "The object of Shogi is the same as the object of Chess. Capture the other opponent's King. ";
        content += "Capturing the King results in victory. Unlike Chess, there is no requirement to warn the opponent ";
        content += "by saying \"Check\" or \"Checkmate.\" Also the King is permitted to let itself be captured if the ";
        content += "player is careless, so be carefull!<br><br>";
        // Gold General: one step in any direction but the two backward diagonals, six moves in
        // all.
        content += "<h2>Gold General</h2>";
        content += "<center><img src=\"" + goldImage.toString() + "\" border=1 vspace=10 hspace=5></center><br><br>";
        content += "The Gold General can move one square in any direction except diagonally backwards.";
        content += "<br><br>";
        // Silver General: one step to the four diagonals or straight forward, five moves in all.
        content += "<h2>Silver General</h2>";
        content += "<center><img src=\"" + silverImage.toString() + "\" border=1 vspace=10 hspace=5></center><br><br>";
        content += "The Silver General can move one square in any direction except straight backwards or to the left or right ";
        content += "horizontally.";
        content += "<br><br>";
        // The Knight is described as the only piece able to jump, landing two squares forward and
        // one to either side.
        content += "<h2>Knight</h2>";
        content += "<center><img src=\"" + knightImage.toString() + "\" border=1 vspace=10 hspace=5></center><br><br>";
        content += "The Knight moves similarly to the Knight in chess, but with more restrictions. It is the only ";
        content += "token that can jump other tokens. It moves forward two spaces and one to the side, either left or right.";
        content += "<br><br>";
        // The Lance slides any distance straight forward and is blocked by the first piece in its
        // path.
        content += "<h2>Lance</h2>";
        content += "<center><img src=\"" + lanceImage.toString() + "\" border=1 vspace=10 hspace=5></center><br><br>";
        content += "The Lance, sometimes called a Spear, can move straight forward as many squares as it wants, but cannot ";
        content += "jump over any tokens.";
        content += "<br><br>";
        // The Pawn section contrasts with Chess: no two-square first move, and it captures
        // straight ahead rather than diagonally.
        content += "<h2>Pawn</h2>";
        content += "<center><img src=\"" + pawnImage.toString() + "\" border=1 vspace=10 hspace=5></center><br><br>";
        content += "The Pawn can move one square forward. Unlike Chess, it cannot move two squares on its initial ";
        content += "move. Also, it captures the same way it moves. It does not capture diagonally as in Chess.";
        content += "<br><br>";
        // Bishop and Rook are the two long-range sliders; neither may jump.
        content += "<h2>Bishop</h2>";
        content += "<center><img src=\"" + bishopImage.toString() + "\" border=1 vspace=10 hspace=5></center><br><br>";
        content += "The Bishop can move as far as it wants diagonally. It cannot jump tokens though.";
        content += "<br><br>";
        content += "<h2>Rook</h2>";
        content += "<center><img src=\"" + rookImage.toString() + "\" border=1 vspace=10 hspace=5></center><br><br>";
        content += "The Rook can move as far as it wants straight back, forward or to the side. It cannot jump tokens though.";
        content += "<br><br>";

        // The promotion section states the general rule before the per-piece promoted sections:
        // Rook and Bishop add King moves, while Pawn, Lance, Knight and Silver move like a Gold
        // General once promoted.
        content += "<h2>Promotion</h2>";
        content += "Now is a good time to discuss another variation Shogi takes from Chess. Shogi allows promotion, but it ";
        content += "is different than Chess. All tokens except for the King and Gold General may be promoted. The Rook and ";
        content += "Bishop gain the movement capabilities of King in addition to keeping their old movement capabilities. All ";
        content += "other tokens exchange their movement capabilities for that of the Gold General when they are promoted.<br><br>";
        // The promotion zone is the last three rows on the far side; moving into, within or out of
        // it allows a promotion.
        content += "Promotion (with few exceptions) is never mandatory. When a token moves into, out of, or in the last three ";
        content += "rows of squares on the opposite side of the board from their starting place, they may choose to promote.<br><br>";

        // Forced promotion applies when the board edge would leave a piece with no legal move,
        // such as a Pawn or Lance on the last row.
        content += "Mandatory promotion happens if any token moves to a square where its only legal move is prohibited by the edge ";
        content += "of the board.<br><br>";
        content += "<br><br>";
        // The four promoted minor pieces each get an image and a one-line note that they move as a
        // Gold General.
        content += "<h2>Promoted Pawn</h2>";
        content += "<center><img src=\"" + ppawnImage.toString() + "\" border=1 vspace=10 hspace=5></center><br><br>";
        content += "The Promoted Pawn moves like a Gold General.";
        content += "<br><br>";
        content += "<h2>Promoted Lance</h2>";
        content += "<center><img src=\"" + planceImage.toString() + "\" border=1 vspace=10 hspace=5></center><br><br>";
        content += "The Promoted Lance moves like a Gold General.";
        content += "<br><br>";
        content += "<h2>Promoted Knight</h2>";
        content += "<center><img src=\"" + pknightImage.toString() + "\" border=1 vspace=10 hspace=5></center><br><br>";
        content += "The Promoted Knight moves like a Gold General.";
        content += "<br><br>";
        content += "<h2>Promoted Silver General</h2>";
        content += "<center><img src=\"" + psilverImage.toString() + "\" border=1 vspace=10 hspace=5></center><br><br>";
        content += "The Promoted Silver General moves like a Gold General.";
        content += "<br><br>";
        // The two promoted sliders keep their sliding moves and gain the King's one-step moves.
        content += "<h2>Promoted Bishop</h2>";
        content += "<center><img src=\"" + pbishopImage.toString() + "\" border=1 vspace=10 hspace=5></center><br><br>";
        content += "The Promoted Bishop moves like itself and a King combined.";
        content += "<br><br>";
        content += "<h2>Promoted Rook</h2>";
        content += "<center><img src=\"" + prookImage.toString() + "\" border=1 vspace=10 hspace=5></center><br><br>";
        content += "The Promoted Rook moves like itself and a King combined.";
        content += "<br><br>";

        // The dropping section explains that captured pieces go to the capturing player's
        // reservoir and may be dropped back, always unpromoted, in place of a move.
        content += "<h2>Dropping</h2>";
        content += "Any tokens captured in Shogi are NOT removed from the game. Instead they are place in plain site ";
        content += "in the player's reservoir. Instead of moving a token during a turn a player may choose to drop a ";
        content += "token. Tokens are always dropped in demoted status.<br><br>";

        // Two Pawn drop limits: none in a column already holding an unpromoted Pawn, and none that
        // would give immediate mate.
        content += "Two special rules apply to pawns when dropping. First a Pawn may not be dropped in a column that ";
        content += "contains an unpromoted pawn. Also a Pawn may not be placed in a position that places a King in what ";
        content += "Chess players would call Checkmate. (Attacking the King is fine though.)<br><br>";
        // Same edge rule as forced promotion, applied to drops: a piece may not be placed where it
        // could never move.
        content += "Tokens may not be dropped on a location from which the only legal move is prohibited by the edge of ";
        content += "the board. If the token will never be able to move after it is dropped, it is an illegal drop.";
        content += "<br><br>";

        // The Illegal Moves section contrasts tournament play, where an illegal move loses at
        // once, with casual play, where it may be taken back.
        content += "<h2>Illegal Moves</h2>";
        content += "In tournament play, if an illegal move is made even accidentally, the player loses immediately. In ";
        content += "casual games it is customary to allow players to take back accidental illegal moves.";
        content += "<br><br>";
        content += "<h2>Black and White</h2>";
        content += "Shogi has Black and White players too, though the tokens are not colored. The play who moves first is ";
        content += "considered to be the Black player and the other is the White player. This is reversed from Chess. ";
        content += "The squares on the board (which might actually be rectangles) are labeled from the Black player's ";
        content += "perspective. The squares are one to nine from right to left. The squares are labeled A to I from top to ";
        content += "bottom. For example the bottom left square from Black's perspective is 9i and contains a Lance initially.";
        content += "<br><br>";
        // Repetition counts whole positions, board plus both reservoirs; four occurrences draw,
        // unless one side forced it by repeated check, in which case that side loses.
        content += "<h2>Sennichite (Repetition)</h2>";
        content += "Everything about the board and the captured pieces is called the Position of the board. If everything about the board ";
        content += "is the same twice in the game, the Position is said to be repeated. If the Position is repeated four times the ";
        content += "game is a draw, or in tournaments, it is replayed with players' colors swapped so that a different person starts. ";
        content += "The exception is that if the repetition occurs because one player is forcing it with a check of the King, then the ";
        content += "checking Player loses the game for having forced Sennichite.<br><br>";
        content += "Remember, the repetition is of the same Position of the board, not a repetition of the moves, though this can ";
        content += "result in a repetition of Position of the board and reservoirs.";
        content += "<br><br>";
        // The impasse count gives Rook and Bishop 5 points each, every other piece except the King
        // 1 point; a side holding both sliders plus 14 other pieces scores 5 + 5 + 14 = 24.
        content += "<h2>Jishogi (Impasse)</h2>";
        content += "When both Kings have reached the enemies side of the board, and the capture of a King seems impossible, the players ";
        content += "may decide to count pieces and end the game. Rooks and Bishops count as five points, Kings are not counted, and all ";
        content += "other tokens are counted as one point.<br><br>";
        // With a threshold of 24, one side at 24 or more against one below it wins, and both at 24
        // or more is a draw.
        content += "If one player has 24 points or more, but the other has less than 24 points, then player with the greater points wins. ";
        content += "If both players have 24 or more points the game is a draw and may be replayed with players swapping colors.<br><br>";
        // One player cannot end the game alone by impasse unless all their pieces are protected
        // inside the last three enemy rows.
        content += "If one player would like to invoke Jishogi, and the other does not then the game continues. If one player has managed ";
        content += "to get all of his tokens into the last three rows of the enemies side of the board and they are all protected by other ";
        content += "tokens, then he may force Jishogi and all pieces are counted ending the game.";
        content += "<br><br>";
        // The closing section ends the page with a short farewell and two line breaks of trailing
        // space.
        content += "<h2>Finally...</h2>";
        content += "Those are the rules of Shogi. I hope you have many enjoyable years of playing this ancient game.";
        content += "<br><br>Sam Morgan";
        content += "<br><br>";
        // The finished HTML is returned for HtmlWindow to display; nothing is cached, so the next
        // call rebuilds it.
        return content;
    }
}
