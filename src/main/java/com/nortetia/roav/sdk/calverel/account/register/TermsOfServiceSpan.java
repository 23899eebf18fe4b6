/*
 * Clickable span over the terms-of-service words on the sign-up screen. A tap passes the
 * terms_of_service string and the activity's base context to the presenter's openTermsOfService.
 */
package com.nortetia.roav.sdk.calverel.account.register;

import android.view.View;

import account.RegistrationContract;

import com.nortetia.roav.sdk.calverel.R;

class TermsOfServiceSpan extends RegisterActivity.NoUnderlineClickableSpan {
    final RegisterActivity registerActivity;
    
    TermsOfServiceSpan(RegisterActivity registerActivity) {
        // The inner NoUnderlineClickableSpan needs an enclosing RegisterActivity, which this
        // qualified super call supplies.
        registerActivity.super();
        this.registerActivity = registerActivity;
    }
    
    @Override
    public void onClick(View widget) {
        RegistrationContract contract = this.registerActivity.presenter;
        String termsOfService = this.registerActivity.getResources().getString(R.string.terms_of_service);
        contract.openTermsOfService(termsOfService, registerActivity.getBaseContext());
    }
}
