// Stand-in for the project's StandardOfNiftyDialogBuilder (NiftyDialogEffects variant): the title, message and
// two-button dialog of NiftyDialogBuilder, with its own reused instance per context.
package com.gitonway.lee.niftymodaldialogeffects.lib;

import android.content.Context;

public class StandardOfNiftyDialogBuilder extends NiftyDialogBuilder {

    private static StandardOfNiftyDialogBuilder instance;

    public StandardOfNiftyDialogBuilder(Context context) {
        super(context);
    }

    public static StandardOfNiftyDialogBuilder getInstance(Context context) {
        if (instance == null || instance.owner != context) {
            instance = new StandardOfNiftyDialogBuilder(context);
        }
        return instance;
    }
}
