/*
 * Builds a static lookup table from RecordFieldType constants to the case numbers one through
 * thirteen, indexed by each constant's ordinal. The array is sized to the number of constants, so
 * every constant has a slot, and any constant not assigned below keeps the default 0. Each
 * assignment sits in its own try block, so a NoSuchFieldError raised while resolving one constant
 * leaves only that slot at 0 and the remaining assignments still run.
 */
package com.portfolio;

final class QifFieldSwitchMap {
    /**
     * Look up a constant c as table[c.ordinal()]; a result of 0 means c was given no number.
     */
    static final int[] $SwitchMap$com$sme$qB = new int[RecordFieldType.values().length];
    static {
        try {
            $SwitchMap$com$sme$qB[RecordFieldType.END_RECORD.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$sme$qB[RecordFieldType.UNKNOWN.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$sme$qB[RecordFieldType.Y_SECURITY.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$sme$qB[RecordFieldType.I_PRICE.ordinal()] = 4;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$sme$qB[RecordFieldType.Q_QUANTITY.ordinal()] = 5;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$sme$qB[RecordFieldType.O_COMMISSION.ordinal()] = 6;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$sme$qB[RecordFieldType.T_AMMOUNT_OF_TRANSACTION.ordinal()] = 7;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$sme$qB[RecordFieldType.U_AMMOUNT_OF_TRANSACTION.ordinal()] = 8;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$sme$qB[RecordFieldType.DOLLARSYM_AMMOUNT_TRANSFERED.ordinal()] = 9;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$sme$qB[RecordFieldType.L_ACCOUNT_FOR_TRANSFER.ordinal()] = 10;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$sme$qB[RecordFieldType.M_MEMO.ordinal()] = 11;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$sme$qB[RecordFieldType.N_ACTION.ordinal()] = 12;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$sme$qB[RecordFieldType.D_DATE.ordinal()] = 13;
        } catch (NoSuchFieldError ex) {
        }
    }
}
