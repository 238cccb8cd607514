/*
 * Full-screen popup that lists express companies alphabetically beside a letter side bar and
 * reports the picked name through NeedBackPicCallback. The constructor finds the views and builds
 * the list from a preset string array plus names cached in MmkvStore under FAST_LIST_KEY. It sorts
 * the list with PinyinComparator and hands it to the adapter, and only then binds the listeners.
 * Entries grouped under '#' can be removed by a long press, which deletes them from both the
 * stored comma-separated string and the in-memory list.
 */
package com.dortemex.android.business.order.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.needback.adapter.GroupMemberAdapter;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.widget.view.SideBar;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.tool.comparator.GroupMemberModel;
import com.dortemex.android.platform.tool.comparator.PinyinComparator;
import com.dortemex.android.platform.tool.listener.DownColorTouchListener;
import tip.FilterPopupWindow;
import app.needback.callback.NeedBackPicCallback;
import carlogo.CarLogoManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * @ClassName FastCompanyDialog
 * @Description 快递公司对话框
 */
public class FastCompanyDialog extends FilterPopupWindow {

    private Context context;
    private NeedBackPicCallback callback;//回传选择快递方法的接口
    private CarLogoManager sellingHelper;//查询名称首字母
    private GroupMemberAdapter adapter;//快递列表适配器
    private SideBar sideBar;
    private ListView listView;
    /**
     * Shared with the adapter and with the long-press and delete handlers, which index into it by
     * list position.
     */
    private List<GroupMemberModel> members = new ArrayList<>();//所有快递公司列表
    private String selectedName = ""; //选中快递名称
    private TextView addButton; //添加按钮


    private final static String FAST_LIST_KEY = "fast_list";


    public FastCompanyDialog(Context context, View view, NeedBackPicCallback callback) {
        super(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.context = context;
        this.callback = callback;
        //初始化列表
        sideBar = (SideBar) view.findViewById(R.id.sidrbar);
        TextView dialog = view.findViewById(R.id.dialog);
        listView = view.findViewById(R.id.country_lvcountry);
        sideBar.setTextView(dialog);
        addButton = (TextView) view.findViewById(R.id.tv_add);
        //点击外侧，关闭快递列表
        view.findViewById(R.id.view_outside).setOnClickListener(this::onCancelClick);
        PinyinComparator pinyinComparator = new PinyinComparator();
        sellingHelper = CarLogoManager.getInstance();
        //初始化快递公司列表
        loadFastList();
        //根据a-z进行排序源数据
        Collections.sort(members, pinyinComparator);
        adapter = new GroupMemberAdapter(context, members);
        listView.setAdapter(adapter);

        bindListeners();

    }

    private List<GroupMemberModel> toGroupMembers(String[] names) {
        List<GroupMemberModel> list = new ArrayList<GroupMemberModel>();
        for (String name : names) {
            GroupMemberModel member = new GroupMemberModel();
            member.setName(name);
            //根据拼音得到首字母
            String headZm = sellingHelper.getSelling(name).substring(0, 1);
            headZm = headZm.toUpperCase();
            if (headZm.matches("[A-Z]")) {
                member.setSortLetters(headZm.toUpperCase());
            } else {
                member.setSortLetters("#");
            }

            list.add(member);
        }
        return list;
    }

    /**
     * 加载快递列表
     */
    private void loadFastList() {
        //加载预制条目
        String[] mFastList = context.getResources().getStringArray(R.array.fast_list);
        // members is replaced here, so this must run before the adapter is created from it.
        members = toGroupMembers(mFastList);
        //加载缓存条目
        String fastListFromCache = MmkvStore.getString(context, FAST_LIST_KEY, "");
        if (!fastListFromCache.equals("")) {
            // Entries are comma-separated; a stored "A,B," splits into A and B because split drops
            // trailing empty strings, and a string of only commas yields no entries.
            String[] caches = fastListFromCache.split(",");
            if (caches.length == 0) return;
            for (String fast : caches) {
                GroupMemberModel member = new GroupMemberModel();
                member.setName(fast);
                // Cached names skip the spelling lookup and are always grouped under '#', which is
                // also what marks them as deletable.
                member.setSortLetters("#");
                members.add(member);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindListeners() {
        //设置右侧SideBar触摸监听
        sideBar.setOnTouchingLetterChangedListener(s -> scrollToSection(s));

        //item点击，长按
        listView.setOnItemClickListener(this::onFastItemClick);
        listView.setOnItemLongClickListener(this::onFastItemLongClick);
        //按钮按压事件
        addButton.setOnTouchListener(new DownColorTouchListener("#30171a25"));
        addButton.setOnClickListener(this::onAddDiyClick);


    }

    //根据输入首字母对列表进行滚动
    private void scrollToSection(String s) {
        //该字母首次出现的位置
        int position = adapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            listView.setSelection(position);
        }
    }

    /**
     * 点击fast,回传快递事件让外侧加载出来
     *
     */
    private void onFastItemClick(AdapterView<?> parent, View view, int position, long id) {
        GroupMemberModel object = (GroupMemberModel) adapter.getItem(position);

        // The popup is not dismissed here; only the name is passed on.
        selectedName = object.getName();
        //回传名称事件
        callback.addNewFast(selectedName);

    }

    //长按事件，删除自定义的快递项目
    private boolean onFastItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only entries grouped under '#' offer deletion: every cached name, plus any preset whose
        // initial is outside A-Z. Returning true consumes the long press so no item click follows.
        boolean isEngName = members.get(position).getSortLetters().equals("#");
        if (isEngName) confirmDelete(position);
        return true;
    }

    /**
     * 添加自定义快递
     *
     */
    private void onAddDiyClick(View view) {
        // Adding a custom company is left entirely to the callback; the list here is not changed.
        callback.addDIYFast();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * 删除fast中item,本地缓存和list都删除
     *
     */
    private void deleteFastItem(int position, BaseDialog dialogHelper) {
        dialogHelper.dismiss();
        // The name is read before removal so that the stored string and the list drop the same
        // entry.
        removeFastCode(members.get(position).getName());
        members.remove(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * 关闭dialog
     *
     * @param dialogHelper
     */
    @SuppressLint("ShowToast")
    private static void dismissDialog(BaseDialog dialogHelper) {
        dialogHelper.dismiss();
    }

    /**
     * 把保存在本地的字符串中快递这一项删除
     *
     * @param name 需要删除的
     */
    private void removeFastCode(String name) {
        String fastList = MmkvStore.getString(context, FAST_LIST_KEY, "");
        // Every whole entry equal to name is removed, with its comma. Stored names each end with a
        // comma, e.g. "A,B," becomes "B,".
        fastList = fastList.replaceAll("(?<=^|,)" + Pattern.quote(name) + ",", "");
        MmkvStore.setString(context, FAST_LIST_KEY, fastList);
    }

    private void confirmDelete(final int position) {
        // context must be an Activity here, or the cast throws ClassCastException. Confirming
        // deletes the entry; cancelling only closes the prompt.
        THDialogHelper.showDialog((Activity) context, "确认删除该快递公司吗？",
                "", "确定",
                dialogHelper -> deleteFastItem(position, dialogHelper),
                "取消",
                dialogHelper -> dismissDialog(dialogHelper));
    }

}
