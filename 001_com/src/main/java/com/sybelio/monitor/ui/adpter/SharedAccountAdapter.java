/*
 * Lists accounts a device is shared with, showing each account and a text summary of the functions
 * granted to it. The isBaby flag selects which function-name array is used, which icons appear,
 * and which views report clicks.
 */
package com.sybelio.monitor.ui.adpter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.bean.SharedAccountBean;

public class SharedAccountAdapter extends BaseQuickAdapter<SharedAccountBean, BaseViewHolder> {
    String[] functions;

    boolean isBaby;

    public SharedAccountAdapter(boolean isBaby) {
        super(R.layout.item_shared_user);
        this.isBaby = isBaby;
        // The function names are read once at construction from one of two string arrays, chosen
        // by isBaby.
        functions = App.context.getResources().getStringArray(isBaby ? R.array.functions : R.array.functionsOld);
    }

    @Override
    protected void convert(BaseViewHolder helper, SharedAccountBean item) {
        // Shows the phone number when there is one, otherwise the account name.
        helper.setText(R.id.tv_userAccount, TextUtils.isEmpty(item.getUserPhone()) ? item.getUserAccount() : item.getUserPhone());
        String userFunctions = "";
        // Authorize "0" grants the first function and "1" grants the first two. Any other value
        // leaves the text empty at this point.
        if (item.getauthorize().equals("0")) {
            userFunctions = functions[0];
        } else if (item.getauthorize().equals("1")) {
            userFunctions = functions[0] + "、" + functions[1];
        }
        // In baby mode, annunciator "1" appends the third function. For authorize "1" and
        // annunciator "1", the text is functions[0]、functions[1]、functions[2].
        if (isBaby) {
            if (item.getAnnunciator().equals("1")) {
                userFunctions = userFunctions + "、" + functions[2];
            }
        }
        helper.setText(R.id.tv_functions, userFunctions);
        // Baby mode hides the function arrow and delete icon and shows the right arrow. Other
        // modes do the reverse.
        helper.getView(R.id.img_arrowFunction).setVisibility(isBaby ? View.GONE : View.VISIBLE);
        helper.getView(R.id.iv_delete).setVisibility(isBaby ? View.GONE : View.VISIBLE);
        helper.getView(R.id.img_rightArrow).setVisibility(isBaby ? View.VISIBLE : View.GONE);
        // In baby mode the whole row reports clicks. Otherwise only the delete icon and the
        // function text do.
        if (isBaby) {
            helper.addOnClickListener(R.id.rl_itemParent);
        } else {
            helper.addOnClickListener(R.id.iv_delete);
            helper.addOnClickListener(R.id.tv_functions);
        }
    }
}
