package com.portfolio;

import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog for entering or editing a Dividend, Capital Gain, or Return of Capital
 * distribution.
 */
public final class DistributionDialog extends BaseDialog2 {
 
    /**
     * Set only by setMode, which both constructors call after initDialog, so mode is still null
     * while initDialog runs.
     */
    private DialogMode mode;
    /** The form; set by setMode. */
    DistributionWidgets widgets;
    protected PortfolioController controller;
    protected PortfolioTransaction3 transaction;
    /**
     * Set only by the add constructor; it stays null for the whole life of an edit dialog.
     */
    private PortfolioPosition holding;
    protected Date dateAdded;

    /**
     * DistributionDialog constructor for adding a new Distribution.
     * 
     * @param shell The parent shell.
     * @param transaction The transaction in which the distribution will be contained.
     * @param holding The holding into which the transaction should be placed.
     */
    public DistributionDialog(Shell shell, PortfolioTransaction3 transaction, PortfolioPosition holding) {
        super(shell);
        
        this.transaction = transaction;
        this.holding = holding;
        
        // The add constructor reads the holding here, so a null holding fails before any widget is
        // built.
        dateAdded = holding.getDateAdded();
        setMode(DialogMode.ADD);
    }

    /**
     * DistributionDialog constructor for editing a Distribution.
     * 
     * @param shell The parent shell.
     * @param transaction The transaction that we want to edit.
     * @param dateAdded The date that the shares in the holding were added.
     */
    public DistributionDialog(Shell shell, PortfolioTransaction3 transaction, Date dateAdded) {
        super(shell);
        this.transaction = transaction;
        this.dateAdded = dateAdded;

        setMode(DialogMode.DETAILS);
    }
    
    /**
     * Creates a fresh widget set on each call; each constructor calls it exactly once.
     */
    private void setMode(DialogMode mode) {
        this.mode = mode;
        panel = widgets = new DistributionWidgets();
    }
    
    /**
     * Sets the controller.
     *
     * @param controller PortfolioController
     *
     */
    public final void setController(PortfolioController controller){
        this.controller = controller;
    }
    
    /**
     * Returns our intial dialog size.
     * 
     * @return initial size.
     */
    @Override
    protected final Point getInitialSize() {
        return new Point(500, 630);
    }
    
    /**
     * Get the dialog title.
     * 
     * @return title string
     */
    @Override
    public final String getTitle() {
        return "Distribution Declaration";
    }
    
