package net.oblato.help;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

public abstract class HtmlWindow {
	
	private Object lock = new Object();
	private JFrame frame = null;
	private String title = "";

	public HtmlWindow(String title) {
		this.title = title;
	}
	
	/**
	 * The frame is built once under the lock, and later calls just show it again; a build that
	 * fails is made again on the next call. Content is built only then, so it does not change
	 * after the first display.
	 */
	public final void show(){
		try {
			synchronized (lock) {
				if (frame == null) {
					frame = new JFrame(title);
					frame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
					frame.setSize(700, 640);
					
					JEditorPane pane = new JEditorPane(); 			
					// The charset parameter decides how the HTML text is read by the editor pane.
					pane.setContentType("text/html; charset=EUC-JP");
					pane.setText(buildContent());
					pane.setCaretPosition(0);
					pane.setEditable(false);
	                frame.getContentPane().add(new JScrollPane(pane));  
				}
			}
			
			frame.setVisible(true);		
		}
		catch (Exception ex) {
			frame = null;
			System.out.println(ex);
		}
	}
	
	protected abstract String buildContent();
	
}
