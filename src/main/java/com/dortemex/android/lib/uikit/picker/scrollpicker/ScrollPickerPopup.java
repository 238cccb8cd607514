/*
 * Shows up to five scroll wheels in a bottom popup and joins their selected names into one
 * space-separated result. Data arrives in one of two ways. setLinkData takes a tree of
 * THScrollPickerLinkListModel nodes, where each wheel lists the children of the node picked on the
 * wheel before it. setNotLinkData gives each wheel its own fixed list. In linked mode every wheel
 * stop reaches onSelect, which reads all wheels and, if that level's index changed, runs the
 * update chain that rebuilds each deeper wheel from the tree and resets it to its first item. One
 * of the two setters must run before show, since show and onScrollPickerDestroy do nothing until
 * one has marked the data ready.
 */
package com.dortemex.android.lib.uikit.picker.scrollpicker;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.popup.BottomPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择器弹窗
 */
public class ScrollPickerPopup extends BottomPopup implements THWheelView.WheelSelectListener {

    // 日志打印标签
    private String logTag = "THScrollPicker";
    // 联动标志位
    private boolean linked = false;
    // 是否允许滚动循环
    private boolean loopEnabled = true;
    // 选择监听器
    private ItemSelectListener itemSelectListener;
    // 数据是否显示OK
    private boolean dataReady;

    // 第一级列表数据
    private List<String> firstItems;
    // 第二级列表数据
    private List<String> secondItems;
    // 第三级列表数据
    private List<String> thirdItems;
    // 第四级列表数据
    private List<String> fourthItems;
    // 第五级列表数据
    private List<String> fifthItems;

    // 第一级滚轮列表数据
    private List<String> firstWheelData;
    // 第二级滚轮列表数据
    private List<String> secondWheelData;
    // 第三级滚轮列表数据
    private List<String> thirdWheelData;
    // 第四级滚轮列表数据
    private List<String> fourthWheelData;
    // 第五级滚轮列表数据
    private List<String> fifthWheelData;

    // 联动列表数据
    private List<THScrollPickerLinkListModel> linkData;

    /**
     * 第一级至第四级索引
     **/
    private int firstIndex;
    /**
     * Path into linkData: firstIndex picks a root, secondIndex a child of it, and so on. Each is
     * recomputed with indexOf on its level's item list and is -1 when the stored result name is
     * not in that list, which stops the update chain at that level.
     */
    private int secondIndex;
    private int thirdIndex;
    private int fourthIndex;

    // 级数
    private int levelCount = 0;

    /**
     * Last names read from each wheel by readSelectedResults; a hidden wheel reads as an empty
     * string. In linked mode the update methods also overwrite the second to fourth with the first
     * child's name, so the next level's indexOf resolves to index 0.
     */
    private String firstResult;
    private String secondResult;
    private String thirdResult;
    private String fourthResult;
    private String fifthResult;

    /**
     * Inflated once in the constructor; all five wheels report to this class through onSelect and
     * are told apart by view id.
     */
    private View rootView;
    private THWheelView firstWheel;
    private THWheelView secondWheel;
    private THWheelView thirdWheel;
    private THWheelView fourthWheel;
    private THWheelView fifthWheel;


    /**
     * 计算级联列表的层级深度
     *
     * @param linkListModels 联动数据列表
     *
     * @return 层级深度，即级联的级数
     */
    private int computeDepth(List<THScrollPickerLinkListModel> linkListModels) {

        // Depth is one more than the deepest child list, and 0 for a null or empty list, so a list
        // of leaves counts as one level. Example: roots [A, B] where A has no children and B has
        // [B1], and B1 has [x], gives max(0, 2) + 1 = 3.
        int result = 0;

        // 递归调用，计算级联深度
        if (linkListModels != null && linkListModels.size() > 0) {

            for (THScrollPickerLinkListModel data : linkListModels) {

                int temp = computeDepth(data.getChildren());
                if(temp > result) {
                    result = temp;
                }
            }

            result++;
        }

        return result;
    }