    /**
     * Populate all user interface fields.
     *
     */
    public final void populateFields() {
        // Only the header text and image depend on the mode here; any other mode leaves the header
        // as it is.
        switch (mode) {
            case ADD:
                setTitleImage(AppImages.getImage("portfolioDivAddItemBig"));
                setTitle("Enter distribution payment details");
                setMessage("Enter the details of a new dividend, capital gain or "
                        + "Return of Capital payment in the fields below.", 0);
                break;
            case DETAILS:
                setTitleImage(AppImages.getImage("portfolioDivEditItemBig"));
                setTitle("Modify distribution payment details");
                setMessage("Modify the details of a dividend, capital gain or "
                        + "Return of Capital payment in the fields below.", 0);
                break;
            default:
                break;
        }
        final Button cashButton = (Button) widgets.getWidget(PreferenceIds.DLG_PFITEM_CASHDIV);
        cashButton.addSelectionListener(new CashDividendListener(this, cashButton));
        
        final Button reinvestButton = (Button) widgets.getWidget(PreferenceIds.DLG_PFITEM_REINVDIV);
        reinvestButton.addSelectionListener(new ReinvestDividendListener(this, reinvestButton));
        // SWT setSelection sends no selection event, so the cash listener never fires for this
        // default. The two enable calls below set the matching field state by hand.
        cashButton.setSelection(true); //make cash the default
        setUpdateCashEnabled(true);
        setPriceFieldsEnabled(false);
        
        final DatePicker calendar = (DatePicker) widgets.getWidget(PreferenceIds.DLG_PFITEM_CALENDAR);
        // In edit mode this date is replaced further down by the stored transaction date.
        calendar.setDate(new Date());
        
        final Button getPriceButton = (Button) widgets.getWidget(PreferenceIds.DLG_PFITEM_GET_PRICE_BTN);
        final Text priceText = (Text) widgets.getWidget(PreferenceIds.DLG_PFITEM_PRICE);
        getPriceButton.addSelectionListener(new GetPriceListener(this));
        priceText.addFocusListener(new PriceFocusListener(this));
        
        final Text divPerShareText = (Text) widgets.getWidget(PreferenceIds.DLG_PFITEM_DIVPERSHARE);
        divPerShareText.addFocusListener(new DividendPerShareFocusListener(this));
        
        Button searchDividends = (Button) widgets.getWidget(PreferenceIds.DLG_PFITEM_SEARCH_DIVIDENDS);
        // The per-share field is passed as the listener's target Text, so a picked dividend is
        // written into Distribution Amount / Share, not into the price field.
        searchDividends.addSelectionListener(new SearchDividendsListener(this, calendar,
                divPerShareText));
        
        Text shareBalance = (Text) widgets.getWidget(PreferenceIds.DLG_PFITEM_SHARES);
        // This is the reinvested share count field, not the share balance. Leaving it recomputes
        // the price from the total.
        shareBalance.addFocusListener(new SharesFocusListener(this));

        // Populate all the fields
        String symbol = transaction.getSymbol();
        SymbolPanel modifiedPanel =
                (SymbolPanel) widgets.getWidget(PreferenceIds.DLG_PFITEM_SYMBOL);
        modifiedPanel.setSymbol(symbol);
        
        // This is the same widget as calendar above.
        DatePicker dateCalendar = (DatePicker) widgets.getWidget(PreferenceIds.DLG_PFITEM_CALENDAR);
        Text divPerShareField = (Text) widgets.getWidget(PreferenceIds.DLG_PFITEM_DIVPERSHARE);
        // Selecting all and focusing lets the user type over the per-share value at once.
        divPerShareField.selectAll();
        divPerShareField.setFocus();
        
        Button updateCashButton =
                (Button) widgets.getWidget(PreferenceIds.DLG_PFITEM_UPDATE_CASH);
        
        // Bind buttons to the unit's underlying controller
        CashButtons.bind(controller, updateCashButton);
        
        // In the event this is for adding, initialize fields to defaults
        if (mode == DialogMode.ADD) {
            // Set dateCalendar to today
            dateCalendar.setDate(new Date());
            // Set shares balance
            Text shareBalanceText = (Text) widgets.getWidget(PreferenceIds.DLG_PFITEM_SHARE_BALANCE);
            // In add mode the balance defaults to the shares the holding currently has.
            Float shareBalanceValue = holding.getShares();
            shareBalanceText.setText(Fmt.formatter.sign(shareBalanceValue));
            
        } else {
            // Populate all the fields
            Combo distTypeCombo = (Combo) widgets.getWidget(PreferenceIds.DLG_PFITEM_DIST_TYPE);
            // SWT ignores select with an index out of range. If the label is not in the combo,
            // indexOf gives -1 and the combo keeps its current selection.
            distTypeCombo.select(distTypeCombo.indexOf(DistributionType.fromTransactionType(transaction.getTransactionType()).getLabel()));
            dateCalendar.setDate(transaction.getTransactionDate());
            Text shareBalanceText = (Text) widgets.getWidget(PreferenceIds.DLG_PFITEM_SHARE_BALANCE);
            Float shareBalanceValue = transaction.getDividendSharesAffected();
            shareBalanceText.setText(Fmt.formatter.sign(shareBalanceValue));
            Text divPerShareFieldText = (Text) widgets.getWidget(PreferenceIds.DLG_PFITEM_DIVPERSHARE);
            Float divPerShareValue = transaction.getDividendPerShare();
            divPerShareFieldText.setText(Fmt.formatter.sign(divPerShareValue));
            Text divTotalText = (Text) widgets.getWidget(PreferenceIds.DLG_PFITEM_DIVTOTALVAL);
            Float divTotalValue = transaction.getAmount();
            divTotalText.setText(Fmt.formatter.formatCurrency(divTotalValue, transaction.getCurrency()));
            Button cashRadio = (Button) widgets.getWidget(PreferenceIds.DLG_PFITEM_CASHDIV);
            Button reinvestRadio = (Button) widgets.getWidget(PreferenceIds.DLG_PFITEM_REINVDIV);
            
            // These three types mean cash was paid out. Any other stored type is shown as a
            // reinvestment.
            if (transaction.getTransactionType() == TransactionType2.DIVIDEND ||
                    transaction.getTransactionType() == TransactionType2.RETURN_OF_CAPITAL ||
                        transaction.getTransactionType() == TransactionType2.CAPGAIN) {
                cashRadio.setSelection(true); //cash distribution
                setUpdateCashEnabled(true);
                reinvestRadio.setSelection(false); //make sure this is unchecked
                setPriceFieldsEnabled(false); //disable reinvestment fields as this is a cash dividend
            } else { //reinvestment of the dividend or capital gain
                cashRadio.setSelection(false); //move this one off
                setUpdateCashEnabled(false);
                reinvestRadio.setSelection(true);
                setPriceFieldsEnabled(true); //enable the reinvestment fields as this is a reinvestment
            }
            // The cash and reinvest choice is fixed for an existing transaction. The update-cash
            // checkbox is also kept disabled in this mode.
            cashRadio.setEnabled( false );
            reinvestRadio.setEnabled( false );

            // These fields are filled even for cash distributions, which were saved with price,
            // shares and costs of 0.
            Text priceFieldText = (Text) widgets.getWidget(PreferenceIds.DLG_PFITEM_PRICE);
            Float priceValue = transaction.getSharePrice();
            priceFieldText.setText(Fmt.formatter.sign(priceValue));
            Text sharesFieldText = (Text) widgets.getWidget(PreferenceIds.DLG_PFITEM_SHARES);
            Float sharesValue = transaction.getShares();
            sharesFieldText.setText(Fmt.formatter.formatShares(sharesValue));
            Text costsText = (Text) widgets.getWidget(PreferenceIds.DLG_PFITEM_COSTS);
            Float costsValue = transaction.getCosts();
            costsText.setText(Fmt.formatter.sign(costsValue));
        }
        
        // Finally, let's stick the comments in
        Text comments = (Text) widgets.getWidget(PreferenceIds.DLG_PFITEM_COMMENTS);
        comments.setText(transaction.getComment());
    }
    
