/*
 * Instance helpers for power-of-two rounding, little-endian decoding, small file reads and probing
 * whether a command can be launched.
 */
package app.cpuinfo;

import java.io.RandomAccessFile;

public class SystemUtils {

	/**
	 * Smears the highest set bit of value-1 into every lower bit with shifts 1, 2, 4, 8 and 16,
	 * then adds one: 5 gives 8, 8 gives 8, 1 gives 1, 0 gives 0.
	 */
	public int roundUpToPowerOfTwo(int value) {
		int mask = value - 1;
		for (int i = 1; i < 32; i *= 2)
			mask |= mask >> i;
		return mask + 1;
	}


	/**
	 * Any failure, from a missing file to a non-numeric or null first line, yields -1.
	 */
	public int readIntFromFile(String path) {
		int result = -1;

		try (LineReader reader = new LineReader(path, "r", 1024)) {
			String line = reader.readTextLine();
			result = Integer.parseInt(line);
		} catch (Exception ex) {
		}
		return result;
	}


	/**
	 * Offsets offset to offset+3 must be in range; bytes 01 02 00 00 give 513.
	 */
	public int readLittleEndianInt(byte buffer[], int offset) {
		return (buffer[offset + 0] & 0xFF)
				+ ((buffer[offset + 1] & 0xFF) << 8)
				+ ((buffer[offset + 2] & 0xFF) << 16)
				+ ((buffer[offset + 3] & 0xFF) << 24);
	}

	public String readFirstLine(String file) {
		String result = "";
		try (RandomAccessFile f = new RandomAccessFile(file, "r")) {
			result = f.readLine();
		} catch (Exception ex) {
			result = "";
		}
		return result;
	}

	/**
	 * True when exec starts the process, which is destroyed at once; false only when exec itself
	 * throws.
	 */
	public final boolean runCommand(String cmdline)
			{
				boolean result = true;
				try
				{
					Process process = Runtime.getRuntime().exec(cmdline);
					if (process == null)
					{
						return result;
					}
					try
					{
						process.destroy();
					}
					catch (Exception ex)
					{
					}
				}
				catch (Exception ex)
				{
					return false;
				}
				return result;
			}


	public boolean isRooted() {
		boolean haveRootAccess = false;

		if (runCommand("su")) {
			haveRootAccess = true;
		}

		return haveRootAccess;
	}

}
