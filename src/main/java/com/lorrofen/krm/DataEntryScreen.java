/*
 * Builds a Swing purchase form and runs it. The form collects the buyer's name, email, country,
 * card details and receipt choice, shows the price breakdown, and hands the order to the
 * controller. Choices in the language, country, currency, card and receipt menus are stored in the
 * reader shared through the controller. The reader then supplies the prices, tax labels, card
 * lists and product text that the screen shows again. Menus are refilled with their action command
 * set to IGNORE, so their listeners skip the events that refilling fires, and the dependent state
 * is updated by direct calls instead. Purchase runs a chain of checks, asks for confirmation,
 * hides the form and then sends the message through the controller.
 */
package com.lorrofen.krm;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * Data-entry screen for KRM Client.
 */

final class DataEntryScreen extends JFrame implements KrmConstants {

    /**
     * Fixed window size in pixels, also used by the constructor to center the frame over the
     * parent.
     */
    private static final int MY_WIDTH = 550;
    private static final int MY_HEIGHT = 600;
    /**
     * Column count for the wide text fields; the security ID field uses a narrower 10 columns
     * instead.
     */
    private static final int FIELD_WIDTH = 30;

    /**
     * Prefill values and flags from the controller; useDualNames decides whether the second name
     * field exists at all, so tfName2 and lName2 stay null when it is false.
     */
    private InitialValues initialValues;
    
    private JComboBox cmCountry;
    private JComboBox cmCcExpireMonth;
    private JComboBox cmCcType;
    private JComboBox cmCcExpireYear;

    private JComboBox cmReceiptChoice;
    private JComboBox cmCurrency;

    private JLabel lProductNameTop;
    private JLabel lName1;
    private JLabel lName2;
    private JLabel lEmail;
    private JLabel lCountry;
    private JLabel lCcType;
    private JLabel lCcNumber;
    private JLabel lCcExpireMonth;
    private JLabel lCcExpireYear;
    private JLabel lCcSecurityId;
    private JLabel lCcZipcode;
    private JLabel lReceipt;

    private JTextField tfName1;
    private JTextField tfName2;
    private JTextField tfEmail;
    private JTextField tfCcNumber;
    private JTextField tfCcSecurityId;
    private JTextField tfCcZipcode;

    private JButton bCcSecurityId;

    private JLabel lProductNameBottom;
    private JLabel lProductAmount;
    private JLabel lReceiptChosen;
    private JLabel lReceiptAmount;
    private JLabel lTaxCharge;
    private JLabel lTaxAmount;
    private JLabel lTotal;
    private JLabel lTotalAmount;

    private JCheckBox cbVatOption;

    private JButton bAboutKagi;
    private JButton bCancel;
    private JButton bPurchase;

    private JComboBox cmLanguage;

    /**
     * Holds the postal address for a postcard receipt; created in the constructor with this frame
     * and the controller, it receives the prefilled address parts and is shown as a dialog when
     * the postcard receipt is chosen.
     */
    private final PostcardReceiptData receiptData;

    /**
     * Built by makeVatPanel on the first VAT dialog and reused afterwards, so a VAT number typed
     * earlier is still in its field the next time.
     */
    private JPanel vatDialogPanel;
    private JLabel lVatNumber;
    private JTextField tfVatNumber;
    private JLabel lVatMemberState;
    private JComboBox cmVatMemberState;

    /**
     * Zero-padded month strings shown in the expiry menu; getExpiryMonth turns them back into the
     * numbers 1 to 12.
     */
    private static final String[] MONTH_NUMBERS = {
                                            "01", "02", "03", "04",
                                            "05", "06", "07", "08",
                                            "09", "10", "11", "12"
                                                   };
    /**
     * Marker set as a combo box's action command while it is refilled; each menu listener compares
     * against it and skips the events fired by removeAllItems, addItem and setSelectedItem.
     */
    private static final String IGNORE = "ignore";

    private final KrmClientController controller;
    /**
     * Shared data source taken from the controller; it stores the chosen language, country,
     * currency, card, receipt and VAT values and computes every amount shown here.
     */
    private final KARTInitDataReader reader;


    /**
     * Builds the whole form at once; the images are used only in labels and the parent size only
     * for positioning.
     */
    DataEntryScreen(Dimension parentSize,
                    ImageIcon kagiImage,
                    ImageIcon bannerImage,
                    KrmClientController kController)
    {
        super();

        setSize(MY_WIDTH, MY_HEIGHT);
        // Centers the frame on the parent's midpoint, clamped at 0: a 1024x768 parent gives x =
        // 512 - 275 = 237 and y = 384 - 300 = 84, while a 400x300 parent gives 0 for both.
        int centerX = parentSize.width / 2;
        int centerY = parentSize.height / 2;
        setLocation(new Point(Math.max(0, centerX - getWidth()/2),
                              Math.max(0, centerY - getHeight()/2)));

        controller = kController;
        // reader and initialValues must be set before initComponents, because building the menus
        // and prefilling read from both.
        reader = controller.getInitDataReader();

        initialValues = controller.getInitialValues();
        receiptData = new PostcardReceiptData(this, controller);

        // The close event is handled by a listener (below)
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        // With DO_NOTHING_ON_CLOSE in effect, this listener sends the window's close button
        // through the same confirmation as the Cancel button.
        addWindowListener(closeListener);

        initComponents(kagiImage, bannerImage);
    }

