/*
 * Describes one camera: its output, sensor and maximum sizes, facing, identifiers, field of view,
 * exposure figures and several size and megapixel lists, mostly set and read through plain
 * accessors. Derived figures such as megapixels, the sensor value and the formatted strings are
 * computed on each call from the stored widths, heights and sensorSize. loadCameraList builds and
 * caches a list of these objects from the device, choosing its path by camera permission and API
 * level. selectTopTwoCameras then folds such a list into its first two entries, using skipCount
 * and countEligibleCameras to bound how far it reads.
 */
package app.camera.characteristics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.os.Build;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import androidx.core.content.ContextCompat;
import kotlin.collections.MapsKt;
import kotlin.math.MathKt;
import kotlin.text.StringsKt;

public final class CameraResolution {
   /**
    * Constant that toString prints first.
    */
   public final String typeCode = "f";
   /**
    * Result of the CAMERA permission check made inside loadCameraList; false until that method
    * runs a load.
    */
   public boolean permissionGranted;
   /**
    * Cache for loadCameraList: null means not loaded yet, so each call retries until an attempt
    * leaves a non-null list here.
    */
   public ArrayList cachedCameras;
   public String sizeLabel;
   /**
    * Leading entries that countEligibleCameras passes over, and that selectTopTwoCameras always
    * reads, so at least this many entries (capped by the list size) are scanned there.
    */
   public int skipCount;
   public String title;
   public String label;
   public String facing;
   public String physicalId;
   public String logicalId;
   public String manufacturer;
   public String model;
   public String serialNumber;
   public String vendor;
   public String firmware;
   public String platform;
   /**
    * These lists start empty and their getters hand out the field itself, so callers fill them in
    * place.
    */
   public ArrayList photoSizes = new ArrayList();
   public ArrayList previewSizes = new ArrayList();
   public ArrayList videoSizes = new ArrayList();
   public ArrayList groupedCameras = new ArrayList();
   /**
    * Unlike the other lists, this one stays null until setSupportedSizes is called.
    */
   public ArrayList supportedSizes;
   public int gainValue;
   public int gainStep;
   /**
    * When this object is the first or second entry given to selectTopTwoCameras, that method
    * appends the rounded megapixels of each camera folded into it; formatMegapixelValues joins
    * them.
    */
   public ArrayList megapixelValues = new ArrayList();
   /**
    * Joined by formatAltMegapixelValues in the same " + " format as megapixelValues.
    */
   public ArrayList altMegapixelValues = new ArrayList();
   public int outputFormat;
   public int imageFormat;
   public int rowStride;
   public int shutterSpeed;
   public boolean hdrEnabled;
   public int isoValue;
   public int burstCount;
   /**
    * Starts as Kotlin's read-only empty map, so entries must come in through setInfoCamera rather
    * than put.
    */
   public Map infoCamera = MapsKt.emptyMap();
   public float aspectRatio;
   public float fovHorizontal;
   public float fovDiagonal;
   public double sensorSize;
   /**
    * Count of cameras this entry stands for: selectTopTwoCameras resets it to 1 on its two targets
    * and adds one per folded camera, and countEligibleCameras stops at an entry whose value
    * exceeds 1.
    */
   public int matchCount;
   public boolean stabilized;
   /**
    * Largest size recorded; updateMaxResolution only raises it, and isMaxWidthExcessive compares
    * it with actualWidth.
    */
   public int maxWidth;
   public int maxHeight;
   public float zoomFactor;
   public float focusDistance;
   public double luminance;
   public double gainDb;
   public double exposureValue;

   public String cameraId;
   /**
    * Output size behind the megapixel figures, getOutputResolution and isFourThree; sensorWidth
    * and sensorHeight hold a separate size.
    */
   public int actualWidth;
   public int actualHeight;
   public int sensorWidth;
   public int sensorHeight;
   public int gammaValue;
   public int priority;
   /**
    * Stays -1 until setPreferredIndex is called; toString prints it.
    */
   public int preferredIndex = -1;
   public int mode;
   public ArrayList modeValues = new ArrayList();

