package com.valvilor.src.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.valvilor.src.services.api.retrofit.ApiBuilder;
import com.valvilor.src.utils.ActivityRouter;
import com.valvilor.src.utils.Constants;
import com.valvilor.src.utils.ServerUtils;

/**
 * Developer switch between the backends of R.array.server_types (ServerUtils order). Arguments:
 * "items" (the names) and "selected" (the current index). A session belongs to the server that
 * issued it, so choosing another server signs the user out and the app starts over against it.
 */
public class ServerSelectionDialog extends DialogFragment {

    private Activity parentActivity;

    public void setParentActivity(Activity parentActivity) {
        this.parentActivity = parentActivity;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final int selected = getArguments().getInt("selected", -1);
        return new AlertDialog.Builder(getActivity())
                .setSingleChoiceItems(getArguments().getStringArray("items"), selected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                        if (which != selected) {
                            Constants.reset(ServerUtils.getServerByIndex(which));
                            ApiBuilder.reset();
                            ActivityRouter.logout(parentActivity != null ? parentActivity : getActivity());
                        }
                    }
                })
                .create();
    }
}
