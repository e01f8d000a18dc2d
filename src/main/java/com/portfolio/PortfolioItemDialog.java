/*
 * Base for dialogs that show or edit one portfolio position, laying out a form whose rows depend
 * on the DialogAction a subclass supplies (ADD, REMOVE, DETAILS, TRANS_ADD or TRANS_DETAILS).
 * createDialogArea registers each widget in that action under a PreferenceIds key, and the rest of
 * the class reads widgets back by the same key, so an accessor works only for keys the current
 * action's layout created. On OK, validate and then saveData run, and a UserMessageException from
 * either keeps the dialog open. The getters parse the typed fields and, on bad input, select and
 * focus the field before throwing UserMessageException through @SneakyThrows.
 */
package com.portfolio;

import static com.portfolio.PreferenceIds.*;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public abstract class PortfolioItemDialog extends TitleAreaDialog {

	/**
	 * Position being shown or edited; it must be set through setStock before getPrice needs a
	 * market quote, because its symbol is used for the lookup.
	 */
	protected PortfolioPosition stock;
	/**
	 * Controller used for the portfolio's default costs and for quote lookups; setNewTradeDefaults
	 * and getPrice need it set first.
	 */
	protected PortfolioController port;
	/**
	 * Holds the action kind and the widget registry keyed by PreferenceIds constants; it is
	 * created once, in the constructor.
	 */
	protected DialogAction currentAction;
	/**
	 * Quote cached by getPrice after its first lookup, so later calls reuse it instead of asking
	 * the controller again.
	 */
	protected LiveQuote quote;

	protected PortfolioItemDialog(Shell parent) {		
		super(parent);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		// createAction is called from the base constructor, so a subclass's implementation runs
		// before that subclass's own field initializers and must not depend on them.
		currentAction = createAction();
	}
	
	public final void setStock(PortfolioPosition stock) {
		this.stock = stock;		
	}
	
	public final void setController(PortfolioController port) {
		this.port = port;
	}
	
	protected abstract String getTitle();
	protected abstract DialogAction createAction();
	protected abstract void createExtraFields();
	protected abstract void saveData() throws UserMessageException;
	
	@Override
	protected final void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(getTitle());
		shell.setImages(AppImages.getLogoImages());
	}

	@Override
	protected final Point getInitialSize() {
		// Fixed starting size in pixels; the RESIZE style added in the constructor lets the user
		// change it.
		return new Point(450, 550);
	}
	
	@Override
	protected final void initializeBounds() {
		super.initializeBounds();
		// Centering runs after the base bounds are set, so it works from the final initial size.
		AppUtil.centerOnParent(getShell());
	}
	
	@Override
	protected final Control createContents(Composite parent) {
		setTitleImage(getDialogImage());
		Control c = super.createContents(parent);
		// Title and message are set after super.createContents, which builds the title area these
		// calls write into.
		setTitle(getTitle());
		setMessage(getDialogMessage(), IMessageProvider.NONE);
		return c;
	}
	
	protected Image getDialogImage() {
		return AppImages.getImage("portfolioItemEditBig");
	}
	
	protected String getDialogMessage() {
		return "You can view and modify the details of a stock in your Portfolio.";
	}
	
	// Much of the code below is for managing the behavior
	// of the state of the fields based on the action
	
	@Override
	protected final Control createDialogArea(Composite parent) {
		DialogAction act = currentAction;
		// The action is read into a local once, and every switch below picks rows for it, so one
		// key can hold different widgets per action; for example, DLG_PFITEM_POSITIONTYPE is a
		// Label reading "BUY" for TRANS_DETAILS but "Long or Short" for REMOVE and DETAILS.
		Composite comp = (Composite) super.createDialogArea(parent);
		
		Composite body = new Composite(comp, SWT.NONE);
		body.setLayout(SwtLayouts.marginedLayout());
		body.setLayoutData(SwtLayouts.fillBothData());

		Composite grid = new Composite(body, SWT.NONE);
		GridLayout layout = SwtLayouts.tightLayoutColumns(2);
		layout.horizontalSpacing = 10;
		layout.verticalSpacing = 10;
		grid.setLayout(layout);
		grid.setLayoutData(SwtLayouts.fillHorizontalData());

		Composite group = null;
		Text text = null;
		Label label = null;

		SymbolPanel symbolPanel = null;
		// ADD builds the SymbolPanel with false and every other listed action with true.
		switch(act.action) { case ADD: {
				symbolPanel = new SymbolPanel(grid, false);
				break;
			} case TRANS_ADD: case TRANS_DETAILS: case REMOVE: case DETAILS: {
				symbolPanel = new SymbolPanel(grid, true);
				break;
			}
		}				
		symbolPanel.setLayoutData(SwtLayouts.bottomAlignedData());		
		act.putWidget(DLG_PFITEM_SYMBOL, symbolPanel);
		
		DatePicker calendar = null;		
		switch(act.action) {
			case TRANS_ADD: case TRANS_DETAILS: case REMOVE: {
				group = SwtLayouts.createHeaderRow(grid, "Transaction Date", true);
				break;
			}
			case ADD: case DETAILS: {
				group = SwtLayouts.createHeaderRow(grid, "Date Added", true);
				break;
			}
		}
		GridData spanData = SwtLayouts.bottomAlignedData();
		// The date group spans three rows of the two-column grid, so the next controls fill the
		// other column beside it.
		spanData.verticalSpan = 3;
		group.setLayoutData(spanData);
		calendar = SwtLayouts.wrapFilled(group);
		act.putWidget(DLG_PFITEM_CALENDAR, calendar);
		
		switch(act.action) {
			case TRANS_DETAILS: {
				group = SwtLayouts.createHeaderSection(grid, "Transaction Type");
				label = new Label(group, SWT.NONE);
				label.setText("BUY");
				label.setLayoutData(SwtLayouts.rightAlignedData());
				act.putWidget(DLG_PFITEM_POSITIONTYPE, label);
				break;
			}
			case ADD: {
				group = SwtLayouts.createHeaderSection(grid, "Trade Type");

				Button buy = new Button(group, SWT.RADIO);
				buy.setText("Buy");
				buy.setLayoutData(SwtLayouts.fillHorizontalData());
				act.putWidget(DLG_PFITEM_TTBUY, buy);

				Button sell = new Button(group, SWT.RADIO);
				sell.setText("Sell Short");
				sell.setLayoutData(SwtLayouts.fillHorizontalData());
				act.putWidget(DLG_PFITEM_TTSELL, sell);
								
				break;
			}
			case REMOVE: case DETAILS: {
				group = SwtLayouts.createHeaderSection(grid, "Position Type");
				label = new Label(group, SWT.NONE);
				label.setText("Long or Short");				
				label.setLayoutData(SwtLayouts.centerHorizontalData());
				act.putWidget(DLG_PFITEM_POSITIONTYPE, label);				
				break;
			}
		}
		
		// The shares field is created for every action with a starting value of 100; getShares and
		// checkShares read it back.
		act.putWidget(DLG_PFITEM_SHARES,
				DialogAction.createLabeledText(grid, "Number of Shares",
						"The total number of shares transacted.", 100.0F));
		
		switch(act.action) {
			case TRANS_ADD: case TRANS_DETAILS: {
				Composite order = new Composite(grid, SWT.NONE);
				order.setLayout(SwtLayouts.noMarginLayout());
				GridData priceDatum = SwtLayouts.bottomAlignedData();
				// The price block spans two grid rows, as the price group in the default branch
				// does.
				priceDatum.verticalSpan = 2;
				order.setLayoutData(priceDatum);
				act.putWidget(DLG_PFITEM_SHAREPRICE, 
						DialogAction.createLabeledText(order, "Price Per Share", null, 10.0F));
				
				group = SwtLayouts.createHeaderSection(order, "Transaction Amount");
				switch(act.action) {
					case TRANS_ADD: case TRANS_DETAILS: {
						label = new Label(group, SWT.NONE);
						label.setText("1000.0000");
						label.setFont(AppImages.getDefaultFont());
						label.setLayoutData(SwtLayouts.fillHorizontalData());
						act.putWidget(DLG_PFITEM_TRANSAMOUNT, label);
						break;
					}
				}
				
				break;
			}
			// REMOVE, DETAILS and ADD get an editable price with a market-price checkbox and a
			// fetch button; only these actions register DLG_PFITEM_MARKETPRICE, DLG_PFITEM_PRICE,
			// DLG_PFITEM_PRICE_LBL and DLG_PFITEM_GET_PRICE_BTN.
			default: {
				String headerText = null;
				switch(act.action) {
					case REMOVE: {
						headerText = "Transaction Price";
						break;
					} case DETAILS: case ADD: {
						 headerText = "Buy Price";
					}
				}				
				group = SwtLayouts.createHeaderRow(grid, headerText, true);
				GridData priceGroupData = SwtLayouts.bottomAlignedData();
				priceGroupData.verticalSpan = 2;
				group.setLayoutData(priceGroupData);

				Composite sectionBody = SwtLayouts.createMarginedComposite(group, 10, 5);
				Button base = new Button(sectionBody, SWT.CHECK);
				base.setText("Use current market price?");			
				act.putWidget(DLG_PFITEM_MARKETPRICE, base);
				
				Composite priceRow = new Composite(sectionBody, SWT.NONE);
				priceRow.setLayout(SwtLayouts.columnsLayout(3));
				priceRow.setLayoutData(SwtLayouts.fillHorizontalData());
				
				label = new Label(priceRow, SWT.NONE);
				label.setText("Price:");
				act.putWidget(DLG_PFITEM_PRICE_LBL, label);
				
				text = new Text(priceRow, SWT.BORDER);
				text.setLayoutData(SwtLayouts.fillHorizontalData());					
				text.setText(Fmt.formatter.sign(10.0F));							
				act.putWidget(DLG_PFITEM_PRICE, text);									

				Button getPrice = new Button(priceRow, SWT.PUSH);
				getPrice.setImage(AppImages.getImage("pricesIcon"));				
				getPrice.setToolTipText("Get the closing price on the specified date.");				
				act.putWidget(DLG_PFITEM_GET_PRICE_BTN, getPrice);
			}
		}

		group = SwtLayouts.createHeaderRow(grid, "Transaction Costs", true);
		group.setLayoutData(SwtLayouts.bottomAlignedData());
		Composite sectionBody = SwtLayouts.createPaddedComposite(group, 10, 5);
		text = new Text(sectionBody, SWT.BORDER);
		text.setLayoutData(SwtLayouts.fillHorizontalData());
		act.putWidget(DLG_PFITEM_COSTS, text);
		
		switch(act.action) {
			// Only ADD and REMOVE register DLG_PFITEM_UPDATE_CASH, so other actions have no cash
			// checkbox.
			case ADD: case REMOVE: {
				group = SwtLayouts.createHeaderRow(grid, "Cash Balance", true);
				group.setLayoutData(SwtLayouts.bottomAlignedData());
				sectionBody = SwtLayouts.createPaddedComposite(group, 10, 5);
				Button cashCheck = new Button(sectionBody, SWT.CHECK | SWT.WRAP);
				cashCheck.setText("Update the cash balance?");
				act.putWidget(DLG_PFITEM_UPDATE_CASH, cashCheck);
				break;
			}			
		}
	
		
		group = SwtLayouts.createHeaderRow(body, "Comments", true);
		group.setLayoutData(SwtLayouts.fillBothData());
		text = new Text(group, SWT.MULTI | SWT.BORDER | SWT.WRAP);
		GridData tData = SwtLayouts.fillBothData();
		// A height hint of ten text lines gives the comments box a starting size, while
		// fillBothData lets it grow with the dialog.
		tData.heightHint = text.getLineHeight() * 10;
		text.setLayoutData(tData);
		act.putWidget(DLG_PFITEM_COMMENTS, text);
				
		// Listeners are wired only after every row exists because they tie together widgets from
		// different rows; the transaction actions skip this since they create none of the
		// market-price widgets.
		switch(currentAction.action) {
			case TRANS_ADD: case TRANS_DETAILS: break;
			default: {
				Button base = (Button) currentAction.getWidget(DLG_PFITEM_MARKETPRICE);
				Label priceLabel = (Label) currentAction.getWidget(DLG_PFITEM_PRICE_LBL);
				Text priceText = (Text) currentAction.getWidget(DLG_PFITEM_PRICE);
				Button getPriceBtn = (Button) currentAction.getWidget(DLG_PFITEM_GET_PRICE_BTN);
				base.addSelectionListener(new ToggleEnabledListener(priceText, base, priceLabel, getPriceBtn));
								
				Button buy = (Button) currentAction.getWidget(DLG_PFITEM_TTBUY);
				Button cash = (Button) currentAction.getWidget(DLG_PFITEM_UPDATE_CASH);
				// Only ADD registers the Buy radio, hence the null check before wiring it to the
				// cash checkbox.
				if(buy != null) buy.addSelectionListener(new ShareCheckListener(this, buy, cash));
				
				calendar = (DatePicker) currentAction.getWidget(DLG_PFITEM_CALENDAR);
				getPriceBtn.addSelectionListener(new FetchPriceListener(this, calendar, priceText));
			}
		}
		
		// Called last so a subclass can add its own widgets to the action after all shared rows
		// exist; the returned body, not the base composite, is the dialog area.
		createExtraFields();
		
		return body;
	}

	@Override
	protected final Control createButtonBar(Composite parent) {
		// The default button bar is replaced by an inline composite, which
		// createButtonsForButtonBar still fills.
		Composite buttonPane = SwtLayouts.createInlineComposite(parent);
		createButtonsForButtonBar(buttonPane);
		return buttonPane;
	}	
	
	@Override
	protected final void okPressed() {				
		try {
			// validate runs before saveData, so nothing is saved when a check fails; getShares,
			// getPrice and getCosts raise the same exception type through @SneakyThrows, so their
			// parse failures land in this catch as well.
			validate(); 
			saveData();
		}
		catch(UserMessageException ue) {
			if(ue.isShowDialog()) {
				// Messages appear only when the exception asks for them; either way the early
				// return keeps the dialog open.
				new BaseDialog(getShell(), 1, ue.getMessages(), (byte) 0).open();
			}
			return;
		}
		// Reached only when both steps succeed, which closes the dialog with OK.
		super.okPressed();
	}
	
	/**
	 * The default accepts everything; subclasses can override it to call checks such as
	 * checkSymbol and checkShares.
	 */
	protected void validate() throws UserMessageException {
		// empty implementation
	}
	
	/**
	 * The form of a new trade starts on today, with the portfolio's default costs.
	 */
	protected final void setNewTradeDefaults() {
		((DatePicker) currentAction.getWidget(DLG_PFITEM_CALENDAR)).setDate(new java.util.Date());
		((Text) currentAction.getWidget(DLG_PFITEM_COSTS)).setText(Fmt.formatter.format(port.getPortfolio().getDefaultCosts()));
	}

	/**
	 * The typed number of shares must be above 0.
	 */
	protected final void checkShares() throws UserMessageException {
		// A parse failure in getShares propagates first, with its own focus handling; this branch
		// rejects parsed values of zero or below, e.g. "0" or "-5".
		if (getShares() <= 0) {
			List<String> errors = new ArrayList<String>();
			errors.add("You must enter a valid number of shares.");
			throw new UserMessageException(errors);
		}
	}

	protected final void checkSymbol() throws UserMessageException {			
		SymbolPanel sym = (SymbolPanel) currentAction.getWidget(DLG_PFITEM_SYMBOL);
		
		if(sym.getSymbol().equals("")) {
			List<String> errors = new ArrayList<String>();
			errors.add("Please enter a stock symbol in the 'Symbol' field.");		
			errors.add("You can search for stock symbols using the 'Symbol Search' in the upper right corner.");
			sym.showEditor("");
			throw new UserMessageException(errors);
		}
	}
	
	@SneakyThrows
	protected final float getShares() {
		// @SneakyThrows lets the checked UserMessageException escape a method without a throws
		// clause, so okPressed still catches it.
		Text sharesText = (Text) currentAction.getWidget(DLG_PFITEM_SHARES);
		float share = 0;
		try {
			share = NumberParser.parseFloat(sharesText.getText());
		}
		catch (NumberFormatException ne) {			
			List<String> errors = new ArrayList<String>();
			errors.add("You must enter a valid number of shares.");
			// Selecting and focusing the text puts the cursor on the field the message refers to.
			sharesText.selectAll();
			sharesText.setFocus();
			throw new UserMessageException(errors);
		}
		return share;
	}
		
	@SneakyThrows
	protected final float getPrice()
	{
		Button buyPriceBox = (Button) currentAction.getWidget(DLG_PFITEM_MARKETPRICE);
		// -1 marks "no typed price"; it stays -1 when the market-price box is checked, and the
		// block below then substitutes a quote.
		float price = -1.0f;
		
		if(!buyPriceBox.getSelection()) {
			Text priceText = (Text) currentAction.getWidget(DLG_PFITEM_PRICE);
			try {				
				price = NumberParser.parseFloat(priceText.getText());
			}
			catch (NumberFormatException ne) {
				List<String> errors = new ArrayList<String>();
				// The message wording follows the action, matching the header shown on that
				// layout's price field.
				switch(currentAction.action) {
					case TRANS_ADD: case TRANS_DETAILS: {
						errors.add("You must enter a valid transaction amount."); break;
					}
					case DETAILS: case ADD: {
						errors.add("You must enter a valid buy price."); break;
					}
					case REMOVE: {
						errors.add("You must enter a valid transaction price."); break;
					}						
				}
				priceText.selectAll();
				priceText.setFocus();
				throw new UserMessageException(errors);
			}
		}
			
		// if price -1 get latest
		if(price == -1) {			
			// The first lookup caches the quote in the field; when the controller finds none, 10
			// is returned, so with the box checked and no quote available the result is 10.
			if(quote == null) {
				quote = port.findQuote(stock.getSymbol());
			}
			if(quote != null) price = quote.getLastTrade();
			else price = 10f;
		}
		
		return price;
	}

	@SneakyThrows
	protected final float getCosts()
	{
		Text costsText = null;
		float costs = 0;
		try {
			costsText = (Text) currentAction.getWidget(DLG_PFITEM_COSTS);
			
			// Blank or whitespace-only costs count as 0 rather than an error; for example, "  "
			// gives 0 while "abc" raises the message.
			String ctext = costsText.getText();
			if(ctext == null || ctext.trim().equals(""))
				costs = 0f;
			else
				costs = NumberParser.parseFloat(costsText.getText());
		}
		catch (NumberFormatException ne) {						
			List<String> errors = new ArrayList<String>();
			errors.add("You must enter a valid transaction cost.");
			costsText.selectAll();
			costsText.setFocus();
			throw new UserMessageException(errors);				
		}
		return costs;
	}
	
	/**
	 * Keeps the price widgets consistent with the checkbox, because checking it disables the typed
	 * price, its label and the fetch button; only ADD, REMOVE and DETAILS register these widgets.
	 */
	protected final void setMarketPriceSelected(boolean selected)
	{
		Button buyPriceBox = (Button) currentAction.getWidget(DLG_PFITEM_MARKETPRICE);					
		buyPriceBox.setSelection(selected);
		Text priceText = (Text) currentAction.getWidget(DLG_PFITEM_PRICE);
		Label priceLabel = (Label) currentAction.getWidget(DLG_PFITEM_PRICE_LBL);
		Button getPriceBtn = (Button) currentAction.getWidget(DLG_PFITEM_GET_PRICE_BTN);
		priceText.setEnabled(!selected);
		priceLabel.setEnabled(!selected);
		getPriceBtn.setEnabled(!selected);
	}
}
