/*
 * Declares an abstract class with no members; only subclasses can be instantiated.
 */
package app.camera.characteristics;

public abstract class CameraVendorProfile {
}
