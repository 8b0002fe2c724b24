/*
 * Wraps a caller-supplied Dialog in a platform DialogFragment so the fragment manager can show it,
 * and relays cancel events to an optional listener. newInstance must supply the dialog.
 * onCreateDialog then hands it to the framework. When no dialog was set, as with an instance built
 * by the no-argument constructor, it returns an empty AlertDialog and turns off dialog display
 * instead.
 */
package Q0;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;

public class ErrorDialogFragment extends DialogFragment
{
    private Dialog errorDialog;
    private DialogInterface.OnCancelListener cancelListener;
    private Dialog emptyDialog;

    public static ErrorDialogFragment newInstance(final Dialog dialog, final DialogInterface.OnCancelListener onCancelListener) {
        final ErrorDialogFragment fragment = new ErrorDialogFragment();
        Preconditions.checkNotNull(dialog, "Cannot display null dialog");
        // The dialog's own cancel and dismiss listeners are cleared, since DialogFragment
        // registers itself for those events on the dialog it shows; cancellation reaches the
        // caller through onCancel instead.
        dialog.setOnCancelListener(null);
        dialog.setOnDismissListener(null);
        fragment.errorDialog = dialog;
        if (onCancelListener != null) {
            fragment.cancelListener = onCancelListener;
        }
        return fragment;
    }

    @Override
    public void onCancel(final DialogInterface dialogInterface) {
        // Forwards cancellation to the listener given to newInstance, if any.
        final DialogInterface.OnCancelListener listener = this.cancelListener;
        if (listener != null) {
            listener.onCancel(dialogInterface);
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle bundle) {
        Dialog dialog;
        if (this.errorDialog == null) {
            // With nothing to wrap, showsDialog is turned off so the placeholder is never
            // displayed; it is built once and reused on later calls.
            this.setShowsDialog(false);
            if (this.emptyDialog == null) {
                this.emptyDialog = new AlertDialog.Builder(Preconditions.checkNotNull(this.getActivity())).create();
            }
            dialog = this.emptyDialog;
        }
        else {
            dialog = this.errorDialog;
        }
        return dialog;
    }

    @Override
    public void show(final FragmentManager fragmentManager, final String tag) {
        super.show(fragmentManager, tag);
    }
}
