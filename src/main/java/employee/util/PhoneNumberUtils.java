/*
 * Formats phone numbers for display and back. One method masks the middle digits, one regroups the
 * digits into space-separated blocks of four and may add "+852 " when the login service reports
 * Hong Kong, and one strips all spaces and any "+852" to recover the plain digits.
 */
package employee.util;

import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;

public class PhoneNumberUtils {
    public static String addPassword(String phone){
        String result = "";
        if (phone == null || phone.length() == 0){
            return result;
        }else if (phone.length() <11){
            return phone;
        }else if (phone.length() == 11){
            // Keeps the first three and last four characters; for example, "12345678901" becomes
            // "123****8901".
            result = phone.substring(0, 3) + "****" + phone.substring(7);
            return result;
        }else {
            // Longer than 11: the first three and last two characters are kept and the rest are
            // starred, so 13 characters give 8 stars.
            StringBuilder sb = new StringBuilder(phone.substring(0,3));
            for (int i = 3; i < phone.length() - 2; i++) {
                sb.append("*");
            }
            result = sb.toString() + phone.substring(phone.length()-2);
            return result;
        }
    }


    public static String addSpace(String phone){
        String result = "";
        if (phone == null || phone.length() == 0){
            return result;
        }else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < phone.length(); i++) {
                // Spaces are dropped except at input positions 4, 8, 12 and 16, where a separator
                // the user typed may already sit.
                if (i != 4 && i != 8 && i != 12 && i != 16 && phone.charAt(i) == ' '){
                    continue;
                }else {
                    sb.append(phone.charAt(i));
                    // When the output reaches 5, 10, 15 or 20 characters, a space goes before the
                    // newest character unless that character is already a space; for example,
                    // "12345678" builds "1234 5678".
                    if (sb.length() == 5 || sb.length() == 10 || sb.length() == 15 || sb.length() == 20){
                        if(sb.charAt(sb.length() - 1) != ' '){
                            sb.insert(sb.length() - 1, ' ');
                        }
                    }
                }
            }
            // Nine characters means eight digits in two groups, so the result reads like "+852
            // 1234 5678".
            if(sb.toString().length()==9 && THServiceManager.get(ILoginDispatch.class).isHKG()){
               return "+852 " + sb.toString();
            }

            return sb.toString();
        }
    }

    public static String clearSpace(String phone){
        // phone must be non-null here, because length() is called before any check.
        int len = phone.length();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            if (phone.charAt(i) == ' '){
                continue;
            }
            sb.append(phone.charAt(i));
        }
        if (sb.toString().contains("+852")){
            return sb.toString().replace("+852","");
        }
        return sb.toString();
    }
}
