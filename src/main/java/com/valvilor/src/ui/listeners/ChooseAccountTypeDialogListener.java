package com.valvilor.src.ui.listeners;

/**
 * Host of ChooseAccountTypeDialog: hears which sign-in method was picked, by its index in the list
 * the dialog was built from, or -1 when the dialog was closed without a pick.
 */
public interface ChooseAccountTypeDialogListener {
    void onAccountTypeSelectionDone(Integer accountTypeIndex);
}
