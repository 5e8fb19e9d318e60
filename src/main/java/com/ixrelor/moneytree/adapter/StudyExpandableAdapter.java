/*
 * Binds a three-level expandable study list in a RecyclerView. Each row's view type selects one of
 * the three layouts registered in the constructor, and fillData casts the entity to Level0Item,
 * Level1Item or Level2Item to fill that row. Level-0 rows show a purchased item with a progress
 * bar and an arrow that expands or collapses its children. Level-1 rows offer a test entry, and
 * level-2 rows show whether a video is open. An optional ExpandableItemHolder passed to
 * setExpandableHolder gets a last pass on level-0 and level-2 rows. Test questions are cached per
 * course id in UserManagerHelper.testCourseMaps; getTestData fetches them on a miss, and getToTest
 * opens the test page.
 */
package com.ixrelor.moneytree.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.bean.CourseBean;
import com.ixrelor.moneytree.act.bean.StudyTestBean;
import com.ixrelor.moneytree.act.utils.UserManagerHelper;
import com.ixrelor.moneytree.adapter.entity.Level0Item;
import com.ixrelor.moneytree.adapter.entity.Level1Item;
import com.ixrelor.moneytree.adapter.entity.Level2Item;
import com.ixrelor.moneytree.autolayout.AutoUtils;
import com.ixrelor.moneytree.helper.ContextHelper;
import com.ixrelor.moneytree.helper.HttpCallBack;
import com.ixrelor.moneytree.helper.NetHelper;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.util.DensityUtil;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.GlideProxy;
import com.ixrelor.moneytree.util.HelperUtil;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.joeyu.SelectorUtil;
import com.ixrelor.moneytree.view.recyclerview.ExpandableItemAdapter;
import com.ixrelor.moneytree.view.recyclerview.FrameViewHolder;

import java.util.List;

public class StudyExpandableAdapter extends ExpandableItemAdapter<MultiItemEntity> {

	/**
	 * View-type keys given to addItemType; fillData casts by these keys, so an entity reported as
	 * TYPE_LEVEL_0 has to be a Level0Item, and likewise for the other two.
	 */
	public static final int TYPE_LEVEL_0=30;
	public static final int TYPE_LEVEL_1=31;
	public static final int TYPE_LEVEL_2=32;

	/**
	 * Optional extra binder; null means no extra binding, and both call sites check for it.
	 */
	private ExpandableItemHolder itemHolder;

	/**
	 * Receives the holder, position, cast item and view type after the adapter has filled the row,
	 * so it can add to or override what was set.
	 */
	public abstract static class ExpandableItemHolder{
		public abstract void fillData(FrameViewHolder holder, int position,
									  AbstractExpandableItem item, int viewType);
	}

	/**
	 * Registers one layout per level; createCustomViewHolder inflates whichever layout getLayoutId
	 * returns for the requested type.
	 */
	public StudyExpandableAdapter() {
		super();
		addItemType(TYPE_LEVEL_0,R.layout.item_study_type_0);
		addItemType(TYPE_LEVEL_1,R.layout.item_study_type_1);
		addItemType(TYPE_LEVEL_2,R.layout.item_study_type_2);
	}

