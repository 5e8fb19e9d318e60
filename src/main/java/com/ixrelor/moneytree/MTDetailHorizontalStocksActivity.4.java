package com.ixrelor.moneytree;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.ixrelor.moneytree.helper.StockDataHelper;
import com.ixrelor.moneytree.helper.StockModelListener;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.inteface.OnLoadDataListener;
import com.ixrelor.moneytree.model.FenzhiInfo;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.mymodel.minslines;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.ToastUtil;
import com.ixrelor.moneytree.view.MTChooseItemAnim;
import com.ixrelor.moneytree.view.MTPopupWindow;
import com.ixrelor.moneytree.view.PopWindowLayout;
import java.util.ArrayList;

public class MTDetailHorizontalStocksActivity extends MTActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnDataLayerListener, OnLoadDataListener, AdapterView.OnItemClickListener, MTPopupWindow.MonitorPW, MTChooseItemAnim.IChooseItemAnim {

	/** 筹马信息 */
	private TextView mGoldPitTitle;

	private int mKlineType;

    //K线复权类型
    private String mKlineRerightType;

    private int mKlineRerightTypeInt;

	private int mPosition;

	private LinearLayout rehabilitationLayout;

	private Drawable mPopWindowBg;

	private MTPopupWindow mPopWindow;

	private ImageView mRehabilitationImg;

	private TextView mRehabilitationName;

	private String[] mSpinnerItems;

	private ArrayList<String> chooses;

    /** 菜单列表适配器 */
    private BaseAdapter mIndexDetailListAdapter;

    private String mId;

    private Integer mMarketId;

