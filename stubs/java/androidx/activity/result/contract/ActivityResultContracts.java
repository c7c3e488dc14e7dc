// Stands in for androidx.activity.result.contract.ActivityResultContracts (AndroidX Activity): the photo picker contract.
package androidx.activity.result.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.activity.result.PickVisualMediaRequest;

public final class ActivityResultContracts {
    /** Picks one image or video; the result is its Uri, or null when nothing was picked. */
    public static class PickVisualMedia extends ActivityResultContract<PickVisualMediaRequest, Uri> {
        public interface VisualMediaType {
        }

        /** ImageOnly. */
        public static final class ImageOnly implements VisualMediaType {
            /** INSTANCE. */
            public static final ActivityResultContracts.PickVisualMedia.ImageOnly INSTANCE = new ActivityResultContracts.PickVisualMedia.ImageOnly();
        }

        public static Intent pickerIntent(PickVisualMediaRequest request) {
            String mimeType = request.mediaType instanceof ActivityResultContracts.PickVisualMedia.ImageOnly ? "image/*" : "*/*";
            Intent intent = new Intent(Build.VERSION.SDK_INT >= 33 ? MediaStore.ACTION_PICK_IMAGES : Intent.ACTION_OPEN_DOCUMENT);
            return intent.setType(mimeType);
        }

        @Override
        public Intent createIntent(Context context, PickVisualMediaRequest input) {
            return pickerIntent(input);
        }

        @Override
        public Uri parseResult(int resultCode, Intent intent) {
            if (resultCode != Activity.RESULT_OK || intent == null) return null;
            if (intent.getData() != null) return intent.getData();
            return intent.getClipData() != null && intent.getClipData().getItemCount() > 0 ? intent.getClipData().getItemAt(0).getUri() : null;
        }
    }
}
