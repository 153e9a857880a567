/*
 * Stateless dialog button listener that cancels the dialog it is attached to; one shared INSTANCE
 * serves all callers.
 */
package com.briratra.flyrus;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public static final CancelClickListener INSTANCE = new CancelClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    public CancelClickListener() {
    }
}
