package net.oblato;

import com.lorrofen.krm.KrmException;
import com.lorrofen.krm.KrmInitStringMaker;
import com.lorrofen.krm.KrmListener;
import com.lorrofen.krm.KrmLoader;

import javax.swing.JOptionPane;

import net.oblato.gui.MainFrame;

/**
 * Listens for Kagi purchase results and lets the user
 * know if the purchase was activated or failed.
 */
public final class KagiPurchaseListener implements KrmListener {

	/**
	 * Object from Kagi.com to do transactions with.
	 */
	private KrmLoader loader = null;

	/**
	 * The product's init string, from which each purchase's loader is built.
	 */
	private String initString = null;
	
	/**
	 * Sets up the Kagi init string for the product.
	 */
	public KagiPurchaseListener() {
		// A KrmLoader serves one run of the store screens, so openPurchase builds a new one from
		// this init string for each purchase.
		final KrmInitStringMaker strMaker = new KrmInitStringMaker();
		strMaker.setProductDbName("YOUR_PRODUCT_DB_NAME");
		strMaker.setVendorID("YOUR_VENDOR_ID");
		strMaker.addPrice("USD", "19.95");
		strMaker.addProductDisplayName("en", "Samurai Chess v2 Activation Key");
		try {
			this.initString = strMaker.getInitString();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public final void openPurchase() {
		// A loader of its own for each purchase; when building it throws (a purchase is still
		// open, say), the loader in use stays and a fallback message shows.
		KrmLoader next = null;
		try {
			next = new KrmLoader(this.initString, this);
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		if(next != null) {
			this.loader = next;
			this.loader.invokeUserInterface();			
		}
		else {
			JOptionPane.showMessageDialog(MainFrame.instance, "In game purchasing seems to be broken. \n" +
					"Please see www.shogi-vendor.example \n" +
					"for purchasing information.");
		}
	}

	/**
	 * Called when the Kagi data entry window is up; nothing to do here.
	 */
	@Override
	public final void krmDataEntryWindowIsUp() {
	}

	/**
	 * Called by Kagi when the purchase ends; reports the result to the
	 * user or activates the product on success.
	 */
	@Override
	public final void krmTerminated(int code, KrmException e) {
		// Each known result code gets its own message; code 5000 activates the product instead,
		// and any other code shows nothing.
		switch(code) {
		case -40 :
			JOptionPane.showMessageDialog(MainFrame.instance, 
					"Connection to Kagi Store failed. (2)\n" +
							"Network connection failed.\n\n" +
					"Please see www.shogi-vendor.example for purchase link.");
			break;
		case -30 :
			JOptionPane.showMessageDialog(MainFrame.instance, 
					"Connection to Kagi Store failed. (1) \n" +
							"Network connection failed.\n\n" +
					"Please see www.shogi-vendor.example for purchase link.");
			break;
		case -20 :
			JOptionPane.showMessageDialog(MainFrame.instance, 
					"Connection to Kagi Store failed. (3)\n\n" +
					"Please see www.shogi-vendor.example for purchase link.");
			break;
		case -5 :
			JOptionPane.showMessageDialog(MainFrame.instance, "Connection to Kagi Store canceled. (1)\n\n" +
					"Please see www.shogi-vendor.example for purchase link.");
			break;
		case -1 :
			JOptionPane.showMessageDialog(MainFrame.instance, "Purchase from kagi.com failed. Unknown status. \n" +
					"Please contact kagi.com for further information.");
			break;
		case 1000 :
			JOptionPane.showMessageDialog(MainFrame.instance, 
					"Duplicate purchase detected. Purchase from kagi.com cancelled. \n" +
					"Please contact kagi.com for further information.");
			break;
		case 2000 :
			JOptionPane.showMessageDialog(MainFrame.instance, 
					"Purchase from kagi.com cancelled. Denied. \n" +
					"Please contact kagi.com for further information.");
			break;
		case 3000 :
			JOptionPane.showMessageDialog(MainFrame.instance, 
					"Purchase from kagi.com failed with charge. \n" +
					"Please contact kagi.com for further information.");
			break;
		case 4000 :
			JOptionPane.showMessageDialog(MainFrame.instance, 
					"Purchase from kagi.com failed with possible charge. \n" +
					"Please contact kagi.com for further information.");
			break;
		case 0 :
			JOptionPane.showMessageDialog(MainFrame.instance, 
					"Purchase from kagi.com failed. Invalid transaction. \n" +
					"Please contact kagi.com for further information.");
			break;
		case 5000 : // Success.
			// The loader is used here only for code 5000.
			final String registrationName = this.loader.getRegCode();
			final String userName = this.loader.getUserName();
			System.out.println(userName);
			MainFrame.prefs.activate(registrationName, userName);
			break;
		case 4500 :
			JOptionPane.showMessageDialog(MainFrame.instance, 
					"Awaiting approval. Email will be sent upon approval. \n" +
					"Please contact kagi.com for further information.");
			break;
		default:

		}

		// The exception is printed whatever the code was, including success.
		if (e != null) {
			e.printStackTrace();
			System.out.println("\n\n" + e.getMessage());
		}
	}
}
