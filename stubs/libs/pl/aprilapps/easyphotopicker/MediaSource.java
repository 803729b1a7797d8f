// Stand-in for the EasyImage library (pl.aprilapps.easyphotopicker), which the registry does not
// serve: where a picked file, a cancel or an error came from.
package pl.aprilapps.easyphotopicker;

public enum MediaSource {
    /** The chooser itself, before a source was known (a cancelled chooser). */
    CHOOSER,
    CAMERA_IMAGE,
    GALLERY
}
