/*
 * Shows a feedback form with email, name, phone and message fields plus a spinner of contact ways,
 * and submits it as a JSON form. Spinner choices come from the entry's child items: each title is
 * shown and maps to its subtitle, which becomes the origin value sent with the message. bindEntry
 * builds the views through setupViews, and the listener classes call back into submitMessage and
 * read emailEdit and errorText. When UserCenterModule.sessionFlag is set, the entry binding is
 * replaced by a fixed title and the spinner is hidden.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.userinfo.UserCenterModule;
import com.dalrator.sdk.ui.view.EditText_Login;
import com.dalrator.sdk.ui.view.RelativeLayout_Login;
import com.dalrator.sdk.ui.view.TextView_Login;
import com.dalrator.sdk.user.EmailValidator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageModule extends SpotliveModule {

    /**
     * JSON objects rebuilt on each valid submit. formsArray, holding formWrapperJson with dataJson
     * inside, is what submitMessage serializes.
     */
    JSONObject rootJson;
    JSONObject formJson;
    JSONObject dataJson;
    JSONObject formWrapperJson;
    JSONArray formsArray;

    WayAdapter wayAdapter;

    EditText_Login emailEdit;
    EditText_Login nameEdit2;
    EditText_Login phoneEdit;
    EditText_Login contextEdit;
    Spinner waySpinner;
    RelativeLayout_Login submitLayout;
    RelativeLayout_Login spinnerLayout;
    TextView_Login submitButton;
    LinearLayout messageView;
    /**
     * Red error message that submitMessage and the touch listeners show on emailEdit; built once
     * in setupViews.
     */
    SpannableStringBuilder errorText;
    ForegroundColorSpan errorSpan;

    int errorColor = Color.RED;
    /**
     * Stays "-1" until a spinner choice sets it to the chosen title's subtitle.
     */
    String origin = "-1";
    /**
     * wayNames holds the spinner titles in order and backs WayAdapter, while originMap maps each
     * title to its origin. With duplicate titles, the map keeps only the last subtitle.
     */
    List wayNames = new ArrayList();
    Map originMap = new HashMap();

    public MessageModule(Context context) {
        super(context);
    }

    @Override
    public void onRelease() {
        super.onRelease();
        viewList.add(messageView);
        viewList.add(emailEdit);
        viewList.add(nameEdit2);
        viewList.add(phoneEdit);
        viewList.add(contextEdit);
        viewList.add(waySpinner);
        viewList.add(submitLayout);
        viewList.add(spinnerLayout);
        viewList.add(submitButton);
    }

    /**
     * When sessionFlag is set, the base binding is skipped and only a title is set. setupViews
     * runs either way and reads the flag to hide the spinner, so the flag is cleared only
     * afterwards, and the next bind takes the normal path.
     */
    @Override
    public void bindEntry(EngineEvent event) {
        if (!UserCenterModule.sessionFlag) {
            super.bindEntry(event);
        } else {
            this.setTitle3(AppUtils.getStringById(context,
                    ResourceIndex.lookupId("R.string._feedback_")));
        }
        setupViews();
        UserCenterModule.sessionFlag = false;
    }

    /**
     * Reloads the way options into the same lists the adapter reads, then tells the spinner to
     * redraw. The adapter is null until setupViews has run.
     */
    @Override
    public void onDataReady() {
        super.onDataReady();
        loadWayOptions();
        if (wayAdapter != null) {
            wayAdapter.notifyDataSetChanged();
        }
    }

    /**
     * loadWayOptions runs before the adapter is created, so the spinner starts with the current
     * choices.
     */
    private void setupViews() {
        loadWayOptions();
        errorSpan = new ForegroundColorSpan(errorColor);
        String error = context.getResources().getString(
                ResourceIndex.lookupId("R.string.email_is_correct"));
        errorText = new SpannableStringBuilder(error);
        // The span covers the whole message, so all of it shows in red.
        errorText.setSpan(errorSpan, 0, error.length(), 0);
        messageView = (LinearLayout) View.inflate(context,
                ResourceIndex.lookupId("R.layout.spotlive_message"), null);
        listContainer.addView(messageView, fullParams);
        messageView.setOnClickListener(new MessageOutsideClickListener(this));
        spinnerLayout = (RelativeLayout_Login) messageView
                .findViewById(ResourceIndex.lookupId("R.id.spotlive_message_spinner_layout"));
        if (UserCenterModule.sessionFlag)
            spinnerLayout.setVisibility(View.GONE);
        emailEdit = (EditText_Login) messageView
                .findViewById(ResourceIndex.lookupId("R.id.spotlive_message_email_value"));
        nameEdit2 = (EditText_Login) messageView
                .findViewById(ResourceIndex.lookupId("R.id.spotlive_message_name_value"));
        phoneEdit = (EditText_Login) messageView
                .findViewById(ResourceIndex.lookupId("R.id.spotlive_message_phone_value"));
        contextEdit = (EditText_Login) messageView
                .findViewById(ResourceIndex.lookupId("R.id.spotlive_message_context"));
        waySpinner = (Spinner) messageView
                .findViewById(ResourceIndex.lookupId("R.id.spotlive_message_way_context"));
        wayAdapter = new WayAdapter();
        waySpinner.setAdapter(wayAdapter);
        waySpinner.setOnItemSelectedListener(new WayItemSelectedListener());
        submitLayout = (RelativeLayout_Login) messageView
                .findViewById(ResourceIndex.lookupId("R.id.spotlive_message_submit_layout"));
        submitButton = (TextView_Login) messageView
                .findViewById(ResourceIndex.lookupId("R.id.spotlive_message_submit"));
        emailEdit.setOnTouchListener(new EmailFieldTouchListener(this));
        // The message field also gets the email check on touch, so moving to it flags a bad email.
        contextEdit.setOnTouchListener(new EmailFieldTouchListenerAlt(this));
        // Both the button and the layout around it submit, each behind ClickGuard.
        submitButton.setOnClickListener(new MessageSubmitClickListener(this));
        submitLayout.setOnClickListener(new MessageSubmitButtonClickListener(this));
    }

    /**
     * Sends only when the message is non-empty and the email is empty or valid. The message is not
     * trimmed, so whitespace alone counts as a message. An empty message takes priority over a bad
     * email, and only the toast shows. A bad email with a message clears the email field and shows
     * errorText.
     */
    final void submitMessage() {
        String message = contextEdit.getText().toString();
        String email = emailEdit.getText().toString();
        if (!"".equals(message)
                && ("".equals(email) || EmailValidator.isValid(email))) {
            rootJson = new JSONObject();
            formJson = new JSONObject();
            dataJson = new JSONObject();
            formWrapperJson = new JSONObject();
            formsArray = new JSONArray();
            try {
                // item_id is added only when an entry is bound.
                if (currentEntry != null)
                    dataJson.put("item_id", currentEntry.p());
                dataJson.put("email", email);
                dataJson.put("origin", origin);
                dataJson.put("message", message);
                formWrapperJson.put("formname", "message");
                formWrapperJson.put("data", dataJson);
                formsArray.put(formWrapperJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DebugLog.log("Message", formsArray.toString());
            AppUtils.removeMessage(AppUtils.createUserMessage(
                    formsArray.toString(), 1));
            // All four fields are cleared after sending, so submitting again with nothing typed
            // shows the empty-message toast.
            emailEdit.setText("");
            contextEdit.setText("");
            phoneEdit.setText("");
            nameEdit2.setText("");
        } else if (message.equals("")) {
            Toast.makeText(
                    context,
                    context.getResources().getString(
                            ResourceIndex.lookupId("R.string.message_is_not_empty")),
                    Toast.LENGTH_SHORT).show();
        } else if (!EmailValidator.isValid(email)) {
            emailEdit.setText("");
            emailEdit.setError(errorText);
        }
    }

    /**
     * Maps the selected title back through originMap. A title missing from the map sets origin to
     * null.
     */
    private class WayItemSelectedListener implements
            AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> adapterView,
                                   View view, int position, long id) {
            String key = adapterView
                    .getItemAtPosition(position).toString();
            origin = (String) originMap.get(key);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }

    /**
     * Both collections are cleared first, so a reload never duplicates entries. Child items come
     * from getChildItems with "10" and 0. With no bound entry, the lists stay empty.
     */
    private void loadWayOptions() {
        wayNames.clear();
        originMap.clear();
        if (currentEntry != null) {
            List wayItems = AppUtils.getChildItems(currentEntry.p(), "10",
                    0);
            int size = wayItems.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    Item item2 = (Item) wayItems.get(i);
                    wayNames.add(item2.getTitle());
                    originMap.put(item2.getTitle(), item2.getSubtitle());
                }
            }
        }
    }

    class WayViewHolder {
        TextView label;
    }

    /**
     * Serves wayNames to the spinner, using the position as the item id.
     */
    class WayAdapter extends BaseAdapter {

        int padding;

        public WayAdapter() {
            // The scaled value is cast to int before doubling, so a result of 5.6 becomes 5 and
            // then 10.
            padding = (int) AppUtils.scaleByScreen(5, 4, 6) * 2;
        }

        @Override
        public int getCount() {
            return wayNames.size();
        }

        @Override
        public Object getItem(int position) {
            return wayNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when one is given. Otherwise it creates a single-line TextView that
         * ellipsizes at the end and stores its holder in the view tag for reuse.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WayViewHolder wayViewHolder = null;
            View view;
            if (convertView == null) {
                wayViewHolder = new WayViewHolder();
                wayViewHolder.label = new TextView(context);
                wayViewHolder.label.setPadding(padding, padding, padding,
                        padding);
                wayViewHolder.label.setSingleLine();
                wayViewHolder.label.setEllipsize(TextUtils.TruncateAt.END);
                view = wayViewHolder.label;
                view.setTag(wayViewHolder);
            } else {
                view = convertView;
                wayViewHolder = (WayViewHolder) view.getTag();
            }
            wayViewHolder.label.setText((CharSequence) wayNames.get(position));
            return view;
        }

    }

}
