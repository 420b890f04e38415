/*
 * Gives each of four board appearances a full set of images: a board, a reserve area and one
 * picture for each piece kind, side and promotion state. Each enum constant passes a style name to
 * the constructor, which picks the matching branch and fills the public Image fields from
 * class-path resources through ClassLoader.getSystemResource and the default Toolkit. All loading
 * happens while the constants are created, which is when the enum class is first initialized, so
 * every style's images are requested at once rather than when a style is chosen. Callers read the
 * fields directly; nothing here selects a style or draws.
 */
package net.oblato.gui;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

/**
 * Each constant's string must exactly match one of the literals the constructor tests. A constant
 * whose string matched none would be created with every image field still null.
 */
public enum BoardStyle {

	TRADITIONAL("traditional"),
	WESTERN("western"),
	DAVIS("davis"),
	/**
	 * The style name keeps its underscore, but this style's piece files use the prefix "davisbw_"
	 * without one, while its reserve file is "reserve_davis_bw.gif". Renamed resources have to
	 * follow those exact spellings.
	 */
	DAVIS_BW("davis_bw");

	/**
	 * Background picture for the board itself. Its file name is not built from the style name:
	 * traditional uses board_wood2, western board_wood1, davis board_water1 and davis_bw
	 * board_venice.
	 */
	public Image boardImage = null;
	/**
	 * Picture for the reserve area, named "reserve_" plus the style name plus ".gif", for example
	 * reserve_western.gif for WESTERN.
	 */
	public Image reserveImage = null;

	/**
	 * Fourteen white piece images: eight kinds, plus a promoted counterpart for bishop, knight,
	 * lance, pawn, rook and silver. The fields are public and not final, so any caller can replace
	 * an image, and every user of that constant then sees the change.
	 */
	public Image whiteBishop = null;
	public Image promotedWhiteBishop = null;
	public Image whiteGold = null;
	/**
	 * There is no promoted field for gold or king, so this enum supplies no promoted picture for
	 * them.
	 */
	public Image whiteKing = null;
	public Image whiteKnight = null;
	public Image promotedWhiteKnight = null;
	public Image whiteLance = null;
	public Image promotedWhiteLance = null;
	public Image whitePawn = null;
	public Image promotedWhitePawn = null;
	public Image whiteRook = null;
	public Image promotedWhiteRook = null;
	public Image whiteSilver = null;
	public Image promotedWhiteSilver = null;

	/**
	 * The black set mirrors the white set field for field, loaded from files whose names differ
	 * only in the colour letter, "b" instead of "w".
	 */
	public Image blackBishop = null;
	public Image promotedBlackBishop = null;
	public Image blackGold = null;
	public Image blackKing = null;
	public Image blackKnight = null;
	public Image promotedBlackKnight = null;
	public Image blackLance = null;
	public Image promotedBlackLance = null;
	public Image blackPawn = null;
	public Image promotedBlackPawn = null;
	public Image blackRook = null;
	public Image promotedBlackRook = null;
	public Image blackSilver = null;
	public Image promotedBlackSilver = null;

