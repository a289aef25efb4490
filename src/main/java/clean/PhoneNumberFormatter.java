/*
 * Reduces a phone number to a bare form. It removes +86, 086 or 0086 prefixes and their reversed
 * forms at the end of the string, then deletes every character except digits, '#', '*' and '|'.
 * ContactMatcher uses it on both incoming and stored numbers before comparing them.
 */
package clean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneNumberFormatter {
    public static String normalizePhoneNumber(String phoneNumber) {
        if (phoneNumber == null) {
            return null;
        }

        if (phoneNumber.startsWith("+86")) {
            // replace removes every "+86" in the string, not just the leading one. For example,
            // "+86 138-1234-5678" becomes " 138-1234-5678" and finally "13812345678".
            phoneNumber = phoneNumber.replace("+86", "");
        }

        if (phoneNumber.startsWith("086")) {
            phoneNumber = phoneNumber.substring(3, phoneNumber.length());
        }

        // A "0086" prefix does not start with "086", so it reaches this check and loses four
        // characters.
        if (phoneNumber.startsWith("0086")) {
            phoneNumber = phoneNumber.substring(4, phoneNumber.length());
        }

        if (phoneNumber.endsWith("68+")) {
            phoneNumber = phoneNumber.substring(0, phoneNumber.length() - 3);
        }

        // The trailing "680" and "6800" are removed only at lengths 14 and 15. That is 11
        // characters left once those three or four are gone.
        if (phoneNumber.endsWith("680") && phoneNumber.length() == 14) {
            phoneNumber = phoneNumber.substring(0, phoneNumber.length() - 3);
        }

        if (phoneNumber.endsWith("6800") && phoneNumber.length() == 15) {
            phoneNumber = phoneNumber.substring(0, phoneNumber.length() - 4);
        }

        Pattern p = Pattern.compile("[^0-9|#|*]");
        Matcher m = p.matcher(phoneNumber);
        phoneNumber = m.replaceAll("");

        return phoneNumber;
    }
}
