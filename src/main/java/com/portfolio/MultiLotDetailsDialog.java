/*
 * Shows a summary of a multi-lot position and lets the user change its symbol and, when the box is
 * present, its comment. createDialogArea builds the labels through a PositionFormBuilder, which
 * registers each value widget under a PreferenceIds key, then fills them from the PositionGroup.
 * okPressed reads the same widgets back by key. A changed symbol is resolved to a quote through
 * the PortfolioController, so setController must be called before OK is pressed. The backer is
 * copied before any change so the controller receives the edited position together with its
 * earlier state.
 */
package com.portfolio;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog to show the details of a multi-lot portfolio position.
 *  
 */
public final class MultiLotDetailsDialog extends TitleAreaDialog {

	/**
	 * Holds every value widget by PreferenceIds key; createDialogArea fills it and okPressed reads
	 * from it.
	 */
	private PositionFormBuilder detailsForm;
	private PositionGroup position;
	private PortfolioController controller;
	
	/**
	 * Constructs a new Dialog to show details of a multi-lot portfolio position.
	 */
	public MultiLotDetailsDialog(final Shell parentShell, final PositionGroup portfolioItem) {
		super(parentShell);
		// Adds SWT.RESIZE to the inherited style bits so the user can resize the window beyond its
		// 300x400 starting size.
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this.position = portfolioItem;
		// The parameter is already typed PositionGroup, so any non-null item gives a form built
		// with false, which leaves the comments box out of createDialogArea.
		if (this.position instanceof PositionGroup) {
			this.detailsForm = new PositionFormBuilder(false);
		} else {
			this.detailsForm = new PositionFormBuilder(true);
		}
	}

	public final void setController(final PortfolioController controller) {
		this.controller = controller;
	}
	
    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
     */
    @Override
    protected final void configureShell(final Shell newShell) {
        super.configureShell(newShell);
        newShell.setText("Multiple Lot Portfolio Position");
        
        // Set the icon for this dialog's shell
        newShell.setImages(AppImages.getLogoImages());
    }

