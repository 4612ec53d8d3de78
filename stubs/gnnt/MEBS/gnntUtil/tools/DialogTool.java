/*
 * Both factories start from builder, which sets title, message and any icon, then add their
 * buttons and create the dialog.
 */
package gnnt.MEBS.gnntUtil.tools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/** Stand-in for the maker's gnntUtil: AlertDialogs with a title, a message and buttons; icon -1 = none. */
public class DialogTool {
    public static Dialog createConfirmDialog(Context context, String title, String message, String okText,
            String cancelText, DialogInterface.OnClickListener okListener,
            DialogInterface.OnClickListener cancelListener, int icon) {
        return builder(context, title, message, icon).setPositiveButton(okText, okListener)
                .setNegativeButton(cancelText, cancelListener).create();
    }

    public static Dialog createMessageDialog(Context context, String title, String message, String okText,
            DialogInterface.OnClickListener okListener, int icon) {
        return builder(context, title, message, icon).setPositiveButton(okText, okListener).create();
    }

    private static AlertDialog.Builder builder(Context context, String title, String message, int icon) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
        if (icon != -1) {
            builder.setIcon(icon);
        }
        return builder;
    }
}