    /**
     * For each field we encounter, ensure that the fields contain valid data.
     * 
     * @throws UserMessageException When a field is invalid or can't be parsed.
     */
    protected final void validateFields() throws UserMessageException {
        // Ensure share balance is valid
        final String shareBalanceMessage = "Share Balance must be greater than 0.";
        // The -1 default makes a field that yields the default fail the greater-than-zero check,
        // so the field is required.
        float balance = getFloatValue(PreferenceIds.DLG_PFITEM_SHARE_BALANCE, -1f);
        if (balance <= 0) {
            focusField(PreferenceIds.DLG_PFITEM_SHARE_BALANCE);
            throw new UserMessageException(shareBalanceMessage);
        }
        
        // Ensure dividend per share is valid (note, this is optional)
        final String divPerShareMessage =
                "Distribution Amount / Share, if specified, must not be negative.";
        // The 0 default lets this field stay empty. Only negative values are rejected.
        float perShare = getFloatValue(PreferenceIds.DLG_PFITEM_DIVPERSHARE, 0f);
        if (perShare < 0) {
            focusField(PreferenceIds.DLG_PFITEM_DIVPERSHARE);
            throw new UserMessageException(divPerShareMessage);
        }
        
        // Ensure dividend total value is valid, required
        final String divTotalMessage =
                "Total Distribution Value must be a number greater than 0.";
        float value = getFloatValue(PreferenceIds.DLG_PFITEM_DIVTOTALVAL, -1f);
        if (value <= 0) {
            focusField(PreferenceIds.DLG_PFITEM_DIVTOTALVAL);
            throw new UserMessageException(divTotalMessage);
        }
        
        // If the user has requested the distribution to be reinvested, we need to ensure
        // that all reinvestment fields are valid.
        boolean reinvestment =
                ((Button) widgets.getWidget(PreferenceIds.DLG_PFITEM_REINVDIV)).getSelection();
        // Reinvestment fields are checked only while the reinvest radio is selected. Only the
        // first failing field gets focus and an error.
        if (reinvestment) {
            float priceValue = getFloatValue(PreferenceIds.DLG_PFITEM_PRICE, -1f);
            float sharesValue = getFloatValue(PreferenceIds.DLG_PFITEM_SHARES, -1f);
            // Costs default to 0 and may be zero; only a negative value fails.
            float commission = getFloatValue(PreferenceIds.DLG_PFITEM_COSTS, 0f);
            final String formatMessage = "%s must be a number greater than 0";
            if (priceValue <= 0) {
                focusField(PreferenceIds.DLG_PFITEM_PRICE);
                throw new UserMessageException(
                        String.format(formatMessage, "Price Per Share"));
            } else if (sharesValue <= 0) {
                focusField(PreferenceIds.DLG_PFITEM_SHARES);
                throw new UserMessageException(
                        String.format(formatMessage, "Number of Shares"));
            } else if (commission < 0) {
                focusField(PreferenceIds.DLG_PFITEM_COSTS);
                throw new UserMessageException("Transaction Costs can not be negative.");
            }
        }
    }
    
