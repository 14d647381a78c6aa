/*
 * Builds a consent sheet of four checkable rows, an all-agreement row and an agree button, and
 * keeps their states consistent. onCreateView wires most controls to AgreementClickListener
 * instances with their own action codes, and those listeners call back into updateAllAgreement and
 * setAgreeButtonEnabled. The accepted field, written only through setAgreeButtonEnabled, is the
 * shared state the agree action checks before closing the sheet.
 */
package ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.linklemobile.linkle.R;

import vixr.bermuda.MainActivity;
import widget.CheckableRow;

public class AgreementFragment extends Fragment {
	public MainActivity activity;
	public View view;
	public CheckableRow allAgreement;
	public CheckableRow acceptTerms;
	public CheckableRow acceptPrivacy;
	public CheckableRow acceptSensitive;
	public CheckableRow acceptMarketing;
	public AppCompatButton agreeButton;
	/**
	 * Starts false; the agree click only proceeds while it is true.
	 */
	public boolean accepted;

	/**
	 * Terms, privacy and sensitive rows are required and marketing is optional: with the three
	 * required checked and marketing unchecked, the all row ends unchecked yet the button is
	 * enabled; with all four checked, both are on.
	 */
	public final void updateAllAgreement() {
		if (this.acceptTerms.checked && this.acceptPrivacy.checked && this.acceptSensitive.checked) {
			this.allAgreement.setChecked(this.acceptMarketing.checked);
			setAgreeButtonEnabled(true);
		} else {
			this.allAgreement.setChecked(false);
			setAgreeButtonEnabled(false);
		}
	}

	/**
	 * Acts only on a change, so repeated calls with the same value leave the background alone;
	 * only the look changes here, and the click handler decides by reading accepted.
	 */
	public final void setAgreeButtonEnabled(boolean enabled) {
		if (this.accepted != enabled) {
			this.accepted = enabled;
			if (enabled) {
				this.agreeButton.setBackgroundResource(R.drawable.round_border_enabled_button);
			} else {
				this.agreeButton.setBackgroundResource(R.drawable.round_border_disabled_button);
			}
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a MainActivity, or this cast throws.
		this.activity = (MainActivity) getActivity();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((FrameLayout) this.activity.findViewById(R.id.fragment_agreement)).setVisibility(View.VISIBLE);
		View view = inflater.inflate(R.layout.fragment_agreement, container, false);
		this.view = view;
		// Starts hidden even though the host container was just made visible; nothing in this
		// method reveals it.
		view.setVisibility(View.INVISIBLE);
		ImageButton closeButton = (ImageButton) view.findViewById(R.id.close_agreement_button);
		closeButton.setOnClickListener(new AgreementClickListener(this, 0));
		CheckableRow allAgreement = new CheckableRow(this.activity, view, R.id.all_agreement_imageview, R.id.all_agreement_textview);
		this.allAgreement = allAgreement;
		allAgreement.setOnClickListener(new AgreementClickListener(this, 1));
		CheckableRow acceptTerms = new CheckableRow(this.activity, view, R.id.accept_terms_imageview, R.id.accept_terms_textview);
		this.acceptTerms = acceptTerms;
		acceptTerms.setOnClickListener(new AgreementClickListener(this, 2));
		CheckableRow acceptPrivacy = new CheckableRow(this.activity, view, R.id.accept_privacy_policy_imageview, R.id.accept_privacy_policy_textview);
		this.acceptPrivacy = acceptPrivacy;
		acceptPrivacy.setOnClickListener(new AgreementClickListener(this, 3));
		CheckableRow acceptSensitive = new CheckableRow(this.activity, view, R.id.accept_sensitive_information_imageview, R.id.accept_sensitive_information_textview);
		this.acceptSensitive = acceptSensitive;
		acceptSensitive.setOnClickListener(new AgreementClickListener(this, 4));
		CheckableRow acceptMarketing = new CheckableRow(this.activity, view);
		this.acceptMarketing = acceptMarketing;
		acceptMarketing.setOnClickListener(new AgreementClickListener(this, 5));
		AppCompatButton agreeButton = (AppCompatButton) view.findViewById(R.id.agreement_button);
		this.agreeButton = agreeButton;
		agreeButton.setOnClickListener(new AgreementClickListener(this, 6));
		((ImageButton) view.findViewById(R.id.view_terms_button)).setOnClickListener(new AgreementClickListener(this, 7));
		((ImageButton) view.findViewById(R.id.view_privacy_policy_button)).setOnClickListener(new AgreementClickListener(this, 8));
		((ImageButton) view.findViewById(R.id.view_sensitive_information_button)).setOnClickListener(new NoOpClickListener());
		TextView marketingInfo = (TextView) view.findViewById(R.id.accept_marketing_info_textview);
		String text = marketingInfo.getText().toString();
		// Swaps one fixed substring of the layout's marketing text for another before display.
		String newText = text.replace("\uC54C\uD30C", "\uBCA0\uD0C0");
		marketingInfo.setText(newText);
		return view;
	}
}
