package gnnt.MEBS.FrameWork.utils;

/**
 * Reversible masking of the phone digits that go out in a logon request: each digit is shifted
 * by the key digit of its position; other characters pass unchanged.
 */
public class PhoneCipher {
	private static final String KEY = "7305918264";

	public static String encrypt(String text) {
		return shift(text, 1);
	}

	public static String decrypt(String text) {
		return shift(text, -1);
	}

	private static String shift(String text, int direction) {
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c >= '0' && c <= '9') {
				int k = KEY.charAt(i % KEY.length()) - '0';
				c = (char) ('0' + (c - '0' + direction * k + 10) % 10);
			}
			sb.append(c);
		}
		return sb.toString();
	}
}
