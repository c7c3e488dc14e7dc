// Stands in for androidx.activity.result.contract.ActivityResultContracts (AndroidX Activity): the photo pickers and StartActivityForResult.
package androidx.activity.result.contract;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.PickVisualMediaRequest;

import java.util.ArrayList;
import java.util.List;

public final class ActivityResultContracts {
    /** Picks one image or video; the result is its Uri, or null when nothing was picked. */
    public static class PickVisualMedia extends ActivityResultContract<PickVisualMediaRequest, Uri> {
        public interface VisualMediaType {
        }

        public static final class ImageOnly implements VisualMediaType {
            public static final ImageOnly INSTANCE = new ImageOnly();
        }

        public static Intent pickerIntent(PickVisualMediaRequest request) {
            String mimeType = request.mediaType instanceof ImageOnly ? "image/*" : "*/*";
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

    public static final class StartActivityForResult extends ActivityResultContract<Intent, ActivityResult> {
        @Override
        public Intent createIntent(Context context, Intent input) {
            return input;
        }

        @Override
        public ActivityResult parseResult(int resultCode, Intent intent) {
            return new ActivityResult(resultCode, intent);
        }
    }

    public static final class PickMultipleVisualMedia extends ActivityResultContract<PickVisualMediaRequest, List<Uri>> {
        private final int maxItems;

        /**
         * There is no check on maxItems here, while the library's constructor rejects values of 1
         * or less.
         */
        public PickMultipleVisualMedia(int maxItems) {
            this.maxItems = maxItems;
        }

        @Override
        public Intent createIntent(Context context, PickVisualMediaRequest input) {
            Intent intent = PickVisualMedia.pickerIntent(input);
            if (Build.VERSION.SDK_INT >= 33) return intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, maxItems);
            return intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }

        @Override
        public List<Uri> parseResult(int resultCode, Intent intent) {
            ArrayList<Uri> uris = new ArrayList<>();
            if (resultCode != Activity.RESULT_OK || intent == null) return uris;
            if (intent.getData() != null) uris.add(intent.getData());
            ClipData clip = intent.getClipData();
            for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null && !uris.contains(uri)) uris.add(uri);
            }
            return uris;
        }
    }
}
