package com.lorrofen.krm;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * A JPanel, shown in an option dialog, that requests the postal address
 * to which a receipt is to be mailed.
 */
final class PostcardReceiptData extends JPanel {

    private static final int MY_WIDTH     = 480;
    private static final int MY_HEIGHT    = 360;

    private static final int FIELD_WIDTH  = 30;


    private final DataEntryScreen dataEntryScreen;
    private final KrmClientController controller;
    private String titleText;

    private JLabel lInfo;

    private JLabel lStreet1;
    private JLabel lStreet2;
    private JLabel lCity;
    private JLabel lState;
    private JLabel lZipCode;

    private JTextField tfStreet1;
    private JTextField tfStreet2;
    private JTextField tfCity;
    private JTextField tfState;
    private JTextField tfZipCode;

    private String[] buttonNames;
    private int continueButtonIndex;


    // methods


    /**
     * Constructs an instance of this class, passing in the parent {@link DataEntryScreen}
     * so that the two screen's can be linked.
     *
     * @param d the parent dataentry screen
     * @param c the parent dataentry controller
     */
    PostcardReceiptData(DataEntryScreen d, KrmClientController c) {

        // Takes effect only until a layout manager sizes the panel, as in the option dialog.
        setSize(MY_WIDTH, MY_HEIGHT);

        dataEntryScreen = d;
        controller = c;

        initComponents();
    }


    /**
     * Shows this panel in an option dialog. On 'continue', the required fields are validated;
     * if any is empty, a warning is shown and the dialog is shown again.
     *
     * @return true if the user continued with all required fields filled in
     */
    boolean showMe() {
        // The returned index follows the order of buttonNames; closing the dialog returns
        // CLOSED_OPTION (-1), which counts as cancel.
        int selected = JOptionPane.showOptionDialog(dataEntryScreen,
                                                    this,
                                                    titleText,
                                                    JOptionPane.YES_NO_OPTION,
                                                    JOptionPane.PLAIN_MESSAGE,
                                                    null,
                                                    buttonNames,
                                                    buttonNames[0]);
        // Index 0 is the continue button, set in initComponents.
        if (selected == continueButtonIndex) {
            if (requiredFieldsAreNonEmpty()) {
                return true;
            }		
            else {
                showEmptyFieldWarning();
                // Recurses until the fields are filled or the user cancels; each retry adds a
                // stack frame.
                return showMe();
			}
        }
        return false;
    }
	

    private void initComponents() {

        GridBagLayout2 gbl2 = new GridBagLayout2();

        JPanel jpTop = new JPanel(new BorderLayout());
        jpTop.setBorder(new EmptyBorder(5, 0, 10, 0));
        lInfo = new JLabel("Please Provide Information", SwingConstants.LEFT);
        // The string constraints are the BorderLayout position names.
        jpTop.add("South", lInfo);
		
        lStreet1 = new JLabel("Street1:", SwingConstants.RIGHT);
		tfStreet1 = new JTextField(FIELD_WIDTH);
        lStreet2 = new JLabel("Street2:", SwingConstants.RIGHT);
		tfStreet2 = new JTextField(FIELD_WIDTH);
		lCity = new JLabel("City:", SwingConstants.RIGHT);
		tfCity = new JTextField(FIELD_WIDTH);
        lState = new JLabel("State:", SwingConstants.RIGHT);
		tfState = new JTextField(FIELD_WIDTH);
		lZipCode = new JLabel("ZIP:", SwingConstants.RIGHT);
		tfZipCode = new JTextField(FIELD_WIDTH);		
		
        JPanel jpCenter = new JPanel(gbl2);
        jpCenter.setBorder(dataEntryScreen.newUntitledBorder());
        // Two columns: each label is followed by its text field on the same row.
        gbl2.startTable(jpCenter, 2);
        gbl2.setMargins(3, 2, 3, 2);
        gbl2.centeredNext(lStreet1);
        gbl2.northwestNext(tfStreet1);
        gbl2.centeredNext(lStreet2);
        gbl2.northwestNext(tfStreet2);
        gbl2.centeredNext(lCity);
        gbl2.northwestNext(tfCity);
        gbl2.centeredNext(lState);
        gbl2.northwestNext(tfState);
        gbl2.centeredNext(lZipCode);
        gbl2.northwestNext(tfZipCode);
			
        buttonNames = new String[2];
        // Built here and again in translateLabels; showMe reads the array when the dialog opens,
        // so the latest translation is shown.
        buttonNames[0] = controller.translate("continue", "Continue");
        buttonNames[1] = controller.translate("cancel", "Cancel");
		
        // Must match the position of the continue label in buttonNames.
        continueButtonIndex = 0;
		
        JPanel jpInfo = new JPanel(new BorderLayout());
        jpInfo.add("North", jpTop);
        jpInfo.add("Center", jpCenter);

        add(jpInfo);
		
        // Fixed English title until translateLabels replaces it.
        titleText = "Receipt Information";

        // label names serve as translation keys
        lInfo.setName("pleaseProvideInformation");
        lStreet1.setName("street");
        // Both street labels share one key, so they get the same translated text.
        lStreet2.setName("street");
		lCity.setName("city");
		lState.setName("state");
		lZipCode.setName("zipcode");
 	
     }     
		
    /**
	* Get the value of the street1 JTextField.
	* @return the value of tfStreet1
	*/
	String getStreet1() {
		return tfStreet1.getText();
	}

