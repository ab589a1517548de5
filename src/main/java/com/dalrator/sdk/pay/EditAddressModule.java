/*
 * Builds a form for entering or changing a contact address and saves it into
 * ShoppingCart.instance. The form holds a name, a phone number, a detailed address and, for one
 * app key, an ID number. The static mode chooses the flow: 1 adds a new entry, and 2 fills the
 * form from the static editingAddress and then updates that entry. bindEntry sets the title, wires
 * the confirm button and inflates the form. The confirm button calls submit, which runs the
 * validators in order and writes the values into a PaymentInfo whose fields are reused to hold
 * address data.
 */
package com.dalrator.sdk.pay;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrator.myapp.ActivityStack;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.tools.PhoneValidator;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.AyEditText;

public class EditAddressModule extends SpotliveModule {
    /**
     * The entry being changed in mode 2; it must be set before bindEntry, since initFormViews
     * reads its fields, and submit clears it after the update.
     */
    public static PaymentInfo editingAddress;
    /**
     * Set to true by submit when the cart held no addresses before this one was saved; nothing
     * here sets it back to false.
     */
    public static boolean firstAddress = false;
    /**
     * 1 means add a new address and 2 means edit editingAddress; any other value gives no title
     * and no prefill, and submit then saves nothing.
     */
    public static int mode = 1;
    LinearLayout contentLayout;
    AyButton confirmButton;
    AyEditText addressInput;
    String address;

    AyEditText idInput;
    String idNumber;

    AyEditText nameInput;
    String name;

    AyEditText phoneInput;
    String phone;
    LinearLayout remindLayout;
    TextView nameTitle, phoneTitle, addressTitle, idTitle, remindTitle, remindContent;

    /**
     * Form text is three units smaller than the list page size; for example, a listPageSize of 16
     * gives 13.
     */
    int textSize = AppSettings.listPageSize - 3;

    public EditAddressModule(Context c) {
        super(c);
    }

    @Override
    public void bindEntry(EngineEvent engineevent) {
        // Only the title differs between modes here; any other mode leaves the title untouched.
        switch (mode) {
            default:
                break;
            case 1:
                setTitle3("编辑联系地址");
                break;
            case 2:
                setTitle3("修改联系地址");
                break;
        }
        initTitleButton();
        initFormViews();
    }

    /**
     * Reuses the title bar's right-hand button as the confirm action; its click goes through
     * AddressSubmitClickListener, which calls submit.
     */
    private void initTitleButton() {
        confirmButton = ((AyButton) titleBar.findViewById(
                ResourceIndex.lookupId("R.id.title_right")));
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setButtonText("确定");
        confirmButton.setOnClickListener(new AddressSubmitClickListener(this));
    }

    private void initFormViews() {
        contentLayout = (LinearLayout) View.inflate(context,
                ResourceIndex.lookupId("R.layout.edit_order_address"), null);
        // The inflated form becomes the module's content, and every later lookup searches inside
        // this layout.
        listContainer.addView(contentLayout, fullParams);
        remindLayout = ((LinearLayout) findChildView(
                contentLayout, ResourceIndex.lookupId("R.id.edit_order_remind")));
        remindTitle = ((TextView) findChildView(contentLayout, ResourceIndex.lookupId(
                "R.id.edit_order_remind_title")));
        remindContent = ((TextView) findChildView(contentLayout, ResourceIndex.lookupId(
                "R.id.edit_order_remind_context")));
        remindTitle.setText("温馨提示");
        remindTitle.setTextSize(AppSettings.listPageSize);
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append("1: 请您填写真实身份证号码!海关需对海外购物查验身份信息,错误信息可能导致无法正常通关。").append("\n").append("\n")
                .append("2: 为保证您的信息安全,身份证信息将加密报关。");
        remindContent.setText(stringbuffer.toString());
        // The ID-number reminder and field are only shown for one specific app
        if (EngineCore.uniKey.equals("YOUR_APP_KEY"))
            remindLayout.setVisibility(View.VISIBLE);
        else
            remindLayout.setVisibility(View.GONE);
        nameTitle = ((TextView) findChildView(contentLayout, ResourceIndex.lookupId(
                "R.id.edit_order_name_title")));
        phoneTitle = ((TextView) findChildView(contentLayout, ResourceIndex.lookupId(
                "R.id.edit_order_phone_title")));
        addressTitle = ((TextView) findChildView(contentLayout, ResourceIndex.lookupId(
                "R.id.edit_order_address_title")));
        nameTitle.setText("联系人姓名:");
        phoneTitle.setText("        手机号:");
        addressTitle.setText("    详细地址:");
        idTitle = ((TextView) findChildView(contentLayout, ResourceIndex.lookupId(
                "R.id.edit_order_id_title")));
        idTitle.setText("        身份证:");
        nameInput = ((AyEditText) findChildView(contentLayout, ResourceIndex.lookupId(
                "R.id.edit_order_name_context")));
        phoneInput = ((AyEditText) findChildView(contentLayout, ResourceIndex.lookupId(
                "R.id.edit_order_phone_context")));
        addressInput = ((AyEditText) findChildView(contentLayout, ResourceIndex.lookupId(
                "R.id.edit_order_address_context")));
        idInput = ((AyEditText) findChildView(contentLayout, ResourceIndex.lookupId(
                "R.id.edit_order_id_context")));
        // The input caps match the exact lengths that validation requires: the phone field takes
        // at most 11 characters and the ID field 18, so the only length error left to catch is an
        // entry that is too short.
        limitLength(11, phoneInput);
        limitLength(18, idInput);
        nameTitle.setTextSize(textSize);
        phoneTitle.setTextSize(textSize);
        addressTitle.setTextSize(textSize);
        idTitle.setTextSize(textSize);
        nameInput.setTextSize(textSize);
        phoneInput.setTextSize(textSize);
        addressInput.setTextSize(textSize);
        idInput.setTextSize(textSize);
        // Uses the same key check as the reminder: the ID row is hidden for every other key, which
        // matches validateIdCard skipping the ID check in that case.
        if (EngineCore.uniKey.equals("YOUR_APP_KEY"))
            findChildView(contentLayout,
                    ResourceIndex.lookupId("R.id.edit_order_buyer_id_number")
            ).setVisibility(View.VISIBLE);
        else
            findChildView(contentLayout,
                    ResourceIndex.lookupId("R.id.edit_order_buyer_id_number")
            ).setVisibility(View.GONE);
        nameInput.setHint("请输入");
        phoneInput.setHint("请输入");
        addressInput.setHint("请输入");
        idInput.setHint("请如实填写,否则影响报关");
        // In edit mode the fields are filled using the same mapping that submit writes: orderNo
        // holds the name, description the phone, productName the address and price the ID number.
        switch (mode) {
            default:
                break;
            case 2:
                nameInput.setText(editingAddress.orderNo);
                phoneInput.setText(editingAddress.description);
                addressInput.setText(editingAddress.productName);
                idInput.setText(editingAddress.price);
                break;
        }
    }

