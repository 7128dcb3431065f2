package com.galrobex.match.more;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.galrobex.match.R;

import java.util.ArrayList;

/**
 * Reads the list owned by NoticeActivity directly, so any change to that list needs
 * notifyDataSetChanged.
 */
public class NoticeListAdapter extends BaseAdapter {
	Context mContext;
	LayoutInflater Inflater;
	// 주어진 상황에 따라 보여줄 데이터를 담아둘 ArrayList 
	ArrayList<NoticeItem> list;
	int layout;

	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	@SuppressLint("SimpleDateFormat")
	public NoticeListAdapter(Context context, ArrayList<NoticeItem>list) {
		mContext = context;
		Inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = list;
		
		initImageLoader(mContext);
	}

	/**
	 * Configures the process-wide ImageLoader singleton. File images are cached on disk, not in
	 * memory.
	 */
	private void initImageLoader(Context context) {
		// This configuration tuning is custom. You can tune every option, you
		// may tune some of them,
		// or you can create default configuration by
		// ImageLoaderConfiguration.createDefault(this);
		// method.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
		.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);

		options = new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.build();
	}
	
	@Override
	public int getCount() {
		// ArrayList에 담겨진 데이터의 수만큼 보여주게 될 것이므로 
		// 그 개수를 반환해 주는 방식으로 작성
		return list.size();
	}

	@Override
	public NoticeItem getItem(int position) {
		return list.get(position);
	}
	
	public int getItem_wno(int position) {
		return list.get(position).wno;
	}
	
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when rows shift.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		final NoticeItem item = list.get(position);
		ViewHolder holder;
		
		if(convertView == null){
			convertView = Inflater.inflate(R.layout.notice_item, parent, false);
			holder = new ViewHolder();

			holder.layout = (LinearLayout)convertView.findViewById(R.id.layout);
			
			holder.iv_image = (ImageView)convertView.findViewById(R.id.iv_image);
			holder.iv_open = (ImageView)convertView.findViewById(R.id.iv_open);
			
			holder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
			holder.tv_date = (TextView)convertView.findViewById(R.id.tv_date);
			holder.tv_desc = (TextView)convertView.findViewById(R.id.tv_desc);
			holder.btn_connect = (Button)convertView.findViewById(R.id.btn_connect);
			
			holder.tv_gap = (TextView)convertView.findViewById(R.id.tv_gap);
			
			holder.iv_file_image = (ImageView)convertView.findViewById(R.id.iv_file_image);
			
			
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		// Kept so the row click handler finds the current item after the view is recycled for
		// another position.
		holder.position = position;
		
		// 분류는 0(고지사항), 1(에러), 2(긴급), 3(일반)
		if(item.cate == 0){
			holder.iv_image.setImageResource(R.drawable.noti_ic_alarm); 		// 고지
			holder.btn_connect.setBackgroundResource(R.drawable.dialog_bg_confirm_alarm);
		}else if(item.cate == 1){
			holder.iv_image.setImageResource(R.drawable.noti_ic_error); 		// 에러
			holder.btn_connect.setBackgroundResource(R.drawable.dialog_bg_confirm_error);
		}else if(item.cate == 2){
			holder.iv_image.setImageResource(R.drawable.noti_ic_urgency); 		// 긴급
			holder.btn_connect.setBackgroundResource(R.drawable.dialog_bg_confirm_urgency);
		}else{
			holder.iv_image.setImageResource(R.drawable.noti_ic_ordinary); 		// 일반
			holder.btn_connect.setBackgroundResource(R.drawable.dialog_bg_confirm_ordinary);
		}
		
		if(item.isNew == 1){
			// NEW 아이콘을 보여주기 위해 HTML로 데이터를 삽입한다.(title 뒤에...)
			Html.ImageGetter imgGetter = new Html.ImageGetter() {
				@Override
				public Drawable getDrawable(String source) {
					Drawable drawable = null;
					if (source.equals("new_icon")) {
						drawable = mContext.getResources().getDrawable(R.drawable.bullet_new_red);
						// 이미지 크기를 조정한다.(20 크기로 고정)
						int size = (int) (20 * mContext.getResources().getDisplayMetrics().density);
						drawable.setBounds(0, 0, size, size);
					}
					return drawable;
				}
			};
			// The title is parsed as HTML too, so any markup in it is rendered.
			Spanned spanned = Html.fromHtml(item.title + " <img src=\"new_icon\" />", imgGetter, null);
			holder.tv_name.setText(spanned);
		}else{
			holder.tv_name.setText(item.title);
		}
		
		holder.tv_date.setText(item.reg_date);
		
		setLayoutInit(item, holder);
		
		holder.layout.setTag(holder);
		
		// desc부분을 클릭 시 확장하든가 축소한다.
		holder.layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewHolder holder = (ViewHolder)v.getTag();
				
				NoticeItem item = list.get(holder.position);
				// Flips expansion and redraws all rows; setLayoutInit reads isExpand.
				item.isExpand = !item.isExpand; // 목록의 클릭 시 확장 및 축소 처리...
				
				notifyDataSetChanged();
			}
		});
		
		// HTML 문법이 적용된 텍스트를 출력한다.
		CharSequence str = null;
		str = Html.fromHtml(item.content);
		// Drops the last two characters, meant as trailing line breaks. Text of 2 characters or
		// fewer is kept whole.
		if(str.length() > 2){
			str = str.subSequence(0, str.length() - 2); // 맨 뒤의 두 글자(줄바꿈)를 제거한다.
		}
		holder.tv_desc.setText(str);
		
		return convertView;
	}
	
	// Notice 객체에 대한 설정값을 모두 초기화 한다.
	private void setLayoutInit(NoticeItem item, ViewHolder holder){
		
		// 대부분의 내용은 펴져있어야 함으로 초기화함
		holder.iv_open.setImageResource(R.drawable.notice_bg_open);
		
		// Every state is reset first because rows are recycled; otherwise links, line limits or
		// another notice's image would carry over.
		holder.tv_desc.setAutoLinkMask(0); // add link
		holder.tv_desc.setLinksClickable(false); // add link
		holder.tv_desc.setMaxLines(99); // 뷰의 크기만큼 맥시마로 만들어 줌
		
		holder.tv_desc.setVisibility(View.VISIBLE);
		holder.iv_file_image.setVisibility(View.GONE); // 서버에서 URL는 나오지만 실제 이미지가 없을 경우 데이터는 있지만 실제 이미지는 없음.
		
		// URL이 없고 내용이 30자 미만이면 tv_gap 라인과 연결 버튼을 숨긴다.
		if(!(item.url_yn == 0 && item.content.length() < 30)){
			// When expanded, web links become clickable and the connect button appears only when
			// url_yn is 1 with a non-empty address. Only file1_name is used for the image.
			if(item.isExpand){
				holder.iv_open.setImageResource(R.drawable.notice_bg_close);
				
				holder.tv_desc.setAutoLinkMask(Linkify.WEB_URLS); // add link
				holder.tv_desc.setLinksClickable(true);

				// 선 삭제
				holder.tv_gap.setVisibility(View.GONE);
				
				// URL이 있는 경우만 ...
				if(item.url_yn == 1 && item.url_address.length() > 0){
					holder.btn_connect.setVisibility(View.VISIBLE);
					holder.btn_connect.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.url_address));
							mContext.startActivity(intent);

						}
					});
				}else{
					// 데이터 숨김
					holder.btn_connect.setVisibility(View.GONE);
				}
				
				// 이미지는 하나만...
				if(item.file1_name.length() > 0){
					// 파일명이 있어도 실제 이미지가 없을 경우 있을 경우가 있음.
					holder.iv_file_image.setVisibility(View.VISIBLE);
					
					// 모든 셋팅이 되면 이미지를 셋팅해 줌.
					String ImageURL = "http://203.0.113.10/image/article//" + item.file1_name + ".jpg";
					
					// The image view is made visible before loading, so a name with no image
					// behind it still takes space.
					imageLoader.displayImage(ImageURL, holder.iv_file_image, options);
				}else{
					holder.iv_file_image.setVisibility(View.GONE);
				}
			}else{
				// When collapsed, the description is cut to 2 lines.
				holder.tv_desc.setMaxLines(2); 
				holder.tv_gap.setVisibility(View.VISIBLE); // 디폴트가 웨이트 기본값 때문에 VISIBLE만 처리함.
				
				// URL 연결 버튼은 숨김...
				holder.btn_connect.setVisibility(View.GONE);
			}
		}else{
			// 선 제거 숨기는 것은 자주 변하는 텍스트가 아니면서 첫 화면에서 보여 줘야 함으로 GONE 상태 유지
			holder.tv_gap.setVisibility(View.GONE);
			
			// URL 연결 버튼은 숨김...
			holder.btn_connect.setVisibility(View.GONE);
		}
	}
	
	private class ViewHolder {
		  public ImageView iv_image;
		  public ImageView iv_open;

		  public TextView tv_name;
		  public TextView tv_desc;
		  public TextView tv_date;
		  public Button btn_connect;
		  
		  public int position;
		  public LinearLayout layout;
		  public TextView tv_gap;
		  
		  public ImageView iv_file_image;
	}
}
