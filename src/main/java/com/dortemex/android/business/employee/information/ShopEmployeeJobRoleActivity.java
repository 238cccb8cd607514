/*
 * Lets a user pick a post for a shop employee and, when the post has work types, one work type
 * from a bottom picker; the choice is then saved or passed to the next screen. onCreate reads any
 * earlier choices from the intent, then loads the post list from the shop gateway in one of two
 * shapes, depending on the app channel. The success callbacks mark the earlier post and work type
 * in the loaded data. Row clicks update the shared position and open the matching picker. The
 * title bar button runs submitSelection. With add-employee access it forwards everything to
 * ShopRoleActivity; otherwise saveJobRole posts the change and then opens
 * ShopEmployeeDetailActivity.
 */
package com.dortemex.android.business.employee.information;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortemex.android.business.base.TuhuConfig;
import com.dortemex.android.business.base.model.PositionModel;
import com.dortemex.android.business.base.toolkit.TitleBarViewHolder;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.information.adapter.EmployeeJobRoleAdapter;
import com.dortemex.android.business.employee.information.model.RoleMode;
import com.dortemex.android.business.employee.information.model.TechPost;
import com.dortemex.android.business.employee.information.model.TechWorkType;
import com.dortemex.android.business.employee.information.model.WorkTypeInfo;
import com.dortemex.android.business.employee.information.model.WorkTypeModel;
import com.dortemex.android.business.employee.information.model.WorkTypeNewModel;
import com.dortemex.android.business.employee.information.model.WorkeTypeLevelInfo;
import com.dortemex.android.business.employee.initConfig.AppConfig;
import com.dortemex.android.business.employee.service.IBusinessEmployeeService;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import decoration.SpaceItemDecoration;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import employee.util.EmployeeValidator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/tech/employeeWorkRole")
public class ShopEmployeeJobRoleActivity extends TuhuShopBaseActivity {
    /**
     * Sent as "pkid" in the save request; it stays 0 when the intent has no "pkid" extra.
     */
    private int employeePkid;
    private String employeeId;
    /**
     * Post chosen on an earlier screen. It is used only to find the matching row after loading and
     * to colour the save button.
     */
    private WorkTypeModel selectedPost;
    /**
     * Built in submitSelection before saveJobRole runs, because the save success callback fills in
     * its extras and starts it.
     */
    private Intent nextIntent;
    /**
     * Current work type choice. The check methods swap it for the matching element of the loaded
     * list, so later contains and indexOf calls can find it there.
     */
    private WorkTypeInfo selectedWorkType;
    private WorkeTypeLevelInfo selectedLevelInfo;
    /**
     * Latest loaded post list. Row clicks read work types from here, while submitSelection reads
     * the adapter's data.
     */
    private List<WorkTypeModel> postList;
    RecyclerView recyclerView;
    TitleBarViewHolder titleBar;
    EmployeeJobRoleAdapter adapter;
    /**
     * Index of the highlighted post row, with -1 for none. The adapter holds this same object, so
     * any setPosition call here changes what it draws.
     */
    PositionModel postPosition;
    private List<RoleMode> roleList;
    /**
     * Last picker built. The scroll callbacks update its title, so it must be assigned before the
     * picker is shown.
     */
    private OptionsPickerView pickerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_employee_job_role);
        recyclerView = findViewById(R.id.mRecyclerView);
        // Every extra is keyed by the simple name of its model class, except "ID" and "pkid". Each
        // one is optional.
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey(WorkTypeModel.class.getSimpleName())) {
                selectedPost = (WorkTypeModel) extras.getSerializable(WorkTypeModel.class.getSimpleName());
            }
            if (extras.containsKey(WorkTypeInfo.class.getSimpleName())) {
                selectedWorkType = (WorkTypeInfo) extras.getSerializable(WorkTypeInfo.class.getSimpleName());
            }
            if (extras.containsKey(WorkeTypeLevelInfo.class.getSimpleName())) {
                selectedLevelInfo = (WorkeTypeLevelInfo) extras.getSerializable(WorkeTypeLevelInfo.class.getSimpleName());
            }

            if (extras.containsKey(RoleMode.class.getSimpleName())) {
                roleList = (List<RoleMode>) extras.getSerializable(RoleMode.class.getSimpleName());
            }
            if (extras.containsKey("ID")) {
                employeeId = extras.getString("ID");
            }
            if (extras.containsKey("pkid")) {
                employeePkid = extras.getInt("pkid");
            }
        }
        // Runs after the extras are read because the button label depends on employeeId.
        initTitleBar();
        adapter = new EmployeeJobRoleAdapter();
        // No row is highlighted until a click or the load callback moves this position.
        postPosition = new PositionModel(-1);
        adapter.setClickPosition(postPosition);
        adapter.setOnItemClickListener((adapter, view, position) -> onPostItemClick(adapter, view, position));
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration(0));
        adapter.bindToRecyclerView(recyclerView);
        // Channel 0 loads a plain list with GET and channel 1 loads a wrapper with POST. Any other
        // channel makes no request, so the list stays empty.
        switch (AppConfig.getInstance().getAppChannel()) {
            case 0:
                requestPostAndWorkTypes();
                break;
            case 1:
                requestPostAndWorkTypesNew();
                break;
        }
    }

    /**
     * Only the colour signals whether saving makes sense, because the button stays enabled and
     * submitSelection does its own checks. Gray shows for a null post, or for a post with an empty
     * name when the user lacks add-employee access.
     */
    private void updateSaveButton(WorkTypeModel workTypeModel) {
        titleBar.tvText.setText(getString(R.string.save));
        titleBar.tvText.setEnabled(true);
        if (null == workTypeModel || (TextUtils.isEmpty(workTypeModel.getName()) && !EmployeeValidator.instance().isAddEmployeeAccess(employeeId))) {
            titleBar.tvText.setTextColor(getResources().getColor(R.color.th_color_gray));
        } else {
            titleBar.tvText.setTextColor(getResources().getColor(R.color.th_lanhu_head_colors));
        }
    }

    /**
     * Marks only the entries whose code equals the selected one and clears the rest. If several
     * entries share that code, the last one becomes selectedWorkType. With no list or no selection
     * it leaves the flags untouched.
     */
    private void checkWorkType(List<WorkTypeInfo> list) {
        if (ObjectUtil.checkNull(list)) {
            return;
        }
        if (ObjectUtil.checkNull(selectedWorkType)) {
            return;
        }
        for (WorkTypeInfo info : list) {
            if (ObjectUtil.checkNotNull(selectedWorkType) && info.getCode() == selectedWorkType.getCode()) {
                info.setChecked(true);
                selectedWorkType = info;
            } else {
                info.setChecked(false);
            }
        }
    }

    /**
     * Same as checkWorkType, but both code and level code must match. For example, with entries
     * (code 5, level 1) and (code 5, level 2) and a selection of (5, 2), only the second is
     * checked.
     */
    private void checkWorkTypeLevel(List<WorkTypeInfo> list) {
        if (ObjectUtil.checkNull(list)) {
            return;
        }
        if (ObjectUtil.checkNull(selectedWorkType)) {
            return;
        }
        for (WorkTypeInfo info : list) {
            if (ObjectUtil.checkNotNull(selectedWorkType) && info.getCode() == selectedWorkType.getCode() && info.getLevelCode() == selectedWorkType.getLevelCode()) {
                info.setChecked(true);
                selectedWorkType = info;
            } else {
                info.setChecked(false);
            }
        }
    }

    /**
     * Called when the clicked post has no work types, so the old choice no longer shows as
     * checked.
     */
    private void clearSelectedWorkType() {
        if (ObjectUtil.checkNotNull(selectedWorkType)) {
            selectedWorkType.setChecked(false);
            adapter.notifyDataSetChanged();
        }
    }

    private void submitSelection() {
        // Passes when either a row is highlighted or an earlier post was supplied. The -1 case is
        // checked again below.
        if (postPosition.getPosition() == -1 && selectedPost == null) {
            showToast(getString(R.string.m_tip_choose_post));
            return;
        }
        final List<WorkTypeModel> postList = adapter.getData();
        // With position -1 the size test passes for any list, so the negative index has to be
        // rejected separately.
        if (ObjectUtil.checkNotNull(postList) && postList.size() > postPosition.getPosition()) {
            // The passed-in post may match no loaded row, which leaves the position at -1.
            if (postPosition.getPosition() < 0) {
                showToast(getString(R.string.m_tip_choose_post));
                return;
            }
            WorkTypeModel workTypeModel = postList.get(postPosition.getPosition());
            final List<WorkTypeInfo> workTypes = workTypeModel.getWorkTypes();
            if (ObjectUtil.checkNotNull(workTypes)) {
                // If several entries are checked, the last one in list order wins.
                for (WorkTypeInfo info : workTypes) {
                    if (info.getChecked()) {
                        selectedWorkType = info;
                    }
                }
                // selectedWorkType may still hold an earlier choice when nothing in this post is
                // checked. The getChecked and contains tests reject that choice, and a code of -1
                // also counts as not chosen.
                if (ObjectUtil.checkNull(selectedWorkType) || selectedWorkType.getCode() == -1 || !selectedWorkType.getChecked()
                        || !workTypes.contains(selectedWorkType)) {
                    showToast(getString(R.string.m_tip_choose_work_type));
                    return;
                }
            } else {
                // A post without work types is saved with an empty work type object. saveJobRole
                // leaves out workTypeList unless its code is non-zero.
                selectedWorkType = new WorkTypeInfo();
            }
            // Without add-employee access the choice is saved at once, and the detail screen opens
            // only after the request succeeds. With access, nothing is saved here and all the
            // choices go to the role screen.
            if (!EmployeeValidator.instance().isAddEmployeeAccess(employeeId)) {
                nextIntent = new Intent(this,
                        ShopEmployeeDetailActivity.class);
                saveJobRole(workTypeModel);
            } else {
                nextIntent = new Intent(this, ShopRoleActivity.class);
                nextIntent.putExtra(WorkTypeModel.class.getSimpleName(), workTypeModel);
                nextIntent.putExtra(RoleMode.class.getSimpleName(), (Serializable) roleList);
                nextIntent.putExtra(WorkTypeInfo.class.getSimpleName(), selectedWorkType);
                // The level extra is always a fresh empty object, whatever level was chosen.
                nextIntent.putExtra(WorkeTypeLevelInfo.class.getSimpleName(), new WorkeTypeLevelInfo());
                nextIntent.putExtra("ID", employeeId);
                startActivity(nextIntent);
                openTransparent();
            }
        }
    }

    /**
     * Any exception here, for example an index beyond postList, is printed and the click is
     * ignored. The highlight is set before that can happen.
     */
    private void onPostItemClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            postPosition.setPosition(position);
            this.adapter.notifyDataSetChanged();
            // The button colour follows the clicked post even before a work type is picked.
            updateSaveButton((WorkTypeModel) this.adapter.getData().get(position));
            if (!ObjectUtil.checkNull(postList.get(position).getWorkTypes())) {
                // The picker type follows the same channel split as loading: names only for
                // channel 0, name with level for channel 1.
                switch (AppConfig.getInstance().getAppChannel()) {
                    case 0:
                        showWorkTypePicker(postList.get(position).getWorkTypes());
                        break;
                    case 1:
                        showWorkTypeLevelPicker(postList.get(position).getWorkTypes());
                        break;
                }
            } else {
                clearSelectedWorkType();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * options1 is the index the user confirmed. checkWorkType then moves the checked flag to that
     * entry.
     */
    private void onWorkTypePicked(List<WorkTypeInfo> workTypes, int options1, int option2, int option3, View v) {
        if (!ObjectUtil.checkNull(workTypes)) {
            selectedWorkType = workTypes.get(options1);
            checkWorkType(workTypes);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps the picker title in step with the row currently under the wheel.
     */
    private void onWorkTypeScrolled(List<WorkTypeInfo> workTypes, int option1, int option2, int option3) {
        if (!ObjectUtil.checkNull(workTypes)) {
            pickerView.setTitleText(workTypes.get(option1).getName());
        }
    }

    /**
     * Confirms the choice and marks it by code and level, so two levels of the same work type stay
     * distinct.
     */
    private void onWorkTypeLevelPicked(List<WorkTypeInfo> workTypes, int options1, int option2, int option3, View v) {
        if (!ObjectUtil.checkNull(workTypes)) {
            selectedWorkType = workTypes.get(options1);
            checkWorkTypeLevel(workTypes);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The title reads "name(levelName)", the same format the level picker starts with.
     */
    private void onWorkTypeLevelScrolled(List<WorkTypeInfo> workTypes, int option1, int option2, int option3) {
        if (!ObjectUtil.checkNull(workTypes)) {
            pickerView.setTitleText(String.format("%s(%s)", workTypes.get(option1).getName(), workTypes.get(option1).getLevelName()));
        }
    }

    /**
     * Channel 0 load: a GET request whose response is the post list itself.
     */
    private void requestPostAndWorkTypes() {
        THHttpPlatFormRequest.builder(this,
                TuhuConfig.getShopGateWayHost() + getString(R.string.API_getPostAndWorkTypeDictionary2))
                .response(new THHttpPlatFormResponse<List<WorkTypeModel>>() {
                    @Override
                    public void failed(int code, String msg, String url) {
                        // The retry view appears only when nothing is loaded yet. With rows on
                        // screen a failure just shows the message.
                        if (adapter.getData().size() == 0) {
                            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.business_base_layout_load_fail, null);
                            view.findViewById(R.id.bt_retry).setOnClickListener(v -> requestPostAndWorkTypes());
                            adapter.setEmptyView(view);
                            adapter.isUseEmpty(true);
                        }
                        showToast(msg);
                    }

                    @Override
                    public void success(List<WorkTypeModel> data) {
                        postList = data;
                        if (selectedPost != null) {
                            // All rows are scanned without stopping, so the last post whose code
                            // matches takes the highlight.
                            for (int i = 0; i < postList.size(); i++) {
                                final WorkTypeModel workTypeModel = postList.get(i);
                                if (workTypeModel.getCode() == selectedPost.getCode()) {
                                    postPosition.setPosition(i);
                                    checkWorkType(workTypeModel.getWorkTypes());
                                }
                            }
                        }
                        // The save button stays hidden until a load succeeds, which keeps it from
                        // being used before any posts exist.
                        titleBar.tvText.setVisibility(View.VISIBLE);
                        updateSaveButton(selectedPost);
                        adapter.setNewData(postList);
                        adapter.notifyDataSetChanged();
                    }
                }).build().get();
    }

    /**
     * Channel 1 load: a POST request whose response wraps the post list, with level information in
     * each work type.
     */
    private void requestPostAndWorkTypesNew() {
        THHttpPlatFormRequest.builder(this,
                TuhuConfig.getShopGateWayHost() + getString(R.string.API_getPostAndWorkTypeDictionaryNew))
                .response(new THHttpPlatFormResponse<WorkTypeNewModel>() {
                    @Override
                    public void failed(int code, String msg, String url) {
                        if (adapter.getData().size() == 0) {
                            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.business_base_layout_load_fail, null);
                            view.findViewById(R.id.bt_retry).setOnClickListener(v -> requestPostAndWorkTypesNew());
                            adapter.setEmptyView(view);
                            adapter.isUseEmpty(true);
                        }
                        showToast(msg);
                    }

                    @Override
                    public void success(WorkTypeNewModel data) {
                        // A null body leaves the screen as it was, with no retry view and no
                        // visible button.
                        if (data == null) return;
                        postList = data.getPostInfos();
                        if (selectedPost != null) {
                            for (int i = 0; i < postList.size(); i++) {
                                final WorkTypeModel workTypeModel = postList.get(i);
                                if (workTypeModel.getCode() == selectedPost.getCode()) {
                                    postPosition.setPosition(i);
                                    checkWorkTypeLevel(workTypeModel.getWorkTypes());
                                }
                            }
                        }

                        titleBar.tvText.setVisibility(View.VISIBLE);
                        updateSaveButton(selectedPost);
                        adapter.setNewData(postList);
                        adapter.notifyDataSetChanged();
                    }
                }).build().postBody();
    }

    /**
     * The button reads "下一步" (next) for users with add-employee access and "保存" (save) for the
     * rest, which matches how submitSelection branches.
     */
    private void initTitleBar() {
        titleBar = new TitleBarViewHolder(findViewById(R.id.view_title_bar_ref));
        titleBar.titleView.setVisibility(View.VISIBLE);
        titleBar.titleView.setText("选择岗位");
        titleBar.backContainer.setVisibility(View.VISIBLE);
        titleBar.backContainer.setOnClickListener(v -> finishTransparent());
        titleBar.tvText.setText(EmployeeValidator.instance().isAddEmployeeAccess(employeeId) ? "下一步" : "保存");
        titleBar.tvText.setOnClickListener(v -> submitSelection());
        setTitleBarColor(titleBar.statusBarView, R.color.th_color_white);
    }


    private void showWorkTypePicker(final List<WorkTypeInfo> workTypes) {
        // Opens on the current choice if it is in this list, otherwise on the first entry. The
        // title lookup needs the list to have at least one entry.
        int options1 = workTypes.contains(selectedWorkType) ? workTypes.indexOf(selectedWorkType) : 0;
        pickerView =
                new OptionsPickerBuilder(this,
                        (options11, option2, option3, v) -> onWorkTypePicked(workTypes, options11, option2, option3, v))
                        .setOptionsSelectChangeListener((option1,
                                                         option2, option3) -> onWorkTypeScrolled(workTypes, option1, option2, option3))
                        .setSelectOptions(options1)
                        .setTitleText(workTypes.get(options1).getName())
                        .setCancelColor(Color.parseColor("#999999"))
                        .setSubmitColor(Color.parseColor("#333333"))
                        .setTextColorCenter(Color.parseColor("#666666"))
                        .setContentTextSize(20)
                        .build();

        // Options are attached after build and before show. Without them the picker would have
        // nothing to list.
        if (ObjectUtil.checkNotNull(workTypes)) {
            pickerView.setPicker(workTypes);
        }
        pickerView.show();
    }

    private void showWorkTypeLevelPicker(final List<WorkTypeInfo> workTypes) {
        // Chooses the starting row the same way as showWorkTypePicker, but labels it with the
        // level name too.
        final int options1 = workTypes.contains(selectedWorkType) ? workTypes.indexOf(selectedWorkType) : 0;

        pickerView =
                new OptionsPickerBuilder(this,
                        (options11, option2, option3, v) -> onWorkTypeLevelPicked(workTypes, options11, option2, option3,
                                v))
                        .setOptionsSelectChangeListener((option1,
                                option2, option3) -> onWorkTypeLevelScrolled(workTypes, option1, option2, option3))
                        .setSelectOptions(options1)
                        .setTitleText(String.format("%s(%s)", workTypes.get(options1).getName(), workTypes.get(options1).getLevelName()))
                        .setCancelColor(Color.parseColor("#999999"))
                        .setSubmitColor(Color.parseColor("#333333"))
                        .setTextColorCenter(Color.parseColor("#666666"))
                        .setContentTextSize(20)
                        .build();

        if (ObjectUtil.checkNotNull(workTypes)) {
            pickerView.setPicker(workTypes);
        }
        pickerView.show();
    }

    /**
     * Sends one post, and at most one work type, as the new job role for the employee with pkid.
     * The detail screen opens only when the request succeeds.
     */
    private void saveJobRole(final WorkTypeModel postBean) {

        JSONObject jsonObject = new JSONObject();
        List<TechPost> pList = new ArrayList<>();
        TechPost techPost = new TechPost();
        techPost.setPostID(postBean.getCode());
        techPost.setPostName(postBean.getName());
        pList.add(techPost);
        // postList always holds exactly one entry, the chosen post.
        jsonObject.put("postList", pList);
        jsonObject.put("pkid", employeePkid);
        IBusinessEmployeeService iBusinessEmployeeService = THServiceManager.get(IBusinessEmployeeService.class);
        // createdBy and shopID are added only when the employee service is available.
        // Integer.parseInt throws if the shop id is not a decimal integer.
        if (iBusinessEmployeeService != null) {
            jsonObject.put("createdBy", iBusinessEmployeeService.getLoginName());
            jsonObject.put("shopID", Integer.parseInt(iBusinessEmployeeService.getShopId())); // 门店id
        }
        // A work type with code 0 counts as none, so workTypeList is left out of the body.
        if (selectedWorkType != null && selectedWorkType.getCode() != 0) {
            final ArrayList<TechWorkType> list = new ArrayList<>(1);
            TechWorkType workType = new TechWorkType();
            workType.setWorkTypeID(selectedWorkType.getCode());
            workType.setWorkTypeName(selectedWorkType.getName());
            workType.setLevelNo(selectedWorkType.getLevelCode());
            list.add(workType);
            jsonObject.put("workTypeList", list);
        }
        jsonObject.put("levelNo", selectedWorkType.getLevelCode());

        THHttpPlatFormRequest.builder(this,
                TuhuConfig.getShopGateWayHost() + getString(R.string.API_updateTechByIdForApp))
                .response(new THHttpPlatFormResponse<String>() {

                    @Override
                    public void failed(int code, String msg, String url) {
                        showToast(msg);
                    }

                    @Override
                    public void success(String data) {
                        // These extras let the detail screen show the saved post and work type.
                        nextIntent.putExtra(WorkTypeModel.class.getSimpleName(),
                                postBean);
                        nextIntent.putExtra(WorkTypeInfo.class.getSimpleName(), selectedWorkType);
                        nextIntent.putExtra(WorkeTypeLevelInfo.class.getSimpleName(), new WorkeTypeLevelInfo());

                        // The detail activity starts in a new task, and this screen is not
                        // finished here.
                        nextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(nextIntent);
                        ShopEmployeeJobRoleActivity.this.closeOptionsMenu();
                    }
                }).build().postBody(jsonObject);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The transparent finish runs first, and the key event is still passed to the superclass
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }
}