    /**
	* Set the value of the street1 JTextField.
	* @param newVal the new value for tfStreet1
	*/
	void setStreet1(String newVal) {
		tfStreet1.setText(newVal); 
	}
	
    /**
	* Get the value of the street2 JTextField.
	* @return the value of tfStreet2
	*/
	String getStreet2() {
		return tfStreet2.getText();
	}

    /**
	* Set the value of the street2 JTextField.
	* @param newVal the new value for tfStreet2
	*/
	void setStreet2(String newVal) {
		tfStreet2.setText(newVal); 
	}
	
    /**
	* Get the value of the city JTextField.
	* @return the value of tfCity
	*/
	String getCity() {
		return tfCity.getText();
	}

    /**
	* Set the value of the city JTextField.
	* @param newVal the new value for tfCity
	*/
	void setCity(String newVal) {
		tfCity.setText(newVal); 
	}

    /**
	* Get the value of the state JTextField.
	* @return the value of tfState
	*/
	String getStateProvince() {
		return tfState.getText();
	}

    /**
	* Set the value of the state JTextField.
	* @param newVal the new value for tfState
	*/
	void setStateProvince(String newVal) {
		tfState.setText(newVal); 
	}	

    /**
	* Get the value of the zipcode JTextField.
	* @return the value of tfZipCode
	*/	
	String getZipPostal() {
		return tfZipCode.getText();
	}

    /**
	* Set the value of the zipcode JTextField.
	* @param newVal the new value for tfZipCode
	*/
	void setZipPostal(String newVal) {
		tfZipCode.setText(newVal); 
	}
	
	
    /**
     * Translates the title, the labels and the button names, using each label's name as its translation key.
     */
    void translateLabels() {

        titleText = controller.translate("receiptSheetTitle","Receipt Information");
        // The second argument is the fallback text when no translation exists.
        lInfo.setText(controller.translate(lInfo.getName(),"Please Provide Information"));

        // The colon is appended after translating, so translations must not include it.
        lStreet1.setText(controller.translate(lStreet1.getName(),"Street") +":");
        lStreet2.setText(controller.translate(lStreet2.getName(),"Street") +":");
		lCity.setText(controller.translate(lCity.getName(),"City") +":");
		lState.setText(controller.translate(lState.getName(),"State") +":");
        lZipCode.setText(controller.translate(lZipCode.getName(),"ZIP") +":");

        buttonNames[0] = controller.translate("continue", "Continue");
        buttonNames[1] = controller.translate("cancel", "Cancel");

    } // end translateLabels


    /**
    * Builds a string array of the translation keys of all required fields that are empty.
    * @return  an array of Strings representing empty fields
    */
    private String[] emptyFieldList() {
        Vector v = new Vector();
		
		// Street is reported only when both street fields are empty, matching
		// requiredFieldsAreNonEmpty.
		if (fieldIsEmpty(tfStreet1) && fieldIsEmpty(tfStreet2)) {
			v.addElement("street");
		}
        if (fieldIsEmpty(tfCity)) {
			v.addElement("city");
		}	
		if (fieldIsEmpty(tfState)) {
			v.addElement("state");
		}
		if (fieldIsEmpty(tfZipCode)) {
			v.addElement("zipcode");
		}
        // Vector copied by hand into a String array; the result is empty when no field is missing.
        int count = v.size();
        String[] packed = new String[count];
        for (int i = 0; i < count; i++) {
            packed[i] = (String)v.elementAt(i);
        }
        return packed;
    }
	
	
    /**
     * Ensures all the required fields are filled with some data; one of the two street fields is enough.
     * @return a Boolean value of whether all fields were non-empty.
     */
    private boolean requiredFieldsAreNonEmpty() {
        // Same rules as emptyFieldList; if they differ, the warning can list nothing or the wrong
        // fields.
        if (fieldIsEmpty(tfStreet1) && fieldIsEmpty(tfStreet2)) {
            return false;
        }
        else if (fieldIsEmpty(tfCity)) {
            return false;
        }	
        else if (fieldIsEmpty(tfState)) {
            return false;
        }
        else if (fieldIsEmpty(tfZipCode)) {
            return false;
        }
        return true;
    }


    /**
     * Tells whether the given text field is empty.
     *
     * @param f JTextField in question
     * @return boolean
     */
    private boolean fieldIsEmpty(JTextField f) {
        return DataEntryScreen.isFieldEmpty(f);
	}

    /**
     * Called by showMe when a required field is empty; lists the empty fields in an error dialog.
     */
    private void showEmptyFieldWarning() {
        // The key doubles as the fallback, so the raw key shows when no translation exists.
        String warningMessage = controller.translate("emptyFieldWarning", "emptyFieldWarning");
        StringBuffer buff = new StringBuffer(warningMessage);
        buff.append("\n");
        String[] empties = emptyFieldList();
        for (int i = 0; i < empties.length; i++) {
            buff.append("\n  - ");
            // Each entry is the translation key from emptyFieldList, translated with itself as
            // fallback.
            buff.append(controller.translate(empties[i], empties[i]));
        }
        warningMessage = buff.toString();
	    String warningTitle = controller.translate("emptyFieldWarningTitle", "emptyFieldWarningTitle");
        JOptionPane.showMessageDialog(dataEntryScreen, warningMessage, warningTitle, JOptionPane.ERROR_MESSAGE);
    }
	
}
