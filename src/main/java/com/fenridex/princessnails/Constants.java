package com.fenridex.princessnails;

public class Constants {

	// Set by StartActivity from the start screen's layout and the display.
	public static boolean kIsTabletLayout = false;
	public static int kDisplayWidth;
	public static int kDisplayHeight;
	public static int kScreenDensity;

	// The interstitial ad is shown from the second drying on.
	public static boolean kShowInterstitialAd = false;

	public static enum PaintMode {
		PaintModeNone,
		PaintModeDraw
	}
}
