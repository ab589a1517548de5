/*
 * Runs a search when the keyboard's search action fires: it hides the soft keyboard, shows a toast
 * if the field is empty, and otherwise starts a new SearchModule.SearchTask with the field text.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrator.myapp.ActivityStack;
import com.dalrator.sdk.engine.AppUtils;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchModule module;

    SearchEditorActionListener(SearchModule module) {
        this.module = module;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Action id 3 is EditorInfo.IME_ACTION_SEARCH; other actions do nothing here.
        if (actionId == 3) {
            AppUtils.hideSoftKeyboard(this.module.context);
            String keyword = this.module.searchEdit.getText().toString();
            if (keyword.equals("")) {
                Toast.makeText(this.module.context, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
            } else {
                // The task gets the activity on top of ActivityStack as its context and is stored
                // so onRelease can cancel it.
                this.module.searchTask = this.module.new SearchTask((Context) ActivityStack.peekTop().get(), keyword);
                this.module.searchTask.execute(new String[0]);
            }
        }
        return false;
    }
}