    /**
     * 获取选择器结果
     *
     * @return 选择结果
     */
    private String buildResult() {

        // Reads the wheels fresh on each call, then joins the first levelCount results with single
        // spaces; a hidden wheel contributes an empty segment between its separators.
        String result = "";

        readSelectedResults();

        switch (levelCount) {

            case 1:
                result = firstResult;
                break;
            case 2:
                result = firstResult +
                        " " +
                        secondResult;
                break;
            case 3:
                result = firstResult +
                        " " +
                        secondResult +
                        " " +
                        thirdResult;
                break;
            case 4:
                result = firstResult +
                        " " +
                        secondResult +
                        " " +
                        thirdResult +
                        " " +
                        fourthResult;
                break;
            case 5:
                result = firstResult +
                        " " +
                        secondResult +
                        " " +
                        thirdResult +
                        " " +
                        fourthResult +
                        " " +
                        fifthResult;
                break;
        }

        return result;
    }

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public ScrollPickerPopup(@NonNull Context context) {
        // With a null context no lists are created and no views inflated, and dataReady stays
        // false, so show and onScrollPickerDestroy return at once.
        super();

        if (context == null) {
            dataReady = false;
            return;
        }

        // 创建数据列表实例
        firstItems = new ArrayList<>();
        secondItems = new ArrayList<>();
        thirdItems = new ArrayList<>();
        fourthItems = new ArrayList<>();
        fifthItems = new ArrayList<>();
        // 创建滚轮列表
        firstWheelData = new ArrayList<>();
        // The ...Items lists serve the indexOf lookups in the update chain, while the ...WheelData
        // lists are the ones setLinkData hands to the wheels; in linked mode both are filled with
        // the same names.
        secondWheelData = new ArrayList<>();
        thirdWheelData = new ArrayList<>();
        fourthWheelData = new ArrayList<>();
        fifthWheelData = new ArrayList<>();
        // 创建联动数据列表实例
        linkData = new ArrayList<>();
        // 初始化索引
        firstIndex = 0;
        secondIndex = 0;
        thirdIndex = 0;
        fourthIndex = 0;

        // levelCount stays 0 until a data setter runs, and with 0 no case in buildResult matches,
        // so the result is an empty string.
        levelCount = 0;

        // Views are built here so that the wheels exist before either data setter touches them.
        initViews(context);
    }

    /**
     * 初始化视图
     *
     * @param context 上下文
     */
    private void initViews(Context context) {

        // Inflated without a parent; show later attaches rootView as the popup's custom view.
        rootView = LayoutInflater.from(context).inflate(R.layout.uikit_tuhu_layout_scroll_picker, null);

        // 初始化第一个滚轮
        firstWheel = rootView.findViewById(R.id.wv_lytsp_wheelView_1);
        // Every wheel reports to the same onSelect, which branches on the wheel's id, so these
        // five ids are also the ones onSelect compares against.
        firstWheel.setOnSelectListener(this);

        // 初始化第二个滚轮
        secondWheel = rootView.findViewById(R.id.wv_lytsp_wheelView_2);
        secondWheel.setOnSelectListener(this);

        // 初始化第三个滚轮
        thirdWheel = rootView.findViewById(R.id.wv_lytsp_wheelView_3);
        thirdWheel.setOnSelectListener(this);

        // 初始化第四个滚轮
        fourthWheel = rootView.findViewById(R.id.wv_lytsp_wheelView_4);
        fourthWheel.setOnSelectListener(this);

        // 初始化第五个滚轮
        fifthWheel = rootView.findViewById(R.id.wv_lytsp_wheelView_5);
        fifthWheel.setOnSelectListener(this);
    }

