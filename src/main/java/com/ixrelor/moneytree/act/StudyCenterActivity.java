/*
 * Shows the user's classes as a three-level expandable list of classes, their courses and each
 * course's videos. getUserCourseDatas starts with every class in UserManagerHelper.authClassMap
 * and runs two background request chains. One fetches each class's courses and then each course's
 * videos. The other fetches the courses again and then each course's test topics. The results go
 * into the shared courseMaps, videoMaps and UserManagerHelper.testCourseMaps. When both chains
 * finish, initAdapterDatas rebuilds the item tree from those maps on the main thread, and
 * updateContentView shows the tree or an empty view. Pull-to-refresh repeats the whole fetch, and
 * onDestroy cancels subscriptions that are still running.
 */
package com.ixrelor.moneytree.act;

import android.text.SpannableStringBuilder;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.base.FrameActivity;
import com.ixrelor.moneytree.act.bean.BaseResp;
import com.ixrelor.moneytree.act.bean.CourseBean;
import com.ixrelor.moneytree.act.bean.CourseVideoBean;
import com.ixrelor.moneytree.act.bean.StudyTestBean;
import com.ixrelor.moneytree.act.utils.DataHelper;
import com.ixrelor.moneytree.act.utils.SpanUtils;
import com.ixrelor.moneytree.act.utils.UserManagerHelper;
import com.ixrelor.moneytree.act.utils.mp3.CompositeUtil;
import com.ixrelor.moneytree.adapter.StudyExpandableAdapter;
import com.ixrelor.moneytree.adapter.entity.Level0Item;
import com.ixrelor.moneytree.adapter.entity.Level1Item;
import com.ixrelor.moneytree.adapter.entity.Level2Item;
import com.ixrelor.moneytree.bean.UserClassBean;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.helper.ContextHelper;
import com.ixrelor.moneytree.helper.NetCallBackHelper;
import com.ixrelor.moneytree.helper.NetHelper;
import com.ixrelor.moneytree.helper.ViewBindHelper;
import com.ixrelor.moneytree.util.DensityUtil;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.HelperUtil;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.joeyu.SelectorUtil;
import com.ixrelor.moneytree.view.recyclerview.FrameRefreshListener;
import com.ixrelor.moneytree.view.recyclerview.FrameViewHolder;
import com.ixrelor.moneytree.view.recyclerview.PtrRefreshRecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 学习中心（我的课程）
 */
public class StudyCenterActivity extends FrameActivity {
    private PtrRefreshRecyclerView mLv;
    private StudyExpandableAdapter studyAdapter;
    /**
     * Maps a class id to its course list. It holds the same object as
     * UserManagerHelper.courseMaps, so entries written here are also visible through that helper.
     */
    public SparseArray<List<CourseBean>> courseMaps;
    /**
     * Maps a course id to its video list, and is the same object as UserManagerHelper.videoMaps.
     */
    public SparseArray<List<CourseVideoBean>> videoMaps;

    /**
     * Holds only the top-level class items; courses and videos hang beneath them through
     * addSubItem. initAdapterDatas clears and refills it.
     */
    private ArrayList<MultiItemEntity> adapterDatas = new ArrayList<>();

    @Override
    protected void init_View() {
        setContentView(R.layout.activity_my_study);
        FragmentHeadView headView = (FragmentHeadView) ViewBindHelper.findViews(getWindow().getDecorView(), R.id.head_view_my_order);
        headView.addCenterView(getString(R.string.str_user_item_study_center));
        headView.addDefaultLeftView();

        mLv = findViewById(R.id.lv_my_order);
        // Each pull re-runs the full network fetch and rebuilds the list from scratch.
        mLv.setRefreshCallBackListener(new FrameRefreshListener() {
            @Override
            public void refresh() {
                getUserCourseDatas();
            }
        });
        // The first three cases of onClick handle these tool buttons.
        initViewClick(R.id.click_tools_1, R.id.click_tools_2, R.id.click_tools_3);
    }

