/*
 * Adapter for a mixed list that holds user messages and homework reply notices in one
 * RecyclerView. The constructor maps each bean's ITEM_TYPE to a row layout, and convert switches
 * on the item type and checks the class before casting. Both row kinds pass their ctime strings
 * through fixDeathLine. That method parses the English pattern "MMM dd, yyyy hh:mm:ss aa" and
 * re-formats the result as "yyyy-MM-dd HH:mm", showing "- -" for empty or unparsable input.
 */
package com.ixrelor.moneytree.act.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.bean.HomeWorkBean;
import com.ixrelor.moneytree.act.bean.UserMessagesBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Two row types: UserMessagesBean and HomeWorkBean, each under its ITEM_TYPE.
 */
public class DooMessageMultiAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity,BaseViewHolder> {

    public DooMessageMultiAdapter(List<MultiItemEntity> datas) {
        super(datas);
        // The base adapter finds the row layout through these registrations, so every item type
        // put in the list needs one here.
        addItemType(UserMessagesBean.ITEM_TYPE, R.layout.item_usermessages_itemt);
        addItemType(HomeWorkBean.ITEM_TYPE,R.layout.item_homework_item);
    }


    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (item.getItemType()){
            case  UserMessagesBean.ITEM_TYPE:
                // The instanceof guard means an item that reports this type but has another class
                // leaves the row's views unset.
                if(item instanceof UserMessagesBean){
                    UserMessagesBean userMessagesBean =(UserMessagesBean) item;
                    helper.setText(R.id.intro,userMessagesBean.getMsg());
                    helper.setText(R.id.time,fixDeathLine(userMessagesBean.getCtime()));
                }

                break;
            case  HomeWorkBean.ITEM_TYPE:
                if(item instanceof HomeWorkBean){
                    HomeWorkBean homeWorkBean=(HomeWorkBean)item;
                    helper.setText(R.id.time,fixDeathLine(homeWorkBean.getCtime()));
                    // Appends "导师回复啦" ("tutor replied") to the author name.
                    helper.setText(R.id.teacher_ret,homeWorkBean.getAuthor_name()+"导师回复啦");
                    helper.setText(R.id.title,homeWorkBean.getHomework_title());
                    // Conditions and indexes are joined with a comma into one text.
                    helper.setText(R.id.home_work,homeWorkBean.getConditions()+","+homeWorkBean.getIndexes());
                    // A reply_status of 1 shows "已回复" (replied); any other value shows "未回复" (not
                    // replied).
                    helper.setText(R.id.ret,homeWorkBean.getReply_status()==1?"已回复":"未回复");
                }
                break;
        }
    }

    //时间格式转换
    public static String fixDeathLine(String death) {
        // Null and "" both return the placeholder, and so does a string that fails to parse,
        // because date stays null after the caught ParseException.
        if (TextUtils.isEmpty(death)) {
            return "- -";
        }
        Date date = null;
        try {
            date = getFormatDate(death, "MMM dd, yyyy hh:mm:ss aa");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null) {
            return "- -";
        }
        return getFormattedString(date, "yyyy-MM-dd HH:mm");
    }


    public static Date getFormatDate(String dateStr, String dateFormatStr)
            throws ParseException {
        // Locale.ENGLISH lets English month names and the AM/PM marker parse whatever the device
        // language is.
        SimpleDateFormat df = new SimpleDateFormat(dateFormatStr, Locale.ENGLISH);
        return df.parse(dateStr);
    }

    public static String getFormattedString(Date date, String formatStr) {
        // Uses the default locale; the output pattern contains only numeric fields.
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        return sdf.format(date);
    }
}
