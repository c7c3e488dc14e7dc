/*
 * Click listener with two behaviours chosen by mode. Mode 0 offers the photo dialog once media and
 * camera permissions are held, and asks for permission otherwise. Any other mode passes a 500 ms
 * debounce shared through the fragment's lastClickTime, then opens the close dialog for the
 * fragment's almuerzoObject. The fragment's fields are read at click time, so they reflect its
 * latest state.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;

import com.parse.ParseObject;
import com.zensanix.R;
import com.zensanix.RegistroActivityFragment;

public final class CamaraBancoClickListener implements View.OnClickListener {
  public final int mode;
  public final RegistroActivityFragment fragment;

  public CamaraBancoClickListener(RegistroActivityFragment fragment, int mode) {
    this.mode = mode;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    switch (mode) {
      case 0:
        // From API 33, READ_MEDIA_IMAGES replaces READ_EXTERNAL_STORAGE for gallery access. Both
        // paths also require CAMERA.
        if (Build.VERSION.SDK_INT >= 33
            ? fragment.hasPermissions(fragment.context, new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.CAMERA"})
            : fragment.hasPermissions(fragment.context, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"})) {
          // DialogActionListener gets this same array, so the item order (photo, gallery, cancel)
          // fixes which index triggers which action.
          final CharSequence[] items = {fragment.getString(R.string.tomar_foto), fragment.getString(R.string.elegir_galeria), fragment.getString(R.string.cancelar)};
          AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context);
          builder.setTitle(fragment.getString(R.string.anadir_foto));
          builder.setItems(items, new DialogActionListener(fragment, 1, items));
          builder.show();
          return;
        }
        // Reached when either required permission is missing, and the photo dialog is not shown in
        // that case.
        fragment.showPermissionDialog();
        return;
      default:
        // A tap within 500 ms of the last accepted tap is dropped. elapsedRealtime is monotonic,
        // so wall-clock changes don't affect this.
        if (SystemClock.elapsedRealtime() - fragment.lastClickTime < 500) {
          return;
        }
        // lastClickTime lives on the fragment, so this debounce is shared with other listeners
        // that read it, such as the default kind of ClienteNotasOficinaClickListener.
        fragment.lastClickTime = SystemClock.elapsedRealtime();
        ParseObject parseObject = fragment.almuerzoObject;
        // Nothing opens when almuerzoObject is null.
        if (parseObject != null) {
          fragment.showCloseBancoDialog(parseObject);
          break;
        }
        break;
    }
  }
}
