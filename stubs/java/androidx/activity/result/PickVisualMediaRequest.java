// Stands in for androidx.activity.result.PickVisualMediaRequest (AndroidX Activity).
package androidx.activity.result;

import androidx.activity.result.contract.ActivityResultContracts;

public final class PickVisualMediaRequest {
    public ActivityResultContracts.PickVisualMedia.VisualMediaType mediaType;

    public static final class Builder {
        /**
         * This stays null unless set, which gives any file type, while the library defaults to
         * images and videos.
         */
        private ActivityResultContracts.PickVisualMedia.VisualMediaType mediaType;

        public Builder setMediaType(ActivityResultContracts.PickVisualMedia.VisualMediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public PickVisualMediaRequest build() {
            PickVisualMediaRequest request = new PickVisualMediaRequest();
            request.mediaType = mediaType;
            return request;
        }
    }
}
