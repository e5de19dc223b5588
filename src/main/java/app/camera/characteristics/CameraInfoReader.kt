package app.camera.characteristics

import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics

class CameraInfoReader {

    /**
     * Reads static metadata of the camera into [CameraResolution].
     *
     * Main points:
     *  - Stabilization flag
     *  - Maximum resolution, taken from the first source that is accepted
     *  - Camera ID
     *  - Further parameters read by [ExtraInfoReader]
     *
     * @param characteristics Camera characteristics for the selected camera.
     * @param dest Output [CameraResolution] object containing collected parameters.
     */
    fun fillCameraInfo(
        characteristics: CameraCharacteristics,
        dest: CameraResolution
    ) {
        // Any exception stops the remaining steps, so dest may be left partly filled and
        // ExtraInfoReader may never run.
        try {

            val keys = CameraKeys()

            // 1) Stabilization flag
            readByte(characteristics, keys.getQcfaSensorFlag())?.let { byteVal ->
                dest.setStabilized(byteVal.toInt() == 1)
            }

            // 2) Maximum resolution (higher priority sources first)
            var done = readSize(characteristics, dest, keys.getLenovoQuadraSizesKey())
            // readSize returns isMaxWidthExcessive(), so the chain stops at the first key after
            // which the width counts as excessive. Until then, each later key may update the
            // resolution again.
            if (!done) done = readSize(characteristics, dest, keys.getLenovoStaticSizesKey())
            if (!done) done = readSize(characteristics, dest, keys.getOplusPictureSizeKey())
            if (!done) done = readSize(characteristics, dest, keys.getOppoPictureSizeKey())
            if (!done) done = readSize(characteristics, dest, keys.getQcfaActiveArrayKey())
            if (!done) done = readSize(characteristics, dest, keys.getQcfaDimensionKey())

            // Camera ID from a string key, then from a byte array key
            val idStr = readString(characteristics, keys.getLenovoSensorNameKey())
            // A camera ID that is already set is kept. The string key wins over the byte-array
            // key, which wins over the joined byte strings further down.
            if (!dest.hasCameraId()) dest.setCameraId(idStr)
            val idByteString = readByteArrayString(characteristics, keys.getVivoSensorNameKey())
            if (!dest.hasCameraId()) {
                dest.setCameraId(idByteString)
            }

            // Fallback for the maximum resolution: a rectangle key
            if (!done) readRect(characteristics, dest, keys.getSamsungActiveArrayKey())

            val idByteStrings = readByteStrings(characteristics, keys.getSamsungSensorNameKey())
            if (!dest.hasCameraId()) dest.setCameraId(idByteStrings)

            // This runs last, so it sees the resolution and ID chosen above.
            ExtraInfoReader().applyVendorSizes(characteristics, dest)

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * The cast is unchecked, so the key's real value type is not verified here. A failing get is
     * caught and gives null.
     */
    @Suppress("UNCHECKED_CAST")
    /**
     * Generic byte reader for optional byte-typed characteristic keys.
     *
     * @param characteristics Camera characteristics.
     * @param key Key of type CameraCharacteristics.Key<Byte>.
     * @return Byte value of the characteristic if available and cast succeeds; null otherwise.
     */
    fun readByte(characteristics: CameraCharacteristics, key: Any?): Byte? {
        if (key == null) return null
        return try {
            characteristics.get(key as CameraCharacteristics.Key<Byte>)
        } catch (_: Exception) {
            null
        }
    }
    @Suppress("UNCHECKED_CAST")
    /**
     * Reads a maximum resolution size (Array<Int> of size 2: width,height) from a characteristics key
     * and updates [dest].
     *
     * @param characteristics Camera characteristics.
     * @param dest CameraResolution object to update.
     * @param key The specific Key<Array<Int>> to query.
     * @return the result of [CameraResolution.isMaxWidthExcessive] after the update; false if [key] is null.
     */
    fun readSize(
        characteristics: CameraCharacteristics,
        dest: CameraResolution,
        key: Any?
    ): Boolean {
        // A null key leaves dest untouched, but the return value is still false rather than the
        // current excessive state.
        if (key == null) return false
        val size = try {
            characteristics.get(key as CameraCharacteristics.Key<Array<Int>>)
        } catch (_: Exception) {
            null
        }
        // Only an array of exactly two values (width, height) is used. Any other length is
        // ignored, but the current state of dest is still returned.
        if (size != null && size.size == 2) {
            dest.updateMaxResolution(size[0], size[1])
        }
        return dest.isMaxWidthExcessive()
    }
    @Suppress("UNCHECKED_CAST")
    /**
     * Reads a generic string characteristic.
     *
     * @return String value or null if not available.
     */
    fun readString(
        characteristics: CameraCharacteristics,
        key: CameraCharacteristics.Key<*>?
    ): String? {
        if (key == null) return null
        return try {
            characteristics.get(key as CameraCharacteristics.Key<String>)
        } catch (_: Exception) {
            null
        }
    }
    @Suppress("UNCHECKED_CAST")
    /**
     * Reads a rectangle (Rect) characteristic and updates [dest].
     *
     * @return the result of [CameraResolution.isMaxWidthExcessive] after the update; false if [key] is null.
     */
    fun readRect(
        characteristics: CameraCharacteristics,
        dest: CameraResolution,
        key: CameraCharacteristics.Key<*>?
    ): Boolean {
        // A null key returns false without checking dest.
        if (key == null) return false
        val rect = try {
            characteristics.get(key as CameraCharacteristics.Key<Rect>)
        } catch (_: Exception) {
            null
        }
        if (rect != null) {
            // Width and height come from the rectangle's extent, not its origin. For example,
            // Rect(10, 20, 4010, 3020) gives 4000 x 3000.
            dest.updateMaxResolution(rect.width(), rect.height())
        }
        return dest.isMaxWidthExcessive()
    }

    /**
     * Converts an array of boxed Byte (aligned byte array returned by characteristics) into primitive ByteArray.
     */
    fun toPrimitiveBytes(data: Array<Byte>): ByteArray =
        ByteArray(data.size) { i -> data[i] }

    /**
     * Reads a zero-separated byte array characteristic and joins its segments into a single string.
     */
    @Suppress("UNCHECKED_CAST")
    fun readByteStrings(characteristics: CameraCharacteristics, key: Any?): String? {
        if (key == null) return null
        val rawArray = try {
            characteristics.get(key as CameraCharacteristics.Key<Array<Byte>>)
        } catch (_: Exception) {
            null
        }
        return rawArray?.let { joinByteStrings(it) }
    }

    /**
     * Helper to join zero-separated byte chunks into text segments.
     * Each non-empty segment is converted to UTF-8. Segments are separated by ", ".
     */
    fun joinByteStrings(rawArray: Array<Byte>): String {
        val chunks = ArrayList<ByteArray>()
        var start = 0
        for (i in rawArray.indices) {
            // Each zero byte ends a segment. Consecutive or leading zeros give empty segments,
            // which are dropped. For example, [65, 0, 0, 66] gives "A, B".
            if (rawArray[i].toInt() == 0) {
                val part = copyBytes(rawArray, start, i)
                if (part.isNotEmpty()) chunks.add(part)
                start = i + 1
            }
        }
        // The bytes after the last zero form a final segment, so the input does not need a
        // trailing zero.
        val tail = copyBytes(rawArray, start, rawArray.size)
        if (tail.isNotEmpty()) chunks.add(tail)

        return buildString {
            chunks.forEach { part ->
                if (isNotEmpty()) append(", ")
                append(part.toString(Charsets.UTF_8))
            }
        }
    }

    /**
     * Copies a slice of a Byte array into a new ByteArray.
     */
    fun copyBytes(
        source: Array<Byte>,
        fromIndex: Int,
        toIndex: Int
    ): ByteArray = ByteArray(toIndex - fromIndex) { idx -> source[fromIndex + idx] }

    @Suppress("UNCHECKED_CAST")
    /**
     * Reads a byte array characteristic and returns its bytes decoded as UTF-8 text.
     *
     * @param characteristics The CameraCharacteristics instance.
     * @param key Key type for an ID/byte array characteristic.
     * @return The decoded text or null if not present/failed.
     */
    fun readByteArrayString(
        characteristics: CameraCharacteristics,
        key: CameraCharacteristics.Key<*>?
    ): String? {
        if (key == null) return null
        val byteArr = try {
            characteristics.get(key as CameraCharacteristics.Key<Array<Byte>>)
        } catch (_: Exception) {
            null
        }
        return byteArr?.let { toPrimitiveBytes(it).toString(Charsets.UTF_8) }
    }

}
