/*
 * Builds a marketing-style device name for Samsung and Black Shark devices from a model string and
 * an SDK level. buildMarketName runs platform and vendor detection, then sets brandMode to 1 for
 * Samsung on Exynos or Qualcomm, or to 3 for Black Shark on Qualcomm. resolveBrandName uses that
 * mode to pick the Galaxy or Black Shark lookup. Each lookup matches fixed model codes and returns
 * a name only when the SDK level meets that model's threshold, and the caller then adds "Galaxy "
 * or "Black Shark " in front. brandMode is never reset, so a reused instance keeps the mode from
 * an earlier call.
 */
package app.camera.characteristics;

import android.os.Build;

/**
 * Device name resolution for market names
 * Converts model numbers to human-readable names
 */
public final class DeviceNameResolver {
    /**
     * Set only to 1 or 3 in the code shown, and 0 until then; resolveBrandName reads it to choose
     * a lookup table.
     */
    public int brandMode;

    public final String getDeviceName() {
        // Passes the running device's Build values, so the result depends on the current hardware
        // and OS level.
        return buildMarketName(Build.MANUFACTURER, Build.MODEL, Build.VERSION.SDK_INT);
    }

    public final String buildMarketName(String manufacturer, String model, int sdkInt) {
        StringBuilder sb = new StringBuilder();
        // String.valueOf turns a null property into the text "null", so the detector receives a
        // non-null string.
        String boardPlatform = String.valueOf(new PlatformDetector().getSystemProperty("ro.board.platform"));
        PlatformDetector platformDetector = new PlatformDetector();
        // Detection has to run before the isExynos and isQualcomm checks below read its result.
        platformDetector.detectPlatform(boardPlatform);
        VendorDetector vendorDetector = new VendorDetector();
        vendorDetector.detect();
        // Returns null for a null model only after both detectors have already run.
        if (model == null) {
            return null;
        }
        // The Black Shark check runs second, so if both conditions held, mode 3 would win.
        if (vendorDetector.isSamsung() && (platformDetector.isExynos() || platformDetector.isQualcomm())) {
            this.brandMode = 1;
        }
        if (vendorDetector.isBlackShark() && platformDetector.isQualcomm()) {
            this.brandMode = 3;
        }
        // Null here means either that no brand mode was set or that the lookup did not recognise
        // the model at this SDK level; both cases return null.
        String resolvedName = resolveBrandName(model, sdkInt);
        if (resolvedName != null) {
            String brandPrefix;
            int mode = this.brandMode;
            if (mode == 1) {
                sb = new StringBuilder();
                brandPrefix = "Galaxy ";
            } else if (mode == 3) {
                sb = new StringBuilder();
                brandPrefix = "Black Shark ";
            } else {
                brandPrefix = "";
            }
            // For example, mode 1 with "S21 5G" gives "Galaxy S21 5G", and mode 3 with "2 Pro"
            // gives "Black Shark 2 Pro".
            return sb.append(brandPrefix).append(resolvedName).toString();
        }
        return null;
    }

    /**
     * Dispatches only on the mode field, so the model is never passed to a table for a different
     * brand.
     */
    public final String resolveBrandName(String model, int sdkInt) {
        int mode = this.brandMode;
        if (mode == 1) {
            return galaxyModelName(model, sdkInt);
        }
        if (mode == 3) {
            return sharkModelName(model, sdkInt);
        }
        return null;
    }