   public Map getInfoCamera() {
      return infoCamera;
   }

   public void setZoomFactor(float value) {
      zoomFactor = value;
   }

   public int getMaxHeight() {
      return maxHeight;
   }

   public void setImageFormat(int value) {
      imageFormat = value;
   }

   public int getImageFormat() {
      return imageFormat;
   }

   public void setFocusDistance(float value) {
      focusDistance = value;
   }

   public int getRowStride() {
      return rowStride;
   }

   public void setRowStride(int value) {
      rowStride = value;
   }

   public int getShutterSpeed() {
      return shutterSpeed;
   }

   public void setShutterSpeed(int value) {
      shutterSpeed = value;
   }

   public boolean isHdrEnabled() {
      return hdrEnabled;
   }

   public void setHdrEnabled(boolean value) {
      hdrEnabled = value;
   }

   public int getIsoValue() {
      return isoValue;
   }

   public void setIsoValue(int value) {
      isoValue = value;
   }

   /**
    * Returns the live list rather than a copy, so changes made by callers show up in this object.
    */
   public ArrayList getPhotoSizes() {
      return photoSizes;
   }

   public void setBurstCount(int count) {
      burstCount = count;
   }

   public ArrayList getPreviewSizes() {
      return previewSizes;
   }

   public void setPreferredIndex(int value) {
      preferredIndex = value;
   }

   public ArrayList getVideoSizes() {
      return videoSizes;
   }

   public void setPriority(int value) {
      priority = value;
   }

   public ArrayList getGroupedCameras() {
      return groupedCameras;
   }

   public void setMatchCount(int value) {
      matchCount = value;
   }

   public int getMatchCount() {
      return matchCount;
   }

   public void setPhysicalId(String value) {
      physicalId = value;
   }

   public String getPhysicalId() {
      return physicalId;
   }

   public void setLogicalId(String value) {
      logicalId = value;
   }

   public String getLogicalId() {
      return logicalId;
   }

   public void setTitle(String value) {
      title = value;
   }

   public String getManufacturer() {
      return manufacturer;
   }

   public void setManufacturer(String value) {
      manufacturer = value;
   }

   public String getModel() {
      return model;
   }

   public void setModel(String value) {
      model = value;
   }

   public ArrayList getSupportedSizes() {
      return supportedSizes;
   }

   public void setSupportedSizes(ArrayList sizes) {
      supportedSizes = sizes;
   }

   public ArrayList getMegapixelValues() {
      return megapixelValues;
   }

   public void setSerialNumber(String value) {
      serialNumber = value;
   }

   public String getVendor() {
      return vendor;
   }

   public void setVendor(String value) {
      vendor = value;
   }

   public ArrayList getAltMegapixelValues() {
      return altMegapixelValues;
   }

   public void setFirmware(String value) {
      firmware = value;
   }

   public String getPlatform() {
      return platform;
   }

   public void setPlatform(String value) {
      platform = value;
   }

   /**
    * Returns null rather than "0.0" when sensorSize is not positive; with sensorSize set but no
    * output size it returns "0.0" from computeSensorDiagonal.
    */
   public String formatSensorDiagonal() {
      if (this.sensorSize > 0.0D) {
         double diagonal = this.computeSensorDiagonal();
         return String.valueOf(diagonal);
      } else {
         return null;
      }
   }

   /**
    * Strictly greater than 1.5 times the output width: with actualWidth 4000 the limit is 6000, so
    * maxWidth 6000 gives false and 6001 gives true.
    */
   public boolean isMaxWidthExcessive() {
      return this.maxWidth > 1.5F * this.actualWidth;
   }

