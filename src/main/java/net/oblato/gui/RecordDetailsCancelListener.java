/*
 * Closes the record details dialog without saving and drops its edits by refilling its fields from
 * GameController's current record.
 */
package net.oblato.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import net.oblato.model.GameRecordEvent;
import net.oblato.prefs.GameController;

final class RecordDetailsCancelListener implements ActionListener {

	RecordDetailsCancelListener(RecordDetailsDialog dialog) {
		this.dlg = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		this.dlg.setVisible(false);

		// restore the dialog fields from the current record
		GameRecordEvent event = new GameRecordEvent(this.dlg);
		event.setRecord(GameController.getRecord());

		// Calls the dialog's own recordChanged directly, so only this dialog is refreshed and no
		// other listener is told anything.
		this.dlg.recordChanged(event);
	}


	private RecordDetailsDialog dlg;
}