	/** 获取筹马的结论数据 */
	private void getChoumaData(final int stockQuShi) {
		StockDataHelper.getStockBaseTesData("minsline", new StockModelListener() {
					@Override
					public void onSuccess(MTDataModel mtDataModel) {
						if (EmptyUtils.isEmpty(mtDataModel.getMinsline())) {
							return;
						}
						// Only the first record is read. An empty result returns early without
						// touching the title or its visibility.
						minslines chouma = (minslines) mtDataModel.getMinsline().get(0);
						// The rate is followed by "%, ", so each verdict below reads as the rate
						// and then the advice.
						String descFirst = chouma.agency1bsvolrate + "%, ";
						// stockQuShi picks one of four wording sets, 0 to 3. Any other value skips
						// them all but still shows the title.
						switch (stockQuShi) {
						case 0:
							if (chouma.allvolrate > 0 && chouma.agency1bsvolrate <= 80) {
								mGoldPitTitle.setText(descFirst+ "个股蓄势，观望状态");
							} else if (chouma.allvolrate > 0 && chouma.agency1bsvolrate > 80) {
								mGoldPitTitle.setText(descFirst + "开始有转强的初始状态，小仓位试探 ");
							} else if (chouma.allvolrate < 0 && chouma.agency1bsvolrate >= -80) {
								mGoldPitTitle.setText(descFirst + "走势偏弱，回避为宜");
							} else if (chouma.allvolrate < 0 && chouma.agency1bsvolrate < -80) {
								mGoldPitTitle.setText(descFirst + "走势较为恶劣，需要注意风 ");
							}
							break;
						case 1:
							if (chouma.allvolrate > 0 && chouma.agency1bsvolrate <= 80) {
								mGoldPitTitle.setText(descFirst + "多头乏力特征明显，观望");
							} else if (chouma.allvolrate > 0 && chouma.agency1bsvolrate > 80) {
								mGoldPitTitle.setText(descFirst + "有加速赶顶的状态，需要准备随时的获利兑现");
							} else if (chouma.allvolrate < 0 && chouma.agency1bsvolrate >= -80) {
								mGoldPitTitle.setText(descFirst + "筹码逐渐流出，走势趋于弱势，减仓出局");
							} else if (chouma.allvolrate < 0 && chouma.agency1bsvolrate < -80) {
								mGoldPitTitle.setText(descFirst + "筹码大幅流出，资金看空明显，回避 ");
							}
							break;
						case 2:
							if (chouma.allvolrate > 0 && chouma.agency1bsvolrate <= 80) {
								mGoldPitTitle.setText(descFirst + "多空激烈博弈，属于无效信号，观望 ");
							} else if (chouma.allvolrate > 0 && chouma.agency1bsvolrate > 80) {
								mGoldPitTitle.setText(descFirst + "下降趋势中的诱多走势，观望");
							} else if (chouma.allvolrate < 0 && chouma.agency1bsvolrate >= -80) {
								mGoldPitTitle.setText(descFirst + "筹码持续小幅流出，趋势有加速下跌嫌疑，回避");
							} else if (chouma.allvolrate < 0 && chouma.agency1bsvolrate < -80) {
								mGoldPitTitle.setText(descFirst + "筹码持续性大幅流出，强烈看空信号，回避");
							}
							break;
						case 3:
							if (chouma.allvolrate > 0 && chouma.agency1bsvolrate <= 80) {
								mGoldPitTitle.setText(descFirst + "吸筹酝酿阶段，未来存在上涨预期");
							} else if (chouma.allvolrate > 0 && chouma.agency1bsvolrate > 80) {
								mGoldPitTitle.setText(descFirst + "短线进入加速阶段，有资金流入，可参与炒作");
							} else if (chouma.allvolrate < 0 && chouma.agency1bsvolrate >= -80) {
								mGoldPitTitle.setText(descFirst + "有震荡洗盘的可能，持仓观望 ");
							} else if (chouma.allvolrate < 0 && chouma.agency1bsvolrate < -80) {
								mGoldPitTitle.setText(descFirst + "走势明显转弱，回避为宜");
							}
							break;
						default:
							break;
						}
						mGoldPitTitle.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFailure(String error) {
						ToastUtil.showToast(error);
					}
				}, MapParamsHelper.getChoumaMap(mId + "." + mMarketId), MTDetailHorizontalStocksActivity.this);
	}

	/** roe结论获取 */
	private void getRoeData() {
		StockDataHelper.getStockTesData("diagnoseroe", new StockModelListener() {
					@Override
					public void onSuccess(MTDataModel mtDataModel) {
						if (EmptyUtils.isEmpty(mtDataModel.getDiagnoseroe())) {
							return;
						}
						FenzhiInfo roe = (FenzhiInfo) mtDataModel.getDiagnoseroe().get(0);
						// The leader wording needs rule 1 and a rank of 3 or better. Rule 1 with a
						// lower rank, or any rule value other than 0 or 1, gets the non-leader
						// wording.
						if (roe.getShoudaoroerule() == 1 && roe.getRownum() <= 3) {
							mGoldPitTitle.setText("恭喜您，该股符合ROE龙头概念。");
						} else if (roe.getShoudaoroerule() == 0) {
							mGoldPitTitle.setText("很遗憾，该股不符合ROE选股理念。");
						} else {
							mGoldPitTitle.setText("该股符合ROE选股理念，但非龙头个股");
						}
						mGoldPitTitle.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFailure(String error) {

					}
				}, MapParamsHelper.getfenzhiMap(mId + "." + mMarketId), this);
	}

	/**
	 * 复权类型选择弹窗
	 */
	private void initPopWindowSpinner() {
		// Items are appended, so chooses must start empty or the list shows duplicates.
		for (String item : mSpinnerItems) {
			chooses.add(item);
		}

		rehabilitationLayout.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				PopWindowLayout layout = new PopWindowLayout(MTDetailHorizontalStocksActivity.this, chooses);
				ListView listview = layout.getListView();

				// The popup grows with the item count: 3 items at a row height of 40 give 120,
				// plus GP(25) and GP(180).
				mPopWindow = new MTPopupWindow(layout, rehabilitationLayout.getWidth()+MTMyActivity.GP(10),
						rehabilitationLayout.getHeight() * mSpinnerItems.length + MTMyActivity.GP(25) + MTMyActivity.GP(180),
						true);
				mPopWindow.setMonitorPW(MTDetailHorizontalStocksActivity.this);

				mPopWindow.setBackgroundDrawable(mPopWindowBg);
				mPopWindow.setFocusable(true);
				mPopWindow.showAsDropDown(rehabilitationLayout);
				ObjectAnimator animX = ObjectAnimator.ofFloat(mRehabilitationImg, "rotationX", new float[] { 0f, 180f });
				animX.setDuration(300);
				listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
						String name = (String) mRehabilitationName.getText();
                        boolean isSelectChanged = false;
						mRehabilitationName.setText(chooses.get(position));
						// Picking the current name changes nothing and only closes the popup.
						if (!name.equals(chooses.get(position))) {
							// 改变K线复权类型：不复权/前复权/后复权
							if (mSpinnerItems[0].equals(chooses.get(position))) {
								mKlineRerightType = "Kline";
                                mKlineRerightTypeInt = 0;
                                isSelectChanged = true;
							} else if (mSpinnerItems[1].equals(chooses.get(position))) {
								mKlineRerightType = "Reright_forward";
                                mKlineRerightTypeInt = 1;
                                isSelectChanged = true;
							} else if (mSpinnerItems[2].equals(chooses.get(position))) {
								mKlineRerightType = "Reright_back";
                                mKlineRerightTypeInt = 2;
                                isSelectChanged = true;

							}
						}

                        if(isSelectChanged){
                            // Old data is cleared before initData reloads with the new adjustment
                            // type.
                            cleanData();
                            // For K-line types 2, 3 and 4 the indicator selection falls back to
                            // VOL. Both the adapter and mPosition are set so they agree.
                            if (4 == mKlineType || 3 == mKlineType) {
                                ((IndexDetailListAdapter) mIndexDetailListAdapter).setSelectItem(getVOL());
                                mPosition = getVOL();
                            }
                            if (2 == mKlineType) {
                                ((IndexDetailListAdapter) mIndexDetailListAdapter).setSelectItem(getVOL());
                                mPosition = getVOL();
                            }
                            mIndexDetailListAdapter.notifyDataSetInvalidated();
                            initData();

                        }
						// The popup closes after every pick, whether or not it changed anything.
						mPopWindow.dismiss();
					}
				});

			}
		});
	}
}
