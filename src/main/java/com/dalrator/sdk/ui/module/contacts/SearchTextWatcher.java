package com.dalrator.sdk.ui.module.contacts;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the contacts by the search text; an empty text shows the whole list again.
 */
class SearchTextWatcher implements TextWatcher {
    final InvitationModule module;

    SearchTextWatcher(InvitationModule module) {
        this.module = module;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString().trim();
        ContactsCursor cursor = (ContactsCursor) module.cursorAdapter.getCursor();
        module.unfiltered = text.length() == 0 || cursor == null;
        if (module.unfiltered) {
            module.contactsList.setAdapter(module.cursorAdapter);
        } else {
            module.filteredContacts = cursor.filter(text);
            module.filteredAdapter = module.new ContactsListAdapter(module.context, module.filteredContacts);
            module.contactsList.setAdapter(module.filteredAdapter);
        }
    }
}
