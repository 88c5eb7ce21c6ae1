/*
 * Supplies client details and screen-based tile sizing to the game show repository client.
 * getClientInfo gathers the app version, the stored user token, OS and device data, the country
 * ISO and the bundle version codes. getTileImageSizeRatio divides the usable screen width by the
 * height times the image ratio and snaps the result up to one of five fixed ratios.
 */
package de.renvivex.quizplattform.logic.tiles;

import android.content.Context;
import android.util.DisplayMetrics;

import de.renvivex.quizplattform.GameShowRepositoryClient;
import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.app.QuizplattformApplication;
import de.renvivex.quizplattform.logic.ConnectivityStatusProvider;
import de.renvivex.quizplattform.network.models.ClientInfo;
import de.renvivex.quizplattform.utils.SystemInfo;

public class TileConfigProvider implements GameShowRepositoryClient.ConfigProvider {

    private final Context mContext;
    /**
     * Sorted ascending; snapRatio relies on this order to pick the smallest value above its input.
     */
    private final float[] mPredefinedRatios = {0.9f, 1.1f, 2.0f, 3.0f, 4.0f};
    private final SystemInfo mSystemInfo = new SystemInfo();

    public TileConfigProvider(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public ClientInfo getClientInfo() {
        return new ClientInfo(
                mSystemInfo.getApplicationVersionName(),
                QuizplattformApplication.getApplication(mContext).getProfilePreferences().userToken().get(),
                mSystemInfo.getOsVersion(),
                mSystemInfo.getDeviceName(),
                ConnectivityStatusProvider.getCountryIso(mContext),
                mSystemInfo.getBundlesVersionCodes(mContext, true)
        );
    }

    @Override
    public float getTileImageSizeRatio(float imageCircaRatio) {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        int actionBarSize = mContext.getResources().getDimensionPixelSize(R.dimen.action_bar_size);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels - actionBarSize; // height without action bar

        if (width == 0 || height == 0) {
            return mPredefinedRatios[0];
        }
        // Example: 1080 wide and 1920 high with a 168 px action bar gives a height of 1752; with
        // imageCircaRatio 1.0 the ratio is about 0.62, which snaps to 0.9. A landscape area of
        // 1920 by 912 gives about 2.1, which snaps to 3.0.
        float screenRatio = (float) width / (height * imageCircaRatio);
        float finalRatio = snapRatio(screenRatio);
        if (finalRatio > 0) {
            return finalRatio;
        } else {
            return mPredefinedRatios[0];
        }
    }

    @Override
    public boolean isHighResolution() {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        // DENSITY_XHIGH is 320 dpi, so xhdpi and denser screens count as high resolution.
        return displayMetrics.densityDpi >= DisplayMetrics.DENSITY_XHIGH;
    }

    /**
     * Returns the first predefined ratio strictly greater than the input, so exactly 2.0 yields
     * 3.0 and a negative input yields 0.9. Anything at or above 4.0, including infinity or NaN
     * from a zero imageCircaRatio, falls through to 4.0.
     */
    private float snapRatio(float ratio) {
        for (float predefinedRatio : mPredefinedRatios) {
            if (predefinedRatio > ratio) {
                return predefinedRatio;
            }
        }
        return mPredefinedRatios[mPredefinedRatios.length - 1];
    }
}
