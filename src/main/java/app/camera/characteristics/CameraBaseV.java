/*
 * Declares an empty abstract class with no fields or methods.
 */
package app.camera.characteristics;

public abstract class CameraBaseV {

}
