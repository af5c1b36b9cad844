/*
 * Stand-in for the image cropper's launcher and result (the cropper library is not served): the
 * crop screen hands the picked image back unchanged, as request 203's result, in the extra
 * "CROP_IMAGE_EXTRA_RESULT"; the result's uri is u.
 */
package crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class CropHelper {

    public static final int REQUEST_CODE = 203;

    /** Starts the crop screen for the image at {@code source}. */
    public static void start(Activity activity, Uri source) {
        activity.startActivityForResult(new Intent(activity, CropActivity.class).setData(source), REQUEST_CODE);
    }

    public static class CropResult implements Parcelable {
        public final Uri u;

        public CropResult(Uri u) {
            this.u = u;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(u, flags);
        }

        public static final Creator<CropResult> CREATOR = new Creator<CropResult>() {
            @Override
            public CropResult createFromParcel(Parcel in) {
                return new CropResult(in.readParcelable(Uri.class.getClassLoader()));
            }

            @Override
            public CropResult[] newArray(int size) {
                return new CropResult[size];
            }
        };
    }

    /** The crop screen: answers at once with the whole image. */
    public static class CropActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setResult(RESULT_OK, new Intent().putExtra("CROP_IMAGE_EXTRA_RESULT", new CropResult(getIntent().getData())));
            finish();
        }
    }
}
