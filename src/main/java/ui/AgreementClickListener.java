/*
 * Routes clicks on the agreement sheet to one action chosen by the integer code given at
 * construction; AgreementFragment creates one instance per wired control, and the code decides
 * which fragment method or view change a tap triggers.
 */
package ui;

import android.view.View;

import app.bridge.AppPrefs;

public final class AgreementClickListener implements View.OnClickListener {
	/**
	 * Codes 2 to 5 all recompute the all-agreement row, and 8 or any unknown code falls through to
	 * opening the privacy page.
	 */
	public final int action;
	public final AgreementFragment fragment;

	public AgreementClickListener(AgreementFragment fragment, int action) {
		this.action = action;
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		switch (action) {
			case 0: {
				this.fragment.view.setVisibility(View.INVISIBLE);
				return;
			}
			case 1: {
				AgreementFragment this_ = this.fragment;
				boolean newValue = this_.allAgreement.checked;
				this_.acceptTerms.setChecked(newValue);
				this_.acceptPrivacy.setChecked(newValue);
				this_.acceptSensitive.setChecked(newValue);
				this_.acceptMarketing.setChecked(newValue);
				this_.setAgreeButtonEnabled(newValue);
				return;
			}
			case 2: {
				this.fragment.updateAllAgreement();
				return;
			}
			case 3: {
				this.fragment.updateAllAgreement();
				return;
			}
			case 4: {
				this.fragment.updateAllAgreement();
				return;
			}
			case 5: {
				this.fragment.updateAllAgreement();
				return;
			}
			case 6: {
				AgreementFragment this_ = this.fragment;
				// Does nothing unless setAgreeButtonEnabled has recorded accepted as true; the
				// stored int is 1 when the marketing row is checked, else 0.
				if (this_.accepted) {
					this_.view.setVisibility(View.INVISIBLE);
					int marketingAccepted = this_.acceptMarketing.checked ? 1 : 0;
					AppPrefs.instance.putInt(this_.activity, "AGREEMENT_TERMS", marketingAccepted);
				}
				return;
			}
			case 7: {
				this.fragment.activity.openExternalUrl("https://www.beta.example/app/termsofservice-ko.html");
				return;
			}
			default: break;
		}
		this.fragment.activity.openExternalUrl("https://www.beta.example/app/privacyagreement-ko.html");
	}
}
