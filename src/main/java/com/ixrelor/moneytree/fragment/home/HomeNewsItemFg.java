/*
 * Shows one category of home-page news in a refreshable list; the category index comes from the
 * searchType argument set by newInstance. The content view is inflated once per view lifetime,
 * which also wires the refresh and load-more callbacks and starts a first refresh. Both callbacks
 * end in getNewsData, which takes the getSdNews route because isSdTag returns true. Each response
 * replaces the list on refresh or appends on load more, and load more is turned on only if a full
 * page of ten came back. The fragment stays registered on the EventBus from onCreate to onDestroy,
 * so skin changes can redraw the rows.
 */
package com.ixrelor.moneytree.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.adapter.HomeNewsListAdapter;
import com.ixrelor.moneytree.bean.events.SkinEvent;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.fragment.MTBaseFragment;
import com.ixrelor.moneytree.helper.HttpCallBack;
import com.ixrelor.moneytree.helper.NetHelper;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.model.NewsBean;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.view.recyclerview.FrameRefreshListener;
import com.ixrelor.moneytree.view.recyclerview.PtrRefreshRecyclerView;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页新闻列表
 */
public class HomeNewsItemFg extends MTBaseFragment {
	private View mContentView;
	private PtrRefreshRecyclerView mLvTopNews;
	private HomeNewsListAdapter mTopNewsListAdapter;
	/**
	 * Category index read from the searchType argument and passed both to the list adapter and to
	 * each request.
	 */
	private int TypeIndex;

	/**
	 * Stores the category in the argument bundle, so it is kept when the fragment is recreated;
	 * setupViews reads it back.
	 */
	public static MTBaseFragment newInstance(int searchType) {
		Bundle args = new Bundle();
		args.putInt("searchType", searchType);
		MTBaseFragment fm = new HomeNewsItemFg();
		fm.setArguments(args);
		return fm;

	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// onDestroyView clears mContentView, so each new view lifetime inflates, skins and loads
		// again. The check only stops a repeat call within one lifetime from redoing that work.
		if (mContentView == null) {
			mContentView = inflater.inflate(R.layout.fragment_home_item_news,
					container, false);
			SkinManager.getInstance().injectSkin(mContentView);
			setupViews();

			firstLoadNews();
		}

		return mContentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mContentView = null;
	}

	private void setupViews() {
		// getInt returns 0 when the argument is absent.
		TypeIndex = getArguments().getInt("searchType");
		mLvTopNews = (PtrRefreshRecyclerView) mContentView
				.findViewById(R.id.lv_top_news);

		mTopNewsListAdapter = new HomeNewsListAdapter();
		mTopNewsListAdapter.setTypeIndex(TypeIndex);
		mLvTopNews.setAdapter(mTopNewsListAdapter);
		mLvTopNews.mPtrFrameLayout.setEnabled(false);
	}

	/**
	 * The page arguments given to loadMore are ignored; the offset comes from this fragment's own
	 * counters. Load more maps to getNewsData(false) and refresh to getNewsData(true), and an
	 * immediate refresh fills the list.
	 */
	private void firstLoadNews() {
		mLvTopNews.setOnLoadMoreListener(new PtrRefreshRecyclerView.OnLoadMoreListener() {
			@Override
			public void loadMore(int pageindex, int pageSize) {
				getNewsData(false);
			}
		});
		mLvTopNews.setRefreshCallBackListener(new FrameRefreshListener() {

			@Override
			public void refresh() {
				getNewsData(true);
			}
		});
		getNewsData(true);
	}

	/**
	 * Ends the refresh or load-more indicator. Both request callbacks call it, so a failed request
	 * also stops the indicator.
	 */
	public void onLoad() {
		mLvTopNews.refreshComplete();
	}

	/**
	 * Count of items loaded since the last refresh, used as the start offset for the next sd page.
	 */
	private int fromStart = 0;

	private void getSdNews(final boolean isRefersh) {
		String url = "/sd/get_info.sdlvd";
		Map<String, Object> maps = MapParamsHelper.getSdNewsMap(url,
				isRefersh ? 0 : fromStart, TypeIndex);
		// For load more, the child parameter map also gets from set to the adapter's current item
		// count.
		if (!isRefersh) {

			Map<String, Object> params = MapParamsHelper
					.getParamChildMap(maps);
			params.put("from", mTopNewsListAdapter.getDataSize());
		}
		NetHelper.getJsonDataShouDao(maps, url, new HttpCallBack<String>() {

			@Override
			public void onSuccess(String jsonStr) {
				List<NewsBean> list = FastJSONParser.getBeanList(jsonStr,
						NewsBean.class);
				// Ten is treated as the page size. A shorter page, for example seven items,
				// disables further load more, while exactly ten keeps it on.
				if (list.size() < 10) {
					mLvTopNews.disableLoadmore();
				} else {
					mLvTopNews.enableLoadmore();
				}
				if (isRefersh) {
					mTopNewsListAdapter.updateViews(list);
					// fromStart is reset here before the count is added below. After a refresh of
					// ten items it is 10, and a following load more of ten makes it 20.
					fromStart = 0;
				} else {
					mTopNewsListAdapter.insertRange(list);
				}
				fromStart += list.size();
				onLoad();
			}

			@Override
			public void onFailure(String errorMsg) {
				onLoad();
			}
		}, getActivity());
	}

	/**
	 * Same flow as getSdNews against the ifs endpoint with an explicit page size of ten. It keeps
	 * no fromStart count; its load-more offset comes only from the adapter size.
	 */
	private void getMondyNews(final boolean isRefersh) {
		String url = "/ifs/get_info.ifs";
		Map<String, Object> newsListMaps = MapParamsHelper.getNewsListMaps(
				url, TypeIndex, 10, null, -1, -1);
		if (!isRefersh) {

			Map<String, Object> params = MapParamsHelper
					.getParamChildMap(newsListMaps);
			params.put("from", mTopNewsListAdapter.getDataSize());
		}
		NetHelper.getDataMondy(newsListMaps, url, new HttpCallBack<String>() {

			@Override
			public void onSuccess(String jsonStr) {
				List<NewsBean> list = FastJSONParser.getBeanList(jsonStr,
						NewsBean.class);
				if (list.size() < 10) {
					mLvTopNews.disableLoadmore();
				} else {
					mLvTopNews.enableLoadmore();
				}
				if (isRefersh) {
					mTopNewsListAdapter.updateViews(list);
				} else {
					mTopNewsListAdapter.insertRange(list);
				}
				onLoad();
			}

			@Override
			public void onFailure(String errorMsg) {
				onLoad();
			}
		}, getActivity());
	}

	private boolean isSdTag() {
		return true;
	}

	private void getNewsData(boolean isRefersh) {
		if (isSdTag()) {
			getSdNews(isRefersh);
		} else {
			getMondyNews(isRefersh);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Priority 2 makes EventBus deliver this before lower-priority subscribers. Themes 0 and 2
	 * rebind every row so it picks up the new skin, and other theme values are ignored.
	 */
	@Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
	public void onSkinEvent(SkinEvent event) {
		int theme = event.getThemeType();
		switch (theme) {
		case 0:
			mTopNewsListAdapter.notifyDataSetChanged();
			break;
		case 2:
			mTopNewsListAdapter.notifyDataSetChanged();
			break;

		}
	}

}
