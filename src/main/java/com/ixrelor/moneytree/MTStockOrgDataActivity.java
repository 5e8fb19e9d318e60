/*
 * Shows a detail screen of institutional holding data for one stock: a title built from the
 * launching intent's "name" and "code" extras, and a list of eight sections, one per header. Each
 * section's body holds eighteen children, built once when the row view is inflated. getView fills
 * them by pairing each label in mCellNameArray with the bundle value stored under the mKeyArray
 * key at the same index plus the 1-based section number. The key array is read from a static field
 * of MTStockOrgModelActivity, so that field must be filled before this screen is created, and its
 * order must match mCellNameArray.
 */
package com.ixrelor.moneytree;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class MTStockOrgDataActivity extends MTActivity implements View.OnClickListener{
	final static String TAG = "MTStockOrgDataActivity";
	/**
	 * Labels are indexed in step with mKeyArray, so label i is shown with the value under key i.
	 * The first 14 each get their own name/value row; the last four are laid out separately at the
	 * end of getView. Index 15 "基金家数变化" never appears as a label.
	 */
	private final String[] mCellNameArray = new String[]{"成本价","大鳄收益榜","历史持股均价","本季持股均价","首次上榜时间","最新上榜时间","出击次数","新建仓股数","机构加仓数","机构总仓位","变化占比","占流通比","增发价","解套指标","机构家数(增减)","基金家数变化","机构舵主","机构名称"};
	/**
	 * One header per list section. Its length is the adapter's count, and position p reads bundle
	 * keys ending in p+1, so key suffixes run from 1 to 8.
	 */
	private final String[] mHeaderArray = new String[]{"大鳄一哥数据","大鳄操盘轨迹","机构加持数据","机构秘密建仓数据","大股东加持数据","机构被套秘录数据","机构减持数据","大股东减持数据"};
	private TextView mTitle;
	private ImageView mBtnBack;
	private ListView mOrgDataListView;
	private Context mContext;
	private Bundle mBundle;
	private String[] mKeyArray;
	/**
	 * Order matters here: mContext must be set before any LinearBodyItem is built, and initData
	 * must fill mBundle before setupView reads the title and the adapter reads values.
	 */
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stock_orgdata_detail);
		mContext = this;
		mKeyArray = MTStockOrgModelActivity.mKeyArray;
		initData();
		setupView();
	}
	@Override
	public void onClick(View v) {
		// Only the back button registers this listener, so its id is the only one handled.
		switch(v.getId())
	    {
			case R.id.btn_back://返回
				finish();
	        break;
        }			
	}
	public void initData()
	{
		// Every value on the screen comes from these extras, and every key the adapter looks up
		// must be present; Bundle.getString returns null for a missing key.
		mBundle = getIntent().getExtras();
	}

	public void setupView()
	{
		mTitle = (TextView)findViewById(R.id.title);
		// Bundle.get returns an Object, and string concatenation turns a missing extra into the
		// text "null" instead of failing.
		mTitle.setText(mBundle.get("name")+" "+mBundle.get("code"));
		mBtnBack = (ImageView)findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(this);
		mOrgDataListView = (ListView) findViewById(R.id.orgDataListView);
		// The adapter reads its data straight from the activity's mBundle and mHeaderArray, so it
		// takes only a context for inflation.
		MyAdapter adapter = new MyAdapter(this);
		mOrgDataListView.setAdapter(adapter);
	}
	
    /**
     * Caches one row's views so a recycled convertView skips the findViewById calls; the holder is
     * stored on the view with setTag.
     */
    public class ViewHolder
    {  
    	public LinearLayout linearBody;
        public TextView title;
        public ImageView img;
    } 
	/**
	 * One label/value line. name wraps its text at the left, while value is MATCH_PARENT with
	 * right gravity, so it fills the remaining width and its text sits at the right edge. The
	 * super call uses the enclosing activity's mContext, which must already be set.
	 */
	public class LinearBodyItem extends LinearLayout
	{
		public TextView name;
		public TextView value;
		public LinearBodyItem()
		{
			super(MTStockOrgDataActivity.this.mContext);
			LinearLayout lyContainer = new LinearLayout(mContext);
			{
				lyContainer.setOrientation(LinearLayout.HORIZONTAL);
				lyContainer.setLayoutParams(new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				lyContainer.setGravity(Gravity.CENTER_VERTICAL);
	
				 {
					name = new TextView(mContext);
					LinearLayout.LayoutParams  layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);		
					name.setLayoutParams(layoutParams);
					name.setGravity(Gravity.LEFT);
					name.setTextColor(Color.parseColor("#ffffff"));
					lyContainer.addView(name);
				}
				 {
					value = new TextView(mContext);
					LinearLayout.LayoutParams  layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);		
					value.setLayoutParams(layoutParams);
					value.setGravity(Gravity.RIGHT);
					value.setTextColor(Color.parseColor("#ffffff"));
					lyContainer.addView(value);
				 }
			}
			addView(lyContainer);
		}
	}
    public class MyAdapter extends BaseAdapter
    {  
        private LayoutInflater mInflater; 
 
        public MyAdapter(Context context)
        {  
            this.mInflater = LayoutInflater.from(context);  
        }  
 
        /**
         * One section per header, eight in all.
         */
        public int getCount()
        {    
            return mHeaderArray.length;
        }  
 
        /**
         * Nothing is looked up by item or id; getView works from the position alone.
         */
        public Object getItem(int position)
        {  
            return null; 
        }  
  
        public long getItemId(int position)
        {  
            return 0;
        }  
 
        public View getView(int position, View convertView, ViewGroup parent) 
        {  
            ViewHolder holder = null;
            if (convertView == null)
            {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.stock_orgdata_item, null);
                holder.title = (TextView)convertView.findViewById(R.id.title);
                holder.img = (ImageView)convertView.findViewById(R.id.myColorView);
                holder.linearBody = (LinearLayout)convertView.findViewById(R.id.linear_body);
                // Builds the body once per inflated view: 14 name/value rows, then two more rows
                // and two plain TextViews, 18 children in all. getView reads the children back by
                // index, so this order and count must match the fill code below.
                for(int i=0;i<mCellNameArray.length-4;i++)
                {
                	LinearBodyItem item = new LinearBodyItem();
                	holder.linearBody.addView(item);
                }
                {
                	LinearBodyItem item = new LinearBodyItem();
                	holder.linearBody.addView(item);
                }
                {
                	LinearBodyItem item = new LinearBodyItem();
                	holder.linearBody.addView(item);
                }
                {
            		// Child 16 holds a label on a line of its own; child 17, created in the next
            		// block, holds its value beneath it.
            		TextView textView = new TextView(mContext);
            		LinearLayout.LayoutParams  layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);		
            		textView.setLayoutParams(layoutParams);
            		textView.setGravity(Gravity.LEFT);
            		textView.setTextColor(Color.parseColor("#ffffff"));
            		holder.linearBody.addView(textView);
                }
                {
            		TextView textView = new TextView(mContext);
            		LinearLayout.LayoutParams  layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);		
            		textView.setLayoutParams(layoutParams);
            		textView.setGravity(Gravity.LEFT);
            		textView.setTextColor(Color.parseColor("#ffffff"));
            		holder.linearBody.addView(textView);
                }
                convertView.setTag(holder);
            }
            else
                holder = (ViewHolder)convertView.getTag();

            // i is declared outside the loop because it equals 14 once the loop ends, and the code
            // below uses it as the base index for the last four children.
            int i = 0;
            for(i=0;i<mCellNameArray.length-4;i++)
            {
            	LinearBodyItem item = (LinearBodyItem)holder.linearBody.getChildAt(i);
            	item.name.setText(mCellNameArray[i]);
            	// For signed fields, "--" means no data and is shown as is, in white. Any other
            	// value must parse with Double.valueOf, or a NumberFormatException is thrown. Zero
            	// or above gets a "+" and red text, below zero gets green; for example "3.5"
            	// becomes "+3.5%" in red and "-2" becomes "-2%" in green.
            	if(mCellNameArray[i].equals("大鳄收益榜")){
            		// The key is the base key plus the 1-based section number, so for position 0
            		// and base key k it reads k+"1".
            		String curString = mBundle.getString(mKeyArray[i]+String.valueOf(position+1));
            		if(curString.equals("--")){
            			item.value.setTextColor(getResources().getColor(R.color.white_text)); 
            			item.value.setText(curString);
            		}else{
            			if(Double.valueOf(curString) >= 0){
            				curString = "+"+curString+"%";
            				item.value.setText(curString);
            				item.value.setTextColor(Color.parseColor("#ff0000"));   
            			}else{
            				curString = curString+"%";
            				item.value.setText(curString);
            				item.value.setTextColor(Color.parseColor("#00ff00"));   
            			}
            		}    		
            	}else if(mCellNameArray[i].equals("机构加仓数")){
            		String curString = mBundle.getString(mKeyArray[i]+String.valueOf(position+1));
            		if(curString.equals("--"))
            		{
            			item.value.setTextColor(getResources().getColor(R.color.white_text)); 
            			item.value.setText(curString);
            		}else{
            			if(Double.valueOf(curString) >= 0){
            				curString = "+"+curString+"万股";
            				item.value.setText(curString);
            				item.value.setTextColor(Color.parseColor("#ff0000"));   
            			}else{
            				curString = curString+"万股";
            				item.value.setText(curString);
            				item.value.setTextColor(Color.parseColor("#00ff00"));   
            			}
            		}    		
            	}else if(mCellNameArray[i].equals("机构总仓位")){
            		String curString = mBundle.getString(mKeyArray[i]+String.valueOf(position+1));
            		if(curString.equals("--"))
            		{
            			item.value.setTextColor(getResources().getColor(R.color.white_text)); 
            			item.value.setText(curString);
            		}else{
            			curString = curString+"万股";
            			item.value.setText(curString);	
            		}
            	}else if(mCellNameArray[i].equals("变化占比")){
            		String curString = mBundle.getString(mKeyArray[i]+String.valueOf(position+1));
            		if(curString.equals("--"))
            		{
            			item.value.setTextColor(getResources().getColor(R.color.white_text)); 
            			item.value.setText(curString);
            		}else{
            			if(Double.valueOf(curString) >= 0){
            				curString = "+"+curString+"%";
            				item.value.setText(curString);
            				item.value.setTextColor(Color.parseColor("#ff0000"));   
            			}else{
            				curString = curString+"%";
            				item.value.setText(curString);
            				item.value.setTextColor(Color.parseColor("#00ff00"));   
            			}
            		}    		
            	}else if(mCellNameArray[i].equals("占流通比")){
            		String curString = mBundle.getString(mKeyArray[i]+String.valueOf(position+1));
            		if(curString.equals("--"))
            		{
            			item.value.setTextColor(getResources().getColor(R.color.white_text)); 
            			item.value.setText(curString);
            		}else{
            			curString = curString+"%";
            			item.value.setText(curString);	
            		}
            	}else{
            		item.value.setText(mBundle.getString(mKeyArray[i]+String.valueOf(position+1)));
            	}
            	// Runs after the branches above, so this row's value ends up orange whatever
            	// colour was set before.
            	if(mCellNameArray[i].equals("新建仓股数"))
            		item.value.setTextColor(Color.parseColor("#f26e10"));
            }
        	// With i at 14, child 14 shows label 14 and joins values 14 and 15; for example,
        	// values "12" and "3" display as "12(3)".
        	LinearBodyItem item = (LinearBodyItem)holder.linearBody.getChildAt(i);
        	item.name.setText(mCellNameArray[i]);
        	item.name.setTextColor(Color.parseColor("#ffffff"));
    		item.value.setText(mBundle.getString(mKeyArray[i]+String.valueOf(position+1))+"("+mBundle.getString(mKeyArray[i+1]+String.valueOf(position+1))+")");
    		item.value.setTextColor(Color.parseColor("#ffffff"));

    		// The next row is labelled with the name after the one shown in parentheses above
    		item = (LinearBodyItem)holder.linearBody.getChildAt(i+1);
    		item.name.setText(mCellNameArray[i+2]);
    		item.name.setTextColor(Color.parseColor("#ffffff"));
    		item.value.setText(mBundle.getString(mKeyArray[i+2]+String.valueOf(position+1)));
    		item.value.setTextColor(Color.parseColor("#f26e10"));

    		// Children 16 and 17 are plain TextViews, not LinearBodyItems, so the label and its
    		// value fill one line each; casting them to LinearBodyItem would throw.
    		TextView textView = (TextView)holder.linearBody.getChildAt(i+2);
    		textView.setText(mCellNameArray[i+3]);
    		textView.setTextColor(Color.parseColor("#ffffff"));
    		textView = (TextView)holder.linearBody.getChildAt(i+3);
    		textView.setText(mBundle.getString(mKeyArray[i+3]+String.valueOf(position+1)));
    		textView.setTextColor(Color.parseColor("#ffffff"));
    			
    		// The header text and the colour marker depend on the position, and the switch covers
    		// 0 to 7, one case per header.
    		holder.title.setText(mHeaderArray[position]);
    		holder.title.setBackgroundColor(Color.parseColor("#ff363939"));
    		switch(position)
    		{
    		case 0:
        		// The first section has no colour marker, and only its title is orange. Views are
        		// recycled, so every case sets the marker's visibility so that a reused row never
        		// keeps the previous section's state.
        		holder.img.setVisibility(View.GONE);
    			holder.title.setTextColor(Color.parseColor("#f26e10"));
    			break;
    		case 1:
        		holder.img.setVisibility(View.VISIBLE);
    			holder.img.setBackgroundColor(Color.parseColor("#f26e10"));
    			holder.title.setTextColor(Color.parseColor("#f26e10"));
    			break;
    		case 2:
        		holder.img.setVisibility(View.VISIBLE);
    			holder.img.setBackgroundColor(Color.parseColor("#137c13"));
    			holder.title.setTextColor(Color.parseColor("#137c13"));
    			break;
    		case 3:
        		holder.img.setVisibility(View.VISIBLE);
    			holder.img.setBackgroundColor(Color.parseColor("#00ff00"));
    			holder.title.setTextColor(Color.parseColor("#00ff00"));
    			break;
    		case 4:
        		holder.img.setVisibility(View.VISIBLE);
    			holder.img.setBackgroundColor(Color.parseColor("#137c13"));
    			holder.title.setTextColor(Color.parseColor("#137c13"));
    			break;
    		case 5:
        		holder.img.setVisibility(View.VISIBLE);
    			holder.img.setBackgroundColor(Color.parseColor("#ff54acea"));
    			holder.title.setTextColor(Color.parseColor("#ff54acea"));
    			break;
    		case 6:
        		holder.img.setVisibility(View.VISIBLE);
    			holder.img.setBackgroundColor(Color.parseColor("#a284c2"));
    			holder.title.setTextColor(Color.parseColor("#a284c2"));
    			break;
    		case 7:
        		holder.img.setVisibility(View.VISIBLE);
    			holder.img.setBackgroundColor(Color.parseColor("#a4751e"));
    			holder.title.setTextColor(Color.parseColor("#a4751e"));
    			break;
    		default:
    			break;
    		}
            return convertView;
        }  
    } 
}
