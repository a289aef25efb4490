/*
 * Reads one page of device contacts, ten per page in name order, into CallRecord objects. Each
 * record gets its id, display name, a phone number with dashes and spaces removed, and a decoded
 * photo. queryContacts does the blocking queries. loadContactsAsync runs it on an AsyncTask and
 * hands the list to a callback on the UI thread.
 */
package clean;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import org.brilaria.inland.call.CallListCallback;
import org.brilaria.inland.call.CallRecord;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ContactLoader {
    /**
     * Static and synchronized, so concurrent callers run one page query at a time. Any exception
     * ends the loop and the records collected so far are returned, possibly an empty list.
     */
    public synchronized static List<CallRecord> queryContacts(Context context, int pageIndex) {
        List<CallRecord> contacts = new ArrayList<>();
        Cursor cursor = null;
        Cursor phoneCursor = null;

        final int rows = 10;
        // pageIndex is 1-based. For example, page 3 gives offset (3 - 1) * 10 = 20, so it returns
        // the 21st to 30th contacts.
        int offset = (pageIndex - 1) * rows;
        try {
            // The limit and offset are appended to the sort clause, because the query call has no
            // separate paging parameters.
            String sortOrder = Contacts.DISPLAY_NAME + " COLLATE LOCALIZED  ASC" + " limit " + rows + " offset " + offset;
            cursor = context.getContentResolver().query(Contacts.CONTENT_URI, null, null, null, sortOrder);
            while (cursor.moveToNext()) {
                CallRecord callRecord = new CallRecord();
                // The contact id is stored via setContactId, and the display name via setDisplayName.
                String _id = cursor.getString(cursor.getColumnIndex(Contacts._ID));
                callRecord.setContactId(_id);
                String Name = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
                callRecord.setDisplayName(Name);
                phoneCursor = context.getContentResolver().query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + "=" + _id, null, null);
                // Each phone row overwrites the previous one, so a contact with several numbers
                // keeps only the last number returned.
                while (phoneCursor.moveToNext()) {
                    String PhoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.NUMBER));
                    callRecord.setPhoneNumber(PhoneNumber.replace("-", "").replace(" ", ""));
                }
                phoneCursor.close();
                Uri contacUri = Uri.withAppendedPath(Contacts.CONTENT_URI, _id);
                InputStream input = Contacts.openContactPhotoInputStream(context.getContentResolver(), contacUri);
                // A contact without a photo gives a null stream, and the avatar is then set to
                // null.
                Bitmap avatar = BitmapFactory.decodeStream(input);
                if (input != null) input.close();
                callRecord.setAvatar(avatar);
                contacts.add(callRecord);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // phoneCursor holds only the most recent per-contact cursor. Closing it here covers
            // the case where an exception interrupts the inner loop.
            if (phoneCursor != null) {
                phoneCursor.close();
            }
        }
        return contacts;
    }

    /**
     * The callback is optional. When present, it receives the list on the main thread after the
     * background query finishes.
     */
    public static void loadContactsAsync(final Context context, final int pageIndex, final CallListCallback callback) {
        AsyncTask<Void, Void, List<CallRecord>> asyncTask = new AsyncTask<Void, Void, List<CallRecord>>() {
            @Override
            protected List<CallRecord> doInBackground(Void... voids) {
                return queryContacts(context, pageIndex);
            }

            @Override
            protected void onPostExecute(List<CallRecord> contacts) {
                super.onPostExecute(contacts);
                if (callback != null) {
                    callback.onResult(contacts);
                }
            }
        };
        asyncTask.execute();
    }
}
