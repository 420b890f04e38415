/*
 * Assembles the HTML for the About window and hands it to HtmlWindow, which calls buildContent
 * only when it first builds the frame and keeps showing that same page afterwards. One instance is
 * created on the first getInstance call and reused by later callers.
 */
package net.oblato.help;

import java.net.URL;

import net.oblato.SamuraiChess;

public final class AboutWindow extends HtmlWindow {

	private static AboutWindow instance = null;
	
	private AboutWindow() {
		super("About Samurai Chess(tm)");
	}
	
	public static AboutWindow getInstance(){
		if (instance == null) {
			instance = new AboutWindow();
		}
		return instance;
	}
	
	@Override
	protected final String buildContent() {
		String content = "";
		URL imageLoc = ClassLoader.getSystemResource("images/splash_sc.gif");
		
		String email = "";
		String key = "";
		
		// The image is referenced by its resource URL string, so the HTML pane fetches it from
		// wherever the class path resolves it.
		content += "<center><img src=\"" + imageLoc.toString() + "\" border=0 vspace=10 hspace=5></center><br><br> ";
		
		// The activation email and key appear only when the activated flag is set, and are read
		// from the shared properties.
		if (SamuraiChess.activated) {
			email = SamuraiChess.properties.getProperty("email");
			key = SamuraiChess.properties.getProperty("key");
			content += "<b>Activation Email:</b> " + email + "<br>";
			content += "<b>Activation Key:</b></b> " + key + "<br><br> ";
		}
		
		content += "<center><h2>About Samurai Chess(tm)</h2></center><br><br>";
		content += "This is <i>Samurai Chess</i>(tm) v2. It is published by Example Publisher. See us on the web at http://www.publisher.example \n\n";
		content += "Copyright 2010 by Example Publisher. Permission to use on one computer \"as is\" is given. All rights reserved. \n\n";
		content += "<br><br>";
		content += "This version of \"<i>Samurai Chess</i>\" may be installed on one computer, or installed on multiple computers that are used by one and only one person. This software is sold \"as is\" and ";
		content += "shall remain unaltered.";
		content += "<br><br>";
		content += "\"<i>Samurai Chess</i>\" is a trademark Example Publisher.";
		
		return content;
	}

}
