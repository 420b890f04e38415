package net.oblato.gui;

import javax.swing.JPanel;

import net.oblato.options.BoardPanel;

/** The panels that are docked in the main window's docking desktop. */
public enum DockedPanel {
	STANDARD_SHOGI_BOARD("Standard Shogi Board");

	private final String title;

	/**
	 * Read and set only inside the synchronized getter, so buildLayout runs at most once for this
	 * constant.
	 */
	private boolean built = false;

	DockedPanel(String title) {
		this.title = title;
	}

	/** The board panel; its board and tray are laid out the first time it is asked for. */
	public final synchronized JPanel getPanel() {
		BoardPanel panel = BoardPanel.getInstance();
		if (!built) {
			built = true;
			panel.buildLayout();
		}
		return panel;
	}

	public final String getTitle() {
		return title;
	}
}
