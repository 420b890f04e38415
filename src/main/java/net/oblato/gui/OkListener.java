/*
 * Saves the record details dialog into the game record. When OK fires, it copies each field's text
 * or combo selection into GameController's current record, hides the dialog and notifies
 * listeners.
 */
package net.oblato.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import net.oblato.model.GameRecord;
import net.oblato.prefs.GameController;

final class OkListener implements ActionListener {

	OkListener(RecordDetailsDialog dialog) {
		this.dlg = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		GameRecord gr = GameController.getRecord();

		gr.setEvent(this.dlg.eventField.getText());
		gr.setSite(this.dlg.siteField.getText());
		gr.setGote(this.dlg.goteField.getText());
		gr.setSente(this.dlg.senteField.getText());
		// Combo boxes store the string form of their selected item, which can be free text that
		// selectItem set when no list entry matched.
		gr.setSenteRank(this.dlg.senteRankBox.getSelectedItem().toString());
		gr.setGoteRank(this.dlg.goteRankBox.getSelectedItem().toString());
		gr.setDate(this.dlg.dateField.getText());
		gr.setResult(this.dlg.resultField.getText());
		gr.setHandicap(this.dlg.handicapBox.getSelectedItem().toString());
		gr.setJoseki(this.dlg.josekiField.getText());
		gr.setRound(this.dlg.roundField.getText());
		gr.setComment(this.dlg.summaryArea.getText());

		// notify listeners about changes
		this.dlg.setVisible(false);
		// Runs after every setter, so listeners registered with GameController see the finished
		// record.
		GameController.notifyRecordChanged();
	}


	private RecordDetailsDialog dlg;
}