    /**
     * Creates all components and stacks the sections top to bottom. It then names the components
     * that are translated and runs the country and language handlers once, so labels, tax text and
     * amounts match the reader before the prefill values are copied in.
     */
    private void initComponents(ImageIcon kagiImage, ImageIcon bannerImage) {
        setTitle("Purchase From Kagi");

        // One GridBagLayout2 instance serves every gridded panel here; startTable is called on
        // each panel before that panel's components are added in order.
        GridBagLayout2 gb = new GridBagLayout2();

        JPanel topPanel = new JPanel(new BorderLayout());
        topPanel.setBorder(new EmptyBorder(5,5,5,5));
        // On macOS the product name is centered, with the banner to its west and a blank label to
        // its east. Elsewhere the banner is the label's own icon, with the text placed to its
        // right.
        if(KrmClientController.IS_MAC)
        {
            lProductNameTop = new JLabel(reader.getProductName(), JLabel.CENTER);
            topPanel.add("Center", lProductNameTop);
            topPanel.add("West", new JLabel(bannerImage));
            topPanel.add("East", new JLabel("            "));
        }
        else {
            lProductNameTop = new JLabel(reader.getProductName(), bannerImage, JLabel.LEFT);
            lProductNameTop.setHorizontalTextPosition(JLabel.RIGHT);
            topPanel.add("West", lProductNameTop);
        }

        JPanel formPanel = new JPanel(gb);

        lName1 = new JLabel("Name:", JLabel.RIGHT);
        tfName1 = new JTextField(FIELD_WIDTH);
        tfName1.setFont(KrmClientController.FIELD_FONT);

        // The second name label and field exist only in dual-name mode; every later use is guarded
        // by this flag or by a null check.
        if(initialValues.useDualNames) {
            lName2 = new JLabel("Name:", JLabel.RIGHT);
            tfName2 = new JTextField(FIELD_WIDTH);
            tfName2.setFont(KrmClientController.FIELD_FONT);
        }

        lEmail = new JLabel("Email:", JLabel.RIGHT);
        tfEmail = new JTextField(FIELD_WIDTH);
        tfEmail.setFont(KrmClientController.FIELD_FONT);

        lCountry = new JLabel("Country:", JLabel.RIGHT);
        cmCountry = new JComboBox();
        // The listener is attached before the menu is filled; populateCountryMenu suppresses the
        // resulting events through IGNORE.
        cmCountry.addActionListener(countryChangeListener);
        populateCountryMenu();

        gb.startTable(formPanel, 2);
        gb.setMargins(3,2,3,2);

        gb.centeredNext(lName1);
        gb.northwestNext(tfName1);

        if(initialValues.useDualNames) {
            gb.centeredNext(lName2);
            gb.northwestNext(tfName2);
        }

        gb.centeredNext(lEmail);
        gb.northwestNext(tfEmail);

        gb.centeredNext(lCountry);
        gb.northwestNext(cmCountry);

        JPanel contactPanel = new JPanel(new BorderLayout());
        contactPanel.setBorder(newUntitledBorder());

        contactPanel.add("East", formPanel);

        JPanel ccPanel = new JPanel(gb);

        lCcType = new JLabel("Card Type:", JLabel.RIGHT);
        cmCcType = new JComboBox();
        cmCcType.addActionListener(creditCardChangeListener);
        populateCardTypeMenu();

        lCcNumber = new JLabel("Card Number:", JLabel.RIGHT);
        tfCcNumber = new JTextField(FIELD_WIDTH);
        tfCcNumber.setFont(KrmClientController.FIELD_FONT);

        lCcExpireMonth = new JLabel("Exp. Month:", JLabel.RIGHT);

        JPanel yearGb = new JPanel(gb);
        lCcExpireYear = new JLabel("Exp. Year:", JLabel.RIGHT);
        cmCcExpireYear = new JComboBox();

        // yearGb holds the year label and menu, so they sit beside the month menu inside monthGb
        // on a single row of the card panel.
        gb.startTable(yearGb, 2);
        gb.setMargins(0,4,0,0);
        gb.centeredNext(lCcExpireYear);
        gb.northwestNext(cmCcExpireYear);


        JPanel monthGb = new JPanel(gb);
        cmCcExpireMonth = new JComboBox(MONTH_NUMBERS);
        cmCcExpireMonth.setMaximumRowCount(MONTH_NUMBERS.length);

        gb.startTable(monthGb, 2);
        gb.setMargins(0,0,0,0);
        gb.centeredNext(cmCcExpireMonth);
        gb.centeredNext(yearGb);

        // Must run after both expiry menus exist, because it refills both of them.
        populateCcDateMenus();

        lCcSecurityId = new JLabel("Security ID:", JLabel.RIGHT);
        tfCcSecurityId = new JTextField(10);
        tfCcSecurityId.setFont(KrmClientController.FIELD_FONT);

        bCcSecurityId = new JButton("Security ID Location");
        bCcSecurityId.addActionListener(securityIdButtonListener);
        bCcSecurityId.setFont(KrmClientController.SMALL_LABEL_FONT);

        JPanel secGb = new JPanel(gb);

        gb.startTable(secGb, 2);
        gb.setMargins(0,0,0,0);
        gb.centeredNext(tfCcSecurityId);
        gb.setMargins(0,4,0,0);
        gb.centeredNext(bCcSecurityId);

        lCcZipcode = new JLabel("Billing ZIP code:", JLabel.RIGHT);
        tfCcZipcode = new JTextField(FIELD_WIDTH);
        tfCcZipcode.setFont(KrmClientController.FIELD_FONT);

        lReceipt = new JLabel("Receipt:", JLabel.RIGHT);
        cmReceiptChoice = new JComboBox();
        cmReceiptChoice.addActionListener(receiptChoiceChangeListener);
        populateReceiptMenu();

        gb.startTable(ccPanel, 2);
        gb.setMargins(3,2,3,2);

        gb.centeredNext(lCcType);
        gb.northwestNext(cmCcType);

        gb.centeredNext(lCcNumber);
        gb.northwestNext(tfCcNumber);

        gb.centeredNext(lCcExpireMonth);
        gb.northwestNext(monthGb);

        gb.centeredNext(lCcSecurityId);
        gb.northwestNext(secGb);

        gb.centeredNext(lCcZipcode);
        gb.northwestNext(tfCcZipcode);

        gb.centeredNext(lReceipt);
        gb.northwestNext(cmReceiptChoice);

        JPanel ccSection = new JPanel(new BorderLayout());
        ccSection.setBorder(newUntitledBorder());

        ccSection.add("East", ccPanel);

        JPanel costsPanel = new JPanel(gb);
        costsPanel.setBorder(new EmptyBorder(0,0,0,10));

        // The amount labels start as placeholder "00" text; updateMonetaryDisplayValues replaces
        // them when countryMenuChanged runs at the end of this method.
        lProductNameBottom = new JLabel(reader.getProductName() + ":", JLabel. RIGHT);
        lProductAmount = new JLabel("00", JLabel.RIGHT);
        lReceiptChosen = new JLabel("Receipt:", JLabel. RIGHT);
        lReceiptAmount = new JLabel("00", JLabel.RIGHT);
        lTaxCharge = new JLabel("VAT:", JLabel. RIGHT);
        lTaxAmount = new JLabel("00", JLabel.RIGHT);

        cmCurrency = new JComboBox();
        cmCurrency.addActionListener(currencyChangeListener);
        // Puts the reader's preselected currency into the menu without firing currencyMenuChanged,
        // because the listener is suppressed during the fill.
        populateCurrencyMenu();

        lTotal = new JLabel("Total:", JLabel. RIGHT);
        lTotalAmount = new JLabel("00", JLabel.RIGHT);

        cbVatOption = new JCheckBox("VAT does not apply to this order");
        cbVatOption.addActionListener(taxImmunityCheckboxListener);

        Dimension dd = new Dimension(30, 0);

        gb.setMargins(1,2,1,2);
        // Three cells per row: the label, a 30-pixel rigid spacer, and the right-aligned amount.
        gb.startTable(costsPanel, 3);

        gb.centeredNext(lProductNameBottom);
        gb.centeredNext(Box.createRigidArea(dd));
        gb.centeredNext(lProductAmount);

        gb.centeredNext(lReceiptChosen);
        gb.centeredNext(Box.createRigidArea(dd));
        gb.centeredNext(lReceiptAmount);

        gb.centeredNext(lTaxCharge);
        gb.centeredNext(Box.createRigidArea(dd));
        gb.centeredNext(lTaxAmount);

        gb.centeredNext(lTotal);
        gb.centeredNext(Box.createRigidArea(dd));
        gb.centeredNext(lTotalAmount);

        JPanel costsNorth = new JPanel(new BorderLayout());
        costsNorth.add("West", cmCurrency);
        costsNorth.add("East", cbVatOption);

        JPanel costsSection = new JPanel(new BorderLayout());
        costsSection.setBorder(newUntitledBorder());
        costsSection.add("East", costsPanel);
        costsSection.add("South", costsNorth);

        JPanel buttonPanel = new JPanel(new FlowLayout());

        bAboutKagi = new JButton("About Kagi");
        bAboutKagi.addActionListener(aboutKagiListener);

        bCancel = new JButton("Cancel");
        bCancel.addActionListener(cancelListener);

        bPurchase = new JButton("Purchase");
        bPurchase.addActionListener(purchaseListener);

        buttonPanel.add(bAboutKagi);
        buttonPanel.add(bCancel);
        buttonPanel.add(bPurchase);

        cmLanguage = new JComboBox();
        cmLanguage.addActionListener(languageChangeListener);
        // Its handler is not fired here; languageMenuChanged is called directly near the end of
        // this method.
        populateLanguageMenu();

        JPanel bottomPanel = new JPanel(new BorderLayout());
        bottomPanel.add("West", cmLanguage);
        bottomPanel.add("East", buttonPanel);

        JPanel kagiPanel = new JPanel(new BorderLayout());
        kagiPanel.add("West", new JLabel(kagiImage));

        Dimension vSpace = new Dimension(0, 10);

        JPanel formPanelAll = new JPanel();
        formPanelAll.setLayout(new BoxLayout(formPanelAll, BoxLayout.Y_AXIS));
        formPanelAll.setBorder(new EmptyBorder(10,20,20,20));

        formPanelAll.add(topPanel);
        formPanelAll.add(contactPanel);
        formPanelAll.add(Box.createRigidArea(vSpace));
        formPanelAll.add(ccSection);
        formPanelAll.add(Box.createRigidArea(vSpace));
        formPanelAll.add(costsSection);
        formPanelAll.add(Box.createRigidArea(vSpace));
        formPanelAll.add(bottomPanel);
        formPanelAll.add(kagiPanel);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add("North", formPanelAll);

        // Set some names so that our text-translator can find the form-fields
        // (at least the ones that use text labels!)

        if(initialValues.useDualNames) {
            // These names double as translation keys in languageMenuChanged, so they must be set
            // before that call; in dual-name mode lName1 is keyed firstName, otherwise name.
            lName1.setName("firstName");
            lName2.setName("lastName");
        }
        else lName1.setName("name");
        lEmail.setName("email");
        lCountry.setName("country");

        lCcType.setName("ccType");
        lCcNumber.setName("ccNumber");
        lCcExpireMonth.setName("expiryMonth");
        lCcExpireYear.setName("expiryYear");
        lCcSecurityId.setName("securityID");
        // The button shares the label's key, so its text is the same translated term followed by a
        // question mark.
        bCcSecurityId.setName("securityID");
        lCcZipcode.setName("ccZipcode");

        lReceipt.setName("receipt");
        lTaxCharge.setName("taxChargeLabel");

        lTotal.setName("totalAmountLabel");

        cbVatOption.setName("taxExempt");

        bAboutKagi.setName("aboutKagi");
        bCancel.setName("cancel");
        bPurchase.setName("purchase");

        // Order matters. The country handler stores the country and computes the amounts. The
        // language handler then translates the labels and refills the receipt and card menus for
        // the chosen language.
        countryMenuChanged();
        languageMenuChanged();

        // Prefill runs last, so nothing above overwrites the copied values.
        populateCustomerValues();
        
    }

