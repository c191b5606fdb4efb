// Stand-in for the Domob ad SDK (cn.domob.android.ads.DomobAdManager): written from its only caller,
// the first commit's DomobAdManager$1.java. Shows no ads and sends nothing.
// It must declare no anonymous, local or inner classes: their class files would clash with DomobAdManager$1.
package cn.domob.android.ads;

public class DomobAdManager {
	private static int sCellId;
	private static int sLocationAreaCode;
	private static int sMobileNetworkCode;
	private static int sMobileCountryCode;

	private DomobAdManager() {
	}

	/** Keeps the GSM cell that DomobAdManager$1 found. */
	static void access$3500(int cid, int lac, int mnc, int mcc) {
		sCellId = cid;
		sLocationAreaCode = lac;
		sMobileNetworkCode = mnc;
		sMobileCountryCode = mcc;
	}
}
