/*
 * Shows a fixed set of six stock-block tiles for one StockBlockType. Each tile shows the block's
 * name and change rate, one member stock, and a second rate from getSdl. Creating the view binds
 * every tile's subviews into parallel arrays indexed by tile and sends a request. The success
 * callback stores the blocks and posts a MarketModuleEvent, and the main-thread subscriber fills
 * the tiles through updateViews. Each tile's index is its tag, which onClick uses to find the
 * tapped block in datas and open its stock list.
 */
package com.ixrelor.moneytree.fragment.market;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.bean.MarketStock;
import com.ixrelor.moneytree.bean.StockBlock;
import com.ixrelor.moneytree.bean.enums.StockBlockType;
import com.ixrelor.moneytree.bean.events.MarketModuleEvent;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.fragment.MTBaseFragment;
import com.ixrelor.moneytree.helper.HttpCallBack;
import com.ixrelor.moneytree.helper.NetHelper;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.util.MTColorTheme;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTStringFilter;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.view.AutoText;
import com.ixrelor.moneytree.view.skin.SkinTextView;
import com.ixrelor.moneytree.view.sortlistview.SortListActivity;
import com.ixrelor.moneytree.view.sortlistview.SortStockListActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MTMarketModuleOldFragment extends MTBaseFragment implements IRefreshCommon,View.OnClickListener {

	/**
	 * Must equal the length of MODULE_PLATES_ID, since setupViews reads one id per tile;
	 * updateViews also needs at least this many blocks.
	 */
	private static final int  PLATE_COUNT = 6;
	private static final int[] MODULE_PLATES_ID = new int[]{R.id.module_plate1,R.id.module_plate2,R.id.module_plate3,R.id.module_plate4,R.id.module_plate5,R.id.module_plate6};

    /**
     * Parallel arrays: slot i of each holds a subview of the tile whose id is MODULE_PLATES_ID[i],
     * filled once in setupViews.
     */
    private View[] mModulePlate;
    private SkinTextView[] mModulePlateKindName;
    private TextView[] mModulePlateKindChageRate;
    private SkinTextView[] mModulePlateLockName;
    private TextView[] mModulePlateLockRate;
    private AutoText[] mModulePlateDetailName;
    private TextView[] mModulePlateDetailPrice;
    private AutoText[] mModulePlateDetailChangeRate;

    private View mContentView;
    
    /**
     * As in the list variant, the type goes to the field and, under the key "type", to the
     * arguments that onCreate reads back after recreation.
     */
    public static MTBaseFragment newInstance(StockBlockType type) {
    	MTMarketModuleOldFragment fetrue = new MTMarketModuleOldFragment();
        fetrue.setmType(type);
        Bundle args = new Bundle();
        args.putSerializable("type", type);
        fetrue.setArguments(args);
        return fetrue;
    }

	private void setmType(StockBlockType type) {
		this.mType=type;
	}
	private StockBlockType mType;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mType == null && getArguments() != null) {
            mType = (StockBlockType) getArguments().getSerializable("type");
        }
        // An event arriving before this instance has data does nothing, because updateViews
        // returns while datas is null.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates, binds and injects the skin only on the first call. Later calls reuse the view
        // after detaching it from its previous parent.
        if(mContentView == null) {
        	mContentView = inflater.inflate(R.layout.fragment_market_module, container, false);
            setupViews();
            SkinManager.getInstance().injectSkin(mContentView);
        }else {
            removeFromParent(mContentView);
        }
        return mContentView;
    }

    private void setupViews() {

        mModulePlate = new View[PLATE_COUNT];
        mModulePlateKindName = new SkinTextView[PLATE_COUNT];
        mModulePlateKindChageRate = new TextView[PLATE_COUNT];
        mModulePlateLockName = new SkinTextView[PLATE_COUNT];
        mModulePlateLockRate = new TextView[PLATE_COUNT];
        mModulePlateDetailName = new AutoText[PLATE_COUNT];
        mModulePlateDetailPrice = new TextView[PLATE_COUNT];
        mModulePlateDetailChangeRate = new AutoText[PLATE_COUNT];
        for (int i = 0; i < PLATE_COUNT; i++) {

            mModulePlate[i] = mContentView.findViewById(MODULE_PLATES_ID[i]);
            mModulePlate[i].setTag(i);
            mModulePlate[i].setOnClickListener(this);

            mModulePlateKindName[i] = (SkinTextView) mModulePlate[i].findViewById(R.id.sensi_plate_kind);
            mModulePlateKindChageRate[i] = (TextView) mModulePlate[i].findViewById(R.id.sensi_plate_total_change_rate);
            mModulePlateLockName[i] = (SkinTextView) mModulePlate[i].findViewById(R.id.sensi_plate_lock);
            mModulePlateLockRate[i] = (TextView) mModulePlate[i].findViewById(R.id.sensi_plate_lock_rate);
            mModulePlateDetailName[i] = (AutoText) mModulePlate[i].findViewById(R.id.sensi_plate_detail_name);
            mModulePlateDetailPrice[i] = (TextView) mModulePlate[i].findViewById(R.id.sensi_plate_detail_Price);
            mModulePlateDetailChangeRate[i] = (AutoText) mModulePlate[i].findViewById(R.id.sensi_plate_detail_change_rate);
        }

        // The request goes out only after every slot is bound, so its result always finds all
        // tiles.
        getServerData();
    }


	@Override
	public void refreshData(MTDataModel model) {
		if (getUserVisibleHint()) {
			getServerData();
		}
	}
    
    /**
     * Writes a value as a percent with two decimals, coloured red above zero, green below and gray
     * at zero. Only positive values get an explicit "+". For example, 1.234 gives "+1.23%" in red,
     * -0.5 gives "-0.50%" in green and 0 gives "0.00%" in gray. isBackGround true colours the
     * background instead, but both calls here pass false.
     */
    private void setTextViewColor(TextView textView,float data,boolean isBackGround) {
    	
        if (data > 0) {
        	if(isBackGround) {
        		 textView.setBackgroundColor(MTConst.RED);
        	}else {
        		 textView.setTextColor(MTConst.RED);
        	}
            
            textView.setText("+" + String.format("%.2f", data) + "%");
        } else if (data < 0) {
        	if(isBackGround) {
       		 	textView.setBackgroundColor(MTConst.GREEN);
            }else {
            	textView.setTextColor(MTConst.GREEN);
            }
            
            textView.setText(String.format("%.2f", data) + "%");
        } else {
        	if(isBackGround) {
       		 	textView.setBackgroundColor(MTColorTheme.getGray());
            }else {
            	textView.setTextColor(MTColorTheme.getGray());
            }
            textView.setText(String.format("%.2f", data) + "%");
        }
    }


    @Override
    public void onClick(View v) {

    	if(v.getTag() == null) {
			return;
		}

		int index = (int)v.getTag();

		// The tap is dropped before data arrives, or when fewer blocks came back than the tapped
		// index.
		if(datas != null && index < datas.size()) {
			StockBlock stockBlock = datas.get(index);
			startBKXQ(stockBlock.getStockids(), stockBlock.getBname());
		}
    }


	public void startBKXQ(String stockIds, String bkName) {
		Intent intent = new Intent(getActivity(),SortStockListActivity.class);
		intent.putExtra(SortListActivity.SORT_LIST_CONTENT,SortListActivity.SortListContent.BKXQ.ordinal());
		intent.putExtra(SortListActivity.SORT_LIST_EXTR_STR1, stockIds);
		intent.putExtra(SortListActivity.SORT_LIST_EXTR_STR2, bkName);
		startActivity(intent);
	}

	public void updateViews() {
		// With fewer than six blocks nothing is drawn, so a short response never fills only some
		// tiles.
		if (datas == null || datas.size() < PLATE_COUNT){
			return;
		}

		for (int i = 0; i < PLATE_COUNT; i++) {
			StockBlock stockBlock = datas.get(i);
			if(mModulePlate[i] != null) {
				mModulePlate[i].setOnClickListener(this);
				mModulePlate[i].setTag(i);
			}
			// Uses the first of the first three member stocks whose getAtrade is not null, else
			// the last one tried. For example, with [null, 12.3, 9.8] the second is used. An empty
			// or null list gets a freshly constructed MarketStock.
			MarketStock mk= null;
			if (stockBlock.getBlock_stocks() == null || stockBlock.getBlock_stocks().size() <= 0) {
				mk = new MarketStock();
			}else {
				mk = stockBlock.getBlock_stocks().get(0);
				if (mk.getAtrade() == null && stockBlock.getBlock_stocks().size() > 1) {
					mk = stockBlock.getBlock_stocks().get(1);
					if (mk.getAtrade() == null && stockBlock.getBlock_stocks().size() > 2) {
						mk = stockBlock.getBlock_stocks().get(2);
					}
				}
			}
			// sensitive kind name
            mModulePlateKindName[i].setText(stockBlock.getBname());

			mModulePlateDetailName[i].setStr(mk.getScodename());
			mModulePlateDetailName[i].setColorText(getResources().getColor(R.color.chart_group_gray));
            mModulePlateDetailPrice[i].setText(String.format("%.2f", mk.getAtrade()));
	        float chageRate = mk.getAtraderate();
	        // The rate is divided by 100 before float2String formats it; the colour below depends
	        // only on the sign, which the division keeps.
	        mModulePlateDetailChangeRate[i].setStr(MTStringFilter.float2String(chageRate/100,2,true,true));
	        // A zero rate turns the text gray.
	        if (chageRate > 0) {
	            mModulePlateDetailChangeRate[i].setColorText(getActivity().getResources().getColor(R.color.chart_group_red));
	        } else if (chageRate < 0) {
	            mModulePlateDetailChangeRate[i].setColorText(getActivity().getResources().getColor(R.color.st_a_little_green));
	        } else {
	            mModulePlateDetailChangeRate[i].setColorText(getActivity().getResources().getColor(R.color.chart_group_gray));
	        }
            // Both the block rate and the getSdl rate go through setTextViewColor for sign
            // colouring and percent text; the label between them comes from getChipDays2.
            setTextViewColor(mModulePlateKindChageRate[i],stockBlock.getAtraderate(),false);
            mModulePlateLockName[i].setText(MTStringFilter.getChipDays2());
            setTextViewColor(mModulePlateLockRate[i],stockBlock.getSdl(),false);
        }

	}

	List<StockBlock> datas;
    private void getServerData() {
    	// The second argument is 6, the same as PLATE_COUNT, where the list variant sends 8. On
    	// failure nothing is stored or posted, so the tiles keep their last values.
    	NetHelper.getPostJsonModelData(MapParamsHelper.getStockBlockMap("0","6",mType.getType()),"tbdp/stock/product/tes",new HttpCallBack<MTDataModel>() {

    		@Override
    		public void onSuccess(MTDataModel model) {
				datas =model.getStock_block();
    			EventBus.getDefault().post(new MarketModuleEvent());
    		}

    		@Override
    		public void onFailure(String msg) {
    		}
    	},this);
    }

	/**
	 * Runs on the main thread whichever thread posted the event, so updateViews touches views from
	 * the main thread.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMarketModuleEvent(MarketModuleEvent event) {
		updateViews();
	}
}
