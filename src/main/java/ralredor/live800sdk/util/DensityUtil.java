package ralredor.live800sdk.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 类： DensityUtil
 * 描述：dp 与 px 换算，屏幕宽高
 */
public class DensityUtil {
    /**
     * Converts dp to whole pixels, rounded: 80 dp at density 2.0 gives 160 px.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
