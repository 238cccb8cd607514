/*
 * Static helpers that store strings as hex text and turn them back into text with a chained XOR
 * decoder. One helper checks a permission whose name is decoded the same way, and one tests the
 * API level.
 */
package cn.zenbedex.oem.readphone.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

/**
 * Decoding, permission and SDK level helpers.
 */
public final class PhoneUtil {
	// decoded at class load, results are not kept
	static {
		decode("5200051912090245511a18100b150f15090e4f600d0f09190f031303011c0e19151c0c030d1a12090e",
				78);
		decode("52484d515a414a0d19525058435d475d4146072845474151474b5e48404c5d54444b45525a4146",
				6);
	}


	/**
	 * The permission name is decoded on every call and checked for this process's own pid and uid.
	 */
	public static boolean hasPermission(Context context) {
			return context.checkPermission(decode(
            "526b6e727962692e3a71737b607e647e626524187360617f6b7c63656f7e6863717175",
                    37
    ), Process.myPid(),
				Process.myUid()) == PackageManager.PERMISSION_GRANTED;
		}
  
       
        
	/**
	 * Decodes a hex string whose bytes are chained with XOR under the given key.
	 */
	private static String decode(String strValue,int key){
			try {
			    // Two hex digits make one byte, so a trailing odd digit is ignored. An empty input
			    // makes aesValue[0] fail, and the catch then returns "".
			    int len = strValue.length() / 2;
			    char[] value = strValue.toCharArray();
			    byte[] aesValue = new byte[len];
			    byte B1;
			    byte B2;
			    for (int i = 0; i < len; i++) {
			        // The digit table is lowercase only, and indexOf returns -1 for anything else,
			        // which corrupts the byte silently. For example, "52" gives 0x50 | 0x02 =
			        // 0x52.
			        B1 = (byte)(("0123456789abcdef").indexOf(value[i*2]) << 4);
			        B2 = (byte)(("0123456789abcdef").indexOf(value[i*2 + 1]));
			        aesValue[i] = (byte)(B1 | B2);
			    }
			    // The key is mixed with 65 and cut to one byte; for example, key 1 gives 64.
			    byte aesKey = (byte)(65^key);
			    aesValue[0] ^=0x33;
			    // Each byte is XORed with the already-decoded previous byte and the key, so
			    // decoding has to run strictly left to right.
			    for (int i = 1;i<len;i++) {
			    	aesValue[i] = (byte)(aesValue[i-1] ^ aesValue[i] ^ aesKey);
			    }
				String value_des=new String(aesValue,"UTF-8");
			    return  value_des;	  
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "";	  
		}
	
	/**
	 * The result depends only on the running device's API level and is true from M (23) upward.
	 */
	public static boolean isSdkAtLeast23(int i) {
		return Build.VERSION.SDK_INT>=Build.VERSION_CODES.M;
	}

	

	
	
}