    /**
     * 更新第五级滚轮
     */
    private void updateFifthWheel() {

        // Deepest step of the update chain, run only when the tree has five levels. It relocates
        // the fourth pick by name, follows the four indices down linkData to that node's children
        // and refills the fifth wheel. No fifthResult is seeded, since nothing lies below.
        if (levelCount > 4) {

            // fourthResult is either the name updateFourthWheel just seeded or the one read in
            // onSelect. indexOf returns the first match, so with duplicate names on one level the
            // first such node's children are used.
            fourthIndex = fourthItems.indexOf(fourthResult);
            Log.d(logTag, "mIndexFourth: " + fourthIndex);
            Log.d(logTag, "mResultFourth: " + fourthResult);

            // Any -1 means a name on the path was not found, and the fifth wheel is left as it
            // was.
            if (firstIndex != -1 && secondIndex != -1 && thirdIndex != -1 && fourthIndex != -1) {

                // An index out of range or a null children list along the path throws inside the
                // get chain and is caught here. The lists are cleared only after the path has
                // resolved, so they are then left unchanged.
                try {

                    List<THScrollPickerLinkListModel> fifthList =
                            linkData.get(firstIndex).getChildren().get(secondIndex).getChildren().
                                    get(thirdIndex).getChildren().get(fourthIndex).getChildren();
                    // These are the same list instances given to setDataList in setLinkData; no
                    // new setDataList call is made here.
                    fifthItems.clear();
                    fifthWheelData.clear();

                    if (fifthList != null && fifthList.size() > 0) {

                        for (THScrollPickerLinkListModel data : fifthList) {

                            fifthItems.add(data.getItemName());
                            fifthWheelData.add(data.getItemName());
                        }

                        fifthWheel.setSelected(0);
                        fifthWheel.setVisibility(View.VISIBLE);

                    } else {
                        // An empty or null child list hides the wheel, and readSelectedResults
                        // then reads it as an empty string.
                        fifthWheel.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 更新第四级滚轮
     */
    private void updateFourthWheel() {

        // Runs when the tree has at least four levels. It relocates the third pick by name,
        // rebuilds the fourth wheel from that node's children and continues into updateFifthWheel.
        if (levelCount > 3) {

            thirdIndex = thirdItems.indexOf(thirdResult);
            Log.d(logTag, "mIndexThird: " + thirdIndex);
            Log.d(logTag, "mResultThird: " + thirdResult);

            if (firstIndex != -1 && secondIndex != -1 && thirdIndex != -1) {

                try {

                    List<THScrollPickerLinkListModel> fourthList =
                            linkData.get(firstIndex).getChildren().
                                    get(secondIndex).getChildren().get(thirdIndex).getChildren();
                    fourthItems.clear();
                    fourthWheelData.clear();

                    if (fourthList != null && fourthList.size() > 0) {

                        // Seeding fourthResult with the first child makes updateFifthWheel's
                        // indexOf return 0, matching setSelected(0) below. Without it the fifth
                        // level would be looked up by the previous fourth name.
                        fourthResult = fourthList.get(0).getItemName();

                        for (THScrollPickerLinkListModel data : fourthList) {

                            fourthItems.add(data.getItemName());
                            fourthWheelData.add(data.getItemName());
                        }

                        fourthWheel.setSelected(0);
                        fourthWheel.setVisibility(View.VISIBLE);

                        updateFifthWheel();

                    } else {
                        // With no fourth level on this branch, both deeper wheels are hidden.
                        fourthWheel.setVisibility(View.GONE);
                        fifthWheel.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 更新第二级滚轮
     */
    private void updateSecondWheel() {

        // Start of the update chain after the first wheel changes. It relocates the first pick by
        // name, rebuilds the second wheel from that root's children and cascades through
        // updateThirdWheel. firstItems holds the root names in linkData order, so a found
        // firstIndex is always a valid index into linkData.
        if (levelCount > 1) {

            firstIndex = firstItems.indexOf(firstResult);
            Log.d(logTag, "mIndexFirst: " + firstIndex);
            Log.d(logTag, "mResultFirst: " + firstResult);

            if (firstIndex != -1) {

                List<THScrollPickerLinkListModel> secondList = linkData.get(firstIndex).getChildren();
                secondItems.clear();
                secondWheelData.clear();

                if (secondList != null && secondList.size() > 0) {

                    // Seeded for the same reason as fourthResult in updateFourthWheel:
                    // updateThirdWheel then finds index 0.
                    secondResult = secondList.get(0).getItemName();
                    for (THScrollPickerLinkListModel data : secondList) {
                        secondItems.add(data.getItemName());
                        secondWheelData.add(data.getItemName());
                    }

                    secondWheel.setSelected(0);
                    secondWheel.setVisibility(View.VISIBLE);

                    updateThirdWheel();

                } else {

                    // A root without children empties the lists of every deeper level and hides
                    // all their wheels.
                    thirdItems.clear();
                    thirdWheelData.clear();
                    fourthItems.clear();
                    fourthWheelData.clear();
                    fifthItems.clear();
                    fifthWheelData.clear();
                    secondWheel.setVisibility(View.GONE);
                    thirdWheel.setVisibility(View.GONE);
                    fourthWheel.setVisibility(View.GONE);
                    fifthWheel.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 更新第三级滚轮
     */
    private void updateThirdWheel() {

        // Relocates the second pick by name and rebuilds the third wheel from its children.
        // firstIndex is used as already set by updateSecondWheel or onSelect.
        if (levelCount > 2) {

            secondIndex = secondItems.indexOf(secondResult);
            Log.d(logTag, "mIndexSecond: " + secondIndex);
            Log.d(logTag, "mResultSecond: " + secondResult);

            if (firstIndex != -1 && secondIndex != -1) {

                try {

                    List<THScrollPickerLinkListModel> thirdList =
                            linkData.get(firstIndex).getChildren().
                                    get(secondIndex).getChildren();
                    thirdItems.clear();
                    thirdWheelData.clear();

                    if (thirdList != null && thirdList.size() > 0) {

                        // Seeded so that updateFourthWheel's indexOf lands on index 0, the item
                        // the third wheel is reset to.
                        thirdResult = thirdList.get(0).getItemName();
                        for (THScrollPickerLinkListModel data : thirdList) {

                            thirdItems.add(data.getItemName());
                            thirdWheelData.add(data.getItemName());
                        }

                        thirdWheel.setSelected(0);
                        thirdWheel.setVisibility(View.VISIBLE);

                        updateFourthWheel();

                    } else {
                        // No third level on this branch, so this wheel and both below it are
                        // hidden.
                        thirdWheel.setVisibility(View.GONE);
                        fourthWheel.setVisibility(View.GONE);
                        fifthWheel.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 设置滚轮是否支持滚动循环
     *
     * @param isLoop true 允许滚动循环
     */
    private void setScrollLoop(boolean isLoop) {

        // Wheels are only touched after data has been set; the flag goes to all five wheels,
        // hidden ones included.
        if (!dataReady) {
            return;
        }

        // 设置各滚轮是否循环滚动
        firstWheel.setCanScrollLoop(isLoop);
        secondWheel.setCanScrollLoop(isLoop);
        thirdWheel.setCanScrollLoop(isLoop);
        fourthWheel.setCanScrollLoop(isLoop);
        fifthWheel.setCanScrollLoop(isLoop);
    }

    /**
     * 读取所有滚轮的结果
     */
    private void readSelectedResults() {


        // The first wheel's result is read whatever its visibility, while the second to fifth give
        // an empty string when hidden or when the wheel returns null. The null checks cover a
        // popup built with a null context, where no wheels exist.
        if (firstWheel != null) {
            firstResult = firstWheel.getResult() != null ? firstWheel.getResult() : "";
        }
        if (secondWheel != null) {
            secondResult = secondWheel.getVisibility() == View.VISIBLE && secondWheel.getResult() != null ? secondWheel.getResult() : "";
        }
        if (thirdWheel != null) {
            thirdResult = thirdWheel.getVisibility() == View.VISIBLE && thirdWheel.getResult() != null ? thirdWheel.getResult() : "";
        }
        if (fourthWheel != null) {
            fourthResult = fourthWheel.getVisibility() == View.VISIBLE && fourthWheel.getResult() != null ? fourthWheel.getResult() : "";
        }
        if (fifthWheel != null) {
            fifthResult = fifthWheel.getVisibility() == View.VISIBLE && fifthWheel.getResult() != null ? fifthWheel.getResult() : "";

        }
    }

    /**
     * 隐藏指定级数之后的滚轮
     *
     * @param level 指定的级数
     */
    private void hideWheelsAfter(int level) {

        // Only hides: wheels at or before level are not made visible here, and level 5 or any
        // other value changes nothing. Example: level 2 hides wheels three to five.
        switch (level) {

            case 1:

                secondWheel.setVisibility(View.GONE);
                thirdWheel.setVisibility(View.GONE);
                fourthWheel.setVisibility(View.GONE);
                fifthWheel.setVisibility(View.GONE);
                break;

            case 2:

                thirdWheel.setVisibility(View.GONE);
                fourthWheel.setVisibility(View.GONE);
                fifthWheel.setVisibility(View.GONE);
                break;

            case 3:

                fourthWheel.setVisibility(View.GONE);
                fifthWheel.setVisibility(View.GONE);
                break;

            case 4:

                fifthWheel.setVisibility(View.GONE);
                break;
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // 对外公开方法
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 获取选择结果
     *
     * @return 选择结果
     */
    public String getResult() {

        // Each call rereads the wheels, so the string reflects their state at call time.
        return buildResult();
    }

    /**
     * 销毁所有滚轮
     */
    public void onScrollPickerDestroy() {

        // Does nothing until a data setter has run; after that it calls onDestroy on each wheel
        // that exists.
        if (!dataReady) {
            return;
        }

        if (firstWheel != null) {
            firstWheel.onDestroy();
        }
        if (secondWheel != null) {
            secondWheel.onDestroy();
        }
        if (thirdWheel != null) {
            thirdWheel.onDestroy();
        }
        if (fourthWheel != null) {
            fourthWheel.onDestroy();
        }
        if (fifthWheel != null) {
            fifthWheel.onDestroy();
        }
    }

    /**
     * 滚轮停止选择的回调
     *
     * @param currentWheel 当前滚轮
     * @param itemName     当前滚轮所处的位置所对应的数据或列表名(联动)
     */
    @Override
    public void onSelect(View currentWheel, String itemName) {

        // Called when a wheel stops. A null wheel or an empty name is dropped, so the listener
        // never receives an empty name. Wheels one to four follow the same steps: read all wheels,
        // pass the stopped name to the listener, then in linked mode rebuild the deeper wheels
        // only if that level's index changed. Stopping again on the same item therefore keeps the
        // deeper picks.
        if (currentWheel == null || TextUtils.isEmpty(itemName)) {
            return;
        }

        int viewId = currentWheel.getId();

        if (viewId == R.id.wv_lytsp_wheelView_1) {

            // 读取所有滚轮结果
            readSelectedResults();

            // The listener runs before any deeper wheels are rebuilt.
            if (itemSelectListener != null) {
                itemSelectListener.onSelect(itemName);
            }

            // Example: with firstIndex 0 and the wheel now resting on the third root, indexOf
            // gives 2, so firstIndex becomes 2 and the chain refills wheels two onward from that
            // root.
            if (linked && (firstIndex != firstItems.indexOf(firstResult))) {

                firstIndex = firstItems.indexOf(firstResult);
                updateSecondWheel();
            }
        } else if (viewId == R.id.wv_lytsp_wheelView_2) {

            // 读取所有滚轮结果
            readSelectedResults();

            if (itemSelectListener != null) {
                itemSelectListener.onSelect(itemName);
            }

            // A change on the second wheel leaves the first wheel alone and starts the chain one
            // level lower.
            if (linked && (secondIndex != secondItems.indexOf(secondResult))) {

                secondIndex = secondItems.indexOf(secondResult);
                updateThirdWheel();
            }
        } else if (viewId == R.id.wv_lytsp_wheelView_3) {

            // 读取所有滚轮结果
            readSelectedResults();

            if (itemSelectListener != null) {

                itemSelectListener.onSelect(itemName);
            }

            if (linked && (thirdIndex != thirdItems.indexOf(thirdResult))) {

                thirdIndex = thirdItems.indexOf(thirdResult);
                updateFourthWheel();
            }
        } else if (viewId == R.id.wv_lytsp_wheelView_4) {

            // 读取所有滚轮结果
            readSelectedResults();

            if (itemSelectListener != null) {

                itemSelectListener.onSelect(itemName);
            }

            if (linked && (fourthIndex != fourthItems.indexOf(fourthResult))) {

                fourthIndex = fourthItems.indexOf(fourthResult);
                updateFifthWheel();
            }
        } else if (viewId == R.id.wv_lytsp_wheelView_5) {

            // 读取所有滚轮结果
            readSelectedResults();

            // The fifth wheel has nothing below it, so only the listener is notified.
            if (itemSelectListener != null) {

                itemSelectListener.onSelect(itemName);
            }
        }
    }

    /**
     * 设置选择监听回调
     *
     * @param listener 监听回调
     */
    public void setItemSelectChangeListener(ItemSelectListener listener) {
        // A null listener is allowed; onSelect checks for it before each call.
        itemSelectListener = listener;
    }

    /**
     * 设置联动列表数据
     *
     * @param data 联动列表数据的填充
     */
    public void setLinkData(List<THScrollPickerLinkListModel> data) {

        // Null or empty data is ignored and leaves the previous data and mode in place. Otherwise
        // this switches to linked mode, keeps the given list itself as linkData and sets
        // levelCount to the tree depth capped at five, so no level below the fifth is shown.
        if (data != null && data.size() > 0) {

            // 赋值当前联动列表数据
            linkData = data;

            // 开启联动
            linked = true;
            dataReady = true;
            levelCount = computeDepth(data);
            levelCount = Math.min(levelCount, 5);

            // 默认选中首位对应的第二至五级列表的数据
            List<THScrollPickerLinkListModel> secondList = null;
            List<THScrollPickerLinkListModel> thirdList = null;
            List<THScrollPickerLinkListModel> fourthList = null;
            List<THScrollPickerLinkListModel> fifthList = null;

            // Lists and the index path are reset so that a repeated call does not mix old names
            // with the new data.
            firstItems.clear();
            secondItems.clear();
            thirdItems.clear();
            fourthItems.clear();
            fifthItems.clear();
            firstWheelData.clear();
            secondWheelData.clear();
            thirdWheelData.clear();
            fourthWheelData.clear();
            fifthWheelData.clear();
            firstIndex = 0;
            secondIndex = 0;
            thirdIndex = 0;
            fourthIndex = 0;

            // Every root goes into the first wheel, but only the first node at each level has its
            // children loaded. This matches every wheel starting at index 0.
            for (int i = 0; i < linkData.size(); i++) {

                // 将第一级数据填入列表和滚轮列表中
                firstItems.add(linkData.get(i).getItemName());
                firstWheelData.add(linkData.get(i).getItemName());

                if (i == 0) {

                    secondList = linkData.get(i).getChildren();
                    Log.d(logTag, "secondList: " + secondList);

                    if (secondList != null) {

                        for (int j = 0; j < secondList.size(); j++) {

                            // 将第二级数据填入列表和滚轮列表中
                            secondItems.add(secondList.get(j).getItemName());
                            secondWheelData.add(secondList.get(j).getItemName());

                            if (j == 0) {

                                thirdList = secondList.get(j).getChildren();
                                Log.d(logTag, "ThirdList: " + thirdList);

                                if (thirdList != null) {

                                    for (int y = 0; y < thirdList.size(); y++) {

                                        // 将第三级数据填入列表和滚轮列表中
                                        thirdItems.add(thirdList.get(y).getItemName());
                                        thirdWheelData.add(thirdList.get(y).getItemName());

                                        if (y == 0) {

                                            fourthList = thirdList.get(y).getChildren();
                                            Log.d(logTag, "FourList: " + fourthList);

                                            if (fourthList != null) {

                                                for (int b = 0; b < fourthList.size(); b++) {

                                                    // 将第四级数据填入列表和滚轮列表中
                                                    fourthItems.add(fourthList.get(b).getItemName());
                                                    fourthWheelData.add(fourthList.get(b).getItemName());

                                                    if (b == 0) {

                                                        fifthList = fourthList.get(b).getChildren();
                                                        Log.d(logTag, "FifthList: " + fifthList);

                                                        if (fifthList != null) {

                                                            for (THScrollPickerLinkListModel moreData : fifthList) {

                                                                // 将第五级数据填入列表和滚轮列表中
                                                                fifthItems.add(moreData.getItemName());
                                                                fifthWheelData.add(moreData.getItemName());
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // 显示或隐藏列表
            secondWheel.setVisibility(secondList != null ? View.VISIBLE : View.GONE);
            // Visibility depends only on whether the first branch has a non-null child list at
            // each level, not on levelCount. Example: roots [A, B] where A has [A1] with nothing
            // below and B has [B1] with [x]. The depth is 3, but thirdList stays null, so the
            // third wheel is hidden until B is picked.
            thirdWheel.setVisibility(thirdList != null ? View.VISIBLE : View.GONE);
            fourthWheel.setVisibility(fourthList != null ? View.VISIBLE : View.GONE);
            fifthWheel.setVisibility(fifthList != null ? View.VISIBLE : View.GONE);

            // 为滚轮填充数据
            firstWheel.setDataList(firstWheelData);
            // The wheels receive the WheelData lists; the update methods later refill these same
            // instances.
            secondWheel.setDataList(secondWheelData);
            thirdWheel.setDataList(thirdWheelData);
            fourthWheel.setDataList(fourthWheelData);
            fifthWheel.setDataList(fifthWheelData);

            // 将滚轮调整到首位
            firstWheel.setSelected(0);
            // Every wheel starts at its first item, in line with the index path reset to zero
            // above.
            secondWheel.setSelected(0);
            thirdWheel.setSelected(0);
            fourthWheel.setSelected(0);
            fifthWheel.setSelected(0);
        }
    }

    /**
     * 设置非联动数据
     *
     * @param data 非联动数据列表
     */
    public void setNotLinkData(List<List<String>> data) {

        // Null or empty input is ignored. Each inner list goes straight to its wheel in order
        // without filling the ...Items lists, and linked is cleared so onSelect never rebuilds
        // other wheels. levelCount is the list count capped at five: seven lists fill five wheels,
        // and two lists fill the first two and hide the rest.
        if (data != null && data.size() > 0) {

            linked = false;
            dataReady = true;
            levelCount = Math.min(data.size(), 5);

            for (int i = 0; i < levelCount; i++) {

                if (i == 0) {

                    firstWheel.setDataList(data.get(i));
                    firstWheel.setSelected(0);
                } else if (i == 1) {

                    secondWheel.setDataList(data.get(i));
                    secondWheel.setSelected(0);
                } else if (i == 2) {

                    thirdWheel.setDataList(data.get(i));
                    thirdWheel.setSelected(0);
                } else if (i == 3) {

                    fourthWheel.setDataList(data.get(i));
                    fourthWheel.setSelected(0);
                } else if (i == 4) {

                    fifthWheel.setDataList(data.get(i));
                    fifthWheel.setSelected(0);
                }
            }

            // 隐藏不需要的滚轮
            hideWheelsAfter(levelCount);
        }
    }

    /**
     * Nothing happens without an activity or before a data setter has run; otherwise rootView
     * becomes the popup's content before the base class shows it.
     */
    @Override
    public void show(Activity activity) {

        if (activity == null || !dataReady) {
            return;
        }

        setCustomView(rootView);
        super.show(activity);
    }

    // 选择回调接口
    public interface ItemSelectListener {

        /**
         * Receives the name the stopped wheel rests on, not the joined result; getResult gives the
         * joined string.
         */
        void onSelect(String selectedItem);
    }
}
