package com.valvilor.src.ui.listeners;

import com.valvilor.src.models.core.School;

/**
 * Host of ChooseSchoolDialog: hears the chosen school and the dialog closing.
 */
public interface ChooseSchoolDialogListener {
    void onSchoolSelectionDone(School chosenSchool);

    void onDialogDismiss();
}