	/**
	 * Runs once per constant during enum class initialization. It tests the name against four
	 * literals in the order traditional, davis, davis_bw, western. Each branch makes thirty
	 * getImage calls: board, reserve and twenty-eight pieces. If no branch matches, nothing is
	 * assigned and the field initializers leave every image null.
	 */
	BoardStyle(String styleName) {
            // styleName comes only from the constant declarations above, which are all non-null
            // literals, so equals is never called on null here.
            if (styleName.equals("traditional")) {

			// getSystemResource searches the system class loader's class path and returns null
			// when the path is not found there. A missing or misnamed file therefore shows up only
			// as a null URL passed on to getImage, not as an exception at this point.
			URL boardImageUrl = ClassLoader.getSystemResource("images/board_wood2.gif");
			// Toolkit.getImage returns at once without decoding pixels. The image data is loaded
			// only when something first draws or measures the image, so a bad file is not noticed
			// here.
			this.boardImage = Toolkit.getDefaultToolkit().getImage(boardImageUrl);
			URL reserveUrl = ClassLoader.getSystemResource("images/reserve_traditional.gif");
			this.reserveImage = Toolkit.getDefaultToolkit().getImage(reserveUrl);

			// Piece file names follow prefix, underscore, colour letter, piece letter, ".png".
			// Here "traditional_wb.png" is the white bishop; the colour letter is w or b, and b,
			// g, k, n, l, p, r, s stand for bishop, gold, king, knight, lance, pawn, rook and
			// silver, as the assignments show.
			URL wbUrl = ClassLoader.getSystemResource("images/traditional_wb.png");
			this.whiteBishop = Toolkit.getDefaultToolkit().getImage(wbUrl);
			// A "+" before the colour letter marks the promoted picture, so promotedWhiteBishop
			// reads "traditional_+wb.png". The plus sign is a literal part of the resource path.
			URL pwbUrl = ClassLoader.getSystemResource("images/traditional_+wb.png");
			this.promotedWhiteBishop = Toolkit.getDefaultToolkit().getImage(pwbUrl);
			URL wgUrl = ClassLoader.getSystemResource("images/traditional_wg.png");
			this.whiteGold = Toolkit.getDefaultToolkit().getImage(wgUrl);
			URL wkUrl = ClassLoader.getSystemResource("images/traditional_wk.png");
			this.whiteKing = Toolkit.getDefaultToolkit().getImage(wkUrl);
			URL wnUrl = ClassLoader.getSystemResource("images/traditional_wn.png");
			this.whiteKnight = Toolkit.getDefaultToolkit().getImage(wnUrl);
			URL pwnUrl = ClassLoader.getSystemResource("images/traditional_+wn.png");
			this.promotedWhiteKnight = Toolkit.getDefaultToolkit().getImage(pwnUrl);
			URL wlUrl = ClassLoader.getSystemResource("images/traditional_wl.png");
			this.whiteLance = Toolkit.getDefaultToolkit().getImage(wlUrl);
			URL pwlUrl = ClassLoader.getSystemResource("images/traditional_+wl.png");
			this.promotedWhiteLance = Toolkit.getDefaultToolkit().getImage(pwlUrl);
			URL wpUrl = ClassLoader.getSystemResource("images/traditional_wp.png");
			this.whitePawn = Toolkit.getDefaultToolkit().getImage(wpUrl);
			URL pwpUrl = ClassLoader.getSystemResource("images/traditional_+wp.png");
			this.promotedWhitePawn = Toolkit.getDefaultToolkit().getImage(pwpUrl);
			URL wrUrl = ClassLoader.getSystemResource("images/traditional_wr.png");
			this.whiteRook = Toolkit.getDefaultToolkit().getImage(wrUrl);
			URL pwrUrl = ClassLoader.getSystemResource("images/traditional_+wr.png");
			this.promotedWhiteRook = Toolkit.getDefaultToolkit().getImage(pwrUrl);
			URL wsUrl = ClassLoader.getSystemResource("images/traditional_ws.png");
			this.whiteSilver = Toolkit.getDefaultToolkit().getImage(wsUrl);
			URL pwsUrl = ClassLoader.getSystemResource("images/traditional_+ws.png");
			this.promotedWhiteSilver = Toolkit.getDefaultToolkit().getImage(pwsUrl);

			// The same fourteen names with "b" as the colour letter, for example
			// "traditional_+bn.png" for promotedBlackKnight.
			URL bbUrl = ClassLoader.getSystemResource("images/traditional_bb.png");
			this.blackBishop = Toolkit.getDefaultToolkit().getImage(bbUrl);
			URL pbbUrl = ClassLoader.getSystemResource("images/traditional_+bb.png");
			this.promotedBlackBishop = Toolkit.getDefaultToolkit().getImage(pbbUrl);
			URL bgUrl = ClassLoader.getSystemResource("images/traditional_bg.png");
			this.blackGold = Toolkit.getDefaultToolkit().getImage(bgUrl);
			URL bkUrl = ClassLoader.getSystemResource("images/traditional_bk.png");
			this.blackKing = Toolkit.getDefaultToolkit().getImage(bkUrl);
			URL bnUrl = ClassLoader.getSystemResource("images/traditional_bn.png");
			this.blackKnight = Toolkit.getDefaultToolkit().getImage(bnUrl);
			URL pbnUrl = ClassLoader.getSystemResource("images/traditional_+bn.png");
			this.promotedBlackKnight = Toolkit.getDefaultToolkit().getImage(pbnUrl);
			URL blUrl = ClassLoader.getSystemResource("images/traditional_bl.png");
			this.blackLance = Toolkit.getDefaultToolkit().getImage(blUrl);
			URL pblUrl = ClassLoader.getSystemResource("images/traditional_+bl.png");
			this.promotedBlackLance = Toolkit.getDefaultToolkit().getImage(pblUrl);
			URL bpUrl = ClassLoader.getSystemResource("images/traditional_bp.png");
			this.blackPawn = Toolkit.getDefaultToolkit().getImage(bpUrl);
			URL pbpUrl = ClassLoader.getSystemResource("images/traditional_+bp.png");
			this.promotedBlackPawn = Toolkit.getDefaultToolkit().getImage(pbpUrl);
			URL brUrl = ClassLoader.getSystemResource("images/traditional_br.png");
			this.blackRook = Toolkit.getDefaultToolkit().getImage(brUrl);
			URL pbrUrl = ClassLoader.getSystemResource("images/traditional_+br.png");
			this.promotedBlackRook = Toolkit.getDefaultToolkit().getImage(pbrUrl);
			URL bsUrl = ClassLoader.getSystemResource("images/traditional_bs.png");
			this.blackSilver = Toolkit.getDefaultToolkit().getImage(bsUrl);
			URL pbsUrl = ClassLoader.getSystemResource("images/traditional_+bs.png");
			this.promotedBlackSilver = Toolkit.getDefaultToolkit().getImage(pbsUrl);
		    } else if (styleName.equals("davis")) {

			// The davis board is board_water1.gif, which is why the board file name cannot be
			// built from the style name the way reserve and piece names can.
			URL boardImageUrl = ClassLoader.getSystemResource("images/board_water1.gif");
			this.boardImage = Toolkit.getDefaultToolkit().getImage(boardImageUrl);
			URL reserveUrl = ClassLoader.getSystemResource("images/reserve_davis.gif");
			this.reserveImage = Toolkit.getDefaultToolkit().getImage(reserveUrl);

			// Same twenty-eight piece layout as the traditional branch with the prefix "davis_".
			// Only the prefix changes between branches, so a new piece field has to be added to
			// all four of them.
			URL wbUrl = ClassLoader.getSystemResource("images/davis_wb.png");
			this.whiteBishop = Toolkit.getDefaultToolkit().getImage(wbUrl);
			URL pwbUrl = ClassLoader.getSystemResource("images/davis_+wb.png");
			this.promotedWhiteBishop = Toolkit.getDefaultToolkit().getImage(pwbUrl);
			URL wgUrl = ClassLoader.getSystemResource("images/davis_wg.png");
			this.whiteGold = Toolkit.getDefaultToolkit().getImage(wgUrl);
			URL wkUrl = ClassLoader.getSystemResource("images/davis_wk.png");
			this.whiteKing = Toolkit.getDefaultToolkit().getImage(wkUrl);
			URL wnUrl = ClassLoader.getSystemResource("images/davis_wn.png");
			this.whiteKnight = Toolkit.getDefaultToolkit().getImage(wnUrl);
			URL pwnUrl = ClassLoader.getSystemResource("images/davis_+wn.png");
			this.promotedWhiteKnight = Toolkit.getDefaultToolkit().getImage(pwnUrl);
			URL wlUrl = ClassLoader.getSystemResource("images/davis_wl.png");
			this.whiteLance = Toolkit.getDefaultToolkit().getImage(wlUrl);
			URL pwlUrl = ClassLoader.getSystemResource("images/davis_+wl.png");
			this.promotedWhiteLance = Toolkit.getDefaultToolkit().getImage(pwlUrl);
			URL wpUrl = ClassLoader.getSystemResource("images/davis_wp.png");
			this.whitePawn = Toolkit.getDefaultToolkit().getImage(wpUrl);
			URL pwpUrl = ClassLoader.getSystemResource("images/davis_+wp.png");
			this.promotedWhitePawn = Toolkit.getDefaultToolkit().getImage(pwpUrl);
			URL wrUrl = ClassLoader.getSystemResource("images/davis_wr.png");
			this.whiteRook = Toolkit.getDefaultToolkit().getImage(wrUrl);
			URL pwrUrl = ClassLoader.getSystemResource("images/davis_+wr.png");
			this.promotedWhiteRook = Toolkit.getDefaultToolkit().getImage(pwrUrl);
			URL wsUrl = ClassLoader.getSystemResource("images/davis_ws.png");
			this.whiteSilver = Toolkit.getDefaultToolkit().getImage(wsUrl);
			URL pwsUrl = ClassLoader.getSystemResource("images/davis_+ws.png");
			this.promotedWhiteSilver = Toolkit.getDefaultToolkit().getImage(pwsUrl);

			// Black davis pieces, for example "davis_bk.png" for blackKing.
			URL bbUrl = ClassLoader.getSystemResource("images/davis_bb.png");
			this.blackBishop = Toolkit.getDefaultToolkit().getImage(bbUrl);
			URL pbbUrl = ClassLoader.getSystemResource("images/davis_+bb.png");
			this.promotedBlackBishop = Toolkit.getDefaultToolkit().getImage(pbbUrl);
			URL bgUrl = ClassLoader.getSystemResource("images/davis_bg.png");
			this.blackGold = Toolkit.getDefaultToolkit().getImage(bgUrl);
			URL bkUrl = ClassLoader.getSystemResource("images/davis_bk.png");
			this.blackKing = Toolkit.getDefaultToolkit().getImage(bkUrl);
			URL bnUrl = ClassLoader.getSystemResource("images/davis_bn.png");
			this.blackKnight = Toolkit.getDefaultToolkit().getImage(bnUrl);
			URL pbnUrl = ClassLoader.getSystemResource("images/davis_+bn.png");
			this.promotedBlackKnight = Toolkit.getDefaultToolkit().getImage(pbnUrl);
			URL blUrl = ClassLoader.getSystemResource("images/davis_bl.png");
			this.blackLance = Toolkit.getDefaultToolkit().getImage(blUrl);
			URL pblUrl = ClassLoader.getSystemResource("images/davis_+bl.png");
			this.promotedBlackLance = Toolkit.getDefaultToolkit().getImage(pblUrl);
			URL bpUrl = ClassLoader.getSystemResource("images/davis_bp.png");
			this.blackPawn = Toolkit.getDefaultToolkit().getImage(bpUrl);
			URL pbpUrl = ClassLoader.getSystemResource("images/davis_+bp.png");
			this.promotedBlackPawn = Toolkit.getDefaultToolkit().getImage(pbpUrl);
			URL brUrl = ClassLoader.getSystemResource("images/davis_br.png");
			this.blackRook = Toolkit.getDefaultToolkit().getImage(brUrl);
			URL pbrUrl = ClassLoader.getSystemResource("images/davis_+br.png");
			this.promotedBlackRook = Toolkit.getDefaultToolkit().getImage(pbrUrl);
			URL bsUrl = ClassLoader.getSystemResource("images/davis_bs.png");
			this.blackSilver = Toolkit.getDefaultToolkit().getImage(bsUrl);
			URL pbsUrl = ClassLoader.getSystemResource("images/davis_+bs.png");
			this.promotedBlackSilver = Toolkit.getDefaultToolkit().getImage(pbsUrl);
		    } else if (styleName.equals("davis_bw")) {

			// For davis_bw the board is board_venice.gif, and the reserve keeps the underscored
			// style name: reserve_davis_bw.gif.
			URL boardImageUrl = ClassLoader.getSystemResource("images/board_venice.gif");
			this.boardImage = Toolkit.getDefaultToolkit().getImage(boardImageUrl);
			URL reserveUrl = ClassLoader.getSystemResource("images/reserve_davis_bw.gif");
			this.reserveImage = Toolkit.getDefaultToolkit().getImage(reserveUrl);

			// Piece files drop the underscore: "davisbw_wb.png", not "davis_bw_wb.png".
			URL wbUrl = ClassLoader.getSystemResource("images/davisbw_wb.png");
			this.whiteBishop = Toolkit.getDefaultToolkit().getImage(wbUrl);
			URL pwbUrl = ClassLoader.getSystemResource("images/davisbw_+wb.png");
			this.promotedWhiteBishop = Toolkit.getDefaultToolkit().getImage(pwbUrl);
			URL wgUrl = ClassLoader.getSystemResource("images/davisbw_wg.png");
			this.whiteGold = Toolkit.getDefaultToolkit().getImage(wgUrl);
			URL wkUrl = ClassLoader.getSystemResource("images/davisbw_wk.png");
			this.whiteKing = Toolkit.getDefaultToolkit().getImage(wkUrl);
			URL wnUrl = ClassLoader.getSystemResource("images/davisbw_wn.png");
			this.whiteKnight = Toolkit.getDefaultToolkit().getImage(wnUrl);
			URL pwnUrl = ClassLoader.getSystemResource("images/davisbw_+wn.png");
			this.promotedWhiteKnight = Toolkit.getDefaultToolkit().getImage(pwnUrl);
			URL wlUrl = ClassLoader.getSystemResource("images/davisbw_wl.png");
			this.whiteLance = Toolkit.getDefaultToolkit().getImage(wlUrl);
			URL pwlUrl = ClassLoader.getSystemResource("images/davisbw_+wl.png");
			this.promotedWhiteLance = Toolkit.getDefaultToolkit().getImage(pwlUrl);
			URL wpUrl = ClassLoader.getSystemResource("images/davisbw_wp.png");
			this.whitePawn = Toolkit.getDefaultToolkit().getImage(wpUrl);
			URL pwpUrl = ClassLoader.getSystemResource("images/davisbw_+wp.png");
			this.promotedWhitePawn = Toolkit.getDefaultToolkit().getImage(pwpUrl);
			URL wrUrl = ClassLoader.getSystemResource("images/davisbw_wr.png");
			this.whiteRook = Toolkit.getDefaultToolkit().getImage(wrUrl);
			URL pwrUrl = ClassLoader.getSystemResource("images/davisbw_+wr.png");
			this.promotedWhiteRook = Toolkit.getDefaultToolkit().getImage(pwrUrl);
			URL wsUrl = ClassLoader.getSystemResource("images/davisbw_ws.png");
			this.whiteSilver = Toolkit.getDefaultToolkit().getImage(wsUrl);
			URL pwsUrl = ClassLoader.getSystemResource("images/davisbw_+ws.png");
			this.promotedWhiteSilver = Toolkit.getDefaultToolkit().getImage(pwsUrl);

			// Black pieces with the same underscore-free prefix, for example "davisbw_+bp.png" for
			// promotedBlackPawn.
			URL bbUrl = ClassLoader.getSystemResource("images/davisbw_bb.png");
			this.blackBishop = Toolkit.getDefaultToolkit().getImage(bbUrl);
			URL pbbUrl = ClassLoader.getSystemResource("images/davisbw_+bb.png");
			this.promotedBlackBishop = Toolkit.getDefaultToolkit().getImage(pbbUrl);
			URL bgUrl = ClassLoader.getSystemResource("images/davisbw_bg.png");
			this.blackGold = Toolkit.getDefaultToolkit().getImage(bgUrl);
			URL bkUrl = ClassLoader.getSystemResource("images/davisbw_bk.png");
			this.blackKing = Toolkit.getDefaultToolkit().getImage(bkUrl);
			URL bnUrl = ClassLoader.getSystemResource("images/davisbw_bn.png");
			this.blackKnight = Toolkit.getDefaultToolkit().getImage(bnUrl);
			URL pbnUrl = ClassLoader.getSystemResource("images/davisbw_+bn.png");
			this.promotedBlackKnight = Toolkit.getDefaultToolkit().getImage(pbnUrl);
			URL blUrl = ClassLoader.getSystemResource("images/davisbw_bl.png");
			this.blackLance = Toolkit.getDefaultToolkit().getImage(blUrl);
			URL pblUrl = ClassLoader.getSystemResource("images/davisbw_+bl.png");
			this.promotedBlackLance = Toolkit.getDefaultToolkit().getImage(pblUrl);
			URL bpUrl = ClassLoader.getSystemResource("images/davisbw_bp.png");
			this.blackPawn = Toolkit.getDefaultToolkit().getImage(bpUrl);
			URL pbpUrl = ClassLoader.getSystemResource("images/davisbw_+bp.png");
			this.promotedBlackPawn = Toolkit.getDefaultToolkit().getImage(pbpUrl);
			URL brUrl = ClassLoader.getSystemResource("images/davisbw_br.png");
			this.blackRook = Toolkit.getDefaultToolkit().getImage(brUrl);
			URL pbrUrl = ClassLoader.getSystemResource("images/davisbw_+br.png");
			this.promotedBlackRook = Toolkit.getDefaultToolkit().getImage(pbrUrl);
			URL bsUrl = ClassLoader.getSystemResource("images/davisbw_bs.png");
			this.blackSilver = Toolkit.getDefaultToolkit().getImage(bsUrl);
			URL pbsUrl = ClassLoader.getSystemResource("images/davisbw_+bs.png");
			this.promotedBlackSilver = Toolkit.getDefaultToolkit().getImage(pbsUrl);
		    } else if (styleName.equals("western")) {

			// This branch is tested last but runs only for WESTERN, since none of the earlier
			// literals equals "western". It uses board_wood1.gif, whereas traditional uses
			// board_wood2.gif.
			URL boardImageUrl = ClassLoader.getSystemResource("images/board_wood1.gif");
			this.boardImage = Toolkit.getDefaultToolkit().getImage(boardImageUrl);
			URL reserveUrl = ClassLoader.getSystemResource("images/reserve_western.gif");
			this.reserveImage = Toolkit.getDefaultToolkit().getImage(reserveUrl);

			// Prefix "western_" with the same letter scheme, for example "western_+wr.png" for
			// promotedWhiteRook.
			URL wbUrl = ClassLoader.getSystemResource("images/western_wb.png");
			this.whiteBishop = Toolkit.getDefaultToolkit().getImage(wbUrl);
			URL pwbUrl = ClassLoader.getSystemResource("images/western_+wb.png");
			this.promotedWhiteBishop = Toolkit.getDefaultToolkit().getImage(pwbUrl);
			URL wgUrl = ClassLoader.getSystemResource("images/western_wg.png");
			this.whiteGold = Toolkit.getDefaultToolkit().getImage(wgUrl);
			URL wkUrl = ClassLoader.getSystemResource("images/western_wk.png");
			this.whiteKing = Toolkit.getDefaultToolkit().getImage(wkUrl);
			URL wnUrl = ClassLoader.getSystemResource("images/western_wn.png");
			this.whiteKnight = Toolkit.getDefaultToolkit().getImage(wnUrl);
			URL pwnUrl = ClassLoader.getSystemResource("images/western_+wn.png");
			this.promotedWhiteKnight = Toolkit.getDefaultToolkit().getImage(pwnUrl);
			URL wlUrl = ClassLoader.getSystemResource("images/western_wl.png");
			this.whiteLance = Toolkit.getDefaultToolkit().getImage(wlUrl);
			URL pwlUrl = ClassLoader.getSystemResource("images/western_+wl.png");
			this.promotedWhiteLance = Toolkit.getDefaultToolkit().getImage(pwlUrl);
			URL wpUrl = ClassLoader.getSystemResource("images/western_wp.png");
			this.whitePawn = Toolkit.getDefaultToolkit().getImage(wpUrl);
			URL pwpUrl = ClassLoader.getSystemResource("images/western_+wp.png");
			this.promotedWhitePawn = Toolkit.getDefaultToolkit().getImage(pwpUrl);
			URL wrUrl = ClassLoader.getSystemResource("images/western_wr.png");
			this.whiteRook = Toolkit.getDefaultToolkit().getImage(wrUrl);
			URL pwrUrl = ClassLoader.getSystemResource("images/western_+wr.png");
			this.promotedWhiteRook = Toolkit.getDefaultToolkit().getImage(pwrUrl);
			URL wsUrl = ClassLoader.getSystemResource("images/western_ws.png");
			this.whiteSilver = Toolkit.getDefaultToolkit().getImage(wsUrl);
			URL pwsUrl = ClassLoader.getSystemResource("images/western_+ws.png");
			this.promotedWhiteSilver = Toolkit.getDefaultToolkit().getImage(pwsUrl);

			// Black western pieces, for example "western_bs.png" for blackSilver.
			URL bbUrl = ClassLoader.getSystemResource("images/western_bb.png");
			this.blackBishop = Toolkit.getDefaultToolkit().getImage(bbUrl);
			URL pbbUrl = ClassLoader.getSystemResource("images/western_+bb.png");
			this.promotedBlackBishop = Toolkit.getDefaultToolkit().getImage(pbbUrl);
			URL bgUrl = ClassLoader.getSystemResource("images/western_bg.png");
			this.blackGold = Toolkit.getDefaultToolkit().getImage(bgUrl);
			URL bkUrl = ClassLoader.getSystemResource("images/western_bk.png");
			this.blackKing = Toolkit.getDefaultToolkit().getImage(bkUrl);
			URL bnUrl = ClassLoader.getSystemResource("images/western_bn.png");
			this.blackKnight = Toolkit.getDefaultToolkit().getImage(bnUrl);
			URL pbnUrl = ClassLoader.getSystemResource("images/western_+bn.png");
			this.promotedBlackKnight = Toolkit.getDefaultToolkit().getImage(pbnUrl);
			URL blUrl = ClassLoader.getSystemResource("images/western_bl.png");
			this.blackLance = Toolkit.getDefaultToolkit().getImage(blUrl);
			URL pblUrl = ClassLoader.getSystemResource("images/western_+bl.png");
			this.promotedBlackLance = Toolkit.getDefaultToolkit().getImage(pblUrl);
			URL bpUrl = ClassLoader.getSystemResource("images/western_bp.png");
			this.blackPawn = Toolkit.getDefaultToolkit().getImage(bpUrl);
			URL pbpUrl = ClassLoader.getSystemResource("images/western_+bp.png");
			this.promotedBlackPawn = Toolkit.getDefaultToolkit().getImage(pbpUrl);
			URL brUrl = ClassLoader.getSystemResource("images/western_br.png");
			this.blackRook = Toolkit.getDefaultToolkit().getImage(brUrl);
			URL pbrUrl = ClassLoader.getSystemResource("images/western_+br.png");
			this.promotedBlackRook = Toolkit.getDefaultToolkit().getImage(pbrUrl);
			URL bsUrl = ClassLoader.getSystemResource("images/western_bs.png");
			this.blackSilver = Toolkit.getDefaultToolkit().getImage(bsUrl);
			URL pbsUrl = ClassLoader.getSystemResource("images/western_+bs.png");
			// Last of the thirty assignments in this branch. After the if chain the constructor
			// simply ends with no default branch, so only these four exact names load anything.
			this.promotedBlackSilver = Toolkit.getDefaultToolkit().getImage(pbsUrl);
		    }
	}

}
