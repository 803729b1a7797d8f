// Stand-in for the EasyImage library (pl.aprilapps.easyphotopicker), which the registry does not
// serve: a camera/gallery chooser made of system intents. The camera writes into a file under the
// app's external files dir (Pictures/<folder name>), shared through the app's FileProvider
// "<package>.provider", whose paths must cover that dir; gallery picks are copied into the cache
// dir (<folder name>). The picked files are handed to the callbacks as MediaFile.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class EasyImage {

    private static final String TAG = "EasyImage";

    /** Request code of the chooser; results with other codes are not this picker's. */
    private static final int REQUEST_CODE = 34961;

    private final Context context;
    private final ChooserType chooserType;
    private final boolean allowMultiple;
    private final String folderName;

    private File cameraFile;
    private Uri cameraUri;

    private EasyImage(Builder builder) {
        this.context = builder.context;
        this.chooserType = builder.chooserType;
        this.allowMultiple = builder.allowMultiple;
        this.folderName = builder.folderName;
    }

    /** What the picker reports from handleActivityResult. */
    public interface Callbacks {

        void onImagePickerError(Throwable error, MediaSource source);

        void onMediaFilesPicked(MediaFile[] imageFiles, MediaSource source);

        void onCanceled(MediaSource source);
    }

    public static final class Builder {

        private final Context context;
        private ChooserType chooserType = ChooserType.CAMERA_AND_GALLERY;
        private boolean allowMultiple;
        private String folderName = "EasyImage";

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setChooserType(ChooserType chooserType) {
            this.chooserType = chooserType;
            return this;
        }

        /** Lets the gallery return several images at once. */
        public Builder allowMultiple(boolean allowMultiple) {
            this.allowMultiple = allowMultiple;
            return this;
        }

        /** Accepted; this stand-in keeps photos in app storage and copies none to the public gallery. */
        public Builder setCopyImagesToPublicGalleryFolder(boolean copy) {
            return this;
        }

        /** Name of the folder the picked and taken images are kept in. */
        public Builder setFolderName(String folderName) {
            this.folderName = folderName;
            return this;
        }

        public EasyImage build() {
            return new EasyImage(this);
        }
    }

    /**
     * Starts the system chooser from the fragment: the gallery (image/*), with the camera offered
     * beside it. If no camera file can be made or shared, only the gallery is offered.
     */
    public void openChooser(Fragment fragment) {
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
        Intent chooser = Intent.createChooser(gallery, null);
        cameraFile = null;
        cameraUri = null;
        if (chooserType == ChooserType.CAMERA_AND_GALLERY) {
            try {
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent()});
            } catch (IOException | IllegalArgumentException e) {
                Log.w(TAG, "camera not offered", e);
                cameraFile = null;
                cameraUri = null;
            }
        }
        fragment.startActivityForResult(chooser, REQUEST_CODE);
    }

    private Intent cameraIntent() throws IOException {
        File base = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File dir = new File(base != null ? base : context.getCacheDir(), folderName);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot make " + dir);
        }
        cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        cameraUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", cameraFile);
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        camera.setClipData(ClipData.newRawUri(null, cameraUri));
        return camera;
    }

    /**
     * Hands the chooser's result to the callbacks: a cancel, the photo the camera wrote, or the
     * gallery images copied into app files. Results of other request codes are ignored.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity,
                                     Callbacks callbacks) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        File taken = cameraFile;
        Uri takenUri = cameraUri;
        cameraFile = null;
        cameraUri = null;
        List<Uri> picked = pickedUris(data);
        picked.remove(takenUri);
        if (resultCode != Activity.RESULT_OK) {
            deleteIfEmpty(taken);
            callbacks.onCanceled(MediaSource.CHOOSER);
            return;
        }
        if (picked.isEmpty()) {
            if (taken != null && taken.length() > 0) {
                callbacks.onMediaFilesPicked(new MediaFile[]{new MediaFile(taken)}, MediaSource.CAMERA_IMAGE);
            } else {
                deleteIfEmpty(taken);
                callbacks.onCanceled(MediaSource.CAMERA_IMAGE);
            }
            return;
        }
        deleteIfEmpty(taken);
        try {
            MediaFile[] files = new MediaFile[picked.size()];
            for (int i = 0; i < files.length; i++) {
                files[i] = new MediaFile(copyToAppFile(activity, picked.get(i), i));
            }
            callbacks.onMediaFilesPicked(files, MediaSource.GALLERY);
        } catch (IOException | SecurityException e) {
            callbacks.onImagePickerError(e, MediaSource.GALLERY);
        }
    }

    private static List<Uri> pickedUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) {
            return uris;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null) {
                    uris.add(uri);
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    private File copyToAppFile(Activity activity, Uri uri, int index) throws IOException {
        ContentResolver resolver = activity.getContentResolver();
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        File dir = new File(activity.getCacheDir(), folderName);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot make " + dir);
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + index + "."
                + (extension != null ? extension : "jpg"));
        InputStream opened = resolver.openInputStream(uri);
        if (opened == null) {
            throw new IOException("Cannot read " + uri);
        }
        try (InputStream in = opened;
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    private static void deleteIfEmpty(File file) {
        if (file != null && file.length() == 0) {
            file.delete();
        }
    }
}
