package me.alvovia.util;

/**
 * Text rule of the local contact screens.
 */
public final class TextUtil {

	/**
	 * A phone number as typed: digits, with spaces, dashes, brackets or a leading "+" allowed.
	 * Its digits must give a mobile number as the contact reader keeps them: 11 digits starting
	 * with "1", after cutting a longer number to its last 11 (e.g. "+86 138-0013-8000").
	 */
	public static boolean isPhoneNumber(String number) {
		if (number == null || !number.matches("\\+?[0-9 ()\\-]+")) {
			return false;
		}
		String digits = CommonUtil.stripNonDigits(number);
		if (digits.length() > 11) {
			digits = digits.substring(digits.length() - 11);
		}
		return CommonUtil.isMobileNumber(digits);
	}
}