    /**
     * Etched outline with 5 pixels of padding on every side, used around each section of the form.
     */
    Border newUntitledBorder() {
        return newUntitledBorder(5, 5, 5, 5);
    }

    private static Border newUntitledBorder(int top, int left, int bottom, int right) {
        return new CompoundBorder( new EtchedBorder(), new EmptyBorder(top, left, bottom, right) );
    }

    private void populateLanguageMenu() {
        // Each populate method saves the current action command, switches it to IGNORE while the
        // items change, and then restores it, so the menu's listener does not react to the changes
        // made in code.
        String orig = cmLanguage.getActionCommand();
        cmLanguage.setActionCommand(IGNORE);

        cmLanguage.removeAllItems();
        String[] langDisplays = controller.getTextTranslator().getLanguageDisplayStrings();
        for (int i = 0; i < langDisplays.length; i++) {
            cmLanguage.addItem(langDisplays[i]);

        }

        // With a single language, the menu is still shown but disabled.
        if(langDisplays.length == 1) {
            // Only one available language, so it won't be a choice
            cmLanguage.setSelectedIndex(0);
            cmLanguage.setEnabled(false);
        }

        // The selection then follows the reader's current language; a display string missing from
        // the list leaves the earlier selection in place.
        cmLanguage.setSelectedItem(reader.getLanguageTypeForDisplay());
        cmLanguage.setActionCommand(orig);
    }


