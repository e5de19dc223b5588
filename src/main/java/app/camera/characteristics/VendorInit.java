/*
 * Provides the static initVendor hook that CameraKeys and ExtraInfoReader call before building
 * keys.
 */
package app.camera.characteristics;

public abstract class VendorInit {
    public static void initVendor() {
    }
}