    /**
     * Saves the entered data to the transaction. Handles Dividend Distribution
     * transactions (Dividends, Returns of Capital, and Capital Gains distributions).
     * 
     * @throws UserMessageException When the user declines to use an invalid symbol.
     */
    protected final void saveTransaction() throws UserMessageException {
        // Copy of the backing transaction before the changes are applied
        PortfolioTransaction2 backerCopy = ((PortfolioTransaction2) transaction.getBacker()).copy();
        // The backer copy is taken before this first setter, so it keeps the values from before
        // the edit. Edit mode passes it to applyTransactionWithBacker.
        final DatePicker calendar = (DatePicker) widgets.getWidget(PreferenceIds.DLG_PFITEM_CALENDAR);
        transaction.setTransactionDate( calendar.getDate() );

        transaction.setDividendSharesAffected( getFloatValue(PreferenceIds.DLG_PFITEM_SHARE_BALANCE, 0f) );
        transaction.setDividendPerShare( getFloatValue(PreferenceIds.DLG_PFITEM_DIVPERSHARE, 0f) );
        transaction.setAmount( getFloatValue(PreferenceIds.DLG_PFITEM_DIVTOTALVAL, 0f) );
        
        // Figure out the dividend type
        final Combo combo = (Combo)widgets.getWidget(PreferenceIds.DLG_PFITEM_DIST_TYPE);
        // Needs a selected combo item, because SWT getItem throws for index -1. The label is then
        // mapped back to a DistributionType.
        DistributionType type = DistributionType.fromLabel(combo.getItem(combo.getSelectionIndex()));

        // check to see if this dividend was a cash dividend or a reinvestment
        if ( ((Button) widgets.getWidget(PreferenceIds.DLG_PFITEM_CASHDIV)).getSelection() ) {
            // account for a cash dividend
            switch (type) {
                case DIVIDEND:
                    transaction.setTransactionType( TransactionType2.DIVIDEND );
                    break;
                case CAPITAL_GAIN:
                    transaction.setTransactionType( TransactionType2.CAPGAIN );
                    break;
                case RETURN_OF_CAPITAL:
                    transaction.setTransactionType( TransactionType2.RETURN_OF_CAPITAL );
                    break;
                    
            }
            // A cash distribution stores no reinvestment data. Any price, shares or costs left in
            // the disabled fields are dropped.
            transaction.setSharePrice(0f);
            transaction.setShares(0f);
            transaction.setCosts(0f);
        } else {
            // account for a reinvestment
            switch (type) {
                case DIVIDEND:
                    transaction.setTransactionType( TransactionType2.DIVIDEND_REINVEST );
                    break;
                case CAPITAL_GAIN:
                    transaction.setTransactionType( TransactionType2.CAPGAIN_REINVEST );
                    break;
                case RETURN_OF_CAPITAL:
                    // A return of capital keeps the same primary type whether it is paid in cash
                    // or reinvested. In this branch a reinvestment is marked only by the BUY
                    // secondary type.
                    transaction.setTransactionType( TransactionType2.RETURN_OF_CAPITAL );
                    // A reinvested return of capital is also recorded as a buy
                    transaction.setSecondaryType( TransactionType2.BUY );
                    break;
            }
            // validateFields has already ensured price and shares are above 0 and costs are not
            // negative, so the -1 defaults are not reached after validation.
            transaction.setSharePrice( getFloatValue(PreferenceIds.DLG_PFITEM_PRICE, -1f) );
            transaction.setShares( getFloatValue(PreferenceIds.DLG_PFITEM_SHARES, -1f) );
            transaction.setCosts( getFloatValue(PreferenceIds.DLG_PFITEM_COSTS, 0f) );
        }
        
        // Runs after the type, amounts and shares are set, so the description reflects the new
        // values.
        transaction.setDescription(PortfolioTransaction3.describe(transaction));
        
        final Text text = (Text)widgets.getWidget(PreferenceIds.DLG_PFITEM_COMMENTS);
        transaction.setComment(text.getText());
        // holding is null in edit mode and is passed as null here.
        transaction.setName(controller.getPortfolio().resolveName(transaction.getSymbol(), transaction, holding));
        
        if (mode == DialogMode.ADD) {
            final Button button =
                (Button) widgets.getWidget(PreferenceIds.DLG_PFITEM_UPDATE_CASH);
            // Read before the transaction is saved. In add mode the checkbox is enabled only while
            // cash is selected.
            boolean proceeds = button.getSelection();
            transaction.setCashAffected(proceeds);

            // New transaction, attach to the portfolio
            controller.saveTransaction(transaction);

            // In the event that adding proceeds is enabled, they must be updated
            controller.applyTransaction(transaction, button.getSelection());
            //attach the item to the position
            controller.attachItemToPosition(holding, null);
            
            // Runs last, after the save, apply and attach steps.
            controller.refreshAll();
        } else {
           // See if we need to change the symbol
           SymbolPanel modifiedPanel = (SymbolPanel) widgets.getWidget(PreferenceIds.DLG_PFITEM_SYMBOL);
           // The symbol can change only when editing. In add mode the symbol shown is the
           // transaction's own.
           if (!transaction.getSymbol().equals(modifiedPanel.getSymbol())) {
               String oldSymbol = transaction.getSymbol();
               String modifiedSymbol = modifiedPanel.getSymbol();
               // We need to ensure that the new symbol we selected is valid
               LiveQuote quote = controller.findQuote(modifiedSymbol);
               // A missing quote is replaced by a quote marked invalid, so the prompt below also
               // runs for symbols with no quote at all.
               if (quote == null) {
                   BaseLiveQuote newQuote = new BaseLiveQuote();
                   quote = newQuote;
                   newQuote.markInvalid();
                   newQuote.setSymbol(modifiedSymbol);
               }
               
               if (!quote.isValidSymbol()) {
                   // The user has entered an invalid symbol, see if they would like to
                   // change it anyway
                   if (1 == QuoteWarnings.promptChangeSymbol(getShell(), modifiedSymbol)) {
                       UserMessageException m = new UserMessageException(
                       "Not adding invalid symbol by request of user.");
                       m.disableDialog();
                       throw m;
                   }
               }
               // Set the new symbol in the unit
               transaction.setSymbol(modifiedSymbol);
               
               // Lookup the name
               transaction.setName(quote.getName2());
               
               // The sheet is attached to the main window's shell. open returns SWT.YES or SWT.NO.
               final MessageBox box = new MessageBox(
                       getShell(),
                       SWT.SHEET | SWT.YES | SWT.NO | SWT.ICON_QUESTION);
               box.setMessage("Would you like to change all transactions in this Portfolio "
                       + "with the symbol, '" + oldSymbol + "', to the symbol, '"
                       + modifiedSymbol + "'?");
               box.setText("Change all " + oldSymbol + " transactions?");
               int response = box.open();
               // Other transactions are renamed only on YES. The edited transaction already
               // carries the new symbol either way.
               if (response == SWT.YES) {
                   // Find and modify all with this old symbol
                   controller.getPortfolio().changeSymbol(oldSymbol,
                           transaction.getSymbol());
                   controller.refreshFundamentals();
               }
            }
            // Apply the changes to the portfolio together with the original copy
            controller.applyTransactionWithBacker(transaction, backerCopy);
            //update the chart, too
            PlatformUtil.showChart(transaction.getSymbol(), transaction.getName(), transaction);
        }
    }
    
