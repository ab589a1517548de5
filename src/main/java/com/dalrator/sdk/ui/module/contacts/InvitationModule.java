/*
 * Contacts screen for sending invitations by SMS. bindEntry builds the views: an alphabet scroll
 * bar, a letter hint, a search box and a ListView. It then starts a loader whose
 * ContactsLoaderCallbacks feed the phone-contacts cursor into ContactsCursorAdapter. The
 * unfiltered flag chooses between two list modes: the cursor-backed adapter, and
 * ContactsListAdapter over filteredContacts built from the search text.
 * InvitationItemClickListener reads whichever mode is active, LetterScrollListener jumps the list
 * when a letter is touched, and sendSms sends the message.
 */
package com.dalrator.sdk.ui.module.contacts;

import android.app.LoaderManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrator.myapp.ActivityStack;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.view.MessageDialog;

import java.util.ArrayList;

public class InvitationModule extends SpotliveModule {
    /**
     * Created in setupViews and configured by InvitationItemClickListener when a row is tapped.
     */
    MessageDialog inviteDialog;

    private View invitationView;
    AlphabetScrollBar alphabetScrollBar;
    ListView contactsList;

    private ContactsLoaderCallbacks loaderCallbacks;

    private InvitationObserver observer;

    private EditText searchEdit;

    private TextView letterNotice;

    ContactsCursorAdapter cursorAdapter;
    ContactsListAdapter filteredAdapter;
    ArrayList filteredContacts;
    /**
     * True while the list shows the full cursor; when false, list positions refer to
     * filteredContacts and each reload re-runs the filter.
     */
    boolean unfiltered;

    /**
     * Details of the last tapped contact, written by InvitationItemClickListener on each tap.
     */
    String selectedName;
    String selectedPhone;
    String selectedNumber;

    public InvitationModule(final Context context2) {
        super(context2);
        filteredContacts = new ArrayList();
        unfiltered = true;
        loaderCallbacks = new ContactsLoaderCallbacks();
    }

    @Override
    public void bindEntry(EngineEvent event) {
        setTitle3("通讯录");

        setupViews();
    }

    void sendSms(String number, String body) {
        // Only the message length is logged, not its text or its recipient.
        DebugLog.log("短信邀请", "message-length =>" + body.length());

        SmsManager smsManager = SmsManager.getDefault();
        // Used as the sent intent: when SmsManager reports the send result, it starts the activity
        // class of the module's context.
        PendingIntent pi = PendingIntent.getActivity(context, 0,
                new Intent(context, context.getClass()), 0);
        smsManager.sendTextMessage(number, null, body, pi, null);
        // The toast appears as soon as the message is handed to SmsManager, before any send result
        // arrives.
        Toast.makeText(context, "发送成功", Toast.LENGTH_LONG).show();
    }

    private void setupViews() {
        inviteDialog = new MessageDialog(context);

        invitationView = View.inflate(context, ResourceIndex.lookupId("R.layout.contacts_invitation"), null);
        listContainer.addView(invitationView, fullParams);

        observer = new InvitationObserver(new Handler());
        // The false flag limits notifications to the phone-contacts URI itself, excluding
        // descendant URIs.
        ActivityStack.getFirstActivity().getContentResolver().registerContentObserver(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, false, observer);

        alphabetScrollBar = (AlphabetScrollBar) findChildView(invitationView, ResourceIndex.lookupId("R.id.alphabetscrollbar"));
        alphabetScrollBar.setOnLetterSelectedListener(new LetterScrollListener());
        letterNotice = (TextView) findChildView(invitationView, ResourceIndex.lookupId("R.id.pb_letter_notice"));
        alphabetScrollBar.setHintView(letterNotice);

        // Starts with no cursor; the loader supplies one later through
        // ContactsLoaderCallbacks.applyCursor.
        cursorAdapter = new ContactsCursorAdapter(ActivityStack.getFirstActivity(), null);

        if (cursorAdapter == null)
            DebugLog.log("InvitationModule", "new m_contactsAdapter => null");

        // Loader id 0 with no arguments; if that id already exists on this LoaderManager, the
        // existing loader is reused with these callbacks.
        ActivityStack.getFirstActivity().getLoaderManager().initLoader(0, null, loaderCallbacks);

        contactsList = (ListView) findChildView(invitationView, ResourceIndex.lookupId("R.id.pb_listvew"));
        contactsList.setAdapter(cursorAdapter);
        contactsList.setOnItemClickListener(new InvitationItemClickListener(this));
        searchEdit = (EditText) findChildView(invitationView, ResourceIndex.lookupId("R.id.pb_search_edit"));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
    }

    class ContactsCursorAdapter extends CursorAdapter {
        /**
         * Index of the row being bound. getView stores it before super.getView positions the
         * cursor and calls bindView, because bindView receives only the cursor.
         */
        int lastPosition;

