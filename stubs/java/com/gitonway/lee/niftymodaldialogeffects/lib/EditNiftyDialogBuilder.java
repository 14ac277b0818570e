// Stand-in for the project's EditNiftyDialogBuilder (NiftyDialogEffects variant): a NiftyDialogBuilder with a text
// field (id R.id.dialog_et) above its buttons, there from construction; reused per context.
package com.gitonway.lee.niftymodaldialogeffects.lib;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.galbenia.easystore.R;

public class EditNiftyDialogBuilder extends NiftyDialogBuilder {

    private static EditNiftyDialogBuilder instance;

    public EditNiftyDialogBuilder(Context context) {
        super(context);
        EditText editText = new EditText(context);
        editText.setId(R.id.dialog_et);
        customPanel.addView(editText);
        customPanel.setVisibility(View.VISIBLE);
    }

    public static EditNiftyDialogBuilder getInstance(Context context) {
        if (instance == null || instance.owner != context) {
            instance = new EditNiftyDialogBuilder(context);
        }
        return instance;
    }
}
