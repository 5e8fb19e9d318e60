/*
 * Explains one paid feature and the permission tier it belongs to, chosen by the integer extra
 * stored under ID. onCreate sets the layout and reads that extra. setupView then maps it in a
 * switch to a tier label, a feature title, a title colour, a description string and an optional
 * picture, and setupDatas copies these into the views. The bottom hint is a two-style span: the
 * text before the trailing eight hotline digits is grey at size GP(32), and the digits are red at
 * GP(40). Ids outside the switch show the ERROR texts in black with no picture.
 */
package com.ixrelor.moneytree.fragment.home;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;

/**
 * 功能描述
 */
public class MTFunctionDescription extends MTActivity {
	// 这些ID全部都对应着接口中给出的权限ID
	private int mId = -1;
	/**
	 * Intent extra key under which callers pass the feature id read in initGetIntent.
	 */
	public static final String ID = "permission_id";
	/**
	 * Text shown for an unknown id. setupDatas also compares mPermission with it to choose the
	 * error version of the bottom hint.
	 */
	final String ERROR = "出错了";// 权限ID错误
	private FragmentHeadView mHeader;
	private TextView mFunctionNameTv;
	private TextView mFunctionDescriTv;
	private TextView mBottomHintTv;
	private ImageView mDescriptionImg;
	/**
	 * Default title colour, replaced in every branch of the switch in setupView.
	 */
	private int mColor = Color.parseColor("#ffffff");

