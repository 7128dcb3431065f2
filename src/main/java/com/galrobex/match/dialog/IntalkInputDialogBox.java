/*
 * An input dialog that cannot be cancelled. It asks for a nickname, prefilled from
 * Utils.getNickname, and offers an account picker in a styled spinner. The account list is
 * reloaded on every onStart, so it reflects the device each time the dialog is shown. Callers read
 * the results through getnick, getpass and getGMail, usually from the listener passed for the OK
 * button. The inner adapter reads the outer spinner's selection to style each drop-down row.
 */
package com.galrobex.match.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.galrobex.match.R;
import com.galrobex.match.Start_Activity;
import com.galrobex.match.common.debug.ViaDebug;
import com.galrobex.match.common.util.Utils;

import java.util.ArrayList;

public class IntalkInputDialogBox extends Dialog{

	private EditText mInputText;
	private Button mLeftButton;
	private View.OnClickListener mLeftClickListener;
	private Context mContext;

	/**
	 * Replaced on each LayoutInit. getGMail indexes into it, so it must not be read before the
	 * dialog has started.
	 */
	private ArrayList<String> list;
	private Spinner spinner = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 배경 흐리게 하기
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.8f;
		getWindow().setAttributes(lpWindow);

		setContentView(R.layout.intalk_input_dialog);

		mInputText = (EditText) findViewById(R.id.input_nick);
		mLeftButton = (Button) findViewById(R.id.btn_ok);
		spinner = (Spinner)findViewById(R.id.spinner);
		
