/*
 * After each edit to a field it watches, enables submit only when email and password both hold at
 * least one character, and hides the error line so a stale message clears as soon as the user
 * types.
 */
package com.nortetia.roav.sdk.calverel.account.register;

import android.text.Editable;

import com.nortetia.roav.widget.edittext.SimpleTextWatcher;

class SignUpTextWatcher extends SimpleTextWatcher {
    final RegisterActivity registerActivity;
    
    SignUpTextWatcher(RegisterActivity registerActivity) {
        this.registerActivity = registerActivity;
    }
    
    public void afterTextChanged(Editable s) {
        RegisterActivity registerActivity = this.registerActivity;
        registerActivity.signUpSubmit.setEnabled(!registerActivity.getEmailText().isEmpty() && !registerActivity.getPasswordText().isEmpty());
        registerActivity.hideErrorMessage();
    }
}