    private void populateCountryMenu() {
        String orig = cmCountry.getActionCommand();
        cmCountry.setActionCommand(IGNORE);

        cmCountry.removeAllItems();

        // The empty first entry fails isFieldEmpty, so purchase is blocked until a real country is
        // selected, unless the reader supplies a preselected country below.
        cmCountry.addItem("");  // Force user to make an entry

        String[] cList = reader.getCountryList();
        for (int i = 0; i < cList.length; i++) {
            cmCountry.addItem(cList[i]);
        }

        String ss = reader.getCountryTypeForDisplay();
        // A null display value leaves the blank entry selected.
        if(ss != null) cmCountry.setSelectedItem(ss);
        cmCountry.setActionCommand(orig);
    }


    private void populateCcDateMenus() {
        String orig = cmCcExpireMonth.getActionCommand();
        cmCcExpireMonth.setActionCommand(IGNORE);

        cmCcExpireMonth.removeAllItems();
        for (int i = 0; i < MONTH_NUMBERS.length; i++)
        {
            cmCcExpireMonth.addItem(MONTH_NUMBERS[i]);
        }

        cmCcExpireMonth.setActionCommand(orig);

        // The year list starts at the current calendar year and holds CREDIT_CARD_YEARS
        // consecutive years, so a year already past cannot be chosen.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        orig = cmCcExpireYear.getActionCommand();
        cmCcExpireYear.setActionCommand(IGNORE);

        cmCcExpireYear.removeAllItems();
        for (int i = 0; i < CREDIT_CARD_YEARS; i++)
        {
            cmCcExpireYear.addItem(String.valueOf(year + i));
        }

        cmCcExpireYear.setActionCommand(orig);
    }


    private void populateCurrencyMenu() {
        String orig = cmCurrency.getActionCommand();
        cmCurrency.setActionCommand(IGNORE);

        cmCurrency.removeAllItems();

        String[] cList = reader.getCurrencyList();
        for (int i = 0; i < cList.length; i++) {
            cmCurrency.addItem(cList[i]);
        }

        String ss = reader.getCurrencyTypeForDisplay();
        if(ss != null) cmCurrency.setSelectedItem(ss);
        cmCurrency.setActionCommand(orig);
    }


    private void populateCardTypeMenu() {
        String orig = cmCcType.getActionCommand();
        cmCcType.setActionCommand(IGNORE);

        cmCcType.removeAllItems();
        // Card types depend on the reader's current currency, which is why currencyMenuChanged and
        // languageMenuChanged refill this menu.
        String[] cList = reader.getCardListForCurrency();
        for (int i = 0; i < cList.length; i++)
        {
            cmCcType.addItem(cList[i]);
        }

        String ss = reader.getCardTypeForDisplay();
        // setSelectedItem with a display value the list lacks leaves the selection unchanged.
        if(ss != null) {
            cmCcType.setSelectedItem(ss);
        }
        else {
            // No card type chosen yet, so choose the first one
            cmCcType.setSelectedIndex(0);
            // The listener is suppressed during the fill, so the handler is called directly to
            // store the first card type in the reader.
            creditCardMenuChanged();
        }
        cmCcType.setActionCommand(orig);
    }


    private void populateReceiptMenu() {
        String orig = cmReceiptChoice.getActionCommand();
        cmReceiptChoice.setActionCommand(IGNORE);

        // After a language change the receipt names are refilled in the new language, and the
        // reader's current receipt type is selected again by its display string.
        cmReceiptChoice.removeAllItems();
        String[] cList = reader.getReceiptList();
        for (int i = 0; i < cList.length; i++)
        {
            cmReceiptChoice.addItem(cList[i]);
        }

        cmReceiptChoice.setSelectedItem(reader.getReceiptTypeForDisplay());
        cmReceiptChoice.setActionCommand(orig);
    }


    /**
     * Copies only non-null prefill values. Street, city and state go only to the receipt data,
     * while the ZIP or postal code fills both the card ZIP field and the receipt data.
     */
    private void populateCustomerValues() {
        if(initialValues.firstName != null)
            tfName1.setText(initialValues.firstName);

        // The last name is skipped in single-name mode, because tfName2 does not exist then.
        if(initialValues.lastName != null && initialValues.useDualNames)
            tfName2.setText(initialValues.lastName);

        if(initialValues.email != null)
            tfEmail.setText(initialValues.email);

        if(initialValues.street1 != null)
            receiptData.setStreet1(initialValues.street1);

        if(initialValues.street2 != null)
            receiptData.setStreet2(initialValues.street2);

        if(initialValues.city != null)
            receiptData.setCity(initialValues.city);

        if(initialValues.stateProvince != null)
            receiptData.setStateProvince(initialValues.stateProvince);

        if(initialValues.zipPostal != null) {
            tfCcZipcode.setText(initialValues.zipPostal);
            receiptData.setZipPostal(initialValues.zipPostal);
        }
    }


    //////////////////////
    // Listener Objects
    /////////////////////

    private ActionListener languageChangeListener = new ActionListener() {
        // Reacts only to user selections, since events from refilling carry IGNORE. Any Throwable
        // from the handler is caught and dropped, so a failing change simply stops where it
        // failed.
        public void actionPerformed(ActionEvent e) {
            try {
                if(!e.getActionCommand().equals(IGNORE)) {
                    languageMenuChanged();
                }

            } catch (Throwable ignored) {
            }
        }
    };


