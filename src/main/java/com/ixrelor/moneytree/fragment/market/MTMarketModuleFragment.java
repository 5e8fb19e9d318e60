/*
 * Shows a list of stock blocks for one StockBlockType in a SortListView built in code. Creating
 * the view starts a request. Its success callback stores the blocks in datas and posts a
 * MarketModuleEvent. The main-thread subscriber then fills, footers and sorts the list through
 * refreshBK. Because the event carries no data, every registered subscriber redraws from its own
 * stored list, whichever instance posted it.
 */
package com.ixrelor.moneytree.fragment.market;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ixrelor.moneytree.bean.StockBlock;
import com.ixrelor.moneytree.bean.enums.StockBlockType;
import com.ixrelor.moneytree.bean.events.MarketModuleEvent;
import com.ixrelor.moneytree.fragment.MTBaseFragment;
import com.ixrelor.moneytree.helper.HttpCallBack;
import com.ixrelor.moneytree.helper.NetHelper;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.MTStringFilter;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.view.sortlistview.BkSortListAdapter;
import com.ixrelor.moneytree.view.sortlistview.SortListActivity;
import com.ixrelor.moneytree.view.sortlistview.SortListView;
import com.ixrelor.moneytree.view.sortlistview.SortStockListActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Market 模块
 *
 */
public class MTMarketModuleFragment extends MTBaseFragment implements IRefreshCommon, AdapterView.OnItemClickListener {
    
    private SortListView mSortListView;
    
    private View mContentView;
    
    /**
     * The type goes both into the field, for immediate use, and into the arguments, so onCreate
     * can restore it when the system recreates the fragment as a fresh instance with empty fields.
     */
    public static MTBaseFragment newInstance(StockBlockType type) {
        MTMarketModuleFragment fetrue = new MTMarketModuleFragment();
        fetrue.setmType(type);
        Bundle args = new Bundle();
        args.putSerializable(ARG_TYPE, type);
        fetrue.setArguments(args);
        return fetrue;
    }

    private static final String ARG_TYPE = "stock_block_type";
    
	private void setmType(StockBlockType type) {
		this.mType=type;
	}
	private StockBlockType mType;

	@Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mType == null && getArguments() != null) {
            mType = (StockBlockType) getArguments().getSerializable(ARG_TYPE);
        }
        // An event arriving before this instance has data does nothing, because refreshBK skips
        // while datas is null.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built and fetched only once. On later calls the kept view is detached from
        // its old parent first, since a view can have only one parent.
        if(mContentView == null) {
            mSortListView = new SortListView(getContext());
            mSortListView.setVerticalScrollBarEnabled(false);
            mContentView = mSortListView;
            setupViews();
        }else {
            removeFromParent(mContentView);
        }
        return mContentView;
    }
    	
	private void setupViews() {
		// 股票列表
		mSortListView.initStockListView(null, SortListActivity.SortListContent.ZHBK_Market,this);
		mSortListView.removeHeaderView();
		// 更新筹码头
		mSortListView.updateHead(3,
				MTStringFilter.getChipDays());
		getServerData();
	}
	
    @Override
    public void refreshData(MTDataModel model) {
        // Only the page the user currently sees refetches; hidden pages keep their last list.
        if(getUserVisibleHint()) {
            getServerData();
        }
    }
    
    
    List<StockBlock> datas;
    
	public void updateViews() {
		refreshBK();
	}

	public void refreshBK() {
		// If no data has arrived, or the server sent an empty list, the previous rows stay.
		if (EmptyUtils.isNotEmpty(datas)) {
			mSortListView.mListView.addMoreFooterView();
			mSortListView.updateBkView(datas);
			// Auth values 0 and 1 sort by column 1; any other value sorts by column 0.
			if (MTStringFilter.getChipAuth() == 1|| MTStringFilter.getChipAuth() == 0) {
				mSortListView.sortByIndex(1, true);
			} else {
                    mSortListView.sortByIndex(0, true);
			}
		}
	}
    
    private void getServerData() {
		// On failure datas keeps its previous value and no event is posted, so the list stays as
		// it was.
		NetHelper.getPostJsonModelData(MapParamsHelper.getStockBlockMap("0", "8",mType.getType()),
				"tbdp/stock/product/tes",
				new HttpCallBack<MTDataModel>() {

					@Override
					public void onSuccess(MTDataModel model) {
						datas = model.getStock_block();
						EventBus.getDefault().post(new MarketModuleEvent());
					}

					@Override
					public void onFailure(String msg) {
					}
				}, this);
	}
    
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMarketModuleEvent(MarketModuleEvent event) {
		updateViews();
	}
    
	@Override
	public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
		// List positions are one ahead of adapter indices: position 0 is ignored and position 1
		// maps to item 0.
		int position2 = position - 1;
		if (position2 < 0) {
			return;
		}
		// Positions past the last item fall after the data, such as on the footer added in
		// refreshBK. With 8 items, position 9 gives index 8 and opens the full ranking for ZH or
		// MG types; other types do nothing.
		if (position2 >= mSortListView.getmMyAdapter().getSize()) {
			if (StockBlockType.ZH_Block.getType()==mType.getType()) {
				Intent intent = new Intent(getActivity(),SortListActivity.class);
				intent.putExtra(SortListActivity.SORT_LIST_CONTENT,SortListActivity.SortListContent.ZHBK.ordinal());
				startActivity(intent);
			}else if (StockBlockType.MG_Block.getType()==mType.getType()) {
				Intent intent = new Intent(getActivity(),SortListActivity.class);
				intent.putExtra(SortListActivity.SORT_LIST_CONTENT,SortListActivity.SortListContent.MGBK.ordinal());
				startActivity(intent);
			}
			return;
		}
		BkSortListAdapter adapter = (BkSortListAdapter) mSortListView.getmMyAdapter();
		List<StockBlock> lists = adapter.getmList();
		startBKXQ(lists.get(position2).getStockids(),lists.get(position2).getBname());
	}
	
	/**
	 * Opens one block's stock list, passing the BKXQ mode plus the block's stock ids and name as
	 * the two extras.
	 */
	public void startBKXQ(String stockIds, String bkName) {
		Intent intent = new Intent(getActivity(),
				SortStockListActivity.class);
		intent.putExtra(SortListActivity.SORT_LIST_CONTENT,SortListActivity.SortListContent.BKXQ.ordinal());
		intent.putExtra(SortListActivity.SORT_LIST_EXTR_STR1, stockIds);
		intent.putExtra(SortListActivity.SORT_LIST_EXTR_STR2, bkName);
		startActivity(intent);
	}
}
