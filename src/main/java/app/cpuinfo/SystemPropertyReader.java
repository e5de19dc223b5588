package app.cpuinfo;

import app.camera.characteristics.PlatformDetector;

/**
 * Reads the system properties that name the SoC, through PlatformDetector.getSystemProperty (null
 * on any failure).
 */
public class SystemPropertyReader {

	/**
	 * Each call builds a new PlatformDetector and reads the property again. Nothing is cached
	 * here, so a changed property shows up on the next call.
	 */
	public static String readSocModel() {
		return new PlatformDetector().getSystemProperty("ro.soc.model");
	}

	public static String readBoardPlatform() {
		return new PlatformDetector().getSystemProperty("ro.board.platform");
	}

	public static String readHardwareName() {
		return new PlatformDetector().getSystemProperty("ro.hardware");
	}
}
