/*
 * Passes the first seven digits of an 11-digit phone number through PhoneCipher, and reverses that
 * step.
 */
package gnnt.MEBS.FrameWork.utils;

import android.text.TextUtils;

public class PhoneMasker {
	
	public static String maskPhone(String phoneNum) {
		if (TextUtils.isEmpty(phoneNum) || phoneNum.length()<11) {
			return phoneNum;
		}
		// E.g. "12345678901" becomes encrypt("1234567") + "8901"; shorter input is returned
		// unchanged and characters after the eleventh are dropped.
		return PhoneCipher.encrypt(phoneNum.substring(0, 7))
				+ phoneNum.substring(7, 11);
	}

	public static String unmaskPhone(String encryPhone) {

		int len = encryPhone.length();
		String phone = PhoneCipher.decrypt(encryPhone.substring(0, len - 4))
				+ encryPhone.substring(len - 4, len);
		return phone;
	}

}