	@Override
	protected final Point getInitialSize() {
		return new Point(300, 400);
	}
    
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createContents(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected final Control createContents(final Composite parent) {
		// The title image is stored before super.createContents so the title area shows it when
		// that area is built. setTitle and setMessage come afterwards because they need the title
		// widgets to exist.
		setTitleImage(AppImages.getImage("portfolioItemBig"));
		final Control contents = super.createContents(parent);
		setTitle("Multiple Lot Portfolio Position");
        setMessage(
				"Below are the details of a multiple lot position in your Portfolio.",
				IMessageProvider.NONE);
		return contents;
	}
    
    @Override
    protected final Control createDialogArea(final Composite parent) {
        final Composite parentComposite = (Composite) super.createDialogArea(parent);
        
        // An inner single-column composite holds the values grid and the optional comments header,
        // with 10 pixels between rows.
        final Composite control = new Composite(parentComposite, SWT.NONE);
        
        final GridLayout mainLayout = SwtLayouts.marginedLayoutColumns(1);
        mainLayout.verticalSpacing = 10;
        control.setLayout(mainLayout);
        control.setLayoutData(SwtLayouts.fillBothData());
        
        final Composite valuesControl = new Composite(control, SWT.NONE);
        
        final GridLayout secondaryLayout = SwtLayouts.columnsLayout(2);
        secondaryLayout.verticalSpacing = 10;
        secondaryLayout.horizontalSpacing = 10;
        
        valuesControl.setLayout(secondaryLayout);
        // Two columns per row: a name label, then its value label, with the grid centred
        // horizontally.
        valuesControl.setLayoutData(SwtLayouts.centerHorizontalData());

        // The symbol panel spans both columns, and the text set on it here is overwritten from the
        // position further down.
        final SymbolPanel symbolPanel = new SymbolPanel(valuesControl, true);
        
        symbolPanel.setSymbol("GOOG");
        
        final GridData symbolGridData = SwtLayouts.fillHorizontalData();
        symbolGridData.horizontalSpan = 2;
        
        symbolPanel.setLayoutData(symbolGridData);
        
        this.detailsForm.putWidget(PreferenceIds.DLG_PFITEMDETAILS_SYMBOL, symbolPanel);
        
        // Each addField call creates a name label and a value label and registers the value label
        // under the key; these texts are replaced from the position below. The lot date comes from
        // the first sub-item, so the position needs at least one lot.
        this.detailsForm.addField(valuesControl, "Position Type:", "Long", PreferenceIds.DLG_PFITEMDETAILS_POSITIONTYPE);
        this.detailsForm.addField(valuesControl, "No. of Lots:", "2", PreferenceIds.DLG_PFITEMDETAILS_LOTS);
        this.detailsForm.addField(valuesControl, "Date First Acquired:", "Today", PreferenceIds.DLG_PFITEMDETAILS_CALENDAR);
        this.detailsForm.addField(valuesControl, "Total Shares:", "50.0000", PreferenceIds.DLG_PFITEMDETAILS_SHARES);
        this.detailsForm.addField(valuesControl, "Average Price/Share:", "180.2400", PreferenceIds.DLG_PFITEMDETAILS_PRICE);
        this.detailsForm.addField(valuesControl, "Purchase Value:", "$9012.00", PreferenceIds.DLG_PFITEMDETAILS_ORIGVALUE);
        
        // Built only when the form was made with showComments true; the text box is ten lines
        // high.
        if (this.detailsForm.showComments) {
        	final Composite commentsComposite = SwtLayouts.createHeaderRow(control, "Comments", true);
        	
        	final GridData commentsLayoutData = SwtLayouts.fillBothData();
        	commentsLayoutData.horizontalSpan = 2;
        	
        	commentsComposite.setLayoutData(commentsLayoutData);

        	final Text commentsField = new Text(commentsComposite, SWT.MULTI | SWT.WRAP | SWT.BORDER);
        	final GridData commentGridData = SwtLayouts.fillBothData();
        	commentGridData.heightHint = commentsField.getLineHeight() * 10;
        	commentsField.setLayoutData(commentGridData);
        	
        	this.detailsForm.putWidget(PreferenceIds.DLG_PFITEMDETAILS_COMMENTS, commentsField);
        }
        
        ((SymbolPanel) this.detailsForm.getWidget(PreferenceIds.DLG_PFITEMDETAILS_SYMBOL)).setSymbol(this.position.getSymbol());
        ((Label) this.detailsForm.getWidget(PreferenceIds.DLG_PFITEMDETAILS_POSITIONTYPE)).setText(this.position.getPositionType().name());
        ((Label) this.detailsForm.getWidget(PreferenceIds.DLG_PFITEMDETAILS_LOTS)).setText(Fmt.formatter.formatCount(this.position.getSubItemsSize()));
        ((Label) this.detailsForm.getWidget(PreferenceIds.DLG_PFITEMDETAILS_CALENDAR)).setText(Fmt.formatter.formatDate(
        		this.position.getSubItems().get(0).getDateAdded()));
        ((Label) this.detailsForm.getWidget(PreferenceIds.DLG_PFITEMDETAILS_SHARES)).setText(Fmt.formatter.sign(this.position.getShares()));
        ((Label) this.detailsForm.getWidget(PreferenceIds.DLG_PFITEMDETAILS_PRICE)).setText(Fmt.formatter.sign(this.position.getBuyPrice()));
        ((Label) this.detailsForm.getWidget(PreferenceIds.DLG_PFITEMDETAILS_ORIGVALUE)).setText(Fmt.format(this.position.getBuyValue(), this.position.getCurrency()));
        
        // The comments box is filled only when getWidget returns one, which covers forms built
        // without comments.
        Text commentsText;
        
        if ((commentsText = (Text) this.detailsForm.getWidget(PreferenceIds.DLG_PFITEMDETAILS_COMMENTS)) != null) {
            commentsText.setText(this.position.getComment());
        }
        
        return control;
    }

    /*
     * 
     *  (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#createButtonBar(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected final Control createButtonBar(final Composite parent) {
        // Buttons go into an inline composite instead of the default bar, and
        // createButtonsForButtonBar then adds the standard dialog buttons to it.
        final Composite buttonComposite = SwtLayouts.createInlineComposite(parent);
        
        createButtonsForButtonBar(buttonComposite);
        
        return buttonComposite;
    }
    
    @Override
	protected final void okPressed() {
    	final MultiLotDetailsDialog cls = this;
		// Copy of the backing Transaction taken before the comment or symbol changes; it is later
		// handed to applyItemUpdate alongside the edited position.
		final Transaction backer = ((Transaction)this.position.getBacker()).copy();
		Text commentsText;
		// The comment is saved on its own whenever a comments box exists, whether or not the
		// symbol changes.
		if ((commentsText = (Text) this.detailsForm.getWidget(PreferenceIds.DLG_PFITEMDETAILS_COMMENTS)) != null) {
			this.position.setComment(commentsText.getText());
			this.position.save();
		}
		final SymbolPanel symbolPanel = (SymbolPanel) 
				this.detailsForm.getWidget(PreferenceIds.DLG_PFITEMDETAILS_SYMBOL);
		// Everything below runs only when the symbol panel holds a symbol different from the
		// position's; otherwise OK just closes.
		if (!this.position.getSymbol().equals(symbolPanel.getSymbol())) {
			final String originalSymbol = this.position.getSymbol();
			final String newSymbol = symbolPanel.getSymbol();
			
			LiveQuote quote = this.controller.findQuote(newSymbol);
			// No quote is known for the new symbol, so a fresh BaseLiveQuote is marked invalid and
			// given the new symbol, and the position still receives a quote object.
			if (quote == null) {
			    final BaseLiveQuote newQuote = new BaseLiveQuote();
			    quote = newQuote;
				newQuote.markInvalid();
				((BaseLiveQuote)quote).setSymbol(newSymbol);
			}
			
			// The change goes ahead when the quote's symbol is valid; otherwise promptChangeSymbol
			// is shown and any result other than 1 also lets it through. Short-circuit evaluation
			// skips the prompt for a valid symbol.
			if ((quote.isValidSymbol()) 
					|| (QuoteWarnings.promptChangeSymbol(cls.getShell(), newSymbol) != 1)) {
				this.position.setSymbol(newSymbol);
				this.position.setLiveQuote(quote, true);
				
				// Prompt to update the Symbols in the Transaction View
				MessageBox mb = new MessageBox(getShell(), 
						SWT.YES | SWT.NO | SWT.ICON_QUESTION | SWT.SHEET);
				mb.setMessage("Would you also like to update the 'Symbol' column from '"
				+ originalSymbol + "' to '" + newSymbol + "' in the Transactions view?");
				mb.setText("Change all " + originalSymbol + " transactions?");
				// A YES answer renames the symbol across the portfolio's transactions and
				// refreshes fundamentals. Any other answer leaves the transactions untouched but
				// still applies the position update below.
				int ret = mb.open();
				if (ret == SWT.YES) {
					this.controller.getPortfolio().changeSymbol(originalSymbol, this.position.getSymbol());
					this.controller.refreshFundamentals();
				}
				
				// Applies the edited position against the earlier backer copy, then opens the
				// chart for the new symbol.
				this.controller.applyItemUpdate(this.position, backer);
				PlatformUtil.showChart(this.position.getSymbol(), this.position.getName(),
						this.position);
			}
		}
		
		// Closes the dialog with the OK return code, including when the symbol change was
		// declined.
		super.okPressed();
	}
}
