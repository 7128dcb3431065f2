/*
 * Draws one row per blocked friend from a `BlockInfo` list shared with the caller, reusing row
 * views through a `ViewHolder` tag. Releasing a row's release area opens a confirmation dialog. On
 * confirmation, if the socket is connected, the code sends an unblock packet, clears the friend's
 * blocked state in the friend database, and removes the entry from the shared list. It then writes
 * the new count into the static `BlockActivity.tv_block` and refreshes the list.
 */
package com.galrobex.match.more;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrobex.match.MatchGlobalVar;
import com.galrobex.match.R;
import com.galrobex.match.common.util.Utils;
import com.galrobex.match.dbhelper.FriendContentProvider;
import com.galrobex.match.dialog.IntalkDialogBox;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class BlockListAdapter extends BaseAdapter {
	private Context context = null;
	private ArrayList<BlockInfo> aBlockListItem;
	LayoutInflater mInflater;
	private int layout;
	private MatchGlobalVar app;
	private SimpleDateFormat mDateFormat;
	private SimpleDateFormat mTimeFormat;
	/**
	 * Holds the last confirmation dialog; while it is showing, another release returns early, so
	 * dialogs never stack.
	 */
	private Dialog CustomDialog = null;

	public BlockListAdapter(MatchGlobalVar _app, Context context, int alayout, ArrayList<BlockInfo> arItem) {
		app = _app;
		this.context = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = alayout;
		aBlockListItem = arItem;
		// Patterns come from string resources; each row's `regDate` is formatted once for the date
		// and once for the time.
		mDateFormat = new SimpleDateFormat(context.getResources().getString(R.string.date_format));
		mTimeFormat = new SimpleDateFormat(context.getResources().getString(R.string.time_format));
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public int getCount() {
		return aBlockListItem.size();
	}

	public BlockInfo getItem(int arg0) {
		return aBlockListItem.get(arg0);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View v, ViewGroup parent) {
		BlockInfo item = aBlockListItem.get(position);
		final ViewHolder clickHolder;
		// Only a new row is inflated and given a holder; a recycled row reuses the holder stored
		// in its tag.
		if (v == null) {
			v = mInflater.inflate(layout, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.photo = (ImageView) v.findViewById(R.id.profile_image);
			holder.nickname = (TextView) v.findViewById(R.id.tv_nickname);
			holder.message = (TextView) v.findViewById(R.id.tv_message);
			holder.layout_block = (RelativeLayout) v.findViewById(R.id.layout_block);
			holder.iv_block = (ImageView) v.findViewById(R.id.iv_block);
			holder.tv_block = (TextView) v.findViewById(R.id.tv_block);
			v.setTag(holder);
			clickHolder = holder;
		} else {
			clickHolder = (ViewHolder) v.getTag();
		}

		// Both branches set the image, so a recycled row never keeps the previous friend's photo.
		if (item.photo != null)
            clickHolder.photo.setImageBitmap(item.photo);
        else
        {
            clickHolder.photo.setImageResource(R.drawable.my_profile);
        }
		clickHolder.nickname.setText(item.from_nickname);

		clickHolder.message.setText(app.getString(R.string.block_view_message1) + " : "
				+ mDateFormat.format(Utils.convertSecToMilli(item.regDate)) + " "
				+ mTimeFormat.format(Utils.convertSecToMilli(item.regDate)));

		// The position is re-tagged on every bind, and the listener reads the tag at `ACTION_UP`,
		// so a recycled row acts on the item it currently shows.
		clickHolder.layout_block.setTag(position);
		clickHolder.layout_block.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					clickHolder.tv_block.setTextColor(0xFF20BBA3);
					clickHolder.iv_block.setBackgroundResource(R.drawable.btn_release_press);
					break;
				}
				case MotionEvent.ACTION_UP: {
					clickHolder.tv_block.setTextColor(0xFF555555);
					clickHolder.iv_block.setBackgroundResource(R.drawable.btn_release);
					if (CustomDialog != null) {
						if (CustomDialog.isShowing()) {
							return false;
						}
					}
					// Captured as final because the confirm listener runs later, after the touch
					// event has finished.
					final int pos = (Integer) v.getTag();
					BlockInfo item = aBlockListItem.get(pos);
					View.OnClickListener positiveClick = new View.OnClickListener() {
						public void onClick(View v) {
							// The list may have shrunk since the dialog opened, so the position is
							// checked first. With 3 items and the socket connected, confirming
							// position 1 removes it and the count shows 2. When the socket is not
							// connected nothing is removed, but the count and list still refresh
							// and the dialog closes.
							if (pos < aBlockListItem.size()) {
								BlockInfo item = aBlockListItem.get(pos);

								if (app.SocketIsConnection()) {
									app.New_SOCKET.SendSocketPacketBlock(false, MatchGlobalVar.UserInfo.userID,
											item.friendId);

									FriendContentProvider friendDB = new FriendContentProvider(app);
									boolean resultDB = friendDB.openWrite();
									if (resultDB)
									    friendDB.updateState(item.friendId, false);
									// The database is closed whether or not it opened.
									friendDB.close();
									aBlockListItem.remove(pos);
								}
							}

							BlockActivity.tv_block.setText(String.valueOf(aBlockListItem.size()));
							notifyDataSetChanged();
							CustomDialog.dismiss();
						}
					};

					// 'Cancel' Event
					View.OnClickListener negativeClick = new View.OnClickListener() {
						public void onClick(View v) {
							CustomDialog.dismiss();
						}
					};
					CustomDialog = new IntalkDialogBox(context, String.format(
							app.getResources().getString(R.string.dialog_block_release), item.from_nickname), app
							.getResources().getString(R.string.dialog_positive_button), positiveClick, app
							.getResources().getString(R.string.dialog_negative_button), negativeClick);
					CustomDialog.show();
					// Returning false after `ACTION_UP` reports the event as not consumed, once
					// the dialog has been shown.
					return false;
				}
				case MotionEvent.ACTION_CANCEL: {
					clickHolder.tv_block.setTextColor(0xFF555555);
					clickHolder.iv_block.setBackgroundResource(R.drawable.btn_release);
					return false;
				}
				case MotionEvent.ACTION_MOVE: {
					break;
				}
				case MotionEvent.ACTION_OUTSIDE: {
					break;
				}
				default:
					break;
				}
				// `DOWN`, `MOVE`, and `OUTSIDE` return true, so the view keeps receiving the rest
				// of the gesture.
				return true;
			}
		});
		return v;
	}

	private class ViewHolder {
		ImageView photo;
		public TextView nickname;
		public TextView message;
		public TextView tv_block;
		public ImageView iv_block;
		public RelativeLayout layout_block;
	}
}
