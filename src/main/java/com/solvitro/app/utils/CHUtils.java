/*
 * Formats counts as short Chinese-unit strings: ToCH switches on digit count to thousands (千) or
 * ten-thousands (万), and conversion switches to 万 from 10000 up.
 */
package com.solvitro.app.utils;

import java.text.DecimalFormat;

public class CHUtils {

	public static String ToCH(int number) {
        String digits = String.valueOf(number);  
		String result = "";
		if (digits.length() < 4) {
			result = (result + number);
		}else if (digits.length() == 4) {
			// Four digits are divided by 1000 and a zero fraction is dropped: 3000 gives "3.0" and
			// then "3千", while 3500 stays "3.5千". Five or more digits work the same way with
			// 10000, so 12000 gives "1.2万".
			result = (""+(Double.valueOf(number)/1000D));
			if(result.contains(".")){
				String sub = result.substring(result.indexOf(".") + 1);
				if (Integer.valueOf(sub) == 0) {
					result = result.substring(0, result.indexOf("."));
					result = (result + "千");
				}else {
					result = (result + "千");
				}
			}else {
				result = (result + "千");
			}
		}else {
			result = (""+(Double.valueOf(number)/10000D));
			if(result.contains(".")){
				String sub = result.substring(result.indexOf(".") + 1);
				if (Integer.valueOf(sub) == 0) {
					result = result.substring(0, result.indexOf("."));
					result = (result + "万");
				}else {
					result = (result + "万");
				}
			}else {
				result = (result + "万");
			}
		}
        return result;  
	}
	
	public static String conversion(Integer num) {
        String value = "0";
        
        if(num != null) {
            if(num < 10000) {
                value = num+"";
            } else if(num % 10000 == 0){
                int n = num / 10000;
                value = n + "万";
            }else{
                // Values that are not whole multiples of 10000 keep one decimal: 12345 formats
                // 1.2345 as "1.2万".
                DecimalFormat df = new DecimalFormat("0.0");
                value = df.format(num / 10000.0 ) + "万";
            }
        }
        return value;
    }
}