    /**
     * The model must start with "SM-" and have at least eight characters. The character at index 3
     * picks the series and the next three are the number; for example, "SM-G991B" gives series "G"
     * and number 991, which is "S21 5G" on SDK R or higher.
     */
    public final String galaxyModelName(String model, int sdkInt) {
        String series;
        StringBuilder sb = new StringBuilder();
        int modelNumber = 0;
        if (model.startsWith("SM-") && model.length() > 7) {
            series = model.substring(3, 4);
            String numberPart = model.substring(4, 7);
            // Integer.decode reads digits with a leading zero as octal, so "025" gives 21. Text
            // that is not a number throws NumberFormatException, which is not caught here.
            modelNumber = Integer.decode(numberPart).intValue();
        } else {
            series = null;
        }
        // Covers models without the "SM-" form and number parts that decode to zero or less, such
        // as "000".
        if (series == null || modelNumber <= 0) {
            return null;
        }
        // The SDK gates nest, so each later group of models needs a higher level while earlier
        // models stay matched. For example, 960 returns "S9" on SDK O or higher but null on N, and
        // 920 still returns "S6" on R.
        if (series.equals("G")) {
            if (sdkInt >= Build.VERSION_CODES.M) {
                if (modelNumber == 920) {
                    return "S6";
                }
                if (modelNumber == 925) {
                    return "S6 Edge";
                }
                if (modelNumber == 928) {
                    return "S6 Edge+";
                }
                if (sdkInt >= Build.VERSION_CODES.N) {
                    if (modelNumber == 930) {
                        return "S7";
                    }
                    if (modelNumber == 935) {
                        return "S7 Edge";
                    }
                    if (modelNumber == 950) {
                        return "S8";
                    }
                    if (modelNumber == 955) {
                        return "S8+";
                    }
                    if (sdkInt >= Build.VERSION_CODES.O) {
                        if (modelNumber == 960) {
                            return "S9";
                        }
                        if (modelNumber == 965) {
                            return "S9+";
                        }
                        if (sdkInt >= Build.VERSION_CODES.P) {
                            if (modelNumber == 970) {
                                return "S10e";
                            }
                            if (modelNumber == 973) {
                                return "S10";
                            }
                            if (modelNumber == 975) {
                                return "S10+";
                            }
                            if (modelNumber == 977) {
                                return "S10 5G";
                            }
                            if (sdkInt >= Build.VERSION_CODES.Q) {
                                if (modelNumber == 770) {
                                    return "S10 Lite";
                                }
                                if (modelNumber == 980) {
                                    return "S20";
                                }
                                if (modelNumber == 981) {
                                    return "S20 5G";
                                }
                                if (modelNumber == 985) {
                                    return "S20+";
                                }
                                if (modelNumber == 986) {
                                    return "S20+ 5G";
                                }
                                if (modelNumber == 988) {
                                    return "S20 Ultra 5G";
                                }
                                if (modelNumber == 780) {
                                    return "S20 FE";
                                }
                                if (modelNumber == 781) {
                                    return "S20 FE 5G";
                                }
                                if (sdkInt >= Build.VERSION_CODES.R) {
                                    if (modelNumber == 990) {
                                        return "S21 FE";
                                    }
                                    if (modelNumber == 991) {
                                        return "S21 5G";
                                    }
                                    if (modelNumber == 996) {
                                        return "S21+ 5G";
                                    }
                                    if (modelNumber == 998) {
                                        return "S21 Ultra 5G";
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (series.equals("S")) {
            // The S series needs at least Android 12 (API 31).
            if (sdkInt >= Build.VERSION_CODES.S) {
                if (modelNumber == 901) {
                    return "S22";
                }
                if (modelNumber == 906) {
                    return "S22+";
                }
                if (modelNumber == 908) {
                    return "S22 Ultra";
                }
            }
        } else if (series.equals("N")) {
            // The Note names come from "Note " in a new builder plus a suffix, under the same
            // nested SDK gates as the G series; for example, "SM-N975F" on P or higher gives "Note
            // 10+".
            if (sdkInt >= Build.VERSION_CODES.N) {
                String noteSuffix = "";
                if (modelNumber == 930) {
                    sb = new StringBuilder();
                    sb.append("Note ");
                    noteSuffix = "7";
                } else if (modelNumber == 950) {
                    sb = new StringBuilder();
                    sb.append("Note ");
                    noteSuffix = "8";
                } else if (sdkInt >= Build.VERSION_CODES.O) {
                    if (modelNumber == 960) {
                        sb = new StringBuilder();
                        sb.append("Note ");
                        noteSuffix = "9";
                    } else if (sdkInt >= Build.VERSION_CODES.P) {
                        if (modelNumber == 770) {
                            sb = new StringBuilder();
                            sb.append("Note ");
                            noteSuffix = "10 Lite";
                        } else if (modelNumber == 970) {
                            sb = new StringBuilder();
                            sb.append("Note ");
                            noteSuffix = "10";
                        } else if (modelNumber == 975) {
                            sb = new StringBuilder();
                            sb.append("Note ");
                            noteSuffix = "10+";
                        } else if (modelNumber == 976) {
                            sb = new StringBuilder();
                            sb.append("Note ");
                            noteSuffix = "10 5G";
                        } else if (sdkInt >= Build.VERSION_CODES.Q) {
                            if (modelNumber == 980) {
                                sb = new StringBuilder();
                                sb.append("Note ");
                                noteSuffix = "20";
                            } else if (modelNumber == 981) {
                                sb = new StringBuilder();
                                sb.append("Note ");
                                noteSuffix = "20 5G";
                            } else if (modelNumber == 985) {
                                sb = new StringBuilder();
                                sb.append("Note ");
                                noteSuffix = "20 Ultra";
                            } else if (modelNumber == 986) {
                                sb = new StringBuilder();
                                sb.append("Note ");
                                noteSuffix = "20 Ultra 5G";
                            }
                        }
                    }
                }
                return sb.append(noteSuffix).toString();
            }
        } else if (series.equals("A")) {
            // Every listed A model needs P or higher, and the last three also need R.
            if (sdkInt >= Build.VERSION_CODES.P) {
                if (modelNumber == 505) {
                    return "A50";
                }
                if (modelNumber == 507) {
                    return "A50s";
                }
                if (modelNumber == 515) {
                    return "A51";
                }
                if (modelNumber == 516) {
                    return "A51 5G";
                }
                if (modelNumber == 525) {
                    return "A52";
                }
                if (modelNumber == 526) {
                    return "A52 5G";
                }
                if (modelNumber == 528) {
                    return "A52s 5G";
                }
                if (modelNumber == 606) {
                    return "A60";
                }
                if (modelNumber == 705) {
                    return "A70";
                }
                if (modelNumber == 707) {
                    return "A70s";
                }
                if (modelNumber == 715) {
                    return "A71";
                }
                if (modelNumber == 716) {
                    return "A71 5G";
                }
                if (modelNumber == 725) {
                    return "A72";
                }
                if (modelNumber == 805) {
                    return "A80";
                }
                if (modelNumber == 908) {
                    return "A90 5G";
                }
                if (sdkInt >= Build.VERSION_CODES.R) {
                    if (modelNumber == 326) {
                        return "A32 5G";
                    }
                    if (modelNumber == 536) {
                        return "A53 5G";
                    }
                    if (modelNumber == 736) {
                        return "A73 5G";
                    }
                }
            }
        } else if (series.equals("M")) {
            // The M series is matched only from Q upward.
            if (sdkInt >= Build.VERSION_CODES.Q) {
                if (modelNumber == 325) {
                    return "M32";
                }
                if (modelNumber == 326) {
                    return "M32 5G";
                }
                if (modelNumber == 426) {
                    return "M42 5G";
                }
                if (modelNumber == 526) {
                    return "M52 5G";
                }
            }
        } else if (series.equals("F")) {
            // Fold and Flip codes need Q or higher, and the third-generation ones also need R.
            if (sdkInt >= Build.VERSION_CODES.Q) {
                if (modelNumber == 900) {
                    return "Fold";
                }
                if (modelNumber == 907) {
                    return "Fold 5G";
                }
                if (modelNumber == 916) {
                    return "Z Fold2";
                }
                if (modelNumber == 700) {
                    return "Z Flip";
                }
                if (modelNumber == 707) {
                    return "Z Flip 5G";
                }
                if (sdkInt >= Build.VERSION_CODES.R) {
                    if (modelNumber == 711) {
                        return "Z Flip3";
                    }
                    if (modelNumber == 926) {
                        return "Z Fold3";
                    }
                }
            }
        } else if (series.equals("T")) {
            // Codes 870 and 875 both map to "Tab S7", but only on R or higher.
            if (sdkInt >= Build.VERSION_CODES.R && (modelNumber == 870 || modelNumber == 875)) {
                return new StringBuilder().append("Tab ").append("S7").toString();
            }
        } else if (series.equals("X") && sdkInt >= Build.VERSION_CODES.S) {
            String tabSuffix = "";
            if (modelNumber == 700) {
                sb = new StringBuilder();
                sb.append("Tab ");
                tabSuffix = "S8";
            } else if (modelNumber == 706) {
                sb = new StringBuilder();
                sb.append("Tab ");
                tabSuffix = "S8 5G";
            } else if (modelNumber == 800) {
                sb = new StringBuilder();
                sb.append("Tab ");
                tabSuffix = "S8+";
            } else if (modelNumber == 806 || modelNumber == 808) {
                sb = new StringBuilder();
                sb.append("Tab ");
                tabSuffix = "S8+ 5G";
            } else if (modelNumber == 900) {
                sb = new StringBuilder();
                sb.append("Tab ");
                tabSuffix = "S8 Ultra";
            } else if (modelNumber == 906) {
                sb = new StringBuilder();
                sb.append("Tab ");
                tabSuffix = "S8 Ultra 5G";
            }
            return sb.append(tabSuffix).toString();
        }
        return null;
    }

    /**
     * The leading "SHARK " (six characters) is removed first, then the text before the hyphen is
     * read as a code. For example, "SHARK KLE-H0" becomes "KLE-H0", the code is "KLE", and on Q or
     * higher the result is "3".
     */
    public final String sharkModelName(String model, int sdkInt) {
        String codePrefix;
        if (model.startsWith("SHARK ")) {
            model = model.substring(6);
        }
        // The three-letter form is tried first, so a model with a hyphen at index 3 never reaches
        // the four-letter branch below.
        if (model.length() > 3 && model.charAt(3) == '-') {
            codePrefix = model.substring(0, 3);
            if (sdkInt >= Build.VERSION_CODES.Q) {
                if (codePrefix.equals("SKW")) {
                    return "2";
                }
                if (codePrefix.equals("DLT")) {
                    return "2 Pro";
                }
                if (codePrefix.equals("KLE")) {
                    return "3";
                }
                if (codePrefix.equals("MBU")) {
                    return "3 Pro";
                }
                if (codePrefix.equals("PRS")) {
                    return "4";
                }
                if (codePrefix.equals("KSR")) {
                    return "4 Pro";
                }
                if (sdkInt >= Build.VERSION_CODES.R && codePrefix.equals("PAR")) {
                    return "5";
                }
            }
        } else if (model.length() > 4 && model.charAt(4) == '-') {
            codePrefix = model.substring(0, 4);
            // "KTUS-…" is the only four-letter code, and it needs R or higher.
            if (sdkInt >= Build.VERSION_CODES.R && codePrefix.equals("KTUS")) {
                return "5 Pro";
            }
        }
        return null;
    }
}
