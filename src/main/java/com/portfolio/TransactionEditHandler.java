/*
 * Edits transaction cells in place and reacts after an edit is saved. canEdit allows editing only
 * of the controller's selected transaction, and only while the selection state is SELECTION.
 * afterSave compares the transaction's backer with the given record; if they differ, it persists
 * or applies the change according to which column was edited.
 */
package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TransactionEditHandler extends PropertyCellEditor {
   private static final Logger log3 = LoggerFactory.getLogger(TransactionEditHandler.class);
   private PortfolioController owner2;

   public TransactionEditHandler(PortfolioController owner2, ColumnViewer viewer, ColumnDefinition column) {
      super(viewer, column);
      this.owner2 = owner2;
   }

   @Override
   public final boolean canEdit(Object target) {
      // target is compared with the selected transaction by identity, not by equals.
      return target == owner2.getSelectedTransaction() && owner2.getSelectionState() == SelectionState.SELECTION;
   }

   @Override
   public final void afterSave(ConfigurableItem entry, ItemRecord backerValue) {
      PortfolioTransaction3 transaction = (PortfolioTransaction3)entry;
      ItemRecord newValue = backerValue;
      PortfolioTransaction3 transaction2 = transaction;
      TransactionEditHandler editor = this;
      PortfolioTransaction3 trans = transaction2;
      // An equal backer and record mean nothing changed, so there is no save, refresh or dialog.
      if(((PortfolioTransaction2)trans.getBacker()).equals(newValue)) {
         log3.debug("Ignoring edition because nothing changed.");
      } else {
         // A name edit saves the backer through the DAO and refreshes. It then asks whether every
         // transaction with the same symbol in this portfolio should take the new name; Yes
         // applies it and refreshes a second time. The owner is cast to Section and its window to
         // MainWindow.
         if(editor.column.getOrdinal() == TransactionColumn.nameColumn.getOrdinal()) {
            ((Section)editor.owner2).model.getTransactionDao().save((PortfolioTransaction2)trans.getBacker());
            editor.owner2.refreshFundamentals();
            MessageBox box = new MessageBox(((MainWindow)editor.owner2.getWindow()).getShell(), SWT.SHEET | SWT.ICON_QUESTION | SWT.YES | SWT.NO);
            box.setMessage("Would you like to change the \'Name\' column for all \'" + trans.getSymbol() + "\' transactions in this Portfolio?");
            box.setText("Change All " + trans.getSymbol() + " transactions?");
            if(box.open() == SWT.YES) {
               editor.owner2.getPortfolio().setNameForSymbol(trans.getSymbol(), trans.getName());
               editor.owner2.refreshFundamentals();
            }
         } else if(editor.column.getOrdinal() == TransactionColumn.cashAffectedColumn.getOrdinal()) {
            // A cash-affected edit reverses the cash through the portfolio using the record, then
            // saves the transaction and refreshes everything.
            editor.owner2.getPortfolio().reverseCash(trans, (PortfolioTransaction2)newValue);
            trans.save();
            editor.owner2.refreshAll();
         } else {
            // For any other column, the amount is reset to the calculated amount before the
            // controller applies the transaction with the record.
            trans.setAmount(trans.getCalculatedAmount());
            editor.owner2.applyTransactionWithBacker(trans, (PortfolioTransaction2)newValue);
         }

      }
   }
}
