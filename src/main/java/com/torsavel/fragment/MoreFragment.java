/*
 * Builds the fragment's view. onCreateView inflates fragment_more, binds the rows and text views,
 * fills data and then makes this fragment the click listener of every row, in that order. Every
 * click goes to onClick, which switches on the view id. Only the invite-friends, service-phone and
 * about rows start another screen; every other id reaches the default branch.
 */
package com.torsavel.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsavel.main.MoreAboutYBB;
import com.torsavel.main.MoreInviteFriends;
import com.torsavel.main.R;

public class MoreFragment extends Fragment implements View.OnClickListener {
	private View moreLayout;
	private RelativeLayout invitefriends, wipecache, helpfeedback, teamwork,
			applicant, payhelp, checkupdata, servicetel,aboutybb;
	private TextView appversions,servicetelnum;

	public MoreFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		moreLayout = inflater.inflate(R.layout.fragment_more, container, false);
		// Must run before initListener, which dereferences the fields set here and would throw
		// NullPointerException if they were still null.
		initBindView();
		initViewData();
		initListener();
		return moreLayout;
	}

	private void initBindView() {
		invitefriends = (RelativeLayout) moreLayout
				.findViewById(R.id.more_invitefriends);
		wipecache = (RelativeLayout) moreLayout
				.findViewById(R.id.more_wipecache);
		helpfeedback = (RelativeLayout) moreLayout
				.findViewById(R.id.more_helpfeedback);
		teamwork = (RelativeLayout) moreLayout.findViewById(R.id.more_teamwork);
		applicant = (RelativeLayout) moreLayout
				.findViewById(R.id.more_applicant);
		payhelp = (RelativeLayout) moreLayout.findViewById(R.id.more_payhelp);
		checkupdata = (RelativeLayout) moreLayout
				.findViewById(R.id.more_checkupdata);
		servicetel = (RelativeLayout) moreLayout
				.findViewById(R.id.more_servivetel);
		aboutybb = (RelativeLayout) moreLayout.findViewById(R.id.more_aboutyunbeibei);
		appversions = (TextView) moreLayout
				.findViewById(R.id.more_applicationversions);
		servicetelnum = (TextView) moreLayout
				.findViewById(R.id.more_servicetelnumber);

	}

	private void initViewData() {

	}

	private void initListener() {
		invitefriends.setOnClickListener(this);
		wipecache.setOnClickListener(this);
		helpfeedback.setOnClickListener(this);
		teamwork.setOnClickListener(this);
		applicant.setOnClickListener(this);
		payhelp.setOnClickListener(this);
		checkupdata.setOnClickListener(this);
		servicetel.setOnClickListener(this);
		aboutybb.setOnClickListener(this);
		// The version text view shares this listener, but no case in onClick matches its id, so a
		// tap on it does nothing.
		appversions.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_invitefriends:
			Intent invitefriends=new Intent(getActivity() , MoreInviteFriends.class);
			startActivity(invitefriends);
			break;
		case R.id.more_servivetel:
			// Dials whatever servicetelnum currently shows, so text 123 becomes tel:123.
			// ACTION_DIAL only opens the dialer with the number filled in, so no call permission
			// is needed.
			Intent callphone=new Intent(Intent.ACTION_DIAL , Uri.parse("tel:"+servicetelnum.getText().toString()));
			// NEW_TASK starts the dialer in its own task instead of on this activity's stack.
			callphone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(callphone);
			break;
		case R.id.more_aboutyunbeibei:
			Intent aboutybb=new Intent(getActivity(), MoreAboutYBB.class);
			startActivity(aboutybb);
			break;
		default:
			break;
		}
	}
}