    @Override
    protected void init_Data() {
        studyAdapter = new StudyExpandableAdapter();
        mLv.setAdapter(studyAdapter);
        studyAdapter.setExpandableHolder(new StudyExpandableAdapter.ExpandableItemHolder() {
            @Override
            public void fillData(FrameViewHolder holder, int position, AbstractExpandableItem item, int viewType) {
                // Only class rows and video rows get extra binding here.
                switch (viewType) {
                    // 班级
                    case StudyExpandableAdapter.TYPE_LEVEL_0:
                        Level0Item level0Item = (Level0Item) item;
                        // Scales getProcess() by 0.01, so a value of 40 becomes a fraction of 0.4.
                        float process = level0Item.data.getProcess() * 0.01F;
                        List<CourseBean> courseLists = courseMaps.get(level0Item.data.getId());
                        // Counts the videos across all of this class's courses. A course whose
                        // videos have not been loaded adds nothing to the count.
                        int total = 0;
                        if (courseLists != null) {
                            for (CourseBean courseBean : courseLists) {
                                List<CourseVideoBean> videoLists = videoMaps.get(courseBean.getId());
                                if (videoLists != null) {
                                    total += videoLists.size();
                                }
                            }
                        }
                        // The count is truncated toward zero; for example, 12 videos at 0.4 gives
                        // 4.8, which becomes 4.
                        int study = (int) (total * process);
                        // Any nonzero progress shows at least one lesson: 12 videos at 0.05 gives
                        // 0.6, which truncates to 0 and is then raised to 1.
                        if (study == 0 && process > 0) study = 1;

                        // Builds "已学N节 | 共M节" with the learned count in red and the rest in grey.
                        SpannableStringBuilder builder = new SpanUtils()
                                .append("已学").setForegroundColor(0xFF999999)
                                .append(study + "").setForegroundColor(0xFFEB3434)
                                .append(String.format("节 | 共%s节", total)).setForegroundColor(0xFF999999)
                                .create();
                        holder.setText(R.id.tv_item_study_type_0_course_num, builder);
                        break;

                    // 视频
                    case StudyExpandableAdapter.TYPE_LEVEL_2:
                        Level2Item level2Item = (Level2Item) item;
                        // Both buttons on a video row share one listener that switches on the view
                        // id. It captures the Level2Item bound at this position.
                        View.OnClickListener _clickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    //练习题
                                    case R.id.iv_item_study_type_2_2:
                                        HelperUtil.openTrainingClass(ContextHelper.getRequiredActivity(v.getContext()));
                                        break;
                                    //回看
                                    case R.id.iv_item_study_type_2_3:
                                        // Finds the user's class by the class id that
                                        // initAdapterDatas attached to the video item.
                                        UserClassBean userClassBean = UserManagerHelper.authClassMap.get(level2Item.getClassBean().getId());
                                        HelperUtil.openClassDetailClass(ContextHelper.getRequiredActivity(v.getContext()), userClassBean, level2Item.videoBean);
                                        break;
                                }
                            }
                        };
                        holder.setClickListener(R.id.iv_item_study_type_2_2, _clickListener)
                                .setClickListener(R.id.iv_item_study_type_2_3, _clickListener);
                        break;
                }
            }
        });
        // Copies the helper's map references before the first fetch, because the request chains
        // and fillData read and write these fields.
        courseMaps = UserManagerHelper.courseMaps;
        videoMaps = UserManagerHelper.videoMaps;
        getUserCourseDatas();
    }

    public void getUserCourseDatas() {
        // The tools panel appears only for users who have joined a class. The advanced class picks
        // the richer background and shows the third tool.
        if (UserManagerHelper.isJoinClass()) {
            findViewById(R.id.rl_study_center_tools_bg).setVisibility(View.VISIBLE);
            ViewBindHelper.setImgs(getWindow().getDecorView(), R.id.iv_study_center_tools_bg, UserManagerHelper.isJoinAdvancedClass() ? R.drawable.bg_study_center_mid : R.drawable.bg_study_center_simple);
            findViewById(R.id.click_tools_3).setVisibility(UserManagerHelper.isJoinAdvancedClass() ? View.VISIBLE : View.GONE);
        } else {
            findViewById(R.id.rl_study_center_tools_bg).setVisibility(View.GONE);
        }
        // concatMap requests each class's courses one class at a time. The flatMap steps then fan
        // out to one video request per course, and their responses can arrive in any order. Each
        // emitted value is the video count of one course.
        Observable<Integer> userCourseLists = Observable.from(UserManagerHelper.authClassMap.values())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .concatMap(new Func1<UserClassBean, Observable<BaseResp<String>>>() {
                    @Override
                    public Observable<BaseResp<String>> call(UserClassBean userClassBean) {
                        return NetHelper.getComObserable("/sd/get_class_course.sdlvd",
                                MapParamsHelper.getClassCourse("/sd/get_class_course.sdlvd", userClassBean.getId()));
                    }
                })
                .flatMap(new Func1<BaseResp<String>, Observable<CourseBean>>() {
                    @Override
                    public Observable<CourseBean> call(BaseResp<String> stringBaseResp) {
                        List<CourseBean> courseBeanList = NetCallBackHelper.responseBody2BeanList(stringBaseResp, CourseBean.class);
                        if (EmptyUtils.isNotEmpty(courseBeanList)) {
                            // Locked because both chains run on io threads and each one writes
                            // this same map.
                            synchronized (courseMaps) {
                                // The key is the class id of the first course. An empty list
                                // writes nothing, and Observable.from then emits no courses, so
                                // that class triggers no further requests.
                                courseMaps.put(courseBeanList.get(0).getClassId(), courseBeanList);
                            }
                        }
                        return Observable.from(courseBeanList);
                    }
                })
                .flatMap(new Func1<CourseBean, Observable<BaseResp<String>>>() {
                    @Override
                    public Observable<BaseResp<String>> call(CourseBean courseBean) {
                        return NetHelper.getComObserableWithToken("/sd/get_course_video.sdlvd",
                                MapParamsHelper.getCourseVideo("/sd/get_course_video.sdlvd", courseBean.getId()));
                    }
                })
                .map(new Func1<BaseResp<String>, Integer>() {
                    @Override
                    public Integer call(BaseResp<String> stringBaseResp) {
                        List<CourseVideoBean> videoBeanList = NetCallBackHelper.responseBody2BeanList(stringBaseResp, CourseVideoBean.class);
                        if (EmptyUtils.isNotEmpty(videoBeanList)) {
                            // Keys the list by the first video's course id, so initAdapterDatas
                            // can look it up through courseBean.getId().
                            videoMaps.put(videoBeanList.get(0).getCourseId(), videoBeanList);
                        }
                        return videoBeanList.size();
                    }
                });

        // This chain repeats the class-course requests, then fetches test topics per course into
        // UserManagerHelper.testCourseMaps, keyed by course id.
        Observable<Integer> userTrainingTest = Observable.from(UserManagerHelper.authClassMap.values())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .concatMap(new Func1<UserClassBean, Observable<BaseResp<String>>>() {
                    @Override
                    public Observable<BaseResp<String>> call(UserClassBean userClassBean) {
                        return NetHelper.getComObserable("/sd/get_class_course.sdlvd",
                                MapParamsHelper.getClassCourse("/sd/get_class_course.sdlvd", userClassBean.getId()));
                    }
                })
                .flatMap(new Func1<BaseResp<String>, Observable<CourseBean>>() {
                    @Override
                    public Observable<CourseBean> call(BaseResp<String> stringBaseResp) {
                        List<CourseBean> courseBeanList = NetCallBackHelper.responseBody2BeanList(stringBaseResp, CourseBean.class);
                        if (EmptyUtils.isNotEmpty(courseBeanList)) {
                            synchronized (courseMaps) {
                                courseMaps.put(courseBeanList.get(0).getClassId(), courseBeanList);
                            }
                        }
                        return Observable.from(courseBeanList);
                    }
                })
                .flatMap(new Func1<CourseBean, Observable<BaseResp<String>>>() {
                    @Override
                    public Observable<BaseResp<String>> call(CourseBean courseBean) {
                        // The request parameters are built with getCourseVideo, using the
                        // test-topic path.
                        return NetHelper.getComObserableWithToken("/sd/get_class_test_topic.sdlvd",
                                MapParamsHelper.getCourseVideo("/sd/get_class_test_topic.sdlvd", courseBean.getId()));
                    }
                })
                .map(new Func1<BaseResp<String>, Integer>() {
                    @Override
                    public Integer call(BaseResp<String> stringBaseResp) {
                        List<StudyTestBean> studyTestBeanList = NetCallBackHelper.responseBody2BeanList(stringBaseResp, StudyTestBean.class);
                        if (EmptyUtils.isNotEmpty(studyTestBeanList)) {
                            UserManagerHelper.testCourseMaps.put(studyTestBeanList.get(0).getCourseId(), studyTestBeanList);
                        }
                        return studyTestBeanList.size();
                    }
                });

        // Both chains run concurrently. lastOrDefault makes the UI rebuild once, after both have
        // completed (also when they emit nothing: no class, so the empty view shows), and ignores
        // the count value. Any error ends the chain before the rebuild.
        Subscription subscription = Observable.merge(userCourseLists, userTrainingTest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .lastOrDefault(0)
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer courseSize) {
                        // The maps are complete at this point, so the tree is rebuilt from them
                        // before the list view is updated.
                        initAdapterDatas();
                        updateContentView();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure only the refresh spinner stops. The list keeps whatever it
                        // showed before.
                        mLv.mPtrFrameLayout.refreshComplete();
                    }
                });
        // Registered under the activity's class name so that onDestroy can cancel it by the same
        // key.
        CompositeUtil.getInstance().addSub(subscription, getLocalClassName());
    }

    public void updateContentView() {
        // When there are no classes, the empty view is shown and pull-to-refresh is disabled, so
        // this screen cannot refresh again. Otherwise the first class is expanded.
        if (EmptyUtils.isEmpty(adapterDatas)) {
            mLv.setEmptyPreviewView(getEmptyView());
            mLv.mPtrFrameLayout.setEnabled(false);
        } else {
            studyAdapter.updateViews(adapterDatas);
            studyAdapter.expand(0);
            mLv.mPtrFrameLayout.refreshComplete();
        }
    }

    /**
     * Each class becomes a collapsed Level0Item and each course an expanded Level1Item tagged "课程"
     * plus a 1-based Chinese numeral. Each video becomes a Level2Item tagged "第n课" that links back
     * to its class. The tags are written onto the cached beans themselves. A class with no courses
     * in courseMaps appears with no children.
     */
    public void initAdapterDatas() {
        adapterDatas.clear();
        Collection<UserClassBean> userClassBeans = UserManagerHelper.authClassMap.values();
        for (UserClassBean userClassBean : userClassBeans) {
            Level0Item item0 = new Level0Item(userClassBean);
            List<CourseBean> courseBeans = courseMaps.get(userClassBean.getId());
            item0.setExpanded(false);
            adapterDatas.add(item0);
            if (courseBeans == null) continue;
            for (int i = 0; i < courseBeans.size(); i++) {
                CourseBean courseBean = courseBeans.get(i);
                courseBean.setCourseTag("课程" + DataHelper.getChineseNums(i + 1));

                Level1Item item1 = new Level1Item(courseBean);
                item1.setExpanded(true);
                item0.addSubItem(item1);

                List<CourseVideoBean> videoBeans = videoMaps.get(courseBean.getId());
                if (videoBeans == null) continue;
                for (int j = 0; j < videoBeans.size(); j++) {
                    CourseVideoBean videoBean = videoBeans.get(j);
                    videoBean.setCourseTag("第" + DataHelper.getChineseNums(j + 1) + "课");

                    Level2Item item2 = new Level2Item(videoBean);
                    item2.setClassBean(userClassBean);
                    item1.addSubItem(item2);
                }
            }
            ((Level1Item) item0.getSubItem(item0.getSubItems().size() - 1)).isBottom = true;
        }
    }

    /**
     * Inflates the no-course layout with a red contact button that has 3dp rounded corners. The
     * button's click reaches onClick, which opens the WeChat applet.
     */
    public View getEmptyView() {
        View emptyView = View.inflate(getBaseContext(), R.layout.include_empty_user_order, null);
        TextView contactView = ViewBindHelper.getTextView(emptyView, R.id.tv_contact_wx);
        contactView.setBackground(SelectorUtil.getShape(HelperUtil.getResColor(R.color.col_EB3434), DensityUtil.dip2px(getApplicationContext(), 3.0F), 0, 0));
        ViewBindHelper.setText(emptyView, R.id.tv_empty_include, "您还没有任何课程，请联系您的学委～");
        ViewBindHelper.setImgs(emptyView, R.id.iv_empty_include, R.drawable.bg_empty_study_center);
        emptyView.findViewById(R.id.tv_contact_wx).setOnClickListener(this);
        return emptyView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //诊股
            case R.id.click_tools_1:
                HelperUtil.openDiagnoseClass(this);
                break;
            //高级挖金者
            case R.id.click_tools_2:
                HelperUtil.startGoldAct(this);
                break;
            // 电子资料
            case R.id.click_tools_3:
                HelperUtil.openElectronicDataClass(this);
                break;

            //联系微信
            case R.id.tv_contact_wx:
                HelperUtil.openWxApplet();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every subscription registered under this activity's name, including a fetch
        // still in flight.
        CompositeUtil.getInstance().clearSub(getLocalClassName());
    }
}