        public ContactsCursorAdapter(Context context, Cursor c) {
            super(context, c);
            lastPosition = -1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            lastPosition = position;
            return super.getView(position, convertView, parent);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            if (cursor == null) {
                return;
            }

            TextView textView = (TextView) view.findViewById(ResourceIndex.lookupId("R.id.contacts_name"));
            String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            textView.setText(contactName);
            textView.setTextSize(AppSettings.listPageSize - 1);
            textView = (TextView) view.findViewById(ResourceIndex.lookupId("R.id.contacts_number"));
            String contactPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            textView.setText(contactPhone);
            textView.setTextSize(AppSettings.listPageSize - 3);

            // The letter header is shown only where the first letter differs from the previous row
            textView = (TextView) view.findViewById(ResourceIndex.lookupId("R.id.pb_item_LetterTag"));
            textView.setTextSize(AppSettings.listPageSize);
            // The header letter is the first character of NameConverter's output, upper-cased; row
            // 0 always shows a header.
            String letter = NameConverter.convert(contactName).substring(0, 1).toUpperCase();
            if (lastPosition == 0) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(letter);
            } else {
                // Steps back one row to read the previous contact's letter. A previous "Bob" ("B")
                // followed by "Carl" ("C") shows the header "C", while two "C" names in a row hide
                // the second header. CursorAdapter repositions the cursor before the next bind.
                cursor.moveToPrevious();
                String previousName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String pletter = NameConverter.convert(previousName).substring(0, 1).toUpperCase();
                if (letter.equals(pletter)) {
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(letter);
                }
            }
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return View.inflate(context, ResourceIndex.lookupId("R.layout.contacts_invitation_listitem"), null);
        }
    }

    private class ContactsLoaderCallbacks implements LoaderManager.LoaderCallbacks {
        @Override
        public void onLoadFinished(Loader loader, Object cursor) {
            applyCursor((Loader) loader, (Cursor) cursor);
        }

        @Override
        public Loader onCreateLoader(int arg0, Bundle arg1) {
            // Queries all phone data rows with no projection, selection or sort order;
            // ContactsLoader has to yield a ContactsCursor, since applyCursor and
            // LetterScrollListener cast the adapter's cursor to that type.
            return new ContactsLoader(ActivityStack.getFirstActivity(), ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        }

        public void applyCursor(Loader loader, Cursor cursor) {
            if (cursorAdapter == null)
                DebugLog.log("InvitationModule", "m_contactsAdapter => null");
            else {
                if (cursor == null)
                    DebugLog.log("InvitationModule", "arg1 => null");
                else {
                    cursorAdapter.swapCursor(cursor);

                    ContactsCursor cursor2 = (ContactsCursor) cursorAdapter.getCursor();

                    // In filtered mode a reload re-applies the current trimmed search text to the
                    // new data and installs a new ContactsListAdapter, so the results follow
                    // contact changes.
                    if (!unfiltered) {
                        filteredContacts = cursor2.filter(searchEdit.getText().toString().trim());
                        filteredAdapter = new ContactsListAdapter(context, filteredContacts);
                        contactsList.setAdapter(filteredAdapter);
                    }
                }
            }
        }

        @Override
        public void onLoaderReset(Loader loader) {
            // Detaches the cursor from the adapter when the loader resets, so the list stops
            // reading it.
            cursorAdapter.swapCursor(null);
        }
    }

    class ContactsListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        /**
         * The caller's list is kept by reference; the module replaces its filteredContacts rather
         * than editing this one.
         */
        private ArrayList items;

        public ContactsListAdapter(Context context, ArrayList items) {
            inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; nothing in the module looks rows up by id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row and ignores convertView; only name and phone are
            // filled, and the letter header keeps its layout default.
            View view = inflater.inflate(ResourceIndex.lookupId("R.layout.contacts_invitation_listitem"), null);

            TextView textView = (TextView) view.findViewById(ResourceIndex.lookupId("R.id.contacts_name"));
            textView.setText(((ContactsCursor.Contact) items.get(position)).name);
            textView = (TextView) view.findViewById(ResourceIndex.lookupId("R.id.contacts_number"));
            textView.setText(((ContactsCursor.Contact) items.get(position)).phone);

            return view;
        }
    }

    private class LetterScrollListener implements AlphabetScrollBar.OnLetterSelectedListener {
        public LetterScrollListener() {
        }

        @Override
        public void onLetterSelected(String letter) {
            // Positions always come from the full contacts cursor, whatever the list mode; -1
            // means no contact starts with that letter, and the list stays where it is.
            ContactsCursor cursor = (ContactsCursor) cursorAdapter.getCursor();
            if (cursor != null) {
                int position = cursor.indexOfLetter(letter);
                if (position != -1)
                    contactsList.setSelection(position);
            }
        }
    }
}
