/*
 * Looks up the contact whose stored phone number matches an incoming number and copies its id,
 * name and photo into a CallRecord. The incoming number is normalized first. Numbers that start
 * with 0 and have 11 or 12 characters are matched by suffix with LIKE. All other numbers are
 * matched exactly against their bare, +86, 086 and 0086 forms, with spaces and dashes stripped
 * from the stored value. The first confirmed row wins, and query errors are swallowed, so the
 * record keeps its defaults or whatever was set before the error.
 */
package clean;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Contacts;

import com.ads.lib.R;

import org.brilaria.inland.call.CallRecord;

import java.io.InputStream;

public class ContactMatcher {
    /**
     * Fills callRecord from the contact whose phone matches number. Defaults are set first, so
     * without a match the record holds the normalized number, no avatar, the unknown-contact title
     * and setKnownContact(false).
     */
    public synchronized static void fillContactInfo(CallRecord callRecord, String number, Context context) {
        // A null number returns at once and leaves callRecord exactly as the caller passed it,
        // without the defaults.
        if (number == null) {
            return;
        }
        number = PhoneNumberFormatter.normalizePhoneNumber(number);
        callRecord.setPhoneNumber(number);
        callRecord.setKnownContact(false);
        callRecord.setAvatar(null);
        callRecord.setDisplayName(context.getResources().getString(R.string.call_unknown_contact_name_tile));
        if (number != null) {
            Cursor cursor = null;
            Cursor cursor2 = null;
            try {
                ContentResolver cr = context.getContentResolver();
                String[] Projection = {Contacts.DISPLAY_NAME, Phone.NUMBER, Phone.CONTACT_ID, Photo.PHOTO_ID};
                // Drops the first four characters and keeps the rest as the suffix. For example,
                // "01012345678" has 11 characters and gives "2345678", which LIKE "%2345678"
                // matches at the end of stored numbers.
                if (number.startsWith("0") && (number.length() == 11 || number.length() == 12)) {
                    CharSequence replaceNumber = number.subSequence(4, number.length());
                    // Strips parentheses, spaces and dashes from data1 before the suffix
                    // comparison, so formatted stored numbers can still match.
                    String Selection = "LTRIM(RTRIM(REPLACE(REPLACE(REPLACE(REPLACE(data1, ')', ''), '(', ''), ' ', ''), '-', ''))) LIKE ?";
                    String[] SelectionArgs = {"%" + replaceNumber.toString()};
                    cursor2 = cr.query(Phone.CONTENT_URI, Projection, Selection, SelectionArgs, null);
                    if (cursor2 != null) {
                        while (cursor2.moveToNext()) {
                            String tocomNumber = cursor2.getString(1);
                            // The contact's stored number must lie within the incoming one, not only share its suffix.
                            String newnum = PhoneNumberFormatter.normalizePhoneNumber(tocomNumber);
                            StringBuilder recover = new StringBuilder(newnum);
                            // A row is accepted only if the normalized stored number, or its
                            // reverse, occurs inside the incoming number. Otherwise the next
                            // candidate row is checked.
                            if (number.contains(newnum) || number.contains(recover.reverse().toString())) {
                                String Name = cursor2.getString(0);
                                String _id = cursor2.getString(2);
                                // On a match the contact id goes to setContactId, the name goes to
                                // setDisplayName, and setKnownContact(true) is set.
                                callRecord.setKnownContact(true);
                                callRecord.setContactId(_id);
                                callRecord.setDisplayName(Name);
                                Uri contacUri = Uri.withAppendedPath(Contacts.CONTENT_URI, _id + "");
                                InputStream input = Contacts.openContactPhotoInputStream(context.getContentResolver(), contacUri);
                                Bitmap avatar = BitmapFactory.decodeStream(input);
                                if (input != null) input.close();
                                callRecord.setAvatar(avatar);
                                // Stops at the first accepted row, so later contacts with the same
                                // number are ignored.
                                break;
                            }
                        }
                    }
                } else {
                    String Selection = "LTRIM(RTRIM(REPLACE(REPLACE(data1, ' ', ''), '-', ''))) = ? " +
                            "or LTRIM(RTRIM(REPLACE(REPLACE(data1, ' ', ''), '-', ''))) = ? " +
                            "or LTRIM(RTRIM(REPLACE(REPLACE(data1, ' ', ''), '-', ''))) = ? " +
                            "or LTRIM(RTRIM(REPLACE(REPLACE(data1, ' ', ''), '-', ''))) = ?";
                    // The four arguments fill the four placeholders in order. For "13812345678"
                    // they are the bare number and its +86, 086 and 0086 prefixed forms.
                    String[] SelectionArgs = {number, "+86" + number, "086" + number, "0086" + number};
                    cursor = cr.query(Phone.CONTENT_URI, Projection, Selection, SelectionArgs, null);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            String tocomNumber = cursor.getString(1);
                            String newnum = PhoneNumberFormatter.normalizePhoneNumber(number);
                            StringBuilder recover = new StringBuilder(newnum);
                            if (number.equals(newnum) || number.equals(recover.reverse().toString())) {
                                String Name = cursor.getString(0);
                                String _id = cursor.getString(2);
                                callRecord.setKnownContact(true);
                                callRecord.setContactId(_id);
                                callRecord.setDisplayName(Name);
                                Uri contacUri = Uri.withAppendedPath(Contacts.CONTENT_URI, _id + "");
                                InputStream input = Contacts.openContactPhotoInputStream(context.getContentResolver(), contacUri);
                                Bitmap avatar = BitmapFactory.decodeStream(input);
                                if (input != null) input.close();
                                callRecord.setAvatar(avatar);
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
            } finally {
                // Only one of the two cursors is ever opened, but both are null-checked so either
                // branch is closed.
                if (cursor != null) {
                    cursor.close();
                }
                if (cursor2 != null) {
                    cursor2.close();
                }
            }
        }
    }
}
