// Stand-in for the EasyImage library (pl.aprilapps.easyphotopicker), which the registry does not
// serve: which sources the chooser offers.
package pl.aprilapps.easyphotopicker;

/**
 * Only CAMERA_AND_GALLERY exists here, while the library also has CAMERA_AND_DOCUMENTS.
 */
public enum ChooserType {
    /** The camera and the gallery in one system chooser. */
    CAMERA_AND_GALLERY
}