    /**
     * Same IGNORE test and catch-all as the language listener, for country changes.
     */
    private ActionListener countryChangeListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            try {
                if(!e.getActionCommand().equals(IGNORE)) {
                    countryMenuChanged();
                }

            } catch (Throwable ignored) {
            }
        }

    };

    /**
     * Same IGNORE test and catch-all, for receipt changes.
     */
    private ActionListener receiptChoiceChangeListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            try {
                if(!e.getActionCommand().equals(IGNORE)) {
                    receiptMenuChanged();
                }

            } catch (Throwable ignored) {
            }
        }
    };

    /**
     * Same IGNORE test and catch-all, for card type changes.
     */
    private ActionListener creditCardChangeListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            try {
                if(!e.getActionCommand().equals(IGNORE)) {
                    creditCardMenuChanged();
                }

            } catch (Throwable ignored) {
            }
        }
    };

    /**
     * Same IGNORE test and catch-all, for currency changes.
     */
    private ActionListener currencyChangeListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            try {
                if(!e.getActionCommand().equals(IGNORE)) {
                    currencyMenuChanged();
                }
            } catch (Throwable ignored) {
            }
        }
    };

    /**
     * Buttons and the checkbox are never refilled, so these listeners call their handlers without
     * the IGNORE test, while still discarding any Throwable.
     */
    private ActionListener securityIdButtonListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            try {
                securityIdButtonClicked();
            }
            catch (Throwable ignored) {
            }
        }
    };

    private ActionListener taxImmunityCheckboxListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            try {
                taxImmunityCheckboxClicked();
            }
            catch (Throwable ignored) {
            }
        }
    };


    private ActionListener aboutKagiListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            try {
                aboutKagiButtonClicked();
            }
            catch (Throwable ignored) {
            }
        }
    };


    private ActionListener cancelListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            try {
                cancelButtonClicked();
            }
            catch (Throwable ignored) {
            }
        }
    };


    private ActionListener purchaseListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            try {
                purchaseButtonClicked();
            }
            catch (Throwable ignored) {
            }
        }
    };


    /**
     * Unlike the action listeners, this one has no catch-all around cancelButtonClicked.
     */
    private WindowListener closeListener = new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
            cancelButtonClicked();
        }
    };


    ////////////////////////////
    // Button/menu/etc actions
    ////////////////////////////

    private void languageMenuChanged() {
        // Converts the selected display string to a language code and stores it in both the reader
        // and the translator. It then rewrites each named label and button, using the component's
        // name as the key and the English text as the default.
        String lang = (String) cmLanguage.getSelectedItem();

        lang = controller.getTextTranslator().getLanguageCodeFromDisplayString(lang);
        reader.setLanguageType(lang);
        controller.getTextTranslator().setLanguage(lang);

        // The product name comes from the reader after the language is set, and both of its labels
        // are refreshed only when it is non-null.
        String prod = reader.getProductName();
        if(prod != null) {
            lProductNameTop.setText(prod);
            lProductNameBottom.setText(prod + ":");
        }
        lName1.setText(controller.translate(lName1.getName(), "Name") + ":");
        if(lName2 != null) {
            lName2.setText(controller.translate(lName2.getName(), " Last Name") + ":");
        }
        lEmail.setText(controller.translate(lEmail.getName(), "Email") + ":");
        lCountry.setText(controller.translate(lCountry.getName(), "Country") + ":");

        lCcType.setText(controller.translate(lCcType.getName(), "Card Type") + ":");
        lCcNumber.setText(controller.translate(lCcNumber.getName(), "Card Number") + ":");
        lCcExpireMonth.setText(controller.translate(lCcExpireMonth.getName(), "Exp. Month") + ":");
        lCcExpireYear.setText(controller.translate(lCcExpireYear.getName(), "Exp. Year") + ":");
        lCcSecurityId.setText(controller.translate(lCcSecurityId.getName(), "Security ID") + ":");
        lCcZipcode.setText(controller.translate(lCcZipcode.getName(), "Billing ZIP code") +  ":");

        lReceipt.setText(controller.translate(lReceipt.getName(), "Receipt") +  ":");

        lTotal.setText(controller.translate(lTotal.getName(), "Total") + ":" );

        bAboutKagi.setText(controller.translate(bAboutKagi.getName(), "About Kagi"));
        bCancel.setText(controller.translate(bCancel.getName(), "Cancel"));
        bPurchase.setText(controller.translate(bPurchase.getName(), "Purchase"));

        bCcSecurityId.setText((controller.translate(bCcSecurityId.getName(), "Security ID")) + "?");
        bCcSecurityId.setToolTipText((controller.translate("securityIDTip", "Click for more information about Security ID...")));

        // The receipt label in the costs panel shows the reader's current receipt display string,
        // which now comes in the new language.
        String rcpt = reader.getReceiptTypeForDisplay();
        if(rcpt != null) {
            lReceiptChosen.setText(rcpt + ":");
        }

        receiptData.translateLabels();

        // A null tax label leaves the tax row with empty text instead of a lone colon.
        String s = reader.getTaxLabel();
        lTaxCharge.setText(s == null ? "" : s + ":");
        s = reader.getLabelForTaxImmunityOption();
        cbVatOption.setText(s);

        // The receipt and card menus hold display strings that depend on the language, so they are
        // refilled last, after the reader's language is set.
        populateReceiptMenu();

        populateCardTypeMenu();
}


    private void countryMenuChanged() {
        // Stores the country code in the reader, then pulls everything that depends on it: whether
        // a card ZIP is required, the tax label, the immunity option, and all amounts.
        String country = (String) cmCountry.getSelectedItem();
        country = reader.getCountryCodeFromDisplayString(country);

        reader.setCountryType(country);

        // A disabled ZIP field is also skipped by the empty-field and ZIP checks, which test it
        // only when the country requires it.
        tfCcZipcode.setEnabled(reader.getCountryRequiresCCZip());
        lCcZipcode.setEnabled(reader.getCountryRequiresCCZip());

        String s = reader.getTaxLabel();
        lTaxCharge.setText(s == null ? "" : s + ":");
        cbVatOption.setEnabled(reader.isTaxImmunityOptionEnabled());
        s = reader.getLabelForTaxImmunityOption();
        cbVatOption.setText(s);

        updateMonetaryDisplayValues();
    }


    private void receiptMenuChanged() {
        // oldRcpt keeps the display string for the costs label, while rcpt becomes the reader's
        // type code.
        String rcpt = (String) cmReceiptChoice.getSelectedItem();
        String oldRcpt = rcpt;

        rcpt = reader.getReceiptTypeFromDisplayString(rcpt);

        // Choosing a postcard opens the address dialog. If its data is not valid, the menu is
        // switched to the no-receipt entry and both strings are read again from the new selection,
        // so the stored type and the label match what is shown.
        if(rcpt.equals("postcard")) {
            boolean isvalid = receiptData.showMe();

            if(!isvalid) {
                setToNoReceipt();
                oldRcpt = (String) cmReceiptChoice.getSelectedItem();
                rcpt = reader.getReceiptTypeFromDisplayString(oldRcpt);
            }
        }

        reader.setReceiptType(rcpt);

        // Amounts are recomputed because the receipt charge follows the stored receipt type.
        lReceiptChosen.setText(oldRcpt + ":");

        updateMonetaryDisplayValues();
    }


    /**
     * Only stores the card type in the reader; it is called directly wherever the menu is refilled
     * with its listener suppressed.
     */
    private void creditCardMenuChanged() {

        String cctype = (String) cmCcType.getSelectedItem();
        cctype = reader.getCardTypeFromDisplayString(cctype);

        reader.setCardType(cctype);
    }

    private void currencyMenuChanged() {
        String currency = (String) cmCurrency.getSelectedItem();
        currency = reader.getCurrencyCodeFromDisplayString(currency);

        reader.setCurrencyType(currency);

        // The card list depends on the currency, so the menu is refilled and the reader's card
        // type is then set from the new selection.
        populateCardTypeMenu();

        creditCardMenuChanged();

        updateMonetaryDisplayValues();
    }


    private void updateMonetaryDisplayValues() {
        // Each amount is taken from the reader and formatted by it, so the display follows the
        // last stored choices.
        lProductAmount.setText(reader.formatMoney(reader.getProductPrice(), true));
        lReceiptAmount.setText(reader.formatMoney(reader.getReceiptCharge(), true));
        lTaxAmount.setText(reader.formatMoney(reader.getTaxTotal(), true));
        lTotalAmount.setText(reader.formatMoney(reader.getTotalOrderAmount(), true));
    }


    /**
     * Opens the security ID information page in a browser,
     * or shows its URL if that fails.
     */
    private void securityIdButtonClicked() {

        // With no URL the click does nothing. With no launcher, or when launching reports failure,
        // the URL is shown in a message box instead.
        String url = reader.getURL("securityID");

        if(url != null) {
            boolean launchedOK = false;

            if(initialValues.urlLauncher != null)
                launchedOK = initialValues.urlLauncher.launchUrlInBrowser(url);

            if(!launchedOK) {
                String msg = "For information about the security ID, please go to:\n" + url;
                JOptionPane.showMessageDialog(this, msg, "Security ID", JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

    /**
     * Ticking marks immunity in the reader and opens the VAT dialog, which may untick the box
     * again and refreshes the amounts itself; unticking clears the flag and refreshes the amounts
     * here.
     */
    private void taxImmunityCheckboxClicked() {
        if(cbVatOption.isSelected()) {
            reader.setTaxImmunityIsSelected(true);
            showVatDialog();
        } else  {
            reader.setTaxImmunityIsSelected(false);
            updateMonetaryDisplayValues();
        }
    }


    private void aboutKagiButtonClicked() {
        // Same launch-or-show fallback as the security ID button, with a different URL key and
        // message.
        String url = reader.getURL("aboutKagi");

        if(url != null) {
            boolean launchedOK = false;

            if(initialValues.urlLauncher != null)
                launchedOK = initialValues.urlLauncher.launchUrlInBrowser(url);

            if(!launchedOK) {
                String msg = "For information about Kagi, please go to:\n" + url;
                JOptionPane.showMessageDialog(this, msg, "About Kagi", JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

    /**
     * The frame hides only if the controller confirms termination; otherwise the form stays open
     * as it is.
     */
    final void cancelButtonClicked() {
        if(controller.userWouldLikeToTerminate())
          setVisible(false);
    }

    private void purchaseButtonClicked() {

        // A failed check has already shown its own dialog, so this simply returns before any
        // confirmation appears.
        if(!isDataValidForPurchase()) {
            return;
        }

        String ss = "Please confirm that you want to purchase " + reader.getProductName() + ".\n" +
                "After this point, you cannot cancel the transaction.";

        // The Continue label is option 0, which showOptionDialog returns as YES_OPTION, and it is
        // also the default button.
        String continueLabel = controller.translate("continuePurchase", "Continue With Purchase");
        String[] options = {continueLabel, controller.translate("cancelPurchase", "Cancel Purchase")
        };

        int result = JOptionPane.showOptionDialog(this, ss, continueLabel + "?", JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, options, continueLabel);

        // Any other result, including closing the dialog, leaves the form open. The form is hidden
        // before the controller sends the message.
        if(result == JOptionPane.YES_OPTION) {
            shutdown();
            controller.sendKartMessage();
        }
    }

    /**
     * Hides this form.
     */
    
    void shutdown() {
        setVisible(false);
    }


    /**
     * Builds an error message with one line per empty field under a translated heading. Each key
     * from getEmptyFieldList is translated, with the key itself as the fallback.
     */
    private void showEmptyFieldWarning() {

        String msg = controller.translate("emptyFieldWarning", "emptyFieldWarning");
        StringBuffer buf = new StringBuffer(msg);

        buf.append("\n");

        String[] fields = getEmptyFieldList();

        for(int i = 0; i < fields.length; i++) {
            buf.append("\n  - ");
            String english = fields[i];

            String fieldname = controller.translate(english, english);
            buf.append(fieldname);
        }

        String title = controller.translate("emptyFieldWarningTitle", "emptyFieldWarningTitle");
        JOptionPane.showMessageDialog(this, buf.toString(), title, JOptionPane.ERROR_MESSAGE);
    }


    /**
     * Reports false only if comp is a JTextField or JComboBox whose
     * value is a non-blank string.
     */

    static boolean isFieldEmpty(Object comp) {
        String entry = null;
        if(comp instanceof JTextField)
        {
            entry = ((JTextField) comp).getText();
        }
        else if(comp instanceof JComboBox) {
            entry = (String) ((JComboBox) comp).getSelectedItem();
        }

        // Text made only of whitespace counts as empty, as do a null selection and any component
        // of another type, including null.
        if(entry == null || entry.trim().length() == 0) return true;
        return false;
    }


    /**
     * Collects the translation keys of the empty required fields in form order. The key for
     * tfName1 depends on the name mode, and tfName2 is reported only in dual-name mode.
     */
    private String[] getEmptyFieldList() {
        Vector emptyFields = new Vector();
        if(isFieldEmpty(tfName1) && !initialValues.useDualNames)
            emptyFields.addElement("name");
        if(isFieldEmpty(tfName1) && initialValues.useDualNames)
            emptyFields.addElement("firstName");
        if(isFieldEmpty(tfName2) && initialValues.useDualNames)
            emptyFields.addElement("lastName");
        if(isFieldEmpty(tfEmail))
            emptyFields.addElement("email");
        if(isFieldEmpty(cmCountry))
            emptyFields.addElement("country");
        if(isFieldEmpty(cmCcType))
            emptyFields.addElement("ccType");
        if(isFieldEmpty(tfCcNumber))
            emptyFields.addElement("ccNumber");
        if(isFieldEmpty(tfCcSecurityId))
            emptyFields.addElement("securityID");
        if(isFieldEmpty(cmCcExpireMonth))
            emptyFields.addElement("expiryMonth");
        if(isFieldEmpty(cmCcExpireYear))
            emptyFields.addElement("expiryYear");
        // The ZIP is listed only when the current country requires one.
        if(isFieldEmpty(tfCcZipcode) && reader.getCountryRequiresCCZip())
            emptyFields.addElement("ccZipcode");

        int sz = emptyFields.size();
        String[] ss = new String[sz];
        for(int i = 0; i < sz; i++)
            ss[i] = (String) emptyFields.elementAt(i);
        return ss;
    }

    /**
     * Applies the same rules as getEmptyFieldList but stops at the first empty field; purchase
     * validation runs this first and builds the list only when it fails.
     */
    private boolean requiredFieldsAreNonEmpty() {

        if(isFieldEmpty(tfName1)) return false;

        if(isFieldEmpty(tfName2) && initialValues.useDualNames) return false;

        if(isFieldEmpty(tfEmail)) return false;

        if(isFieldEmpty(cmCcType)) return false;

        if(isFieldEmpty(tfCcNumber)) return false;

        if(isFieldEmpty(tfCcSecurityId)) return false;

        if(isFieldEmpty(cmCcExpireMonth)) return false;

        if(isFieldEmpty(cmCcExpireYear)) return false;

        if(isFieldEmpty(tfCcZipcode) && reader.getCountryRequiresCCZip())
            return false;

        if(isFieldEmpty(cmCountry)) return false;

        return true;
    }


    /**
     * Translates both title and message, with English fallbacks, then inserts a line break after
     * the first period that is directly followed by text.
     */
    private void showUserError(String titleKey, String titleDefault, String messageKey,
                               String messageDefault) {
        String title = controller.translate(titleKey, titleDefault);
        String msg = controller.translate(messageKey, messageDefault);

        // Find the first instance of '.' followed by at least two more chars
        int end = msg.indexOf('.');
        // For "Bad entry.Try again" the first period is at index 9 and the next character is 'T',
        // so the message becomes "Bad entry.\nTry again". A period at index 0, or within the last
        // two characters, leaves the text as it is.
        if(end > 0 && msg.length() > end+2) {

            // Break the line after that '.' unless it is already
            // followed by a space or newline char

            char c1 = msg.charAt(end+1);
            if(c1 != ' ' && c1 != '\n') {
                String s1 = msg.substring(0, end+1);
                String s2 = msg.substring(end+1);
                msg = s1 + "\n" + s2;
            }
        }

        JOptionPane.showMessageDialog(this, msg, title, JOptionPane.ERROR_MESSAGE);
    }


    /**
     * Runs the checks in a fixed order and stops at the first failure, which shows one dialog. The
     * order is empty fields, expiry, email, card number, and security ID against the chosen card
     * type. It then checks the card ZIP when the country requires one, and the receipt postal code
     * when a receipt is requested.
     */
    private boolean isDataValidForPurchase() {

        if(!requiredFieldsAreNonEmpty()) {
            showEmptyFieldWarning();
            return false;
        }

        if(!isCcExpiryCurrent()) {

            showUserError("invalidCCExpiry", "Invalid Credit Card Expiry Date",
                    "invalidCCExpiryText", "Please correct your credit card expiration date.\n" +
                    "It is invalid.");
            return false;
        }

        if(!KARTUtils.appearsToBeValidEmailAddressEntry(getEmail(), true)) {

            showUserError("invalidEmail", "Invalid Email Address",
                    "invalidEmailText", "Please check your email address entry.\n" +
                    "It appears to be invalid.");
            return false;
        }

        if(!KARTUtils.appearsToBeValidCardNumber(getCcNumber())) {

            showUserError("invalidCCNumber", "Invalid Credit Card Number",
                    "invalidCCNumberText", "Please check your credit card number entry.\n" +
                    "It appears to be invalid.");
            return false;
        }

        if(!KARTUtils.appearsToBeValidSecurityID(getCcSecurityId(), reader.getCardType())) {

            showUserError("invalidCCSecurityID", "Invalid Credit Card Security ID",
                    "invalidCCSecurityIDText", "Please check your credit card security ID entry.\n" +
                    "It appears to be invalid.");
            return false;
        }

        if(reader.getCountryRequiresCCZip() &&
           !KARTUtils.zipPostalCodeIsValid(getCcZipcode(), reader.getCountryType())) {

            showUserError("invalidCCZipcode", "Invalid Credit Card Zipcode",
                    "invalidCCZipcodeText", "Please check your credit card zipcode entry.\n" +
                    "It appears to be invalid.");
            return false;
        }

        // The receipt address is checked against the same country code as the card ZIP.
        if(isReceiptRequested() &&
                !KARTUtils.zipPostalCodeIsValid(receiptData.getZipPostal(), reader.getCountryType())) {

            showUserError("invalidReceiptZipcode", "invalidReceiptZipcode",
                    "invalidReceiptZipcodeText", "invalidReceiptZipcodeText");
            return false;
        }

        return true;

    }


    /**
     * A card counts as current through its whole expiry month. In the current year, an expiry
     * month equal to today's passes and an earlier one fails; any later year passes. A -1 from the
     * year getter fails the first test.
     */
    private boolean isCcExpiryCurrent() {
        Calendar cal = Calendar.getInstance();
        int yearNow = (int) cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to match the 1 to 12 values from
        // getExpiryMonth.
        int monthNow = (int) cal.get(Calendar.MONTH) + 1;

        int expMonth = getExpiryMonth();
        int expYear = getExpiryYear();

        if(expYear < yearNow) return false;
        if(expYear > yearNow) return true;
        if(expMonth < monthNow) return false;
        return true;
    }


    /**
     * Filled once when the VAT panel is built, using the same IGNORE pattern as the other menus,
     * although no listener is attached to this combo box.
     */
    private void populateVatMemberStateMenu() {
        String orig = cmVatMemberState.getActionCommand();
        cmVatMemberState.setActionCommand(IGNORE);

        cmVatMemberState.removeAllItems();
        String[] iList = reader.getVatMemberStateDisplayList();
        for(int i = 0; i < iList.length; i++) {
            cmVatMemberState.addItem(iList[i]);
        }

        cmVatMemberState.setActionCommand(orig);
    }


    /**
     * Lays out a heading from the reader's tax immunity text above a two-column form of VAT number
     * and member state, and keeps the result in vatDialogPanel for reuse.
     */
    private void makeVatPanel() {

        GridBagLayout2 gb = new GridBagLayout2();

        JPanel headingPanel = new JPanel(new BorderLayout());
        headingPanel.setBorder(new EmptyBorder(5,0,10,0));
        headingPanel.add("South", new JLabel(reader.getTextForTaxImmunitySheet()+ ":", JLabel.LEFT));

        lVatNumber = new JLabel(reader.getVatNumberFieldLabel() + ":");
        tfVatNumber = new JTextField(FIELD_WIDTH);

        lVatMemberState = new JLabel(controller.translate("vatMemberState", "Member State") + ":");
        cmVatMemberState = new JComboBox();
        populateVatMemberStateMenu();

        JPanel formPanelAll = new JPanel(gb);
        formPanelAll.setBorder(newUntitledBorder());

        gb.startTable(formPanelAll, 2);
        gb.setMargins(3,2,3,2);

        gb.centeredNext(lVatNumber);
        gb.northwestNext(tfVatNumber);

        gb.centeredNext(lVatMemberState);
        gb.northwestNext(cmVatMemberState);

        vatDialogPanel = new JPanel(new BorderLayout());
        vatDialogPanel.add("North", headingPanel);
        vatDialogPanel.add("Center", formPanelAll);
    }


    private void showVatDialog() {

        if(vatDialogPanel == null) makeVatPanel();

        // The member state is preselected from the reader's best guess only while no VAT number is
        // stored, so an earlier choice is not overwritten.
        if(reader.getVatNumber() == null) {
            String memberState = reader.getBestGuessForPreSelectedMemberStateDisplayValue();
            if(memberState != null)
                cmVatMemberState.setSelectedItem(memberState);
        }

        int result;

        String continueLabel = controller.translate("continue", "Continue");
        String[] options = {continueLabel, controller.translate("cancel", "Cancel")
        };

        // The panel itself is the dialog's message, so the fields keep their contents between
        // openings; Continue is the first option and the default.
        result = JOptionPane.showOptionDialog(this, vatDialogPanel,
                                            reader.getTitleForTaxImmunitySheet(),
                                            JOptionPane.YES_NO_OPTION,
                                            JOptionPane.PLAIN_MESSAGE,
                                            null,
                                            options,
                                            continueLabel);

        // Immunity stays selected only when both a member state code and a VAT number end up
        // stored; cancelling or closing the dialog clears both the checkbox and the reader's flag.
        if(result == JOptionPane.YES_OPTION) {
            updateStoredVatValues();
            if(reader.getVatMemberStateCode() == null || reader.getVatNumber() == null) {
                // User might have clicked the Continue button without entering
                // a few required fields. So must assume no immunity.
                cbVatOption.setSelected(false);
                reader.setTaxImmunityIsSelected(false);
            }
        } else {
            cbVatOption.setSelected(false);
            reader.setTaxImmunityIsSelected(false);
        }

        // Runs on every path, so the tax and total reflect whether immunity survived the dialog.
        updateMonetaryDisplayValues();
    }


    /**
     * A blank VAT number, or one made only of whitespace, is stored as null, which makes
     * showVatDialog treat immunity as not given.
     */
    private void updateStoredVatValues() {
        String memberState = (String) cmVatMemberState.getSelectedItem();
        reader.setVatMemberStateCode(reader.getMemberStateFromDisplayString(memberState));

        String vatNumber = tfVatNumber.getText();
        if(vatNumber == null || vatNumber.trim().length() == 0)
            reader.setVatNumber(null);
        else
            reader.setVatNumber(vatNumber);
    }


    /**
     * Reflects the reader's flag, which the VAT dialog clears when its data is incomplete.
     */
    boolean getIsVatExempt() {
        return reader.getTaxImmunityIsSelected();
    }

    
    String getFirstName() {
        return tfName1.getText();
    }

    
    /**
     * Returns null in single-name mode.
     */
    String getLastName() {
        if(initialValues.useDualNames)
           return tfName2.getText();
        else
           return null;
    }

    
    String getEmail() {
        return tfEmail.getText();
    }

    
    /**
     * Any stored receipt type other than null or "none" counts as a request.
     */
    boolean isReceiptRequested() {
        String ss = reader.getReceiptType();
        if(ss != null && !ss.equals("none")) return true;
        else return false;
    }

    
    PostcardReceiptData getReceiptData() {
        return receiptData;
    }

    
    String getCcNumber() {
        return tfCcNumber.getText();
    }

    
    String getCcSecurityId() {
        return tfCcSecurityId.getText();
    }

    
    /**
     * Leading zeros are stripped before parsing, so "09" gives 9; a null selection, or a value
     * that cannot be read as a number, yields -1.
     */
    int getExpiryMonth() {
        try {
            String ss = (String) cmCcExpireMonth.getSelectedItem();
            while(ss.charAt(0) == '0') ss = ss.substring(1, ss.length());
            return Integer.parseInt(ss);
        } catch (Exception ww) {}

        return -1;
    }


    /**
     * Returns -1 when the selection is null or is not a number.
     */
    int getExpiryYear() {
        try {
            return Integer.parseInt((String) cmCcExpireYear.getSelectedItem());
        }  catch (Exception ww) {}

        return -1;
    }

    
    /**
     * Returns null when the current country does not require a card ZIP, even if the field holds
     * text.
     */
    String getCcZipcode() {
        if(reader.getCountryRequiresCCZip())
            return tfCcZipcode.getText();
        else
            return null;
    }

    
    /**
     * Used when the postcard dialog reports invalid data; if the reader has no display string for
     * "none", the selection is left unchanged.
     */
    void setToNoReceipt() {
        String rcpt = reader.getDisplayStringFromReceiptType("none");
        if(rcpt != null) cmReceiptChoice.setSelectedItem(rcpt);
    }


}
