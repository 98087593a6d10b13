/*
 * Converts a price held as a string of cents into a yuan string with exactly two decimals.
 */
package calranex.business.payment.chapterpayment.presentation.view.utils;

import android.text.TextUtils;

import com.baidu.magirain.method.MagiRain;

import java.text.DecimalFormat;

public class PriceUtils {

    /**
     * 将分转为元来表达
     */
    public static String centToYuan(String price) {
        if (MagiRain.interceptMethod(null, new Object[]{price},
                "calranex/business/payment/chapterpayment/presentation/view/utils/PriceUtils", "centToYuan",
                "Ljava/lang/String;", "Ljava/lang/String;")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        String result = "";
        try {
            if (!TextUtils.isEmpty(price)) {
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                // Divides by 100 and formats with the pattern 0.00, so "5" becomes "0.05" and
                // "1234" becomes "12.34". Null, empty and unparsable input all yield an empty
                // string, with the parse error only printed.
                result = decimalFormat.format(Double.parseDouble(price) / 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
