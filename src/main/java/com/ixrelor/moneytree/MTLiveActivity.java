/*
 * Hosts five swipeable live-feed pages, four list pages and one expert page, behind a radio-button
 * tab bar with coloured indicator lines. onCreate reads the launching intent's LIVE_PARENT_TYPE
 * extra first, because it decides the title, the labels of two tabs and the arguments of two list
 * pages. Tab clicks move the ViewPager, and swipes update the tabs back through the page listener.
 * mLastClickButton records the active tab, and the refresh button uses it to pick which page
 * reloads. The adapter creates pages lazily through the getters and caches them in the fragment
 * fields.
 */
package com.ixrelor.moneytree;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixrelor.moneytree.fragment.MTLiveExpertFragment;
import com.ixrelor.moneytree.fragment.MTLiveListFragment;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.view.RefreshLoadingBtn;

public class MTLiveActivity extends MTActivity implements View.OnClickListener{

    public final String TAG = "MTLiveActivity";

    /**
     * Maps pager positions 0–4 to pages: 0–3 are list fragments stored by index in
     * mLiveListFragment, and 4 is the expert fragment.
     */
    class LiveFragmentAdapter extends FragmentPagerAdapter {

        public LiveFragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when its fragment manager has no fragment for
            // the position yet, so each getter runs at most once per page in the normal case.
            switch (position) {
            case 0:
                return getLiveAllFragment();

            case 1:
                return getLiveBuyFragment();

            case 2:
                return getLiveSaleFragment();

            case 3:
                return getLiveViewpointFragment();
            case 4:
                return getLiveExpertFragment();
            default:
                return null;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Restored fragments skip getItem, so the cached fields are taken from here.
            Object fragment = super.instantiateItem(container, position);
            // The casts match the types getItem returns for these positions; positions 0–3 go into
            // the array by index, and 4 goes into the expert field.
            if (position < 4) {
                mLiveListFragment[position] = (MTLiveListFragment) fragment;
            } else {
                mLiveExpertFragment = (MTLiveExpertFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Must stay in step with the five cases in getItem and the five tabs.
            return 5;
        }
    };

	private RadioButton mLiveAllButton, mLiveBuyButton, mLiveSaleButton, mLiveViewpointButton,mLiveExpertButton;
	private RadioGroup mLiveTypeRadioGroup;
	private ViewPager mLiveViewPager;
	private ImageView mLiveCloseButton;
	private RefreshLoadingBtn mLiveRefreshButton;
	/**
	 * Cache of the four list pages indexed by pager position, filled by the getters or by
	 * instantiateItem.
	 */
	private MTLiveListFragment[] mLiveListFragment;
	private MTLiveExpertFragment mLiveExpertFragment;
	private TextView mLiveTitle;

    private View mLiveAllTopLine, mLiveBuyTopLine, mLiveSaleTopLine, mLiveViewpointTopLine,mLiveExpertTopLine;
    private View mLiveAllBottomLine, mLiveBuyBottomLine, mLiveSaleBottomLine, mLiveViewpointBottomLine,mLiveExpertBottomLine;

	/**
	 * The tab now active, compared by reference in onClick to skip re-selecting the same tab and
	 * to choose which page refresh reloads.
	 */
	private RadioButton mLastClickButton;

	private FragmentManager mFragmentManager;

	private LiveFragmentAdapter mLiveFragmentAdapter;

	/**
	 * Parent type from the intent, -1 when absent. The values 60, 50 and 70 pick the spot, future
	 * and intraday titles, and 60 also changes the buy and sale labels and page arguments.
	 */
	private int mLiveParentType;
	
    /*
     * Override Function
     */
	/**
	 *  (non-Javadoc)
	 *  Called when the activity is created
	 *  Initialize variable and views
	 *
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live);
        mLiveParentType = this.getIntent().getIntExtra("LIVE_PARENT_TYPE", -1);
        setLoadingDialog();
        setupViews();
        // initViewPager runs after setupViews because the adapter needs mFragmentManager, and the
        // page listener uses the buttons and lines bound there.
        initViewPager();
    }

    /**
     *  Associated with layout and initialize the variable
     */
    private void setupViews() {
    	mLiveCloseButton = (ImageView) findViewById(R.id.live_btn_close);
    	mLiveRefreshButton = (RefreshLoadingBtn)findViewById(R.id.refresh);
    	mLiveTypeRadioGroup = (RadioGroup) findViewById(R.id.live_type_group);
    	mLiveAllButton = (RadioButton) findViewById(R.id.live_btn_all);
    	mLiveBuyButton = (RadioButton) findViewById(R.id.live_btn_buy);
    	mLiveSaleButton = (RadioButton) findViewById(R.id.live_btn_sale);
    	mLiveViewpointButton = (RadioButton) findViewById(R.id.live_btn_viewpoint);
    	mLiveExpertButton = (RadioButton) findViewById(R.id.live_btn_expert);
    	
        mLiveAllTopLine = findViewById(R.id.live_all_line);
        mLiveBuyTopLine = findViewById(R.id.live_buy_line);
        mLiveSaleTopLine = findViewById(R.id.live_sale_line);
        mLiveViewpointTopLine = findViewById(R.id.live_viewpoint_line);
        mLiveExpertTopLine = findViewById(R.id.live_expert_line);
        
        mLiveAllBottomLine = findViewById(R.id.bottom_all_line);
        mLiveBuyBottomLine = findViewById(R.id.bottom_buy_line);
        mLiveSaleBottomLine = findViewById(R.id.bottom_sale_line);
        mLiveViewpointBottomLine = findViewById(R.id.bottom_viewpoint_line);
        mLiveExpertBottomLine = findViewById(R.id.bottom_expert_line);

    	// 60: spot live
    	if(mLiveParentType == 60){
    		mLiveBuyButton.setText(getString(R.string.string_live_open_position));
    		mLiveSaleButton.setText(getString(R.string.string_live_close_out));
    	}

    	mLiveCloseButton.setOnClickListener(this);
    	mLiveRefreshButton.setOnClickListener(this);
    	mLiveAllButton.setOnClickListener(this);
    	mLiveBuyButton.setOnClickListener(this);
    	mLiveSaleButton.setOnClickListener(this);
    	mLiveViewpointButton.setOnClickListener(this);
    	mLiveExpertButton.setOnClickListener(this);

    	// The All tab starts active, matching pager position 0.
    	mLastClickButton = mLiveAllButton;

    	mFragmentManager = getSupportFragmentManager();
    	// Four slots, one per list page at pager positions 0–3; the expert page has its own field.
    	mLiveListFragment = new MTLiveListFragment[4];

        mLiveTitle = (TextView)findViewById(R.id.live_title);
        // Any other parent type, including the -1 default, leaves the layout's title unchanged.
        switch (mLiveParentType)
        {
            case 60:
                mLiveTitle.setText(getResources().getString(R.string.string_spot_live));
                break;
            case 50:
                mLiveTitle.setText(getResources().getString(R.string.string_future_live));
                break;
            case 70:
                mLiveTitle.setText(getResources().getString(R.string.string_live_intraday_live));
                break;

        }
    }

    /**
     *  Get or instantiate the fragment of showing all live
     * @return The fragment showing all live
     */
    private MTLiveListFragment getLiveAllFragment() {
		if (mLiveListFragment[0] == null) {
			// The value -1 is passed through to the fragment unchanged; each getter creates its
			// page only on first use and returns the cached one afterwards.
			mLiveListFragment[0] = MTLiveListFragment.newInstance(-1);
		}
		return mLiveListFragment[0];
	}

    /**
     *  Get or instantiate the fragment of showing buying live
     * @return The fragment showing buying live
     */
	private MTLiveListFragment getLiveBuyFragment() {
		if (mLiveListFragment[1] == null) {
			// For parent type 60 the buy page is created with argument 5 instead of 1; the sale
			// page below likewise uses 4 instead of 2.
			if(mLiveParentType == 60){
				mLiveListFragment[1] = MTLiveListFragment.newInstance(5);
			}
			else{
				mLiveListFragment[1] = MTLiveListFragment.newInstance(1);
			}
		}
		return mLiveListFragment[1];
	}

    /**
     *  Get or instantiate the fragment of showing selling live
     * @return The fragment showing selling live
     */
	private MTLiveListFragment getLiveSaleFragment() {
		if (mLiveListFragment[2] == null) {
			if(mLiveParentType == 60){
				mLiveListFragment[2] = MTLiveListFragment.newInstance(4);
			}
			else{
				mLiveListFragment[2] = MTLiveListFragment.newInstance(2);
			}
		}
		return mLiveListFragment[2];
	}

    /**
     *  Get or instantiate the fragment of showing viewpoint live
     * @return The fragment showing viewpoint live
     */
	private MTLiveListFragment getLiveViewpointFragment() {
		if (mLiveListFragment[3] == null) {
			mLiveListFragment[3] = MTLiveListFragment.newInstance(3);
		}
		return mLiveListFragment[3];
	}

    /**
     *  Get or instantiate the fragment of showing expert viewpoint live
     * @return The fragment showing expert viewpoint live
     */
	private MTLiveExpertFragment getLiveExpertFragment() {
		if (mLiveExpertFragment == null) {
			mLiveExpertFragment = new MTLiveExpertFragment();
		}
		return mLiveExpertFragment;
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
    public void onClick(View view) {
    	switch (view.getId()) {
    	case R.id.live_btn_close:
    		finish();
    		break;

    	case R.id.refresh:
    		// Reloads only the page behind the active tab by calling its initData. The fragment
    		// comes from the cache fields, which hold a page once the pager has created it.
    		if (mLastClickButton == mLiveAllButton) {
        	    mLiveListFragment[0].initData();
        	} else if (mLastClickButton == mLiveBuyButton) {
        	    mLiveListFragment[1].initData();
        	} else if (mLastClickButton == mLiveSaleButton) {
        	    mLiveListFragment[2].initData();
        	} else if (mLastClickButton == mLiveViewpointButton) {
        	    mLiveListFragment[3].initData();
        	}else if(mLastClickButton == mLiveExpertButton){
        		mLiveExpertFragment.initData();
        	}
    		break;

    	case R.id.live_btn_all:
    		// A click on the already active tab does nothing. Otherwise the active tab, the radio
    		// check, the indicator lines and the pager position are updated together, and the
    		// index given to setCurrentItem must match that tab's adapter position.
    		if(mLastClickButton != mLiveAllButton){
        		mLastClickButton = mLiveAllButton;
        		mLiveTypeRadioGroup.check(mLiveAllButton.getId());
        		setLineColor(mLiveAllTopLine, mLiveAllBottomLine);
        		mLiveViewPager.setCurrentItem(0);
        	}
        	break;

    	case R.id.live_btn_buy:
        	if(mLastClickButton != mLiveBuyButton){
        		mLastClickButton = mLiveBuyButton;
        		mLiveTypeRadioGroup.check(mLiveBuyButton.getId());
        		setLineColor(mLiveBuyTopLine, mLiveBuyBottomLine);
                mLiveViewPager.setCurrentItem(1);
        	}
        	break;

        case R.id.live_btn_sale:
            if(mLastClickButton != mLiveSaleButton){
            	mLastClickButton = mLiveSaleButton;
        		mLiveTypeRadioGroup.check(mLiveSaleButton.getId());
        		setLineColor(mLiveSaleTopLine, mLiveSaleBottomLine);
                mLiveViewPager.setCurrentItem(2);
        	}
            break;


        case R.id.live_btn_viewpoint:
            if(mLastClickButton != mLiveViewpointButton){
            	mLastClickButton = mLiveViewpointButton;
        		mLiveTypeRadioGroup.check(mLiveViewpointButton.getId());
        		setLineColor(mLiveViewpointTopLine, mLiveViewpointBottomLine);
                mLiveViewPager.setCurrentItem(3);
        	}
            break;

        case R.id.live_btn_expert:
            if(mLastClickButton != mLiveExpertButton){
            	mLastClickButton = mLiveExpertButton;
        		mLiveTypeRadioGroup.check(mLiveExpertButton.getId());
        		setLineColor(mLiveExpertTopLine, mLiveExpertBottomLine);
                mLiveViewPager.setCurrentItem(4);
        	}
            break;

    	default:
    		break;
    	}
    }

    /**
     *  Initialize view pager
     */
    @SuppressWarnings("deprecation")
	private void initViewPager(){
        mLiveFragmentAdapter = new LiveFragmentAdapter(mFragmentManager);
    	mLiveViewPager = (ViewPager)findViewById(R.id.live_view_pager);
    	mLiveViewPager.setAdapter(mLiveFragmentAdapter);
    	// Keeps the tab bar in step with swipes; the pager cannot report page changes back to the
    	// tabs without this listener.
    	mLiveViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrollStateChanged(int state) {
				// Tabs are synced when a scroll begins settling, using the pager's current item.
				// After a tab click, the same state is applied a second time.
				if(state == ViewPager.SCROLL_STATE_SETTLING){
					switch(mLiveViewPager.getCurrentItem()){
                        case 0:
                            mLastClickButton = mLiveAllButton;
                            setLineColor(mLiveAllTopLine,mLiveAllBottomLine);
                            mLiveTypeRadioGroup.check(mLiveAllButton.getId());
                            break;

                        case 1:
                            mLastClickButton = mLiveBuyButton;
                            setLineColor(mLiveBuyTopLine,mLiveBuyBottomLine);
                            mLiveTypeRadioGroup.check(mLiveBuyButton.getId());
                            break;

                        case 2:
                            mLastClickButton = mLiveSaleButton;
                            setLineColor(mLiveSaleTopLine,mLiveSaleBottomLine);
                            mLiveTypeRadioGroup.check(mLiveSaleButton.getId());
                            break;

                        case 3:
                            mLastClickButton = mLiveViewpointButton;
                            setLineColor(mLiveViewpointTopLine,mLiveViewpointBottomLine);
                            mLiveTypeRadioGroup.check(mLiveViewpointButton.getId());
                            break;
                        case 4:
                            mLastClickButton = mLiveExpertButton;
                            setLineColor(mLiveExpertTopLine,mLiveExpertBottomLine);
                            mLiveTypeRadioGroup.check(mLiveExpertButton.getId());
                            break;
    				}
    			}
			}

            // Left empty; only the settling state is used for syncing.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }
        });
    }
    