    /**
     * Set the Price, Costs and Reinvest fields to be enabled or disabled
     *  when a cash dividend is elected.
     *
     * @param enabled A boolean value indicating if the fields should be enabled or not. 
     */
    void setPriceFieldsEnabled( final boolean enabled ) {
        //enable or disable all the fields
        ((Label) widgets.getWidget(PreferenceIds.DLG_PFITEM_PRICE_LBL)).setEnabled( enabled );
        ((Text) widgets.getWidget(PreferenceIds.DLG_PFITEM_PRICE)).setEnabled( enabled );
        ((Label) widgets.getWidget(PreferenceIds.DLG_PFITEM_COSTS_LBL)).setEnabled( enabled );
        ((Text) widgets.getWidget(PreferenceIds.DLG_PFITEM_COSTS)).setEnabled( enabled );
        ((Button) widgets.getWidget(PreferenceIds.DLG_PFITEM_GET_PRICE_BTN)).setEnabled( enabled );
        ((Label) widgets.getWidget(PreferenceIds.DLG_PFITEM_SHARES_LBL)).setEnabled( enabled );
        ((Text) widgets.getWidget(PreferenceIds.DLG_PFITEM_SHARES)).setEnabled( enabled );
    }
    
    /**
     * Set the updateCash button to be enabled or disabled
     *  when a cash dividend/reinvestment is elected.
     *
     * @param enabled A boolean value indicating if the button should be enabled.
     */
    void setUpdateCashEnabled( final boolean enabled ) {
        
        final Button button = (Button) widgets.getWidget(PreferenceIds.DLG_PFITEM_UPDATE_CASH);
        
        // In edit mode the argument is ignored. The checkbox is always disabled and cleared, so an
        // edit never moves cash.
        if (mode == DialogMode.ADD) {
            button.setEnabled( enabled );
        }
        else {
            button.setEnabled( false ); //not available on the edit dialog
            button.setSelection(false); //in order to zero out the state      
        }
    }
    
    
    /**
     * Calculate the total distribution value from the amount per share and the share balance.
     */
    protected final void updateTotalFromPerShare() {
        final Text totalText = (Text) widgets.getWidget(PreferenceIds.DLG_PFITEM_DIVTOTALVAL);
        float divPerShare = getFloatValue(PreferenceIds.DLG_PFITEM_DIVPERSHARE, -1f);
        // A per-share value that is empty, zero or negative leaves the total untouched. Example:
        // 0.49 per share with a balance of 200 gives a total of 98.00.
        if (divPerShare > 0) {
            Float total = divPerShare * getFloatValue(PreferenceIds.DLG_PFITEM_SHARE_BALANCE, 0f);
            totalText.setText(Fmt.formatter.formatCurrency(total, transaction.getCurrency()));
        }
    }
    
