/*
 * Keeps a portfolio's positions and transactions in memory, applies new transactions to positions
 * and cash, and values the whole portfolio for a given day. initialize loads stored transactions
 * and positions through the DAOs. processTransaction then wraps each incoming transaction and
 * either opens a position, reduces one or applies a split, and finally adjusts cash. Positions
 * sharing a symbol are merged into one PositionGroup in the inherited items list and symbolIndex,
 * and a group that drops below two members is dissolved again. Cash and default costs live on the
 * backing Portfolio object, and calculateValue sums quote-priced positions, optionally plus cash,
 * into one HistoricalQuote.
 */
package com.portfolio;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Portfolio3 extends Portfolio2 {	
	/**
	 * Created lazily by getTransactionModel, so it stays null until the first add;
	 * findTransactionsAfter and resolveName read the field directly and treat null as no
	 * transactions.
	 */
	private List transactions;
	/**
	 * Result of the most recent calculateValue call; set to null when that call hit a closed day.
	 */
	private HistoricalQuote lastCalculatedValue;
	
	public Portfolio3(DbSchemaMigrator dbUtil, Portfolio portfolio) {
		super(dbUtil, portfolio);
	}

	public Portfolio3(DbSchemaMigrator dbUtil, Portfolio portfolio, boolean created) {
		super(dbUtil, portfolio, created);
	}

	@Override
	public void save() {
		// Persists the backing Portfolio and sets the flag that unregister checks before deleting.
		getDBUtil().getPortfolioDao().save((Portfolio)this.backer);
		backed = true;
	}
	
	@Override
	public void delete() {
		getDBUtil().getPortfolioDao().save((Portfolio)this.backer);
		backed = true;
	}
	
	public void unregister() {
		// Deletes only when marked as saved and clears the flag, so a repeated call does nothing
		// until save() runs again.
		if (backed) {
			getDBUtil().getPortfolioDao().delete((Portfolio)this.backer);
			backed = false;
		}
	}
	
	public PortfolioPosition wrapItem(Transaction transaction) {
		return new PortfolioPosition(getDBUtil(), transaction, this);
	}

	public PositionGroup newGroup(PortfolioPosition item) {
		return new PositionGroup(item, this);
	}

	public PortfolioTransaction3 wrapTransaction(PortfolioTransaction2 transaction) {
		return new PortfolioTransaction3(getDBUtil(), transaction, this);
	}
		
	/**
	 * Flattens the top-level list so each group is replaced by its members in place. Extended rows
	 * and rows without a symbol are dropped, so callers can call getSymbol() on every result
	 * without a null check.
	 */
	public List getRawItems() {
		List result = new ArrayList();
		
		PortfolioPosition item;
		for (Iterator itemIter = items.iterator(); itemIter.hasNext();) {
			item = (PortfolioPosition)itemIter.next();
			
			if (item.isExtended() || item.getSymbol() == null) {
				continue;
			} else if (item instanceof PositionGroup){
				result.addAll(((PositionGroup)item).getSubItems());
			} else {
				result.add(item);
			}
		}
		
		return result;
	}
	
	@Override
	protected PropertyDao getSettingsDAO() {
		return getDBUtil().getPortfolioSettingsDao();
	}
	
	@Override
	protected void initialize() {
		// Transactions are loaded before positions. Each position goes through addItem, so
		// same-symbol rows are grouped and the list is re-sorted after every insert.
		List history = getDBUtil().getTransactionDao().findByPortfolioId(((Portfolio)backer).getId());
		for (Iterator iterator = history.iterator(); iterator.hasNext();) {
			this.addTransaction(wrapTransaction((PortfolioTransaction2)iterator.next()));
		}
		
		List list =getDBUtil().getPortfolioItemDao().findByPortfolioId(((Portfolio)backer).getId());
		Transaction trans;
		for (Iterator listIter = list.iterator(); listIter.hasNext();) {
			trans = (Transaction)listIter.next();
			
			this.addItem(wrapItem(trans));
		}
	}
	
	@Override
	public final boolean isValidName(String nameToCheck) {
		Object p = getDBUtil().getPortfolioDao().findByName(nameToCheck);
		return p != null;
	}

	/**
	 * Here isValidName is already true when a portfolio has the name.
	 */
	@Override
	public boolean nameExists(String name) {
		return isValidName(name);
	}
		
	/**
	 * Appends without a duplicate check, so adding the same transaction twice lists it twice.
	 */
	public void addTransaction(PortfolioTransaction3 transaction) {
		getTransactionModel().add(transaction);
	}
	
	public void removeTransaction(PortfolioTransaction3 transaction) {
		getTransactionModel().remove(transaction);
	}
	
	/**
	 * Returns the live list rather than a copy, so callers that add or remove entries change the
	 * portfolio's state.
	 */
	public List getTransactionModel() {
		if (this.transactions == null) {
			this.transactions = new ArrayList();
		}
		return this.transactions;
	}

	/**
	 * Grouping rule: if the list holds a single AAPL position P and Q for AAPL is added, P is
	 * taken out, a group is built from P, Q joins it, and the group goes into the list and the
	 * index under AAPL. A third AAPL position then goes straight into that group. A new symbol is
	 * simply appended. The list is re-sorted after every case.
	 */
	public void addItem(PortfolioPosition item) {
		PortfolioPosition existingItem = findItem(item.getSymbol());
		PositionGroup group;
		
		if (existingItem != null) {
			if (existingItem instanceof PositionGroup) {
				((PositionGroup)existingItem).addItem(item);
			} else {
				items.remove(existingItem);
				symbolIndex.update(existingItem.getSymbol(), existingItem);
				group = newGroup(existingItem);
				group.addItem(item);
				items.add(group);
				symbolIndex.put(group.getSymbol(), group);
			}
		} else {
			items.add(item);
			symbolIndex.put(item.getSymbol(), item);
		}
		
		sortItems();
	}
	
	/**
	 * Works like addItem, but idx is used only for a symbol not yet present. A group that replaces
	 * a single position takes that position's old index. sortItems runs afterwards, so the
	 * requested slot is not guaranteed to survive.
	 */
	public void insertItem(int idx, PortfolioPosition item) {
		PortfolioPosition existingItem = findItem(item.getSymbol());
		PositionGroup group;
		
		if (existingItem != null) {
			if (existingItem instanceof PositionGroup) {
				((PositionGroup)existingItem).addItem(item);
			} else {
				int i = items.indexOf(existingItem);
				items.remove(existingItem);
				symbolIndex.update(existingItem.getSymbol(), existingItem);
				group = newGroup(existingItem);
				group.addItem(item);
				items.add(i, group);
				symbolIndex.put(group.getSymbol(), group);
			}
		} else {
			items.add(idx, item);
			symbolIndex.put(item.getSymbol(), item);
		}
		
		sortItems();
	}
	
	/**
	 * When the symbol resolves to a group and the argument is one of its members, the member
	 * leaves the group. items.remove is attempted on the argument in every case, which changes the
	 * list only when the argument is itself a top-level entry.
	 */
	public void removeItem(PortfolioPosition itemToRemove) {
		PortfolioPosition item = findItem(itemToRemove.getSymbol());
		
		if (item != null) {
			if (item instanceof PositionGroup) {
				// When the argument is the group itself, its members are left untouched and only
				// the group leaves the top-level list.
				if (item != itemToRemove) {
					((PositionGroup)item).removeItem(itemToRemove);
				}
			}
			this.items.remove(itemToRemove);
			symbolIndex.update(itemToRemove.getSymbol(), itemToRemove);
		} else {
			this.items.remove(itemToRemove);
			symbolIndex.update(itemToRemove.getSymbol(), itemToRemove);
		}
	}
	
	public final void sortItems() {
		// Ordering comes from PositionDateComparator and applies only to top-level entries;
		// members inside groups are not reordered here.
		Collections.sort(this.items, new PositionDateComparator());
	}
	
	/**
	 * Linear scan of top-level entries that returns the first whose symbol equals the argument.
	 * For a grouped symbol this is the group, not a member. A null argument never matches.
	 */
	public final PortfolioPosition findItem(String symbol) {
		PortfolioPosition current;
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			current = (PortfolioPosition)iterator.next();
			
			if (current.getSymbol() != null && current.getSymbol().equals(symbol)) {
				return current;
			}
		}
		return null;
	}
	
	/**
	 * Keeps only transactions strictly later than date, so one at exactly the same millisecond is
	 * excluded. Reading the field directly means a portfolio with no transactions returns an empty
	 * list without creating one.
	 */
	public final List findTransactionsAfter(String symbol, Date date, TransactionType2 [] types) {
		List result = new ArrayList();
		List s;
		if ((s = transactions) == null) {
			return result;
		}
		
		PortfolioTransaction3 current;
		for (Iterator iterator = s.iterator(); iterator.hasNext();) {
			current = (PortfolioTransaction3)iterator.next();
			if (current.getSymbol().equals(symbol) && current.getTransactionDate().getTime() > date.getTime()) {
				for (TransactionType2 type:types) {
					if (current.getTransactionType() == type) {
						result.add(current);
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Returns the first transaction linked to the position's id whose type is among types; with no
	 * types given it always returns null.
	 */
	public final PortfolioTransaction3 findTransaction(PortfolioPosition item, TransactionType2 ... types) {
		PortfolioTransaction3 current;
		for (Iterator iterator = getTransactionModel().iterator(); iterator.hasNext();) {
			current = (PortfolioTransaction3)iterator.next();
			
			if (current.getPortfolioItemId() == item.getId()) {
				for (TransactionType2 type:types) {
					if (current.getTransactionType() == type) {
						return current;
					}
				}
			}
		}
		return null;		
	}
	
	/**
	 * The break makes each transaction appear at most once, even if its type is listed more than
	 * once in types.
	 */
	public final List findTransactionsOfTypes(String symbol, TransactionType2 ... types) {
		List result = new ArrayList();
		
		PortfolioTransaction3 current;
		for (Iterator iterator = getTransactionModel().iterator(); iterator.hasNext();) {
			current = (PortfolioTransaction3)iterator.next();
			
			if (current.getSymbol().equals(symbol)) {
				for (TransactionType2 type:types) {
					if (current.getTransactionType() == type) {
						result.add(current);
						break;
					}
				}
			}
		}
		return result;		
	}

	/**
	 * Returns the first transaction linked to the position's id, whatever its type.
	 */
	public final PortfolioTransaction3 findTransactionFor(PortfolioPosition item) {
		PortfolioTransaction3 current;

		for (Iterator iterator = getTransactionModel().iterator(); iterator.hasNext();) {
			current = (PortfolioTransaction3)iterator.next();
		
			if (current.getPortfolioItemId() == item.getId()) {
				return current;
			}
		}
		
		return null;
	}
	
	/**
	 * Matches transactions with the same parent that are linked either to the same position or to
	 * the same linked transaction. A link id of -1 is excluded from the second test. trans itself
	 * is included when it is in the model, and the Set drops duplicates.
	 */
	public final Set findRelatedTransactions(PortfolioTransaction3 trans) {
		Set result = new HashSet();
		List s;
		s = getTransactionModel();
		PortfolioTransaction3 item;

		for (Iterator iterator = s.iterator(); iterator.hasNext();) {
			item = (PortfolioTransaction3)iterator.next();

			if (trans.getParentId() == item.getParentId() &&
					(trans.getPortfolioItemId() == item.getPortfolioItemId() || 
							(trans.getPortfolioTransactionId() != -1 && trans.getPortfolioTransactionId() == item.getPortfolioTransactionId()))) {
				result.add(item);
			}
		}
		
		return result;
	}
	
	/**
	 * Searches group members rather than groups, so the result is always an individual position or
	 * null.
	 */
	public final PortfolioPosition findItemFor(PortfolioTransaction3 transaction) {
		PortfolioPosition current;
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			current = (PortfolioPosition)iterator.next();
			
			if (current instanceof PositionGroup) {
				for (PortfolioPosition sub:(List<PortfolioPosition>)((PositionGroup)current).getSubItems()) {
					if (matchesItem(transaction, sub)) {
						return sub;
					}
				}
			} else {
				if (matchesItem(transaction, current)) {
					return current;
				}
			}
		}
		return null;
	}
	
	/**
	 * Uses the flattened list, so positions inside groups are matched individually. A position
	 * qualifies when its symbol is equal and it was added on the same day as date, as decided by
	 * DateProvider.isSameDay.
	 */
	private List findItemsAdded(String symbol, Date date) {
		List result = new ArrayList();
		List current = getRawItems();
		PortfolioPosition item;
		
		for (Iterator iterator = current.iterator(); iterator.hasNext();) {
			item = (PortfolioPosition)iterator.next();
			
			if (item.getSymbol().equals(symbol) && DateProvider.isSameDay(item.getDateAdded(), date)) {
				result.add(item);
			}
		}
		return result;
	}
	
	public final PortfolioPosition findItemById(int id) {
		PortfolioPosition current;
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			current = (PortfolioPosition)iterator.next();
			
			if (current instanceof PositionGroup) {
				for (PortfolioPosition sub:(List<PortfolioPosition>)((PositionGroup)current).getSubItems()) {
					// Matching is by the id of the position's buy transaction, not the position's
					// own id; rows without one (placeholder, cash, total) never match.
					if (sub.getBuyTransaction() != null && sub.getBuyTransaction().getId() == id) {
						return sub;
					}
				}
			} else {
				if (current.getBuyTransaction() != null && current.getBuyTransaction().getId() == id) {
					return current;
				}
			}
		}
		return null;
	}
	
	/**
	 * Renames every transaction with the symbol and saves each one immediately; positions are not
	 * touched.
	 */
	public final void setNameForSymbol(String symbol, String name) {
		List s;
		s = getTransactionModel();

		PortfolioTransaction3 current;
		for (Iterator iterator = s.iterator(); iterator.hasNext();) {
			current = (PortfolioTransaction3)iterator.next();
			
			if (current.getSymbol().equals(symbol)) {
				current.setName(name);
				current.save();
			}
		}
	}
	
	/**
	 * Rewrites and saves matching transactions only. Positions and symbolIndex keep the old
	 * symbol.
	 */
	public final void changeSymbol(String oldSymbol, String newSymbol) {
		List s;
		s = getTransactionModel();

		PortfolioTransaction3 current;
		for (Iterator iterator = s.iterator(); iterator.hasNext();) {
			current = (PortfolioTransaction3)iterator.next();
			
			if (current.getSymbol().equals(oldSymbol)) {
				current.setSymbol(newSymbol);
				current.save();
			}
		}
	}
	
	/**
	 * -1 marks a transaction with no linked position, so it can never match a position whose id is
	 * also -1.
	 */
	private static boolean matchesItem(PortfolioTransaction3 transaction, PortfolioPosition item) {
		return (transaction.getPortfolioItemId() != -1 && transaction.getPortfolioItemId() == item.getId()
				);
	}


	public float getCash() {
		// Cash is held in a field of the backing Portfolio; changes reach storage only through
		// save().
		return ((Portfolio)backer).cash;
	}
	
	public void setCash(float cash) {
		((Portfolio)backer).cash = cash;
	}
	
	public float getDefaultCosts() {
		return ((Portfolio)backer).defaultCosts;
	}

	public void setDefaultCosts(float costs) {
		((Portfolio)backer).defaultCosts = costs;
	}
	
	/**
	 * Maps a position type to its opening or closing transaction type. For example, SHORT with buy
	 * false gives COVER_SHORT, and both reinvest types close with SELL. Any other position type
	 * yields null.
	 */
	public static TransactionType2 transactionTypeFor(PortfolioPosition item, boolean buy) {
		switch(item.getPositionType()) {
	    case LONG:
	    	return buy ? TransactionType2.BUY : TransactionType2.SELL;
	    case SHORT:
	    	return buy ? TransactionType2.SELL_SHORT : TransactionType2.COVER_SHORT;
	    case CAPGAIN_REINVEST:
	    	return buy ? TransactionType2.CAPGAIN_REINVEST : TransactionType2.SELL;
	    case DIVIDEND_REINVEST:
	    	return buy ? TransactionType2.DIVIDEND_REINVEST : TransactionType2.SELL;
	    default:
	    	return null;
		}		
	}
	
	/**
	 * Inflows add rated amount minus costs, and outflows subtract rated amount plus costs. For
	 * example, a BUY with rated amount 1000 and costs 10 returns -1010 and lowers cash by 1010,
	 * while a SELL with the same figures returns 990. Types not listed, such as SPLIT or
	 * SHARES_IN, leave cash unchanged and return 0.
	 */
	public float applyCash(PortfolioTransaction3 transaction, boolean apply) {
		float totalCash = 0.0f;
		
		if (!apply) {
			return totalCash;
		}
		
		switch (transaction.getTransactionType()) {
		case DIVIDEND:
		case RETURN_OF_CAPITAL:
		case SELL: 
		case SELL_SHORT:  
		case CAPGAIN: 
		case CASH_IN:
		case INTEREST_IN:
		case OTHER_IN:
			totalCash = transaction.getRatedAmount() - transaction.getCosts();
			setCash(getCash() + totalCash);
			break;
		case COVER_SHORT: 
		case BUY:
		case CASH_OUT:
		case INTEREST_OUT:
		case OTHER_OUT:
			totalCash = -transaction.getRatedAmount() - transaction.getCosts();
			setCash(getCash() + totalCash);
			break;
		}
		
		return totalCash;
	}
	
	/**
	 * With apply false, cash is unchanged and 0 is returned; otherwise the signed amount is added
	 * as-is.
	 */
	public float applyCashAmount(float cash, boolean apply) {
		if (!apply) {
			return 0.0f;
		}
		
		setCash(getCash() + cash);
		return cash;
	}
	
	/**
	 * The raw transaction is wrapped once up front, and the same wrapper serves position handling
	 * and the final cash step.
	 */
	public final void processTransaction(PortfolioTransaction2 transaction, boolean includeCash) {
		PortfolioPosition item;
		PortfolioPosition adjPrevious;
		PortfolioTransaction3 newTransaction = wrapTransaction(transaction);
		switch (transaction.getTransactionType2()) {
		case SELL:
		case COVER_SHORT: 
		case SHARES_OUT:
			// A closing transaction whose symbol has no position changes nothing and also switches
			// off cash. If it names a position through its linked id, which findItemById compares
			// with buy-transaction ids, only that position is reduced; otherwise the whole
			// top-level entry is, and for a group that spreads the shares across members.
			if ((item = findItem(transaction.getSymbol2())) != null) {
				if ((adjPrevious = findItemById(transaction.getPortfolioTransactionId2())) != null) {
					reduceItem(adjPrevious, newTransaction, false);
				} else {
					reduceItem(item, newTransaction, false);
				}

			} else {
				includeCash = false;
			}
			break;
		case SELL_SHORT:  
		case BUY:
		case SHARES_IN:
		case CAPGAIN_REINVEST:
		case DIVIDEND_REINVEST:
			// Opening types build a fresh position from the transaction fields, with the position
			// type taken from the transaction type. The exchange rate is copied only when
			// non-zero, so a zero rate leaves the position's default in place.
			item = wrapItem(new Transaction());
			item.setSymbol(transaction.getSymbol2());
			item.setBuyPrice(transaction.getSharePrice2());
			item.setComment(transaction.getComment2());
			item.setCurrency(transaction.getCurrency2());
			item.setDateAdded(transaction.getTransactionDate2());
			item.setParentId(getId());
			item.setShares(transaction.getShares2());
			switch (transaction.getTransactionType2()) {
			case SELL_SHORT:
				item.setPositionType(TransactionType.SHORT);
				break;
			case CAPGAIN_REINVEST:
				item.setPositionType(TransactionType.CAPGAIN_REINVEST);
				break;
			case DIVIDEND_REINVEST:
				item.setPositionType(TransactionType.DIVIDEND_REINVEST);
				break;
			default:
				item.setPositionType(TransactionType.LONG);
				break;				
			}
			item.setTransactionCosts(transaction.getCosts2());
			if (transaction.getRate2() != 0.0f) {
				item.setExchangeRate(transaction.getRate2());
			}

			// Split scaling happens before addItem so the position enters the list with post-split
			// shares and price. The buy transaction is attached only after grouping.
			adjustForSplits(item);
			addItem(item);
			item.setBuyTransaction(newTransaction);
			break;
		case SPLIT:
			// reapply is false, so split-adjusted positions are not saved here.
			applySplit(transaction, false);
			break;
		}
		
		// Runs for every type; for SPLIT and share transfers applyCash leaves cash unchanged.
		applyCash(newTransaction, includeCash);
	}
	
	/**
	 * A group has its shares distributed by splitShares, and each returned member is removed and
	 * closed with its own copy of the transaction. A single position is closed fully when the sold
	 * shares reach or exceed its holding, and otherwise shrinks by the sold amount. The returned
	 * list holds one transaction per closed or reduced position.
	 */
	public final List reduceItem(PortfolioPosition item, PortfolioTransaction3 transaction, boolean includeCash) {
		List result = new ArrayList();
		boolean cleanup = false;
		PortfolioTransaction3 newTransaction;
		if (item instanceof PositionGroup) {
			List subItems = ((PositionGroup)item).splitShares(transaction.getShares(), includeCash);
			int id = transaction.getId();
			float costs = transaction.getCosts();
			PortfolioTransaction2 t2;
			for (Iterator iterator = subItems.iterator(); iterator.hasNext(); ){
				PortfolioPosition shareItem = (PortfolioPosition)iterator.next();
				
				removeItem(shareItem);
				t2 = ((PortfolioTransaction2)transaction.getBacker()).copy();
				
				newTransaction = wrapTransaction(t2);
				newTransaction.setShares(shareItem.getShares());
				newTransaction.setAmount(newTransaction.getCalculatedAmount());
				newTransaction.setPortfolioItemId(shareItem.getId());
				newTransaction.setCosts(costs);
				((PortfolioTransaction2)newTransaction.getBacker()).setPortfolioTransactionId(id);
				id = -1;
				costs = 0.0f;
				
				result.add(reduceItemFor(shareItem, newTransaction, transactionTypeFor(item, false)));
			}
			// A group left with fewer than two members is handed to cleanupGroup below.
			cleanup = ((PositionGroup)item).getSubItemsSize() < 2;
		} else if (transaction.getShares() >= item.getShares()) {
			// A fully closed position is deleted from storage and from the list before its closing
			// transaction is built.
			item.unregister();
			removeItem(item);
			newTransaction = reduceItemFor(item, transaction, transactionTypeFor(item, false));
			result.add(newTransaction);
			if (item.getParentMultiItemModel() != null) {
				item.getParentMultiItemModel().recalcTotals();
				cleanup = item.getParentMultiItemModel().getSubItemsSize() < 2;
			}
		} else {
			// onShareChange runs after the share count drops and before the transaction is linked.
			item.setShares(item.getShares() - transaction.getShares());
			onShareChange(item);
			newTransaction = reduceItemFor(item, transaction, transactionTypeFor(item, false));
			result.add(newTransaction);
			if (item.getParentMultiItemModel() != null) {
				item.getParentMultiItemModel().recalcTotals();
			}
		}
		
		if (cleanup) {
			cleanupGroup(item);
		}
		
		return result;
	}
	
	/**
	 * Accepts either a group or one of its members. An empty group is removed. A group with
	 * exactly one member is replaced by that member at the group's old slot, and the index is
	 * pointed at the member.
	 */
	public final void cleanupGroup(PortfolioPosition item) {
		PositionGroup theGroup = null;
		
		if (item instanceof PositionGroup) {
			theGroup = (PositionGroup)item;
		} else {
			theGroup = item.getParentMultiItemModel();
		}
		
		if (theGroup == null) {
			return;
		} else if (theGroup.getSubItemsSize() == 0) {
			removeItem(theGroup);
		} else if(theGroup.getSubItemsSize() == 1) {
			PortfolioPosition leader = (PortfolioPosition)theGroup.getSubItems().get(0);
			
			theGroup.removeItem(leader);
			
			// The slot is read before removeItem so the remaining member can be put exactly where
			// the group was.
			int idx = items.indexOf(theGroup);
			removeItem(theGroup);
			items.add(idx, leader);
			symbolIndex.put(leader.getSymbol(), leader);
		}
	}
	
	/**
	 * Reverses the split on every position of that symbol added on the split's day and saves each
	 * one. Group totals are refreshed once, for the parent of the last position changed.
	 */
	public final void unapplySplit(PortfolioTransaction2 transaction) {
		if (transaction.getTransactionType2() != TransactionType2.SPLIT) {
			return;
		}
		
		PortfolioPosition modified = null;
		List shares = findItemsAdded(transaction.getSymbol2(), transaction.getTransactionDate2());

		for (Iterator iterator = shares.iterator(); iterator.hasNext();) {
			modified = (PortfolioPosition) iterator.next();
			
			modified.applyReverseSplit(transaction.getShares2());
			modified.save();
		}
		if (modified != null && modified.getParentMultiItemModel() != null) {
			modified.getParentMultiItemModel().recalcTotals();
		}
	}
	
	/**
	 * Same selection as unapplySplit, but saves only when reapply is true.
	 */
	public final void applySplit(PortfolioTransaction2 transaction, boolean reapply) {
		if (transaction.getTransactionType2() != TransactionType2.SPLIT) {
			return;
		}
		
		PortfolioPosition modified = null;
		List shares = findItemsAdded(transaction.getSymbol2(), transaction.getTransactionDate2());

		for (Iterator iterator = shares.iterator(); iterator.hasNext();) {
			modified = (PortfolioPosition) iterator.next();
			
			modified.applySplit(transaction.getShares2());
			if (reapply) {
				modified.save();
			}
		}
		if (modified != null && modified.getParentMultiItemModel() != null) {
			modified.getParentMultiItemModel().recalcTotals();
		}
	}
	
	/**
	 * Recomputes a position after a transaction edit. Same-day splits scale both share counts and
	 * divide the old price: with a split factor of 2, old 50 and new 60 shares at 20 become 100
	 * and 120 at 10. The buy price is always taken from the old transaction, and the share
	 * difference is applied with a sign that depends on the old type.
	 */
	protected final void adjustItem(PortfolioPosition item, PortfolioTransaction2 oldTransaction, PortfolioTransaction2 newTransaction) {
		float oldShares = oldTransaction.getShares2();
		float newShares = newTransaction.getShares2();
		float oldBuyPrice = oldTransaction.getSharePrice2();

		List subList = findTransactionsOfTypes(item.getSymbol(), TransactionType2.SPLIT);
		if (!subList.isEmpty()) {
			
			PortfolioTransaction3 current;
			for (Iterator iterator = subList.iterator(); iterator.hasNext();) {
				current = (PortfolioTransaction3)iterator.next();
				
				if (DateProvider.isSameDay(newTransaction.getTransactionDate2(), current.getTransactionDate())) {
					oldShares = oldShares * current.getShares();
					newShares = newShares * current.getShares();
					oldBuyPrice = oldBuyPrice / current.getShares();
				}
			}
		}		
		
		item.setBuyPrice(oldBuyPrice);
		switch (oldTransaction.getTransactionType2()) {
		case SELL: 
		case COVER_SHORT:
			item.setShares(item.getShares() + newShares - oldShares);
			break;
		default:
			item.setShares(item.getShares() - newShares + oldShares);
			break;
		
		}
	}
	
	/**
	 * Compounds every split recorded on the position's add day. For example, 10 shares at 50 with
	 * a same-day split of 2 become 20 shares at 25, and a further same-day split of 3 would give
	 * 60 at about 8.33. Splits on other days are ignored.
	 */
	protected final void adjustForSplits(PortfolioPosition item) {
		float shares = item.getShares();
		float buyPrice = item.getBuyPrice();

		List subList = findTransactionsOfTypes(item.getSymbol(), TransactionType2.SPLIT);
		if (!subList.isEmpty()) {
			
			PortfolioTransaction3 current;
			for (Iterator iterator = subList.iterator(); iterator.hasNext();) {
				current = (PortfolioTransaction3)iterator.next();
				
				if (DateProvider.isSameDay(item.getDateAdded(), current.getTransactionDate())) {
					shares = shares * current.getShares();
					buyPrice = buyPrice / current.getShares();
				}
			}
		}
		item.setBuyPrice(buyPrice);
		item.setShares(shares);
	}
	
	/**
	 * True as soon as the model holds at least one SPLIT transaction of any symbol.
	 */
	public final boolean hasSplits() {
		TransactionType2[] types = {TransactionType2.SPLIT};
		List subList = new ArrayList();

		// any split transaction counts, regardless of symbol
		PortfolioTransaction3 current;
		for (Iterator iterator = getTransactionModel().iterator(); iterator.hasNext();) {
			current = (PortfolioTransaction3)iterator.next();
			
			for (TransactionType2 type:types) {
				if (current.getTransactionType() == type) {
					subList.add(current);
					break;
				}
			}
		}

		return subList.size() > 0;
	}
	
	public HistoricalQuote getLastCalculatedValue() {
		return lastCalculatedValue;
	}
	
	/**
	 * Returns null on days DateProvider treats as closed. Otherwise a first pass fetches each
	 * position's quote for the date, and for foreign-currency positions the currency-pair rate,
	 * into one map. A second pass adds each position's open, high, low and close values into a
	 * quote named after the portfolio. Positions are changed as a side effect: exchange rates are
	 * overwritten and live quotes are left at the close price.
	 */
	public final HistoricalQuote calculateValue(Calendar cal, boolean includeCash) {
		boolean hasData = false;
		
		if (DateProvider.isClosedDay(cal) ) { 
			this.lastCalculatedValue = null;
			return this.lastCalculatedValue;
		}
		
		Map values = new HashMap();
		Date date = cal.getTime();
		
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			PortfolioPosition item = (PortfolioPosition) iterator.next();
			
			if (item.isExtended() || item.getSymbol() == null) {
				continue;
			}
			
			final String symbol = item.getSymbol();
			final Date fDate = date;
			Portfolio3 p = this;
			ResultHolder holder = new ResultHolder();
			// selectForDate fills the holder. The quote is stored even when null, and the second
			// pass then falls back to getValueAt.
			p.dbUtil.getHistoricalQuoteDao().selectForDate(symbol,fDate, holder);
			HistoricalQuoteImpl q = holder.quote;
			
			values.put(item.getSymbol(), q);
			if (q != null) {
				hasData = true;
			}
			
			if (!item.getCurrency().equals(getCurrency())) {
				String symbol1 = CurrencyUtil.currencyPair(item.getCurrency(), getCurrency());
				// The rate is keyed by the pair name built by CurrencyUtil and may be null when no
				// history exists.
				values.put(symbol1, getValueAt(symbol1, date));
			}
		}
		
		if (!hasData) {
			items.size();
		}
		
		HistoricalQuoteImpl result = new HistoricalQuoteImpl();
		result.setSymbol(getName());
		result.setDate(date);
		float equity;
		
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			PortfolioPosition item = (PortfolioPosition) iterator.next();
			
			if (item.isExtended() || item.getSymbol() == null) {
				continue;
			}
			
			HistoricalQuote quote = (HistoricalQuote)values.get(item.getSymbol());
			if (quote == null) {
				quote = getValueAt(item.getSymbol(), date);
			}
		
			HistoricalQuote rate = null;
			
			if (!item.getCurrency().equals(getCurrency())) {
				String currencyPair = CurrencyUtil.currencyPair(item.getCurrency(), getCurrency());
				rate = (HistoricalQuote)values.get(currencyPair);
				// The position's exchange rate is overwritten with the pair's close, and
				// convertValue reads it afterwards.
				if (rate != null) {item.setExchangeRate(rate.getClose());}
			}
			
			if (quote == null) {
				// Without any quote the position counts at buy value, using the current-rated
				// variant only when a currency-pair rate was found. All five price fields get the
				// same amount.
				equity = rate == null ? item.getBuyValueRated() : item.getBuyValueCurrentRated();
				result.setAdjustedClose(result.getAdjustedClose() + equity );
				result.setOpen(result.getOpen() + equity );
				result.setHigh(result.getHigh() + equity );
				result.setLow(result.getLow() + equity );
				result.setClose(result.getClose() + equity );
			} else {
				BaseLiveQuote liveQuote = (BaseLiveQuote) item.getLiveQuote();
				if (item instanceof PositionGroup) {
					item.setLiveQuote(liveQuote, true);
				}
				
				// Each setLastTrade changes what getTotalValue returns, so this set-then-read
				// order yields the open, high, low and close values in turn. The close is set
				// last, which is the value the live quote keeps.
				liveQuote.setLastTrade(quote.getOpen());
				result.setOpen(result.getOpen() + convertValue(item, item.getTotalValue()));
				liveQuote.setLastTrade(quote.getHigh());
				result.setHigh(result.getHigh() + convertValue(item, item.getTotalValue()));
				liveQuote.setLastTrade(quote.getLow());
				result.setLow(result.getLow() + convertValue(item, item.getTotalValue()));
				liveQuote.setLastTrade(quote.getClose());
				equity = convertValue(item, item.getTotalValue());
				result.setAdjustedClose(result.getAdjustedClose() + equity );
				result.setClose(result.getClose() + equity );
			}
		}
		
		if (includeCash) {
			// Cash is added equally to all five fields, so it never changes the spread between
			// high and low.
			result.setAdjustedClose(result.getAdjustedClose() + getCash());
			result.setClose(result.getClose() + getCash());
			result.setOpen(result.getOpen() + getCash());
			result.setHigh(result.getHigh() + getCash());
			result.setLow(result.getLow() + getCash());
		}
		
		this.lastCalculatedValue = result;
		return this.lastCalculatedValue;
	}
	
	private HistoricalQuote getValueAt(String name, Date date) {
		// Looks up the stored history for the symbol or pair through QuoteHistory, passing this
		// portfolio's DAO access.
		return QuoteHistory.lookup(name, date, dbUtil, true);
	}
		
	protected float convertValue(PortfolioPosition item, float value) {
		// Multiplies by the position's current rate; for example, 100 at a rate of 1.1 gives 110.
		return value*item.getExchangeRate();
	}
	
	/**
	 * With no transaction supplied, a new one is built from the position's data. A supplied one is
	 * linked to this portfolio and the position, re-described, given a rate only when its rate is
	 * 0, and linked to the stored transaction for the position when the position has a real id.
	 */
	public final PortfolioTransaction3 reduceItemFor(PortfolioPosition item, PortfolioTransaction3 reduceFor, TransactionType2 type) {
		if (reduceFor == null) {
			reduceFor = wrapTransaction(new PortfolioTransaction2());
			fillTransaction(item, reduceFor, type);
			setTransactionExchangeRate(reduceFor);
		} else {
			reduceFor.setParentId(getId());
			reduceFor.setPortfolioItemId(item.getId());
			reduceFor.setDescription(PortfolioTransaction3.describe(reduceFor));
			if (reduceFor.getRate() == 0) {
				setTransactionExchangeRate(reduceFor);
			}
			PortfolioTransaction2 old = getDBUtil().getTransactionDao().findByPortfolioItemId(item.getId());
			if (old != null && item.getId() != -1) {
				reduceFor.setPortfolioTransactionId(old.getId());
			}
		}
		
		return reduceFor;
	}

	
	/**
	 * The amount is the absolute difference, and the direction follows the comparison. For
	 * example, old cash 500 and value 300 give an OTHER_IN of 200, while 300 and 500 give an
	 * OTHER_OUT of 200. The result is dated now and flagged, and is neither added to the model nor
	 * saved here.
	 */
	public final PortfolioTransaction3 createCashAdjustment(float oldCash, float value) {
		PortfolioTransaction2 backer = new PortfolioTransaction2();
		float adjAmount = Math.abs(oldCash-value);
		backer.setAmount(adjAmount);
		if (oldCash>=value) {
			backer.setTransactionType(TransactionType2.OTHER_IN);
		} else {
			backer.setTransactionType(TransactionType2.OTHER_OUT);
		}
		backer.setTransactionDate(new Date());
		backer.setFlag(true);
		backer.setDescription("Cash adjustment");
		backer.setName("");
		backer.setComment("");
		backer.setCurrency(getCurrency());
		backer.setParentId(getId());
		return wrapTransaction(backer);
	}
	
	
	/**
	 * Does nothing in this class; reduceItemFor calls it as a hook for subclasses to set a rate.
	 */
	protected void setTransactionExchangeRate(PortfolioTransaction3 reduceFor) {
		return;
	}
	
	/**
	 * Empty hook that reduceItem calls after a partial reduction changes the share count.
	 */
	protected void onShareChange(PortfolioPosition item) {
	}
	
	/**
	 * Copies the position's opening data, so the date is the add date and the amount is the buy
	 * value, not a current price.
	 */
	public final void fillTransaction(PortfolioPosition item, PortfolioTransaction3 reduceFor, TransactionType2 type) {
		reduceFor.setSymbol(item.getSymbol());
		reduceFor.setName(resolveName(reduceFor.getSymbol(), reduceFor, item));
		reduceFor.setParentId(getId());
		reduceFor.setPortfolioItemId(item.getId());
		reduceFor.setTransactionType(type);
		reduceFor.setTransactionDate(item.getDateAdded());
		reduceFor.setShares(item.getShares());
		reduceFor.setSharePrice(item.getBuyPrice());
		reduceFor.setCurrency(item.getCurrency());
		reduceFor.setCosts(item.getTransactionCosts());
		reduceFor.setAmount(item.getBuyValue());
		reduceFor.setDescription(PortfolioTransaction3.describe(reduceFor));
	}
	
	/**
	 * Name precedence is the transaction's own name, then the position's name, then the first
	 * named transaction with the symbol, and finally an empty string. Names that are blank after
	 * trimming count as missing.
	 */
	public String resolveName(String symbol, PortfolioTransaction3 reduceFor, PortfolioPosition item) {
		String name = null;
		
		if (reduceFor != null && reduceFor.getName() != null && !reduceFor.getName().trim().equals("")) {
			name = reduceFor.getName();
		} else if (item != null && item.getName() != null && !item.getName().trim().equals("")) {
			name = item.getName();
		} else if (this.transactions != null) {
			for (Iterator iterator = transactions.iterator(); iterator.hasNext();) {
				PortfolioTransaction3 current = (PortfolioTransaction3)iterator.next();
				
				if (current.getSymbol().equals(symbol) && current.getName() != null && !current.getName().trim().equals("")) {
					name = current.getName();
					break;
				} 
				
			}
		}
		
		return name != null ? name : "";
	}
	
	@Override
	public final String toString() {
		// Builds a tab-separated table in which groups are prefixed with their member count. The
		// total is the sum of rated values plus cash.
		StringBuilder b = new StringBuilder();
		float totalEquity = 0.0f;
		PortfolioPosition current;
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			current = (PortfolioPosition)iterator.next();
			
			if (current.isExtended() || current.getSymbol() == null) {
				continue;
			}
			
			if (current instanceof PositionGroup) {
				b.append("(" + ((PositionGroup)current).getSubItemsSize()+")");
			} else {
				b.append("   ");
			}
			
			b.append(current.getSymbol()).append("[").append(current.getId()).append("]").append("\t");
			b.append(current.getShares()).append("\t");
			b.append(current.getLastTrade()).append("\t");
			b.append(current.getTotalValue()).append("\t"); b.append(current.getTotalValueRated());
			b.append("\n");
			totalEquity += current.getTotalValueRated();
		}
		
		b.append("   Cash").append("\t\t\t\t").append(getCash()).append("\n");
		totalEquity += getCash();
		b.append("--------------------------------------\n");
		b.append("   Total").append("\t\t\t\t").append(totalEquity);
		
		return b.toString();
	}

	@Override
	public void removeItem(Security item) {
		// The Security overloads cast to PortfolioPosition, so any other Security type fails with
		// ClassCastException.
		removeItem((PortfolioPosition)item);
	}

	@Override
	public void addItem(int i, Security item) {
		// Delegates to insertItem, so the index is honoured only for a new symbol and only until
		// the following sort.
		insertItem(i, (PortfolioPosition)item);
	}

	@Override
	public void addItem(Security item) {
		addItem((PortfolioPosition)item);
	}
}