   /**
    * Multiplies sensorSize by 1000, divides by width, multiplies by 1000, divides by height, then
    * takes the square root rounded to two places; sensorSize 12 with 4000x3000 gives sqrt(12000 /
    * 4000 * 1000 / 3000) = 1.0. A non-positive sensorSize or output dimension gives 0.0.
    */
   public double computeSensorDiagonal() {
      if (this.sensorSize <= 0.0D) {
         return 0.0D;
      } else if (this.actualWidth > 0 && this.actualHeight > 0) {
         double width = this.actualWidth;
         double height = this.actualHeight;
         double diagonal = Math.sqrt(1.0D * (this.sensorSize * 1000.0F) / width * 1000.0D / height);
         return this.roundToDecimals(diagonal, 2);
      } else {
         return 0.0D;
      }
   }

   /**
    * True only for a non-null, non-empty id; setCameraId follows the same rule, so an id once set
    * can't be cleared through it.
    */
   public boolean hasCameraId() {
      CharSequence id = this.cameraId;
      return id != null && id.length() != 0;
   }

   /**
    * Same formula and zero cases as computeSensorDiagonal but without rounding; toString prints
    * both.
    */
   public double computeRawSensorDiagonal() {
      if (this.sensorSize <= 0.0D) {
         return 0.0D;
      } else if (this.actualWidth > 0 && this.actualHeight > 0) {
         double width = this.actualWidth;
         double height = this.actualHeight;
         return Math.sqrt(1.0D * (this.sensorSize * 1000.0F) / width * 1000.0D / height);
      } else {
         return 0.0D;
      }
   }

   /**
    * True for an output of 40 MP or more (the quad-Bayer class of sensors, e.g. 8000 x 6000).
    */
   public boolean isHighResolution() {
      return this.getActualMegapixels() >= 40.0D;
   }

   public int getMode() {
      return this.mode;
   }

   public void setMode(int mode) {
      this.mode = mode;
   }

   public ArrayList getModeValues() {
      return this.modeValues;
   }

   /**
    * Matches only the two exact sizes 4000x3000 and 8000x6000; other 4:3 outputs such as 4032x3024
    * return false.
    */
   public boolean isFourThree() {
      return this.actualWidth == 4000 && this.actualHeight == 3000
         || this.actualWidth == 8000 && this.actualHeight == 6000;
   }

   public String getOutputResolution() {
      return this.actualWidth + "x" + this.actualHeight;
   }

   public String getMaxResolution() {
      return this.maxWidth + "x" + this.maxHeight;
   }

   public int getSkipCount() {
      return this.skipCount;
   }

   public int getPixelCount() {
      return this.actualWidth * this.actualHeight;
   }

