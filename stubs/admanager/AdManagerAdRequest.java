// Stand-in for the Mobile Ads SDK's AdManagerAdRequest: the ads SDK is not served here and is not rebuilt.
package admanager;

import adrequest.AdRequest;

public class AdManagerAdRequest extends AdRequest {
}
