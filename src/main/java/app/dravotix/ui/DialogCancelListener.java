/*
 * Closes the dialog its button belongs to. Action 3 calls dismiss(), and every other value calls
 * cancel(), which also runs the dialog's cancel listener if one is set.
 */
package app.dravotix.ui;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnClickListener {
   /**
    * Chosen by the caller; the photo delete dialog passes 0.
    */
   public final int action;

   public DialogCancelListener(int action) {
      this.action = action;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      switch (this.action) {
      case 0:
         dialog.cancel();
         return;
      case 1:
         dialog.cancel();
         return;
      case 2:
         dialog.cancel();
         return;
      case 3:
         dialog.dismiss();
         return;
      default:
         dialog.cancel();
      }
   }
}