    /**
     * Calculate the Price Per Share from the Total Distribution amount and the Number of Shares.
     */
    protected final void updatePriceFromTotal() {
        final Text totalText = (Text) widgets.getWidget(PreferenceIds.DLG_PFITEM_DIVTOTALVAL);
        Text priceText = (Text) widgets.getWidget(PreferenceIds.DLG_PFITEM_PRICE);
        Text sharesText = (Text) widgets.getWidget(PreferenceIds.DLG_PFITEM_SHARES);
        float totalValue;
        float sharesValue;
        float result;
        try {
            totalValue = NumberParser.parseFloat(totalText.getText());
            sharesValue = NumberParser.parseFloat(sharesText.getText());
            // Price is the total divided by the reinvested shares. Example: 98.00 / 4 = 24.5.
            result = totalValue / sharesValue;
        } catch (NumberFormatException e) {
            // They have entered a value that cannot be parsed, ignore
            result = -1;
        }
        
        // A parse failure sets -1, and only a positive result is written, so the price field keeps
        // its old text otherwise.
        if (result > 0) {
            priceText.setText(Fmt.formatter.sign(result));
        }
    }
    
    /**
     * Calculate the Number of Shares from the Total Distribution amount and the
     * Price Per Share.
     */
    protected final void updateSharesFromTotal() {
        final Text totalText = (Text) widgets.getWidget(PreferenceIds.DLG_PFITEM_DIVTOTALVAL);
        Text priceText = (Text) widgets.getWidget(PreferenceIds.DLG_PFITEM_PRICE);
        Text sharesText = (Text) widgets.getWidget(PreferenceIds.DLG_PFITEM_SHARES);
        float totalValue;
        float priceValue;
        float result;
        try {
            totalValue = NumberParser.parseFloat(totalText.getText());
            priceValue = NumberParser.parseFloat(priceText.getText());
            // Shares are the total divided by the price. Example: 98.00 / 24.5 = 4.
            result = totalValue / priceValue;
        } catch (NumberFormatException e) {
            // They have entered a value that cannot be parsed, ignore
            result = -1;
        }
        
        // Only a positive result replaces the shares field. Unparsable input leaves it as it was.
        if (result > 0) {
            sharesText.setText(Fmt.formatter.formatShares(result));
        }
    }
    

    @Override
    protected final Control createDialogArea(Composite parent) {
        // The dialog fields are built into this inline composite, which is returned as the dialog
        // area.
        Composite contents = SwtLayouts.createInlineComposite(parent);
        populateComposite(contents);
        return contents;
    }


    /** Builds the form into the composite and fills it. */
    private void populateComposite(Composite contents) {
        widgets.create(contents);
        populateFields();
    }

    /** OK: the fields are checked, then the transaction is saved; an error keeps the dialog open. */
    @Override
    protected final void validateInput() throws UserMessageException {
        validateFields();
        saveTransaction();
    }

    /** Selects the text of the field of the key and gives it the focus. */
    private void focusField(PreferenceIds key) {
        Object field = widgets.getWidget(key);
        if (field instanceof Text) {
            ((Text) field).selectAll();
            ((Text) field).setFocus();
        }
    }

}