		// Needs mContext, which both constructors set.
		mInputText.setText(Utils.getNickname(mContext));
		setClickListener(mLeftClickListener);
		
	}

	@Override
	protected void onStart() {
		super.onStart();

		LayoutInit();
	}

	public void LayoutInit() {
		list = Utils.getGoogleAccounts(mContext);
		// Casts the context to Start_Activity. Building this dialog from any other context throws
		// ClassCastException when it starts.
		SpinnerListAdapter spinnerAdapter = new SpinnerListAdapter((Start_Activity) mContext, android.R.layout.simple_spinner_item, list);
		spinner.setAdapter(spinnerAdapter);
		ViaDebug.e("list", "list : " + list.size());
		
		// 계정이 1개 이상이면 스피너 영역을 보임. 없으면 안 보임.
		RelativeLayout layout_dialog_sp = (RelativeLayout)findViewById(R.id.layout_dialog_sp);
		if (list.size() > 0) 
		{
			
			layout_dialog_sp.setVisibility(View.VISIBLE);
			
			// 디폴트가 첫번째 계정
			spinner.setSelection(0);
		} 
		else 
		{
			layout_dialog_sp.setVisibility(View.GONE);
		}
	}

	public IntalkInputDialogBox(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContext = context;

		// Not cancelable, so back does not close the dialog. onBackPressed below only logs, since
		// the base class cancels only cancelable dialogs.
		setCancelable(false); 
	}

	public IntalkInputDialogBox(Context context,
			View.OnClickListener leftListener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContext = context;
		mLeftClickListener = leftListener;

		setCancelable(false);  
	}

	// 입력된 닉네임이 비어 있으면 true
	public boolean getpass() {
		boolean flag;
		if (mInputText.getText().toString().equals(""))
			flag = true;
		else
			flag = false;
		return flag;
	}

	/**
	 * Returns the raw field text, without trimming.
	 */
	public String getnick() {
		return mInputText.getText().toString();
	}
	
	// 현재 선택된 Gmail 받아오기
	public String getGMail()
	{
		// Example: with two accounts, position 1 returns the second, while position -1 (nothing
		// selected) or 2 returns the empty string.
		String AccountName = "";
		
		if(spinner.getSelectedItemPosition() == -1) // Spinner에서 선택되지 않았으면..
			AccountName = "";
		else if(spinner.getSelectedItemPosition() < list.size()) // 선택 위치가 목록 안이면..
			AccountName = list.get(spinner.getSelectedItemPosition());
		else
			AccountName = "";
		
		return AccountName;
	}

	/**
	 * With a null listener, the OK button gets no handler at all.
	 */
	private void setClickListener(View.OnClickListener left) {
		if (left != null)
			mLeftButton.setOnClickListener(left);
		
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		ViaDebug.d("back");
	}
	
	/**
	 * A non-static inner class, because getDropDownView reads the outer spinner's current
	 * selection.
	 */
	public class SpinnerListAdapter extends ArrayAdapter<String> 
	{
		/**
		 * Hides the outer list field. This is the list passed in, which LayoutInit supplies from
		 * the same source.
		 */
		ArrayList<String> list = null;
		private Activity mContext;
		
		public SpinnerListAdapter(Activity context, int resource, ArrayList<String> list) {
			super(context, resource, list);
	
			this.mContext = context;
			this.list = list;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			return super.getView(position, convertView, parent);
		}
		
		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) 
		{
			ViewHolder view_hold;
			String item = list.get(position);
			if (convertView == null) {
			    // inflate the layout
			    LayoutInflater inflater = mContext.getLayoutInflater();
			    
			    convertView = inflater.inflate(R.layout.intalk_input_spinner, parent, false);

			    view_hold = new ViewHolder();
			    view_hold.layout_base = (RelativeLayout)convertView.findViewById(R.id.layout_base);
			    view_hold.tv_name = (CheckedTextView) convertView.findViewById(R.id.tv_name);
			    view_hold.view_layout_gap = convertView.findViewById(R.id.view_layout_gap);
			    view_hold.view_layout_gap2 = convertView.findViewById(R.id.view_layout_gap2);
			    convertView.setTag(view_hold);
			} 
			else 
			{
				view_hold = (ViewHolder)convertView.getTag();
			}
			
			
			// This first pass sets the background and divider gaps by whether the row is last. The
			// checks below may override it for the selected row and the row above it.
			if(position == list.size()-1){
				view_hold.layout_base.setBackgroundResource(R.drawable.bg_spinner);
				view_hold.view_layout_gap.setVisibility(View.GONE);
				view_hold.view_layout_gap2.setVisibility(View.GONE);
			}else{
				view_hold.layout_base.setBackgroundColor(0xffe2e5e8);
				view_hold.view_layout_gap.setVisibility(View.VISIBLE);
				view_hold.view_layout_gap2.setVisibility(View.VISIBLE);
			}
			// The selected row spans full width with the select background, white text and no
			// gaps. Every branch resets width and text color, because convertView may be a
			// recycled row styled for another position.
			if(spinner.getSelectedItemPosition() < list.size() && position == spinner.getSelectedItemPosition())
			{
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view_hold.layout_base.getLayoutParams();
				params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
				view_hold.layout_base.setLayoutParams(params);
				view_hold.layout_base.setBackgroundResource(R.drawable.bg_spinner_select);
				view_hold.view_layout_gap.setVisibility(View.GONE);
				view_hold.view_layout_gap2.setVisibility(View.GONE);
				view_hold.tv_name.setTextColor(mContext.getResources().getColor(R.color.white));
			}else if(spinner.getSelectedItemPosition() < list.size() && position == spinner.getSelectedItemPosition()-1)
			{
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view_hold.layout_base.getLayoutParams();
				// Converts 240 dp to pixels. Example: density 2.0 gives 480 px, and the cast drops
				// any fraction.
				params.width = (int) (240 * mContext.getResources().getDisplayMetrics().density);
				view_hold.layout_base.setLayoutParams(params);
				view_hold.tv_name.setTextColor(0xff6b7681);
				
				view_hold.view_layout_gap.setVisibility(View.GONE);
				view_hold.view_layout_gap2.setVisibility(View.GONE);
			}
			else
			{
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view_hold.layout_base.getLayoutParams();
				params.width = (int) (240 * mContext.getResources().getDisplayMetrics().density);
				view_hold.layout_base.setLayoutParams(params);
				view_hold.tv_name.setTextColor(0xff6b7681);
			}
			
			
			view_hold.tv_name.setText(item);

			return convertView;
		}
		
		private class ViewHolder {
		    RelativeLayout layout_base;
		    CheckedTextView tv_name;
		    View view_layout_gap;
		    View view_layout_gap2;
		    
		}
		
	}
	
	
}