	@Override
	public FrameViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
		// The parent is passed so layout params resolve against the RecyclerView, while
		// attachToRoot is false because RecyclerView adds the view itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
		return new FrameViewHolder(view,viewType);
	}

	@Override
	protected void fillData(final FrameViewHolder holder, final int position, MultiItemEntity entity, int viewType) {
		switch (viewType){
			case TYPE_LEVEL_0:
				final Level0Item lv0=(Level0Item)entity;
				holder.setText(R.id.tv_item_study_type_0_title,lv0.data.getName())
						.setText(R.id.tv_item_study_type_0_time,"购买于    "+lv0.data.getDateTime())
						.setText(R.id.tv_item_study_type_0_progress,lv0.data.getProcess()+"%")
						.setText(R.id.tv_item_study_type_0_status,"（持续更新）");
				// Rotation is set in both branches because holders are recycled, and an angle left
				// from an expanded row would otherwise stay.
				if(lv0.isExpanded()){
					holder.getView(R.id.arrow_img).setRotation(180f);
				}else{
					holder.getView(R.id.arrow_img).setRotation(0f);
				}
				holder.getView(R.id.view_item_study_type_0_progress_0).setBackground(SelectorUtil.getShape(
						0xffe2e2e2,30,0,0));
				// The bar is a share of the 142-unit track: at 50 progress it is half of
				// getPercentWidthSize(142), and at 0 it stays 0. Any nonzero result below
				// getPercentWidthSize(15) is raised to that size.
				int width=(int)(AutoUtils.getPercentWidthSize(142)*(lv0.data.getProcess()*0.01f));
				// keep a visible minimum width once there is any progress
				if(width>0&&width<AutoUtils.getPercentWidthSize(15)){
					width=AutoUtils.getPercentWidthSize(15);
				}
				// Fresh LayoutParams on every bind replace any earlier width, so a recycled row
				// never keeps an old bar length.
				holder.getView(R.id.view_item_study_type_0_progress_1).setLayoutParams(new RelativeLayout.LayoutParams(
						width, RelativeLayout.LayoutParams.MATCH_PARENT));
				holder.getView(R.id.view_item_study_type_0_progress_1).setBackground(SelectorUtil.getShape(
						0xffeb3434, 30, 0, 0));
				GlideProxy.loadDefImgUrl(holder.getImageView(R.id.tv_item_study_type_0_pic),lv0.data.getCover());
				holder.setClickListener(R.id.arrow_layout_item_study_type_0, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The position is read at click time because expand and collapse shift
						// rows. A negative value means the row has left the adapter, so the click
						// is ignored.
						int pos=holder.getAdapterPosition();
						if(pos<0)return;
						if(lv0.isExpanded()){
							collapse(pos,true);
						}else {
							expand(pos,true);
						}
						}
				});
				// Runs after all built-in binding, so anything it sets wins.
				if(itemHolder!=null)itemHolder.fillData(holder,position,lv0,viewType);
				break;
			case TYPE_LEVEL_1:
				final Level1Item lv1=(Level1Item)entity;
				// The tool label and status icon are hidden on every bind.
				holder.setText(R.id.tv_item_study_type_1_title, lv1.data.getCourseTag()+"："+lv1.data.getName())
						.setVisible(R.id.tv_item_study_type_1_tool,false)
						.setVisible(R.id.iv_item_study_type_1_status,false);
				holder.getView(R.id.tv_item_study_type_1_tool).setBackground(
						SelectorUtil.getShape(0, DensityUtil.dip2px(holder.getMContxt(),3),1, HelperUtil.getResColor(R.color.col_EB3434) ));
				holder.getView(R.id.rl_item_study_type_1_root).setBackground(SelectorUtil.getShape(
						0xfff8f8f8, DensityUtil.dip2px(holder.getMContxt(),3), 0, 0));

				// The badge shows only when testCourseMaps already has an entry for this course
				// id, even an empty one.
				holder.setVisible(R.id.iv_item_study_test_tg,
						UserManagerHelper.testCourseMaps.get(lv1.data.getId()) == null  ?  false : true );
				holder.getView(R.id.iv_item_study_test_tg).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The tap reuses cached questions or fetches them first.
						getTestData(v,lv1.data);
					}
				});
				break;
			case TYPE_LEVEL_2:
				Level2Item lv2=(Level2Item)entity;
				holder.setText(R.id.tv_item_study_type_2_time,lv2.videoBean.getDateTime())
						.setText(R.id.tv_item_study_type_2_title, lv2.videoBean.getCourseTag() +"："+lv2.videoBean.getName());
				// Both icons are set on every bind, so recycled rows never keep the previous
				// video's state.
				holder.setVisible(R.id.iv_item_study_type_2_1, lv2.videoBean.isNewsVideo())
						.setVisible(R.id.iv_item_study_type_2_2, UserManagerHelper.isJoinAdvancedClass());
				// For a closed video, the opened layout shows and the title takes the first color.
				// Otherwise the not-open label shows and the title takes the second color.
				if(lv2.videoBean.isPlayClosed()){
					holder.setVisible(R.id.rl_item_study_opened,true)
							.setVisible(R.id.tv_item_study_no_open, false);
					holder.getTextView(R.id.tv_item_study_type_2_title).setTextColor(0xff333333);
				}else{
					holder.setVisible(R.id.rl_item_study_opened, false)
							.setVisible(R.id.tv_item_study_no_open,true);
					holder.getTextView(R.id.tv_item_study_type_2_title).setTextColor(0xff999999);
				}

				holder.getView(R.id.tv_item_study_type_2_time).setBackground(SelectorUtil.getShape(
						0xfff5f5f5, DensityUtil.dip2px(holder.getMContxt(),15), 0, 0));
				if(itemHolder!=null)itemHolder.fillData(holder,position,lv2,viewType);
				break;
			default:break;
		}
	}

	public void setExpandableHolder(ExpandableItemHolder mHolder){
		itemHolder=mHolder;
	}

	//========== to get course test ==========
	public void getTestData(final View v, final CourseBean ltBean)
	{
		// When the cached list is present and not empty, it is used directly. When it is absent or
		// empty, the questions for this course id are requested.
		if (EmptyUtils.isNotEmpty(UserManagerHelper.testCourseMaps.get(ltBean.getId())))
		{
			getToTest(v, ltBean);
		}
		else
		{
			// The same path string builds the request parameters and serves as the endpoint. The
			// Activity comes from the tapped view's context.
			NetHelper.getJsonDataShouDao(MapParamsHelper.getCourseTestMap("/sd/get_class_test_topic.sdlvd",
					ltBean.getId()), "/sd/get_class_test_topic.sdlvd", new HttpCallBack<String>()
			{
				@Override
				public void onSuccess( String results)
				{

					List<StudyTestBean> testList = FastJSONParser.getBeanList(results, StudyTestBean.class);
					// Caching before getToTest lets its lookup find the list, and later binds show
					// the badge.
					UserManagerHelper.testCourseMaps.put(ltBean.getId(), testList);
					getToTest(v, ltBean);


				}

				@Override
				public void onFailure( String failuredMsg)
				{

				}
			}, ContextHelper.getRequiredActivity(v.getContext()));
		}
	}

	public void getToTest(View view, CourseBean ltBean)
	{
		// An absent or empty list gives the page a fixed fallback title. Otherwise the first
		// question's test name is the title.
		List<StudyTestBean> list = UserManagerHelper.testCourseMaps.get(ltBean.getId());
		HelperUtil.openTestH5Act(ContextHelper.getRequiredActivity(view.getContext()), ltBean.getId(), 0,
				EmptyUtils.isEmpty(list)?"授道":list.get(0).getTestName());
	}
}
