/*
 * Captures a customer signature on a DrawingView, saves it as a JPEG in the app's signature
 * folder, and records the file name on the report row in hvac_diag_report. When the report already
 * has a file name, that image is loaded into the drawing view so it shows beneath new strokes.
 * Saving flattens a white background, the loaded bitmap and the drawn paths into one bitmap. The
 * file is written only when strokes exist, and the resulting name is stored before the screen
 * closes; it is empty when there are no strokes or the write fails.
 */
package com.britevio.phoneApp.diagnostics;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import com.britevio.control.util.Temp;
import com.britevio.p3phoneapp.DrawingView;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.FragmentDiagnosticSignatureBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.ppp.model.singleton.Technician;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.UUID;

public class DiagnosticSignatureFragment extends BaseFragment implements View.OnClickListener {

	FragmentDiagnosticSignatureBinding binding;

	//transfer from previous screen
	String ReportID;
	String SignaturImgName;


	//signature
	DrawingView dvCustomerSignature;
	ArrayList<Pair<Path, Paint>> mSignature = new ArrayList<>();

	// Required empty public constructor
	public DiagnosticSignatureFragment() {
	}


	public static DiagnosticSignatureFragment newInstance(String param1, String param2) {
		DiagnosticSignatureFragment fragment = new DiagnosticSignatureFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			ReportID = getArguments().getString("ReportID","");
			SignaturImgName = getArguments().getString("SignaturImgName","");
		}
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState
	) {
		// Inflate the layout for this fragment
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_diagnostic_signature, container, false);
		return binding.getRoot();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitle("Signature");
		initBackButton();
		initUI();
	}

	private void initUI() {
		// A fresh DrawingView replaces whatever llSignature held, sized to fill it and started
		// cleared.
		dvCustomerSignature = new DrawingView(getActivity(), null);
		binding.llSignature.removeAllViews();
		dvCustomerSignature.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		dvCustomerSignature.clear();
		binding.llSignature.addView(dvCustomerSignature);


		binding.btnRefresh.setOnClickListener(this);
		binding.btnSave.setOnClickListener(this);
		// When the arguments supply a file name, the saved image is drawn into the pad.
		if(!SignaturImgName.isEmpty()){
			showSignature();
		}
	}

	private void showSignature() {
		String fpath = "data/data/" + getActivity().getPackageName() + "/" + "signature/";
		File file = new File(fpath + SignaturImgName);
		// A missing file is skipped without notice, leaving an empty pad.
		if (file.isFile() && file.exists()) {
			Bitmap myBitmap = BitmapFactory.decodeFile(fpath + SignaturImgName);
			dvCustomerSignature.drawBitmap(myBitmap);
			dvCustomerSignature.invalidate();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btnRefresh:
				refreshView();
				break;

			case R.id.btnSave:
				save();
				break;


		}
	}

	private void refreshView() {
		dvCustomerSignature.clear();
	}

	private void save() {
		Bitmap bitmap = Bitmap.createBitmap(dvCustomerSignature.getWidth(), dvCustomerSignature.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint();
		// Drawing order matters: white first, then any loaded bitmap, then the strokes, so new ink
		// lies on top.
		if (dvCustomerSignature.bitmap != null) {
			canvas.drawBitmap(dvCustomerSignature.bitmap, 0, 0, paint);
		}
		/** Check Paths object */

		ArrayList<Pair<Path, Paint>> p = dvCustomerSignature.getPaths();
		// The same path list is also stored in the shared Temp.paths field and in mSignature.
		Temp.paths = p;
		mSignature = p;

		for (Pair<Path, Paint> path : p) {
			canvas.drawPath(path.first, path.second);
		}
		// Only drawn strokes decide whether a file is written. A loaded bitmap with no new strokes
		// leads to an empty name being stored.
		if (!mSignature.isEmpty()) {
			String fpath = "data/data/" + getActivity().getPackageName() + "/";
			File folder = new File(fpath + "signature");
			folder.mkdirs();
			// A null name, or one under 4 characters such as the empty default, gets a new
			// UUID-based .jpg name. Otherwise the existing name is reused and its old file
			// replaced.
			if (SignaturImgName==null || SignaturImgName.length() < 4) {
				SignaturImgName = UUID.randomUUID().toString() + ".jpg";
			}
			File file = new File(folder, SignaturImgName);
			if (file.exists()) {
				file.delete();
			}
			try {
				FileOutputStream fos = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();

			} catch (Exception e) {
				// On a write failure the name is cleared, so the report row stores an empty name.
				SignaturImgName = "";
			}

		} else {
			SignaturImgName = "";
		}
		savesignature();
	}

	private void savesignature() {
		ContentValues contentValues = new ContentValues();
		contentValues.put("SignaturImgName", SignaturImgName);
		contentValues.put("WebSynchFlag", 0);
		// Both WebSynchFlag and SignaturImgNameSyncStatus are set to 0 on every save, including
		// when the name is empty.
		contentValues.put("SignaturImgNameSyncStatus", 0);
		contentValues.put("EditByID", Technician.getInstance(getActivity()).getID());
		contentValues.put("EditByUName", Technician.getInstance(getActivity()).getName());
		getDataBase().update("hvac_diag_report", contentValues, "ReportID = ?", new String[]{ReportID});
		dismiss();
	}
}
