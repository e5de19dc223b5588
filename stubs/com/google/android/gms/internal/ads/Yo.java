// Stand-in for the Mobile Ads SDK's remote reward interface: the ads SDK is not served here and is not rebuilt.
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface Yo extends IInterface {
}
