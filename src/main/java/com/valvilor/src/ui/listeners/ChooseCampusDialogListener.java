package com.valvilor.src.ui.listeners;

import com.valvilor.src.models.core.Campus;

/**
 * Host of ChooseCampusDialog: hears the chosen campus and the dialog closing.
 */
public interface ChooseCampusDialogListener {
    void onCampusSelectionDone(Campus chosenCampus);

    void onDialogDismiss();
}