    private void limitLength(int length, EditText editText) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    /**
     * Stores the trimmed phone number and returns true only if it is non-empty, passes
     * PhoneValidator.isValid and has exactly 11 characters; each failure shows one toast and
     * returns false.
     */
    private boolean validatePhone() {

        phone = phoneInput.getText().toString().trim();
        if (!openLoginPage(phone)) {
            Toast.makeText(context, "请输入手机号码", Toast.LENGTH_SHORT).show();
        } else {
            if (PhoneValidator.isValid(phone)) {
                // Length is checked after the format check, so a shorter number that
                // PhoneValidator accepts still gets the 11-digit prompt.
                if (phone.length() == 11) {
                    return true;
                }
                Toast.makeText(context, "请输入11位手机号码", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(context, "手机号码格式错误", Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }

    /**
     * When the key matches, the trimmed ID must be non-empty and exactly 18 characters long; for
     * any other key the check passes without reading the field, so idNumber keeps whatever value
     * it had.
     */
    private boolean validateIdCard() {
        if (EngineCore.uniKey.equals("YOUR_APP_KEY")) {
            idNumber = idInput.getText().toString().trim();
            if (!openLoginPage(idNumber)) {
                Toast.makeText(context, "请输入身份证号码", Toast.LENGTH_SHORT).show();
            } else {
                if (idNumber.length() == 18) {
                    return true;
                }
                Toast.makeText(context, "请输入18位身份证号码", Toast.LENGTH_SHORT).show();
            }
        }else{
            return true;
        }
        return false;
    }

    /**
     * Stores the trimmed name and fails with a toast only when it is empty.
     */
    private boolean validateName() {
        name = nameInput.getText().toString().trim();
        if (!openLoginPage(name)) {
            Toast.makeText(context, "请输入联系人姓名", Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }
        return false;
    }

    /**
     * Stores the trimmed address; like the name, its only rule is that it must not be empty.
     */
    private boolean validateAddress() {
        address = addressInput.getText().toString().trim();
        if (!openLoginPage(address)) {
            Toast.makeText(context, "请输入详细地址", Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }
        return false;
    }

    /**
     * Returns true for any non-null, non-empty string; callers pass trimmed text, so input made
     * only of spaces counts as empty.
     */
    private boolean openLoginPage(String str) {
        if (str == null || "".equals(str))
            return false;
        return true;
    }

    final void submit() {
        // The && chain stops at the first check that fails, so the user sees one toast at a time,
        // in the order name, phone, ID, address.
        if (validateName() && validatePhone() && validateIdCard() && validateAddress()) {
            PaymentInfo paymentinfo = new PaymentInfo();
            paymentinfo.productName = address;
            paymentinfo.description = phone;
            paymentinfo.orderNo = name;
            // idNumber is only assigned inside the key-specific ID check, so for other keys price
            // is left unset.
            if (idNumber != null)
                paymentinfo.price = idNumber;
            // If the cart has no saved addresses yet, this entry is marked enabled and
            // firstAddress is raised before the add or update runs.
            if (ShoppingCart.instance.loadAddresses().size() == 0) {
                firstAddress = true;
                paymentinfo.enabled = true;
            }
            switch (mode) {
                default:
                    break;
                case 1:
                    // A new entry stores the current time in milliseconds as a decimal string in
                    // payMethod; for example, a clock reading of 1234 becomes "1234".
                    paymentinfo.payMethod = (new StringBuilder(
                            String.valueOf(System.currentTimeMillis()))).toString();
                    ShoppingCart.instance.addAddress(paymentinfo);
                    break;
                case 2:
                    // The update keeps the edited entry's payMethod instead of taking a new
                    // timestamp, and editingAddress is then cleared, so a later edit screen needs
                    // a fresh entry.
                    paymentinfo.payMethod = editingAddress.payMethod;
                    ShoppingCart.instance.updateAddress(paymentinfo);
                    editingAddress = null;
                    break;
            }
            // Runs after every submit that passes validation, including one with an unknown mode
            // that saved nothing.
            ActivityStack.readdTop();
        }
    }
}
