/*
 * Wires the policy screen's close button to finish that activity. It reads btnClose directly, so
 * init must run after PrivacyPolicy.onCreate has bound the button.
 */
package com.draratro.sel.dividida.privacy.police;

import android.view.View;

public class PrivacyPolicyController {

	private PrivacyPolicy policy;

	public PrivacyPolicyController(PrivacyPolicy policy) {
		this.policy = policy;
	}

	public void init() {
		configureListeners();
	}

	public void configureListeners() {
		policy.btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				policy.finish();
			}
		});
	}
}
