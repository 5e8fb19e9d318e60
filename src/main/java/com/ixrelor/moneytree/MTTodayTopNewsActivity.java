/*
 * Shows today's top news as an expandable list of five groups, each showing at most five items
 * from one category list of a single news-list response. onCreate sets up the views and the order
 * of the first three groups from the NEWS_TYPE extra. initData then shows a loading dialog and
 * calls NewsAPI.getNewsList, and the result comes back through onResponse. A successful result is
 * stored in mDataModel and passed to UIHandler, which splits it into five category lists,
 * refreshes the adapter and expands every group on the first load only. The expand/collapse
 * button, the group listeners and the counter mCount keep the button icon in step with how many
 * groups are open.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.api.NewsAPI;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.NewsBean;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;
import com.ixrelor.moneytree.view.RefreshLoadingBtn;

import java.util.List;
import java.util.Map;

public class MTTodayTopNewsActivity extends MTActivity implements View.OnClickListener, ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupCollapseListener{

    private final String TAG = "MTTodayTopNewsActivity";
    private ImageView mBtnBack, mBtnChangeExpanable;
    private RefreshLoadingBtn mBtnRefresh;
    /**
     * These five lists stay null until UIHandler handles the first successful response, and the
     * adapter treats a null list as an empty group.
     */
    private List<NewsBean> mFutureNewsList, mStocksNewsList, mSpotNewsList, mOriginalArticalList, mVideoInterpretationList;
    private MTDataModel mDataModel;
    private ExpandableListView mTodayTopNewsListView;
    private BaseExpandableListAdapter mTodayTopNewsListAdapter;
    private Map<String, List<NewsBean>> allNewsList;
    private NewsAPI mNewsAPI;
    public static final int UPDATE_UI = 1;
    private Handler mUIHandler;
    /**
     * mNeedPackUp decides what the expand/collapse button does next: true means the next tap
     * collapses every group. mIsFirstLoad makes UIHandler auto-expand the groups only after the
     * first response.
     */
    private boolean mNeedPackUp, mIsFirstLoad;
    /**
     * Counts the expanded groups; the expand and collapse listeners keep it between 0 and
     * NEWS_TYPE_GROUP_COUNT.
     */
    private Integer mCount;
    /**
     * The position fields are not final because setupViews reorders the first three from the
     * NEWS_TYPE extra, so every lookup compares groupPosition against these fields rather than
     * fixed numbers. ORIGINAL_ARTICAL and VIDEO_INTERPRETATION stay at 3 and 4.
     */
    private int NEWS_TYPE_GROUP_COUNT = 5, STOCK_NEWS = 0, SPOT_NEWS = 1, FUTURE_NEWS = 2, ORIGINAL_ARTICAL = 3, VIDEO_INTERPRETATION = 4;
    /**
     * Titles come in pairs: getGroupView uses the one ending in - for an expanded group and the
     * one ending in + for a collapsed group.
     */
    private final String GROUP_STOCK_NEWS_CLOSE = "股票新闻+", GROUP_SPOT_NEWS_CLOSE = "现货新闻+", GROUP_FUTURE_NEWS_CLOSE = "期货新闻+",
            GROUP_ORIGINAL_ARTICAL_CLOSE = "原创文章+", GROUP_VIDEO_INTERPRETATION_CLOSE = "视频解读+", GROUP_STOCK_NEWS_OPEN = "股票新闻-",
            GROUP_SPOT_NEWS_OPEN = "现货新闻-", GROUP_FUTURE_NEWS_OPEN = "期货新闻-", GROUP_ORIGINAL_ARTICAL_OPEN = "原创文章-",
            GROUP_VIDEO_INTERPRETATION_OPEN = "视频解读-";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.today_top_news);
		
		// setupViews must run before initData, because initData uses mNewsAPI and the response
		// path needs mUIHandler and the adapter.
		setupViews();
		initData();
	}
	
	@Override
    public boolean isDisable() {
        return false;
    }
	
	private void setupViews() {
		mUIHandler = new UIHandler();
		mNewsAPI = new NewsAPI();

		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra gives 0, which keeps the order stock, spot, futures. Example:
			// NEWS_TYPE 2 sets FUTURE_NEWS=0, STOCK_NEWS=1 and SPOT_NEWS=2, so futures becomes the
			// top group. Any value other than 0 to 2 keeps the field initializers.
			switch (intent.getIntExtra("NEWS_TYPE", 0)) {
			case 0:
				//股票
				STOCK_NEWS = 0;
				SPOT_NEWS = 1;
				FUTURE_NEWS = 2;
				break;
			case 1:
				//现货
				STOCK_NEWS = 1;
				SPOT_NEWS = 0;
				FUTURE_NEWS = 2;
				break;
			case 2:
				//期货
				STOCK_NEWS = 1;
				SPOT_NEWS = 2;
				FUTURE_NEWS = 0;
				break;
			default:
				break;
			}
		}
		
		mBtnBack = (ImageView) findViewById(R.id.btn_back);
        mBtnChangeExpanable = (ImageView) findViewById(R.id.change_expandable);
        mBtnRefresh = (RefreshLoadingBtn) findViewById(R.id.refresh);
		
        mBtnBack.setOnClickListener(this);
        mBtnChangeExpanable.setOnClickListener(this);
        mBtnRefresh.setOnClickListener(this);
		
        mTodayTopNewsListView = (ExpandableListView) findViewById(R.id.today_top_news_list);
        // The adapter is attached before any data arrives, so at first it reports five groups with
        // no children.
        mTodayTopNewsListAdapter = new TodayTopNewsListAdapter(this);
        mTodayTopNewsListView.setAdapter(mTodayTopNewsListAdapter);
        mTodayTopNewsListView.setOnChildClickListener(this);
        mTodayTopNewsListView.setOnGroupExpandListener(this);
        mTodayTopNewsListView.setOnGroupCollapseListener(this);
        
        mNeedPackUp = false;
        mIsFirstLoad = true;
        mCount = 0;
	}
	
	private void initData() {
		// The refresh button also calls this, so each refresh requests the whole list again and
		// replaces mDataModel when the response succeeds.
		showLoadingDialog();
		mNewsAPI.getNewsList(this, null, null, null, null, null, null, null, null);
	}
	
    @Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		NewsBean bean = null;
		// groupPosition is mapped to its list through the reorderable position fields. Only rows
		// counted by getChildrenCount can be clicked, so childPosition is always below five and
		// inside the list.
		if (groupPosition == STOCK_NEWS) {
			bean = mStocksNewsList.get(childPosition);
		} else if (groupPosition == SPOT_NEWS) {
			bean = mSpotNewsList.get(childPosition);
		} else if (groupPosition == FUTURE_NEWS) {
			bean = mFutureNewsList.get(childPosition);
		} else if (groupPosition == ORIGINAL_ARTICAL) {
			bean = mOriginalArticalList.get(childPosition);
		} else if (groupPosition == VIDEO_INTERPRETATION) {
			bean = mVideoInterpretationList.get(childPosition);
		}
		
		String newsId = bean.getNewsID();
		Long issueTime = bean.getIssueTime();
		String newsTitle = bean.getTitle();
		String source = bean.getSource();
		String pageURL = bean.getPageURL();

		// The detail screen gets the id, issue time, source, title and page URL as separate
		// extras.
		Intent intent = new Intent(this, MTNewsDetailActivity.class);
		intent.putExtra("NEWS_ID", newsId);
		intent.putExtra("NEWS_ISSUE_TIME", issueTime);
		intent.putExtra("NEWS_SOURCE", source);
		intent.putExtra("NEWS_TITLE", newsTitle);
		intent.putExtra("NEWS_NEWS_URL", pageURL);
		startActivity(intent);
		overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
		// Returning false tells the list view the click was not consumed.
		return false;
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            finish();
            break;
        case R.id.change_expandable:
            // Collapsing each group also fires onGroupCollapse, which lowers mCount and, once it
            // reaches zero, sets the same flag and icon.
            if (mNeedPackUp) {
                for (int i = 0; i < NEWS_TYPE_GROUP_COUNT; i ++) {
                    mTodayTopNewsListView.collapseGroup(i);
                }
                mNeedPackUp = false;

                mBtnChangeExpanable.setImageResource(R.drawable.btn_expanable);
            } else {
                // In this branch mNeedPackUp is left to onGroupExpand, which sets it to true
                // whenever a group opens.
                for (int i = 0; i < NEWS_TYPE_GROUP_COUNT; i ++) {
                    mTodayTopNewsListView.expandGroup(i);
                }

                mBtnChangeExpanable.setImageResource(R.drawable.expandable_pressed);
            }
            break;
        case R.id.refresh:
            initData();
            break;
        }
    }

    @Override
	public void onResponse(Object obj, String className, boolean succ) {
        super.onResponse(obj, className, succ);
        // The loading dialog is dismissed before the result is checked, so it closes on failure as
        // well.
        dismissLoadingDialog();
		try {
			// A null response becomes an MTException with NETWORK_ERROR, which the catch below
			// absorbs, so nothing on screen changes.
			if (obj == null) {
				throw new MTException(MTException.NETWORK_ERROR);
			}

			String json = (String) obj;
			MTLog.d(TAG + "response", "json=" + json);
			// Only responses whose class name contains "NewsList" are parsed; any other response
			// just ends here.
			if (className.contains("NewsList")) {
				MTBaseModel baseModel = FastJSONParser.getBean(json, MTBaseModel.class);
				if (baseModel == null) return;
				// The code is compared as the string "200". Any other code shows the server
				// message in a toast and leaves the data already shown in place.
				if (baseModel.getCode().equals("200")) {
					mDataModel = baseModel.getResult();
					if (mDataModel != null) {
						// The parsed model is handed on through a message, and the list fields and
						// adapter are updated in UIHandler.handleMessage.
						mUIHandler.sendEmptyMessage(UPDATE_UI);
					}
				} else {
					Toast.makeText(this, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}

		} catch (MTException e) {
			e.getCode();
		}

	}
	
	@Override
    public void finish() {
		super.finish();
        // Closing plays the reverse of the slide transition used when this screen opens others.
        overridePendingTransition(R.anim.come_from_left, R.anim.move_to_right);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled (repeat count 0). It clears MTConst.ISCLICK before
		// closing and returns true to consume the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			MTConst.ISCLICK = false;
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	@SuppressLint("HandlerLeak")
    public class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == UPDATE_UI) {
			    // Each map key selects one category. A key missing from a non-null map leaves that
			    // list null, and the adapter shows it as an empty group. If the map itself is
			    // null, the lists keep their previous contents.
			    allNewsList = mDataModel.getAllNewsList();
			    if (allNewsList != null) {
			        mStocksNewsList = allNewsList.get("ywlist");
                    mSpotNewsList = allNewsList.get("xhlist");
                    mFutureNewsList = allNewsList.get("qhlist");
                    mOriginalArticalList = allNewsList.get("ycwzlist");
                    mVideoInterpretationList = allNewsList.get("spjdlist");
			    }

			    mTodayTopNewsListAdapter.notifyDataSetChanged();
			    // On the first load every group is expanded and marked as open, so the next button
			    // tap collapses them.
			    if (mIsFirstLoad) {
			        mNeedPackUp = true;
                    mIsFirstLoad = false;
                    for (int i = 0; i < NEWS_TYPE_GROUP_COUNT; i ++) {
    	                mTodayTopNewsListView.expandGroup(i);
    	            }

                    mBtnChangeExpanable.setImageResource(R.drawable.expandable_pressed);
                }
			}
			
			super.handleMessage(msg);
		}
	}
	
	@Override
	public void onGroupCollapse(int groupPosition) {
	    // mCount never drops below zero. Example: with two groups open, the first collapse leaves
	    // 1 and the icon unchanged, and the second reaches 0, which switches the icon to
	    // btn_expanable and the button back to expand mode.
	    if (mCount > 0) {
            mCount = mCount - 1;
        }
	    if (mCount <= 0) {
	        mNeedPackUp = false;
            mBtnChangeExpanable.setImageResource(R.drawable.btn_expanable);
	    }
	}

	@Override
	public void onGroupExpand(int groupPosition) {
	    mNeedPackUp = true;
	    // The cap at NEWS_TYPE_GROUP_COUNT (5) stops repeated expand events from pushing the count
	    // above the number of groups.
	    if (mCount < NEWS_TYPE_GROUP_COUNT) {
	        mCount = mCount + 1;
        }
	    mBtnChangeExpanable.setImageResource(R.drawable.expandable_pressed);
	}
	
	@SuppressLint("InflateParams")
	class TodayTopNewsListAdapter extends BaseExpandableListAdapter {

        private Context mContext;
        private LayoutInflater mInflater;

        public TodayTopNewsListAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getGroupCount() {
			return NEWS_TYPE_GROUP_COUNT;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			int rows = 0;
			if (groupPosition == STOCK_NEWS) {
				if (mStocksNewsList != null) {
					// Each group shows at most five items: a list of 8 gives 5 rows, a list of 3
					// gives 3, and a null list gives 0.
					rows = mStocksNewsList.size() <= 5 ? mStocksNewsList.size() : 5;
				}
			} else if (groupPosition == SPOT_NEWS) {
				if (mSpotNewsList != null) {
					rows = mSpotNewsList.size() <= 5 ? mSpotNewsList.size() : 5;
				}
			} else if (groupPosition == FUTURE_NEWS) {
				if (mFutureNewsList != null) {
					rows = mFutureNewsList.size() <= 5 ? mFutureNewsList.size() : 5;
				}
			} else if (groupPosition == ORIGINAL_ARTICAL) {
			    if (mOriginalArticalList != null) {
			        rows = mOriginalArticalList.size() <= 5 ? mOriginalArticalList.size() : 5;
                }
			} else if (groupPosition == VIDEO_INTERPRETATION) {
			    if (mVideoInterpretationList != null) {
			        rows = mVideoInterpretationList.size() <= 5 ? mVideoInterpretationList.size() : 5;
                }
			}
			
			return rows;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			GroupHandler holder = null;
            // Rows are recycled: a new row is inflated without a parent and keeps its GroupHandler
            // in the view tag, and a reused row just reads the tag back.
            if (convertView == null) {
                holder = new GroupHandler();
                View v = mInflater.inflate(R.layout.stock_quotes_expandable_group, null);
                holder.groupArea = v.findViewById(R.id.group_area);
                holder.groupTitle = (TextView) v.findViewById(R.id.group_title);
                holder.stockMore = (ImageView) v.findViewById(R.id.stock_more);
                convertView = v;
                convertView.setTag(holder);
            } else {
                holder = (GroupHandler) convertView.getTag();
            }

            if (groupPosition == STOCK_NEWS) {
                holder.groupTitle.setText(isExpanded ? GROUP_STOCK_NEWS_OPEN : GROUP_STOCK_NEWS_CLOSE);
                // The "more" icon is visible only when the group is expanded and its list is
                // non-empty. INVISIBLE keeps its space in the row layout.
                if (mStocksNewsList != null && mStocksNewsList.size() > 0) {
                    holder.stockMore.setVisibility(isExpanded ? View.VISIBLE : View.INVISIBLE);
                } else {
                    holder.stockMore.setVisibility(View.INVISIBLE);
                }
            } else if (groupPosition == SPOT_NEWS) {
                holder.groupTitle.setText(isExpanded ? GROUP_SPOT_NEWS_OPEN : GROUP_SPOT_NEWS_CLOSE);
                if (mSpotNewsList != null && mSpotNewsList.size() > 0) {
                    holder.stockMore.setVisibility(isExpanded ? View.VISIBLE : View.INVISIBLE);
                } else {
                    holder.stockMore.setVisibility(View.INVISIBLE);
                }
            } else if (groupPosition == FUTURE_NEWS) {
                holder.groupTitle.setText(isExpanded ? GROUP_FUTURE_NEWS_OPEN : GROUP_FUTURE_NEWS_CLOSE);
                if (mFutureNewsList != null && mFutureNewsList.size() > 0) {
                    holder.stockMore.setVisibility(isExpanded ? View.VISIBLE : View.INVISIBLE);
                } else {
                    holder.stockMore.setVisibility(View.INVISIBLE);
                }
            } else if(groupPosition == ORIGINAL_ARTICAL) {
                holder.groupTitle.setText(isExpanded ? GROUP_ORIGINAL_ARTICAL_OPEN : GROUP_ORIGINAL_ARTICAL_CLOSE);
                if (mOriginalArticalList != null && mOriginalArticalList.size() > 0) {
                    holder.stockMore.setVisibility(isExpanded ? View.VISIBLE : View.INVISIBLE);
                } else {
                    holder.stockMore.setVisibility(View.INVISIBLE);
                }
            } else if (groupPosition == VIDEO_INTERPRETATION) {
                holder.groupTitle.setText(isExpanded ? GROUP_VIDEO_INTERPRETATION_OPEN : GROUP_VIDEO_INTERPRETATION_CLOSE);
                if (mVideoInterpretationList != null && mVideoInterpretationList.size() > 0) {
                    holder.stockMore.setVisibility(isExpanded ? View.VISIBLE : View.INVISIBLE);
                } else {
                    holder.stockMore.setVisibility(View.INVISIBLE);
                }
            }
            
            // The listener is rebuilt on every bind and a recycled row can later belong to another
            // group, so the click reads the position from the icon's tag rather than from the
            // captured parameter.
            holder.stockMore.setTag(groupPosition);
            holder.stockMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MTLog.d(TAG, "groupMore onclick" + v.getTag());
                    int groupPosition = (Integer) v.getTag();
                    Intent i = new Intent(MTTodayTopNewsActivity.this, MTTodayTopAssignNewsActivity.class);
                    // Each category opens the assign-news screen with its own NEWS_TYUPE_ID. Only
                    // the first three categories also record a touch event through
                    // MTTouchHistoryUtil.
                    if (groupPosition == STOCK_NEWS) {
                        MTTouchHistoryUtil.getInstance(MTTodayTopNewsActivity.this).saveTouchEvent(1001, "stockNewsList");
                        i.putExtra("NEWS_TYUPE_ID", 0);
                    } else if (groupPosition == SPOT_NEWS) {
                        MTTouchHistoryUtil.getInstance(MTTodayTopNewsActivity.this).saveTouchEvent(1001, "spotNewsList");
                        i.putExtra("NEWS_TYUPE_ID", 48);
                    } else if (groupPosition == FUTURE_NEWS) {
                        MTTouchHistoryUtil.getInstance(MTTodayTopNewsActivity.this).saveTouchEvent(1001, "futureNewsList");
                        i.putExtra("NEWS_TYUPE_ID", 49);
                    } else if(groupPosition == ORIGINAL_ARTICAL) {
                        i.putExtra("NEWS_TYUPE_ID", 12);
                    } else if (groupPosition == VIDEO_INTERPRETATION) {
                        i.putExtra("NEWS_TYUPE_ID", 3);
                    }

                    startActivity(i);
                    overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
                }
            });
            
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		    DataHandler holder = null;
		    if (convertView == null) {
		        holder = new DataHandler();
		        View v = mInflater.inflate(R.layout.today_top_news_child_item, null);
		        holder.newsTitle = (TextView) v.findViewById(R.id.news_title);
		        holder.newsBody = (TextView) v.findViewById(R.id.news_body);
		        holder.day = (TextView) v.findViewById(R.id.news_day);
		        holder.time = (TextView) v.findViewById(R.id.news_time);
		        holder.source = (TextView) v.findViewById(R.id.news_source);
		        convertView = v;
		        convertView.setTag(holder);
		    } else {
		        holder = (DataHandler) convertView.getTag();
            }
		    
		    NewsBean bean = null;
		    // The same position-to-list mapping as onChildClick. bean stays null only if
		    // groupPosition matches none of the position fields, and then the row is returned
		    // without new text.
		    if (groupPosition == STOCK_NEWS) {
		        bean = mStocksNewsList.get(childPosition);
            } else if (groupPosition == SPOT_NEWS) {
                bean = mSpotNewsList.get(childPosition);
            } else if (groupPosition == FUTURE_NEWS) {
                bean = mFutureNewsList.get(childPosition);
            } else if (groupPosition == ORIGINAL_ARTICAL) {
                bean = mOriginalArticalList.get(childPosition);
            } else if (groupPosition == VIDEO_INTERPRETATION) {
                bean = mVideoInterpretationList.get(childPosition);
            }
            if (bean != null) {
    			holder.newsTitle.setText(bean.getTitle());
    			// The day and time views are both filled from the item's issue time.
    			setDayAndCurrentTime(holder.day, holder.time, bean.getIssueTime());
    			holder.newsBody.setText(bean.getContent());
    			holder.source.setText(bean.getSource());
            }
			
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Children must be selectable, or onChildClick would not fire and items could not open
			// the detail screen.
			return true;
		}
		
		private class GroupHandler {
            View groupArea;
            TextView groupTitle;
            ImageView stockMore;
        }
		
		private class DataHandler {
		    TextView newsTitle, newsBody, day, time, source;
		}

    }
	
}
