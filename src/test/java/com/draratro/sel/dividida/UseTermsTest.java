/*
 * Opens UseTerms twice, as the side menu does: once for the terms and once for the privacy policy.
 * Each time it checks that the screen stays open after 500 ms, shows its text, and finishes on
 * close.
 */
package com.draratro.sel.dividida;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;

import com.draratro.sel.dividida.util.SharedPrefController;

/** The terms and the privacy policy as the side menu opens them, after the terms were accepted. */
@RunWith(RobolectricTestRunner.class)
public class UseTermsTest {

	@Test
	public void theTermsAndThePrivacyPolicyShowWithoutSkippingAndClose() {
		// With the terms already accepted, the test checks that UseTerms still shows rather than
		// passing on.
		SharedPrefController.setUseTerms("Feito");
		AppDriver app = new AppDriver();
		// NEW_TASK because the activity is started from the application context rather than from
		// an activity.
		Intent terms = new Intent(RuntimeEnvironment.getApplication(), UseTerms.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// privacy copies terms before terms gets its extras, so privacy carries only
		// privacy_police true, while terms carries use_terms true and privacy_police false.
		Intent privacy = new Intent(terms).putExtra("privacy_police", true);
		terms.putExtra("use_terms", true).putExtra("privacy_police", false);
		int[] texts = { R.string.use_terms_description, R.string.privacy_policy_description };
		Intent[] intents = { terms, privacy };
		// Index 0 opens the terms and expects their text; index 1 does the same for the privacy
		// policy.
		for (int i = 0; i < 2; i++) {
			app.start(intents[i]);
			app.run(500);
			assertTrue(app.screen(), app.current instanceof UseTerms);
			assertFalse(app.current.isFinishing());
			assertTrue(app.texts().contains(app.current.getString(texts[i])));
			app.click(R.id.act_use_terms_new_btn_close);
			assertTrue(app.current.isFinishing());
		}
	}
}
