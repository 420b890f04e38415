package net.oblato.gui.theme;

import java.awt.Color;

/** The colours of the side panel's task panes and links. */
public enum ColorScheme {
	/**
	 * The constant names are mixed case, so name() and valueOf use "Black" and "LightGray"
	 * exactly.
	 */
	Black(Color.BLACK),
	LightGray(Color.LIGHT_GRAY);

	private final Color color;

	ColorScheme(Color color) {
		this.color = color;
	}

	public final Color getColor() {
		return color;
	}
}
