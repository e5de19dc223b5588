package app.cpuinfo;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A RandomAccessFile with its own read buffer. bufferFileOffset is the file offset just past the
 * buffered bytes, so the logical position is bufferFileOffset - bufferLimit + bufferPos.
 */
public class LineReader extends RandomAccessFile {
	public byte buffer[] = null;

	public int bufferLimit = 0;

	public int bufferPos = 0;

	public long bufferFileOffset = 0;

	public int bufferSize = 0;

	public LineReader(String file, String mode, int bufferSize)
		throws IOException {
		super(file, mode);
		// Must run before the buffer is allocated so that the offset matches the real file
		// pointer.
		resetBuffer();
		this.bufferSize = bufferSize;
		buffer = new byte[bufferSize];
	}

	/**
	 * Returns the next line without its "\n" and a trailing "\r", or null at EOF with nothing
	 * read. When the buffer holds no newline, the line is read byte by byte and may span refills.
	 * Bytes are taken as chars, so non-ASCII text is not decoded.
	 */
	public final String readTextLine() throws IOException {
		int endOfLinePos = -1;
		int res = bufferLimit - bufferPos;
		if (res <= 0) {
			res = fillBuffer();
			if (res < 0) {
				return null;
			}
		}
		int i = bufferPos;
		for (; i < bufferLimit; i++) {
			if (buffer[i] == (byte) '\n') {
				endOfLinePos = i;
				break;
			}
		}
		if (endOfLinePos < 0) {
			StringBuffer buff = new StringBuffer(256);
			int c;
			while (true) {
				c = read();
				if (c == -1 || c == '\n') {
					break;
				}
				buff.append((char)c);
			}
			if (c == -1 && buff.length() == 0) {
				return null;
			}
			if (c == '\n' && buff.length() > 0 && buff.charAt(buff.length() - 1) == '\r') {
				buff.setLength(buff.length() - 1);
			}
			return buff.toString();
		} else {
			String line;
			if (endOfLinePos > 0 && buffer[endOfLinePos - 1] == (byte) '\r') {
				// Uses the deprecated hibyte constructor, which maps each byte to a char with the
				// high byte 0.
				line = new String(buffer, 0, bufferPos, endOfLinePos - bufferPos - 1);
			} else {
				line = new String(buffer, 0, bufferPos, endOfLinePos - bufferPos);
			}
			bufferPos = endOfLinePos + 1; //skip newline char as well
			return line;
		}
	}

	public final int fillBuffer() throws IOException {
		int result = super.read(buffer, 0, bufferSize);
		if (result >= 0) {
			bufferFileOffset += result;
			bufferLimit = result;
			bufferPos = 0;
		}
		return result;
	}

	public final void resetBuffer() throws IOException {
		bufferLimit = 0;
		bufferPos = 0;
		bufferFileOffset = super.getFilePointer();
	}
	
    /**
     * Returns the current offset in this file.
     *
     * @return     the offset from the beginning of the file, in bytes,
     *             at which the next read or write occurs.
     */
	@Override
	public long getFilePointer() {
		return bufferFileOffset - bufferLimit + bufferPos;
	}

    /**
     * Reads a byte of data from this file.
     * @exception  IOException  if an I/O error occurs.
     */
	@Override
	public final int read() throws IOException {
		// When a refill returns 0 bytes, bufferLimit is 0 and the method reports EOF.
		if (bufferPos < bufferLimit || fillBuffer() >= 0) {
			return (bufferLimit == 0) ? -1 : buffer[bufferPos++] & 0xff;
		} else {
			return -1;
		}
	}

    /**
     * Sets the file-pointer offset, measured from the beginning of this
     * file, at which the next read or write occurs.
     *
     * @param      pos   the offset position, measured in bytes from the
     *                   beginning of the file, at which to set the file
     *                   pointer.
     * @exception  IOException  if <code>pos</code> is less than
     *                     <code>0</code> or if an I/O error occurs.
     */
	@Override
	public void seek(long pos) throws IOException {
		// Seeks within the buffered window without touching the file. For example, with offset
		// 1024, limit 1024 and pos 1000, n is 24 and bufferPos becomes 1000.
		int n = (int)(bufferFileOffset - pos);
		if (n >= 0 && n <= bufferLimit) {
			bufferPos = bufferLimit - n;
		} else {
			super.seek(pos);
			resetBuffer();
		}
	}

	@Override
	public int read(byte b[], int off, int len) throws IOException {
		// Copies straight from the buffer when it holds enough bytes; otherwise reads byte by byte
		// and returns a short count at EOF.
		if (len <= bufferLimit - bufferPos) {
			System.arraycopy(buffer, bufferPos, b, off, len);
			bufferPos += len;
		} else {
			for (int i = 0; i < len; i++) {
				int c = read();
				if (c == -1) {
					return i;
				}
				b[off + i] = (byte) c;
			}
		}
		return len;
	}
}
