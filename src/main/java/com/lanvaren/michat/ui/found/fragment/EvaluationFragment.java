/*
 * Shows the assessment entries for one account in a RecyclerView whose flexbox layout flows items
 * left to right and wraps them into rows. The account id comes from the "data" argument. setData
 * sends it to getUserAssess with the current user's id, token and app language, and each success
 * replaces the adapter's whole list. Pull-to-refresh reruns the same request. initData builds the
 * recycler before the first request, because the failure path reports into the noData view that
 * initRecycler finds.
 */
package com.lanvaren.michat.ui.found.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import byc.imagewatcher.ImageWatcher;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseActivity;
import com.lanvaren.michat.base.BaseFragment;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.ui.found.adapter.EvaluationAdapter;
import com.lanvaren.michat.ui.found.bean.EvaluationBean;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.weight.DialogBuilder;
import com.lanvaren.michat.weight.TitleBar;

public class EvaluationFragment
  extends BaseFragment
  implements ImageWatcher.OnPictureLongPressListener
{
  /**
   * Created with the fragment, so it exists before initRecycler attaches it and before any
   * response arrives.
   */
  EvaluationAdapter recommendAdapter = new EvaluationAdapter();
  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;
  @BindView(R.id.swipe_refresh)
  SwipeRefreshLayout swipeRefresh;
  /**
   * Taken from a layout_no_data view inflated in initRecycler; its one use here is as the target
   * passed to showDError when a request fails.
   */
  TextView noData;
  private int position;

  @Override
  protected boolean buildTitle(TitleBar titleBar)
  {
    return false;
  }

  /**
   * "data" and position go into the arguments bundle; position is used as the root view's tag.
   */
  public static EvaluationFragment newInstance(int position, String data)
  {
    Bundle bundle = new Bundle();
    bundle.putString("data", data);
    EvaluationFragment fragment = new EvaluationFragment();
    bundle.putInt("position", position);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  protected int setLayoutResourceId()
  {
    return R.layout.layout_recycler_left_margen;
  }

  @Override
  protected void onLazyLoad()
  {

  }

  @Override
  protected void initData(Bundle bundle)
  {
    initRecycler();
    setData();
  }

  void initRecycler()
  {
    FlexboxLayoutManager manager = new FlexboxLayoutManager(mActivity);
    //方向 主轴为水平方向，起点在左端

    manager.setFlexDirection(FlexDirection.ROW);
    //按正常方向换行
    manager.setFlexWrap(FlexWrap.WRAP);
    //字母居左对齐
    manager.setJustifyContent(JustifyContent.FLEX_START);
    //纵轴方向按基线对齐
    manager.setAlignItems(AlignItems.BASELINE);

    recyclerView.setLayoutManager(manager);
    recyclerView.setAdapter(recommendAdapter);
    LayoutInflater inflater = LayoutInflater.from(mActivity);
    // Inflated with a null parent, so this call does not add the view to any container; only its
    // noDataTv child is kept.
    View view = inflater.inflate(R.layout.layout_no_data, null);
    noData = view.findViewById(R.id.noDataTv);
  }


  @Override
  protected void initView(Bundle bundle)
  {
    position = getArguments().getInt("position");
    mRootView.setTag(position);

  }

  @Override
  protected void addListener()
  {
    swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
    {
      @Override
      public void onRefresh()
      {
        setData();
      }
    });

  }

  /**
   * Used for both the first load and every pull-to-refresh. Both outcomes call refreshFinish
   * first, so the loading view and the refresh spinner are cleared whether the request succeeds or
   * fails.
   */
  void setData()
  {
    String accId = getArguments().getString("data");
    APPApi.getHttpService().getUserAssess(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token, accId, LanguageUtils.getCurrentAppStr())
      .compose(XApi.getApiTransformer())
      .compose(XApi.getScheduler())
      .subscribe(new ApiSubscriber<EvaluationBean>()
      {
        @Override
        protected void onFail(NetError error)
        {
          refreshFinish();
          showDError(error, noData);
          // Ends load-more on the adapter, so a failed request leaves no footer asking for another
          // page.
          recommendAdapter.loadMoreEnd();

        }

        @Override
        public void onNext(EvaluationBean data)
        {
          refreshFinish();
          // The response list replaces what the adapter held, so a refresh never appends a second
          // copy of earlier rows.
          recommendAdapter.setNewData(data.data);
        }
      });
  }

  /**
   * Re-enables load-more and hides the inherited loading view before stopping the refresh
   * animation.
   */
  private void refreshFinish()
  {
    recommendAdapter.setEnableLoadMore(true);
    loadingView.setVisibility(View.GONE);
    // The null check covers a response that arrives while swipeRefresh is not bound;
    // setRefreshing(false) is only sent while a refresh is running.
    if (swipeRefresh != null && swipeRefresh.isRefreshing())
    {
      swipeRefresh.setRefreshing(false);
    }
  }

  @Override
  public void onPictureLongPress(ImageView v, Uri pictureUri, int pos)
  {
    // mActivity is cast to BaseActivity, so a host activity of any other type makes this throw
    // ClassCastException.
    DialogBuilder.saveDialog((BaseActivity) mActivity, pictureUri);
  }
}
