/*
 * Same role as ErrorDialogFragment, built on the AndroidX DialogFragment. newInstance stores a
 * non-null Dialog and an optional cancel listener, onCreateDialog hands that dialog to the
 * framework, and onCancel relays cancellation.
 */
package Q0;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;

public class SupportErrorDialogFragment extends androidx.fragment.app.DialogFragment
{
    private Dialog emptyDialog;
    private Dialog errorDialog;
    private DialogInterface.OnCancelListener cancelListener;

    public static SupportErrorDialogFragment newInstance(final Dialog dialog, final DialogInterface.OnCancelListener onCancelListener) {
        final SupportErrorDialogFragment fragment = new SupportErrorDialogFragment();
        // Throws with this message when dialog is null, before any listener is touched.
        Preconditions.checkNotNull(dialog, "Cannot display null dialog");
        // Detaching the dialog's own listeners leaves the fragment as the sole receiver of cancel
        // and dismiss once it shows the dialog.
        dialog.setOnCancelListener(null);
        dialog.setOnDismissListener(null);
        fragment.errorDialog = dialog;
        // A null listener leaves the field null, so onCancel then does nothing.
        if (onCancelListener != null) {
            fragment.cancelListener = onCancelListener;
        }
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(final Bundle bundle) {
        Dialog dialog;
        // Without a wrapped dialog, setShowsDialog(false) is called and one AlertDialog is built once, then
        // reused on later calls.
        if (this.errorDialog == null) {
            this.setShowsDialog(false);
            if (this.emptyDialog == null) {
                // getContext is null while the fragment is detached; checkNotNull then throws
                // rather than passing null to the builder.
                this.emptyDialog = new AlertDialog.Builder(Preconditions.checkNotNull(this.getContext())).create();
            }
            dialog = this.emptyDialog;
        }
        else {
            dialog = this.errorDialog;
        }
        return dialog;
    }

    @Override
    public void show(final androidx.fragment.app.FragmentManager fragmentManager, final String tag) {
        super.show(fragmentManager, tag);
    }

    @Override
    public void onCancel(final DialogInterface dialogInterface) {
        // Forwards cancellation to the listener given to newInstance, if any.
        final DialogInterface.OnCancelListener listener = this.cancelListener;
        if (listener != null) {
            listener.onCancel(dialogInterface);
        }
    }

}
