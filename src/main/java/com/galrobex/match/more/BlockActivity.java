package com.galrobex.match.more;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrobex.match.FriendInfo;
import com.galrobex.match.MatchGlobalVar;
import com.galrobex.match.R;
import com.galrobex.match.common.util.Utils;
import com.galrobex.match.dbhelper.FriendContentProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the friends marked as blocked in the local database with photo, name and block time.
 * tv_block shows their count.
 */
public class BlockActivity extends Activity {

	private MatchGlobalVar app;
	/**
	 * This is static so BlockListAdapter can refresh the count after an unblock. It points at the
	 * most recently created screen's view.
	 */
	public static TextView tv_block;
	private ArrayList<BlockInfo> arBlock = new ArrayList<BlockInfo>();
	private ListView mBlockListView;
	private TextView mtv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blocklist);
		app = (MatchGlobalVar) getApplicationContext();

		ImageView btn_up = (ImageView) findViewById(R.id.btn_up);
		btn_up.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		mtv = (TextView) findViewById(R.id.tv_block_no_list);
		tv_block = (TextView) findViewById(R.id.tv_block);
		mtv.setVisibility(View.GONE);

		mBlockListView = (ListView) findViewById(R.id.block_list);
		
		Bitmap roundedBitmap = null;
		List<FriendInfo> array = null;
		FriendContentProvider FriendDB = new FriendContentProvider(app);
		boolean resultDB  = FriendDB.openRead();
		// If the database cannot be opened, array stays null. The list is then empty, and the
		// empty label shows with a count of 0, as it does when no friend is blocked.
		if(resultDB){
		    //차단 친구 리스트 얻어오기.
		    array = FriendDB.getBlockContacts();
		    for(int i = 0; i < array.size(); i++){
		        FriendInfo item = array.get(i);
                roundedBitmap = Utils.getRoundBitmap(FriendDB.getImage(item.fromID));
		        arBlock.add(new BlockInfo(item.fromID, item.fromName, "", "", item.TimeStamp, "", roundedBitmap));
		    }
		}
		FriendDB.close();
        mBlockListView.setAdapter(new BlockListAdapter(app, this, R.layout.blocklist_item, arBlock));
        
		// Block IF
		if (array == null || array.isEmpty()) {
			mtv.setVisibility(View.VISIBLE);
			tv_block.setText("0");
		} else {
			mtv.setVisibility(View.GONE);
			tv_block.setText(String.valueOf(array.size()));
		}
	}

	@Override
	protected void onDestroy() {
		// The static view would keep this closed screen alive
		tv_block = null;
		super.onDestroy();
	}
}
