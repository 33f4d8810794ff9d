/*
 * Shows each evaluation entry in item_evaluation as a single line of text: its name followed by
 * its count in parentheses.
 */
package com.lanvaren.michat.ui.found.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvaren.michat.R;
import com.lanvaren.michat.ui.found.bean.EvaluationBean;

public class EvaluationAdapter extends BaseQuickAdapter<EvaluationBean.DataBean, BaseViewHolder> {

    public EvaluationAdapter() {
        super(R.layout.item_evaluation);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final EvaluationBean.DataBean item) {


        // For example, name "X" with ua_count 3 is shown as "X(3)".
        helper.setText(R. id.content_tv, item.name + "(" + item.ua_count + ")");

    }


}