    /**
     *  Set the line under the item for each button.
     * @param firstLine The top line for selected button
     * @param secondLine The bottom line of selected button
     */
    private void setLineColor(View firstLine, View secondLine){
    	// Every top line is reset to GRAY and every bottom line to WHITE before the chosen pair is
    	// painted RED and DEEP_YELLOW, so only the passed pair shows the highlight.
    	mLiveAllTopLine.setBackgroundColor(MTConst.GRAY);
    	mLiveBuyTopLine.setBackgroundColor(MTConst.GRAY);
    	mLiveSaleTopLine.setBackgroundColor(MTConst.GRAY);
    	mLiveViewpointTopLine.setBackgroundColor(MTConst.GRAY);
    	mLiveExpertTopLine.setBackgroundColor(MTConst.GRAY);
    	firstLine.setBackgroundColor(MTConst.RED);
    	mLiveAllBottomLine.setBackgroundColor(MTConst.WHITE);
    	mLiveBuyBottomLine.setBackgroundColor(MTConst.WHITE);
    	mLiveSaleBottomLine.setBackgroundColor(MTConst.WHITE);
    	mLiveViewpointBottomLine.setBackgroundColor(MTConst.WHITE);
    	mLiveExpertBottomLine.setBackgroundColor(MTConst.WHITE);
    	secondLine.setBackgroundColor(MTConst.DEEP_YELLOW);
    }

    /**
     * @return The Live's Parent type
     */
    public int getLiveParentType( ) {
    	// Returns the intent's parent type, or -1 when the extra was absent.
    	return mLiveParentType;
    }


    /*
     * (non-Javadoc)
     * Override system Back button,
     * Exit this activity
     * 
     * @see android.support.v4.app.FragmentActivity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of Back is handled here; repeats fall through to the superclass.
        // The press closes the activity directly instead of stepping back through tabs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        	finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     *  Destroy this activity.
     *  If the intent cannot be resolved, start MTMyActivity
     */
    @Override
	public void finish() {
		// Builds an explicit intent for MTMyActivity. Only when resolveActivity returns null is
		// the main_fragment_index extra set to 0 and the activity started.
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), MTMyActivity.class);
		if(intent.resolveActivity(getPackageManager()) == null)
		{
			intent.putExtra("main_fragment_index", 0);
			startActivity(intent);
		}

		// Runs in both branches, so the activity always closes after the check.
		super.finish();
	}

}
