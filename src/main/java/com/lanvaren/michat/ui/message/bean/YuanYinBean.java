/*
 * List of reason entries for a picker from the com.contrarywind library. Each DataBean implements
 * IPickerViewData so that the picker shows ri_content as the item's text.
 */
package com.lanvaren.michat.ui.message.bean;

import com.contrarywind.interfaces.IPickerViewData;
import com.lanvaren.michat.base.BaseModel;

import java.util.List;

public class YuanYinBean extends BaseModel {

    public List<DataBean> data;

    public static class DataBean implements IPickerViewData {
        /**
         * ri_id : 1
         * ri_content : 临时有事
         * ri_createTime : 2018-10-08 10:06:25
         * version : 1
         */

        public String ri_id;
        public String ri_content;
        public String ri_createTime;
        public int version;

        /**
         * Returns ri_content directly, so the label is exactly the text the data carries.
         */
        @Override
        public String getPickerViewText() {
            return ri_content;
        }
    }
}
