/*
 * Runs off the caller's thread to read the device's GSM cell location, then passes the cell ID,
 * location area code, network code and country code to DomobAdManager.access$3500. The country and
 * network codes are parsed from the first five characters of the telephony network operator
 * string. Any phone type other than GSM ends the run without passing anything. Any exception, such
 * as a non-numeric operator code, is caught and logged as a cell-location error.
 */
package cn.domob.android.ads;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

final class DomobAdManager$1 implements Runnable {
	private Context context;

	DomobAdManager$1(Context paramContext) {
		this.context = paramContext;
	}

	@Override
	public final void run() {
		DomobLogger.debug(
				DomobAdManager.class.getSimpleName(),
				"getLocationBasedService");
		try {
			TelephonyManager localTelephonyManager = (TelephonyManager) this.context
					.getSystemService("phone");
			if (localTelephonyManager != null) {
				DomobLogger.debug(DomobAdManager.class.getSimpleName(),
						"tManager is not null");
				DomobLogger.debug(DomobAdManager.class.getSimpleName(),
						"Network Operator: "
								+ localTelephonyManager.getNetworkOperator());
				// The operator string needs at least five characters: three for the country code
				// and two for the network code, e.g. "46000" gives k = 460 and l = 0.
				if ((localTelephonyManager.getNetworkOperator() != null)
						&& (localTelephonyManager.getNetworkOperator().length() >= 5)) {
					DomobLogger.debug(DomobAdManager.class.getSimpleName(),
							"获取基站信息");
					switch (localTelephonyManager.getPhoneType()) {
					default:
						return;
					case 1:
						GsmCellLocation localGsmCellLocation = (GsmCellLocation) localTelephonyManager
								.getCellLocation();
						if (localGsmCellLocation != null) {
							int i = localGsmCellLocation.getCid();
							int j = localGsmCellLocation.getLac();
							int k = Integer.valueOf(
									localTelephonyManager.getNetworkOperator()
											.substring(0, 3)).intValue();
							int l = Integer.valueOf(
									localTelephonyManager.getNetworkOperator()
											.substring(3, 5)).intValue();
							DomobAdManager.access$3500(i, j, l, k);
						}
						break;
					}
				}

			}
		} catch (Exception localException) {
			DomobLogger.logException(localException);
			DomobLogger.error("DomobAdManager", "基站定位出现错误！");
		}
	}
}
