package Q0;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;

public class l_2 extends androidx.fragment.app.DialogFragment
{
    private Dialog A0;
    private Dialog y0;
    private DialogInterface.OnCancelListener z0;

    /**
     * Before the dialog is stored, its own cancel and dismiss listeners are cleared. With a null
     * onCancelListener, no listener is kept.
     */
    public static l_2 U1(final Dialog dialog, final DialogInterface.OnCancelListener onCancelListener) {
        final l_2 fragment = new l_2();
        final Dialog dialog2 = (Dialog)Preconditions.checkNotNull(dialog, "Cannot display null dialog");
        dialog2.setOnCancelListener(null);
        dialog2.setOnDismissListener(null);
        fragment.y0 = dialog2;
        if (onCancelListener != null) {
            fragment.z0 = onCancelListener;
        }
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(final Bundle bundle) {
        Dialog dialog;
        // Without a wrapped dialog, setShowsDialog(false) is called and one AlertDialog is built once, then
        // reused on later calls.
        if (this.y0 == null) {
            this.setShowsDialog(false);
            if (this.A0 == null) {
                this.A0 = new AlertDialog.Builder((Context)Preconditions.checkNotNull(this.getContext())).create();
            }
            dialog = this.A0;
        }
        else {
            dialog = this.y0;
        }
        return dialog;
    }

    @Override
    public void show(final androidx.fragment.app.FragmentManager fragmentManager, final String s) {
        super.show(fragmentManager, s);
    }

    @Override
    public void onCancel(final DialogInterface dialogInterface) {
        // Forwards cancellation to the listener given to U1, if any.
        final DialogInterface.OnCancelListener listener = this.z0;
        if (listener != null) {
            listener.onCancel(dialogInterface);
        }
    }

}
