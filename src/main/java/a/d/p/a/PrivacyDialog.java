/*
 * Builds the privacy dialog when the fragment is shown.
 */
package a.d.p.a;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import dev.ixnonia.animepro.R;

/**
 * Shows the privacy text from the drawer's Privacy item.
 */
public class PrivacyDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Title and message come from string resources; OK has no listener, so a tap just
        // dismisses the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.privacy_title)
                .setMessage(R.string.privacy_text)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