   /**
    * BigDecimal(double) keeps the exact binary value, so HALF_UP acts on that value: 2.675 is
    * stored just below 2.675 and rounds to 2.67 at two places. Negative places throw
    * IllegalArgumentException.
    */
   public double roundToDecimals(double value, int places) {
      if (places < 0) {
         throw new IllegalArgumentException();
      } else {
         return new BigDecimal(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
      }
   }

   /**
    * Joins the megapixels of groupedCameras with " + " in list order; an empty list gives an empty
    * string.
    */
   public String formatGroupedValues() {
      StringBuilder builder = new StringBuilder();
      int i = 0;

      for(Iterator iterator = this.groupedCameras.iterator(); iterator.hasNext(); ++i) {
         CameraResolution camera = (CameraResolution)iterator.next();
         if (i > 0) {
            builder.append(" + ");
         }

         double megapixels;
         if (camera != null) {
            megapixels = camera.getActualMegapixels();
         } else {
            // A null entry still takes a slot and prints as 1.
            megapixels = 1.0D;
         }

         // whole numbers are printed without a fraction
         int rounded = MathKt.roundToInt(megapixels);
         // Tolerance of 0.1 around the nearest integer: 12.0 prints "12" while 12.5 prints "12.5".
         if (Math.abs(rounded - megapixels) < 0.1D) {
            builder.append(rounded);
         } else {
            builder.append(megapixels);
         }
      }

      return builder.toString();
   }


   /**
    * Delegates to lookupMegapixels, so the fixed-size table applies here too.
    */
   public double megapixelsFor(int width, int height) {
      return this.lookupMegapixels(width, height);
   }

   /**
    * Each element is cast to Number and truncated by intValue, then joined with " + ": [12, 48]
    * gives "12 + 48", an empty list gives "".
    */
   public String formatMegapixelValues() {
      StringBuilder builder = new StringBuilder();
      int i = 0;

      for(Iterator iterator = this.megapixelValues.iterator(); iterator.hasNext(); ++i) {
         int value = ((Number)iterator.next()).intValue();
         if (i > 0) {
            builder.append(" + ");
         }

         builder.append(value);
      }

      return builder.toString();
   }

   /**
    * Gives two lines, diagonal then horizontal, only when both angles are positive; otherwise only
    * the horizontal line, even if it is zero. For example, 84.0 and 70.0 give "84.0° (D)" then
    * "70.0° (H)".
    */
   public String formatFieldOfView() {
      StringBuilder sb = new StringBuilder();
      float diagonal = this.fovDiagonal;
      if (diagonal <= 0.0F || this.fovHorizontal <= 0.0F) {
         return sb.append(this.fovHorizontal).append("°").append(" (H)").toString();
      }
      sb.append(diagonal);
      sb.append("°");
      sb.append(" (D)");
      sb.append("\n");
      return sb.append(this.fovHorizontal).append("°").append(" (H)").toString();
   }


   /**
    * Output-size megapixels via lookupMegapixels; isHighResolution and formatGroupedValues build
    * on this figure.
    */
   public double getActualMegapixels() {
      return this.lookupMegapixels(this.actualWidth, this.actualHeight);
   }

   /**
    * Maps Android ImageFormat constants to names; unknown values print as their number. The cases
    * PRIVATE and RAW_PRIVATE return null, so callers must handle a null name.
    */
   public String formatImageFormat(int format) {
      String name;
      switch (format) {
         case ImageFormat.RGB_565:
            name = "RGB_565";
            break;
         case ImageFormat.RAW_SENSOR:
            name = "RAW_SENSOR";
            break;
         case ImageFormat.PRIVATE:
            name = null;
            break;
         case ImageFormat.YUV_420_888:
            name = "YUV_420_888";
            break;
         case ImageFormat.RAW_PRIVATE:
            name = null;
            break;
         case ImageFormat.RAW10:
            name = "RAW10";
            break;
         case ImageFormat.YUV_422_888:
            name = "YUV_422_888";
            break;
         case ImageFormat.YCBCR_P010:
            name = "YCBCR_P010";
            break;
         case ImageFormat.JPEG:
            name = "JPEG";
            break;
         case ImageFormat.YV12:
            name = "YV12";
            break;
         case ImageFormat.DEPTH16:
            name = "DEPTH16";
            break;
         case ImageFormat.HEIC:
            name = "HEIC";
            break;
         default:
            // Second switch for the remaining known formats; any other value comes back as its
            // decimal text.
            switch (format) {
               case ImageFormat.NV16:
                  name = "NV16";
                  break;
               case ImageFormat.NV21:
                  name = "NV21";
                  break;
               case ImageFormat.YUY2:
                  name = "YUY2";
                  break;
               default:
                  name = String.valueOf(format);
            }
      }

      return name;
   }

   /**
    * Same format as formatMegapixelValues, applied to altMegapixelValues.
    */
   public String formatAltMegapixelValues() {
      StringBuilder builder = new StringBuilder();
      int i = 0;

      for(Iterator iterator = this.altMegapixelValues.iterator(); iterator.hasNext(); ++i) {
         int value = ((Number)iterator.next()).intValue();
         if (i > 0) {
            builder.append(" + ");
         }

         builder.append(value);
      }

      return builder.toString();
   }


   /**
    * Loads once: on later calls a non-null cachedCameras is returned unchanged, even when it is
    * empty.
    */
   public List loadCameraList(Context context) {
      if (this.cachedCameras == null) {
         try {
            int sdk = Build.VERSION.SDK_INT;
            // The permission result is stored before loading, so it is recorded even if a later
            // step throws.
            boolean cameraPermissionGranted = ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED;
            this.permissionGranted = cameraPermissionGranted;
            // Without permission the loader runs and sizes are adjusted whatever the API level.
            if (!cameraPermissionGranted) {
               this.cachedCameras = new CameraListLoader(context).getCameraInfoList();
               new CameraSizeAdjuster().adjustPreviewSizes(this.cachedCameras, context);
            }
            boolean useExtendedInfo = false;
            if (cameraPermissionGranted) {
               // With permission on API 26 and above, this loader's list is used only if
               // isCamera2Supported reports true; otherwise the block below loads the list.
               if (sdk >= Build.VERSION_CODES.O) {
                  CameraListLoader advancedLoader = new CameraListLoader(context);
                  useExtendedInfo = advancedLoader.isCamera2Supported();
                  if (useExtendedInfo) {
                     this.cachedCameras = advancedLoader.getCameraInfoList();
                     new CameraSizeAdjuster().adjustPreviewSizes(this.cachedCameras, context);
                  }
               }
               if (!useExtendedInfo) {
                  this.cachedCameras = new CameraListLoader(context).getCameraInfoList();
                  // On this path sizes are adjusted only on API 26 and above.
                  if (sdk >= Build.VERSION_CODES.O) {
                     new CameraSizeAdjuster().adjustPreviewSizes(this.cachedCameras, context);
                  }
               }
            }
            // fall back to a plain reload when nothing was found
            if (this.cachedCameras == null || this.cachedCameras.isEmpty()) {
               // The fallback result is kept even if it is also empty, and later calls return it
               // without reloading.
               this.cachedCameras = new CameraListLoader(context).getCameraInfoList();
               new CameraSizeAdjuster().adjustPreviewSizes(this.cachedCameras, context);
            }
         } catch (Exception e) {
            // Any exception is printed and swallowed; cachedCameras keeps whatever was assigned
            // before it, possibly null, and a null value makes the next call try again.
            e.printStackTrace();
         }
      }
      return this.cachedCameras;
   }




   public void setAspectRatio(float aspectRatio) {
      this.aspectRatio = aspectRatio;
   }

   /**
    * Later entries whose facing contains "B" are counted on the first entry, and those containing
    * "F" but no "B" on the second. A null list or one with at most two entries comes back
    * unchanged; otherwise a new two-entry list is returned and both entries are changed in place.
    */
   public List selectTopTwoCameras(List list) {
      if (list != null && list.size() > 2) {
         List result = new ArrayList();

         CameraResolution first = (CameraResolution)list.get(0);
         CameraResolution second = (CameraResolution)list.get(1);

         // Reset before countEligibleCameras runs, so these two entries never trip its matchCount
         // > 1 stop and repeated calls start counting from 1 again.
         first.setMatchCount(1);
         second.setMatchCount(1);

         int skip = this.getSkipCount();
         // For 4 entries with skipCount 0 and no later matchCount above 1, this returns 4, so
         // entries 2 and 3 are both folded in.
         int eligibleCount = countEligibleCameras(list);

         // Captured before the loop so megapixels are appended only to lists that were empty on
         // entry; a second call counts the cameras again but adds no duplicate values.
         final boolean backEmpty = first.getMegapixelValues().isEmpty();
         final boolean frontEmpty = second.getMegapixelValues().isEmpty();
         final int total = list.size();

         for(int i = 0; i < total; ++i) {
            CameraResolution camera = (CameraResolution)list.get(i);
            int pixels = camera.getPixelCount();
            // Reads while i is below either skipCount or the eligible count, and stops at the
            // first index past both; indices 0 and 1 are the targets themselves and the i >= 2
            // test leaves them out.
            if (i < skip || i < eligibleCount) {
               if (i >= 2) {
                  String facing = camera.getFacing();
                  if (StringsKt.contains(facing, "B", false)) {
                     first.setMatchCount(first.getMatchCount() + 1);
                     // Rounded to whole megapixels without the fixed table: 8000x6000 gives 48,
                     // and 4608x3456 (15925248 pixels) gives 16.
                     int mp = (int)Math.round(pixels * 1.0D / 1000.0D / 1000.0D);
                     if (backEmpty) {
                       first.getMegapixelValues().add(Integer.valueOf(mp));
                     }
                  } else {
                     facing = camera.getFacing();
                     if (StringsKt.contains(facing, "F", false)) {
                        second.setMatchCount(second.getMatchCount() + 1);
                        int mp = (int)Math.round(pixels * 1.0D / 1000.0D / 1000.0D);
                        if (frontEmpty) {
                           second.getMegapixelValues().add(Integer.valueOf(mp));
                        }
                     }
                  }
               }
            } else {
               break;
            }
         }

         // The result holds only the two targets; the other entries stay only in the input list.
         result.add(first);
         result.add(second);
         return result;
      } else {
         return list;
      }
   }

   public void setFovHorizontal(float fov) {
      this.fovHorizontal = fov;
   }

   /**
    * Five sizes map to fixed figures, each the formula's result rounded up, so 4608x3456 returns
    * 16.0 where the formula would give 15.9. Any other size is width*height/1000000 rounded
    * HALF_UP to one place: 4032x3024 = 12192768 pixels gives 12.2, and 4000x3000 gives 12.0.
    */
   public double lookupMegapixels(int width, int height) {
      // fixed values for common sensor resolutions
      if (width == 4608 && height == 3456) return 16.0;
      if (width == 1600 && height == 1200) return 2.0;
      if (width == 9216 && height == 6912) return 64.0;
      if (width == 8160 && height == 6120) return 50.0;
      if (width == 7296 && height == 5472) return 40.0;
      try {
         double megapixels = (width * height) * 1.0 / 1000.0 / 1000.0;
         return roundToDecimals(megapixels, 1);
      } catch (Exception e) {
         return 0.0;
      }
   }



   public void setFacing(String facing) {
      this.facing = facing;
   }

   /**
    * Returns the index of the first entry at or after skipCount whose matchCount exceeds 1, which
    * is the number of entries before it; if none does, the second pass runs and returns the list
    * size, and an empty list gives 0. Example: skipCount 1 with matchCounts 1, 1, 3, 0 gives 2.
    */
   public int countEligibleCameras(List list) {
      int total = list.size();
      int eligibleCount = 0;
      int i;

      for(i = 0; i < total; ++i) {
         CameraResolution res = (CameraResolution)list.get(i);
         if (i >= this.skipCount && res.getMatchCountRaw() > 1) {
            return eligibleCount;
         }

         ++eligibleCount;
      }

      // In this pass the counter rises on every iteration whatever the facing checks find, so it
      // ends at total.
      eligibleCount = 0;
      int prevPixel = 0;

      for(i = 0; i < total; ++i) {
         CameraResolution res = (CameraResolution)list.get(i);
         String facing = res.getFacing();
         if (facing != null) {
            if (StringsKt.contains(facing, "B", false)) {
               int pixels = res.getPixelCount();
               if (i >= this.skipCount && prevPixel < pixels && i + 1 < total) {
                  CameraResolution nextRes = (CameraResolution)list.get(i + 1);
                  facing = nextRes.getFacing();
                  if (facing != null) {
                     if (StringsKt.contains(facing, "B", false)) {
                        nextRes.getPixelCount();
                     }
                  }
               }

               prevPixel = pixels;
            }
         }

         ++eligibleCount;
      }

      return eligibleCount;
   }

   public void setFovDiagonal(float fov) {
      this.fovDiagonal = fov;
   }

   public void setSkipCount(int count) {
      this.skipCount = count;
   }

   public void setOutputWidth(int outputWidth) {
      this.actualWidth = outputWidth;
   }

   /**
    * Null or empty ids are ignored and the previous id is kept.
    */
   public void setCameraId(String id) {
      if (id != null && id.length() != 0) {
         this.cameraId = id;
      }
   }

   public void setSensorSize(double size) {
      this.sensorSize = size;
   }

   /**
    * Formats the sensor dimensions; getOutputResolution formats the output ones.
    */
   public String getActualResolution() {
      return this.sensorWidth + "x" + this.sensorHeight;
   }

   public void setOutputHeight(int outputHeight) {
      this.actualHeight = outputHeight;
   }

   /**
    * Raises the stored maximum only when both dimensions are strictly larger: from 4000x3000,
    * 4032x2268 is refused and nothing changes, while 4032x3024 is taken and returns true.
    */
   public boolean updateMaxResolution(int width, int height) {
      if (width > this.maxWidth && height > this.maxHeight) {
         this.maxWidth = width;
         this.maxHeight = height;
         return true;
      } else {
         return false;
      }
   }

   public void setExposureValue(double value) {
      this.exposureValue = value;
   }

   /**
    * Sensor-size megapixels through the same table and rounding as the output figure.
    */
   public double getSensorMegapixels() {
      return this.lookupMegapixels(this.sensorWidth, this.sensorHeight);
   }

   public void setLuminance(double luminance) {
      this.luminance = luminance;
   }

   /**
    * Same result as getActualMegapixels, reached through megapixelsFor.
    */
   public double getActualMegapixelsValue() {
      return this.megapixelsFor(this.actualWidth, this.actualHeight);
   }

   public void setLabel(String label) {
      this.label = label;
   }

   /**
    * Reads the same field as getMatchCount.
    */
   public int getMatchCountRaw() {
      return this.matchCount;
   }

   public void setSensorWidth(int sensorWidth) {
      this.sensorWidth = sensorWidth;
   }

   public float getAspectRatio() {
      return this.aspectRatio;
   }

   public void setSensorHeight(int sensorHeight) {
      this.sensorHeight = sensorHeight;
   }

   public String getFacing() {
      return this.facing;
   }

   public void setGainDb(double gainDb) {
      this.gainDb = gainDb;
   }

   public int getActualWidth() {
      return this.actualWidth;
   }

   public void setGainValue(int gainValue) {
      this.gainValue = gainValue;
   }

   public int getOutputHeight() {
      return this.actualHeight;
   }

   public int getOutputWidth() {
      return this.actualWidth;
   }

   public void setGainStep(int gainStep) {
      this.gainStep = gainStep;
   }

   /**
    * Prints every field plus the derived values, one per line, recomputed from the current sizes
    * on each call; formatGroupedValues appears twice, and a null from formatSensorDiagonal prints
    * as "null".
    */
   public String toString() {
      return new StringBuilder()
         .append("Y: ").append(this.typeCode).append("\n")
         .append("Z: ").append(this.permissionGranted).append("\n")
         .append("a0: ").append(this.cachedCameras).append("\n")
         .append("b0: ").append(this.sizeLabel).append("\n")
         .append("c0: ").append(this.skipCount).append("\n")
         .append("TT: ").append(this.title).append("\n")
         .append("f3319a: ").append(this.label).append("\n")
         .append("b: ").append(this.facing).append("\n")
         .append("s: ").append(this.physicalId).append("\n")
         .append("t: ").append(this.logicalId).append("\n")
         .append("uu: ").append(this.manufacturer).append("\n")
         .append("v: ").append(this.model).append("\n")
         .append("w: ").append(this.serialNumber).append("\n")
         .append("x: ").append(this.vendor).append("\n")
         .append("y: ").append(this.firmware).append("\n")
         .append("z: ").append(this.platform).append("\n")
         .append("N: ").append(this.photoSizes).append("\n")
         .append("O: ").append(this.previewSizes).append("\n")
         .append("P: ").append(this.videoSizes).append("\n")
         .append("Q: ").append(this.groupedCameras).append("\n")
         .append("V: ").append(this.supportedSizes).append("\n")
         .append("W: ").append(this.megapixelValues).append("\n")
         .append("X: ").append(this.altMegapixelValues).append("\n")
         .append("c: ").append(this.actualWidth).append("\n")
         .append("d: ").append(this.actualHeight).append("\n")
         .append("e: ").append(this.sensorWidth).append("\n")
         .append("f: ").append(this.sensorHeight).append("\n")
         .append("g: ").append(this.gainValue).append("\n")
         .append("h: ").append(this.gainStep).append("\n")
         .append("i2: ").append(this.gammaValue).append("\n")
         .append("j2: ").append(this.outputFormat).append("\n")
         .append("k: ").append(this.imageFormat).append("\n")
         .append("l: ").append(this.rowStride).append("\n")
         .append("m: ").append(this.shutterSpeed).append("\n")
         .append("n: ").append(this.isoValue).append("\n")
         .append("o: ").append(this.formatGroupedValues()).append("\n")
         .append("resolution: ").append(this.getMaxResolution()).append("\n")
         .append(this.actualWidth).append("x").append(this.actualHeight).append("\n")
         .append("orientation: ").append(this.getActualMegapixels()).append("\n")
         .append("Toado: ").append(this.formatFieldOfView()).append("\n")
         .append("h: ").append(this.formatSensorDiagonal()).append("\n")
         .append("j: ").append(this.computeRawSensorDiagonal()).append("\n")
         .append("r(): ").append(this.formatAltMegapixelValues()).append("\n")
         .append("p(): ").append(this.formatMegapixelValues()).append("\n")
         .append("o(): ").append(this.formatGroupedValues()).append("\n")
         .append("e(): ").append(this.getActualMegapixelsValue()).append("\n")
         .append("r2: ").append(this.preferredIndex).append("\n")
         .append("A: ").append(this.aspectRatio).append("\n")
         .append("B: ").append(this.fovHorizontal).append("\n")
         .append("C: ").append(this.fovDiagonal).append("\n")
         .append("D: ").append(this.sensorSize).append("\n")
         .append("R3: ").append(this.priority).append("\n")
         .append("S: ").append(this.matchCount).append("\n")
         .append("H: ").append(this.stabilized).append("\n")
         .append("I3: ").append(this.maxWidth).append("\n")
         .append("J3: ").append(this.maxHeight).append("\n")
         .append("K: ").append(this.zoomFactor).append("\n")
         .append("L: ").append(this.focusDistance).append("\n")
         .append("M: ").append(this.hdrEnabled).append("\n")
         .append("F: ").append(this.luminance).append("\n")
         .append("G: ").append(this.gainDb).append("\n")
         .append("E: ").append(this.exposureValue).append("\n")
         .append("U: ").append(this.cameraId).append("\n")
         .append("d(): ").append(this.getSensorMegapixels()).append("\n")
         .append("infoCamera: ").append(this.infoCamera)
         .toString();
   }

   public double getExposureValue() {
      return this.exposureValue;
   }

   public void setStabilized(boolean stabilized) {
      this.stabilized = stabilized;
   }

   public double getLuminance() {
      return this.luminance;
   }

   public void setGammaValue(int gammaValue) {
      this.gammaValue = gammaValue;
   }

   public String getLabel() {
      return this.label;
   }

   public void setMaxWidth(int maxWidth) {
      this.maxWidth = maxWidth;
   }

   public int getSensorWidth() {
      return this.sensorWidth;
   }

   public void setInfoCamera(Map infoCamera) {
      this.infoCamera = infoCamera;
   }

   public int getSensorHeight() {
      return this.sensorHeight;
   }

   public void setOutputFormat(int outputFormat) {
      this.outputFormat = outputFormat;
   }

   public int getMaxWidth() {
      return this.maxWidth;
   }

   public void setMaxHeight(int maxHeight) {
      this.maxHeight = maxHeight;
   }
}
