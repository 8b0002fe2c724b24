package Q0;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;

public class c_2 extends DialogFragment
{
    private Dialog g;
    private DialogInterface.OnCancelListener h;
    private Dialog i;

    /**
     * Before the dialog is stored, its own cancel and dismiss listeners are cleared. With a null
     * onCancelListener, no listener is kept.
     */
    public static c_2 a(final Dialog dialog, final DialogInterface.OnCancelListener onCancelListener) {
        final c_2 fragment = new c_2();
        final Dialog dialog2 = (Dialog)Preconditions.checkNotNull(dialog, "Cannot display null dialog");
        dialog2.setOnCancelListener(null);
        dialog2.setOnDismissListener(null);
        fragment.g = dialog2;
        if (onCancelListener != null) {
            fragment.h = onCancelListener;
        }
        return fragment;
    }

    @Override
    public void onCancel(final DialogInterface dialogInterface) {
        // Forwards cancellation to the listener given to a(), if any.
        final DialogInterface.OnCancelListener listener = this.h;
        if (listener != null) {
            listener.onCancel(dialogInterface);
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle bundle) {
        Dialog dialog;
        // Without a wrapped dialog, showsDialog is turned off and one empty AlertDialog is built
        // once, then reused.
        if (this.g == null) {
            this.setShowsDialog(false);
            if (this.i == null) {
                this.i = new AlertDialog.Builder((Context)Preconditions.checkNotNull(this.getActivity())).create();
            }
            dialog = this.i;
        }
        else {
            dialog = this.g;
        }
        return dialog;
    }

    @Override
    public void show(final FragmentManager fragmentManager, final String s) {
        super.show(fragmentManager, s);
    }
}
