/*
 * Dialog button handler that cancels its dialog; MainActivity.showErrorDialog uses the shared
 * instance for Close.
 */
package com.briratra.flyrus;

import android.content.DialogInterface;

public final class CloseClickListener implements DialogInterface.OnClickListener {
    public static final CloseClickListener instance = new CloseClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
