// Stand-in for ImagePicker of the dhaval2404 image picker library
// (com.github.dhaval2404.imagepicker, not served here; the real one is Kotlin, hence
// ImagePicker.Companion.with(...) from Java). It asks the system for an image; the
// result comes back to the activity's onActivityResult with the given request code
// and the image's Uri in getData().
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;

public class ImagePicker {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public Builder with(Activity activity) {
            return new Builder(activity);
        }
    }

    public static final class Builder {
        private final Activity activity;
        private boolean crop;

        Builder(Activity activity) {
            this.activity = activity;
        }

        /** Asks the picking app to let the user crop the image, where it supports that. */
        public Builder crop() {
            crop = true;
            return this;
        }

        public void start(int requestCode) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            if (crop)
                intent.putExtra("crop", "true");
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
