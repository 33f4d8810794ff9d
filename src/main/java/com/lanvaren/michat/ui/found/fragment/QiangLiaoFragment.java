/*
 * Shows the current user's call entries from getUserTcallList, with a switch that shows either
 * every entry or only the first. initView chooses by the user's ui_sex and ui_type. With sex "1"
 * and type "0", a certification card replaces the list, and its button opens
 * CertificationHostActivity. With sex "1" and type "1", the list loads at once and then reloads
 * every second from a background thread. Each response gets an elapsed-time string per entry, is
 * kept in list, and is shown in the mode saved under "order" in SystemParams. Flipping the switch
 * saves that mode and redraws from list without a new request.
 */
package com.lanvaren.michat.ui.found.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.thread.PictureThreadUtils;
import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseFragment;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.config.SystemParams;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.ui.found.adapter.QiangLiaoAdapter;
import com.lanvaren.michat.ui.found.bean.PiPeiBean;
import com.lanvaren.michat.ui.mine.activity.CertificationHostActivity;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.utils.TimeUtils;
import com.lanvaren.michat.weight.TitleBar;
import com.suke.widget.SwitchButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class QiangLiaoFragment extends BaseFragment
{
  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;
  @BindView(R.id.renzheng_card)
  CardView rezhengCard;
  @BindView(R.id.disturb_sb)
  SwitchButton disturbSb;
  /**
   * Null until initRecycler runs in initView; setData's callbacks and the switch listener
   * dereference it, so they rely on initView having run first.
   */
  QiangLiaoAdapter recommendAdapter;
  int position;
  /**
   * Copy of the latest full response: each response clears and refills it, and the switch listener
   * redraws from it.
   */
  ArrayList<PiPeiBean.DataBean> list = new ArrayList<>();

  @Override
  protected boolean buildTitle(TitleBar titleBar)
  {
    return false;
  }

  /**
   * position is kept in the arguments bundle, so a rebuilt instance keeps it.
   */
  public static QiangLiaoFragment newInstance(int position)
  {
    Bundle bundle = new Bundle();
    QiangLiaoFragment fragment = new QiangLiaoFragment();
    bundle.putInt("position", position);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  protected int setLayoutResourceId()
  {
    return R.layout.fragment_qiang_liao;
  }

  @Override
  protected void onLazyLoad()
  {
  }

  @Override
  protected void initData(Bundle bundle)
  {
  }

  @OnClick(R.id.btn_certification)
  public void onClick()
  {
    startActivity(new Intent(mActivity, CertificationHostActivity.class));
  }

  @Override
  protected void initView(Bundle bundle)
  {
    position = getArguments().getInt("position");
    mRootView.setTag(position);
    initRecycler();
    if (MyApplication.CurrentUser.ui_sex.equals("1") &&
      MyApplication.CurrentUser.ui_type.equals("0"))
    {
        //未认证
        rezhengCard.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }else
    {
      //已认证
      rezhengCard.setVisibility(View.GONE);
      recyclerView.setVisibility(View.VISIBLE);
    }
    // Restores the saved mode, so the switch matches how setData will render the next response.
    disturbSb.setChecked(SystemParams.getInstance().getBoolean("order"));
    // Polling starts only for sex "1" and type "1"; for every other user this fragment sends no
    // request, and the list stays empty.
    if (MyApplication.CurrentUser.ui_sex.equals("1")&&
      MyApplication.CurrentUser.ui_type.equals("1"))
    {
      // This direct call loads at once. The thread's first pass posts a second request without
      // waiting, and after that one request follows each second.
      setData();
      // 每秒轮询一次列表
      new Thread()
      {
        @Override
        public void run()
        {
          // The loop stops once the fragment is no longer added; each run of initView that meets
          // these conditions starts another thread.
          while (isAdded())
          {
            // setData touches views and the adapter, so each call is posted to the UI thread,
            // while the sleep stays on this worker thread.
            PictureThreadUtils.runOnUiThread(new Runnable()
            {
              @Override
              public void run()
              {
                // Skips the request when CurrentUser has been cleared, since setData reads its id
                // and token.
                if ( MyApplication.CurrentUser!=null)
                {
                  setData();
                }

              }
            });
            try
            {
              Thread.sleep(1000);
            } catch (InterruptedException e)
            {
              // An interrupt only prints the trace, and the loop goes on while isAdded() holds.
              e.printStackTrace();
            }
          }

        }
      }.start();
    }
  }

  /**
   * Parses a "yyyy-MM-dd HH:mm:ss" string in the device's default time zone into epoch
   * milliseconds. If parsing fails, it returns the time of the Date created just before, which is
   * about now.
   */
  public long getToLong(String DateTime)
  {
    SimpleDateFormat format = new SimpleDateFormat(
      "yyyy-MM-dd HH:mm:ss");
    Date date = new Date();
    try
    {
      date = format.parse(DateTime);
    } catch (ParseException e)
    {
      e.printStackTrace();
    }
    return date.getTime();
  }


  void initRecycler()
  {
    recommendAdapter = new QiangLiaoAdapter(mActivity);
    recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
    recyclerView.setAdapter(recommendAdapter);
  }

  void setData()
  {
    APPApi.getHttpService().getUserTcallList(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token, LanguageUtils.getCurrentAppStr())
      .compose(XApi.getApiTransformer())
      .compose(XApi.getScheduler())
      .subscribe(new ApiSubscriber<PiPeiBean>()
      {
        @Override
        protected void onFail(NetError error)
        {
          // A failed poll leaves both the shown rows and list as they were; only the load-more
          // state is ended.
          recommendAdapter.loadMoreEnd();
        }

        @Override
        public void onNext(PiPeiBean data)
        {
          for (int i = 0; i < data.data.size(); i++)
          {
            PiPeiBean.DataBean bean = data.data.get(i);
            // A missing creation time counts as now, as getToLong does for one it cannot parse.
            Long create = System.currentTimeMillis();
            try
            {
              create = getToLong(bean.ut_createTime);
            } catch (Exception e)
            {
              e.printStackTrace();
            }
            Long now = System.currentTimeMillis();
            //计算时间差多少秒
            bean.time = TimeUtils.timeConversion(Integer.parseInt(String.valueOf((now - create) / 1000)));
          }
          list.clear();
          list.addAll(data.data);
          // The adapter is emptied first, so in "order" mode addData puts the first entry onto an
          // empty list instead of after the previous poll's rows. With no entries, the adapter
          // stays empty.
          recommendAdapter.setNewData(new ArrayList<PiPeiBean.DataBean>());
          if (data.data.size() > 0)
          {
            if (SystemParams.getInstance().getBoolean("order"))
            {
              recommendAdapter.addData(data.data.get(0));
            } else
            {
              recommendAdapter.setNewData(data.data);
            }
          }

        }
      });
  }

  @Override
  protected void addListener()
  {
    disturbSb.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener()
    {
      @Override
      public void onCheckedChanged(SwitchButton view, boolean isChecked)
      {
        // The mode is saved before redrawing, so the next poll's onNext renders the same way.
        SystemParams.getInstance().setBoolean("order", isChecked);
        if (isChecked)
        {
          recommendAdapter.setNewData(new ArrayList<PiPeiBean.DataBean>());
          if (list.size() > 0)
          {
            recommendAdapter.addData(list.get(0));
          }
        } else
        {
          recommendAdapter.setNewData(list);
        }

      }
    });
  }


}
