/*
 * Shows a list of four guidance topics and, on the same screen, a scrollable detail pane that is
 * filled from string resources when a topic is tapped. setupViews binds the list rows, the back
 * button, the title and ten text slots once in onCreate. onClick routes each tap to changeDetail,
 * which swaps visibility between the list and the detail pane and rewrites the title and text
 * slots. The mCount field records whether the detail pane is open, and both the on-screen back
 * button and the hardware Back key check it to return to the list instead of closing. Every close
 * goes through the overridden finish, so the exit animation plays.
 */
package com.ixrelor.moneytree;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

public class MTGuidancePageActivity extends MTActivity implements View.OnClickListener {
    public final String TAG = "MTGuidancePageActivity";
    
    /* Class member Variable */
	private View mGuideList, mDiagnose, mScreen, mFry, mOrganization;
	private ScrollView mGuideDetail;
	/**
	 * Ten reusable paragraph slots shared by all topics; a topic with fewer paragraphs blanks the
	 * unused trailing slots instead of hiding them.
	 */
	private TextView[] mTextView;
	private TextView mGuideTitle;
	
	private ImageView mBtnBack;
	
	/**
	 * Depth counter: 0 while the list shows, raised by each topic page and lowered by PAGE_LIST. A
	 * value above 0 means the detail pane is open, so opening a topic and going back moves it 0 →
	 * 1 → 0.
	 */
	private int mCount;
	/**
	 * Page codes passed to changeDetail: PAGE_LIST returns to the list, and the other four each
	 * select one topic.
	 */
	private final int PAGE_LIST = 0;
    private final int PAGE_ONE = 1;
    private final int PAGE_TWO = 2;
    private final int PAGE_THREE = 3;
    private final int PAGE_FOUR = 4;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupViews, because every findViewById there looks up
        // views inside it.
        setContentView(R.layout.guidance_page);
        setupViews();
    }

    /**
     *  Initialize Activity views and variables
     */
    private void setupViews() {
        // Starts on the list page, so the first back press closes the activity.
        mCount = 0;
        /* Initialize the component */
        mBtnBack = (ImageView) findViewById(R.id.btn_back);
        mBtnBack.setOnClickListener(this);
        mGuideList = findViewById(R.id.guide_list);
        mDiagnose = findViewById(R.id.my_more_guidance_diagnosis);
        mScreen = findViewById(R.id.my_more_guidance_screen);
        mFry = findViewById(R.id.my_more_guidance_fry);
        mOrganization = findViewById(R.id.my_more_guidance_organization);
        mDiagnose.setOnClickListener(this);
        mScreen.setOnClickListener(this);
        mFry.setOnClickListener(this);
        mOrganization.setOnClickListener(this);

        mGuideDetail = (ScrollView) findViewById(R.id.guide_detail);
        mGuideTitle = (TextView) findViewById(R.id.title);
        // The size must stay 10 to match the ten text ids below and the indexes 0–9 written in
        // changeDetail.
        mTextView = new TextView[10];
        mTextView[0] = (TextView) findViewById(R.id.text1);
        mTextView[1] = (TextView) findViewById(R.id.text2);
        mTextView[2] = (TextView) findViewById(R.id.text3);
        mTextView[3] = (TextView) findViewById(R.id.text4);
        mTextView[4] = (TextView) findViewById(R.id.text5);
        mTextView[5] = (TextView) findViewById(R.id.text6);
        mTextView[6] = (TextView) findViewById(R.id.text7);
        mTextView[7] = (TextView) findViewById(R.id.text8);
        mTextView[8] = (TextView) findViewById(R.id.text9);
        mTextView[9] = (TextView) findViewById(R.id.text10);

    }


    @Override
	public void onClick(View view) {
		switch (view.getId()) {
            case R.id.btn_back:
                // Same rule as onKeyDown: back from a detail page returns to the list, and back
                // from the list closes the activity.
                if (mCount > 0) {
                    changeDetail(PAGE_LIST);
                } else {
                    finish();
                }
                break;
            case R.id.my_more_guidance_diagnosis:
                changeDetail(PAGE_ONE);
                break;
            case R.id.my_more_guidance_screen:
                changeDetail(PAGE_TWO);
                break;
            case R.id.my_more_guidance_fry:
                changeDetail(PAGE_THREE);
                break;
            case R.id.my_more_guidance_organization:
                changeDetail(PAGE_FOUR);
                break;
		}
	}

    /**
     * change the page style
     * @param switcher parameter to indicate the page
     */
	@SuppressWarnings("deprecation")
	private void changeDetail(int switcher) {
		// Each topic case raises mCount, hides the list, shows the detail pane scrolled to the
		// top, and then writes the title and all ten slots, so no text from a previously viewed
		// topic is left behind.
		switch (switcher) {
            case PAGE_LIST:
                // Undoes the increment made when a topic was opened, bringing the counter back to
                // 0.
                mCount--;
                mGuideList.setVisibility(View.VISIBLE);
                mGuideDetail.setVisibility(View.GONE);
                break;
                
            case PAGE_ONE:
                mCount++;
                mGuideList.setVisibility(View.GONE);
                mGuideDetail.setVisibility(View.VISIBLE);
                // The same ScrollView is reused for every topic; without this reset a second topic
                // would open at the previous topic's scroll offset.
                mGuideDetail.scrollTo(0, 0);
                mGuideTitle.setText(R.string.string_guide_detail_title_diagnose);
                // Html.fromHtml turns markup inside the resource strings into styled text; this
                // single-argument form is the deprecated call that the annotation silences.
                mTextView[0].setText(Html.fromHtml(getString(R.string.string_guide_detail_diagnose_1)));
                mTextView[1].setText(Html.fromHtml(getString(R.string.string_guide_detail_diagnose_2)));
                mTextView[2].setText(Html.fromHtml(getString(R.string.string_guide_detail_diagnose_3)));
                mTextView[3].setText(Html.fromHtml(getString(R.string.string_guide_detail_diagnose_4)));
                mTextView[4].setText(Html.fromHtml(getString(R.string.string_guide_detail_diagnose_5)));
                mTextView[5].setText(Html.fromHtml(getString(R.string.string_guide_detail_diagnose_6)));
                mTextView[6].setText(Html.fromHtml(getString(R.string.string_guide_detail_diagnose_7)));
                mTextView[7].setText(Html.fromHtml(getString(R.string.string_guide_detail_diagnose_8)));
                mTextView[8].setText(Html.fromHtml(getString(R.string.string_guide_detail_diagnose_9)));
                mTextView[9].setText(Html.fromHtml(getString(R.string.string_guide_detail_diagnose_10)));
                break;
                
            case PAGE_TWO:
                mCount++;
                mGuideList.setVisibility(View.GONE);
                mGuideDetail.setVisibility(View.VISIBLE);
                mGuideDetail.scrollTo(0, 0);
                mGuideTitle.setText(R.string.string_guide_detail_title_screen);
                mTextView[0].setText(Html.fromHtml(getString(R.string.string_guide_detail_screen_1)));
                mTextView[1].setText(Html.fromHtml(getString(R.string.string_guide_detail_screen_2)));
                mTextView[2].setText(Html.fromHtml(getString(R.string.string_guide_detail_screen_3)));
                mTextView[3].setText(Html.fromHtml(getString(R.string.string_guide_detail_screen_4)));
                mTextView[4].setText(Html.fromHtml(getString(R.string.string_guide_detail_screen_5)));
                mTextView[5].setText(Html.fromHtml(getString(R.string.string_guide_detail_screen_6)));
                mTextView[6].setText(Html.fromHtml(getString(R.string.string_guide_detail_screen_7)));
                // Screen has seven paragraphs, so slots 8–10 are cleared to stop text from a
                // longer topic, such as diagnosis, from staying visible.
                mTextView[7].setText("");
                mTextView[8].setText("");
                mTextView[9].setText("");
                break;
                
            case PAGE_THREE:
                mCount++;
                mGuideList.setVisibility(View.GONE);
                mGuideDetail.setVisibility(View.VISIBLE);
                mGuideDetail.scrollTo(0, 0);
                mGuideTitle.setText(R.string.string_guide_detail_title_fry);
                mTextView[0].setText(Html.fromHtml(getString(R.string.string_guide_detail_fry_1)));
                mTextView[1].setText(Html.fromHtml(getString(R.string.string_guide_detail_fry_2)));
                mTextView[2].setText(Html.fromHtml(getString(R.string.string_guide_detail_fry_3)));
                mTextView[3].setText(Html.fromHtml(getString(R.string.string_guide_detail_fry_4)));
                mTextView[4].setText(Html.fromHtml(getString(R.string.string_guide_detail_fry_5)));
                mTextView[5].setText(Html.fromHtml(getString(R.string.string_guide_detail_fry_6)));
                // Fry fills six paragraphs, and slots 7–10 are cleared.
                mTextView[6].setText("");
                mTextView[7].setText("");
                mTextView[8].setText("");
                mTextView[9].setText("");
                break;
                
            case PAGE_FOUR:
                mCount++;
                mGuideList.setVisibility(View.GONE);
                mGuideDetail.setVisibility(View.VISIBLE);
                mGuideDetail.scrollTo(0, 0);
                mGuideTitle.setText(R.string.string_guide_detail_title_organization);
                mTextView[0].setText(Html.fromHtml(getString(R.string.string_guide_detail_organization_1)));
                mTextView[1].setText(Html.fromHtml(getString(R.string.string_guide_detail_organization_2)));
                mTextView[2].setText(Html.fromHtml(getString(R.string.string_guide_detail_organization_3)));
                mTextView[3].setText(Html.fromHtml(getString(R.string.string_guide_detail_organization_4)));
                mTextView[4].setText(Html.fromHtml(getString(R.string.string_guide_detail_organization_5)));
                // Organization fills five paragraphs, and slots 6–10 are cleared.
                mTextView[5].setText("");
                mTextView[6].setText("");
                mTextView[7].setText("");
                mTextView[8].setText("");
                mTextView[9].setText("");
                break;

            // Unknown codes change nothing, including mCount.
            default:
                break;
		}
	}


    /**
     *  In this page, exit from this page, otherwise change to the list page
     *
     * @param keyCode From the system
     * @param event From the system
     * @return whether handle this event
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key is consumed in both branches by returning true, so the system never handles
        // it; every other key goes to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if (mCount > 0) {
                changeDetail(PAGE_LIST);
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Destroy this activity.
     */
    @Override
    public void finish() {
        // The transition is overridden right after super.finish so closing uses these two
        // animations instead of the default. Both the back button and the Back key reach it,
        // because both call finish.
        super.finish();
        overridePendingTransition(R.anim.come_from_left, R.anim.move_to_right);
    }
}
