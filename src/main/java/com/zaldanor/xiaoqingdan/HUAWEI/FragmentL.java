/*
 * Shows the lists stored in DataLab as rows in a RecyclerView. From here the user can create,
 * rename, recolor, reorder, pin or delete a list, and opening one hands it to FragmentR. One input
 * row (newText, doneButton, colorbar) serves both creating and renaming, and startInput decides
 * which handler pair is wired to it. The editing state is shared by the fragment's listeners and
 * by every row holder: mString from the text watcher, color, mTheData, tempOfHolder and
 * isChangeAP. Each edit writes to DataLab first, then updateUI reloads theList from getMaster.
 * When the list named by APaper is touched, FragmentR.updateUI is called too, and sounds play only
 * while the settings record's isStar() is 1.
 */
package com.zaldanor.xiaoqingdan.HUAWEI;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import basedata.xiaoqingdan.Data;
import basedata.xiaoqingdan.DataLab;

import java.util.ArrayList;
import java.util.List;

/**
 * There is a single shared instance: the last one constructed, also when the system restores the
 * fragment. Fields survive view recreation, and onAttach resets the editing state.
 */
public class FragmentL extends Fragment {
	public static FragmentL mFragmentL;
	private List<Data> theList;
	private int textSize;
	private Activity activity;
	private RecyclerView mRecyclerView;
	private EditText newText;
	private Button newButton;
	private Button doneButton;
	private InputMethodManager imm;
	private LinearLayout colorbar;
	private Button colorButton1, colorButton2, colorButton3, colorButton4, colorButton5, colorButton6, colorButton7;
	private TheAdapter adapter;
	private Colors colors;
	private APaper paper;
	private TheToast toast;
	private String mString;
	private int color;
	private DataLab theLab;
	private TextView dater, dater2;
	private Data mTheData ;                      // list currently being renamed, null when none
	private int tempOfHolder;                          // adapter position of the holder showing its buttons, -1 when none
	private Data mSetData;                       // settings record
	private ThePlay mPlay;
	private boolean isChangeAP;

	private View.OnClickListener mOnClickListener1, mOnClickListener2;
	private TextView.OnEditorActionListener mActionListener1;
	private TextView.OnEditorActionListener mActionListener2;
	private ImageButton theSetting;
	private FragmentR mFragmentR;
	private XmlSettings xmlSettings;

	private int moveAudioTemp;

	/**
	 * Each construction, including a restore by the system, replaces the static instance that
	 * getFragmentL hands out.
	 */
	public FragmentL(){ mFragmentL = this; }

	/**
	 * Returns the last instance constructed, and makes one only when there is none.
	 */
	public static FragmentL getFragmentL(){
		if (mFragmentL == null){
			mFragmentL = new FragmentL();
		}return mFragmentL;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// theList starts empty here and is only filled by updateUI, so onCreateView must call
		// updateUI before the adapter reads the list.
		activity = getActivity();
		theLab = DataLab.getLab(activity);
		colors = new Colors(activity);
		paper = APaper.getAp(activity);
		mString = "";
		color = 1;
		tempOfHolder = -1;
		mTheData = null;
		// The settings record is read once per attach; setF5 re-reads it when another screen has
		// changed it.
		mSetData = theLab.getSetBiao();
		mPlay = new ThePlay(activity);
		toast = TheToast.getToast(activity);
		xmlSettings = new XmlSettings(activity);
		theList = new ArrayList<>();
		mFragmentR = FragmentR.getFragmentR();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_l, container, false);
		// isChangeAP is reset on every new view, so a half-finished rename of the current list
		// does not carry over.
		isChangeAP = false;
		newText = view.findViewById(R.id.newText2);
		newButton = view.findViewById(R.id.newButton2);
		mRecyclerView = view.findViewById(R.id.Rrv2);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
		doneButton = view.findViewById(R.id.doneButton2);
		imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		colorbar = view.findViewById(R.id.colorBar2);
		theSetting = view.findViewById(R.id.the_setting);
		colorButton1 = view.findViewById(R.id.c12); colorButton2 = view.findViewById(R.id.c22);
		colorButton3 = view.findViewById(R.id.c32); colorButton4 = view.findViewById(R.id.c42);
		colorButton5 = view.findViewById(R.id.c52); colorButton6 = view.findViewById(R.id.c62);
		colorButton7 = view.findViewById(R.id.c72);
		dater = view.findViewById(R.id.datee); dater2 = view.findViewById(R.id.datee2);
		// getAndSetDater fills the static fields riQi and riQi2, so each field is read only after
		// that call.
		TheDater.getAndSetDater(); dater.setText(TheDater.riQi);
		TheDater.getAndSetDater(); dater2.setText(TheDater.riQi2);
		// Only newButton shows at first; the color bar, text field and done button appear when
		// startInput runs.
		colorbar.setVisibility(View.GONE); newText.setVisibility(View.GONE); doneButton.setVisibility(View.GONE);

		theSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, SettingActivity.class);
				// Request code 1 is matched in onActivityResult, and overridePendingTransition(0,
				// 0) turns off the switch animation.
				startActivityForResult(intent,1);
				getActivity().overridePendingTransition(0, 0);
			}
		});

		newText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every create and rename handler reads mString rather than newText, so this
				// watcher is the only thing that feeds them the typed name; the done button shows
				// one of two labels depending on whether the text is empty.
				mString = s.toString();
				if(!mString.equals("")){
					doneButton.setText("\u221a");
				}else{
					doneButton.setText("\u2193");
				}
			}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		// keyboard action while creating a new list
		mActionListener1 = new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int id, KeyEvent event) {
				// Keyboard-create path. An empty name shows toast 3 and a duplicate shows toast 2,
				// each then turned off with setIO(false). On success the list is created and
				// refreshed, but, unlike the done button, the page does not change and the input
				// row stays open for another name.
				if (!mString.equals("")) {
					if (theLab.biaoIsExist(mString)) {
						toast.show("\u5df2\u5b58\u5728\u540c\u540d\u6e05\u5355" , 2);
						toast.setIO(false, 2);
					} else {
						if (mSetData.isStar() == 1){ mPlay.play(4);}
						// The color is stored on the record found by name, so the record is
						// created first.
						theLab.creatAndGetDatas(mString);
						theLab.setBiaoX1(mString, color, null);
						updateUI(false);
					}
				} else {
					toast.show("\u6e05\u5355\u540d\u4e0d\u53ef\u4e3a\u7a7a", 3);
					toast.setIO(false, 3);
				}
				newText.setText("");
				return true;
			}
		};
		// keyboard action while renaming a list
		mActionListener2 = new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int id, KeyEvent event) {
				// The chosen color is saved before the name is checked, so it is kept even when
				// the rename is turned down. mTheData must be non-null, which startInput(2, ...)
				// ensures.
				theList = theLab.setBiaoX1ByMId(mTheData.getId().toString(), color, theList);
				// tempOfHolder may be -1, or the row may be off screen; in both cases the lookup
				// gives null and the close step is skipped.
				TheViewHolder holder = (TheViewHolder) mRecyclerView.findViewHolderForAdapterPosition(tempOfHolder);
				if (!mString.equals("") && !theLab.biaoIsExist(mString)) {
					if (mSetData.isStar() == 1){ mPlay.play(4);}
					theList = theLab.setBiaoNameByMId(mTheData.getId().toString(), mString, theList);
					mTheData.setNamee(mString);
					// isChangeAP is set by the row's rename button when this list is the one
					// APaper names; updating the paper keeps it pointing at the list under its new
					// name.
					if (isChangeAP) {
						paper.setPaper(mString);
					}
					if (holder != null) {
						holder.gone();
					}
					updateUI(false);
					imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
					newText.clearFocus();
					newText.setText("");
					colorbar.setVisibility(View.GONE);
					newText.setVisibility(View.GONE);
					doneButton.setVisibility(View.GONE);
					newButton.setVisibility(View.VISIBLE);
				} else if (mString.equals("")){
					toast.show("\u6e05\u5355\u540d\u4e0d\u53ef\u4e3a\u7a7a" , 3);
					toast.setIO(false, 3);
				}else{
					toast.show("\u5df2\u5b58\u5728\u540c\u540d\u6e05\u5355" , 2);
					toast.setIO(false, 2);
				}
				// This runs whether or not the rename succeeded. If APaper's name equals this
				// record's name, FragmentR redraws; on a rejected rename the input row stays open.
				if (paper.getPaper().equals(mTheData.getNamee())){
					mFragmentR.updateUI(false);
				}
				isChangeAP = false;
				return true;
			}
		};
		// Done-button create path. Unlike the keyboard path, it also makes the new list current in
		// APaper and switches to FragmentR via toR. An empty name just closes the row without a
		// toast, and both toast ids are re-enabled at the end.
		mOnClickListener1 = new View.OnClickListener() {  // done button while creating a new list
			@Override
			public void onClick(View v) {
				if (!mString.equals("")) {
					if (theLab.biaoIsExist(mString)) {
						toast.show("\u5df2\u5b58\u5728\u540c\u540d\u6e05\u5355" , 2);
						toast.setIO(false, 2);
					} else {
						if (mSetData.isStar() == 1){ mPlay.play(4);}
						paper.setPaper(mString);
						theLab.creatAndGetDatas(mString);
						theLab.setBiaoX1(mString, color, null);
						updateUI(false);
						toR();
					}
				}
				imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
				newText.clearFocus();
				newText.setText("");
				colorbar.setVisibility(View.GONE);
				newText.setVisibility(View.GONE);
				doneButton.setVisibility(View.GONE);
				newButton.setVisibility(View.VISIBLE);
				toast.setIO(true, 2);
				toast.setIO(true, 3);
			}
		};
		mOnClickListener2 = new View.OnClickListener() {  // done button while renaming a list
			@Override
			public void onClick(View v) {
				// Done-button rename path. The open row is closed whatever the outcome. An empty
				// name silently keeps the old one, and a duplicate shows toast 2. The input row
				// always closes and mTheData is cleared, which ends rename mode.
				theList = theLab.setBiaoX1ByMId(mTheData.getId().toString(), color, theList);
				TheViewHolder holder = (TheViewHolder) mRecyclerView.findViewHolderForAdapterPosition(tempOfHolder);
				if (holder != null) {
					holder.gone();
				}
				if (!mString.equals("") && !theLab.biaoIsExist(mString)) {
					if (mSetData.isStar() == 1){ mPlay.play(4);}
					theList = theLab.setBiaoNameByMId(mTheData.getId().toString(), mString, theList);
					mTheData.setNamee(mString);
					if (isChangeAP) {
						paper.setPaper(mString);
					}
					updateUI(false);
				} else if (!mString.equals("")) {
					toast.show("\u5df2\u5b58\u5728\u540c\u540d\u6e05\u5355" , 2);
					toast.setIO(false, 2);
				}
				if (paper.getPaper().equals(mTheData.getNamee())){
					mFragmentR.updateUI(false);
				}
				imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
				newText.clearFocus();
				newText.setText("");
				colorbar.setVisibility(View.GONE);
				newText.setVisibility(View.GONE);
				doneButton.setVisibility(View.GONE);
				newButton.setVisibility(View.VISIBLE);
				isChangeAP = false;
				mTheData = null;
				toast.setIO(true, 2);
				toast.setIO(true, 3);
			}
		};

		newButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// startInput(1, ...) also sets color to 1 and calls colorBarF5, so this marker
				// only shows slightly earlier.
				colorButton1.setText("-");
				startInput(1,null);
			}
		});
		colorButton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When renaming (mTheData non-null), the color is written to DataLab at once and
				// the rows redraw. When creating, it is only held until the new list is saved.
				// Example: tapping this button while renaming list A stores X1 = 1 under A's id.
				color = 1;
				colorBarF5(color);
				if (mTheData != null){
					theList = theLab.setBiaoX1ByMId(mTheData.getId().toString(), color, theList);
					updateUI(false);
					if (paper.getPaper().equals(mTheData.getNamee())){
						mFragmentR.updateUI(false);
					}
				}
			}
		});
		colorButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				color = 2;
				colorBarF5(color);
				if (mTheData != null){
					theList = theLab.setBiaoX1ByMId(mTheData.getId().toString(), color, theList);
					updateUI(false);
					if (paper.getPaper().equals(mTheData.getNamee())){
						mFragmentR.updateUI(false);
					}
				}
			}
		});
		colorButton3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				color = 3;
				colorBarF5(color);
				if (mTheData != null){
					theList = theLab.setBiaoX1ByMId(mTheData.getId().toString(), color, theList);
					updateUI(false);
					if (paper.getPaper().equals(mTheData.getNamee())){
						mFragmentR.updateUI(false);
					}
				}
			}
		});
		colorButton4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				color = 4;
				colorBarF5(color);
				if (mTheData != null){
					theList = theLab.setBiaoX1ByMId(mTheData.getId().toString(), color, theList);
					updateUI(false);
					if (paper.getPaper().equals(mTheData.getNamee())){
						mFragmentR.updateUI(false);
					}
				}
			}
		});
		colorButton5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				color = 5;
				colorBarF5(color);
				if (mTheData != null){
					theList = theLab.setBiaoX1ByMId(mTheData.getId().toString(), color, theList);
					updateUI(false);
					if (paper.getPaper().equals(mTheData.getNamee())){
						mFragmentR.updateUI(false);
					}
				}
			}
		});
		colorButton6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				color = 6;
				colorBarF5(color);
				if (mTheData != null){
					theList = theLab.setBiaoX1ByMId(mTheData.getId().toString(), color, theList);
					updateUI(false);
					if (paper.getPaper().equals(mTheData.getNamee())){
						mFragmentR.updateUI(false);
					}
				}
			}
		});
		colorButton7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				color = 7;
				colorBarF5(color);
				if (mTheData != null){
					theList = theLab.setBiaoX1ByMId(mTheData.getId().toString(), color, theList);
					updateUI(false);
					if (paper.getPaper().equals(mTheData.getNamee())){
						mFragmentR.updateUI(false);
					}
				}
			}
		});

		// true builds a fresh adapter for this new RecyclerView. The ItemTouchHelper then adds
		// drag-to-reorder and swipe-to-delete through MyCallback.
		updateUI(true);
		ItemTouchHelper.Callback callback = new MyCallback();
		ItemTouchHelper helper = new ItemTouchHelper(callback);
		helper.attachToRecyclerView(mRecyclerView);
		return view;
	}

	public void updateUI(boolean isAllUpdate){ // true rebuilds the adapter, false only refreshes it
		// Re-enables toast ids 2 and 3 and reloads the rows from DataLab. textSize is getT() + 2,
		// so getT() = 16 gives 18 dip. The size is applied only in the holder constructor, so a
		// refresh that reuses holders keeps their old size.
		toast.setIO(true, 2); toast.setIO(true, 3);
		theList = theLab.getMaster();
		textSize = xmlSettings.getT() + 2;
		if (adapter == null || isAllUpdate) {
			adapter = new TheAdapter();
			mRecyclerView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		// While the settings record's name is "x", it is replaced with today's day of the month as
		// text; on the 7th it stores "7". The name "done" or any other value is left as it is.
		if (!mSetData.getNamee().equals("done")){
			Time time = new Time(); time.setToNow();
			String day = String.valueOf(time.monthDay);
			if (mSetData.getNamee().equals("x")){
				mSetData = theLab.setSetNamee(day, mSetData);
			}
		}
	}

	/**
	 * Turns MainActivity to page index 1, then redraws FragmentR so it shows whatever list APaper
	 * now names.
	 */
	private void toR(){
		MainActivity.turnPage(1);
		mFragmentR.updateUI(false);
	}

	/**
	 * Wires the handler pair for the chosen mode onto the shared input widgets. It then marks the
	 * color, shows the input row, focuses the field and opens the keyboard. Any key other than 1
	 * means rename and needs a non-null theData.
	 */
	private void startInput(int key, Data theData){
		if (key == 1) {          // create a new list
			mTheData = null;
			newText.setOnEditorActionListener(mActionListener1);
			doneButton.setOnClickListener(mOnClickListener1);
			color = 1;
			newText.setHint("\u65b0\u5efa\u6e05\u5355");
		} else {                 // rename the given list
			newText.setOnEditorActionListener(mActionListener2);
			doneButton.setOnClickListener(mOnClickListener2);
			color = theData.getX1();
			mTheData = theData;
			newText.setHint("\u4fee\u6539\u6e05\u5355\u540d\uff1a" +mTheData.getNamee());
		}
		colorBarF5(color);
		newButton.setVisibility(View.GONE);
		colorbar.setVisibility(View.VISIBLE);
		newText.setVisibility(View.VISIBLE);
		doneButton.setVisibility(View.VISIBLE);
		newText.requestFocus();
		imm.showSoftInput(newText, 0);
	}

	private void colorBarF5(int color){ // marks the selected color button
		// All seven buttons are cleared first, so at most one shows the marker; a color outside 1
		// to 7 leaves none marked.
		colorButton1.setText(""); colorButton2.setText(""); colorButton3.setText("");
		colorButton4.setText(""); colorButton5.setText(""); colorButton6.setText("");
		colorButton7.setText(""); switch (color){
			case 1 : colorButton1.setText("-");
				break;
			case 2 : colorButton2.setText("-");
				break;
			case 3 : colorButton3.setText("-");
				break;
			case 4 : colorButton4.setText("-");
				break;
			case 5 : colorButton5.setText("-");
				break;
			case 6 : colorButton6.setText("-");
				break;
			case 7 : colorButton7.setText("-");
				break;
		}
	}

	/**
	 * Each row has a set button that opens action buttons over it. Only one row should be open at
	 * a time; its position is kept in tempOfHolder, which every close resets through gone().
	 */
	private class TheViewHolder extends RecyclerView.ViewHolder{
		/**
		 * The record last bound to this row; the click handlers act on it.
		 */
		private Data data;
		/**
		 * theNum is the position from the last Bind. notifyItemMoved does not rebind, so onMove
		 * sets it.
		 */
		private int theNum;
		private TextView mTextView;
		private Button mButton;
		private ImageButton xButton;
		private ImageButton upButton;
		private Button hidButton;
		private ImageButton renameButton;
		private LinearLayout shadow;
		private TextView mNumText;
		private LinearLayout mLinearLayout;
		public TheViewHolder(LayoutInflater inflater, ViewGroup vg){
			super(inflater.inflate(R.layout.fragment_l_holder, vg, false));
			mTextView = itemView.findViewById(R.id.l_h_text);
			mNumText = itemView.findViewById(R.id.numText);
			mLinearLayout = itemView.findViewById(R.id.bigHolderImg);
			mButton = itemView.findViewById(R.id.l_h_set);
			xButton = itemView.findViewById(R.id.xButton);
			upButton = itemView.findViewById(R.id.upButton);
			hidButton = itemView.findViewById(R.id.hidButton);
			renameButton = itemView.findViewById(R.id.renameButton);
			shadow = itemView.findViewById(R.id.l_h_shadow);
			xButton.setVisibility(View.GONE);
			upButton.setVisibility(View.GONE);
			hidButton.setVisibility(View.GONE);
			renameButton.setVisibility(View.GONE);
			shadow.setVisibility(View.GONE);
			// textSize is read when the holder is built, so updateUI must run before the first
			// holder is created.
			mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize);
			mTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap on the name first cancels any rename in progress and closes the input
					// row.
					if (mTheData != null) {
						imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
						newText.clearFocus();
						newText.setText("");
						colorbar.setVisibility(View.GONE);
						newText.setVisibility(View.GONE);
						doneButton.setVisibility(View.GONE);
						newButton.setVisibility(View.VISIBLE);
						mTheData = null;
					}
					// Only when no row is open does the tap make this list current in APaper and
					// switch to FragmentR.
					if (tempOfHolder != -1) { // close the open item's buttons instead of opening the list
						TheViewHolder holder = (TheViewHolder) mRecyclerView.findViewHolderForAdapterPosition(tempOfHolder);
						if (holder != null) { // null when that row is off screen
							holder.gone();
						}
						tempOfHolder = -1;
					} else {
						paper.setPaper(data.getNamee());
						toR();
					}
				}
			});
			// Closes the row that was open before, then opens this one; the delete button appears
			// only when the settings record's isO() is 1.
			mButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (tempOfHolder != -1){
						TheViewHolder holder = (TheViewHolder) mRecyclerView.findViewHolderForAdapterPosition(tempOfHolder);
						if (holder != null) { // null when that row is off screen
							holder.gone();
						}
					}
					if (mSetData.isO() == 1) {
						xButton.setVisibility(View.VISIBLE);
					}
					upButton.setVisibility(View.VISIBLE);
					hidButton.setVisibility(View.VISIBLE);
					renameButton.setVisibility(View.VISIBLE);
					shadow.setVisibility(View.VISIBLE);
					tempOfHolder = theNum;
					// If a rename is in progress, its target moves to this row's record and the
					// hint follows; the rename handlers stay wired.
					if (mTheData != null){
						mTheData = data;
						newText.setHint("\u4fee\u6539\u6e05\u5355\u540d\uff1a"+mTheData.getNamee());
					}
				}
			});
			// Asks before deleting the list by its master key. If it was current and others
			// remain, the first list in DataLab becomes current. If it was the only list,
			// FragmentR first redraws with no paper before the first list is set. theList is not
			// reloaded until updateUI(true), so its size still counts the deleted list; a size of
			// 1 means the last list was deleted.
			xButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mSetData.isStar() == 1){ mPlay.play(3); }
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle("\u63d0\u793a");
					builder.setMessage("\u786e\u5b9a\u5220\u9664\u6b64\u6e05\u5355\u5417\uff1f");
					builder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							theLab.delBiaoData(data.getMaster(), null);
							if (paper.getPaper().equals(data.getNamee()) && theList.size() > 1){
								paper.setPaper(theLab.getFirstMaster().getNamee());
								mFragmentR.updateUI(false);
							} else if (theList.size() < 2){
								paper.setPaper(null);
								mFragmentR.updateUI(false);
								paper.setPaper(theLab.getFirstMaster().getNamee());
							}
							updateUI(true);
							tempOfHolder = -1;
						}
					});
					builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {}
					});
					builder.show();
				}
			});
			upButton.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mSetData.isStar() == 1){ mPlay.play(4); }
					// Calls TurnBiao with this row's entry and each earlier entry in turn, index 0
					// first. theList is replaced by each returned list, so theList.get(theNum) is
					// re-read every step; for theNum = 2 it pairs with index 0, then index 1.
					for (int i = 0; i < theNum; i++) {
						theList = theLab.TurnBiao(theList.get(theNum), theList.get(i));
					}
					updateUI(false);
					gone();
				}
			});
			hidButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Closes this row and also cancels any rename in progress, hiding the input
					// row.
					gone();
					if (mTheData != null) {
						imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
						newText.clearFocus();
						newText.setText("");
						colorbar.setVisibility(View.GONE);
						newText.setVisibility(View.GONE);
						doneButton.setVisibility(View.GONE);
						newButton.setVisibility(View.VISIBLE);
						mTheData = null;
					}
				}
			});
			renameButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The current-list check comes before startInput, so the rename handlers know
					// to update APaper. tempOfHolder is set afterwards so they can close this row
					// when done.
					if (paper.getPaper().equals(data.getNamee())){
						isChangeAP = true;
					}
					startInput(2, data);
					tempOfHolder = theNum;
				}
			});
		}
		public void Bind(int num, Data theData){
			// theData equals theList.get(num) here, since the adapter passes that same entry, so
			// the text, count and colors all come from the bound record.
			data = theData;	theNum = num;
			mTextView.setText(theList.get(theNum).getNamee());
			mNumText.setText(theLab.getHeadNumString(theList.get(theNum).getNamee()));
			// The row and its shadow share the background taken from the record's X1 color number.
			mLinearLayout.setBackgroundResource(colors.getJBColor(theList.get(theNum).getX1()));
			shadow.setBackgroundResource(colors.getJBColor(theList.get(theNum).getX1()));
		}
		public void gone(){
			xButton.setVisibility(View.GONE);
			upButton.setVisibility(View.GONE);
			hidButton.setVisibility(View.GONE);
			renameButton.setVisibility(View.GONE);
			shadow.setVisibility(View.GONE);
			// Resetting here means every close, from any handler, also clears the open-row
			// tracking.
			tempOfHolder = -1;
		}
	}

	/**
	 * Reads theList at bind time, so whatever updateUI or onMove last stored there is what
	 * appears.
	 */
	private class TheAdapter extends RecyclerView.Adapter<TheViewHolder>{
		@Override
		public TheViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater li = LayoutInflater.from(activity);
			return new TheViewHolder(li,parent);
		}

		@Override
		public void onBindViewHolder(TheViewHolder holder, int position) {
			Data theData = theList.get(position);
			holder.Bind(position, theData);
		}

		@Override
		public int getItemCount() {
			return theList.size();
		}

		/**
		 * Called after a swipe; position is fixed at that moment. Cancel, back or a tap outside
		 * all trigger onCancel, which rebinds the row the swipe pushed off.
		 */
		public void delData(int position){
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("\u63d0\u793a");
			builder.setMessage("\u786e\u5b9a\u5220\u9664\u6b64\u6e05\u5355\u5417\uff1f");
			builder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {

					// theList is still the list from before the deletion, so position still
					// indexes the deleted entry on the next line; the size checks count it too.
					theLab.delBiaoData(theList.get(position).getMaster(), null);
					if (paper.getPaper().equals(theList.get(position).getNamee()) && theList.size() > 1){
						paper.setPaper(theLab.getFirstMaster().getNamee());
						mFragmentR.updateUI(false);
					} else if (theList.size() < 2){
						paper.setPaper(null);
						mFragmentR.updateUI(false);
						paper.setPaper(theLab.getFirstMaster().getNamee());
					}
					updateUI(true);
				}
			});
			builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					notifyItemChanged(position); // brings the swiped row back
				}
			});
			builder.show();
		}
	}

	/**
	 * Rows can be dragged up or down to reorder them and swiped right to delete.
	 */
	public class MyCallback extends ItemTouchHelper.Callback{
		@Override
		public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
			return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.RIGHT);
		}

		@Override
		public boolean onMove(RecyclerView recyclerView,
							  RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
			// Each move step swaps the entry in DataLab and in theList (through
			// FragmentR.dataTurn). Then it swaps theNum on both holders to match their new slots.
			// Example: dragging row 2 onto row 1 gives from 2, to 1, so the dragged holder gets
			// theNum 1 and the target gets 2.
			int from = viewHolder.getAdapterPosition();
			int to = target.getAdapterPosition();
			theLab.TurnBiao(theList.get(from), theList.get(to));
			theList = mFragmentR.dataTurn(theList, from, to);
			((TheViewHolder) viewHolder).theNum = to;
			((TheViewHolder) target).theNum = from;
			adapter.notifyItemMoved(from,to);
			return true;
		}

		@Override
		public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
			// At drag start it plays sound 1 and dims the row to 0.7; clearView restores full
			// alpha when the gesture ends. moveAudioTemp goes to 1 on drag and back to 0 on the
			// next idle.
			if (actionState == ItemTouchHelper.ACTION_STATE_DRAG){
				moveAudioTemp = 1;
				if (mSetData.isStar() == 1){ mPlay.play(1); }
				viewHolder.itemView.findViewById(R.id.bigHolderImg)
						.setAlpha(0.7f);
			}else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE && moveAudioTemp == 1){
				moveAudioTemp = 0;
			}
			super.onSelectedChanged(viewHolder, actionState);
		}

		@Override
		public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
			if (mSetData.isStar() == 1){ mPlay.play(3); }
			// The delete is not done here; delData asks first, and cancelling restores the row.
			adapter.delData(viewHolder.getAdapterPosition());
		}

		@Override
		public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
			viewHolder.itemView.findViewById(R.id.bigHolderImg)
					.setAlpha(1f);
			super.clearView(recyclerView, viewHolder);
		}
	}

	/**
	 * Reloads the settings record so the isStar and isO checks follow changes made elsewhere.
	 */
	public void setF5() {
		mSetData = theLab.getSetBiao();
	}

	/**
	 * Public hooks so other classes can play sounds 6 and 5 under the same isStar gate.
	 */
	public void play6(){
		if (mSetData.isStar() == 1){
			mPlay.play(6);
		}
	}

	public void play5(){
		if (mSetData.isStar() == 1){
			mPlay.play(5);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the settings launch; only result code 1 makes MainActivity run
		// f5.
		if (requestCode == 1){
			if (resultCode == 1){
				((MainActivity)activity).f5();
			}
		}

	}
}
