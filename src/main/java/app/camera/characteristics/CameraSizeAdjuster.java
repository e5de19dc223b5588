/*
 * Rewrites the output sizes of camera resolution entries in place, choosing what to change from
 * the board platform, the vendor, a chip id and the Android version. adjustPreviewSizes reads the
 * platform property and runs at most one platform branch. Inside it, at most one vendor branch and
 * one chip-id arm either set sizes on the entries at index 0 and 1 directly, call the public
 * helpers below, or both. Each helper checks the Android version and list size itself. It then
 * doubles or triples one entry's width and height when its exact current size matches listed
 * pairs, and usually also when the value from computeSensorDiagonal lies in given ranges. Because
 * every test compares exact sizes, the order of writes matters: an entry already enlarged no
 * longer matches a later test that expects its earlier size.
 */
package app.camera.characteristics;

import android.content.Context;
import android.os.Build;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * The class keeps no fields of its own. adjustPreviewSizes builds fresh detector and resolver
 * objects on every call, and the helpers work only on the list they are given. The list must hold
 * CameraResolution entries for the casts to succeed.
 */
public final class CameraSizeAdjuster {

    /**
     * The list must hold `CameraResolution` entries, or the casts throw `ClassCastException`. Only
     * indexes 0 and 1 are read, apart from `doubleMatchingPair`. A null or empty list changes
     * nothing, and a null context throws. The method always returns false, so callers can only
     * observe the effect through the entries, which are changed in place.
     */
    public final boolean adjustPreviewSizes(List list, Context context) {
        // True when the list holds two or more entries. Each branch below tests it before reading
        // index 1. A one-entry list therefore reaches only the helpers, and each of them checks
        // the size again and does nothing below two entries (three for doubleMatchingPair).
        boolean hasTwoCameras;
        Intrinsics.checkNotNullParameter(context, "context");
        CameraResolution resolution = new CameraResolution();
        // The board platform property is read through one detector, and the string form of the
        // value is handed to a second detector. On that second detector, detectPlatform is called
        // before any of its platform checks further down.
        String platform = String.valueOf(new PlatformDetector().getSystemProperty("ro.board.platform"));
        PlatformDetector platformDetector = new PlatformDetector();
        platformDetector.detectPlatform(platform);
        VendorDetector vendorDetector = new VendorDetector();
        // detect() is called once here, before any vendor check below reads the detector.
        vendorDetector.detect();
        // A null or empty list skips every platform branch. The property read and both detect
        // calls above still run first, and the method then returns false.
        if (!(list == null || list.isEmpty())) {
            if (list.size() >= 2) {
                hasTwoCameras = true;
            } else {
                hasTwoCameras = false;
            }
            // Platform checks are tried in the order of this chain, and only the first that holds
            // runs its branch. A device matching none of them gets no change.
            if (platformDetector.isQualcomm()) {
                String manufacturer = Build.MANUFACTURER;
                // A null manufacturer or model throws here, before any entry has been touched.
                Intrinsics.checkNotNullExpressionValue(manufacturer, "MANUFACTURER");
                String deviceModelName = Build.MODEL;
                Intrinsics.checkNotNullExpressionValue(deviceModelName, "MODEL");
                MarketNameResolver marketNameResolver = new MarketNameResolver();
                // The market name may be null. The test below checks it for null before searching
                // it for a substring.
                String productName = marketNameResolver.getMarketName();
                QualcommSocResolver qualcommSocResolver = new QualcommSocResolver();
                // Every vendor branch in this platform compares this id to exact integers. An id
                // matching no arm leaves the entries only to the helpers that a vendor branch
                // calls without a chip test, if any.
                int id = qualcommSocResolver.getSocId();
                // The vendor chain, and the doubleMatchingPair call after it, are skipped only
                // when the manufacturer equals the literal exactly and the market name is non-null
                // and contains the second literal case-sensitively. Any other combination enters
                // the chain, including a null market name.
                if (!Intrinsics.areEqual(manufacturer, "Sony") || productName == null || !StringsKt.contains(productName, "Xperia", false)) {
                    // Vendor branches are tried top to bottom and the first whose Android-version
                    // test and vendor test both hold wins. If a vendor test holds but its version
                    // test fails, that branch is skipped, and the chain goes on to the later
                    // vendor tests rather than stopping.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && vendorDetector.isXiaomi()) {
                        boolean isChip660 = id == 660;
                        boolean isChip8150 = id == 8150;
                        boolean isChip710 = id == 710;
                        boolean isChip6150 = id == 6150;
                        if (hasTwoCameras && id == 845) {
                            CameraResolution first = (CameraResolution) list.get(0);
                            CameraResolution second = (CameraResolution) list.get(1);
                            // With this chip id, the first test reduces to a first entry of
                            // 4032x3024 and a second of 2880x2156. A second of 2880x2156 already
                            // fails the negated group, so that group always holds in this case.
                            // The second then becomes 5760x4312, exactly doubled. The else-if
                            // turns 2592x1940 after a 4032x3024 first into 5184x3880, which is
                            // also twice the size.
                            if ((first.getOutputWidth() != 4032 || first.getOutputHeight() != 3024 || second.getOutputWidth() != 2592 || second.getOutputHeight() != 1940)
                                    && first.getOutputWidth() == 4032 && first.getOutputHeight() == 3024 && second.getOutputWidth() == 2880 && second.getOutputHeight() == 2156) {
                                second.setOutputWidth(5760);
                                second.setOutputHeight(4312);
                            } else if (first.getOutputWidth() == 4032 && first.getOutputHeight() == 3024 && second.getOutputWidth() == 2592 && second.getOutputHeight() == 1940) {
                                second.setOutputWidth(5184);
                                second.setOutputHeight(3880);
                            }
                        } else if (hasTwoCameras && isChip710) {
                            CameraResolution first = (CameraResolution) list.get(0);
                            CameraResolution second = (CameraResolution) list.get(1);
                            // For this chip, a 4032x3024 first entry and a second of 2592x1940 or
                            // 2600x1948 doubles the second. For example, 2600x1948 becomes
                            // 5200x3896. Any other pair is left as it is.
                            if (first.getOutputWidth() == 4032 && first.getOutputHeight() == 3024
                                    && (second.getOutputWidth() == 2592 && second.getOutputHeight() == 1940 || second.getOutputWidth() == 2600 && second.getOutputHeight() == 1948)) {
                                second.setOutputWidth(second.getOutputWidth() * 2);
                                second.setOutputHeight(second.getOutputHeight() * 2);
                            } else if (first.isHighResolution()) {
                                second.getOutputWidth();
                            }
                        } else if (hasTwoCameras && isChip660) {
                            CameraResolution first = (CameraResolution) list.get(0);
                            CameraResolution second = (CameraResolution) list.get(1);
                            // The entries change only in the else-if. A 4000x3000 first with a
                            // 2592x1940 second gets the second set to 5184x3880. A first test that
                            // matches does not fall through to that else-if.
                            if ((first.getOutputWidth() != 4000 || first.getOutputHeight() != 3000 || second.getOutputWidth() != 2592 || second.getOutputHeight() != 1940)
                                    && first.getOutputWidth() == 4000 && first.getOutputHeight() == 3000 && second.getOutputWidth() == 4224) {
                                second.getOutputHeight();
                            } else if (first.getOutputWidth() == 4000 && first.getOutputHeight() == 3000 && second.getOutputWidth() == 2592 && second.getOutputHeight() == 1940) {
                                second.setOutputWidth(5184);
                                second.setOutputHeight(3880);
                            }
                        } else if (hasTwoCameras && isChip8150) {
                            CameraResolution first = (CameraResolution) list.get(0);
                            CameraResolution second = (CameraResolution) list.get(1);
                            boolean highResolution = first.isHighResolution();
                            // A high-resolution first with a 2592x1940 second makes the first
                            // group false, so the whole first test fails and the else-if sets the
                            // second to 5184x3880. Every other pair leaves both entries as they
                            // are.
                            if ((!highResolution || second.getOutputWidth() != 2592 || second.getOutputHeight() != 1940)
                                    && (!highResolution || second.getOutputWidth() != 2304 || second.getOutputHeight() != 1728)
                                    && first.getOutputWidth() == 4032 && first.getOutputHeight() == 3024 && second.getOutputWidth() == 2880) {
                                second.getOutputHeight();
                            } else if (highResolution && second.getOutputWidth() == 2592 && second.getOutputHeight() == 1940) {
                                second.setOutputWidth(5184);
                                second.setOutputHeight(3880);
                            }
                        } else if (hasTwoCameras && (id == 8250 || id == 8350)) {
                            CameraResolution first = (CameraResolution) list.get(0);
                            CameraResolution second = (CameraResolution) list.get(1);
                            int width;
                            int height;
                            // The labelled block leaves width and height holding whatever was last
                            // read from `second` before the checks stopped. The lines after it
                            // double those values only when a check matched, so 2592x1940 becomes
                            // 5184x3880 and an unlisted pair is left as it is.
                            sizes: {
                                if (first.getOutputWidth() == 4624 && first.getOutputHeight() == 3472) {
                                    width = second.getOutputWidth();
                                    if (width == 2592) {
                                        height = second.getOutputHeight();
                                        if (height == 1940) {
                                            break sizes;
                                        }
                                    } else {
                                        height = 0;
                                    }
                                } else {
                                    width = 0;
                                    height = 0;
                                }
                                // Each parenthesised group is false only when its first-entry test
                                // matches and both reads of second hit the listed pair. The &&
                                // chain stops at the first false group. Short-circuiting can leave
                                // width read but height still at its earlier value. Example: a
                                // high-resolution first entry with second 2304x1728 passes the
                                // third group after reading 2304. It then reads 2304 and 1728 in
                                // the fourth group, which fails and ends the test. The lines below
                                // double that pair to 4608x3456.
                                if ((first.getOutputWidth() != 4640 || first.getOutputHeight() != 3472 || (width = second.getOutputWidth()) != 2592 || (height = second.getOutputHeight()) != 1940)
                                        && ((first.getOutputWidth() != 6016 || first.getOutputHeight() != 4512 || (width = second.getOutputWidth()) != 2592
                                        || (height = second.getOutputHeight()) != 1940) && ((!first.isHighResolution() || (width = second.getOutputWidth()) != 2592
                                        || (height = second.getOutputHeight()) != 1940) && ((!first.isHighResolution() || (width = second.getOutputWidth()) != 2304
                                        || (height = second.getOutputHeight()) != 1728) && ((first.getOutputWidth() != 4080 || first.getOutputHeight() != 3072
                                        || (width = second.getOutputWidth()) != 2592 || (height = second.getOutputHeight()) != 1940)
                                        && (first.getOutputWidth() == 4640 && first.getOutputHeight() == 3472 && second.getOutputWidth() == 2328)))))) {
                                    second.getOutputHeight();
                                }
                            }
                            if (width == 2592 && height == 1940 || width == 2304 && height == 1728) {
                                second.setOutputWidth(width * 2);
                                second.setOutputHeight(height * 2);
                            }
                        } else if (hasTwoCameras && id == 8450) {
                            CameraResolution first = (CameraResolution) list.get(0);
                            CameraResolution second = (CameraResolution) list.get(1);
                            int width;
                            int height;
                            sizes: {
                                // A 9248x6944 first with a 2592x1952 second leaves the block here
                                // with both values read, and the doubling below gives 5184x3904.
                                // Any other first entry starts with height 0, and width is then
                                // set inside the condition that follows.
                                if (first.getOutputWidth() == 9248 && first.getOutputHeight() == 6944) {
                                    width = second.getOutputWidth();
                                    if (width == 2592) {
                                        height = second.getOutputHeight();
                                        if (height == 1952) {
                                            break sizes;
                                        }
                                    } else {
                                        height = 0;
                                    }
                                } else {
                                    height = 0;
                                }
                                // The reassignments inside this condition feed the doubling below.
                                // For example, with a high-resolution first entry, 2304x1728 is
                                // doubled to 4608x3456.
                                if (!first.isHighResolution() || (width = second.getOutputWidth()) != 2304 || (height = second.getOutputHeight()) != 1728) {
                                    width = second.getOutputWidth();
                                    if (width != 2592 || (height = second.getOutputHeight()) != 1952) {
                                        if (first.isHighResolution() && second.getOutputWidth() == 2592) {
                                            second.getOutputHeight();
                                        }
                                        if (second.getOutputWidth() == 2304) {
                                            second.getOutputHeight();
                                        }
                                    }
                                }
                            }
                            if (width == 2592 && height == 1952 || width == 2304 && height == 1728) {
                                second.setOutputWidth(width * 2);
                                second.setOutputHeight(height * 2);
                            }
                        } else if (hasTwoCameras && isChip6150) {
                            CameraResolution first = (CameraResolution) list.get(0);
                            CameraResolution second = (CameraResolution) list.get(1);
                            // The else runs when the second is 2592x1940 and the first is either
                            // high-resolution or exactly 4624x3472. It sets the second to
                            // 5184x3880. Every other pair takes the first branch, which writes
                            // nothing to the entries.
                            if ((!first.isHighResolution() || second.getOutputWidth() != 2592 || second.getOutputHeight() != 1940)
                                    && (first.getOutputWidth() != 4624 || first.getOutputHeight() != 3472 || second.getOutputWidth() != 2592 || second.getOutputHeight() != 1940)) {
                                if (!first.isHighResolution()) {
                                    first.getOutputWidth();
                                }
                                if (second.getOutputWidth() == 2320) {
                                    second.getOutputHeight();
                                }
                            } else {
                                second.setOutputWidth(5184);
                                second.setOutputHeight(3880);
                            }
                        } else if (hasTwoCameras && (id == 765 || id == 720 || id == 480)) {
                            CameraResolution first = (CameraResolution) list.get(0);
                            CameraResolution second = (CameraResolution) list.get(1);
                            // Only a 4624x3472 first with a 2592x1940 second reaches the else,
                            // where the second becomes 5184x3880. All other pairs go to the first
                            // branch, which only reads sizes.
                            if (first.getOutputWidth() != 4624 || first.getOutputHeight() != 3472 || second.getOutputWidth() != 2592 || second.getOutputHeight() != 1940) {
                                if (first.getOutputWidth() == 4624 && first.getOutputHeight() == 3472 && second.getOutputWidth() == 2328) {
                                    second.getOutputHeight();
                                }
                                if (second.getOutputWidth() == 2304) {
                                    second.getOutputHeight();
                                }
                                if (second.getOutputWidth() == 2328) {
                                    second.getOutputHeight();
                                }
                                if (second.getOutputWidth() == 6528 && second.getOutputHeight() == 4896 && second.getShutterSpeed() == 2304) {
                                    second.getIsoValue();
                                }
                            } else {
                                second.setOutputWidth(5184);
                                second.setOutputHeight(3880);
                            }
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && vendorDetector.isHmd()) {
                        boolean isChip710 = id == 710;
                        boolean isChip660 = id == 660;
                        if (hasTwoCameras && StringsKt.contains(deviceModelName, "7 plus", false)) {
                            CameraResolution first = (CameraResolution) list.get(0);
                            CameraResolution second = (CameraResolution) list.get(1);
                            if (first.getOutputWidth() == 4032 && first.getOutputHeight() == 3024) {
                                second.getOutputWidth();
                            }
                        } else if (hasTwoCameras && isChip710) {
                            CameraResolution first = (CameraResolution) list.get(0);
                            CameraResolution second = (CameraResolution) list.get(1);
                            if (first.getOutputWidth() == 4032 && first.getOutputHeight() == 3024) {
                                second.getOutputWidth();
                            }
                        } else if (hasTwoCameras && isChip660) {
                            CameraResolution second = (CameraResolution) list.get(1);
                            if (((CameraResolution) list.get(0)).isHighResolution() && second.getOutputWidth() == 2584) {
                                second.getOutputHeight();
                            }
                        } else if (hasTwoCameras && id == 8937) {
                            CameraResolution first = (CameraResolution) list.get(0);
                            CameraResolution second = (CameraResolution) list.get(1);
                            StringsKt.contains(deviceModelName, "1053", false);
                            if (first.getOutputWidth() == 3840 && first.getOutputHeight() == 2160 && second.getOutputWidth() == 3264) {
                                second.getOutputHeight();
                            }
                            // A square 3024x3024 first paired with a 3264x2448 second is widened
                            // to 4032x3024. Only the width changes value, because the height is
                            // already 3024. The second entry is left as it is.
                            if (first.getOutputWidth() == 3024 && first.getOutputHeight() == 3024 && second.getOutputWidth() == 3264 && second.getOutputHeight() == 2448) {
                                first.setOutputWidth(4032);
                                first.setOutputHeight(3024);
                            }
                        } else if (hasTwoCameras && id == 765) {
                            CameraResolution second = (CameraResolution) list.get(1);
                            if (second.getOutputWidth() == 2832) {
                                second.getOutputHeight();
                            }
                        } else if (hasTwoCameras && id == 662) {
                            CameraResolution second = (CameraResolution) list.get(1);
                            if (((CameraResolution) list.get(0)).isHighResolution() && second.getOutputWidth() == 2304) {
                                second.getOutputHeight();
                            }
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Intrinsics.areEqual(manufacturer, "smartisan")) {
                        if (hasTwoCameras && id == 845) {
                            CameraResolution first = (CameraResolution) list.get(0);
                            CameraResolution second = (CameraResolution) list.get(1);
                            // Only this exact pair changes: the second goes from 2832x2124 to
                            // 5664x4248, twice each side.
                            if (first.getOutputWidth() == 4032 && first.getOutputHeight() == 3024 && second.getOutputWidth() == 2832 && second.getOutputHeight() == 2124) {
                                second.setOutputWidth(5664);
                                second.setOutputHeight(4248);
                            }
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && vendorDetector.isVivo()) {
                        if (hasTwoCameras && (id == 660)) {
                            CameraResolution first = (CameraResolution) list.get(0);
                            CameraResolution second = (CameraResolution) list.get(1);
                            // When the first is 1280x720 and the second is 5760x4320, the first is
                            // replaced with 4000x3000. This is a fixed size rather than a
                            // multiple, and the second stays untouched.
                            if (first.getOutputWidth() == 1280 && first.getOutputHeight() == 720 && second.getOutputWidth() == 5760 && second.getOutputHeight() == 4320) {
                                first.setOutputWidth(4000);
                                first.setOutputHeight(3000);
                            }
                        } else if (hasTwoCameras && (id == 8250 || id == 8350 || id == 8450)) {
                            CameraResolution first = (CameraResolution) list.get(0);
                            CameraResolution second = (CameraResolution) list.get(1);
                            boolean highResolution = first.isHighResolution();
                            boolean is4608x3456 = first.getOutputWidth() == 4608 && first.getOutputHeight() == 3456;
                            if (first.getOutputWidth() == 4080) {
                                first.getOutputHeight();
                            }
                            // Either a high-resolution first entry or one of exactly 4608x3456
                            // allows the doubling. A second of 2304x1728 then becomes 4608x3456.
                            // The 4080 read above does not affect this test.
                            if (highResolution || is4608x3456) {
                                int width = second.getOutputWidth();
                                if (width == 2304) {
                                    int height = second.getOutputHeight();
                                    if (height == 1728) {
                                        second.setOutputWidth(width * 2);
                                        second.setOutputHeight(height * 2);
                                    }
                                }
                            }
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && vendorDetector.isHonor()) {
                        if (hasTwoCameras) {
                            CameraResolution second = (CameraResolution) list.get(1);
                            if (second.getOutputWidth() == 2304) {
                                second.getOutputHeight();
                            }
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && vendorDetector.isMeizu()) {
                        if (hasTwoCameras && (id == 8150)) {
                            CameraResolution first = (CameraResolution) list.get(0);
                            CameraResolution second = (CameraResolution) list.get(1);
                            boolean highResolution = first.isHighResolution();
                            // A high-resolution first with a 2304x1728 second gets the second set
                            // to fixed 5184x3880. Doubling would give 4608x3456, so this is not a
                            // doubling.
                            if (highResolution && second.getOutputWidth() == 2304 && second.getOutputHeight() == 1728) {
                                second.setOutputWidth(5184);
                                second.setOutputHeight(3880);
                            }
                            // Needs a high-resolution first entry of width 8000 and a model string
                            // equal to the literal exactly. Both sides are halved with integer
                            // division, so 8000 becomes 4000 and an odd height drops its
                            // remainder.
                            if (highResolution && first.getOutputWidth() == 8000 && Intrinsics.areEqual(deviceModelName, "16T")) {
                                first.setOutputWidth(first.getOutputWidth() / 2);
                                first.setOutputHeight(first.getOutputHeight() / 2);
                            }
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && vendorDetector.isBlackShark()) {
                        if (hasTwoCameras && (id == 8150)) {
                            CameraResolution second = (CameraResolution) list.get(1);
                            if (((CameraResolution) list.get(0)).isHighResolution() && second.getOutputWidth() == 2560) {
                                second.getOutputHeight();
                            }
                        } else if (hasTwoCameras && id == 8350) {
                            CameraResolution first = (CameraResolution) list.get(0);
                            CameraResolution second = (CameraResolution) list.get(1);
                            if (first.getOutputWidth() == 9248 && first.getOutputHeight() == 6944 && second.getOutputWidth() == 2304) {
                                second.getOutputHeight();
                            }
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && vendorDetector.isRealme()) {
                        if (hasTwoCameras && id == 710) {
                            CameraResolution first = (CameraResolution) list.get(0);
                            CameraResolution second = (CameraResolution) list.get(1);
                            boolean highResolution = first.isHighResolution();
                            int width;
                            int height;
                            // Any of the three first sizes with a 2880x2156 second doubles the
                            // second to 5760x4312. This arm then calls doubleFor2304x1728 itself,
                            // because the shared call further down sits in the else that this arm
                            // skips.
                            if ((first.getOutputWidth() == 4000 && first.getOutputHeight() == 3000 || first.getOutputWidth() == 4656 && first.getOutputHeight() == 3496
                                    || first.getOutputWidth() == 4608 && first.getOutputHeight() == 3456) && (width = second.getOutputWidth()) == 2880 && (height = second.getOutputHeight()) == 2156) {
                                second.setOutputWidth(width * 2);
                                second.setOutputHeight(height * 2);
                            } else if (highResolution && second.getOutputWidth() == 2304) {
                                second.getOutputHeight();
                            }
                            doubleFor2304x1728(list);
                        } else {
                            if (hasTwoCameras && id == 720) {
                                CameraResolution first = (CameraResolution) list.get(0);
                                CameraResolution second = (CameraResolution) list.get(1);
                                // For this chip, a 4608x3456 first with a 2304x1728 second doubles
                                // the second to 4608x3456. The shared doubleFor2304x1728 call
                                // below then no longer matches it, so it is not doubled twice.
                                if (first.getOutputWidth() == 4608 && first.getOutputHeight() == 3456) {
                                    int width = second.getOutputWidth();
                                    if (width == 2304) {
                                        int height = second.getOutputHeight();
                                        if (height == 1728) {
                                            second.setOutputWidth(width * 2);
                                            second.setOutputHeight(height * 2);
                                        }
                                    }
                                }
                                // All four helpers run in this order. doubleForRatio16 and
                                // tripleForRatio2 both need a 4000x3000 first entry, but their
                                // value ranges do not overlap, so at most one of them enlarges it.
                                // doubleFor3264x2448 reads entry 1 instead.
                                doubleForRatio16(list);
                                doubleForRatio(list, false);
                                doubleFor3264x2448(list);
                                tripleForRatio2(list);
                            } else if (hasTwoCameras && id == 8150) {
                                CameraResolution first = (CameraResolution) list.get(0);
                                CameraResolution second = (CameraResolution) list.get(1);
                                if (first.getOutputWidth() == 4608 && first.getOutputHeight() == 3456 && second.getOutputWidth() == 2304) {
                                    second.getOutputHeight();
                                }
                            } else if (hasTwoCameras && id == 662) {
                                CameraResolution first = (CameraResolution) list.get(0);
                                CameraResolution second = (CameraResolution) list.get(1);
                                if (first.getOutputWidth() == 4608 && first.getOutputHeight() == 3456) {
                                    int width = second.getOutputWidth();
                                    if (width == 2304) {
                                        int height = second.getOutputHeight();
                                        if (height == 1728) {
                                            second.setOutputWidth(width * 2);
                                            second.setOutputHeight(height * 2);
                                        }
                                    }
                                }
                                adjustHeight4080(list);
                                // This is a fresh `QualcommSocResolver` instance, compared by its variant id
                                // rather than `getSocId()`.
                                if (new QualcommSocResolver().getSecondaryId() == 680) {
                                    // Runs only on Android S or later, and only for a first entry
                                    // of 4000x3000 whose value lies strictly between 1.91 and
                                    // 1.93. That entry becomes 12000x9000.
                                    tripleForRatio192(list);
                                }
                            } else if (hasTwoCameras && id == 8250) {
                                // Passing true lets doubleForRatio also accept the lower value
                                // range. The three helpers run in this order, and then the shared
                                // doubleFor2304x1728 call below runs as well.
                                doubleForRatio(list, true);
                                adjustHeight4080(list);
                                doubleFor3264x2448(list);
                            } else {
                                if (hasTwoCameras && id == 8350) {
                                    doubleForRatio(list, true);
                                    doubleFor3264x2448(list);
                                    adjustHeight4080(list);
                                } else {
                                    if (hasTwoCameras && id == 8450) {
                                        doubleFor3264x2448(list);
                                    } else if ((!hasTwoCameras || id != 765) && hasTwoCameras && id == 480) {
                                        doubleForRatio(list, true);
                                    }
                                    adjustHeight4080(list);
                                }
                                // doubleForRatio16 runs for chip 8350 and for every id not matched
                                // by the arms above. It runs before the shared doubleFor2304x1728
                                // call, and the two touch different entries.
                                doubleForRatio16(list);
                            }
                            // This runs for every Realme path except chip 710, which makes its own
                            // call in its branch above. It sees whatever the branches above produced.
                            doubleFor2304x1728(list);
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && vendorDetector.isOppo()) {
                        // Every path through this vendor branch ends with doubleForRatio16
                        // followed by doubleFor2304x1728. The pair is written out in each arm
                        // rather than once after them, so a new arm needs the same two calls.
                        boolean isChip845 = id == 845;
                        boolean isChip8150 = id == 8150;
                        boolean isChip765 = id == 765;
                        boolean isChip6150 = id == 6150;
                        if (hasTwoCameras && id == 710) {
                            CameraResolution first = (CameraResolution) list.get(0);
                            CameraResolution second = (CameraResolution) list.get(1);
                            int width;
                            int height;
                            // A 4000x3000 first with a 2872x2154 second doubles the second to
                            // 5744x4308. The else-if for a 2304-wide second writes nothing. Such a
                            // second is left for doubleFor2304x1728 two lines down, which doubles
                            // 2304x1728.
                            if (first.getOutputWidth() == 4000 && first.getOutputHeight() == 3000 && (width = second.getOutputWidth()) == 2872 && (height = second.getOutputHeight()) == 2154) {
                                second.setOutputWidth(width * 2);
                                second.setOutputHeight(height * 2);
                            } else if (first.getOutputWidth() == 4000 && first.getOutputHeight() == 3000 && second.getOutputWidth() == 2304) {
                                second.getOutputHeight();
                            }
                            doubleForRatio16(list);
                            doubleFor2304x1728(list);
                        } else if (hasTwoCameras && isChip845) {
                            CameraResolution first = (CameraResolution) list.get(0);
                            CameraResolution second = (CameraResolution) list.get(1);
                            if (first.getOutputWidth() == 4608 && first.getOutputHeight() == 3456 && second.getOutputWidth() == 2872) {
                                second.getOutputHeight();
                            }
                            doubleForRatio16(list);
                            doubleFor2304x1728(list);
                        } else if (hasTwoCameras && isChip8150) {
                            CameraResolution first = (CameraResolution) list.get(0);
                            CameraResolution second = (CameraResolution) list.get(1);
                            if (first.getOutputWidth() == 4000 && first.getOutputHeight() == 3000 && second.getOutputWidth() == 2304) {
                                second.getOutputHeight();
                            }
                            doubleForRatio16(list);
                            doubleFor2304x1728(list);
                        } else {
                            // This test reduces to two or more entries with chip 6150, because
                            // 6150 can never equal 765.
                            if ((!hasTwoCameras || !isChip765) && hasTwoCameras && isChip6150) {
                                CameraResolution second = (CameraResolution) list.get(1);
                                if (((CameraResolution) list.get(0)).isHighResolution() && second.getOutputWidth() == 2304) {
                                    second.getOutputHeight();
                                }
                            }
                            doubleForRatio16(list);
                            doubleFor2304x1728(list);
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Intrinsics.areEqual(manufacturer, "360")) {
                        if (hasTwoCameras && id == 710) {
                            CameraResolution first = (CameraResolution) list.get(0);
                            CameraResolution second = (CameraResolution) list.get(1);
                            if (first.getOutputWidth() == 4096 && first.getOutputHeight() == 3072) {
                                second.getOutputWidth();
                            }
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && vendorDetector.isLenovo()) {
                        boolean isChip6150 = id == 6150;
                        boolean isChip710 = id == 710;
                        if (hasTwoCameras && id == 8150) {
                            CameraResolution first = (CameraResolution) list.get(0);
                            CameraResolution second = (CameraResolution) list.get(1);
                            // When both entries are 4608x2304, both are set to 4608x3456. The
                            // width stays the same and the height grows by half, since 2304 × 1.5
                            // = 3456.
                            if (first.getOutputWidth() == 4608 && first.getOutputHeight() == 2304 && second.getOutputWidth() == 4608 && second.getOutputHeight() == 2304) {
                                first.setOutputWidth(4608);
                                first.setOutputHeight(3456);
                                second.setOutputWidth(4608);
                                second.setOutputHeight(3456);
                            }
                        } else if (hasTwoCameras && isChip6150) {
                            CameraResolution first = (CameraResolution) list.get(0);
                            CameraResolution second = (CameraResolution) list.get(1);
                            if (first.getOutputWidth() == 5696 && first.getOutputHeight() == 4272 && second.getOutputWidth() == 2304) {
                                second.getOutputHeight();
                            }
                        } else if (hasTwoCameras && isChip710) {
                            CameraResolution first = (CameraResolution) list.get(0);
                            CameraResolution second = (CameraResolution) list.get(1);
                            if (first.getOutputWidth() == 4608 && first.getOutputHeight() == 3456 && second.getOutputWidth() == 2304) {
                                second.getOutputHeight();
                            }
                        } else if (hasTwoCameras && id == 8450) {
                            CameraResolution second = (CameraResolution) list.get(1);
                            if (second.getOutputWidth() == 2304) {
                                second.getOutputHeight();
                            }
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && vendorDetector.isMotorola()) {
                        if (hasTwoCameras && (id == 6150 || id == 765)) {
                            CameraResolution first = (CameraResolution) list.get(0);
                            CameraResolution second = (CameraResolution) list.get(1);
                            // Two tests run in sequence on the second entry. A high-resolution
                            // first with a 2880x2160 second gives 5760x4320, which the 2304x1728
                            // test below can no longer match. A 4640x3472 first with a 2304x1728
                            // second gives 4608x3456.
                            if (first.isHighResolution()) {
                                int width = second.getOutputWidth();
                                if (width == 2880) {
                                    int height = second.getOutputHeight();
                                    if (height == 2160) {
                                        second.setOutputWidth(width * 2);
                                        second.setOutputHeight(height * 2);
                                    }
                                }
                            }
                            if (first.getOutputWidth() == 4640 && first.getOutputHeight() == 3472) {
                                int width = second.getOutputWidth();
                                if (width == 2304) {
                                    int height = second.getOutputHeight();
                                    if (height == 1728) {
                                        second.setOutputWidth(width * 2);
                                        second.setOutputHeight(height * 2);
                                    }
                                }
                            }
                            if (first.isHighResolution() && second.getOutputWidth() == 2592) {
                                second.getOutputHeight();
                            }
                        } else if (hasTwoCameras && id == 8250) {
                            CameraResolution second = (CameraResolution) list.get(1);
                            // For this chip the first entry is not checked: any second of
                            // 2880x2160 becomes 5760x4320.
                            int width = second.getOutputWidth();
                            if (width == 2880) {
                                int height = second.getOutputHeight();
                                if (height == 2160) {
                                    second.setOutputWidth(width * 2);
                                    second.setOutputHeight(height * 2);
                                }
                            }
                        }
                        // Runs for every path of this vendor branch, including other chips and
                        // lists with one entry, where the helper's own size and version checks
                        // stop it.
                        doubleFor2304x1728(list);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && vendorDetector.isOnePlus()) {
                        if (hasTwoCameras && (id == 8250 || id == 765 || id == 8350 || id == 480 || id == 8450)) {
                            CameraResolution second = (CameraResolution) list.get(1);
                            // For the listed chips, a second of 2328x1748 becomes 4656x3496
                            // whatever the first entry is.
                            int width = second.getOutputWidth();
                            if (width == 2328) {
                                int height = second.getOutputHeight();
                                if (height == 1748) {
                                    second.setOutputWidth(width * 2);
                                    second.setOutputHeight(height * 2);
                                }
                            }
                            if (second.getOutputWidth() == 2304) {
                                second.getOutputHeight();
                            }
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && Intrinsics.areEqual(manufacturer, "SHARP")) {
                        if (hasTwoCameras && id == 8250) {
                            CameraResolution first = (CameraResolution) list.get(0);
                            CameraResolution second = (CameraResolution) list.get(1);
                            if (first.getOutputWidth() == 4032 && first.getOutputHeight() == 3024 && second.getOutputWidth() == 2336) {
                                second.getOutputHeight();
                            }
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && Intrinsics.areEqual(manufacturer, "TCL")) {
                        if (hasTwoCameras && id == 765) {
                            CameraResolution second = (CameraResolution) list.get(1);
                            if (((CameraResolution) list.get(0)).isHighResolution() && second.getOutputWidth() == 2320) {
                                second.getOutputHeight();
                            }
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && vendorDetector.isSamsung() && (hasTwoCameras && id == 6150)) {
                        CameraResolution first = (CameraResolution) list.get(0);
                        CameraResolution second = (CameraResolution) list.get(1);
                        int width = first.getOutputWidth();
                        int height;
                        // When the first is 3264x2448 and the second is 1920x1440, both are
                        // doubled, to 6528x4896 and 3840x2880. This is the only arm here that
                        // enlarges both entries.
                        if (width == 3264 && (height = first.getOutputHeight()) == 2448 && second.getOutputWidth() == 1920 && second.getOutputHeight() == 1440) {
                            first.setOutputWidth(width * 2);
                            first.setOutputHeight(height * 2);
                            second.setOutputWidth(second.getOutputWidth() * 2);
                            second.setOutputHeight(second.getOutputHeight() * 2);
                        } else if (first.getOutputWidth() == 3264 && first.getOutputHeight() == 2448 && second.getOutputWidth() == 2640) {
                            second.getOutputHeight();
                        }
                    }
                    // Runs after whichever vendor branch ran, or after none, and only does
                    // anything with three or more entries on Android P or later. It sees the sizes
                    // left by that branch, so a first entry already doubled from 4000x3000 to
                    // 8000x6000 no longer matches its listed sizes.
                    doubleMatchingPair(list);
                }
            } else if (!platformDetector.isExynos()) {
                if (platformDetector.isMediaTek()) {
                    MarketNameResolver marketNameResolver = new MarketNameResolver();
                    String productName = marketNameResolver.getMarketName();
                    SocCodeResolver socCodeResolver = new SocCodeResolver();
                    // The SoC code is compared to exact integers in the vendor branches below.
                    // Each branch also requires its own minimum Android version.
                    int socCode = socCodeResolver.getSocCode();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && vendorDetector.isRealme()) {
                        if (hasTwoCameras && socCode == 6785) {
                            CameraResolution first = (CameraResolution) list.get(0);
                            CameraResolution second = (CameraResolution) list.get(1);
                            // A 4608x3456 first with a 2320x1740 second doubles the second to
                            // 4640x3480 here. With any other first, the doubleFor2304x1728 call
                            // after this if-else doubles 2320x1740 the same way, so the second's
                            // result does not depend on the first entry.
                            if (first.getOutputWidth() == 4608 && first.getOutputHeight() == 3456) {
                                int width = second.getOutputWidth();
                                if (width == 2320) {
                                    int height = second.getOutputHeight();
                                    if (height == 1740) {
                                        second.setOutputWidth(width * 2);
                                        second.setOutputHeight(height * 2);
                                    }
                                }
                            }
                            doubleForRatio16(list);
                            // doubleForRatio16 only enlarges a 4000x3000 first entry, and
                            // doubleForRatio only a 4608x3456 or 4624x3468 one. Whichever runs
                            // first therefore cannot stop the other from matching.
                            doubleForRatio(list, true);
                        } else {
                            if (hasTwoCameras && socCode == 6853) {
                                CameraResolution second = (CameraResolution) list.get(1);
                                // A high-resolution first with a 2320x1740 second doubles the
                                // second to 4640x3480 before the four helpers run. The
                                // doubleFor2304x1728 call that follows then finds a size it does
                                // not list and leaves it alone.
                                if (((CameraResolution) list.get(0)).isHighResolution()) {
                                    int width = second.getOutputWidth();
                                    if (width == 2320) {
                                        int height = second.getOutputHeight();
                                        if (height == 1740) {
                                            second.setOutputWidth(width * 2);
                                            second.setOutputHeight(height * 2);
                                        }
                                    }
                                }
                                doubleForRatio16(list);
                                doubleFor2304x1728(list);
                                doubleForRatio(list, true);
                                doubleFor3264x2448(list);
                            } else if (hasTwoCameras && (socCode == 6885 || socCode == 6893)) {
                                doubleForRatio(list, true);
                                doubleFor3264x2448(list);
                            } else if (hasTwoCameras && socCode == 6768 || hasTwoCameras && socCode == 6833) {
                                doubleForRatio16(list);
                                adjustHeight4080(list);
                            } else if (hasTwoCameras && (socCode == 6781 || socCode == 6877 || socCode == 6895 || socCode == 6789)) {
                                adjustHeight4080(list);
                                if (socCode == 6877) {
                                    list.get(0);
                                    int width = ((CameraResolution) list.get(1)).getOutputWidth();
                                    // This reduces to a second width of exactly 2320.
                                    // tripleForRatio192 runs before doubleForRatio16, and both
                                    // need a 4000x3000 first entry. A first tripled to 12000x9000
                                    // can therefore no longer be doubled by the next call.
                                    if (width != 2304 && width == 2320) {
                                        tripleForRatio192(list);
                                    }
                                    doubleForRatio16(list);
                                }
                            }
                            doubleFor2304x1728(list);
                        }
                        // These repeat the call just above. They change nothing further, because
                        // a doubled size no longer matches.
                        doubleFor2304x1728(list);
                        doubleFor2304x1728(list);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && vendorDetector.isOppo()) {
                        if (hasTwoCameras && socCode == 6771) {
                            CameraResolution first = (CameraResolution) list.get(0);
                            CameraResolution second = (CameraResolution) list.get(1);
                            // Two tests run in sequence on the first entry. 3000x3000 becomes
                            // 4000x3000, and the 3840x2160 test below cannot then match it.
                            // 3840x2160 becomes 4160x3120. Both tests need a 3264x2448 second.
                            if (first.getOutputWidth() == 3000 && first.getOutputHeight() == 3000 && second.getOutputWidth() == 3264 && second.getOutputHeight() == 2448) {
                                first.setOutputWidth(4000);
                                first.setOutputHeight(3000);
                            }
                            if (first.getOutputWidth() == 3840 && first.getOutputHeight() == 2160 && second.getOutputWidth() == 3264 && second.getOutputHeight() == 2448) {
                                first.setOutputWidth(4160);
                                first.setOutputHeight(3120);
                            }
                        } else if (socCode == 6779 && hasTwoCameras) {
                            CameraResolution first = (CameraResolution) list.get(0);
                            CameraResolution second = (CameraResolution) list.get(1);
                            // The doubling here feeds the test below. A second that starts at
                            // 2304x1728 becomes 4608x3456, which is exactly the second size that
                            // test requires. The first entry is not checked at this step.
                            int width = second.getOutputWidth();
                            if (width == 2304) {
                                int height = second.getOutputHeight();
                                if (height == 1728) {
                                    second.setOutputWidth(width * 2);
                                    second.setOutputHeight(height * 2);
                                }
                            }
                            // `productName` may be null and is checked before the text searches.
                            if (first.getOutputWidth() == 4000 && first.getOutputHeight() == 3000 && second.getOutputWidth() == 4608 && second.getOutputHeight() == 3456 && productName != null
                                    && StringsKt.contains(productName, "o2", false) && StringsKt.endsWith(productName, "Z", false)) {
                                // The first entry goes from 4000x3000 to 8000x6000. A mode of 0
                                // becomes 4, and an empty mode-values list gets 8, 2 and 2 added
                                // in that order. A list that already holds values and any non-zero
                                // mode are kept as they are.
                                first.setOutputWidth(first.getOutputWidth() * 2);
                                first.setOutputHeight(first.getOutputHeight() * 2);
                                if (first.getMode() == 0) {
                                    first.setMode(4);
                                }
                                if (first.getModeValues().isEmpty()) {
                                    first.getModeValues().add(Integer.valueOf(8));
                                    first.getModeValues().add(Integer.valueOf(2));
                                    first.getModeValues().add(Integer.valueOf(2));
                                }
                            }
                        }
                        // Runs for every path of this vendor branch. A first entry doubled to
                        // 8000x6000 above no longer matches doubleForRatio16, which needs
                        // 4000x3000.
                        doubleForRatio16(list);
                        doubleFor2304x1728(list);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && vendorDetector.isMotorola()) {
                        if (hasTwoCameras && socCode == 6785) {
                            CameraResolution first = (CameraResolution) list.get(0);
                            CameraResolution second = (CameraResolution) list.get(1);
                            if (first.getOutputWidth() == 4624 && first.getOutputHeight() == 3472 && second.getOutputWidth() == 2304) {
                                second.getOutputHeight();
                            }
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && vendorDetector.isOnePlus()) {
                        if (hasTwoCameras) {
                            // With two or more entries, the only change on this vendor path is
                            // doubleFor2304x1728 on the second entry.
                            doubleFor2304x1728(list);
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && vendorDetector.isHmd()) {
                        if (hasTwoCameras && socCode == 6765) {
                            CameraResolution first = (CameraResolution) list.get(0);
                            CameraResolution second = (CameraResolution) list.get(1);
                            // A square 3120x3120 first with a 3264x2448 second is widened to
                            // 4160x3120, with the height kept.
                            if (first.getOutputWidth() == 3120 && first.getOutputHeight() == 3120 && second.getOutputWidth() == 3264 && second.getOutputHeight() == 2448) {
                                first.setOutputWidth(4160);
                                first.setOutputHeight(3120);
                            }
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && vendorDetector.isXiaomi()) {
                        if (socCode == 6885 && hasTwoCameras) {
                            CameraResolution first = (CameraResolution) list.get(0);
                            CameraResolution second = (CameraResolution) list.get(1);
                            if (first.getOutputWidth() == 4624 && first.getOutputHeight() == 3472 && second.getOutputWidth() == 2592) {
                                second.getOutputHeight();
                            }
                        } else if (socCode == 6873 && hasTwoCameras) {
                            CameraResolution first = (CameraResolution) list.get(0);
                            CameraResolution second = (CameraResolution) list.get(1);
                            // Either a high-resolution first or one of 4000x2992 allows the
                            // doubling, and a 2592x1936 second becomes 5184x3872.
                            // doubleFor2304x1728 follows and handles the 2304 and 2320 widths
                            // instead.
                            if (first.isHighResolution() || first.getOutputWidth() == 4000 && first.getOutputHeight() == 2992) {
                                int width = second.getOutputWidth();
                                if (width == 2592) {
                                    int height = second.getOutputHeight();
                                    if (height == 1936) {
                                        second.setOutputWidth(width * 2);
                                        second.setOutputHeight(height * 2);
                                    }
                                }
                            }
                            doubleFor2304x1728(list);
                        } else {
                            // This reduces to two or more entries with code 6983, 6895 or 6877,
                            // because codes 6873 and 6893 never equal any of those. Code 6873 is
                            // taken by the arm above.
                            if ((!hasTwoCameras || socCode != 6873 && socCode != 6893) && hasTwoCameras && (socCode == 6983 || socCode == 6895 || socCode == 6877)) {
                                CameraResolution first = (CameraResolution) list.get(0);
                                CameraResolution second = (CameraResolution) list.get(1);
                                if (first.getOutputWidth() == 4000 && first.getOutputHeight() == 3000 && second.getOutputWidth() == 2592) {
                                    second.getOutputHeight();
                                }
                                if (second.getOutputWidth() == 2304) {
                                    second.getOutputHeight();
                                }
                                if (second.getOutputWidth() == 2320) {
                                    second.getOutputHeight();
                                }
                            }
                            // Every path of this vendor branch except code 6885 reaches a
                            // doubleFor2304x1728 call, either here or in the 6873 arm.
                            doubleFor2304x1728(list);
                        }
                    }
                } else if (platformDetector.isUnisoc()) {
                    UmsSocResolver umsSocResolver = new UmsSocResolver();
                    int umsId = umsSocResolver.parseUmsId();
                    // All four conditions must hold: Android R or later, the vendor test, two or
                    // more entries and this parsed id. Otherwise this platform branch changes
                    // nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && vendorDetector.isRealme() && hasTwoCameras && umsId == 9230) {
                        adjustHeight4080(list);
                    }
                } else if (platformDetector.isPlatformSix()) {
                    KirinPlatform kirinPlatform = new KirinPlatform();
                    int kirinVersion = kirinPlatform.getKirinVersion();
                    if (kirinVersion == 9000 && hasTwoCameras) {
                        CameraResolution first = (CameraResolution) list.get(0);
                        // When the platform version is 9000 and the first output width is 7008
                        // with a sensor width of 8192, the first entry's output size is replaced
                        // with its sensor size. Its height becomes getSensorHeight() even though
                        // only the widths were tested.
                        if (first.getOutputWidth() == 7008) {
                            int sensorWidth = first.getSensorWidth();
                            if (sensorWidth == 8192) {
                                first.setOutputWidth(sensorWidth);
                                first.setOutputHeight(first.getSensorHeight());
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Reads only entry 0 and its computeSensorDiagonal value. A 4608x3456 or 4624x3468 entry is
     * doubled when the value lies strictly between 1.59 and 1.62, or, with checkLowerRatio true,
     * strictly between 1.38 and 1.41. Example: 4608x3456 with 1.60 becomes 9216x6912; with 1.40 it
     * changes only when checkLowerRatio is true. The result is always true, and callers in this
     * class ignore it.
     */
    public final boolean doubleForRatio(List list, boolean checkLowerRatio) {
        Intrinsics.checkNotNullParameter(list, "list");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && list.size() >= 2) {
            CameraResolution resolution = (CameraResolution) list.get(0);
            double sensorDiagonal = resolution.computeSensorDiagonal();
            // The negated test and the != test together give a strict upper bound, so 1.62 itself
            // fails. A NaN value fails every comparison and never matches.
            boolean ratioMatches = sensorDiagonal > 1.59d && !(sensorDiagonal > 1.62d) && sensorDiagonal != 1.62d
                    || checkLowerRatio && sensorDiagonal > 1.38d && !(sensorDiagonal > 1.41d) && sensorDiagonal != 1.41d;
            boolean is4608x3456 = resolution.getOutputWidth() == 4608 && resolution.getOutputHeight() == 3456;
            boolean is4624x3468 = resolution.getOutputWidth() == 4624 && resolution.getOutputHeight() == 3468;
            if (ratioMatches && (is4608x3456 || is4624x3468)) {
                resolution.setOutputWidth(resolution.getOutputWidth() * 2);
                resolution.setOutputHeight(resolution.getOutputHeight() * 2);
            }
        }
        return true;
    }

    /**
     * Needs Android Q and at least two entries, but reads only entry 0. A 4000x3000 entry whose
     * value lies strictly between 2.0 and 2.2 becomes 12000x9000. Both bounds are excluded, and
     * the method always returns true.
     */
    public final boolean tripleForRatio2(List list) {
        Intrinsics.checkNotNullParameter(list, "list");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && list.size() >= 2) {
            CameraResolution resolution = (CameraResolution) list.get(0);
            double sensorDiagonal = resolution.computeSensorDiagonal();
            if (sensorDiagonal > 2.0d && sensorDiagonal < 2.2d && resolution.getOutputWidth() == 4000 && resolution.getOutputHeight() == 3000) {
                resolution.setOutputWidth(resolution.getOutputWidth() * 3);
                resolution.setOutputHeight(resolution.getOutputHeight() * 3);
            }
        }
        return true;
    }

    /**
     * Needs Android S and at least two entries. A 4000x3000 first entry whose value lies strictly
     * between 1.91 and 1.93 is tripled to 12000x9000. A later call then finds 12000x9000 and
     * leaves it alone.
     */
    public final boolean tripleForRatio192(List list) {
        Intrinsics.checkNotNullParameter(list, "list");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && list.size() >= 2) {
            CameraResolution resolution = (CameraResolution) list.get(0);
            double sensorDiagonal = resolution.computeSensorDiagonal();
            if (sensorDiagonal > 1.91d && sensorDiagonal < 1.93d && resolution.getOutputWidth() == 4000 && resolution.getOutputHeight() == 3000) {
                resolution.setOutputWidth(resolution.getOutputWidth() * 3);
                resolution.setOutputHeight(resolution.getOutputHeight() * 3);
            }
        }
        return true;
    }

    /**
     * A 4000x3000 first entry is doubled to 8000x6000 when its value lies strictly inside 1.59 to
     * 1.61 or 2.23 to 2.25. A value of exactly 1.61 does not match. Needs Android P and at least
     * two entries.
     */
    public final boolean doubleForRatio16(List list) {
        Intrinsics.checkNotNullParameter(list, "list");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && list.size() >= 2) {
            CameraResolution resolution = (CameraResolution) list.get(0);
            double sensorDiagonal = resolution.computeSensorDiagonal();
            if (resolution.getOutputWidth() == 4000 && resolution.getOutputHeight() == 3000) {
                if ((sensorDiagonal > 1.59d && sensorDiagonal < 1.61d) || (sensorDiagonal > 2.23d && sensorDiagonal < 2.25d)) {
                    resolution.setOutputWidth(resolution.getOutputWidth() * 2);
                    resolution.setOutputHeight(resolution.getOutputHeight() * 2);
                }
            }
        }
        return true;
    }

    /**
     * Like the other helpers, it acts only on Android P or later with at least two entries, reads
     * entry 0, and returns true whatever the sizes are.
     */
    public final boolean adjustHeight4080(List list) {
        Intrinsics.checkNotNullParameter(list, "list");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && list.size() >= 2) {
            CameraResolution resolution = (CameraResolution) list.get(0);
            resolution.computeSensorDiagonal();
            if ((resolution.getOutputWidth() != 4096 || resolution.getOutputHeight() != 3072)
                    && (resolution.getOutputWidth() != 4096 || resolution.getOutputHeight() != 3072)
                    && resolution.getOutputWidth() == 4080) {
                resolution.getOutputHeight();
            }
        }
        return true;
    }

    /**
     * Needs Android P and three or more entries, and never looks at entry 1. Entry 0 is doubled
     * when it is 4000x3000, 4000x3008 or 4624x3472 and its value lies strictly inside one of three
     * ranges. The loop below may then double it once more.
     */
    public final boolean doubleMatchingPair(List list) {
        Intrinsics.checkNotNullParameter(list, "list");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            int size = list.size();
            if (size >= 3) {
                CameraResolution resolution = (CameraResolution) list.get(0);
                double sensorDiagonal = resolution.computeSensorDiagonal();
                boolean is4000x3000 = resolution.getOutputWidth() == 4000 && resolution.getOutputHeight() == 3000;
                boolean is4000x3008 = resolution.getOutputWidth() == 4000 && resolution.getOutputHeight() == 3008;
                boolean is4624x3472 = resolution.getOutputWidth() == 4624 && resolution.getOutputHeight() == 3472;
                if ((is4000x3000 || is4000x3008 || is4624x3472)
                        && ((sensorDiagonal > 1.59d && sensorDiagonal < 1.61d) || (sensorDiagonal > 2.23d && sensorDiagonal < 2.25d) || (sensorDiagonal > 1.39d && sensorDiagonal < 1.41d))) {
                    resolution.setOutputWidth(resolution.getOutputWidth() * 2);
                    resolution.setOutputHeight(resolution.getOutputHeight() * 2);
                    // The scan starts at index 2 and compares each candidate to twice the already
                    // doubled entry 0. Example: 4624x3472 becomes 9248x6944, and a later candidate
                    // of 18496x13888 whose facing contains a capital B raises entry 0 to
                    // 18496x13888 and ends the scan. Without such a candidate, entry 0 stays at
                    // 9248x6944.
                    for (int i = 2; i < size; i++) {
                        CameraResolution candidate = (CameraResolution) list.get(i);
                        String lensFacing = candidate.getFacing();
                        // Every candidate visited before a match must have a non-null facing. A
                        // null throws here, after entry 0 has already been doubled once.
                        Intrinsics.checkNotNull(lensFacing);
                        if (StringsKt.contains(lensFacing, "B", false) && candidate.getOutputWidth() == resolution.getOutputWidth() * 2 && candidate.getOutputHeight() == resolution.getOutputHeight() * 2) {
                            resolution.setOutputWidth(resolution.getOutputWidth() * 2);
                            resolution.setOutputHeight(resolution.getOutputHeight() * 2);
                            return true;
                        }
                    }
                    return true;
                }
            }
        }
        return true;
    }

    /**
     * Reads only entry 1 and does not use computeSensorDiagonal. 2304x1728 becomes 4608x3456,
     * 2320x1740 becomes 4640x3480, and 2320x1744 becomes 4640x3488. Calling it again changes
     * nothing, because no doubled size is in its list.
     */
    public final boolean doubleFor2304x1728(List list) {
        Intrinsics.checkNotNullParameter(list, "list");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && list.size() >= 2) {
            CameraResolution resolution = (CameraResolution) list.get(1);
            boolean is2304x1728 = resolution.getOutputWidth() == 2304 && resolution.getOutputHeight() == 1728;
            boolean is2320x1740 = resolution.getOutputWidth() == 2320 && resolution.getOutputHeight() == 1740;
            boolean is2320x1744 = resolution.getOutputWidth() == 2320 && resolution.getOutputHeight() == 1744;
            if (is2304x1728 || is2320x1740 || is2320x1744) {
                resolution.setOutputWidth(resolution.getOutputWidth() * 2);
                resolution.setOutputHeight(resolution.getOutputHeight() * 2);
            }
        }
        return true;
    }

    /**
     * Unlike the other helpers, it takes the computeSensorDiagonal value from entry 1, the same
     * entry it resizes. With a value strictly inside 1.58 to 1.62 or 1.99 to 2.02, 3264x2448
     * becomes 6528x4896 and 3280x2464 becomes 6560x4928.
     */
    public final boolean doubleFor3264x2448(List list) {
        Intrinsics.checkNotNullParameter(list, "list");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && list.size() >= 2) {
            CameraResolution resolution = (CameraResolution) list.get(1);
            double sensorDiagonal = resolution.computeSensorDiagonal();
            boolean ratioMatches = sensorDiagonal > 1.58d && sensorDiagonal < 1.62d || sensorDiagonal > 1.99d && sensorDiagonal < 2.02d;
            boolean is3264x2448 = resolution.getOutputWidth() == 3264 && resolution.getOutputHeight() == 2448;
            boolean is3280x2464 = resolution.getOutputWidth() == 3280 && resolution.getOutputHeight() == 2464;
            if (ratioMatches && (is3264x2448 || is3280x2464)) {
                resolution.setOutputWidth(resolution.getOutputWidth() * 2);
                resolution.setOutputHeight(resolution.getOutputHeight() * 2);
            }
        }
        return true;
    }
}
