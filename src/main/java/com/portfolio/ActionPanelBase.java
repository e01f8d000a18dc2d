/*
 * Builds the action menu for a watchlist view. Subclasses supply most actions and both panels
 * through the create methods, while the AlertsAction, GetQuotesAction and SettingsAction are
 * created here. The instance registers itself with a MenuBuilder named after the view type. In
 * MAIN mode it then lays out the full menu once; in POPUP mode it only marks the builder as a
 * popup and adds entries later. setSelectionState hands one shared SortableModel to every action,
 * and updateForMode reads its state: POPUP adds entries for that state, MAIN switches enabled
 * flags. In POPUP mode setSelectionState must come before updateForMode, because the popup path
 * reads the state without a null check.
 */
package com.portfolio;

import org.eclipse.jface.action.Separator;

public abstract class ActionPanelBase implements QuProvider, MenuUpdateListener {
	private MenuPanel panelA;
	protected TargetedAction buttonA;
	protected AlertsAction buttonB;
	protected TargetedAction buttonC;
	protected TargetedAction buttonD;
	protected GetQuotesAction separatorA;
	protected TargetedAction buttonE;
	protected TargetedAction buttonF;
	protected MenuPanel panelB;
	protected SettingsAction separatorB;
	private PanelMode mode;
	protected SortableModel selectionState;
	protected MenuBuilder menuBuilder;
				
	protected abstract MenuPanel createPanel();
	
	protected abstract TargetedAction createButtonA();
	
	protected abstract TargetedAction createButtonB();
	
	protected abstract TargetedAction createButtonD();
	
	protected abstract TargetedAction createButtonE();
	
	protected abstract TargetedAction createButtonF();

	protected abstract MenuPanel createPanelB();
		
	/**
	 * The create methods are called from this constructor, so a subclass override runs before that
	 * subclass's own field initializers and constructor body have run, and cannot rely on them.
	 */
	public ActionPanelBase(PanelMode mode, WatchlistType viewType) {
		this.mode = mode;
		
		this.menuBuilder = new MenuBuilder(viewType.toString(), (byte) 0);
		this.menuBuilder.add(this);

		this.panelA = createPanel();
		this.buttonA = createButtonA();
		this.buttonB = new AlertsAction();
		this.buttonC = createButtonB();
		this.buttonD = createButtonD();
		this.separatorA = new GetQuotesAction();
		this.buttonE = createButtonE();
		this.buttonF = createButtonF();
		this.panelB = createPanelB();
		this.separatorB = new SettingsAction();

		// MAIN mode builds the layout here, once: panelA, a separator, then the full selection
		// layout. Later state changes only switch enabled flags and add nothing. POPUP mode adds
		// nothing now; entries are added by updatePopupState.
		if (this.mode == PanelMode.POPUP) {
			this.menuBuilder.popup = true;
		} else {
			this.menuBuilder.add(this.panelA);
			this.menuBuilder.add(new Separator());
			buildSelectionMenu(false);
		}		
	}
	
	/**
	 * Passes the same model to all eight action fields so each can read the current selection. The
	 * two MenuPanel fields are not given the state.
	 */
	public void setSelectionState(SortableModel selectionState) {
		this.selectionState = selectionState;
		this.buttonA.setSelectionState(selectionState);
		this.buttonB.setSelectionState(selectionState);
		this.buttonC.setSelectionState(selectionState);
		this.buttonD.setSelectionState(selectionState);
		this.separatorA.setSelectionState(selectionState);
		this.buttonE.setSelectionState(selectionState);
		this.buttonF.setSelectionState(selectionState);
		this.separatorB.setSelectionState(selectionState);
	}

	public final MenuBuilder getMenuBuilder() {
		return menuBuilder;
	}
	
	public final void updateForMode() {
		if (this.mode == PanelMode.POPUP) {
			updatePopupState();
		} else if (this.mode == PanelMode.MAIN) {
			updateMainState();
		}
	}

  /**
   * NONE leaves the menu as it is, EMPTY adds the reduced entry list, and SELECTION adds the full
   * list. selectionState must already be set.
   */
  public void updatePopupState() {
		switch (this.selectionState.getState()) {
		case NONE:
			return;
		case EMPTY:
			buildEmptyMenu();
			return;
		case SELECTION:
			buildSelectionMenu(true);
			break;
		}
	}

	public void updateMainState() {
		// A missing model is handled the same way as the NONE state.
		if (this.selectionState == null) {
			disableAll();
			return;
		}
		switch (this.selectionState.getState()) {
		case NONE:
			disableAll();
			return;
		case EMPTY:
			enableEmptyState();
			return;
		case SELECTION:
			enableSelectionState();
			break;
		}
	}

	/**
	 * Leaves out buttonB, buttonC and buttonD, which are the same three actions that
	 * enableEmptyState turns off.
	 */
	protected void buildEmptyMenu() {
		this.menuBuilder.add(this.buttonA);
		this.menuBuilder.add(new Separator());
		this.menuBuilder.add(this.separatorA);
		this.menuBuilder.add(this.buttonE);
		this.menuBuilder.add(this.buttonF);
		this.menuBuilder.add(this.separatorB);
		this.menuBuilder.add(new Separator());
		this.menuBuilder.add(this.panelB);
	}

	protected void buildSelectionMenu(boolean forSelection) {
		this.menuBuilder.add(this.buttonA);
		this.menuBuilder.add(this.buttonB);
		this.menuBuilder.add(this.buttonC);
		this.menuBuilder.add(this.buttonD);
		this.menuBuilder.add(new Separator());
		this.menuBuilder.add(this.separatorA);
		this.menuBuilder.add(this.buttonE);
		this.menuBuilder.add(this.buttonF);
		this.menuBuilder.add(this.separatorB);
		this.menuBuilder.add(new Separator());
		this.menuBuilder.add(this.panelB);
	}

	public void disableAll() {
		// panelA is enabled by all three enable methods, so the panel stays usable whatever the
		// selection state.
		this.panelA.setEnabled(true);
		this.buttonA.setEnabled(false);
		this.buttonB.setEnabled(false);
		this.buttonC.setEnabled(false);
		this.buttonD.setEnabled(false);
		this.separatorA.setEnabled(false);
		this.buttonE.setEnabled(false);
		this.buttonF.setEnabled(false);
		this.panelB.setEnabled(false);
		this.separatorB.setEnabled(false);
	}

	/**
	 * Only buttonB, buttonC and buttonD are turned off when the model reports EMPTY; everything
	 * else is usable.
	 */
	public void enableEmptyState() {
		this.panelA.setEnabled(true);
		this.buttonA.setEnabled(true);
		this.buttonB.setEnabled(false);
		this.buttonC.setEnabled(false);
		this.buttonD.setEnabled(false);
		this.separatorA.setEnabled(true);
		this.buttonE.setEnabled(true);
		this.buttonF.setEnabled(true);
		this.panelB.setEnabled(true);
		this.separatorB.setEnabled(true);
	}

	public void enableSelectionState() {
		this.panelA.setEnabled(true);
		this.buttonA.setEnabled(true);
		this.buttonB.setEnabled(true);
		this.buttonC.setEnabled(true);
		this.buttonD.setEnabled(true);
		this.separatorA.setEnabled(true);
		this.buttonE.setEnabled(true);
		this.buttonF.setEnabled(true);
		this.panelB.setEnabled(true);
		this.separatorB.setEnabled(true);
	}
}
