/*
 * Shows one list that mixes user messages and homework items, fetched by two separate remote
 * calls, with pull-to-refresh and an empty-state panel. initViews wires the swipe layout, recycler
 * and adapter, then initData starts both requests together. Each request's terminal callback sets
 * its own done flag and calls gotoRefresh. That method merges and displays the data only once both
 * flags are true. Tapping an unread item sends a mark-read request whose response is only logged.
 */
package com.ixrelor.moneytree.act.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.adapter.DooMessageMultiAdapter;
import com.ixrelor.moneytree.act.api.UserApi;
import com.ixrelor.moneytree.act.base.FrameFragment;
import com.ixrelor.moneytree.act.bean.BaseResp;
import com.ixrelor.moneytree.act.bean.HomeWorkBean;
import com.ixrelor.moneytree.act.bean.UserMessagesBean;
import com.ixrelor.moneytree.act.view.DooSwipeRefreshLayout;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.util.HRetrofitNetHelper;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The fragment is its own refresh listener, so a swipe reruns the same pair of requests used on
 * the first load.
 */
public class UserMessageFragment extends FrameFragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView mRecyclerView ;
    private DooSwipeRefreshLayout mSwipeRefreshLayout;
    private RelativeLayout mNoDataLayout ;

    private DooMessageMultiAdapter pullToRefreshAdapter;

    /**
     * Join flags for the two parallel requests. startGetDatas clears them, and the onCompleted or
     * onError of each request sets them, so one failed call still lets the list render from the
     * other call.
     */
    private boolean isMessageReqOk = false ;
    private boolean isHomeWorkRrqOk = false ;

    /**
     * These lists are assigned only on a success code, so after a failed refresh they still hold
     * the previous load's data, which is then shown again.
     */
    private List<UserMessagesBean> UserMessageList ;
    List<HomeWorkBean> mHomeWorkList ;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_myclassinfo_layout, container, false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mRecyclerView = (RecyclerView)findViews(viewRoot,R.id.classinfo_recycler);
        mSwipeRefreshLayout = (DooSwipeRefreshLayout)findViews(viewRoot, R.id.swipeLayout);
        mNoDataLayout = (RelativeLayout) findViews(viewRoot ,R.id.no_message_layout);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        initAdapter();
    }

    private void initAdapter() {
        // The adapter starts with no data; items arrive only through setNewData in gotoRefresh.
        pullToRefreshAdapter = new DooMessageMultiAdapter(null);
        pullToRefreshAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mRecyclerView.setAdapter(pullToRefreshAdapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                // A row can hold either bean type. Only unread ones (flag value 0) trigger a
                // request, so tapping an already-read item does nothing.
                if(adapter.getData().get(position) instanceof UserMessagesBean){
                    UserMessagesBean userMessagesBean = (UserMessagesBean) adapter.getData().get(position) ;
                    if(userMessagesBean.getIs_read() == 0 ){
                        readMessage(userMessagesBean);
                    }
                }else if(adapter.getData().get(position) instanceof HomeWorkBean){
                    HomeWorkBean homeWorkBean = (HomeWorkBean) adapter.getData().get(position) ;
                    if(homeWorkBean.getRead_status() == 0){
                        readMessage(homeWorkBean);
                    }

                }
            }
        });

    }

    private void readMessage(MultiItemEntity item){
        // msgId stays 0 if the item is neither type, and it is still sent.
        long msgId = 0 ;
        if(item instanceof UserMessagesBean){
            UserMessagesBean userMsg = (UserMessagesBean)item ;
            msgId = userMsg.getContent_id() ;

        }else if(item instanceof HomeWorkBean){
            HomeWorkBean homeWorkBean = (HomeWorkBean)item ;
            msgId = homeWorkBean.getId() ;
        }

        // Mark-read uses the USE_BASE_API base URL, while the list calls use UDS_URL. The boolean
        // tells the params helper whether msgId is a homework id or a message content id.
        HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getAppContext())
                .getSpeUrlService(MTConst.BaseApi.USE_BASE_API, UserApi.class)
                .sendNotReadMessage(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.sendMessages(msgId,(item instanceof HomeWorkBean))), MTUserInfoManager.getInstance().getAuthToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResp<String>>() {
                    @Override
                    public void onCompleted() {
                        Log.d("dodo" ,"onCompleted") ;
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("dodo" ,"onError") ;
                    }

                    @Override
                    public void onNext(BaseResp<String> resp) {
                        Log.d("dodo" ,"onNext   code = " + resp.getCode()) ;
                    }
                });


    }

    @Override
    protected void initData() {
        super.initData();
        startGetDatas();
    }

    private void startGetDatas() {
        // Both flags are cleared before the calls are issued, so gotoRefresh waits for two fresh
        // terminal events instead of using flags left true by the previous load.
        isMessageReqOk = false ;
        isHomeWorkRrqOk = false ;
        remoteGetUserMessage();
        remoteGetUserHomeWork();
    }

    @Override
    public void onRefresh() {
        // Turns off the adapter's load-more during a refresh; nothing in this class turns it back
        // on.
        pullToRefreshAdapter.setEnableLoadMore(false);
        startGetDatas();
    }

    private void remoteGetUserMessage(){
        HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getAppContext())
                .getSpeUrlService(MTConst.BaseApi.UDS_URL, UserApi.class)
                .getAllMessage(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getMessages()), MTUserInfoManager.getInstance().getAuthToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResp<String>>() {
                    @Override
                    public void onCompleted() {
                        // An Rx Observer receives exactly one of onCompleted or onError. Because
                        // both set the flag, the join always fires for this request, whether it
                        // succeeded or failed.
                        isMessageReqOk = true ;
                        gotoRefresh(isHomeWorkRrqOk&&isMessageReqOk);
                    }

                    @Override
                    public void onError(Throwable e) {
                        isMessageReqOk = true ;
                        gotoRefresh(isHomeWorkRrqOk&&isMessageReqOk);
                    }

                    @Override
                    public void onNext(BaseResp<String> resp) {   // 得到结果 并且进行过滤 ;
                        // Code "8200" means success and replaces the list. Code "990506" is a
                        // token error and is ignored silently. Any other code shows the server's
                        // message as a toast and leaves the old list in place.
                        if ("8200".equals(resp.getCode())) {
                            String resultStr = resp.getResult();
                            UserMessageList = FastJSONParser.getBeanList(resultStr , UserMessagesBean.class);
                            //说明请求成功; 进行操作
                        }else if("990506".equals(resp.getCode())){
                            // token error: no toast

                        }else{
                            ToastUtil.showToast(resp.getMsg());
                        }
                    }
                });

    }

    private void remoteGetUserHomeWork(){

        HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getAppContext())
                .getSpeUrlService(MTConst.BaseApi.UDS_URL, UserApi.class)
                .getUserHomeWork(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getUserHomeWork(false)), MTUserInfoManager.getInstance().getAuthToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResp<String>>() {
                    @Override
                    public void onCompleted() {
                        // Mirror of the message request's completion: it marks homework done and
                        // tries the join.
                        isHomeWorkRrqOk = true ;
                        gotoRefresh(isHomeWorkRrqOk&&isMessageReqOk);
                    }

                    @Override
                    public void onError(Throwable e) {
                        isHomeWorkRrqOk = true ;
                        gotoRefresh(isHomeWorkRrqOk&&isMessageReqOk);
                    }

                    @Override
                    public void onNext(BaseResp<String> resp) {   // 得到结果 并且进行过滤 ;
                        // Same code handling as the message request, but it fills mHomeWorkList.
                        if ("8200".equals(resp.getCode())) {
                            String resultStr = resp.getResult();
                            mHomeWorkList = FastJSONParser.getBeanList(resultStr , HomeWorkBean.class);
                            //说明请求成功; 进行操作
                        }else if("990506".equals(resp.getCode())){
                            // token error: no toast

                        }else{
                            ToastUtil.showToast(resp.getMsg());
                        }
                    }
                });
    }


    /**
     * isNext is true only when both requests have finished. Messages come first, then homework.
     * For example, 3 messages and a null homework list give 3 rows and a visible list, while both
     * lists null or empty give 0 rows and the no-data panel.
     */
    private void gotoRefresh(boolean isNext){
        if(isNext){
            // A new list is built on every refresh, so the adapter never shares the bean lists
            // themselves.
            List<MultiItemEntity> mDataList = new ArrayList<>();
            if(UserMessageList != null) mDataList.addAll(UserMessageList);
            if(mHomeWorkList != null) mDataList.addAll(mHomeWorkList);

            resetLayoutShow(mDataList.size()>0);
            pullToRefreshAdapter.setNewData(mDataList);
            // The spinner stops only here, so it keeps spinning until the slower of the two
            // requests ends.
            mSwipeRefreshLayout.setRefreshing(false);

        }
    }

    /**
     * Exactly one of the two views is visible: the swipe layout when there is data, and the
     * no-data panel otherwise.
     */
    public void resetLayoutShow(boolean isShow){
        mNoDataLayout.setVisibility(isShow? View.GONE : View.VISIBLE );
        mSwipeRefreshLayout.setVisibility(!isShow? View.GONE : View.VISIBLE );
    }


}
