/*
 * Shows the signed-in user's message list and routes each message to the screen its numeric type
 * calls for, whether the message was tapped in the list or arrived in a push intent. onCreate
 * builds the list, requests the first page, then reads any push payload. The activity passes
 * itself to every UserAPI call, and replies come back through onResponse, which hands successful
 * ones to handleData by caller tag. Detail replies go to sendMessageGo, which uses the tapped
 * row's type when isItemClick is set and the push type otherwise. mPosition carries the chosen row
 * index from the click and delete handlers into the request and reply code.
 */
package com.ixrelor.moneytree.my;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.UserAPI;
import com.ixrelor.moneytree.autolayout.AutoUtils;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.Message;
import com.ixrelor.moneytree.model.MessageExtraData;
import com.ixrelor.moneytree.model.mainmenu.MainMenu;
import com.ixrelor.moneytree.model.mainmenu.MainmenuItems;
import com.ixrelor.moneytree.view.HintFunPermissionDialog;
import com.ixrelor.moneytree.view.LeftSlideDeleteListView;
import com.ixrelor.moneytree.view.MTLoginDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MTUserInfoMessageActivity extends MTActivity {

    /**
     * Created eagerly; getMessages still recreates it if it is ever null.
     */
    private UserAPI mUserApi = new UserAPI();
    private LeftSlideDeleteListView mListView;
    private BaseAdapter mLvAdaper;
    private FragmentHeadView mHeader;
    /**
     * Row index of the last tapped or deleted message. getData and handleData read mMessages at
     * this index, so it must be set before the matching request is sent.
     */
    private int mPosition;

    /**
     * Selectors for getData only; replies are told apart by the caller tag string, not by these
     * numbers.
     */
    private static final int REQUEST_GET_MESSAGE_LIST = 1;
    private static final int REQUEST_GET_MESSAGE_DETAIL = 2;
    private static final int REQUEST_DEL_MESSAGE = 3;

    /**
     * Message type codes, compared both with a list item's type string and with the push payload's
     * "pt" value; NONE means no push type was given.
     */
    private static final int NONE = -1;
    private static final int XTTZ = 6;// 系统通知
    private static final int GGGG = 8;// 个股公告
    private static final int GJYJ = 4;// 个股预警
    private static final int FUNCTIONS_TOAST = 21;// 功能启用与关闭的提示
    private static final int HBXX = 15;// 红包消息
    private static final int ZSBG = 16;
    private static final int HDXX = 17;// 活动消息

    /**
     * Backing list shared with the adapter by reference, so appends in handleData and removals by
     * the delete button both change what the list shows.
     */
    private List<Message> mMessages = new ArrayList<Message>();

    private MTUserMessageInfoDialog mInfoDialog;

    /**
     * Set just before a detail request made from a list tap and cleared when its reply arrives, so
     * handleData can tell a tapped row's reply from one requested by a push payload.
     */
    private boolean isItemClick = false;

    /**
     * Type taken from the push payload; stays NONE when the activity was opened without one.
     */
    private int mNotificationType = NONE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_userinfo_message);

        setupView();

        // The list request goes out before the push payload is read, so a push that needs a detail
        // sends a second request alongside it.
        getData(REQUEST_GET_MESSAGE_LIST);

        // A malformed payload only logs the JSON error; the list still loads.
        try {
            initReciveDatas();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理推送接收到的数据
     *
     * @throws JSONException
     */
    private void initReciveDatas() throws JSONException {
        // The payload is a JSON string under "RECEIVE_DATA"; without it the activity just shows
        // the list.
        String pushData = getIntent().getStringExtra("RECEIVE_DATA");
        if (pushData == null) {
            return;
        }
        JSONObject object = new JSONObject(pushData);
        // The type arrives as the string "pt"; for example "6" becomes XTTZ and opens the notice
        // dialog at once.
        if (object.has("pt")) {
            String str = (String) object.get("pt");
            mNotificationType = Integer.valueOf(str);
        }

        if (mNotificationType == NONE) {
            return;
        }
        switch (mNotificationType) {

            case FUNCTIONS_TOAST:
                int functionId = -1;
                if (object.has("data")) {
                    String str = object.getString("data");
                    functionId = Integer.valueOf(str);
                }
                if (functionId == -1) {
                    return;
                }
                // Permission flow: for a logged-in user the menu is rebuilt from gotoFuntions and
                // the function is looked up by the id in "data". Its key is then searched as a
                // substring of the stored ALL_RESOURCE_KEYS string. A hit opens the function and a
                // miss shows the permission hint; a logged-out user sees the login dialog instead.
                if (MTUserInfoManager.getInstance(this).haveLogined()) {
                    List<MainmenuItems> onlyFn = MainMenu.gotoFuntions();
                    MainMenu.getInstance().init((ArrayList<MainmenuItems>) onlyFn);
                    MainmenuItems menuItems = MainMenu.getInstance().findFunctionById(functionId);
                    if (menuItems == null) {
                        return;
                    }
                    String permissionId = menuItems.getKey();
                    SharedPreferences pre = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                    String all_resource_keys = pre.getString("ALL_RESOURCE_KEYS", "");
                    if (all_resource_keys.contains(permissionId)) {
                        // 跳转
                        MainMenu.getInstance().openFunctionById(MTUserInfoMessageActivity.this, functionId);
                    } else {
                        HintFunPermissionDialog dialog = new HintFunPermissionDialog(MTUserInfoMessageActivity.this, R.style.LoginDialog);
                        dialog.show();
                    }
                } else {// 用户没登陆
                    MTLoginDialog dialog = new MTLoginDialog(MTUserInfoMessageActivity.this, R.style.LoginDialog);
                    dialog.show();
                }
                break;

            case GJYJ:
                String stockName = "";
                if (object.has("stockName")) {
                    stockName = (String) object.get("stockName");
                }
                String stockId = "";
                if (object.has("stockId")) {
                    stockId = (String) object.get("stockId");
                }
                String marketId = "";
                if (object.has("marketId")) {
                    marketId = (String) object.get("marketId");
                }
                // Stock alert push: both stockId and marketId must be non-empty, or nothing opens.
                if ("".equals(stockId) || "".equals(marketId)) {
                    return;
                }

                // 得到商品的id 跳转到报价详情
                MTCacheStock instance = MTCacheStock.getInstance();
                // The MTCacheStock singleton is cleared and refilled before MTDetailActivity
                // starts. The intent carries no extras, so the stock travels only through this
                // cache.
                instance.clear();
                instance.setId(stockId);
                instance.setName(stockName);
                // Here marketId is a numeric string from the payload.
                instance.setMarketId(Integer.valueOf(marketId));

                Intent intent = new Intent(MTUserInfoMessageActivity.this, MTDetailActivity.class);
                startActivity(intent);
                break;

            case XTTZ:

                // Fallback labels are used when the payload lacks "mes" or "title".
                String mes = "内容:";
                if (object.has("mes")) {
                    mes = object.getString("mes");
                }

                String title = "标题:";
                if (object.has("title")) {
                    title = object.getString("title");
                }
                // One dialog instance is created lazily and reused by pushes and list taps alike.
                if (mInfoDialog == null) {
                    mInfoDialog = new MTUserMessageInfoDialog(MTUserInfoMessageActivity.this, R.style.userInfoDialog);
                }
                mInfoDialog.setTitle(title);
                mInfoDialog.setContent(mes);
                mInfoDialog.show();

                break;

            // Announcement, report, red-packet and activity pushes carry only an id. getMessages
            // requests the detail, and the reply is routed by mNotificationType because
            // isItemClick is not set.
            case GGGG:
                if (object.has("id")) {
                    String str = object.getString("id");
                    getMessages(str);
                } else {
                    getMessages("");
                }
                break;
            case ZSBG:
                if (object.has("id")) {
                    String str = object.getString("id");
                    getMessages(str);
                } else {
                    getMessages("");
                }

                break;
            case HBXX:
                if (object.has("id")) {
                    String str = object.getString("id");
                    getMessages(str);
                } else {
                    getMessages("");
                }

                break;
            case HDXX:
                if (object.has("id")) {
                    String str = object.getString("id");
                    getMessages(str);
                } else {
                    getMessages("");
                }
                break;
        }
    }

    private void setupView() {
        mHeader = (FragmentHeadView) findViewById(R.id.userinfo_message_title);
        // The header's back icon finishes the activity.
        mHeader.headImag(R.drawable.head_back_gray, true).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        mHeader.addCenterView("消息");

        mListView = (LeftSlideDeleteListView) findViewById(R.id.lv);
        mListView.setScrollOffset(MTMyActivity.GP(200));

        // The adapter holds mMessages itself, so notifyDataSetChanged is enough after the list
        // changes.
        mLvAdaper = new MyAdaper(this, mMessages);
        mListView.setAdapter(mLvAdaper);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                mPosition = position;

                // Rows with a missing or empty type ignore taps.
                if (mMessages.get(position).getType() == null || "".equals(mMessages.get(position).getType())) {
                    return;
                }

                int type = NONE;

                String mString = mMessages.get(position).getType().trim();
                // The type is trimmed first, so " 8" still parses. A non-numeric type leaves NONE.
                try {
                    type = Integer.valueOf(mString);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                switch (type) {
                    case XTTZ:
                        if (mInfoDialog == null) {
                            mInfoDialog = new MTUserMessageInfoDialog(
                                    MTUserInfoMessageActivity.this,
                                    R.style.userInfoDialog);
                        }
                        mInfoDialog.setTitle(mMessages.get(position).getTitle());
                        mInfoDialog
                                .setContent(mMessages.get(position).getContent());
                        mInfoDialog.show();
                        break;

                    case FUNCTIONS_TOAST:
                        if (MTUserInfoManager.getInstance(MTUserInfoMessageActivity.this).haveLogined()) {
                            // From the list, the function id is fixed at 22 rather than read from
                            // the message; the rest repeats the push permission flow.
                            int functionId = 22;
                            List<MainmenuItems> onlyFn = MainMenu.gotoFuntions();
                            MainMenu.getInstance().init((ArrayList<MainmenuItems>) onlyFn);
                            MainmenuItems menuItems = MainMenu.getInstance().findFunctionById(
                                    functionId);
                            if (menuItems == null) {
                                return;
                            }
                            String permissionId = menuItems.getKey();
                            SharedPreferences pre = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                            String all_resource_keys = pre.getString("ALL_RESOURCE_KEYS", "");
                            if (all_resource_keys.contains(permissionId)) {
                                // 跳转
                                MainMenu.getInstance().openFunctionById(
                                        MTUserInfoMessageActivity.this, functionId);
                            } else {
                                HintFunPermissionDialog dialog = new HintFunPermissionDialog(
                                        MTUserInfoMessageActivity.this, R.style.LoginDialog);
                                dialog.show();
                            }
                        } else {// 用户没登陆
                            MTLoginDialog dialog = new MTLoginDialog(
                                    MTUserInfoMessageActivity.this, R.style.LoginDialog);
                            dialog.show();
                        }
                        break;

                    // These types need the full message, so a detail request is sent for the row
                    // at mPosition; handleData finishes the navigation when the reply comes.
                    case GJYJ:
                        getData(REQUEST_GET_MESSAGE_DETAIL);
                        break;
                    case GGGG:
                        getData(REQUEST_GET_MESSAGE_DETAIL);
                        break;
                    case ZSBG:
                        getData(REQUEST_GET_MESSAGE_DETAIL);
                        break;
                    case HBXX:
                        getData(REQUEST_GET_MESSAGE_DETAIL);
                        break;
                    case HDXX:
                        getData(REQUEST_GET_MESSAGE_DETAIL);
                        break;
                }
            }
        });
    }

    /**
     * Builds one UserAPI call from a selector. The detail and delete calls read mMessages at
     * mPosition, so callers set it first; the list call always asks for page 1 with 10 items.
     */
    private void getData(int flag) {
        switch (flag) {
            case REQUEST_GET_MESSAGE_LIST:
                mUserApi.getMessagesList(this,
                        MTUserInfoManager.getInstance(this).getAuthToken(), 1,
                        10);
                break;
            case REQUEST_GET_MESSAGE_DETAIL:
                // Marks the coming detail reply as belonging to a tap.
                isItemClick = true;
                mUserApi.getMessagesDetail(this, MTUserInfoManager.getInstance(
                                this).getAuthToken(),
                        mMessages.get(mPosition).getId());
                break;
            case REQUEST_DEL_MESSAGE:
                mUserApi.removeMessagesDetail(this, MTUserInfoManager
                        .getInstance(this).getAuthToken(), mMessages
                        .get(mPosition).getId());
                break;
        }
    }

    /**
     * Adapter over the activity's message list. It inflates one row layout, adapts stock-alert
     * rows once at inflation, and wires each row's delete button.
     */
    public class MyAdaper extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<Message> messages;

        public MyAdaper(Context context, List<Message> lists) {
            this.mInflater = LayoutInflater.from(context);
            this.messages = lists;
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            // Two recycle pools: stock-alert rows (view type 1) are laid out differently from all
            // others (view type 0), so a recycled view never crosses between them.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            try {
                // A type that does not parse, such as null or " 4" with a space, falls into view
                // type 0.
                return Integer.parseInt(messages.get(position).getType()) == GJYJ ? 1 : 0;
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view = null;

            Message msg = messages.get(position);

            // -1 stands for a type that does not parse. It matches none of the special cases
            // below, so such a row keeps the server labels and gets no icon set.
            int type = -1;
            try {
                type = Integer.parseInt(msg.getType());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            if (convertView == null) {
                holder = new ViewHolder();

                view = mInflater.inflate(
                        R.layout.activity_userinfo_message_lvitem, parent, false);
                holder.img = (ImageView) view.findViewById(R.id.img_type);
                holder.infoType = (TextView) view.findViewById(R.id.info_type);
                holder.infoTime = (TextView) view.findViewById(R.id.info_time);
                holder.infoContent = (TextView) view.findViewById(R.id.info_content);
                holder.del = (TextView) view.findViewById(R.id.tv_del);

                // Layout changes happen only when a row is inflated. getItemViewType keeps alert
                // rows and other rows in separate recycle pools.
                if (type == GJYJ) {
                    resizeItem(view, holder.infoContent);
                }
                // Scaling and skin are applied once per inflated view; recycled views already
                // carry them.
                AutoUtils.auto(view);
                SkinManager.getInstance().injectSkin(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }

            // A new listener is attached on every bind so that it captures this row's current
            // position.
            holder.del.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The delete request must go out before the row is removed, because getData
                    // reads the id from mMessages at mPosition and messages is that same list. The
                    // row disappears at once, without waiting for the server's reply.
                    mPosition = position;
                    getData(REQUEST_DEL_MESSAGE);
                    messages.remove(position);
                    notifyDataSetChanged();
                }
            });

            // getDate is treated as epoch milliseconds and shown as two-digit month-day and
            // 24-hour hour:minute.
            String date = getFormatDate(
                    new SimpleDateFormat("MM-dd HH:mm", Locale.CANADA),
                    String.valueOf(msg.getDate()));
            holder.infoType.setText(msg.getTypeS());
            holder.infoTime.setText(date);
            holder.infoContent.setText(msg.getContent());
            // Function notices fall back to fixed labels when the server leaves the type name or
            // the content empty.
            if (type == FUNCTIONS_TOAST) {
                if (TextUtils.isEmpty(msg.getTypeS())) {
                    holder.infoType.setText("功能通知");
                }
                if (TextUtils.isEmpty(msg.getContent())) {
                    holder.infoContent.setText("短线宝通知");
                }
            }
            setIconByType(holder.img, type);

            return view;
        }

        /**
         * The string must hold a whole number. It is parsed back to a long and formatted in the
         * device's default time zone.
         */
        public String getFormatDate(SimpleDateFormat format, String dateStr) {
            long dateL = Long.valueOf(dateStr);
            Date date = new Date(dateL);
            return format.format(date);
        }

        private void resizeItem(View view, TextView textView) {
            // Only a LinearLayout root is changed. It is laid out horizontally, given a pressable
            // background and list-row layout params, and the content's line limit is lifted so the
            // whole alert text shows.
            if (view instanceof LinearLayout) {
                LinearLayout linearLayout = (LinearLayout) view;
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout
                        .setBackgroundResource(R.drawable.btn_selector);
                linearLayout.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                textView.setMaxLines(Integer.MAX_VALUE);
            }
        }

        private void setIconByType(final ImageView imgView, int messageType) {
            // Listed types without an icon of their own, such as 5, ZSBG or 7, keep this default.
            // Unlisted types, including -1, return without touching the background, so the view
            // keeps whatever background it already had.
            int resid = R.drawable.exclusive_report;
            switch (messageType) {
                // Codes 1, 2 and 3 share icons with GJYJ, GGGG and XTTZ.
                case 1:
                case GJYJ:
                    resid = R.drawable.early_warning;
                    break;
                case FUNCTIONS_TOAST:
                    resid = R.drawable.early_warning;
                    break;
                case 2:
                case GGGG:
                    resid = R.drawable.stock_notice;
                    break;
                case 3:
                case XTTZ:
                    resid = R.drawable.app_message;
                    break;
                case 5:
                    break;
                case HBXX:// 红包消息
                case HDXX:// 活动消息
                    resid = R.drawable.hdxx_icon;
                    break;

                case ZSBG:
                    break;
                case 7:
                    break;
                case 9:
                    break;
                case 10:
                    break;
                case 11:
                    break;
                case 12:
                    break;
                case 13:
                    break;
                case 14:
                    break;
                default:
                    return;
            }
            imgView.setBackgroundResource(resid);
        }

        /**
         * Child views are cached as the row's tag, so a recycled row skips the findViewById
         * lookups.
         */
        public final class ViewHolder {
            ImageView img;
            TextView infoType, infoTime, infoContent, del;
        }
    }

    @Override
    public void onResponse(Object result, String callerTag, boolean isSucceed) {
        try {
            // A null result becomes a network-error toast. A reply that parses but lacks code
            // "200" or a result is dropped silently.
            if (result == null) {
                throw new MTException(MTException.NETWORK_ERROR);
            }
            String string = String.valueOf(result);
            MTBaseModel fromBean = FastJSONParser.getBean(string,
                    MTBaseModel.class);

            if (fromBean != null && fromBean.getCode().equals("200")) {
                MTDataModel mtDataModel = fromBean.getResult();
                if (mtDataModel != null) {
                    handleData(callerTag, mtDataModel);
                }
            }
        } catch (MTException e) {
            Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean isDisable() {
        return false;
    }

    /**
     * Routes a successful reply by caller tag: list pages are appended, detail replies are
     * dispatched by type, and deletes only confirm with a toast.
     */
    private void handleData(String tag, MTDataModel model) {
        if (tag.equals("GetMessagesList")) {
            // Rows are appended without clearing, so a second list reply would add its rows after
            // the first.
            mMessages.addAll(model.getMessages());
            mLvAdaper.notifyDataSetChanged();
        } else if (tag.equals("GetMessagesDetail")) {
            Message messages = model.getMessage();
            // A tap's reply uses the tapped row's trimmed type; otherwise the push type decides,
            // and NONE matches no case in sendMessageGo.
            if (isItemClick) {
                isItemClick = false;
                if (mMessages.get(mPosition).getType() == null || "".equals(mMessages.get(mPosition).getType())) {
                    return;
                }
                sendMessageGo(Integer.valueOf(mMessages.get(mPosition).getType().trim()), messages);
            } else {
                sendMessageGo(mNotificationType, messages);
            }
        } else if (tag.equals("DeleteMessages")) {
            Toast.makeText(this, "消息删除成功", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends a detail request for a push-supplied id; a null or empty id sends nothing, so no reply
     * arrives.
     */
    public void getMessages(String id) {
        if (id == null) {
            return;
        }
        if ("".equals(id)) {
            return;
        }
        if (mUserApi == null) {
            mUserApi = new UserAPI();
        }
        mUserApi.getMessagesDetail(MTUserInfoMessageActivity.this,
                MTUserInfoManager.getInstance(MTUserInfoMessageActivity.this)
                        .getAuthToken(), id);
    }

    /**
     * Opens the screen for a fetched message. Announcement, report, red-packet and activity
     * messages open MTUrlNoticeActivity with the title and the extra's href, a stock alert opens
     * the stock detail, and any other type does nothing.
     */
    public void sendMessageGo(int type, Message messages) {
        switch (type) {
            case GGGG:
                MessageExtraData ma = messages.getExtra();
                Intent i = new Intent(MTUserInfoMessageActivity.this,
                        MTUrlNoticeActivity.class);
                i.putExtra("TITLE", messages.getTitle());
                i.putExtra("URL", ma.getHref());
                startActivity(i);
                break;
            case ZSBG:
                ma = messages.getExtra();
                i = new Intent(MTUserInfoMessageActivity.this, MTUrlNoticeActivity.class);
                i.putExtra("TITLE", messages.getTitle());
                i.putExtra("URL", ma.getHref());
                startActivity(i);
                break;

            case HBXX:// 红包消息
                ma = messages.getExtra();
                i = new Intent(MTUserInfoMessageActivity.this, MTUrlNoticeActivity.class);
                i.putExtra("TITLE", messages.getTitle());
                i.putExtra("URL", ma.getHref());
                startActivity(i);
                break;
            case HDXX:// 活动消息
                ma = messages.getExtra();
                i = new Intent(MTUserInfoMessageActivity.this, MTUrlNoticeActivity.class);
                i.putExtra("TITLE", messages.getTitle());
                i.putExtra("URL", ma.getHref());
                startActivity(i);
                break;
            case GJYJ:
                ma = messages.getExtra();

                String stockName = ma.getStockName();
                String stockId = ma.getStockId();
                // An empty stockId, or one containing "-", stops the jump.
                if (stockId == null || "".equals(stockId) || stockId.contains("-")) {
                    return;
                }
                int marketId = ma.getMarketId();

                // 得到商品的id 跳转到报价详情
                MTCacheStock instance = MTCacheStock.getInstance();
                // Same cache hand-off as the push path, except that the market id arrives as an
                // int from the extra.
                instance.clear();
                instance.setId(stockId);
                instance.setName(stockName);
                instance.setMarketId(marketId);

                Intent intent = new Intent(MTUserInfoMessageActivity.this, MTDetailActivity.class);
                startActivity(intent);
                break;

        }
    }
}