	private String mPermission = "";
	private String mFunctionName = "";
	private String mFunctionDescription = "";
	/**
	 * Picture for the chosen id; left null for ids 14 and 18 and for unknown ids.
	 */
	private Drawable mDescriPicDrawble = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_function_description);
		initGetIntent();
		setupView();
	}

	private void initGetIntent() {
		Intent intent = getIntent();
		// A missing extra yields -1, which no case matches, so the error texts are shown.
		mId = intent.getIntExtra(ID, -1);
	}

	private void setupView() {

		// 头部
		mHeader = (FragmentHeadView) findViewById(R.id.header);
		// The back icon closes the screen with a slide in from the left while this screen moves
		// right. overridePendingTransition is called right after finish, so it applies to this
		// exit.
		mHeader.headImag(R.drawable.head_back_gray, true).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
						overridePendingTransition(R.anim.come_from_left,
								R.anim.move_to_right);
					}
				});
		mHeader.addCenterView(getResources().getString(R.string.string_funciont_description_title));

		// 底部
		mBottomHintTv = (TextView) findViewById(R.id.bottom_hint);
		// 功能描述
		mFunctionNameTv = (TextView) findViewById(R.id.function_name);
		mFunctionDescriTv = (TextView) findViewById(R.id.function_description);
		mDescriptionImg = (ImageView) findViewById(R.id.function_img);
		// Ids map to tiers: 5 to 诊股权限, 8 to 10 and 22 to 选股权限, 11 to 13 to 炒股权限, 14 to 17 to 机构权限,
		// and 18 to 21 to 私募权限.
		switch (mId) {
		case 5:// (诊股权限)诊股视频
			mPermission = "诊股权限";
			mFunctionName = "诊股视频：";
			mColor = Color.parseColor("#24a4ff");
			mFunctionDescription = getResources().getString(R.string.zhengushipin);
			mDescriPicDrawble = getResources().getDrawable(R.drawable.zhengushipin_icon);
			break;
		case 8:// （选股权限）黄金组合
			mPermission = "选股权限";
			mFunctionName = "黄金组合：";
			mColor = Color.parseColor("#f18a3b");
			mFunctionDescription = getResources().getString(R.string.huangjinzuhe);
			mDescriPicDrawble = getResources().getDrawable(R.drawable.huangjinzuhe_icon);
			break;
		case 9:// （选股权限）选股视频
			mPermission = "选股权限";
			mFunctionName = "选股视频：";
			mColor = Color.parseColor("#f18a3b");
			mFunctionDescription = getResources().getString(R.string.xuangushipin);
			mDescriPicDrawble = getResources().getDrawable(R.drawable.xuangushipin_icon);
			break;
		case 10:// (选股权限)选股模型
			mPermission = "选股权限";
			mFunctionName = "选股模型：";
			mColor = Color.parseColor("#f18a3b");
			mFunctionDescription = getResources().getString(R.string.xuangumoxing);
			mDescriPicDrawble = getResources().getDrawable(R.drawable.xuangumoxing_icon);
			break;
		case 11:// （炒股权限）钻石组合
			mPermission = "炒股权限";
			mFunctionName = "钻石组合：";
			mColor = Color.parseColor("#d128b7");
			mFunctionDescription = getResources().getString(R.string.zuanshizuhe);
			mDescriPicDrawble = getResources().getDrawable(R.drawable.zuanshizuhe_icon);
			break;
		case 12:// （炒股权限）炒股视频
			mPermission = "炒股权限";
			mFunctionName = "炒股视频：";
			mColor = Color.parseColor("#d128b7");
			mFunctionDescription = getResources().getString(R.string.chaogushipin);
			mDescriPicDrawble = getResources().getDrawable(R.drawable.chaogushipin_icon);
			break;
		case 13:// （炒股权限）炒股模型
			mPermission = "炒股权限";
			mFunctionName = "炒股模型：";
			mColor = Color.parseColor("#d128b7");
			mFunctionDescription = getResources().getString(R.string.chaogumoxing);
			mDescriPicDrawble = getResources().getDrawable(R.drawable.chaogumoxing_icon);
			break;
		case 14:// （机构权限）铂金组合
			mPermission = "机构权限";
			mFunctionName = "铂金组合：";
			mColor = Color.parseColor("#f8334e");
			mFunctionDescription = getResources().getString(R.string.bojinzuhe);
			mDescriPicDrawble = null;
			break;
		case 15:// （机构权限）机构视频
			mPermission = "机构权限";
			mFunctionName = "机构视频：";
			mColor = Color.parseColor("#f8334e");
			mFunctionDescription = getResources().getString(R.string.jigoushipin);
			mDescriPicDrawble = getResources().getDrawable(R.drawable.jigoushipin_icon);
			break;
		case 16:// （机构权限）机构模型
			mPermission = "机构权限";
			mFunctionName = "机构模型：";
			mColor = Color.parseColor("#f8334e");
			mFunctionDescription = getResources().getString(R.string.jigoumoxing);
			mDescriPicDrawble = getResources().getDrawable(R.drawable.jigoumoxing_icon);
			break;
		case 17:// （机构权限）筹码龙虎
			mPermission = "机构权限";
			mFunctionName = "筹码龙虎：";
			mColor = Color.parseColor("#f8334e");
			mFunctionDescription = getResources().getString(R.string.choumalonghu);
			mDescriPicDrawble = getResources().getDrawable(R.drawable.choumalonghu_icon);
			break;
		case 18:// (私募权限）黑金组合
			mPermission = "私募权限";
			mFunctionName = "黑金组合：";
			mColor = Color.parseColor("#792b0c");
			mFunctionDescription = getResources().getString(R.string.heijinzuhe);
			mDescriPicDrawble = null;
			break;
		case 19:// （私募权限）私募视频
			mPermission = "私募权限";
			mFunctionName = "私募视频：";
			mColor = Color.parseColor("#792b0c");
			mFunctionDescription = getResources().getString(R.string.simushipin);
			mDescriPicDrawble = getResources().getDrawable(R.drawable.simushipin_icon);
			break;
		case 20:// （私募权限）私募模型
			mPermission = "私募权限";
			mFunctionName = "私募模型：";
			mColor = Color.parseColor("#792b0c");
			mFunctionDescription = getResources().getString(R.string.simumoxing);
			mDescriPicDrawble = getResources().getDrawable(R.drawable.simumoxing_icon);
			break;
		case 21:// （私募权限）私募龙虎
			mPermission = "私募权限";
			mFunctionName = "私募龙虎：";
			mColor = Color.parseColor("#792b0c");
			mFunctionDescription = getResources().getString(R.string.simulonghu);
			mDescriPicDrawble = getResources().getDrawable(R.drawable.simulonghu_icon);
			break;
		case 22:// （选股权限）SDR短线宝
			mPermission = "选股权限";
			mFunctionName = "SDR短线宝：";
			mColor = Color.parseColor("#f8334e");
			mFunctionDescription = getResources().getString(R.string.sdr_duanxianbao);
			mDescriPicDrawble = getResources().getDrawable(R.drawable.sdr_icon);
			break;
		// Any other id, including -1, 6 and 7, gets the error texts, a black title and no picture.
		default:
			mPermission = ERROR;
			mFunctionName = ERROR;
			mColor = Color.parseColor("#000000");
			mFunctionDescription = "出错了，请返回上级界面重试";
			mDescriPicDrawble = null;
			break;
		}
		setupDatas();
	}

	private void setupDatas() {
		// setBackground is called only when a picture exists, so an id without one keeps the
		// background the layout gives the image view.
		if (mDescriPicDrawble!=null) {
			mDescriptionImg.setBackground(mDescriPicDrawble);
		}
		mFunctionNameTv.setTextColor(mColor);
		mFunctionNameTv.setText(mFunctionName);
		mFunctionDescriTv.setText(mFunctionDescription);
		SpannableString ss;
		// Only the default branch sets mPermission to ERROR, so this branch is taken just for
		// unknown ids.
		if (mPermission.equals(ERROR)) {
			String string = "详情请联系理财顾问热线：12345678";
			ss = new SpannableString(string);
			ColorStateList color = ColorStateList.valueOf(Color.RED);
			ColorStateList color1 = ColorStateList.valueOf(0xff686767);
			// The error text has 12 characters before its 8 digits, 20 in all. This grey span
			// covers 0 to 12, and the red span below covers 12 to 20.
			ss.setSpan(new TextAppearanceSpan(null, android.graphics.Typeface.NORMAL,
					MTMyActivity.GP(32), color1, null), 0, string.length() - 8,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			ss.setSpan(new TextAppearanceSpan(null, android.graphics.Typeface.NORMAL,
					MTMyActivity.GP(40), color, null), string.length() - 8,
					string.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}else {
			// With a four-character tier such as 诊股权限 this string has 31 characters, so the grey
			// span runs 0 to 23 and the red span runs 23 to 31. The split always falls on the last
			// eight characters whatever the tier length.
			String string = "此功能为【"+mPermission+"】，升级请联系理财顾问热线：12345678";
			ss = new SpannableString(string);
			ColorStateList color = ColorStateList.valueOf(Color.RED);
			ColorStateList color1 = ColorStateList.valueOf(0xff686767);
			ss.setSpan(new TextAppearanceSpan(null, android.graphics.Typeface.NORMAL,
					MTMyActivity.GP(32), color1, null), 0, string.length() - 8,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			ss.setSpan(new TextAppearanceSpan(null, android.graphics.Typeface.NORMAL,
					MTMyActivity.GP(40), color, null), string.length() - 8,
					string.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		
		mBottomHintTv.setText(ss);
	}
}
