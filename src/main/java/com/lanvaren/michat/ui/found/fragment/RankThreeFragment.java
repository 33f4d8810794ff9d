/*
 * Shows one ranking list, chosen by the "type" and "status" arguments, in pages of 10 fetched with
 * getRankingList. For page 1, the first three entries fill three fixed slots and the rest go to
 * the RecyclerView. Each later page, requested by the adapter's load-more listener, is appended to
 * the list. page is the shared cursor: the listener raises it before calling setData, setData
 * sends it, and onFail lowers it again when a later page fails. Tapping a list row opens
 * HomePageActivity for that row's ud_user_id.
 */
package com.lanvaren.michat.ui.found.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseFragment;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.ui.found.activity.HomePageActivity;
import com.lanvaren.michat.ui.found.adapter.RankThreeAdapter;
import com.lanvaren.michat.ui.found.bean.RankBean;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.weight.TitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

public class RankThreeFragment
  extends BaseFragment
{
  RankThreeAdapter recommendAdapter = new RankThreeAdapter();
  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;
  /**
   * Set from the empty view's noDataTv in initRecycler, and passed to showDError when a request
   * fails.
   */
  TextView noData;
  private int position;
  /**
   * Fixed slots for the first three entries of page 1: the one_ views hold the first, the two_
   * views the second and the three_ views the third.
   */
  @BindView(R.id.one_iv)
  CircleImageView oneIv;
  @BindView(R.id.one_tv)
  TextView oneTv;
  @BindView(R.id.one_fenshu)
  TextView oneFenshu;
  @BindView(R.id.one_ll)
  LinearLayout oneLl;
  @BindView(R.id.two_iv)
  CircleImageView twoIv;
  @BindView(R.id.two_name)
  TextView twoName;
  @BindView(R.id.two_num)
  TextView twoNum;
  @BindView(R.id.two_ll)
  LinearLayout twoLl;
  @BindView(R.id.three_iv)
  CircleImageView threeIv;
  @BindView(R.id.three_tv)
  TextView threeTv;
  @BindView(R.id.three_num)
  TextView threeNum;
  @BindView(R.id.three_ll)
  LinearLayout threeLl;

  @Override
  protected boolean buildTitle(TitleBar titleBar)
  {
    return false;
  }

  /**
   * The date argument is stored under the "status" key, which is where setData reads it.
   */
  public static RankThreeFragment newInstance(int position, String type, String date)

  {
    Bundle bundle = new Bundle();
    bundle.putString("type", type);
    bundle.putString("status",date);
    RankThreeFragment fragment = new RankThreeFragment();
    bundle.putInt("position", position);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  protected int setLayoutResourceId()
  {
    return R.layout.fragment_rank_three;
  }

  @Override
  protected void onLazyLoad()
  {

  }

  @Override
  protected void initData(Bundle bundle)
  {
    // initRecycler runs before the first request, so the adapter and noData are in place when the
    // response or failure arrives.
    initRecycler();
    setData();
  }

  void initRecycler()
  {
    recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
    recyclerView.setAdapter(recommendAdapter);
    // The empty view is built only while the adapter has none, so a second initRecycler call keeps
    // the first one and leaves noData as it was.
    if (recommendAdapter.getEmptyView() == null)
    {
      LayoutInflater inflater = LayoutInflater.from(mActivity);
      View view = inflater.inflate(R.layout.layout_no_data, null);
      noData = view.findViewById(R.id.noDataTv);
      recommendAdapter.setEmptyView(view);
    }

  }

  /**
   * Starts at 1 and is never reset to 1, so this fragment never reloads page 1 after the first
   * load.
   */
  int page = 1;

  @Override
  protected void initView(Bundle bundle)
  {
    position = getArguments().getInt("position");
    mRootView.setTag(position);


  }

  @Override
  protected void addListener()
  {
    recommendAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener()
    {
      @Override
      public void onLoadMoreRequested()
      {
        // Incremented before the request. On failure onFail lowers it again and the footer asks
        // for the same page when tapped.
        page++;
        setData();
      }
    }, recyclerView);
    // The position passed here indexes the adapter's list, which on page 1 holds no top-three
    // entries, so the three slots are not handled by this listener. The parameter hides the field
    // of the same name.
    recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
    {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position)
      {
        startActivity(new Intent(mActivity, HomePageActivity.class)
          .putExtra("data", recommendAdapter.getItem(position).ud_user_id));
      }
    });
  }

  void setData()
  {
    // Captured so onFail rolls back the page this request was made for, even if page has changed
    // by the time the failure arrives.
    final int requestPage = page;
    // The page size is sent as "10", which matches the size check in onNext that decides whether
    // more pages exist.
    APPApi.getHttpService().getRankingList(MyApplication.CurrentUser.ui_user_id,MyApplication.CurrentUser.ui_token,
      getArguments().getString("type"),getArguments().getString("status"),page, "10", LanguageUtils.getCurrentAppStr())
      .compose(XApi.getApiTransformer())
      .compose(XApi.getScheduler())
      .subscribe(new ApiSubscriber<RankBean>()
      {
        @Override
        protected void onFail(NetError error)
        {
          showDError(error, noData);
          // Example: page 3 fails, so page drops back to 2, and the retry raises it to 3 again. A
          // failing page 1 ends load-more instead.
          if (requestPage > 1)
          {
            page = requestPage - 1;
            recommendAdapter.loadMoreFail();
          } else
          {
            recommendAdapter.loadMoreEnd();
          }

        }

        @Override
        public void onNext(RankBean data)
        {
          // Page 1 replaces the slots and the list; any other page is appended.
          if (page == 1)
          {
            // 前三名单独展示，其余放入列表
            switch (data.data.size())
            {
              // With no entries, all three slots and the list are hidden.
              case 0:
                oneLl.setVisibility(View.GONE);
                twoLl.setVisibility(View.GONE);
                threeLl.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                break;
              // With one to three entries, only the filled slots show and the list stays hidden.
              case 1:
                twoLl.setVisibility(View.GONE);
                threeLl.setVisibility(View.GONE);
                oneLl.setVisibility(View.VISIBLE);
                Glide.with(mActivity).load(data.data.get(0).headUrl).apply(MyApplication.optionsIcon).into(oneIv);
                oneTv.setText(data.data.get(0).nickName);
                oneFenshu.setText(data.data.get(0).price);
                recyclerView.setVisibility(View.GONE);
                break;
              case 2:
                twoLl.setVisibility(View.VISIBLE);
                threeLl.setVisibility(View.GONE);
                oneLl.setVisibility(View.VISIBLE);
                Glide.with(mActivity).load(data.data.get(0).headUrl).apply(MyApplication.optionsIcon).into(oneIv);
                oneTv.setText(data.data.get(0).nickName);
                oneFenshu.setText(data.data.get(0).price);
                Glide.with(mActivity).load(data.data.get(1).headUrl).apply(MyApplication.optionsIcon).into(twoIv);
                twoName.setText(data.data.get(1).nickName);
                twoNum.setText(data.data.get(1).price);
                recyclerView.setVisibility(View.GONE);
                break;
              case 3:
                twoLl.setVisibility(View.VISIBLE);
                threeLl.setVisibility(View.VISIBLE);
                oneLl.setVisibility(View.VISIBLE);
                Glide.with(mActivity).load(data.data.get(0).headUrl).apply(MyApplication.optionsIcon).into(oneIv);
                oneTv.setText(data.data.get(0).nickName);
                oneFenshu.setText(data.data.get(0).price);
                Glide.with(mActivity).load(data.data.get(1).headUrl).apply(MyApplication.optionsIcon).into(twoIv);
                twoName.setText(data.data.get(1).nickName);
                twoNum.setText(data.data.get(1).price);
                Glide.with(mActivity).load(data.data.get(2).headUrl).apply(MyApplication.optionsIcon).into(threeIv);
                threeTv.setText(data.data.get(2).nickName);
                threeNum.setText(data.data.get(2).price);
                recyclerView.setVisibility(View.GONE);
                break;
              // With four or more entries, the first three fill the slots and are then removed
              // before the rest become the adapter's data. Example: 10 entries put entries 0 to 2
              // in the slots and 7 rows in the list.
              default:
                twoLl.setVisibility(View.VISIBLE);
                threeLl.setVisibility(View.VISIBLE);
                oneLl.setVisibility(View.VISIBLE);
                Glide.with(mActivity).load(data.data.get(0).headUrl).apply(MyApplication.optionsIcon).into(oneIv);
                oneTv.setText(data.data.get(0).nickName);
                oneFenshu.setText(data.data.get(0).price);
                Glide.with(mActivity).load(data.data.get(1).headUrl).apply(MyApplication.optionsIcon).into(twoIv);
                twoName.setText(data.data.get(1).nickName);
                twoNum.setText(data.data.get(1).price);
                Glide.with(mActivity).load(data.data.get(2).headUrl).apply(MyApplication.optionsIcon).into(threeIv);
                threeTv.setText(data.data.get(2).nickName);
                threeNum.setText(data.data.get(2).price);
                recyclerView.setVisibility(View.VISIBLE);
                // Each removal at index 0 drops the current head, so three of them remove the
                // original entries 0, 1 and 2.
                data.data.remove(0);
                data.data.remove(0);
                data.data.remove(0);
                recommendAdapter.setNewData(data.data);
                break;
            }

          }else
          {
            recommendAdapter.addData(data.data);
            // A page shorter than the requested 10 counts as the last one. Example: 4 rows end
            // load-more, while a full 10 lets the next scroll request the following page.
            if (data.data.size() < 10)
            {
              recommendAdapter.loadMoreEnd();
            } else
            {
              recommendAdapter.loadMoreComplete();
            }
          }



        }
      });
  }


}
