// Stand-in for the ad SDK's load error (mobi.android.adlibrary); the stand-in SDK never fails a request.
package mobi.android.adlibrary.internal.ad;

public class AdError {
}
