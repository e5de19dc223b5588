package app.cpuinfo;

import java.lang.reflect.Method;

/**
 * Reads the system properties that name the SoC. Each read calls the hidden static
 * SystemProperties.get(String) by reflection and gives null on any failure.
 */
public class SystemPropertyReader {

	public static String readSocModel() {
		return getSystemProperty("ro.soc.model");
	}

	public static String readBoardPlatform() {
		return getSystemProperty("ro.board.platform");
	}

	public static String readHardwareName() {
		return getSystemProperty("ro.hardware");
	}

	private static String getSystemProperty(String key) {
		try {
			Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
			Method getMethod = systemPropertiesClass.getMethod("get", String.class);
			return (String) getMethod.invoke(systemPropertiesClass, key);
		} catch (Exception e) {
			return null;
		}
	}
}
