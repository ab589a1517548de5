package com.dalrator.sdk.ui.module.contacts;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.provider.ContactsContract;

import java.util.ArrayList;

/**
 * The phone-contacts cursor with lookups by row, by first letter and by search text.
 */
class ContactsCursor extends CursorWrapper {

    static class Contact {
        String name;
        String phone;
        String number;
    }

    ContactsCursor(Cursor cursor) {
        super(cursor);
    }

    String getName(int position) {
        moveToPosition(position);
        return getString(getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
    }

    String getPhone(int position) {
        moveToPosition(position);
        return getString(getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
    }

    /** The phone number with only its digits and a leading +, as it is dialled. */
    String getNumber(int position) {
        return getPhone(position).replaceAll("[^0-9+]", "");
    }

    /** The first row whose name starts with the letter, or -1. */
    int indexOfLetter(String letter) {
        for (int i = 0; i < getCount(); i++) {
            if (NameConverter.convert(getName(i)).toUpperCase().startsWith(letter)) {
                return i;
            }
        }
        return -1;
    }

    /** The contacts whose name, its pinyin or phone contains the keyword. */
    ArrayList filter(String keyword) {
        ArrayList result = new ArrayList();
        String key = keyword.toLowerCase();
        for (int i = 0; i < getCount(); i++) {
            Contact contact = new Contact();
            contact.name = getName(i);
            contact.phone = getPhone(i);
            contact.number = getNumber(i);
            if (contact.name.toLowerCase().contains(key) || contact.phone.contains(key)
                    || NameConverter.convert(contact.name).toLowerCase().replace(" ", "").contains(key)) {
                result.add(contact);
            }
        }
        return result;
    }
}
