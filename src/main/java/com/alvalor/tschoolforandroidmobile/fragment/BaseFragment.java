package com.alvalor.tschoolforandroidmobile.fragment;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

/**
 * Base of the teacher app's fragments: the loading dialog, shown on the host activity.
 */
public class BaseFragment extends Fragment {

	private ProgressDialog progressDialog;

	/**
	 * One dialog per fragment; does nothing before the fragment is attached.
	 */
	public void showProgressDialog() {
		if (getActivity() == null) {
			return;
		}
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("正在加载…");
			progressDialog.setCancelable(true);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * Safe to call when nothing shows; the callbacks call it on every path.
	 */
	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
