package com.ixrelor.moneytree;
import android.graphics.Color;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixrelor.moneytree.act.utils.UserManagerHelper;
import com.ixrelor.moneytree.helper.StockDataHelper;
import com.ixrelor.moneytree.helper.StockModelListener;
import com.ixrelor.moneytree.helper.ViewBindHelper;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.inteface.OnLoadDataListener;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.DiagnoseInfo;
import com.ixrelor.moneytree.model.FenzhiInfo;
import com.ixrelor.moneytree.model.Kinfos;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.ProfitInfo;
import com.ixrelor.moneytree.model.TopvalInfo;
import com.ixrelor.moneytree.model.mymodel.goldline;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.HelperUtil;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.ToastUtil;
import com.ixrelor.moneytree.util.joeyu.SelectorUtil;
import com.ixrelor.moneytree.util.joeyu.StockType;
import com.ixrelor.moneytree.util.json.MTGoldRegion;
import com.ixrelor.moneytree.view.MTChooseItemAnim;
import com.ixrelor.moneytree.view.MTLoginDialog;
import com.ixrelor.moneytree.view.MTPopupWindow;
import com.ixrelor.moneytree.view.MTStockChartView;
import com.ixrelor.moneytree.view.MTUpgradeDialog;
import java.util.List;

public class MTDetailHorizontalStocksActivity extends MTActivity
        implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnDataLayerListener, OnLoadDataListener, AdapterView.OnItemClickListener, MTPopupWindow.MonitorPW, MTChooseItemAnim.IChooseItemAnim {
    private List<Kinfos> mAllKinfosList;
    private MTStockChartView mMTStockChartView;
    private Integer mMarketId;
    private String mId;
    private List<MTGoldRegion> mGoldPitDatas;
    private List<goldline> mGoldLineData;
    private List<DiagnoseInfo.Eye> mGoldEyeDatas;
    private String[] mKLineItems;
    private LinearLayout[] kLineRightView;
    private MTLoginDialog mLoginDialog;
    private TextView mGoldPitTitle;
    private View mGoldLableLayout;

    /**
     * Sets up one of the right-hand K-line toggles. indexTag must be a valid index into both
     * mKLineItems and kLineRightView. Every slot of kLineRightView must be filled before any
     * toggle is tapped, because the click handler calls setSelected on all of them.
     */
    private void initGoldViewState(@IdRes final int viewId, final int indexTag) {
        final LinearLayout klineView = (LinearLayout) findViewById(viewId);
        TextView klineTextView = ViewBindHelper.getTextView(klineView, R.id.tv_k_line_right_item_name);
        klineTextView.setTextColor(SelectorUtil.getColorStateListSelected(HelperUtil.getResColor(R.color.chart_group_gray), HelperUtil.getResColor(R.color.white)));
        klineTextView.setText(mKLineItems[indexTag]);
        klineView.setBackground(SelectorUtil.getDrawableWithColor(Color.WHITE, 0xfffc3443));
        klineView.setClickable(false);
        kLineRightView[indexTag] = klineView;
        klineView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Login is checked before permission. A guest or a user without rights returns
                // here, so the toggle's selected state stays as it was.
                if (!MTUserInfoManager.isLogin()) {
                    mLoginDialog.show();
                    return;
                }
                if (!isHasPermission()) {
                    return;
                }
                // Tapping a selected toggle turns it off. Tapping another toggle turns that one on
                // and clears the selected flag on all the others, so at most one toggle shows as
                // selected.
                v.setSelected(!v.isSelected());
                for (int i = 0; i < kLineRightView.length; i++) {
                    if (i != indexTag) {
                        kLineRightView[i].setSelected(false);
                    }
                }
                // Each case then reads the new selected state. A selected state turns its overlay
                // on; an unselected state turns it off and redraws.
                switch (indexTag) {
                    case 0:
                        if (v.isSelected()) {
                            resetGoldPitView();
                            // The regions and the draw flag are set before setData, so the redraw
                            // that setData starts already includes the overlay.
                            mMTStockChartView.mStockDisplayView.setGoldRegions(mGoldPitDatas);
                            mMTStockChartView.mStockDisplayView.isDrawGoldNew = true;
                            mMTStockChartView.setData(mAllKinfosList, false);
                            mMTStockChartView.mStockDisplayView.resetKLineType(true);
                            mMTStockChartView.layoutAfterShow();
                            mGoldLableLayout.setVisibility(View.VISIBLE);
                            mGoldPitTitle.setVisibility(View.VISIBLE);
                            drawGoldTitle();
                        } else {
                            mMTStockChartView.mStockDisplayView.isDrawGoldNew = false;
                            mMTStockChartView.setData(mAllKinfosList, false);
                            mMTStockChartView.layoutAfterShow();
                            mGoldPitTitle.setVisibility(View.GONE);
                            mGoldLableLayout.setVisibility(View.GONE);
                            mGoldPitTitle.setText("");
                        }
                        break;
                    case 1:
                        if (v.isSelected()) {
                            resetGoldPitView();
                            mMTStockChartView.mStockDisplayView.setmGoldEyeValues(mGoldEyeDatas);
                            mMTStockChartView.mStockDisplayView.isDrawEyeNew = true;
                            mMTStockChartView.mStockDisplayView.resetKLineType(true);
                            mMTStockChartView.setData(mAllKinfosList, false);
                            mMTStockChartView.layoutAfterShow();
                        } else {
                            mMTStockChartView.mStockDisplayView.isDrawEyeNew = false;
                            mMTStockChartView.setData(mAllKinfosList, false);
                            mMTStockChartView.layoutAfterShow();
                        }
                        break;
                    case 2:
                        if (v.isSelected()) {
                            resetGoldPitView();
                            mMTStockChartView.mStockDisplayView.setmGoldLines(mGoldLineData);
                            mMTStockChartView.mStockDisplayView.isDrawGoldLine = true;
                            mMTStockChartView.mStockDisplayView.resetKLineType(true);
                            mMTStockChartView.setData(mAllKinfosList, false);
                            mMTStockChartView.layoutAfterShow();
                        } else {
                            mMTStockChartView.mStockDisplayView.isDrawGoldLine = false;
                            mMTStockChartView.setData(mAllKinfosList, false);
                            mMTStockChartView.layoutAfterShow();
                        }
                        break;
                    case 3:
                        if (v.isSelected()) {
                            resetGoldPitView();
                            mGoldPitTitle.setVisibility(View.VISIBLE);
                            mGoldLableLayout.setVisibility(View.VISIBLE);
                            // The title text is filled in later, when the async calls chained from
                            // getProfitData return. layoutAfterShow below runs before that text
                            // arrives.
                            getProfitData(true);
                            mMTStockChartView.layoutAfterShow();
                        } else {
                            mGoldLableLayout.setVisibility(View.GONE);
                        }
                        break;
                    case 4:
                        if (v.isSelected()) {
                            resetGoldPitView();
                            mGoldPitTitle.setVisibility(View.VISIBLE);
                            mGoldLableLayout.setVisibility(View.VISIBLE);
                            getProfitData(false);
                            mMTStockChartView.layoutAfterShow();
                        } else {
                            mGoldLableLayout.setVisibility(View.GONE);
                        }
                        break;
                    case 5:
                        if (v.isSelected()) {
                            resetGoldPitView();
                            mGoldLableLayout.setVisibility(View.VISIBLE);
                            getRoeData();
                            mMTStockChartView.layoutAfterShow();
                        } else {
                            mGoldLableLayout.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * Returns true only when UserManagerHelper grants the class. Otherwise it shows the upgrade
     * dialog and returns false, and the caller just stops.
     */
    public boolean isHasPermission() {
        if (UserManagerHelper.isDiagnoseGoldClass()) {
            return true;
        }
        showUpgradeDialog("gold", "timeingGold");
        return false;
    }

    private void showUpgradeDialog(String f, String v) {
        MTUpgradeDialog mtUpgradeDialog = new MTUpgradeDialog(MTDetailHorizontalStocksActivity.this, R.style.LoginDialog);
        mtUpgradeDialog.setText(StockType.ZGQ.getName() + " ", StockType.ZGQ.getUrl());
        mtUpgradeDialog.show();
    }

    /**
     * First step of a chain of requests that ends in a text for mGoldPitTitle. An eps of 10 or
     * less picks type 0. An eps of 25 or more picks type 1. Anything in between lets getTopvalData
     * choose type 2 or 3. For example, eps 15 goes to getTopvalData. The fenzhi flag is carried
     * through and picks getFenzhiData or getChoumaData at the end.
     */
    private void getProfitData(final boolean fenzhi) {

        StockDataHelper.getStockTesData("stockprofit", new StockModelListener() {
            @Override
            public void onSuccess(MTDataModel mtDataModel) {
                // An empty list ends the chain without a message, and the title keeps whatever
                // text it had.
                if (EmptyUtils.isEmpty(mtDataModel.getStockprofit())) {
                    return;
                }
                // Only the first entry of the list is used.
                ProfitInfo profitInfo = (ProfitInfo) mtDataModel.getStockprofit().get(0);
                if (profitInfo.getEps() <= 10) {
                    if (fenzhi) {
                        getFenzhiData(0);
                    } else {
                        getChoumaData(0);
                    }
                } else if (profitInfo.getEps() >= 25) {
                    if (fenzhi) {
                        getFenzhiData(1);
                    } else {
                        getChoumaData(1);
                    }
                } else {
                    getTopvalData(fenzhi);
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToast(msg);
            }
        }, MapParamsHelper.getStockprofitMap("000001.1"), this);
    }

    private void getTopvalData(final boolean fenzhi) {

        StockDataHelper.getStockTesData("topval", new StockModelListener() {
            @Override
            public void onSuccess(MTDataModel mtDataModel) {
                if (EmptyUtils.isEmpty(mtDataModel.getTopval())) {
                    return;
                }
                TopvalInfo topvalInfo = (TopvalInfo) mtDataModel.getTopval().get(0);
                // 215 / 30.0 is a double division, about 7.1667. Integer division would give 7.
                // For example, a topscore of "7.1" gives type 2 and "7.2" gives type 3.
                // parseDouble throws if the string is not a number.
                if (Double.parseDouble(topvalInfo.getTopscore()) < 215 / 30.0) {
                    if (fenzhi) {
                        getFenzhiData(2);
                    } else {
                        getChoumaData(2);
                    }
                } else {
                    if (fenzhi) {
                        getFenzhiData(3);
                    } else {
                        getChoumaData(3);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToast(msg);
            }
        }, MapParamsHelper.getTopvalMap("000001.1"), this);
    }

    /**
     * type is 0 to 3, as chosen by getProfitData or getTopvalData. Each type has its own message
     * for four score bands: up to 60, above 60 to 80, above 80 to 90, and above 90 to 100. Type
     * 0's lowest band starts at 40 instead. The message is prefixed with the score, as in "85分, ".
     */
    private void getFenzhiData(final int type) {

        StockDataHelper.getStockTesData("diagnoseroe", new StockModelListener() {
            @Override
            public void onSuccess(MTDataModel mtDataModel) {
                // An empty result returns before setVisibility, so the title is neither changed
                // nor shown.
                if (EmptyUtils.isEmpty(mtDataModel.getDiagnoseroe())) {
                    return;
                }
                FenzhiInfo topscore = (FenzhiInfo) mtDataModel.getDiagnoseroe().get(0);
                String ad = "";
                // A score outside every band of its type sets no text, and the previous title text
                // stays. Other type values leave the title unchanged but still make it visible.
                switch (type) {
                    case 0:
                        ad = topscore.topscore + "分, ";
                        if (40 <= topscore.topscore && topscore.topscore <= 60) {
                            mGoldPitTitle.setText(ad + "个股蓄势，观望状态");
                        } else if (60 < topscore.topscore && topscore.topscore <= 80) {
                            mGoldPitTitle.setText(ad + "开始有转强的初始状态，小仓位试探 ");
                        } else if (80 < topscore.topscore && topscore.topscore <= 90) {
                            mGoldPitTitle.setText(ad + "逐渐加速进入上涨状态，资金流入有望成为热点");
                        } else if (90 < topscore.topscore && topscore.topscore <= 100) {
                            mGoldPitTitle.setText(ad + "进入加速状态，随时有提前大势见顶的可能，回避 ");
                        }
                        break;
                    case 1:
                        ad = topscore.topscore + "分, ";
                        if (topscore.topscore <= 60) {
                            mGoldPitTitle.setText(ad + "个股滞涨，处于落后大势的弱势状态，观望为主");
                        } else if (60 < topscore.topscore && topscore.topscore <= 80) {
                            mGoldPitTitle.setText(ad + "个股有转强的初始状态，但大势有见顶可能，只能轻仓关注");
                        } else if (80 < topscore.topscore && topscore.topscore <= 90) {
                            mGoldPitTitle.setText(ad + "逐渐加速进入上涨状态，但大势有见顶可能，只适合激进者轻仓关注");
                        } else if (90 < topscore.topscore && topscore.topscore <= 100) {
                            mGoldPitTitle.setText(ad + "进入加速状态，随时有同步大势见顶可能，回避 ");
                        }
                        break;
                    case 2:
                        ad = topscore.topscore + "分, ";
                        if (topscore.topscore <= 60) {
                            mGoldPitTitle.setText(ad + "个股低位弱势，随同大势，观望为主");
                        } else if (60 < topscore.topscore && topscore.topscore <= 80) {
                            mGoldPitTitle.setText(ad + "个股有转强的初始状态，但大势处于趋势下跌，只能轻仓关注");
                        } else if (80 < topscore.topscore && topscore.topscore <= 90) {
                            mGoldPitTitle.setText(ad + "逐渐加速进入上涨状态，但大势处于趋势下跌，只适合激进者轻仓关注");
                        } else if (90 < topscore.topscore && topscore.topscore <= 100) {
                            mGoldPitTitle.setText(ad + "进入加速状态，但大势下跌属于反弹性质，回避");
                        }
                        break;
                    case 3:
                        ad = topscore.topscore + "分, ";
                        if (topscore.topscore <= 60) {
                            mGoldPitTitle.setText(ad + "个股滞涨，处于落后大势的弱势状态，观望为主");
                        } else if (60 < topscore.topscore && topscore.topscore <= 80) {
                            mGoldPitTitle.setText(ad + "开始有转强的预期，稍有资金流入，稳健者可小仓位试探");
                        } else if (80 < topscore.topscore && topscore.topscore <= 90) {
                            mGoldPitTitle.setText(ad + "和大势同步逐渐加速进入上涨阶段，激进者可适当参与");
                        } else if (90 < topscore.topscore && topscore.topscore <= 100) {
                            mGoldPitTitle.setText(ad + "进入加速状态，随时有提前大势见顶可能，回避");
                        }
                        break;

                    default:
                        break;
                }
                // This runs for every non-empty result, including those where no band matched.
                mGoldPitTitle.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToast(msg);
            }
        }, MapParamsHelper.getStockprofitMap(mId + "." + mMarketId), this);
    }
}
